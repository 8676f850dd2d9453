/*
 * Saves a skin record through GameStorage.saveSkin and checks that UiImages builds its images and
 * palette colours from it. It then checks that deleting the SKIN store and resetting UiImages
 * brings back the images read from the resources.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.imageio.ImageIO;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class SkinTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    /**
     * Encodes w by h RGB pixels, given row by row, as PNG bytes.
     */
    private static byte[] png(int[] pixels, int w, int h) throws Exception
    {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    @Test
    public void aStoredSkinFeedsTheUiImagesAndItsPaletteElseResVDoes() throws Exception
    {
        // Sixteen zero pixels make a black 4 by 4 tile.
        byte[] tile = png(new int[16], 4, 4);
        int[] palette = {0x010203, 0x040506, 0x070809, 0x0A0B0C, 0x0D0E0F, 0x101112};
        byte[] colors = png(palette, 6, 1);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        // Skin layout: the image count, then each image's byte length, then the bytes in the same
        // order. The last image is the palette strip.
        out.writeInt(2);
        out.writeInt(tile.length);
        out.writeInt(colors.length);
        out.write(tile);
        out.write(colors);
        assertTrue(GameStorage.saveSkin(baos.toByteArray()));
        try
        {
            new UiImages(true);
            assertEquals(2, UiImages.images.length);
            assertEquals(6, UiImages.paletteSize);
            // The mask drops the top byte so only RGB is compared. These asserts map palette slot
            // 0 to colorDark, slot 3 to colorAccent and slot 5 to colorAlert.
            assertEquals(0x010203, UiImages.colorDark & 0xFFFFFF);
            assertEquals(0x0A0B0C, UiImages.colorAccent & 0xFFFFFF);
            assertEquals(0x101112, UiImages.colorAlert & 0xFFFFFF);
            assertEquals(UiImages.colorAccent, UiImages.colorDefault);
        }
        finally
        {
            // Cleanup runs even when an assert fails, so later code does not load this skin.
            RecordStore.deleteRecordStore("SKIN");
            UiImages.staticClinitSuperClone();
        }
        new UiImages(true);
        // Without a skin, the resources supply 12 images and icon 12 exists.
        assertEquals(12, UiImages.images.length);
        assertNotNull(UiImages.iconImages[12]);
    }
}
