/*
 * Stores the player's profile and settings in two RMS record stores, and caches images by key,
 * with one record store per image and an index store listing them. The constructor reads the user
 * store and then the settings store. Most of the resulting state lands in static fields that the
 * rest of the game reads through getters. Each save deletes and recreates its store, so the data
 * always sits in record 1. getImage moves each cache entry through numbered states, and
 * saveImageCache writes the index only when cacheDirty is set.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import multime.MultiME;

public final class GameStorage2
{

    static {
        multime.MultiME.classLoaded("do"); }

    /**
     * The store this instance currently has open, or null. loadUser, loadSettings, saveUser and
     * saveSettings all work through it, and closeStore closes it and sets it back to null.
     */
    private RecordStore store_ = null;

    /**
     * getImage returns this entry's image whenever the real image for a key is not ready yet.
     */
    public static CacheEntry placeholderImage = new CacheEntry(2, 2);

    /**
     * Filled at class load from the RMSHASH index, so each key listed there starts in state 1.
     */
    public static Hashtable imageCache = loadImageCache();

    public static boolean autoLogin = true;
    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;
    public static boolean fullScreen = false;
    public static boolean vibrationEnabled = false;
    public static boolean tutorialDone = false;
    public static boolean hintsEnabled = false;
    public static boolean notifications = false;
    private static String playerName = "";
    public static String accountId = "";
    public static String serverHost = "";
    public static String serverPath = "";
    public static String backupHost = "";
    public static String backupPath = "";
    public static boolean cacheEnabled = false;
    /**
     * These are instance fields, unlike the settings. loadUser fills them from the user store, and
     * an accountType of 0 makes isLoggedIn return false.
     */
    public int accountType = 0;
    public String login = null;
    public String displayName = null;
    public int selectedSlot = -1;
    /**
     * Holds the save time stored as the first long of the RMSHASH record; loadImageCache compares
     * it against the one-week expiry.
     */
    public static long cacheTimestamp = 0;
    /**
     * Set when an entry gains a new image or timestamp; saveImageCache writes nothing while it is
     * false.
     */
    public static boolean cacheDirty = false;

    public GameStorage2()
        throws Exception
    {
        store_ = MultiME.openRecordStore("GALAXYRMS", true, "do");

        // saveUser always leaves exactly one record. Any other count, including a new empty store,
        // resets the user. That reset's saveUser also writes the settings store, so on this path
        // the settings store is never read.
        if (store_.getNumRecords() != 1)
        {
            resetUser();
            return;
        }

        // loadUser runs before loadSettings, so loadSettings sets the final player name: either
        // the name stored in the settings record, or an empty string when that record has none.
        loadUser();
        closeStore();

        // The store is opened with create set. A new empty store has no record 1, so getRecordSize
        // throws inside loadSettings, and the defaults get saved.
        store_ = MultiME.openRecordStore("GALAXYRMS2", true, "do");
        loadSettings();
        closeStore();
    }

    public static String getAccountId()
    {
        return accountId;
    }

    public static void setAccountId(final String id)
    {
        accountId = id;
    }

    public final int getFreeStorage()
    {
        // Opens the user store for the query and closes it again. Returns -1 when the query throws.
        try
        {
            final RecordStore store = MultiME.openRecordStore("GALAXYRMS", true, "do");
            final int size = store.getSizeAvailable();
            store.closeRecordStore();
            return size;
        }
        catch (final Exception ex) { return -1; }
    }

    public static boolean hasPlayerName()
    {
        // A name counts only with at least four characters, so "Bob" gives false.
        if (playerName != null && playerName.length() > 3)
            return true;
        return false;
    }

    public static String getPlayerName()
    {
        return playerName;
    }

    public static void setPlayerName(final String name)
    {
        // Null becomes an empty string, so saveSettings can pass it to writeUTF.
        playerName = name;
        if (playerName == null)
            playerName = "";
    }

    /**
     * Reads fields in the same order saveSettings writes them. Later fields are guarded by
     * available(), so shorter records still load with defaults. fullScreen is read unguarded,
     * though: a record that ends before it throws, and the catch falls back to resetSettings,
     * which also rewrites the store.
     */
    private void loadSettings()
    {
        try {
            final int len = store_.getRecordSize(1);
            if (len > 0)
            {
                final byte[] buf = store_.getRecord(1);
                final ByteArrayInputStream input = new ByteArrayInputStream(buf);
                final DataInputStream inputStm = new DataInputStream(input);

                soundEnabled = inputStm.readBoolean();
                musicEnabled = inputStm.readBoolean();
                vibrationEnabled = inputStm.readBoolean();

                if (inputStm.available() > 0)
                    playerName = inputStm.readUTF();
                else
                    playerName = "";

                if (inputStm.available() > 0)
                    accountId = inputStm.readUTF();
                else
                    accountId = "";

                fullScreen = inputStm.readBoolean();

                if (inputStm.available() > 0)
                    hintsEnabled = inputStm.readBoolean();
                else
                    hintsEnabled = false;

                if (inputStm.available() > 0)
                    tutorialDone = inputStm.readBoolean();
                else
                    tutorialDone = false;

                // A missing notifications value defaults to true, while the other missing flags
                // default to false.
                if (inputStm.available() > 0)
                    notifications = inputStm.readBoolean();
                else
                    notifications = true;

                if (inputStm.available() > 0)
                {
                    serverHost = inputStm.readUTF();
                    serverPath = inputStm.readUTF();
                }
                else
                {
                    serverHost = "";
                    serverPath = "";
                }

                if (inputStm.available() > 0)
                {
                    backupHost = inputStm.readUTF();
                    backupPath = inputStm.readUTF();
                }
                else
                {
                    backupHost = "";
                    backupPath = "";
                }

                // If the cacheEnabled flag or the trailing marker is missing, or the marker
                // differs from the one saveSettings writes, the server and backup fields are
                // cleared. Fields already loaded keep their values.
                if (inputStm.available() > 0)
                    cacheEnabled = inputStm.readBoolean();
                else
                    clearProfile();

                if (inputStm.available() > 0)
                {
                    if (!"39".equals(inputStm.readUTF()))
                        clearProfile();
                }
                else
                    clearProfile();

                inputStm.close();
                input.close();
            }
        }
        catch (final Exception ex) { ex.printStackTrace(); resetSettings(); }
    }

    /**
     * Clears both host/path pairs; every other setting keeps its loaded value.
     */
    private static void clearProfile()
    {
        serverHost = "";
        backupHost = "";

        serverPath = "";
        backupPath = "";
    }

    /**
     * The layout matches saveUser: boolean, int, two UTF strings, int, then an optional name. Any
     * read error, such as a short record, resets and rewrites the user store.
     */
    private void loadUser()
    {
        try
        {
            final int len = store_.getRecordSize(1);

            if (len > 0)
            {
                final byte[] data = store_.getRecord(1);
                final ByteArrayInputStream inp = new ByteArrayInputStream(data);
                final DataInputStream inputStm = new DataInputStream(inp);
                autoLogin = inputStm.readBoolean();
                accountType = inputStm.readInt();
                login = inputStm.readUTF();
                displayName = inputStm.readUTF();
                selectedSlot = inputStm.readInt();

                if (inputStm.available() > 0)
                    playerName = inputStm.readUTF();

                inputStm.close();
                inp.close();
            }
        }
        catch (final Exception ex) { resetUser(); }
    }

    /**
     * Sets guest defaults and saves them. saveUser also writes the current settings, and any error
     * is ignored.
     */
    private void resetUser()
    {
        try
        {
            autoLogin = true;
            accountType = 0;
            login = "";
            displayName = "Guest";
            selectedSlot = -1;
            saveUser();
        }
        catch (final Exception ex) { }
    }

    /**
     * These defaults differ from the field initialisers: vibration is on and the tutorial counts
     * as done. notifications, cacheEnabled and the server and backup fields keep their current
     * values when the store is written.
     */
    private void resetSettings()
    {
        soundEnabled = true;
        musicEnabled = true;
        accountId = "";
        playerName = "";
        fullScreen = false;
        vibrationEnabled = true;
        hintsEnabled = false;
        tutorialDone = true;

        saveSettings();
    }

    public final void closeStore()
        throws Exception
    {
        // Calling it again once the store is null does nothing.
        if (store_ != null)
            store_.closeRecordStore();
        store_ = null;
    }

    public final void saveUser()
    {
        // Closes whatever store this instance holds and ignores errors from one already closed.
        try {
            if (store_ != null) {
                store_.closeRecordStore();
            }
        }
        catch (final Exception ex) {}

        try
        {
            store_ = MultiME.openRecordStore("GALAXYRMS", true, "do");

            // The store is deleted and recreated instead of updating record 1 because that
            // restarts record IDs. The single record added below then gets ID 1, the ID loadUser
            // reads.
            if (store_.getNumRecords() > 0)
            {
                store_.closeRecordStore();
                MultiME.deleteRecordStore("GALAXYRMS","do");
                store_ = MultiME.openRecordStore("GALAXYRMS", true, "do");
            }

            final ByteArrayOutputStream out = new ByteArrayOutputStream();

            final DataOutputStream outputStm = new DataOutputStream(out);

            outputStm.writeBoolean(autoLogin);
            outputStm.writeInt(accountType);
            outputStm.writeUTF(login);
            outputStm.writeUTF(displayName);
            outputStm.writeInt(selectedSlot);
            // The name is written to both stores. When both records hold one, the constructor ends
            // up using the copy in the settings store.
            outputStm.writeUTF(playerName);
            outputStm.flush();

            final byte[] data = out.toByteArray();

            store_.addRecord(data, 0, data.length);

            outputStm.close();
            out.close();

            closeStore();

            // A user save always goes on to rewrite the settings store as well.
            saveSettings();
        }
        catch (final Exception ex) { }
    }

    public final void saveSettings()
    {
        try
        {
            // loadSettings may still hold the store open; it must be closed before the delete.
            closeStore();
            store_ = MultiME.openRecordStore("GALAXYRMS2", true, "do");

            // The same delete-and-recreate step as saveUser keeps this store's only record at ID
            // 1, the ID loadSettings reads.
            if (store_ != null && store_.getNumRecords() > 0)
            {
                store_.closeRecordStore();
                MultiME.deleteRecordStore("GALAXYRMS2","do");
                store_ = MultiME.openRecordStore("GALAXYRMS2", true, "do");
            }

            final ByteArrayOutputStream out = new ByteArrayOutputStream();

            final DataOutputStream outputStm = new DataOutputStream(out);

            outputStm.writeBoolean(soundEnabled);
            outputStm.writeBoolean(musicEnabled);
            outputStm.writeBoolean(vibrationEnabled);

            if (playerName == null)
                playerName = "";
            outputStm.writeUTF(playerName);

            if (accountId == null)
                accountId = "";
            outputStm.writeUTF(accountId);
            outputStm.writeBoolean(fullScreen);

            outputStm.writeBoolean(hintsEnabled);
            outputStm.writeBoolean(tutorialDone);
            outputStm.writeBoolean(notifications);

            // These four strings are written without the empty-string substitution used for the
            // name and account ID, so they must be non-null when this runs.
            outputStm.writeUTF(serverHost);
            outputStm.writeUTF(serverPath);
            outputStm.writeUTF(backupHost);
            outputStm.writeUTF(backupPath);
            outputStm.writeBoolean(cacheEnabled);
            // loadSettings checks this trailing marker; a record without it loses the server and
            // backup fields on the next load.
            outputStm.writeUTF("39");
            final byte[] data = out.toByteArray();

            store_.addRecord(data, 0, data.length);

            outputStm.close();
            out.close();

            closeStore();
        }
        catch (final Exception ex) { }
    }

    public static void setAutoLogin(final boolean flag)
    {
        autoLogin = flag;
    }

    public static boolean isAutoLogin()
    {
        return autoLogin;
    }

    public static boolean isSoundEnabled()
    {
        return soundEnabled;
    }

    public static void setSoundEnabled(final boolean flag)
    {
        soundEnabled = flag;
    }

    public static boolean isMusicEnabled()
    {
        return musicEnabled;
    }

    public static void setMusicEnabled(final boolean flag)
    {
        musicEnabled = flag;
    }

    public final boolean isLoggedIn()
    {
        return accountType != 0 ? true : false;
    }

    /**
     * Removes the per-image store for a key when it holds records. Because it opens with create
     * set, a store that did not exist is created and closed again. It returns false in every case.
     */
    private static boolean deleteImageRecord(final String key)
    {
        try
        {
            final RecordStore imgStore = MultiME.openRecordStore("RMSIMG" + key, true, "do");
            if (imgStore != null && imgStore.getNumRecords() > 0)
            {
                imgStore.closeRecordStore();
                MultiME.deleteRecordStore("RMSIMG" + key,"do");
            }
            else if (imgStore != null)
                imgStore.closeRecordStore();
        }
        catch (final Exception ex) {}

        return false;
    }

    /**
     * Replaces the SKIN store with one record holding data, which loadSkin then reads as record 1.
     * If any step throws, it tries to close the store and returns false.
     */
    public static boolean saveSkin(final byte[] data)
    {
        RecordStore imgStore = null;
        try
        {
            imgStore = MultiME.openRecordStore("SKIN", true, "do");

            if (imgStore != null && imgStore.getNumRecords() > 0)
            {
                imgStore.closeRecordStore();
                MultiME.deleteRecordStore("SKIN","do");
                imgStore = MultiME.openRecordStore("SKIN", true, "do");
            }

            imgStore.addRecord(data, 0, data.length);
            imgStore.closeRecordStore();
        }
        catch (final Exception ex)
        {
            try { if (imgStore != null) imgStore.closeRecordStore(); }
            catch (final Exception e) {}
            return false;
        }

        return true;
    }

    public static byte[] loadSkin()
    {
        try
        {
            final RecordStore imgStore = MultiME.openRecordStore("SKIN", true, "do");

            if (imgStore == null)
                return null;

            // If no skin was saved, the store is empty, null is returned, and the store is closed
            // all the same.
            final byte buf[] = readRecordBytes(imgStore, 1);
            imgStore.closeRecordStore();

            return buf;
        }
        catch (final Exception ex)
        {
            return null;
        }
    }

    /**
     * Returns the new record's ID, which is 1 after the store is recreated, or -1 when opening
     * fails or appendRecord fails.
     */
    private static int writeRecord(final String recordName, final byte[] buf)
    {
        try
        {
            RecordStore imgStore = MultiME.openRecordStore(recordName, true, "do");

            if (imgStore.getNumRecords() > 0)
            {
                imgStore.closeRecordStore();
                MultiME.deleteRecordStore(recordName,"do");
                imgStore = MultiME.openRecordStore(recordName, true, "do");
            }

            final int id = appendRecord(imgStore, buf);
            imgStore.closeRecordStore();

            return id;
        }
        catch (final Exception ex)
        {
            return -1;
        }
    }

    private static int appendRecord(final RecordStore imgStore, final byte[] buf)
    {
        try
        {
            return imgStore.addRecord(buf, 0, buf.length);
        }
        catch (final Exception ex)
        {
            return -1;
        }
    }

    private static byte[] readRecord(final String recordName, final int recordId)
    {
        try
        {
            // The store is opened with create set, so a key that was never written yields a new
            // empty store and a null result.
            final RecordStore imgStore = MultiME.openRecordStore(recordName, true, "do");
            final byte[] data = readRecordBytes(imgStore, recordId);
            imgStore.closeRecordStore();

            return data;
        }
        catch (final Exception ex) { return null; }
    }

    private static byte[] readRecordBytes(final RecordStore imgStore, final int recordId)
    {
        try
        {
            // Returns null for an empty store. Any other error, such as a missing record ID,
            // prints the trace and also returns null.
            if (imgStore.getNumRecords() < 1)
                return null;

            final byte buf[] = new byte[imgStore.getRecordSize(recordId)];

            imgStore.getRecord(recordId, buf, 0);

            return buf;
        }
        catch (final Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    private static int parseIntSafe(final String intstr)
    {
        // Gives -1 for text that is not a decimal integer. A key of "-1" also gives -1, so
        // getImage treats it like a non-numeric key.
        try { return Integer.parseInt(intstr); }
        catch (final Exception ex) { return -1; }
    }

    public static Image getImage(final String key)
    {
        CacheEntry cachedImg = (CacheEntry)GameStorage2.imageCache.get(key);

        boolean load = false;

        // A key with no entry starts a load.
        if (cachedImg == null)
            load = true;

        // An entry in state 0, set after a failed RMS read below, starts a fresh load too.
        if (cachedImg != null && cachedImg.state == 0)
            load = true;

        if (load)
        {
            ImageLoader loader;
            // Non-numeric keys go to the loader unchanged; numeric keys are built into a server
            // image URL.
            if (parseIntSafe(key) == -1)
                loader = new ImageLoader(key, true);
            else
                loader = new ImageLoader("http://images.example/server_pics/" + key + ".png", true);

            loader.setKey(key);

            Renderer.load(loader, true);

            // An existing state-0 entry is reused rather than replaced, so any code holding that
            // entry sees the new state.
            if (cachedImg == null)
                cachedImg = new CacheEntry();

            cachedImg.key = key;
            // State 3 holds the entry until storeImage fills in the image and sets state 4.
            cachedImg.state = 3;

            GameStorage2.imageCache.put(key, cachedImg);
            cacheDirty = true;

            return placeholderImage.image;
        }

        // State 1 comes from loadImageCache: the index lists the key, so the bytes are read from
        // that key's RMSIMG store. State 2 marks the read while it runs.
        if (cachedImg.state == 1)
        {
            cachedImg.state = 2;

            final byte data[] = readRecord("RMSIMG" + key, 1);
            if (data != null)
            {
                cachedImg.image = Image.createImage(data, 0, data.length);

                cachedImg.timestamp = System.currentTimeMillis();
                cachedImg.state = 4;
                cacheDirty = true;
            }
            else
            {
                // A missing or empty image store drops the entry to 0, so the next call starts a
                // download.
                cachedImg.state = 0;
                return placeholderImage.image;
            }
        }

        // A state-4 entry, or any other state not handled above, returns the entry's own image.
        if (cachedImg.state == 3 || cachedImg.state == 2)
            return placeholderImage.image;

        return cachedImg.image;
    }

    /**
     * Keeps everything after the second slash from the end. For "a/b/c.png" the loop collects
     * "c.png", prepends the last slash, then "b", and stops at the next slash, giving "b/c.png". A
     * path with one slash or none comes back whole.
     */
    public static String getPathTail(final String path)
    {
        int next = 0;
        String result = "";

        for (int i = path.length() - 1; i >= 0; i--)
        {
            final char ch = path.charAt(i);

            if (ch == '/')
                if (next == 1)
                    break;
                else
                {
                    result = ch + result;
                    next++;
                }
            else
                result = ch + result;
        }

        return result;
    }

    /**
     * Performs the same RMS read as getImage's state-1 branch, but on an entry the caller
     * supplies. Returns false and leaves the entry untouched when no bytes are stored.
     */
    public static boolean loadCacheEntry(final String key, final CacheEntry cachedImg)
    {
        final byte data[] = readRecord("RMSIMG" + key, 1);
        if (data != null)
        {
            cachedImg.image = Image.createImage(data, 0, data.length);

            cachedImg.timestamp = System.currentTimeMillis();
            cachedImg.state = 4;
            cacheDirty = true;
            return true;
        }

        return false;
    }

    /**
     * Expects the cache to already hold an entry for this key, as getImage puts one there. The
     * bytes are decoded for display first, then written to the key's own store so the next run can
     * find them through the index.
     */
    public static void storeImage(final byte[] data, final String key)
    {
        final CacheEntry cachedImg = (CacheEntry)GameStorage2.imageCache.get(key);
        cachedImg.image = Image.createImage(data, 0, data.length);
        cachedImg.state = 4;
        cachedImg.timestamp = System.currentTimeMillis();

        writeRecord("RMSIMG" + key, data);
        cacheDirty = true;
    }

    /**
     * RMSHASH is opened without create, so a missing store throws and gives an empty cache. The
     * record holds a long save time followed by pairs of a UTF key and a long timestamp. A
     * truncated record keeps the entries read before the error, and the store is closed.
     */
    private static Hashtable loadImageCache()
    {
        final Hashtable cache = new Hashtable();
        RecordStore store = null;

        try
        {
            store = MultiME.openRecordStore("RMSHASH", false, "do");

            if (store.getNumRecords() == 0)
            {
                store.closeRecordStore();
                return cache;
            }

            final byte buf[] = store.getRecord(1);
            final ByteArrayInputStream inputdat = new ByteArrayInputStream(buf);
            final DataInputStream in = new DataInputStream(inputdat);

            cacheTimestamp = in.readLong();

            while (in.available() > 0)
            {
                final String k = in.readUTF();
                final CacheEntry cachedImg = new CacheEntry();

                cachedImg.key = k;
                cachedImg.state = 1;
                cachedImg.timestamp = in.readLong();

                // one week in milliseconds
                final long expiresIn = 604800000;

                // Expiry applies only when the whole index is over a week old. Then any entry
                // whose own timestamp is also over a week old loses its image store and is left
                // out. For an index saved eight days ago, an entry stamped two days ago stays, and
                // one stamped ten days ago is deleted.
                if (cacheTimestamp + expiresIn < System.currentTimeMillis())
                {
                    if (cachedImg.timestamp + expiresIn < System.currentTimeMillis())
                    {
                        deleteImageRecord(cachedImg.key);
                        continue;
                    }
                    else
                    {
                        cache.put(k, cachedImg);
                        continue;
                    }
                }

                cache.put(k, cachedImg);
            }

            in.close();
            inputdat.close();

            store.closeRecordStore();
        }
        catch (final Exception ex)
        {
            try { if (store != null) store.closeRecordStore(); }
            catch (final Exception e) {}
        }

        return cache;
    }

    public static boolean saveImageCache(final Hashtable cache)
    {
        if (GameStorage2.cacheDirty == false)
            return true;

        // The flag is cleared before writing, so a failed write returns false with the flag
        // already false. The index is not written again until something sets the flag.
        GameStorage2.cacheDirty = false;

        try
        {
            RecordStore store = MultiME.openRecordStore("RMSHASH", true, "do");

            if (store != null && store.getNumRecords() > 0)
            {
                store.closeRecordStore();
                MultiME.deleteRecordStore("RMSHASH","do");
                store = MultiME.openRecordStore("RMSHASH", true, "do");
            }

            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final DataOutputStream outputStm = new DataOutputStream(out);

            // The save time goes first, matching loadImageCache. Each entry then adds its key and
            // timestamp; the state is not stored, and every entry reloads in state 1.
            outputStm.writeLong(System.currentTimeMillis());

            final Enumeration elements = cache.elements();
            while (elements.hasMoreElements())
            {
                final CacheEntry cachedImg = (CacheEntry)elements.nextElement();
                outputStm.writeUTF(cachedImg.key);
                outputStm.writeLong(cachedImg.timestamp);
            }

            outputStm.flush();
            final byte[] data = out.toByteArray();

            store.addRecord(data, 0, data.length);
            outputStm.close();
            out.close();
            store.closeRecordStore();
        }
        catch (final Exception ex) { return false; }

        return true;
    }

    /**
     * Sets every static field back to its initial value and reloads the image index from RMS, just
     * as class initialisation does.
     */
    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("do");
        placeholderImage = new CacheEntry(2, 2);
        imageCache = loadImageCache();
        autoLogin = true;
        soundEnabled = true;
        musicEnabled = true;
        fullScreen = false;
        vibrationEnabled = false;
        tutorialDone = false;
        hintsEnabled = false;
        notifications = false;
        playerName = "";
        accountId = "";
        serverHost = "";
        serverPath = "";
        backupHost = "";
        backupPath = "";
        cacheEnabled = false;
        cacheTimestamp = 0L;
        cacheDirty = false;
    }

    /**
     * Nulls the strings, the placeholder and the cache. getImage and the save methods depend on
     * these, so the fields need setting again, for example through staticClinitSuperClone, before
     * those methods are used.
     */
    public static void staticSuperCleaningRoutine()
    {
        placeholderImage = null;
        imageCache = null;
        autoLogin = false;
        soundEnabled = false;
        musicEnabled = false;
        fullScreen = false;
        vibrationEnabled = false;
        tutorialDone = false;
        hintsEnabled = false;
        notifications = false;
        playerName = null;
        accountId = null;
        serverHost = null;
        serverPath = null;
        backupHost = null;
        backupPath = null;
        cacheEnabled = false;
        cacheTimestamp = 0L;
        cacheDirty = false;
    }
}
