/*
 * Draws one image, chosen either by a numeric ID or by a string key. IDs above 2000 are fetched
 * through GameStorage's image cache, and an animated loading sprite shows until they are ready. A
 * key is drawn through Renderer, and any other ID is drawn as a GameResources sprite. paintClipped
 * and paintInRect wrap paint in a temporary clip and restore the previous one afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import multime.MultiME;

public class ImageElement extends Widget
{

    public ImageElement(final Widget parentWidget, final int id, final int widthIn, final int heightIn)
    {
        super(parentWidget);
        imageKey = null;
        tooltip = null;
        scrollable = false;
        imageId = id;
        width = widthIn;
        height = heightIn;

        // The element is marked released when its area exceeds 100000 pixels; for example, 400 by
        // 300 gives 120000 and sets it.
        if (width * height > 100000)
            released = true;
        else
            released = false;
    }

    public ImageElement(final Widget parentWidget, final String key, final int widthIn, final int heightIn, final boolean releasedIn)
    {
        super(parentWidget);
        imageKey = null;
        tooltip = null;
        scrollable = false;
        imageKey = key;
        imageId = -1;
        width = widthIn;
        height = heightIn;
        released = releasedIn;
    }

    public final void setImageId(final int id)
    {
        imageId = id;

        // The height follows the image found for the new ID, and the width stays as it was.
        final Image img = UiImages.getImageByIndex(id);

        if (img != null)
            height = img.getHeight();
    }

    public final void paint(final Graphics g, final int x, final int y)
    {
        // IDs above 2000 are treated as server images and loaded by their decimal string, which
        // getImage downloads as a numeric key. Keeping the shared cache entry lets a later
        // cacheImage show up here.
        if (cachedImage == null && imageId > 2000)
        {
            final Image img = GameStorage.getImage("" + imageId);

            if (img == GameStorage.placeholderEntry.image)
                cachedImage = (CacheEntry)GameStorage.imageCache.get("" + imageId);
            else
            if (img != null)
                cachedImage = new CacheEntry(img, 4);
        }

        // Polls getImage again on each paint while the placeholder is shown, or after the RMS read
        // failed (state 0), which getImage answers with a new download.
        if (imageId > 2000 && cachedImage != null && (cachedImage.image == GameStorage.placeholderEntry.image || cachedImage.state == 0))
            cachedImage.image = GameStorage.getImage("" + imageId);

        // State 4 draws the loaded image. Any other state draws a white box with a loading frame,
        // or nothing when either side is under 24 pixels.
        if (cachedImage != null)
            if (cachedImage.state == 4)
                g.drawImage(cachedImage.image, x, y, Graphics.TOP | Graphics.LEFT);
            else
            if (width >= 24 && height >= 24)
            {
                g.setColor(0xffffff);
                g.fillRect(x, y, width - 1, height - 1);
                // The frame advances every 110 ms through 8 sprites, so one loop takes 880 ms.
                final int frame = (int)((System.currentTimeMillis() / 110L) % 8L);

                GameResources.getInstance();

                g.drawImage(GameResources.getImage(GameResources.spriteTitleEnd + frame, 0), x, y, Graphics.TOP | Graphics.LEFT);
            }
            else;
        else
        if (imageKey != null)
        {
            int drawX = x;
            // The offset is read through a ScrollableElement cast, so scrollable must only be set
            // on that type. A wide image then starts 10 pixels in, shifted left by the scroll
            // offset.
            if (scrollable && width > game.GameApp.m_Canvas.getWidth() - 10)
                drawX = 10 - ((ScrollableElement)this).scrollOffset;

            Renderer.drawImageByKey(g, imageKey, drawX, y, width, height, Graphics.TOP | Graphics.LEFT);
        }
        else
            GameResources.getInstance().drawSprite(g, imageId, x, y, width, height, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The clip runs from row top to row bottom. For example, top=10 and bottom=50 gives a 40-pixel-high
     * clip with the image drawn 10 pixels higher.
     */
    public void paintInRect(final Graphics g, final int x, final int y, final int top, final int bottom)
    {
        paintClipped(g, x, y, 0, width, top, bottom);
    }

    public final void paintClipped(final Graphics g, final int x, final int y, final int left, final int boxWidth, final int top, final int bottom)
    {
        final int clipHeight = g.getClipHeight();
        final int clipWidth = g.getClipWidth();
        final int clipX = g.getClipX();
        final int clipY = g.getClipY();

        // The clip is the box itself, and paint is shifted left by left and up by top, so only
        // that window of the image shows.
        g.setClip(x, y, boxWidth, bottom - top);
        paint(g, x - left, y - top);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final int getHeight()
    {
        return height;
    }

    public final int getWidth()
    {
        return width;
    }

    public void setWidth(final int widthIn)
    {
        width = widthIn;
    }

    public String toString()
    {
        if (imageId == 0)
            return "CImage is empty";

        return "img " + imageId;
    }

    public final Widget getChild(final int index)
    {
        return null;
    }

    public final void addChild(final Widget widget)
    {
    }

    public final void removeChild(final Widget widget)
    {
    }

    public String tooltip;
    public boolean scrollable;
    public int imageId;
    private String imageKey;
    /**
     * While loading, this is the entry shared with GameStorage's cache, so state changes made
     * there appear on later paints.
     */
    public CacheEntry cachedImage;
    public int width;
    private int height;
    private boolean released;
    public String altText;

    static { multime.MultiME.classLoaded("dq"); }

    /**
     * For a key image, releasing also frees it through Renderer; for an ID image it only sets the
     * flag.
     */
    public final void release()
    {
        released = true;
        if (released && imageKey != null)
            Renderer.releaseImage(imageKey);
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("dq");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
