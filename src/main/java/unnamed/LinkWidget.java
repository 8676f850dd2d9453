/*
 * A focusable, underlined link that paints a single child widget set through setChild and passes
 * activation events to the Renderer. Links chain through nextLink, so a link's focus changes and
 * getChild(0) reach the next link; the chain is walked recursively and must end in null. Painting
 * and height need the child set first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import multime.MultiME;

public final class LinkWidget extends Widget implements Selectable
{    
    static
    {
        MultiME.classLoaded("cg");
    }

    private Widget child=null;	
    private String text=null;
    public String url=null;		
    public LinkWidget nextLink=null;
    private boolean highlighted=false;
    
    public LinkWidget(Widget parentWidget, String textIn)
    {
        super(parentWidget);
        child = null;
        nextLink = null;
        text = textIn;
    }

    public LinkWidget(Widget parentWidget, LinkWidget link, String textIn)
    {
        super(parentWidget);
        nextLink = link;
        text = textIn;
    }

    public final void tick(){}

    public final boolean hasUrl()
    {
        return url != null;
    }

    public final String getLabel()
    {
        return null;
    }

    public final String toString()
    {
        if (text == null)
            return "CLink is empty";
        else
            return text;
    }

    public final int getKind()
    {
        return 1;
    }

    public final void paint(Graphics g, int x, int y)
    {
        // The highlight fill comes first, so the underline and child draw over it; the underline
        // lies on the bottom row of the child's height, starting one pixel left of x.
        if (highlighted)
            paintHighlight(g, x, y);
        g.setColor(UiImages.colorDefault);
        g.drawLine(x - 1, y + getHeight() - 1, x + getWidth(), y + getHeight() - 1);
        child.paint(g, x, y);
    }

    public final void paintInRect(Graphics g, int x, int y, int top, int bottom)
    {
        // Draws only when top is zero or less and bottom covers the whole link.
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

    private void paintHighlight(Graphics g, int x, int y)
    {
        g.setColor(UiImages.colorDefault);
        g.fillRect(x - 1, y, getWidth() + 2, getHeight());
    }

    public final int getHeight()
    {
        return child.getHeight(); 
    }

    public final int getWidth()
    {
        if (child == null)
            return 0;
        else
            return child.getWidth();
    }

    public final Widget getChild(int index)
    {
        // Index 0 gives the next link in the chain, not the painted child.
        if (index == 0)
            return nextLink;
        else
            return null;
    }

    public final void setChild(Widget widget)
    {
        child = widget;
    }

    public final void removeChild(Widget widget){}

    public final void onEvent(Renderer renderer, int event)
    {
        // Events 5, 24 and 20 pass this link to renderer.handle; all others are ignored.
        switch (event)
        {
        case 5:
        case 24:
        case 20:
            renderer.handle(this);
            break;
        }
    }

    public final void focusGained()
    {
        // Recursion along nextLink highlights the rest of the chain, so the chain must not loop
        // back on itself.
        highlighted = true;
        if (nextLink != null)
            nextLink.focusGained();
    }

    public final void focusLost()
    {
        highlighted = false;
        if (nextLink != null)
            nextLink.focusLost();
    }

    public final void release()
    {
    }

    public static void staticClinitSuperClone()
    {
        MultiME.classLoaded("cg");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
