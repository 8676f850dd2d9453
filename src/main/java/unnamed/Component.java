package unnamed;

/**
 * An ImageWidget whose label, when wider than the screen, is drawn shifted by labelOffset.
 */
public class Component extends ImageWidget
{
    public int labelOffset = 0;

    public Component(Widget parentWidget, String text, int widthIn, int heightIn, boolean releasedIn)
    {
        super(parentWidget, text, widthIn, heightIn, releasedIn);
        shiftIfWide = true;
    }
}
