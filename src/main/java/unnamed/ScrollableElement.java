package unnamed;

/**
 * An ImageElement whose keyed image, when wider than the screen, is drawn shifted by scrollOffset.
 */
public class ScrollableElement extends ImageElement
{
    public int scrollOffset = 0;

    public ScrollableElement(final Widget cElement1, final String key, final int j, final int k, final boolean flag)
    {
        super(cElement1, key, j, k, flag);
        scrollable = true;
    }
}
