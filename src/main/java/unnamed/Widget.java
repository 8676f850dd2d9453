package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of everything a page shows. paintInRect gets how much of the widget is in view: top is how
 * many of its rows lie above the view, bottom the row where the view ends.
 */
public abstract class Widget
{
    private Widget parent = null;

    public Widget(Widget parentWidget)
    {
        parent = parentWidget;
    }

    public Widget getTarget()
    {
        return parent;
    }

    public abstract void paint(Graphics g, int x, int y);

    public abstract void paintInRect(Graphics g, int x, int y, int top, int bottom);

    public abstract int getWidth();

    public abstract int getHeight();
}
