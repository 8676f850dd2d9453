/*
 * Keeps its widgets in a Vector, with per-child positions recomputed on each addChild. It paints
 * the children that fall within the screen height after scrollY is subtracted, and moves focus and
 * scroll with game actions. A page can be opened over the current one for a TextInputWidget;
 * choosing a link there returns to the previous page and inserts the link's text. The static queue
 * runs ImageLoaders one at a time on a single thread, which exits when the queue empties and is
 * restarted by the next load.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.GameApp;

/**
 * A page: its widgets laid out left to right, wrapping at the screen's width, with focus moving over
 * the Selectable ones. Also the loader thread for server pictures.
 */
public class Renderer extends Widget
{
    public static long lastInputTime = 0L;
    public static int imageOffset = 0;
    public static int[] hashTable = new int[32];

    /**
     * Both loadQueue and loadThread are guarded by loadQueue's monitor, so queuing a loader and
     * the thread's exit check cannot interleave.
     */
    private static Vector loadQueue = new Vector();
    private static Thread loadThread = null;

    private Vector children = new Vector();
    /**
     * posX and posY hold one entry per child, indexed like children and rebuilt by layout.
     */
    private int[] posX = new int[0];
    private int[] posY = new int[0];
    private int contentHeight = 0;
    /**
     * This is the index of the focused child, which is always a Selectable; it stays -1 until a
     * Selectable is added.
     */
    private int focus = -1;
    private int scrollY = 0;
    /**
     * Only open sets previous and target; while target is null, handle does nothing.
     */
    private Renderer previous = null;
    private TextInputWidget target = null;

    public Renderer(Widget parentWidget)
    {
        super(parentWidget);
    }

    /** The first Selectable added takes the focus. */
    public final void addChild(Widget w)
    {
        children.addElement(w);
        if (focus < 0 && w instanceof Selectable)
        {
            focus = children.size() - 1;
            ((Selectable)w).focusGained();
        }
        // Every add lays out all the children again from the start.
        layout();
    }

    public final Widget getChild(int i)
    {
        return (Widget)children.elementAt(i);
    }

    public final Selectable getFocused()
    {
        return focus < 0 ? null : (Selectable)children.elementAt(focus);
    }

    private void layout()
    {
        int n = children.size();
        posX = new int[n];
        posY = new int[n];
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < n; i++)
        {
            Widget w = getChild(i);
            // A widget wraps only when it is not first on its line, so a widget wider than the
            // screen is still placed at x 0. For example, at width 176, widths 100, 64 and 32 put
            // the third one at x 0 on the next line, since 164+32 > 176.
            if (x > 0 && x + w.getWidth() > getWidth())
            {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            posX[i] = x;
            posY[i] = y;
            x += w.getWidth();
            lineHeight = Math.max(lineHeight, w.getHeight());
        }
        // The content height is the top of the last line plus its tallest widget.
        contentHeight = y + lineHeight;
    }

    public void paint(Graphics g, int x, int y)
    {
        int viewHeight = GameResources.screenHeight;
        for (int i = 0; i < children.size(); i++)
        {
            Widget w = getChild(i);
            // wy is the child's top in view rows; top counts its rows above the view, and bottom
            // is the row where the view ends. For example, viewHeight 208, posY 200, scrollY 0 and
            // height 24 give top 0 and bottom 8, so only 8 rows are painted. Children wholly
            // outside the view get bottom <= top and are skipped.
            int wy = posY[i] - scrollY;
            int top = wy < 0 ? -wy : 0;
            int bottom = Math.min(w.getHeight(), viewHeight - wy);
            if (bottom > top)
                w.paintInRect(g, x + posX[i], y + wy + top, top, bottom);
        }
    }

    public void paintInRect(Graphics g, int x, int y, int top, int bottom)
    {
        // The caller passes y moved down to the first visible row, so subtracting top gives back
        // this page's own top for painting its children.
        paint(g, x, y - top);
    }

    public int getWidth()
    {
        return GameResources.screenWidth;
    }

    public int getHeight()
    {
        return contentHeight;
    }

