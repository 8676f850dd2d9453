/*
 * Tests the main page and the picker through the running emulator, plus Renderer focus and
 * TextInputWidget painting on pages built inside the tests. The first three tests share GameApp's
 * live pages and text box, so each one leaves m_Canvas current for the next. field() relies on the
 * order in which startApp adds the page's children.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import game.GameApp;

public class PagesTest
{
    @BeforeClass
    public static void start() throws Exception
    {
        Emulator.start();
    }

    private static TextInputWidget field()
    {
        // Index 3 is the fourth child startApp adds: three ImageWidgets, then the TextInputWidget.
        return (TextInputWidget)GameApp.m_Canvas.page.getChild(3);
    }

    private static TextBox openTextBox() throws Exception
    {
        // FIRE on the main page goes to the focused TextInputWidget, which the test expects to
        // open a TextBox.
        Emulator.press(Canvas.FIRE);
        Emulator.until(() -> Emulator.display().getCurrent() instanceof TextBox);
        return (TextBox)Emulator.display().getCurrent();
    }

    @Test
    public void editingTheFieldKeepsOkAndDropsCancel() throws Exception
    {
        // The field is the main page's only Selectable, so it took focus when added, and a focused
        // field is expected to be editing.
        assertTrue(field().editing);
        openTextBox().setString("Pilot");
        // OK keeps the new text, while Cancel below must leave it as it was.
        Emulator.command("OK");
        Emulator.until(() -> Emulator.display().getCurrent() == GameApp.m_Canvas);
        assertEquals("Pilot", field().toString());

        openTextBox().setString("Other");
        Emulator.command("Cancel");
        Emulator.until(() -> Emulator.display().getCurrent() == GameApp.m_Canvas);
        assertEquals("Pilot", field().toString());
    }

    @Test
    public void aFieldShowsItsFirstText()
    {
        TextInputWidget field = new TextInputWidget(null, null, new Renderer(null), "a", "WWWW", 100, 8, false);
        Image img = Image.createImage(110, 20);
        field.paint(img.getGraphics(), 0, 0);
        // A 90x12 area starting at (4,3) is read back, and every pixel that is not white counts as
        // ink, so the field must draw something inside itself.
        int[] inside = new int[90 * 12];
        img.getRGB(inside, 0, 90, 4, 3, 90, 12);
        int inked = 0;
        for (int i = 0; i < inside.length; i++)
            if ((inside[i] & 0xFFFFFF) != 0xFFFFFF)
                inked++;
        assertTrue(inked > 0);
    }

    @Test
    public void aPickPutsItsCodeIntoTheTextBox() throws Exception
    {
        Renderer main = GameApp.m_Canvas.page;
        final TextBox box = openTextBox();
        // The box is emptied so that the picked code is its whole text afterwards.
        box.setString("");
        Emulator.command("Smiles");
        Emulator.until(() -> Emulator.display().getCurrent() == GameApp.m_Canvas);
        // The picker replaces the main page on the same canvas rather than being a separate
        // screen.
        assertSame(GameApp.m_Game.picker, GameApp.m_Canvas.page);

        // Focus starts on link 0, the picker's first Selectable, so two RIGHT presses reach link
        // 2.
        Emulator.press(Canvas.RIGHT);
        Emulator.press(Canvas.RIGHT);
        assertSame(GameApp.m_Game.picker.getChild(2), GameApp.m_Game.picker.getFocused());
        Emulator.press(Canvas.FIRE);
        Emulator.until(() -> Emulator.display().getCurrent() == box);
        // Link 2 carries ":2:", and handle put the main page back before the text reached the box.
        assertEquals(":2:", box.getString());
        assertSame(main, GameApp.m_Canvas.page);
        // Cancel leaves the field's saved text alone and brings back the canvas for the next test.
        Emulator.command("Cancel");
        Emulator.until(() -> Emulator.display().getCurrent() == GameApp.m_Canvas);
    }

    @Test
    public void focusSkipsWidgetsThatCannotTakeItAndStopsAtTheEnds()
    {
        // This page is built off screen, so keyPressed is called directly without the emulator.
        Renderer page = new Renderer(null);
        page.addChild(new ImageWidget(page, 5, 24, 24));
        TextInputWidget first = new TextInputWidget(null, null, page, "a", "x", 40, 8, false);
        page.addChild(first);
        page.addChild(new ImageWidget(page, 6, 24, 24));
        TextInputWidget last = new TextInputWidget(null, null, page, "b", "y", 40, 8, false);
        page.addChild(last);

        assertSame(first, page.getFocused());
        assertTrue(first.editing);
        // UP on the first field stays put, since the scan reaches index 0, an ImageWidget, and
        // stops.
        page.keyPressed(Canvas.UP);
        assertSame(first, page.getFocused());
        // DOWN skips the ImageWidget between the fields, and focusLost and focusGained switch
        // which field is editing.
        page.keyPressed(Canvas.DOWN);
        assertSame(last, page.getFocused());
        assertFalse(first.editing);
        assertTrue(last.editing);
        // RIGHT on the last field finds nothing further and keeps the focus.
        page.keyPressed(Canvas.RIGHT);
        assertSame(last, page.getFocused());
        page.keyPressed(Canvas.LEFT);
        assertSame(first, page.getFocused());
    }
}
