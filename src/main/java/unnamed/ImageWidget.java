/*
 * Draws one picture in a widget tree from one of three sources: numbered server pictures above
 * 2000 through GameStorage's image cache, keyed pictures through Renderer, and other numbers as
 * GameResources sprites. A server picture that is not yet ready shows as a white box with an
 * eight-frame animation. The widget is a leaf with no children.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.GameApp;
import multime.MultiME;

public class ImageWidget extends Widget
{

    public int imageId;		
    public CacheEntry cacheEntry;	
    private String imageKey=null;			
    private int height;			
    public int width;		
    public String caption;		
    private boolean released;		
    public String hint=null; 		
    public boolean shiftIfWide = false;	

    static
    {
        MultiME.classLoaded("cf");
    }
    
    public ImageWidget(Widget parentWidget, int picIdxIn, int widthIn, int heightIn)
    {
        super(parentWidget);
        imageId = picIdxIn;
        width = widthIn;
        height = heightIn;
        // Pictures over 100000 square pixels start marked released: 400 by 300 is 120000 and is,
        // 240 by 320 is 76800 and is not.
        if (width * height > 100000)
            released = true;
        else
            released = false;
    }

    public ImageWidget(Widget parentWidget, String key, int widthIn, int heightIn, boolean releasedIn)
    {
        super(parentWidget);
        imageKey = key;
        imageId = -1;
        width = widthIn;
        height = heightIn;
        released = releasedIn;
    }

    public final void setImage(int picIdxIn)
    {
        // Only the height follows the new image; the width stays as it was.
        imageId = picIdxIn;
        Image image = UiImages.getImageByIndex(picIdxIn);
        if (image != null)
            height = image.getHeight();
    }

    public final void paint(Graphics g, int x, int y)
    {
        // On the first paint of a server picture, a placeholder result means it is loading, so the
        // shared cache entry is held and seen once it turns ready; a real image is wrapped in an
        // entry of state 4.
        if ((cacheEntry == null) && (imageId > 2000))
        {
            Image img = GameStorage.getImage("" + imageId);
            if (img == GameStorage.placeholderEntry.image)
                cacheEntry = (CacheEntry)GameStorage.imageCache.get("" + imageId);
            else
                if (img != null)
                    cacheEntry = new CacheEntry(img, 4);
        }
        // Requests the image again while the held entry still carries the placeholder, or after
        // its RMS read failed (state 0), which getImage answers with a new download.
        if ((imageId > 2000) && (cacheEntry != null) && ((cacheEntry.image == GameStorage.placeholderEntry.image) || (cacheEntry.state == 0)))
        {
            cacheEntry.image = GameStorage.getImage("" + imageId);
        }
        if (cacheEntry != null)
        {
            if (cacheEntry.state == 4)
            {
                g.drawImage(cacheEntry.image, x, y, Graphics.TOP | Graphics.LEFT);
                return;
            }
            // Boxes under 24 pixels on either side draw nothing while loading.
            if ((width>=24) && (height>=24)){
                g.setColor(0xFFFFFF);
                g.fillRect(x, y, width-1,height-1);
                // The frame advances every 110 ms and cycles through 8: at 1000 ms, 1000/110 is 9,
                // and 9 mod 8 gives frame 1.
                int frame = (int)((System.currentTimeMillis() / 110) % 8);
                g.drawImage(GameResources.getInstance().getImage(GameResources.spriteTitleEnd+frame,0), x, y, Graphics.TOP | Graphics.LEFT);
            }
            return;
        }
        if (imageKey != null)
        {
            // With shiftIfWide, a picture wider than the canvas less 10 pixels starts at 10 minus
            // scrollOffset.
            if ((shiftIfWide) && (width > GameApp.m_Canvas.getWidth() - 10))
                x = 10 - ((Component)this).scrollOffset;
            Renderer.drawImageByKey(g, imageKey, x, y, width, height, Graphics.TOP | Graphics.LEFT);
        }
        else // обычный рисовальщик спрайтов
            GameResources.getInstance().drawSprite(g, imageId, x, y, width, height, Graphics.TOP | Graphics.LEFT);
    }
    /**
     * Paints from the left edge at full width, cut to the band between top and bottom.
     */
    public void paintInRect(Graphics g, int x, int y, int top, int bottom)
    {
        paintClipped(g, x, y, 0, width, top, bottom);
    }

    public final void paintClipped(Graphics g, int x, int y, int left, int boxWidth, int top, int bottom)
    {
        int cH = g.getClipHeight();
        int cW = g.getClipWidth();
        int cX = g.getClipX();
        int cY = g.getClipY();
        // The clip is replaced for this call and restored after, so later drawing is not clipped.
        // Content is drawn left pixels left of and top pixels above the given origin.
        g.setClip(x, y, boxWidth, bottom - top);
        paint(g, x - left, y - top);
        g.setClip(cX, cY, cW, cH);
    }

    /**
     * A leaf: there are no children, and setChild and removeChild ignore their argument.
     */
    public final Widget getChild(int index)
    {
        return null;
    }

    public final void setChild(Widget widget){}

    public final void removeChild(Widget widget){}

    public final int getHeight()
    {
        return height;
    }

    public final int getWidth()
    {
        return width;
    }

    public void setWidth(int widthIn)
    {
        width = widthIn;
    }

    public final void release() 
    {
        // A keyed picture is released through Renderer; the sprite path has nothing to free here.
        released = true;
        if ((released) && (imageKey!= null))
            Renderer.releaseImage(imageKey);
    }

    public String toString()
    {
        // imageId 0 counts as empty.
        if (imageId == 0)
            return "CImage is empty";
        else
            return "img " + imageId;
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("cf");
    }


    public static void staticSuperCleaningRoutine()
    {
    }

}
