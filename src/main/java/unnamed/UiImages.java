/*
 * Holds the UI image set, a set of 13 loaded icons and a six-colour palette shared as static
 * fields. The constructor fills images either from skin bytes kept by GameStorage or from the
 * bundled "resV" set. It then takes the palette from the set's last image if that image is one
 * pixel tall, and loads the icons. getImageByIndex maps indices to the UI set, the icons or the
 * smiley image, and falls back to images[0] past the end. drawTiledBar repeats one UI image down a
 * clipped bar.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

// UI图片缓存类
public final class UiImages {

    static {
        MultiME.classLoaded("bv");
    }

    /**
     * Default palette, replaced by loadPalette when the image set carries one.
     */
    public static int colorDark = 5934338;
    public static int colorMid = 16225309;
    public static int colorLight = 7829367;
    public static int colorAccent = 11491840;
    public static int colorText = 4079166;
    public static int colorAlert = 16711680;
    public static int colorDefault = 0;

    public static Image[] images = null;
    public static Image[] iconImages = null;
    public static int paletteSize = 0;

    /**
     * With fromStore, images come from data stored by GameStorage. Null data, a failed parse or an
     * exception falls back to new UiImages(false), which loads the "resV" resource and the icons
     * itself.
     */
    public UiImages(boolean fromStore) {
        if (fromStore) {
            try {
                byte[] ui = GameStorage.loadSkin();

                if (ui != null) {
                    ByteArrayInputStream bin = new ByteArrayInputStream(ui);
                    DataInputStream din = new DataInputStream(bin);
                    images = GameResources.getInstance().readImages(din, false);
                    bin.close();
                    if (images == null) {
                        // The nested constructor fills the static fields itself; the object it
                        // creates is discarded.
                        new UiImages(false);
                        return;
                    }
                } else {
                    new UiImages(false);
                    return;
                }

                loadPalette();
            } catch (Exception e) {
                new UiImages(false);
            }

        } else {
            images = GameResources.getInstance().loadImages(GameResources.getImagePath() + "resV", false);
        }

        loadPalette();

        try {
            // One slot for each index from 333 to 353 that getImageByIndex maps here.
            iconImages = new Image[21];

            // Loads i0.png to i12.png, so slots 13 to 20 stay null. The first failure stops the
            // remaining loads.
            for (int i = 0; i <= 12; i++) {
                iconImages[i] = MultiME.createImage(GameResources.getImagePath() + "i" + i + ".png", "bv");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loadPalette() {
        // Requires a non-empty images array. A missing last image, or one taller than one row,
        // leaves the current colours unchanged.
        Image img = images[images.length - 1];

        // 最后一张高度为1的图片是调色板
        if (img != null && img.getHeight() == 1) {
            // Equals the palette width, e.g. an 8 by 1 image gives 8, of which the first six
            // pixels are used.
            paletteSize = img.getHeight() * img.getWidth();
            int rgb[] = new int[img.getHeight() * img.getWidth()];
            int scanlen = img.getWidth();

            try {
                img.getRGB(rgb, 0, scanlen, 0, 0, img.getWidth(), img.getHeight());
                // getRGB returns ARGB values, so the alpha byte is kept in each colour. An image
                // narrower than six pixels throws partway through, leaving the earlier colours
                // already replaced.
                colorDark = rgb[0];
                colorMid = rgb[1];
                colorLight = rgb[2];
                colorAccent = rgb[3];
                colorText = rgb[4];
                colorAlert = rgb[5];
                colorDefault = colorAccent;
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * Prints the paint and key-press counters to MultiME.out. When there have been more paints
     * than key presses, it appends the width of image k + h. It then appends Codec.seed XOR
     * Renderer.hashTable[|k - h| % 32]; for example, k = 3 and h = 7 use entry 4. Finally it
     * passes the result to Codec.encode.
     */
    public static String encodeText(String s, int k, int h) {
        MultiME.out.println("paint cnt = " + GameScreen.paintCount + "  " + "keypress" + "=" + GameScreen.keyPressCount);

        if (GameScreen.paintCount > GameScreen.keyPressCount) {
            s = GameResources.appendImageWidth(s, k + h);
        }

        s = s + (Codec.seed ^ Renderer.hashTable[Math.abs(k - h) % 32]);
        return Codec.encode(s);
    }

    /**
     * Examples: 505 returns images[5], 340 returns iconImages[7], and any index past the end of
     * images returns images[0]. GameResources.getImage subtracts 500 before calling, so its
     * indices 833 to 853 reach the icons.
     */
    public static Image getImageByIndex(int i) {
        if (i >= 500) {
            if (i >= 1000) {
                GameResources.getInstance();
                return GameResources.smileImage;
            }

            if (i - 500 >= images.length) {
                return images[0];
            }

            return images[i - 500];
        }

        if (i >= 333 && i <= 353) {
            return iconImages[i - 333];
        }

        if (i >= images.length) {
            return images[0];
        }

        return images[i];
    }

    /**
     * Tiles images[11] down the bar. The last tile is pulled up to end flush with the bottom: h =
     * 25 with a 10-pixel tile draws at y, y + 10 and y + 15.
     */
    public static void drawTiledBar(Graphics g, int x, int y, int w, int h) {
        Image image = images[11];
        int imageHeight = image.getHeight();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipHeight = g.getClipHeight();
        int clipWidth = g.getClipWidth();
        // Confines the tiles to the bar; the caller's clip is restored after the loop.
        g.setClip(x, y, w, h);

        for (int ty = y; ty < y + h; ty += imageHeight) {
            // A bar shorter than a tile draws one tile starting above y: with h = 6 and a 10-pixel
            // tile it draws at y - 4, and the clip shows only 6 rows.
            if (ty + imageHeight > y + h) {
                ty = y + h - imageHeight;
            }

            g.drawImage(image, x, ty, Graphics.TOP | Graphics.LEFT);
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * Restores the default colours only; images and icons are left loaded.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("bv");
        colorDark = 5934338;
        colorMid = 16225309;
        colorLight = 7829367;
        colorAccent = 11491840;
        colorText = 4079166;
        colorAlert = 16711680;
        colorDefault = 0;
    }

    public static void staticSuperCleaningRoutine() {
        colorDark = 0;
        colorMid = 0;
        colorLight = 0;
        colorAccent = 0;
        colorText = 0;
        colorAlert = 0;
        colorDefault = 0;
        images = null;
        iconImages = null;
        paletteSize = 0;
    }
}
