package multime;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Stand-in for the multime framework's display: passes on to the MIDlet's own Display.
 */
public final class FakeDisplay
{
    private final Display display;

    private FakeDisplay(Display display)
    {
        this.display = display;
    }

    public static FakeDisplay getDisplay(FakeMIDlet midlet)
    {
        return new FakeDisplay(Display.getDisplay(midlet));
    }

    public void setCurrent(Displayable d)
    {
        display.setCurrent(d);
    }
}
