/*
 * Brings up MicroEmulator headless, with an in-memory record store and the system class loader,
 * and points HTTP at a local ImageServer serving stubs/images through the proxy properties. It
 * then waits until GameApp shows its canvas. The other helpers drive the running app from test
 * threads: each acts through the display, then polls with until, which checks every 20 ms and
 * fails after 10 seconds.
 */
package unnamed;

import java.io.File;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

import game.GameApp;
import imageserver.ImageServer;

/** Starts the image server stand-in and the game in MicroEmulator's Headless form, once a JVM. */
final class Emulator
{
    static synchronized void start() throws Exception
    {
        // startApp sets GameApp.m_Game, so a second call in the same JVM returns at once;
        // synchronized keeps two test classes from starting the app together.
        if (GameApp.m_Game != null)
            return;
        // The server is started with port 0, and the port actually used is read back from its
        // address.
        int serverPort = ImageServer.start(new File("stubs/images"), 0).getAddress().getPort();
        // With these proxy properties, HTTP requests made through the JVM's URL connections, such
        // as the picture URL in GameApp, go to the local server whatever their host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + serverPort);
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "game.GameApp"});
        // Tests may only act once startApp has set m_Canvas and made it the current screen.
        until(() -> GameApp.m_Canvas != null && display().getCurrent() == GameApp.m_Canvas);
    }

    static DisplayAccess display()
    {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses the key of a game action on the current screen and waits until it is handled. */
    static void press(int gameAction) throws Exception
    {
        // Waiting for the press counter to rise, rather than sleeping, waits exactly until
        // GameScreen.keyPressed has run, which may happen on another thread.
        final int before = GameScreen.keyPressCount;
        display().keyPressed(GameApp.m_Canvas.getKeyCode(gameAction));
        until(() -> GameScreen.keyPressCount > before);
    }

    /** Runs the command labelled label of the current screen, as its soft key would. */
    static void command(String label) throws Exception
    {
        Displayable d = display().getCurrent();
        // The command is looked up by label among those the current screen's UI holds, then handed
        // to the same listener a soft key would reach.
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++)
        {
            Command c = ((CommandUI)commands.elementAt(i)).getCommand();
            if (c.getLabel().equals(label))
            {
                display().commandAction(c, d);
                return;
            }
        }
        // A missing label fails the test at once instead of timing out later.
        throw new AssertionError("no command " + label);
    }

    static void show(final Displayable d) throws Exception
    {
        display().setCurrent(d);
        until(() -> display().getCurrent() == d);
    }

    static void until(BooleanSupplier condition) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }
}
