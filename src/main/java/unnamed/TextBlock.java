package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One line of text in a box width wide; a longer text moves along one pixel a tick.
 */
public class TextBlock extends Widget
{
    public String text;
    public int width = 0;
    private int offset = 0;
    private Font font;

    public TextBlock(Widget parentWidget, String textIn, int style)
    {
        super(parentWidget);
        text = textIn;
        font = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
    }

    public void paint(Graphics g, int x, int y)
    {
        int cX = g.getClipX();
        int cY = g.getClipY();
        int cW = g.getClipWidth();
        int cH = g.getClipHeight();
        g.clipRect(x, y, width, getHeight());
        g.setFont(font);
        g.setColor(UiImages.colorText);
        g.drawString(text, x - offset, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(cX, cY, cW, cH);
    }

    public void paintInRect(Graphics g, int x, int y, int top, int bottom)
    {
        if (top <= 0 && bottom >= getHeight())
            paint(g, x, y);
    }

    /** Moves a text wider than width one step, back to its start after its end. */
    public final void tick()
    {
        int over = font.stringWidth(text) - width;
        if (over > 0)
            offset = offset < over ? offset + 1 : 0;
    }

    public final void reset()
    {
        offset = 0;
    }

    public final int getWidth()
    {
        return width;
    }

    public final int getHeight()
    {
        return font.getHeight();
    }
}
