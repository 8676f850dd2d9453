/*
 * Round-trips the session record GALAXYRMS and the settings record GALAXYRMS2 through GameStorage
 * and GameStorage2, whose constructors load both stores and whose save methods write them.
 * Settings live in static fields and the session lives in the instance. Tests therefore switch
 * statics such as music back on before ending, so later tests start from that state. Broken
 * records are written straight into RMS with replaceRecord to check that loading falls back to
 * defaults.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class StorageTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    /**
     * Replaces the store's contents with one record. The store must already exist, because the
     * delete here is not wrapped in a catch.
     */
    private static void replaceRecord(String name, byte[] data) throws Exception
    {
        RecordStore.deleteRecordStore(name);
        RecordStore rs = RecordStore.openRecordStore(name, true);
        rs.addRecord(data, 0, data.length);
        rs.closeRecordStore();
    }

    @Test
    public void savedSessionAndSettingsComeBack() throws Exception
    {
        GameStorage s = new GameStorage();
        s.userId = 42;
        s.login = "pilot";
        s.displayName = "Pilot";
        GameStorage.setNickname("Nick");
        GameStorage.setMusicOn(false);
        GameStorage.profileUrl = "http://p";
        s.saveSession();

        // Changing the statics after the save shows that the values read back come from RMS, not
        // from memory.
        GameStorage.setNickname("x");
        GameStorage.setMusicOn(true);
        GameStorage.profileUrl = "";
        GameStorage back = new GameStorage();
        assertEquals(42, back.userId);
        assertTrue(back.isLoggedIn());
        assertEquals("pilot", back.login);
        assertEquals("Pilot", back.displayName);
        assertEquals("Nick", GameStorage.getNickname());
        assertFalse(GameStorage.getMusicOn());
        assertEquals("http://p", GameStorage.profileUrl);
        // Music is switched back on and saved so later tests load it as on.
        GameStorage.setMusicOn(true);
        back.saveSession();
    }

    @Test
    public void settingsWithoutTheMarkerLoseOnlyTheProfileStrings() throws Exception
    {
        // Saving first makes sure GALAXYRMS2 exists for replaceRecord to delete.
        new GameStorage().saveSession();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        // A hand-built settings record: three booleans, the nickname, the session key, four
        // booleans, four profile strings and a trailing boolean. The asserts show it still yields
        // music off, the nickname, the key, vibration on and a pending sync, while all four
        // profile strings load as empty.
        out.writeBoolean(false);
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeUTF("Nick");
        out.writeUTF("key");
        out.writeBoolean(true);
        out.writeBoolean(true);
        out.writeBoolean(false);
        out.writeBoolean(true);
        out.writeUTF("pu");
        out.writeUTF("pt");
        out.writeUTF("hu");
        out.writeUTF("ht");
        out.writeBoolean(true);
        replaceRecord("GALAXYRMS2", baos.toByteArray());

        new GameStorage();
        assertFalse(GameStorage.getMusicOn());
        assertEquals("Nick", GameStorage.getNickname());
        assertEquals("key", GameStorage.getSessionKey());
        assertTrue(GameStorage.vibrationOn);
        assertTrue(GameStorage.syncPending);
        assertEquals("", GameStorage.profileUrl);
        assertEquals("", GameStorage.profileTag);
        assertEquals("", GameStorage.photoUrl);
        assertEquals("", GameStorage.photoTag);
        GameStorage.setMusicOn(true);
    }

    @Test
    public void aSessionStoreWithoutExactlyOneRecordIsReset() throws Exception
    {
        GameStorage s = new GameStorage();
        s.userId = 7;
        s.saveSession();
        // A second record leaves the store holding two. The loader then reverts to user 0 as Guest
        // and leaves the store with a single record.
        RecordStore rs = RecordStore.openRecordStore("GALAXYRMS", true);
        rs.addRecord(new byte[] {1}, 0, 1);
        rs.closeRecordStore();

        GameStorage back = new GameStorage();
        assertEquals(0, back.userId);
        assertFalse(back.isLoggedIn());
        assertEquals("Guest", back.displayName);
        rs = RecordStore.openRecordStore("GALAXYRMS", true);
        assertEquals(1, rs.getNumRecords());
        rs.closeRecordStore();
    }

    @Test
    public void aCorruptSessionOrSettingsRecordFallsBackToDefaults() throws Exception
    {
        // A single byte is too short to hold a session, so loading falls back to the Guest
        // defaults.
        replaceRecord("GALAXYRMS", new byte[] {1});
        assertEquals("Guest", new GameStorage().displayName);

        replaceRecord("GALAXYRMS2", new byte[] {1});
        new GameStorage();
        // The flag is cleared in memory and then loaded again, showing that the settings load sets
        // it back to true.
        GameStorage.notifyOn = false;
        new GameStorage();
        assertTrue(GameStorage.notifyOn);
    }

    @Test
    public void aNicknameNeedsMoreThanThreeCharacters()
    {
        // Three characters are not enough for hasNickname, four are, and a null nickname reads
        // back as the empty string.
        GameStorage.setNickname("abc");
        assertFalse(GameStorage.hasNickname());
        GameStorage.setNickname("abcd");
        assertTrue(GameStorage.hasNickname());
        GameStorage.setNickname(null);
        assertEquals("", GameStorage.getNickname());
    }

    @Test
    public void gameStorage2SettingsComeBackAfterASave() throws Exception
    {
        GameStorage2 s = new GameStorage2();
        GameStorage2.setPlayerName("Nova");
        GameStorage2.setSoundEnabled(false);
        // serverHost is saved by saveUser along with the name and sound flag, so all three come
        // back on the next construction.
        GameStorage2.serverHost = "host";
        s.saveUser();

        GameStorage2.setPlayerName("x");
        GameStorage2.setSoundEnabled(true);
        GameStorage2.serverHost = "";
        new GameStorage2();
        assertEquals("Nova", GameStorage2.getPlayerName());
        assertFalse(GameStorage2.isSoundEnabled());
        assertEquals("host", GameStorage2.serverHost);
    }

    @Test
    public void gameStorage2FallsBackToDefaultsOnACorruptUserOrSettingsRecord() throws Exception
    {
        // As with GameStorage, a one-byte user record gives the Guest name.
        replaceRecord("GALAXYRMS", new byte[] {1});
        assertEquals("Guest", new GameStorage2().displayName);

        replaceRecord("GALAXYRMS2", new byte[] {1});
        new GameStorage2();
        // Loading again after clearing tutorialDone sets it back to true.
        GameStorage2.tutorialDone = false;
        new GameStorage2();
        assertTrue(GameStorage2.tutorialDone);
    }
}