    /** UP or LEFT focuses the previous Selectable, DOWN or RIGHT the next; FIRE sends it event 5. */
    public final void keyPressed(int action)
    {
        // With no Selectable child there is nothing to move or fire, so every key is ignored.
        if (focus < 0)
            return;
        if (action == Canvas.FIRE)
        {
            getFocused().onEvent(this, 5);
            return;
        }
        // Any other action gives step 0, which ends the loop at once. The scan skips children that
        // are not Selectable and stops at either end without wrapping, so UP on the first
        // Selectable leaves the focus where it was.
        int step = (action == Canvas.UP || action == Canvas.LEFT) ? -1 : (action == Canvas.DOWN || action == Canvas.RIGHT) ? 1 : 0;
        for (int i = focus + step; step != 0 && i >= 0 && i < children.size(); i += step)
            if (getChild(i) instanceof Selectable)
            {
                getFocused().focusLost();
                focus = i;
                getFocused().focusGained();
                scrollToFocus();
                return;
            }
    }

    private void scrollToFocus()
    {
        int viewHeight = GameResources.screenHeight;
        // Scrolls by the least amount that brings the focused child into view. For example, with a
        // 208-row view, a child at 300 of height 24 and scrollY 0, scrollY becomes 300+24-208 =
        // 116.
        if (posY[focus] < scrollY)
            scrollY = posY[focus];
        else if (posY[focus] + getChild(focus).getHeight() > scrollY + viewHeight)
            scrollY = posY[focus] + getChild(focus).getHeight() - viewHeight;
    }

    public final void tick()
    {
        // Only the focused widget receives ticks.
        if (focus >= 0)
            getFocused().tick();
    }

    /** A link chosen on a page opened for a text field goes back and puts the link's text in it. */
    public final void handle(Widget link)
    {
        if (target != null)
        {
            // Returns to the page that was current when open was called, then hands
            // link.toString() to the field, for example ":2:" from the picker.
            GameApp.m_Canvas.setPage(previous);
            target.insertText(link.toString());
        }
    }

    public static void open(Renderer page, TextInputWidget targetIn)
    {
        // Records the page showing now, so handle can go back to it.
        page.previous = GameApp.m_Canvas.page;
        page.target = targetIn;
        GameApp.m_Canvas.setPage(page);
    }

    /** Queues the loader for the loader thread, which runs the queued loaders in turn. */
    public static void load(ImageLoader loader, boolean flag)
    {
        synchronized (loadQueue)
        {
            loadQueue.addElement(loader);
            // A running thread will take the new loader from the queue, so only a load made while
            // no thread runs starts a new one.
            if (loadThread != null)
                return;
            loadThread = new Thread()
            {
                public void run()
                {
                    while (true)
                    {
                        ImageLoader next;
                        synchronized (loadQueue)
                        {
                            // This empty check and the clearing of loadThread happen under the
                            // same lock as load's check. A loader added at that moment is
                            // therefore either taken here or starts a fresh thread.
                            if (loadQueue.isEmpty())
                            {
                                loadThread = null;
                                return;
                            }
                            next = (ImageLoader)loadQueue.elementAt(0);
                            loadQueue.removeElementAt(0);
                        }
                        // The fetch runs outside the lock, so load can queue more loaders while a
                        // connection blocks.
                        next.run();
                    }
                }
            };
            loadThread.start();
        }
    }

    /** Draws the picture that key names, as GameStorage holds it. */
    public static void drawImageByKey(Graphics g, String key, int x, int y, int w, int h, int anchor)
    {
        Image img = GameStorage.getImage(key);
        // Nothing is drawn while GameStorage returns null for the key.
        if (img != null)
            g.drawImage(img, x, y, anchor);
    }

    /** Drops the decoded picture from memory; the next draw reads it back from RMS. */
    public static void releaseImage(String key)
    {
        CacheEntry ce = (CacheEntry)GameStorage.imageCache.get(key);
        // Entries in any state but 4, and keys with no entry, are left unchanged.
        if (ce != null && ce.state == 4)
        {
            ce.image = null;
            ce.state = 1;
        }
    }
}
