/*
 * Provides a one-line text field drawn by the game's renderer, with editing handed off to a native
 * MIDP TextBox. Focus toggles the editing flag, which adds an accent border when painting. Events
 * 5, 20 and 24 switch the display to the TextBox. OK copies its string back through setContent,
 * and Cancel only returns to parentScreen. The picker command returns to the screen and opens
 * GameApp's picker with this widget as target, and insertText then puts the chosen text at the
 * caret and shows the TextBox again.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import game.GameApp;
import multime.FakeDisplay;
import multime.FakeMIDlet;
import multime.MultiME;

//文本输入组件

public class TextInputWidget extends Widget implements Selectable, CommandListener {

    static {
        MultiME.classLoaded("bw");
    }

    /**
     * Read once at class init, so a palette loaded later reaches it only through
     * staticClinitSuperClone.
     */
    private static int borderColor = UiImages.colorAccent;

    private String label = null;
    public TextBlock content = null;


    private TextBox textBox;
    private Command okCommand;
    private Command cancelCommand;
    /**
     * Width of the text area; the widget itself is two pixels wider.
     */
    private int widthHint;
    public boolean editing = false;

    private FakeMIDlet midlet = null;
    private GameScreen parentScreen = null;
    private Renderer page = null;

    /**
     * A null initial value becomes empty. The native TextBox is created only when midletIn is
     * non-null.
     */
    public TextInputWidget(FakeMIDlet midletIn, GameScreen screen, Renderer parentList, String label, String initialValue, int widthIn, int maxSize, boolean phoneInput) {
        super(parentList);

        if (initialValue == null) {
            initialValue = "";
        }

        this.label = label;
        widthHint = widthIn;
        // Must run before createTextBox, which reads the current text through toString.
        setContent(initialValue);
        midlet = midletIn;
        parentScreen = screen;
        page = parentList;

        if (midlet != null) {
            createTextBox(maxSize, phoneInput);
        }
    }

    public final String getLabel() {
        return label;
    }

    public final void tick() {
        content.tick();
    }

    public final void addPickerCommand() {
        textBox.addCommand(GameApp.m_Game.pickerCommand);
    }

    private void createTextBox(int maxSize, boolean phoneInput) {
        int constraints = 0;
        String title = "Input value";

        if (phoneInput) {
            constraints = TextField.PHONENUMBER;
        }

        // A MIDP TextBox rejects initial text longer than its maximum, so maxSize is raised to
        // fit: with a limit of 5 and "hello!", it becomes 6.
        if (maxSize < toString().length()) {
            maxSize = toString().length();
        }

        textBox = new TextBox(title, toString(), maxSize, constraints);
        okCommand = new Command("OK", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 1);
        // The picker command is attached before OK and Cancel; all three reach this object's
        // commandAction.
        addPickerCommand();
        textBox.setCommandListener(this);
        textBox.addCommand(okCommand);
        textBox.addCommand(cancelCommand);
    }

    public final void setContent(String newContent) {
        content = new TextBlock(this, newContent, 2);
        content.width = widthHint;
    }

    private void syncWidth() {
        content.width = widthHint;
    }

    public final void setWidthHint(int w) {
        widthHint = w;
        syncWidth();
    }

    public String toString() {
        return content.text;
    }

    public int getKind() {
        return 2;
    }

    public void commandAction(Command c, Displayable d) {
        // MultiME gets the first chance to consume the command.
        if (MultiME.previewCommandAction(this, c, d)) {
            return;
        }

        if (d == textBox) {
            if (c == GameApp.m_Game.pickerCommand) {
                FakeDisplay.getDisplay(midlet).setCurrent(parentScreen);
                Renderer.open(GameApp.m_Game.picker, this);
                return;
            }
            // Any other command from the box returns to the screen, but only OK replaces the
            // content; on Cancel the old TextBlock stays.
            FakeDisplay.getDisplay(midlet).setCurrent(parentScreen);

            if (c == okCommand) {
                setContent(textBox.getString());
                syncWidth();
            }
        }
    }

    /**
     * Needs the TextBox to exist, that is, a non-null midlet at construction.
     */
    public final void insertText(String text) {
        textBox.insert(text, textBox.getCaretPosition());
        Renderer.lastInputTime = 0L;
        FakeDisplay.getDisplay(midlet).setCurrent(textBox);
    }

    public final void paint(Graphics g, int x, int y) {
        // Passing top 0 and bottom equal to the height satisfies both early-exit checks in
        // paintInRect.
        paintInRect(g, x, y, 0, getHeight());
    }

    /**
     * Draws nothing when top is positive or bottom is below 15. The box is inset one pixel so the
     * focus border fits around it: with widthHint 100, the border spans 103 by 16 pixels.
     */
    public void paintInRect(Graphics g, int x, int y, int top, int bottom) {
        if (top > 0) {
            return;
        }

        if (bottom < getHeight()) {
            return;
        }

        drawBox(g, x + 1, y + 1, getWidth() - 2, getHeight() - 2 + 1, 13421772, 4473924);
        // Text starts two pixels inside the box's left edge.
        content.paint(g, x + 1 + 2, y + 1);

        if (editing) {
            drawBorder(g, x, y);
        }
    }

    /**
     * Line end points are inclusive, so the outline covers width + 1 by height + 1 pixels. The
     * fill is white (0xFFFFFF), the first colour goes on the bottom and right edges, and the
     * second on the top and left.
     */
    private static void drawBox(Graphics g, int x, int y, int width, int height, int shadow, int light) {
        g.setColor(16777215);
        g.fillRect(x, y, width, height);
        g.setColor(shadow);
        g.drawLine(x, y + height, x + width, y + height);
        g.drawLine(x + width, y, x + width, y + height);
        g.setColor(light);
        g.drawLine(x, y, x, y + height);
        g.drawLine(x, y, x + width, y);
    }

    private void drawBorder(Graphics g, int x, int y) {
        g.setColor(borderColor);
        g.drawRect(x, y, getWidth(), getHeight());
    }

    public final int getHeight() {
        return 0xf;
    }

    public final int getWidth() {
        return widthHint + 2;
    }

    public final Widget getChild(int i) {
        return null;
    }

    /**
     * A leaf widget: child calls are ignored and getChild always returns null.
     */
    public final void addChild(Widget c) {}

    public final void removeChild(Widget c) {}

    /**
     * Only events 5, 20 and 24 open the editor; all others are ignored.
     */
    public void onEvent(Renderer renderer, int event) {
        switch (event) {
            case 5:
            case 20:
            case 24:
                showTextBox();
                break;
        }
    }

    public final void showTextBox() {
        Renderer.lastInputTime = 0L;
        FakeDisplay.getDisplay(midlet).setCurrent(textBox);
    }

    public final void focusGained() {
        editing = true;
    }

    /**
     * Clears the border flag and calls reset on the text block.
     */
    public final void focusLost() {
        editing = false;
        content.reset();
    }

    public final void clearFields() {
        textBox = null;
        okCommand = null;
        cancelCommand = null;
    }

    /**
     * Picks up the current colorAccent, so a loaded palette reaches the border colour.
     */
    public static void staticClinitSuperClone() {
        MultiME.classLoaded("bw");
        borderColor = UiImages.colorAccent;
    }

    public static void staticSuperCleaningRoutine() {}
}
