/*
 * Checks the picture cache in GameStorage against a live emulator. A picture asked for by key
 * first returns the placeholder while a download fills its CacheEntry. An index saved to the
 * RMSHASH store lets a reload list pictures without fetching them again. The tests share the
 * static imageCache and the record stores, so each one removes or rewrites what it relies on and
 * then reloads with GameStorage.staticClinitSuperClone.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import game.GameApp;

public class ServerPicturesTest
{
    /**
     * One day in milliseconds, used to age index entries by whole days.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    @Test
    public void aPictureFetchedFromTheServerIsDrawn() throws Exception
    {
        // Removing the key first makes getImage take the not-cached path, even when an earlier
        // test loaded it.
        GameStorage.imageCache.remove("2001");
        assertSame(GameStorage.placeholderEntry.image, GameStorage.getImage("2001"));
        final CacheEntry ce = (CacheEntry)GameStorage.imageCache.get("2001");
        // The download runs off the test thread, so the test polls until the entry reaches state
        // 4, which the following asserts pair with a loaded 64-pixel image.
        Emulator.until(() -> ce.state == 4);
        assertEquals(64, ce.image.getWidth());

        // A widget built from the numeric id 2001 must end up on the same cache entry and image as
        // the string key "2001".
        ImageWidget widget = new ImageWidget(GameApp.m_Canvas.page, 2001, 64, 64);
        widget.paint(Image.createImage(64, 64).getGraphics(), 0, 0);
        assertEquals(4, widget.cacheEntry.state);
        assertSame(ce.image, widget.cacheEntry.image);
    }

    @Test
    public void theSavedIndexBringsPicturesBackFromRmsWithoutADownload() throws Exception
    {
        final String key = "http://pics.example/t.png";
        // The picture is only requested when no entry exists, so a rerun reuses the one already
        // loaded.
        if (GameStorage.imageCache.get(key) == null)
            GameStorage.getImage(key);
        Emulator.until(() -> ((CacheEntry)GameStorage.imageCache.get(key)).state == 4);
        // Marking the cache dirty makes saveImageCache write the index, and the assert expects it
        // to report success.
        GameStorage.cacheDirty = true;
        assertTrue(GameStorage.saveImageCache(GameStorage.imageCache));

        // The reload lists the key in state 1 with no image. getImage then reads it from RMS at
        // once and reaches state 4 without waiting for a download.
        GameStorage.staticClinitSuperClone();
        CacheEntry ce = (CacheEntry)GameStorage.imageCache.get(key);
        assertEquals(1, ce.state);
        Image img = GameStorage.getImage(key);
        assertEquals(4, ce.state);
        assertEquals(96, img.getWidth());

        // Releasing drops the image but keeps the entry listed, back in state 1.
        Renderer.releaseImage(key);
        assertEquals(1, ce.state);
        assertNull(ce.image);
    }

    /**
     * Writes the index record: the save time as a long, then each key as UTF followed by its own
     * time as a long. RMSHASH is deleted first so it ends with exactly one record, and the catch
     * covers a store that does not exist yet. RMSIMGold gets a one-byte record so a test can see
     * it emptied.
     */
    private static void writeIndex(long saved, String[] keys, long[] times) throws Exception
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        out.writeLong(saved);
        for (int i = 0; i < keys.length; i++)
        {
            out.writeUTF(keys[i]);
            out.writeLong(times[i]);
        }
        try
        {
            RecordStore.deleteRecordStore("RMSHASH");
        }
        catch (Exception e) {}
        RecordStore rs = RecordStore.openRecordStore("RMSHASH", true);
        rs.addRecord(baos.toByteArray(), 0, baos.size());
        rs.closeRecordStore();
        rs = RecordStore.openRecordStore("RMSIMGold", true);
        rs.addRecord(new byte[] {1}, 0, 1);
        rs.closeRecordStore();
    }

    @Test
    public void aListedPictureMissingFromRmsIsFetchedAgain() throws Exception
    {
        long now = System.currentTimeMillis();
        writeIndex(now, new String[] {"2001"}, new long[] {now});
        // Opening with create before deleting makes sure the delete finds a store, so RMSIMG2001
        // is absent while the index still lists it.
        RecordStore.openRecordStore("RMSIMG2001", true).closeRecordStore();
        RecordStore.deleteRecordStore("RMSIMG2001");
        GameStorage.staticClinitSuperClone();

        final ImageWidget widget = new ImageWidget(GameApp.m_Canvas.page, 2001, 64, 64);
        widget.paint(Image.createImage(64, 64).getGraphics(), 0, 0);
        // Painting finds the listed picture missing from RMS, so the entry only reaches state 4
        // through a new download.
        Emulator.until(() -> widget.cacheEntry.state == 4);
        assertEquals(64, widget.cacheEntry.image.getWidth());
    }

    @Test
    public void anIndexOlderThanAWeekDropsEntriesOlderThanAWeek() throws Exception
    {
        long now = System.currentTimeMillis();
        String[] keys = {"old", "new"};
        long[] times = {now - 10 * DAY, now - 3 * DAY};

        // An index saved 2 days ago keeps both entries, including the one aged 10 days.
        writeIndex(now - 2 * DAY, keys, times);
        GameStorage.staticClinitSuperClone();
        assertNotNull(GameStorage.imageCache.get("old"));
        assertNotNull(GameStorage.imageCache.get("new"));

        // Saved 8 days ago, the index is past a week old: the 10-day entry is dropped and its
        // RMSIMGold store emptied, while the 3-day entry stays.
        writeIndex(now - 8 * DAY, keys, times);
        GameStorage.staticClinitSuperClone();
        assertNull(GameStorage.imageCache.get("old"));
        assertNotNull(GameStorage.imageCache.get("new"));
        RecordStore rs = RecordStore.openRecordStore("RMSIMGold", true);
        assertEquals(0, rs.getNumRecords());
        rs.closeRecordStore();
    }
}
