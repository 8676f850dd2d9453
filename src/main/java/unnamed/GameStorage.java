/*
 * Persists player state in MIDP record stores and keeps an in-memory image cache backed by them.
 * The constructor reads the session record from GALAXYRMS and the settings record from GALAXYRMS2
 * into fields, most of them static. saveSession and saveSettings write those fields back, each by
 * deleting its store and adding one fresh record, and saveSession always ends by calling
 * saveSettings. Pictures live in imageCache by key, each with its own RMSIMG store holding the
 * bytes, plus an RMSHASH index of keys and times that loadImageCache reads at class load and
 * saveImageCache writes while cacheDirty is set. getImage moves entries through their states and
 * returns a shared placeholder image until a picture is ready.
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

final public class GameStorage
{        
    /**
     * MultiME.classLoaded receives "cd", the same tag passed to every MultiME store call in this
     * class.
     */
    static
    {
        MultiME.classLoaded("cd");
    }

    /**
     * Instance handle on whichever of the two account stores is open; closeStore closes and nulls
     * it, and saveSession and saveSettings close it before opening their own store.
     */
    private  RecordStore store		= null;
    /**
     * Shared entry whose image getImage returns while a picture is not ready; callers compare
     * against that image by identity.
     */
    public static CacheEntry placeholderEntry = new CacheEntry(2, 2);
    /**
     * Built from the RMSHASH index when the class loads, before any instance exists.
     */
    public static Hashtable imageCache = loadImageCache();
    public static boolean firstLaunch = true;
    public static boolean musicOn = true;
    public static boolean soundOn = true;		
    public static boolean vibrationOn = false;
    public static boolean notifyOn = false;	
    public static boolean autoLogin = false;	
    public static boolean tutorialDone = false;	
    public static boolean hintsOn = false;
    public int userId = 0;				
    public String login=null;			
    /**
     * Kept in both records; the constructor reads the session copy first and the settings copy
     * after, so the settings value wins.
     */
    private static String nickname= "";		
    public static String sessionKey = "";	
    public String displayName=null;			
    public int slotIndex=-1;		
    public static String profileUrl = "";
    public static String profileTag = "";
    public static String photoUrl = "";
    public static String photoTag = "";
    public static boolean syncPending = false;	
    public static long cacheTimestamp = 0;
    /**
     * Set whenever an entry changes; saveImageCache writes the index only while it is true.
     */
    public static boolean cacheDirty=false;

    public static String getSessionKey()
    {
        return sessionKey;
    }
        
    public static void setSessionKey(String key)
    {
        sessionKey = key;
    }

    public GameStorage()
            throws Exception
    {
        store = MultiME.openRecordStore("GALAXYRMS", true,"cd");
        int records = store.getNumRecords();
        // With zero or several records the session is reset and both records are rewritten, the
        // settings from the current static values rather than from GALAXYRMS2. With exactly one
        // record the session is loaded, then the settings, and each store is closed after its
        // read.
        if (records != 1)
        {
            resetSession();
            return;
        }
        loadSession();
        closeStore();
        // loadSettings reads record 1 of this store; an empty store makes that read throw, so the
        // defaults from resetSettings are written instead.
        store = MultiME.openRecordStore("GALAXYRMS2", true,"cd");
        loadSettings();
        closeStore();
    }

    /**
     * Opens the session store for the query and closes it again. Returns -1 when the query throws.
     */
    public final int getFreeSpace()
    {
        try
        {
            RecordStore rs = MultiME.openRecordStore("GALAXYRMS", true,"cd");
            int size = rs.getSizeAvailable();
            rs.closeRecordStore();
            return size;
        }
        catch (Exception ex) {}
        return -1;
    }

    public static boolean hasNickname()
    {
        // Needs at least four characters: "abc" gives false, "abcd" gives true; null gives false.
        return nickname != null && nickname.length() > 3;
    }

    public static String getNickname()
    {
        return nickname;
    }

    public static void setNickname(String value)
    {
        // Null is stored as "" so saveSession and saveSettings can pass it to writeUTF, which
        // cannot take null.
        if (value == null)
            value = "";
        nickname = value;
    }

    /**
     * Reads the settings record field by field in the order saveSettings writes them. Each
     * available() check lets a shorter record end early and gives the missing fields defaults,
     * such as hintsOn true.
     */
    private void loadSettings()
    {
        try
        {
            int recSize = store.getRecordSize(1);
            if (recSize > 0)
            {
                ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream dis = new DataInputStream(bais);
                musicOn = dis.readBoolean();
                soundOn = dis.readBoolean();
                notifyOn = dis.readBoolean();
                if (dis.available() > 0)
                    nickname = dis.readUTF();
                else
                    nickname = "";
                if (dis.available() > 0)
                    sessionKey = dis.readUTF();
                else
                    sessionKey = "";
                // This read has no available() check; a record ending after sessionKey throws here
                // and reaches the catch below.
                vibrationOn = dis.readBoolean();
                if (dis.available() > 0)
                    tutorialDone = dis.readBoolean();
                else
                    tutorialDone = false;
                if (dis.available() > 0)
                    autoLogin = dis.readBoolean();
                else
                    autoLogin = false;
                if (dis.available() > 0)
                    hintsOn = dis.readBoolean();
                else
                    hintsOn = true;
                if (dis.available() > 0)
                {
                    profileUrl = dis.readUTF();
                    profileTag = dis.readUTF();
                }
                else
                {
                    profileUrl = "";
                    profileTag = "";
                }
                if (dis.available() > 0)
                {
                    photoUrl = dis.readUTF();
                    photoTag = dis.readUTF();
                }
                else
                {
                    photoUrl = "";
                    photoTag = "";
                }
                // A record that lacks syncPending, or whose closing string is missing or other
                // than "39", has its profile and photo fields cleared even though they were just
                // read.
                if (dis.available() > 0)
                    syncPending = dis.readBoolean();
                else
                    clearProfiles();
                if (dis.available() > 0)
                {
                    String sv = dis.readUTF();
                    if (!"39".equals(sv))
                        clearProfiles();
                }
                else
                    clearProfiles();
                dis.close();
                bais.close();
            }
        }
        catch (Exception ex)
        {
            // Values read before the failure stay set unless resetSettings overwrites them; it
            // leaves hintsOn, the profile and photo fields and syncPending alone.
            ex.printStackTrace();
            resetSettings();
        }
    }

    /**
     * Empties the four profile and photo strings; other settings keep their values.
     */
    private static void clearProfiles()
    {
        photoTag = "";
        profileUrl = "";
        profileTag = "";
        photoUrl = "";
    }

    /**
     * Reads the session record in the order saveSession writes it, with nickname optional at the
     * end. Any failure resets the session and writes it back.
     */
    private void loadSession()
    {
        int size;
        try
        {
            size = store.getRecordSize(1);
            if (size > 0)
            {
                ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(1));
                DataInputStream dis = new DataInputStream(bais);
                firstLaunch = dis.readBoolean();
                userId = dis.readInt();
                login = dis.readUTF();
                displayName = dis.readUTF();
                slotIndex = dis.readInt();
                if (dis.available() > 0)
                    nickname = dis.readUTF();
                dis.close();
                bais.close();
            }
        }
        catch (Exception ex)
        {
            resetSession();
        }
    }

    /**
     * Sets up a guest session with userId 0, so isLoggedIn is false, and saves it; saveSession
     * also rewrites the settings record. Failures are ignored.
     */
    private void resetSession()
    {
        try
        {
            firstLaunch = true;
            userId = 0;
            login = "";
            displayName = "Guest";
            slotIndex = -1;
            saveSession();
        }
        catch (Exception ex) {}
    }

    /**
     * Unlike the field initializers, these defaults set notifyOn and autoLogin to true. hintsOn,
     * the profile fields and syncPending are left as they are, and the result is saved at once.
     */
    private void resetSettings()
    {
        musicOn = true;
        soundOn = true;
        sessionKey = "";
        nickname = "";
        vibrationOn = false;
        notifyOn = true;
        tutorialDone = false;
        autoLogin = true;
        saveSettings();
    }

    /**
     * After a successful close the handle is null, so a second call does nothing; a close that
     * throws leaves the handle set.
     */
    public final void closeStore()
            throws Exception
    {
        if (store != null)
            store.closeRecordStore();
        store = null;
    }

    /**
     * Writes the session record, replacing any existing one, then calls saveSettings, so both
     * records are written on every session save. Exceptions end the write silently.
     */
    public final void saveSession()
    {
        try
        {
            if (store != null)
                store.closeRecordStore();
        }
        catch (Exception ex)
        {
        }
        try
        {
            store = MultiME.openRecordStore("GALAXYRMS", true,"cd");
            // A store that already has records is deleted and recreated, so the record added below
            // is the only one, which is what the constructor's single-record check expects.
            if (store.getNumRecords() > 0)
            {
                store.closeRecordStore();
                MultiME.deleteRecordStore("GALAXYRMS","cd");
                store = MultiME.openRecordStore("GALAXYRMS", true,"cd");
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(firstLaunch);
            dos.writeInt(userId);
            dos.writeUTF(login);
            dos.writeUTF(displayName);
            dos.writeInt(slotIndex);
            // Written last; loadSession reads it only if bytes remain.
            dos.writeUTF(nickname);
            dos.flush();
            byte[] binary = baos.toByteArray();
            store.addRecord(binary, 0, binary.length);
            dos.close();
            baos.close();
            closeStore();
            saveSettings();
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Writes the settings record in the exact field order loadSettings reads, ending with the
     * string "39" that loadSettings checks before it keeps the profile fields.
     */
    public final void saveSettings()
    {
        try
        {
            // loadSettings may still hold the store open; it must be closed before the delete.
            closeStore();
            store = MultiME.openRecordStore("GALAXYRMS2", true,"cd");
            if ((store != null) && (store.getNumRecords() > 0))
            {
                store.closeRecordStore();
                MultiME.deleteRecordStore("GALAXYRMS2","cd");
                store = MultiME.openRecordStore("GALAXYRMS2", true,"cd");
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(musicOn);
            dos.writeBoolean(soundOn);
            dos.writeBoolean(notifyOn);
            // Nulls become "" first, since writeUTF cannot take null, and the field keeps the "".
            if (nickname == null)
                nickname = "";
            dos.writeUTF(nickname);
            if (sessionKey == null)
                sessionKey = "";
            dos.writeUTF(sessionKey);
            dos.writeBoolean(vibrationOn);
            dos.writeBoolean(tutorialDone);
            dos.writeBoolean(autoLogin);
            dos.writeBoolean(hintsOn);
            dos.writeUTF(profileUrl);
            dos.writeUTF(profileTag);
            dos.writeUTF(photoUrl);
            dos.writeUTF(photoTag);
            dos.writeBoolean(syncPending);
            dos.writeUTF("39");
            byte[] binary = baos.toByteArray();
            store.addRecord(binary, 0, binary.length);
            dos.close();
            baos.close();
            closeStore();
        }
        catch (Exception ex) {}
    }

    public static void setFirstLaunch(boolean val)
    {
        firstLaunch = val;
    }
    
    public static boolean getFirstLaunch()
    {
        return firstLaunch;
    }

    public static boolean getMusicOn()
    {
        return musicOn;
    }
    public static void setMusicOn(boolean val)
    {
        musicOn = val;
    }

    public static boolean getSoundOn()
    {
        return soundOn;
    }
    
    public static void setSoundOn(boolean val)
    {
        soundOn = val;
    }

    /**
     * userId 0 means no user; resetSession sets it.
     */
    public final boolean isLoggedIn()
    {
        return userId != 0;
    }

    /**
     * Deletes the image store for key if it holds records, otherwise only closes it; the open call
     * creates the store when it is absent, leaving it empty. Errors are ignored.
     */
    private static boolean clearImageRecord(String key)
    {
        try
        {
            RecordStore store = MultiME.openRecordStore("RMSIMG" + key, true,"cd");
            if ((store != null) && (store.getNumRecords() > 0))
            {
                store.closeRecordStore();
                MultiME.deleteRecordStore("RMSIMG" + key,"cd");
            }
            else if (store != null)
                store.closeRecordStore();
        }
        catch (Exception ex) {}
        return false;
    }

    /**
     * Replaces the SKIN store's content with a single record of bytes and returns true. Any
     * failure, including null bytes, closes the store and returns false.
     */
    public static boolean saveSkin(byte[] bytes)
    {
        RecordStore rs = null;
        try
        {
            rs = MultiME.openRecordStore("SKIN", true,"cd");
            if ((rs != null) && (rs.getNumRecords() > 0))
            {
                rs.closeRecordStore();
                MultiME.deleteRecordStore("SKIN","cd");
                rs = MultiME.openRecordStore("SKIN", true,"cd");
            }
            rs.addRecord(bytes, 0, bytes.length);
            rs.closeRecordStore();
            return true;
        }
        catch (Exception ex)
        {
            try
            {
                if (rs != null)
                    rs.closeRecordStore();
            }
            catch (Exception e) {}
        }
        return false;
    }

    /**
     * Reads record 1 of SKIN, creating the store when it is absent; returns null when the store is
     * empty or on error.
     */
    public static byte[] loadSkin()
    {
        try
        {
            RecordStore rs = MultiME.openRecordStore("SKIN", true,"cd");
            if (rs == null)
                return null;
            // A store with no records yields null, and the store is closed all the same.
            byte[] data = readRecord(rs, 1);
            rs.closeRecordStore();
            return data;
        }
        catch (Exception ex) {}
        return null;
    }

    /**
     * Replaces the named store's content with one record holding data and returns its record ID,
     * or -1 on failure; a -1 from appendRecord is passed through after the store is closed.
     */
    private static int writeStore(String storeName, byte[] data)
    {
        try
        {
            RecordStore rs = MultiME.openRecordStore(storeName, true,"cd");
            int recId = rs.getNumRecords();
            if (recId > 0)
            {
                rs.closeRecordStore();
                MultiME.deleteRecordStore(storeName,"cd");
                rs = MultiME.openRecordStore(storeName, true,"cd");
            }
            recId = appendRecord(rs, data);
            rs.closeRecordStore();
            return recId;
        }
        catch (Exception ex) {}
        return -1;
    }

    private static int appendRecord(RecordStore rs, byte[] data)
    {
        try
        {
            return rs.addRecord(data, 0, data.length);
        }
        catch (Exception ex) {}
        return -1;
    }

    /**
     * Reads one record of a named store, creating the store if it is absent; an empty store gives
     * null.
     */
    private static byte[] readStoreRecord(String storeName, int recId)
    {
        try
        {
            RecordStore rs = MultiME.openRecordStore(storeName, true,"cd");
            byte[] data = readRecord(rs, recId);
            rs.closeRecordStore();
            return data;
        }
        catch (Exception ex) {}
        return null;
    }

    /**
     * Returns null for a store with no records. A recId missing from a non-empty store throws
     * inside, prints the trace and also gives null. The buffer is sized to that record exactly.
     */
    private static byte[] readRecord(RecordStore rs, int recId)
    {
        try
        {
            int count = rs.getNumRecords();
            if (count < 1)
                return null;
            byte[] data = new byte[rs.getRecordSize(recId)];
            rs.getRecord(recId, data, 0);
            return data;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Non-numeric keys give -1, as does the key "-1"; getImage then passes the key itself to
     * ImageLoader instead of a server URL.
     */
    private static int parseId(String id)
    {
        try
        {
            return Integer.parseInt(id);
        }
        catch (Exception ex) {}
        return -1;
    }

    // entry states: 0 not loaded, 1 stored in RMS, 2 reading from RMS, 3 loading, 4 ready
    public static Image getImage(String key)
    {
        // A missing entry, or one in state 0, starts a download and returns the placeholder image.
        // State 1 reads the bytes from the key's RMSIMG store at once. States 2 and 3 keep
        // returning the placeholder, and any other state returns the entry's own image.
        boolean load = false;
        CacheEntry ce = (CacheEntry)imageCache.get(key);

        if (ce == null)
            load = true;
        if (ce != null && ce.state == 0)
            load = true;
        if (load)
        {
            // Example: key "2501" parses, so the loader gets the server picture URL built from it;
            // key "menu" gives -1 and the loader gets "menu" unchanged.
            int type = parseId(key);
            ImageLoader il;
            if (type == -1)
                il = new ImageLoader(key, true);
            else
                il = new ImageLoader("http://images.example/server_pics/" + key + ".png", true);
            il.setKey(key);
            Renderer.load(il, true);
            if (ce == null)
                ce = new CacheEntry();
            ce.key = key;
            // The entry is stored in state 3 before the loader finishes; cacheImage with the same
            // key later fills this same object and sets state 4, so widgets holding it see the
            // change in place.
            ce.state = 3;
            imageCache.put(key, ce);
            cacheDirty = true;
            return placeholderEntry.image;
        }
        if (ce.state == 1)
        {
            // State 2 holds during the read. A failed read drops the entry to state 0, so the next
            // call downloads the picture instead.
            ce.state = 2;
            byte data[] = readStoreRecord("RMSIMG" + key, 1);
            if (data != null)
            {
                ce.image = Image.createImage(data, 0, data.length);
                ce.timestamp = System.currentTimeMillis();
                ce.state = 4;
                cacheDirty = true;
                return ce.image;
            }
            ce.state = 0;
            return placeholderEntry.image;
        }
        if (ce.state == 3 || ce.state == 2)
            return placeholderEntry.image;
        else
            return ce.image;
    }

    // returns the last two segments of a path
    public static String lastPathPart(String val){
    	// Walks backwards, keeping the first slash from the end and stopping at the second, which
    	// is left out; a string with fewer than two slashes comes back whole.
    	int cPos=0;
    	String res="";
    	// "/a/b/c.png" gives "b/c.png"; "x/y" gives "x/y".
    	for (int i=val.length()-1; i>=0; i--){
    		char ch=val.charAt(i);
    		if (ch!='/'){
    			res=ch+res;
    		}else{
    			if (cPos==1){
    				break;
    			}else{
    				res=ch+res;
        			cPos++;
    			}
    		}
    	}
    	return res;
    }

    
    public static boolean loadCachedImage(String key,CacheEntry ce)
    {
        // Same RMS read as getImage's state-1 branch, but a failed read returns false and leaves
        // the entry's state and image unchanged.
        byte data[] = readStoreRecord("RMSIMG" + key, 1);
        if (data != null)
        {
            ce.image = Image.createImage(data, 0, data.length);
            ce.timestamp = System.currentTimeMillis();
            ce.state = 4;
            cacheDirty = true;
            return true;
        }
        return false;
    }

    public static void cacheImage(byte[] data, String key)
    {
        // Requires an entry for key already in imageCache, as getImage creates; without one the
        // lookup gives null and the next line throws. The bytes are also saved to the key's RMSIMG
        // store, so a later launch can read them in state 1.
        CacheEntry ce = (CacheEntry)imageCache.get(key);
        ce.image = Image.createImage(data, 0, data.length);
        ce.state = 4;
        ce.timestamp = System.currentTimeMillis();
        writeStore("RMSIMG" + key, data);
        cacheDirty = true;
    }

    private static Hashtable loadImageCache()
    {
        // Reads RMSHASH as one long for the whole index, then pairs of key and entry time until
        // the bytes run out. Each entry starts in state 1, so its picture is read from its own
        // store on first use. The store is opened without creating it.
        Hashtable cache = new Hashtable();
        RecordStore rsTmp = null;
        try
        {
            rsTmp = MultiME.openRecordStore("RMSHASH", false,"cd");
            int recsTmp = rsTmp.getNumRecords();
            if (recsTmp == 0)
            {
                rsTmp.closeRecordStore();
                return cache;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(rsTmp.getRecord(1));
            DataInputStream tDataStream = new DataInputStream(bais);
            cacheTimestamp = tDataStream.readLong();
            while (tDataStream.available() > 0)
            {
                String key = tDataStream.readUTF();
                CacheEntry ce = new CacheEntry();
                ce.key = key;
                ce.state = 1;
                ce.timestamp = tDataStream.readLong();
                // 7*24*60*60*1000 is 604,800,000 ms, seven days. Entries are checked only when the
                // index itself is over seven days old; then an entry older than seven days has its
                // store cleared and is left out. Example: index saved 8 days ago, entry 10 days
                // old, dropped; entry 2 days old, kept.
                if (cacheTimestamp + 7 * 24 * 60 * 60 * 1000 < System.currentTimeMillis())
                    if (ce.timestamp + 7 * 24 * 60 * 60 * 1000 < System.currentTimeMillis())
                        clearImageRecord(ce.key);
                    else
                        cache.put(key, ce);
                else
                    cache.put(key, ce);
            }
            tDataStream.close();
            bais.close();
            rsTmp.closeRecordStore();
        }
        catch (Exception ex)
        {
            // A record cut short keeps the entries read before it; the store is still closed.
            try
            {
                if (rsTmp != null)
                    rsTmp.closeRecordStore();
            }
            catch (Exception e) {}
        }
        return cache;
    }

    public static boolean saveImageCache(Hashtable cache)
    {
        // While cacheDirty is false nothing is written and true is returned. Otherwise the current
        // time is written, then each entry's key and time, replacing the old record.
        if (!cacheDirty)
            return true;
        cacheDirty = false;
        try
        {
            RecordStore rsTmp = MultiME.openRecordStore("RMSHASH", true,"cd");
            if ((rsTmp != null) && (rsTmp.getNumRecords() > 0))
            {
                rsTmp.closeRecordStore();
                MultiME.deleteRecordStore("RMSHASH","cd");
                rsTmp = MultiME.openRecordStore("RMSHASH", true,"cd");
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream tDataStream = new DataOutputStream(baos);
            tDataStream.writeLong(System.currentTimeMillis());
            Enumeration elements = cache.elements();
            while (elements.hasMoreElements())
            {
                CacheEntry ce = (CacheEntry)elements.nextElement();
                tDataStream.writeUTF(ce.key);
                tDataStream.writeLong(ce.timestamp);
            }
            tDataStream.flush();
            byte[] data = baos.toByteArray();
            rsTmp.addRecord(data, 0, data.length);
            tDataStream.close();
            baos.close();
            rsTmp.closeRecordStore();
            return true;
        }
        catch (Exception ex) {}
        return false;
    }

    public static void staticClinitSuperClone()
    {
        // Restores every static field to its initializer value and reloads imageCache from
        // RMSHASH, as when the class first loads.
        MultiME.classLoaded("cd");
        placeholderEntry = new CacheEntry(2, 2);
        imageCache = loadImageCache();
        firstLaunch = true;
        musicOn = true;
        soundOn = true;
        vibrationOn = false;
        notifyOn = false;
        autoLogin = false;
        tutorialDone = false;
        hintsOn = false;
        nickname = "";
        sessionKey = "";
        profileUrl = "";
        profileTag = "";
        photoUrl = "";
        photoTag = "";
        syncPending = false;
        cacheTimestamp = 0;
        cacheDirty = false;
    }
    public static void staticSuperCleaningRoutine ()
    {
        // After this, imageCache and placeholderEntry are null, so getImage and the other cache
        // methods need staticClinitSuperClone to run first.
        placeholderEntry = null;
        imageCache = null;
        firstLaunch = false;
        musicOn = false;
        soundOn = false;
        vibrationOn = false;
        notifyOn = false;
        autoLogin = false;
        tutorialDone = false;
        hintsOn = false;
        nickname = null;
        sessionKey = null;
        profileUrl = null;
        profileTag = null;
        photoUrl = null;
        photoTag = null;
        syncPending = false;
        cacheTimestamp = 0;
        cacheDirty = false;
    }


}
