package unnamed;

/**
 * An ImageWidget whose picture, when wider than the screen, is drawn shifted by scrollOffset.
 */
public class Component extends ImageWidget
{
    public int scrollOffset = 0;

    public Component(Widget parentWidget, String key, int widthIn, int heightIn, boolean releasedIn)
    {
        super(parentWidget, key, widthIn, heightIn, releasedIn);
        shiftIfWide = true;
    }
}
