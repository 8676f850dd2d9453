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
        GameStorage.setMusicOn(true);
        back.saveSession();
    }

    @Test
    public void settingsWithoutTheMarkerLoseOnlyTheProfileStrings() throws Exception
    {
        new GameStorage().saveSession();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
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
        RecordStore.deleteRecordStore("GALAXYRMS2");
        RecordStore rs = RecordStore.openRecordStore("GALAXYRMS2", true);
        rs.addRecord(baos.toByteArray(), 0, baos.size());
        rs.closeRecordStore();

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
    public void aNicknameNeedsMoreThanThreeCharacters()
    {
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
}
