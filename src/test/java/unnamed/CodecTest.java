/*
 * Checks that Codec.encode escapes non-ASCII and reserved characters. It also checks that
 * UiImages.encodeText adds a width part only when paintCount exceeds keyPressCount. Both run in
 * the app that Emulator.start brings up once per JVM.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class CodecTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    @Test
    public void encodeTextAddsTheImageWidthOnlyWhenPaintsOutnumberKeyPresses()
    {
        // Codec.seed is lowered as image packs load, so after start it is below zero, and it is
        // expected at the end of the encoded text.
        assertTrue(Codec.seed < 0);
        GameScreen.keyPressCount = 0;
        // The counters are set to extremes so the outcome does not depend on paints or presses
        // left by other tests.
        GameScreen.paintCount = 1000000;
        assertEquals("a%20b24" + Codec.seed, UiImages.encodeText("a b", 5, 40));

        GameScreen.keyPressCount = 2000000;
        GameScreen.paintCount = 0;
        assertEquals("a%20b" + Codec.seed, UiImages.encodeText("a b", 5, 40));
    }

    @Test
    public void encodeKeepsOnlyUnreservedCharacters()
    {
        // Each Cyrillic letter becomes its two UTF-8 bytes; space, + and / are escaped, while -,
        // _, . and ~ stay as they are.
        assertEquals("%D0%9C%D0%B8%D1%80%20a-_.~%2B%2F", Codec.encode("Мир a-_.~+/"));
    }
}
