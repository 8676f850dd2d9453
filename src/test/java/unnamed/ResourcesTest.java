/*
 * Checks GameResources and UiImages in the loaded game: which image each id range returns, how
 * drawSprite cuts cells from the smile atlas, where drawTiledBar ends, how music starts and
 * throttles, and how menu images and texts load. It also checks that clearing the statics and
 * rerunning the static setup gives the same ids. Tests that swap a static image put the old one
 * back in finally, since every test shares the one running app.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import game.GameApp;

public class ResourcesTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    private static int pixel(Image img, int x, int y)
    {
        // A 1x1 area with scanlength 1 reads one pixel, and the alpha byte is masked off so
        // results compare with plain RGB values.
        int[] rgb = new int[1];
        img.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** An image whose rows from y on are filled with colors[y]. */
    private static Image stripes(int w, int[] colors, int rowsEach)
    {
        // Each color gets rowsEach rows, so the height is colors.length*rowsEach; for example, 10
        // colors of 1 row each give a 10-row image.
        Image img = Image.createImage(w, colors.length * rowsEach);
        Graphics g = img.getGraphics();
        for (int i = 0; i < colors.length; i++)
        {
            g.setColor(colors[i]);
            g.fillRect(0, i * rowsEach, w, rowsEach);
        }
        return img;
    }

    @Test
    public void picturesByIdComeFromTheirRanges()
    {
        // The asserts give an offset per range: 5 gives gameImages[4] and 503 gives images[3], 500
        // falls between ranges and gives null, 1046 gives the smile atlas, and 2001 gives the
        // picture GameStorage holds under "2001".
        assertSame(GameResources.gameImages[4], GameResources.getImage(5, 0));
        assertNull(GameResources.getImage(500, 0));
        assertSame(UiImages.images[3], GameResources.getImage(503, 0));
        assertSame(GameResources.smileImage, GameResources.getImage(1046, 0));
        assertSame(GameStorage.getImage("2001"), GameResources.getImage(2001, 0));

        // For getImageByIndex, 333..345 map to iconImages 0..12 and 11 to images[11], while 12 and
        // 600 fall back to images[0].
        assertSame(UiImages.iconImages[0], UiImages.getImageByIndex(333));
        assertSame(UiImages.iconImages[12], UiImages.getImageByIndex(345));
        assertSame(UiImages.images[11], UiImages.getImageByIndex(11));
        assertSame(UiImages.images[0], UiImages.getImageByIndex(12));
        assertSame(UiImages.images[0], UiImages.getImageByIndex(600));
        assertSame(GameResources.smileImage, UiImages.getImageByIndex(1000));
    }

    @Test
    public void drawSpriteDrawsWholeSmileCellsOnly()
    {
        // The atlas is 4 cells across and 12 down, each 10x10, and cell k gets color k+1, so a
        // pixel's color names the cell drawn. For example, id 1006 should draw cell 6, which has
        // color 7.
        Image atlas = Image.createImage(40, 120);
        Graphics a = atlas.getGraphics();
        for (int cell = 0; cell < 48; cell++)
        {
            // Colors 1..48 are all distinct and never white, so a white pixel means nothing was
            // drawn there.
            a.setColor(cell + 1);
            a.fillRect(cell % 4 * 10, cell / 4 * 10, 10, 10);
        }
        Image saved = GameResources.smileImage;
        GameResources.smileImage = atlas;
        try
        {
            Image target = Image.createImage(30, 30);
            Graphics g = target.getGraphics();
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 30, 30);
            GameResources.getInstance().drawSprite(g, 1006, 5, 5, 10, 10, 20);
            // (5,5) and (14,14) are the cell's corners, and (15,5) just right of it stays white,
            // so exactly one 10x10 cell is copied.
            assertEquals(7, pixel(target, 5, 5));
            assertEquals(7, pixel(target, 14, 14));
            assertEquals(0xFFFFFF, pixel(target, 15, 5));
            // The clip is expected back to the full 30-pixel target after the call.
            assertEquals(0, g.getClipX());
            assertEquals(30, g.getClipWidth());

            // 1047 lies past the last cell, 46, and 1003 at (25,20) would reach past the 30-pixel
            // edge. Neither changes a pixel, so only whole cells inside the target are drawn.
            GameResources.getInstance().drawSprite(g, 1047, 5, 5, 10, 10, 20);
            GameResources.getInstance().drawSprite(g, 1003, 25, 20, 10, 10, 20);
            assertEquals(7, pixel(target, 5, 5));
            assertEquals(0xFFFFFF, pixel(target, 25, 20));

            // The last cell, 46, draws its color, 47.
            GameResources.getInstance().drawSprite(g, 1046, 20, 20, 10, 10, 20);
            assertEquals(47, pixel(target, 20, 20));
        }
        finally
        {
            GameResources.smileImage = saved;
        }
    }

    @Test
    public void theTiledBarEndsFlushWithItsBottom()
    {
        Image saved = UiImages.images[11];
        // The strip is 10 rows: a red top row, eight blue rows and a green bottom row.
        UiImages.images[11] = stripes(4, new int[] {0xFF0000, 0x0000FF, 0x0000FF, 0x0000FF, 0x0000FF, 0x0000FF, 0x0000FF, 0x0000FF, 0x0000FF, 0x00FF00}, 1);
        try
        {
            Image target = Image.createImage(4, 30);
            Graphics g = target.getGraphics();
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 4, 30);
            // For a height of 25, the asserts expect red at rows 10 and 15, blue at 20 and green
            // at 24, with row 25 left white. So the bar's last row is the strip's green row at
            // y+h-1, and nothing is drawn below it.
            UiImages.drawTiledBar(g, 0, 0, 4, 25);
            assertEquals(0xFF0000, pixel(target, 0, 10));
            assertEquals(0xFF0000, pixel(target, 0, 15));
            assertEquals(0x0000FF, pixel(target, 0, 20));
            assertEquals(0x00FF00, pixel(target, 0, 24));
            assertEquals(0xFFFFFF, pixel(target, 0, 25));
        }
        finally
        {
            UiImages.images[11] = saved;
        }
    }

    private static Object field(String name) throws Exception
    {
        // Reads a private static field of GameResources by name through reflection.
        Field f = GameResources.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void musicStartsTrackZeroAndDropsRequestsWithinFourSeconds() throws Exception
    {
        // lastMusicTime is zeroed so the first request falls outside the four-second window,
        // whatever ran before.
        GameResources.lastMusicTime = 0L;
        GameResources.playMusicTrack(0);
        Player track = ((Player[])field("musicPlayers"))[0];
        assertEquals(Player.STARTED, track.getState());
        long accepted = GameResources.lastMusicTime;
        // Stopping leaves the player PREFETCHED, and a second request within four seconds must
        // neither start it nor move lastMusicTime.
        track.stop();
        GameResources.playMusicTrack(0);
        assertEquals(accepted, GameResources.lastMusicTime);
        assertEquals(Player.PREFETCHED, track.getState());

        GameResources.getInstance().playMenuMusic();
        assertEquals(Player.STARTED, ((Player)field("menuPlayer")).getState());
        // stopMusic is expected to clear menuPlayer, not only to stop it.
        GameResources.stopMusic();
        assertNull(field("menuPlayer"));
    }

    @Test
    public void menuImagesLoadAndRelease()
    {
        // Two menu images, 0 and 1, are expected. Indexes out of range give null rather than
        // throwing, and release clears the images again.
        GameResources.getInstance().loadMenuImages();
        assertNotNull(GameResources.getMenuImage(0));
        assertNotNull(GameResources.getMenuImage(1));
        assertNull(GameResources.getMenuImage(2));
        assertNull(GameResources.getMenuImage(-1));
        GameResources.getInstance().releaseMenuImages();
        assertNull(GameResources.getMenuImage(0));
    }

    @Test
    public void subTextsCopiesTheRangeAsked()
    {
        // subTexts(21, 2) returns the two strings starting at index 21.
        assertArrayEquals(new String[] {"Геймдизайн:", "Иванов Пётр"}, GameResources.subTexts(21, 2));
    }

    @Test
    public void theStaticsResetLeavesGameResourcesWorkingWithTheSameIds() throws Exception
    {
        // Another screen is made current first, so hideNotify cancels GameScreen's timer and no
        // tick or paint touches the statics while they are cleared.
        Emulator.show(new Form("reset"));
        try
        {
            // After clearing, screenWidth is expected to be zero, and staticClinitSuperClone
            // followed by loadGameImages must rebuild everything.
            GameResources.staticSuperCleaningRoutine();
            assertEquals(0, GameResources.screenWidth);
            GameResources.staticClinitSuperClone();
            GameResources.getInstance().loadGameImages();
        }
        finally
        {
            // The canvas is shown again even if the reset throws, so later tests find m_Canvas
            // current.
            Emulator.show(GameApp.m_Canvas);
        }
        // The sprite range bounds must match their values from before the reset; GameApp's title
        // image relies on spriteTitleStart.
        assertEquals(91, GameResources.spriteIdleStart);
        assertEquals(104, GameResources.spriteHudEnd);
        assertEquals(106, GameResources.spriteMenuStart);
        assertEquals(112, GameResources.spriteMapStart);
        assertEquals(116, GameResources.spriteBossStart);
        assertEquals(130, GameResources.spriteTitleStart);
        assertEquals(131, GameResources.spriteTitleEnd);
        assertEquals(176, GameResources.screenWidth);
        // An id past spriteTitleEnd still resolves after reloading, and the texts come back as
        // well.
        assertNotNull(GameResources.getImage(GameResources.spriteTitleEnd + 7, 0));
        assertEquals("Новая игра", GameResources.subTexts(1, 1)[0]);
    }
}
