/*
 * Draws the current Renderer page over a white fill and hands it game actions from key presses.
 * While the canvas is shown, a Timer ticks and repaints the page every 100 ms. paintCount and
 * keyPressCount let the tests wait for a handled key or compare the two.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the current page, hands it the keys, and ticks and repaints it ten times a second while
 * shown.
 */
public class GameScreen extends Canvas
{
    public static int paintCount = 0;
    public static int keyPressCount = 0;

    public Renderer page;
    private Timer timer = null;

    public GameScreen(Renderer pageIn)
    {
        page = pageIn;
    }

    /**
     * Renderer.open and Renderer.handle use this to swap between a page and the picker on the same
     * canvas.
     */
    public final void setPage(Renderer pageIn)
    {
        page = pageIn;
        repaint();
    }

    protected void paint(Graphics g)
    {
        paintCount++;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        page.paint(g, 0, 0);
    }

    protected void keyPressed(int keyCode)
    {
        keyPressCount++;
        // Raw key codes become game actions here, so Renderer.keyPressed only compares against UP,
        // DOWN, LEFT, RIGHT and FIRE.
        page.keyPressed(getGameAction(keyCode));
        repaint();
    }

    protected void showNotify()
    {
        // A new Timer is made each time the canvas is shown, and hideNotify cancels it, so no
        // ticks run while another screen is current.
        timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                page.tick();
                repaint();
            }
        }, 100, 100);
    }

    protected void hideNotify()
    {
        if (timer != null)
            timer.cancel();
        timer = null;
    }
}
