/*
 * A static hook lets loading code repaint whichever LoadingScreen was built last without holding a
 * reference to it. refresh uses serviceRepaints to force the paint to happen at once.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shown while images load: a bar of GameResources.getLoadCount() out of getLoadTotal().
 */
public final class LoadingScreen extends Canvas
{
    private static LoadingScreen shown = null;

    public LoadingScreen()
    {
        shown = this;
    }

    public static void refresh()
    {
        if (shown != null)
        {
            shown.repaint();
            shown.serviceRepaints();
        }
    }

    protected void paint(Graphics g)
    {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0);
        g.fillRect(0, 0, w, h);
        g.setColor(0xFFFFFF);
        // The bar spans x 10 to w-11, and the fill is that width scaled by count/total. For
        // example, with w=176 and 3 of 6 loaded, the fill is 155*3/6 = 77 pixels. The total check
        // avoids dividing by zero before loading starts.
        g.drawRect(10, h / 2 - 5, w - 21, 10);
        if (GameResources.getLoadTotal() > 0)
            g.fillRect(10, h / 2 - 5, (w - 21) * GameResources.getLoadCount() / GameResources.getLoadTotal(), 10);
    }
}
