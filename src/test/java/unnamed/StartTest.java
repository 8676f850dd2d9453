/*
 * Checks the state the emulator reaches after startup: the main page's child 3 is a text input,
 * all 138 game images are loaded, and the text table returns the expected first entries.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import game.GameApp;

public class StartTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    @Test
    public void reachesTheMainPageWithTheImagesAndTexts()
    {
        assertTrue(GameApp.m_Canvas.page.getChild(3) instanceof TextInputWidget);
        assertEquals(138, GameResources.gameImages.length);
        for (int i = 0; i < 138; i++)
            assertNotNull(GameResources.gameImages[i]);
        assertEquals("Новая игра", GameResources.subTexts(1, 1)[0]);
        // Text group 60 starts with a single space, not an empty string.
        assertEquals(" ", GameResources.subTexts(60, 1)[0]);
    }
}
