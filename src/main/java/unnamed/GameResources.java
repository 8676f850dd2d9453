/*
 * Loads and serves the game's shared resources: the main image set, a smiley atlas, menu images,
 * 61 UI strings and the MIDI players. Construction goes through getInstance, whose private
 * constructor loads music, then texts, then calls Startup.init. readImages parses a packed image
 * stream and publishes progress through loadTotal and loadCount, which LoadingScreen can poll.
 * getImage and drawSprite route an integer index by range: below 501 to gameImages, 501 to 999 to
 * UiImages, 1000 and up to the smiley atlas, 2000 and up to GameStorage. staticClinitSuperClone
 * restores the declared initial values, and staticSuperCleaningRoutine clears every static field.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import multime.MultiME;

//资源管理类
public final class GameResources {

    static {
        // Registers this class with MultiME under "bu", the same id passed to every resource
        // lookup below.
        MultiME.classLoaded("bu");
    }

    public static int startOffset = 0;

    /**
     * Matches the fixed "/img176x208/" folder returned by getImagePath.
     */
    public static int screenWidth = 176;
    public static int screenHeight = 208;
    public static int spriteCursor = 91;

    /**
     * Static initializers run in source order, so these indices come out as consecutive numbers:
     * Idle 91 and 92, Walk 93 and 94, on to Hud 103 and 104.
     */
    public static int spriteIdleStart = spriteCursor++;
    public static int spriteIdleEnd = spriteCursor++;
    public static int spriteWalkStart = spriteCursor++;
    public static int spriteWalkEnd = spriteCursor++;
    public static int spriteAttackStart = spriteCursor++;
    public static int spriteAttackEnd = spriteCursor++;
    public static int spriteHurtStart = spriteCursor++;
    public static int spriteHurtEnd = spriteCursor++;
    public static int spriteDeathStart = spriteCursor++;
    public static int spriteDeathEnd = spriteCursor++;
    public static int spriteItemStart = spriteCursor++;
    public static int spriteItemEnd = spriteCursor++;
    public static int spriteHudStart = spriteCursor++;
    public static int spriteHudEnd = spriteCursor++;

    static {
        // Skips 105, so spriteMenuStart is 106.
        spriteCursor++;
    }

    public static int spriteMenuStart = spriteCursor++;

    static {
        // Skips 107 to 111, so spriteMapStart is 112 and spriteBossStart is 116.
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
    }

    public static int spriteMapStart = spriteCursor++;
    public static int spriteMapEnd = spriteCursor++;
    public static int spriteEffectStart = spriteCursor++;
    public static int spriteEffectEnd = spriteCursor++;
    public static int spriteBossStart = spriteCursor++;

    static {
        // Skips 117 to 129, so spriteTitleStart is 130 and spriteTitleEnd is 131.
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
    }

    public static int spriteTitleStart = spriteCursor++;
    public static int spriteTitleEnd = spriteCursor++;

    /**
     * Slot n holds sprite index n + 1; getImage and getImageWidth subtract one.
     */
    public static Image[] gameImages = null;
    public static Image smileImage = null;

    private static GameResources instance = null;

    private static Image[] menuImages = null;
    /**
     * Resolved under getImagePath; the array order is the index getMenuImage takes.
     */
    private static String[] menuResourceNames = {
        "m",
        "s"
    };
    /**
     * Holds 61 strings once loadTexts succeeds, or the 31-entry fallbackTexts array if it fails.
     */
    private static String[] texts = null;

    private static String[] fallbackTexts = {
        Lang.get(Lang.mainMenuEntry),
        "Новая игра",
        "Звук: Да",
        Lang.get(Lang.menuEntry),
        "Звук: Нет",
        "* " + Lang.get(Lang.starKeyLabel),
        "# " + Lang.get(Lang.hashKeyLabel),
        Lang.get(Lang.developerTitle) + ":",
        " ",
        "Bluefin Games",
        " ",
        "www.bluefin.example",
        " ",
        "(C) 2008",
        " ",
        Lang.get(Lang.firstCreditTitle) + ":",
        Lang.get(Lang.firstCreditName),
        " ",
        Lang.get(Lang.secondCreditTitle) + ":",
        Lang.get(Lang.secondCreditName),
        " ",
        "Геймдизайн:",
        "Иванов Пётр",
        " ",
        "Графика:",
        "Петров Сергей",
        "Сидоров Андрей",
        " ",
        "Музыка:",
        "Кузнецов Олег",
        " "
    };

    /**
     * Progress of the current image batch; each readImages or loadImagesByName call resets both.
     */
    private static int loadTotal = 0;
    private static int loadCount = 0;

    /**
     * Time of the last playMusicTrack call that got past the four-second throttle.
     */
    public static long lastMusicTime = 0L;

    private static Player menuPlayer = null;
    /**
     * Two slots, but loadMusic fills only slot 0.
     */
    private static Player[] musicPlayers = new Player[2];

    /**
     * The first call runs the constructor, which loads music and texts as side effects.
     */
    public static GameResources getInstance() {
        if (instance == null) {
            instance = new GameResources();
        }

        return instance;
    }

    /**
     * Range routing, e.g. 2005 goes to GameStorage as "2005", 1003 returns the whole smiley image,
     * 510 returns UiImages index 10, and i = 5, j = 0 returns gameImages[4]; any index or
     * null-array failure returns null.
     */
    public static Image getImage(int i, int j) {
        if (i >= 2000) {
            return GameStorage.getImage(i + "");
        }

        if (i >= 1000) {
            return smileImage;
        }

        if (i > 500) {
            return UiImages.getImageByIndex(i - 500);
        }

        try {
            return gameImages[i + j - 1];
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns 10 for smiley indices, which is one atlas cell's width; otherwise returns the width
     * of gameImages[i - 1], or 0 if that slot is missing.
     */
    private static int getImageWidth(int i) {
        try {
            if (i >= 1000) {
                return 10;
            }

            return gameImages[i - 1].getWidth();
        } catch (Exception e) {
            return 0;
        }
    }

    public final void drawSprite(Graphics g, int i, int x, int y, int w, int h, int anchor) {
        if (i < 1000) {
            if (i > 500) {
                g.drawImage(UiImages.getImageByIndex(i - 500), x, y, anchor);
            } else {
                // Ensures the singleton and its texts exist before any game image is drawn.
                getInstance();
                g.drawImage(getImage(i, 0), x, y, anchor);
            }
        } else if (i < 1047) {
            // The caller's clip is saved here so it can be restored after the cell clip below.
            int clipHeight = g.getClipHeight();
            int clipWidth = g.getClipWidth();
            int clipX = g.getClipX();
            int clipY = g.getClipY();

            // Draws a smiley only when its whole w by h rectangle lies inside the current clip.
            if (!rectContains(clipX, clipY, clipWidth, clipHeight, x, y, w, h)) {
                return;
            }

            // 笑脸图集：每格宽10像素，每行4格
            g.setClip(x, y, 10, h);
            // Example: i = 1006 gives col 2 and row 1, so the atlas is shifted 20 pixels left and
            // h pixels up, and the 10-pixel clip shows the cell at (20, h).
            int col = (i - 1000) % 4;
            int row = (i - 1000) / 4;
            g.drawImage(smileImage, x - col * 10, y - row * h, anchor);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        } else if (i < 1520 && i > 1047) {
            g.drawImage(getImage(i, 0), x, y, anchor);
        }

    }

    /**
     * Appends the decimal width of the image at k plus Renderer.imageOffset, e.g. "a" with a width
     * of 16 gives "a16".
     */
    public static String appendImageWidth(String s, int k) {
        return s + getInstance().getImageWidth(k + Renderer.imageOffset);
    }

    /**
     * True only when both corners of the second rectangle fall inside the first, edges included.
     */
    private static boolean rectContains(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (x2 >= x1 && x2 <= x1 + w1 && y2 >= y1 && y2 <= y1 + h1 && x2 + w2 >= x1 && x2 + w2 <= x1 + w1 && y2 + h2 >= y1 && y2 + h2 <= y1 + h1) {
            return true;
        } else {
            return false;
        }
    }

    private void loadTexts() {
        // Any failure, including a stream with fewer than 61 strings, discards everything read so
        // far and uses the fallback array.
        texts = new String[61];

        try {
            DataInputStream d = new DataInputStream(MultiME.getResourceAsStream(getClass(), "/text", "bu"));

            for (int i = 0; i < 61; i++) {
                texts[i] = d.readUTF();
            }

            d.close();
        } catch (Exception e) {
            texts = fallbackTexts;
            return;
        }
    }

    /**
     * Copies j entries starting at index i; j = 0 yields an empty array, and texts must already be
     * loaded.
     */
    public static String[] subTexts(int i, int j) {
        String[] s = new String[j];

        for (int k = i; k < i + j; k++) {
            s[k - i] = texts[k];
        }

        return s;
    }

    public static String getImagePath() {
        return "/img176x208/";
    }

    public static final int getLoadTotal() {
        return loadTotal;
    }

    public static final int getLoadCount() {
        return loadCount;
    }

    private static Image readImage(DataInputStream d, int length) {
        byte[] data = new byte[length];

        try {
            // A read failure is only printed; the buffer is still handed to createImage.
            d.readFully(data);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return Image.createImage(data, 0, length);
    }

    public final Image[] loadImages(String name, boolean refresh) {
        return readImages(new DataInputStream(MultiME.getResourceAsStream(getClass(), name, "bu")), refresh);
    }

    /**
     * Stream layout: an int count, then count int lengths, then the image bytes. For example,
     * count 3 with lengths 120, 1, 80 yields an image, a null and an image. Any exception prints a
     * trace and returns null, so callers must handle null.
     */
    public final Image[] readImages(DataInputStream in, boolean refresh) {
        Image[] images = null;

        try {
            int count = in.readInt();
            int[] lengths = new int[count];
            loadTotal = count;
            loadCount = 0;

            for (int i = 0; i < count; i++) {
                lengths[i] = in.readInt();
            }

            images = new Image[count];

            for (int i = 0; i < count; i++) {
                // 长度为1表示空位
                if (lengths[i] != 1) {
                    images[i] = readImage(in, lengths[i]);
                } else {
                    in.skip(lengths[i]);
                    images[i] = null;
                }

                loadCount++;

                if (refresh) {
                    LoadingScreen.refresh();
                }
            }

            in.close();
            // Only reached after a complete batch, so Codec.seed drops by 379 per successfully
            // read set; UiImages.encodeText later mixes this seed in.
            Codec.seed -= 379L;
            return images;
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return null;
    }

    /**
     * A name that fails to load leaves a null slot, and the loop continues.
     */
    private static Image[] loadImagesByName(String[] names, boolean refresh) {
        Image[] images = new Image[names.length];
        loadTotal = names.length;
        loadCount = 0;

        for (int i = 0; i < names.length; i++) {
            try {
                images[i] = MultiME.createImage(getImagePath() + names[i], "bu");
            } catch (Exception e) {}

            loadCount++;

            if (refresh) {
                LoadingScreen.refresh();
            }
        }

        return images;
    }

    public final void loadGameImages() {
        // If the load returned null, gameImages stays null and the next call tries again.
        if (gameImages == null) {
            gameImages = loadImages(getImagePath() + "res", true);

            try {
                // A failure here leaves smileImage null while gameImages stays loaded.
                smileImage = MultiME.createImage(getImagePath() + "smile", "bu");
            } catch (Exception e) {}
        }
    }

    private GameResources() {
        loadMusic();
        loadTexts();
        Startup.init();
    }

    public final void loadMenuImages() {
        if (menuImages == null) {
            menuImages = loadImagesByName(menuResourceNames, false);
        }
    }

    /**
     * Clears the slots before dropping the array; the next loadMenuImages reloads from resources.
     */
    public final void releaseMenuImages() {
        if (menuImages != null) {
            clearImages(menuImages);
        }

        menuImages = null;
    }

    public static Image getMenuImage(int i) {
        if (menuImages != null && i >= 0 && i < menuImages.length) {
            return menuImages[i];
        } else {
            return null;
        }
    }

    private static void clearImages(Image[] images) {
        for (int i = 0; i < images.length; i++) {
            images[i] = null;
        }
    }

    /**
     * Failures are swallowed, which leaves the player slot null.
     */
    private void loadMusic() {
        try {
            String[] audio = {
                "/musicMID/m.mid"
            };

            for (int i = 0; i < audio.length; i++) {
                InputStream d = MultiME.getResourceAsStream(getClass(), audio[i], "bu");
                musicPlayers[i] = Manager.createPlayer(d, "audio/midi");
                musicPlayers[i].realize();
            }
        } catch (Exception e) {}
    }

    public static void playMusicTrack(int i) {
        // Calls within 4000 ms of the last accepted one are ignored: accepted at 10000, a call at
        // 13999 is dropped and one at 14000 plays.
        if (System.currentTimeMillis() - lastMusicTime < 4000L) {
            return;
        }

        // Stamped before playback, so a call that then fails still opens a new four-second window.
        lastMusicTime = System.currentTimeMillis();

        try {
            for (int i1 = 0; i1 < musicPlayers.length; i1++) {
                try {
                    // Each stop has its own try block, so an empty or failing slot does not keep
                    // the others playing.
                    musicPlayers[i1].stop();
                } catch (Exception e) {}
            }

            musicPlayers[i].start();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Only the menu player is released; the players in musicPlayers are left as they are. If any
     * step throws, menuPlayer keeps its reference.
     */
    public static void stopMusic() {
        try {
            if (menuPlayer != null) {
                menuPlayer.stop();
                menuPlayer.deallocate();
                menuPlayer.close();
                menuPlayer = null;
            }
        } catch (Exception e) {}
    }

    public final void playMenuMusic() {
        try {
            InputStream t = MultiME.getResourceAsStream(getClass(), "/musicMID/music.mid", "bu");
            menuPlayer = Manager.createPlayer(t, "audio/midi");
            menuPlayer.realize();
            // Loop count 1 plays the track once.
            menuPlayer.setLoopCount(1);
            menuPlayer.start();
        } catch (Exception e) {}
    }

    /**
     * Restores the declared initial values in the same order, so the sprite indices again run from
     * 91 to 131. smileImage, the load counters and lastMusicTime keep their current values.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("bu");
        startOffset = 0;
        screenWidth = 176;
        screenHeight = 208;
        spriteCursor = 91;
        spriteIdleStart = spriteCursor++;
        spriteIdleEnd = spriteCursor++;
        spriteWalkStart = spriteCursor++;
        spriteWalkEnd = spriteCursor++;
        spriteAttackStart = spriteCursor++;
        spriteAttackEnd = spriteCursor++;
        spriteHurtStart = spriteCursor++;
        spriteHurtEnd = spriteCursor++;
        spriteDeathStart = spriteCursor++;
        spriteDeathEnd = spriteCursor++;
        spriteItemStart = spriteCursor++;
        spriteItemEnd = spriteCursor++;
        spriteHudStart = spriteCursor++;
        spriteHudEnd = spriteCursor++;
        spriteCursor++;
        spriteMenuStart = spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteMapStart = spriteCursor++;
        spriteMapEnd = spriteCursor++;
        spriteEffectStart = spriteCursor++;
        spriteEffectEnd = spriteCursor++;
        spriteBossStart = spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteCursor++;
        spriteTitleStart = spriteCursor++;
        spriteTitleEnd = spriteCursor++;
        gameImages = null;
        instance = null;
        menuImages = null;
        menuResourceNames = new String[] {
            "m",
            "s"
        };
        texts = null;
        fallbackTexts = new String[] {
            Lang.get(Lang.mainMenuEntry),
            "Новая игра",
            "Звук: Да",
            Lang.get(Lang.menuEntry),
            "Звук: Нет",
            "* " + Lang.get(Lang.starKeyLabel),
            "# " + Lang.get(Lang.hashKeyLabel),
            Lang.get(Lang.developerTitle) + ":",
            " ",
            "Bluefin Games",
            " ",
            "www.bluefin.example",
            " ",
            "(C) 2008",
            " ",
            Lang.get(Lang.firstCreditTitle) + ":",
            Lang.get(Lang.firstCreditName),
            " ",
            Lang.get(Lang.secondCreditTitle) + ":",
            Lang.get(Lang.secondCreditName),
            " ",
            "Геймдизайн:",
            "Иванов Пётр",
            " ",
            "Графика:",
            "Петров Сергей",
            "Сидоров Андрей",
            " ",
            "Музыка:",
            "Кузнецов Олег",
            " "
        };
        menuPlayer = null;
        musicPlayers = new Player[2];
    }

    /**
     * Zeroes or nulls every static field, including screen size and musicPlayers, rather than
     * restoring the initial values.
     */
    public static void staticSuperCleaningRoutine() {
        startOffset = 0;
        screenWidth = 0;
        screenHeight = 0;
        spriteCursor = 0;
        gameImages = null;
        smileImage = null;
        instance = null;
        menuImages = null;
        menuResourceNames = null;
        texts = null;
        fallbackTexts = null;
        loadTotal = 0;
        loadCount = 0;
        lastMusicTime = 0L;
        menuPlayer = null;
        musicPlayers = null;
    }
}
