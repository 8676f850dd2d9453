package unnamed;

/**
 * An ImageElement whose keyed image, when wider than the screen, is drawn shifted by scrollOffset.
 */
public class ScrollableElement extends ImageElement
{
    public int scrollOffset = 0;

    public ScrollableElement(final Widget parentWidget, final String key, final int widthIn, final int heightIn, final boolean releasedIn)
    {
        super(parentWidget, key, widthIn, heightIn, releasedIn);
        scrollable = true;
    }
}
