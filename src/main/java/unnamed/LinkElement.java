/*
 * A focusable text link whose visible content is one child widget, and which may chain to another
 * LinkElement through next. Focus changes travel down the next chain, so every part of a
 * multi-part link highlights together. Select-type commands pass the element to the Renderer.
 * Painting draws an optional highlight, an underline on the last row, then the child.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public final class LinkElement extends Widget
    implements Interactive
{

    public LinkElement(final Widget parentWidget, final String textIn)
    {
        super(parentWidget);
        child = null;
        url = null;
        next = null;
        hovered = false;
        child = null;
        next = null;
        text = textIn;
    }

    /**
     * Chained parts are built with the following part as next; the child is attached afterwards
     * through addChild.
     */
    public LinkElement(final Widget parentWidget, final LinkElement nextElement, final String textIn)
    {
        super(parentWidget);
        url = null;
        next = null;
        hovered = false;
        next = nextElement;
        text = textIn;
    }

    public final void onUpdate()
    {
    }

    public final boolean hasUrl()
    {
        return url != null;
    }

    public final String getTooltip()
    {
        return null;
    }

    public final String toString()
    {
        if (text == null)
            return "CLink is empty";
        return text;
    }

    public final int getKind()
    {
        return 1;
    }

    public final void paint(final Graphics g, final int x, final int y)
    {
        if (hovered)
            drawHover(g, x, y);

        g.setColor(UiImages.colorDefault);
        // The underline sits on the child's bottom row and runs from one pixel left of it to one
        // pixel past its width.
        g.drawLine(x - 1, (y + getHeight()) - 1, x + getWidth(), (y + getHeight()) - 1);
        child.paint(g, x, y);
    }

    public final void paintInRect(final Graphics g, final int x, final int y, final int top, final int bottom)
    {
        // Paints only when the whole link fits in the visible rows: top must be at most 0 and
        // bottom at least the height. A 12-pixel link with bottom 10 is therefore skipped.
        if (top > 0)
            return;

        if (bottom < getHeight())
            return;
        else
        {
            paint(g, x, y);
            return;
        }
    }

    private void drawHover(final Graphics g, final int x, final int y)
    {
        g.setColor(UiImages.colorDefault);
        g.fillRect(x - 1, y, getWidth() + 2, getHeight());
    }

    /**
     * A child must be set before this is called; only getWidth handles a null child.
     */
    public final int getHeight()
    {
        return child.getHeight();
    }

    public final int getWidth()
    {
        if (child == null)
            return 0;

        return child.getWidth();
    }

    /**
     * Index 0 returns the next link part, not the child that is drawn.
     */
    public final Widget getChild(final int index)
    {
        if (index == 0)
            return next;
        else
            return null;
    }

    /**
     * Replaces the single child instead of adding another.
     */
    public final void addChild(final Widget widget)
    {
        child = widget;
    }

    public final void removeChild(final Widget widget)
    {
    }

    private Widget child;
    private String text;
    public String url;
    public LinkElement next;
    private boolean hovered;

    static { multime.MultiME.classLoaded("dr"); }

    /**
     * Commands 5, 20 and 24 activate the link; every other command is ignored.
     */
    public final void onCommand(final Renderer renderer, final int command)
    {
        switch (command)
        {
        case 5 :
        case 20:
        case 24:
            renderer.handle(this);
            break;
        }
    }

    public final void onFocusGained()
    {
        hovered = true;
        // The recursion stops at the last part, whose next is null.
        if (next != null)
            next.onFocusGained();

    }

    public final void onFocusLost()
    {
        hovered = false;
        if (next != null)
            next.onFocusLost();
    }

    public final void release()
    {
    }

    public static void staticClinitSuperClone()
    {
        multime.MultiME.classLoaded("dr");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
