package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One picture of GameStorage.imageCache; state as GameStorage.getImage lists the states.
 */
public class CacheEntry
{
    public String key = null;
    public int state = 0;
    public long timestamp = 0;
    public Image image = null;

    public CacheEntry()
    {
    }

    /** The placeholder: a blank w x h image. */
    public CacheEntry(int w, int h)
    {
        image = Image.createImage(w, h);
    }

    public CacheEntry(Image img, int stateIn)
    {
        image = img;
        state = stateIn;
    }
}
