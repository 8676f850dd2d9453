/*
 * Starts the program once: it shows a loading screen while resources and images load, builds a
 * picker page of 47 image links and the main page, then shows the main page with an Exit command
 * and, when storage says music is on, plays menu music. The statics m_Canvas and m_Game are shared
 * with other code: Renderer reaches the current page through m_Canvas, and the tests wait on both
 * being set. Exit runs destroyApp, which stops the music and saves the image cache, before
 * notifyDestroyed.
 */
package game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import multime.FakeDisplay;
import multime.FakeMIDlet;
import unnamed.GameResources;
import unnamed.GameScreen;
import unnamed.GameStorage;
import unnamed.ImageWidget;
import unnamed.LinkWidget;
import unnamed.LoadingScreen;
import unnamed.Renderer;
import unnamed.TextInputWidget;
import unnamed.UiImages;

public class GameApp extends FakeMIDlet implements CommandListener
{
    public static GameScreen m_Canvas = null;
    public static GameApp m_Game = null;

    public Command pickerCommand = null;
    public Renderer picker = null;
    private Command exitCommand = null;

    protected void startApp()
    {
        // startApp runs again when the MIDlet resumes from a pause, so this guard lets the setup
        // below happen only on the first call for this instance.
        if (m_Game == this)
            return;
        m_Game = this;
        // Building the LoadingScreen registers it as the one LoadingScreen.refresh repaints, and
        // it is made current before the image loads below.
        FakeDisplay.getDisplay(this).setCurrent(new LoadingScreen());
        GameResources.getInstance();
        new UiImages(true);
        GameResources.getInstance().loadGameImages();

        picker = new Renderer(null);
        // Link i-1000 carries the text ":n:" with n from 0 to 46; for example, id 1003 gives
        // ":3:". PagesTest expects choosing a link to put that text into the text box the picker
        // was opened from.
        for (int i = 1000; i <= 1046; i++)
        {
            LinkWidget link = new LinkWidget(picker, ":" + (i - 1000) + ":");
            link.setChild(new ImageWidget(link, i, 10, 10));
            picker.addChild(link);
        }
        pickerCommand = new Command("Smiles", Command.SCREEN, 2);

        Renderer page = new Renderer(null);
        // m_Canvas is set here, before the TextInputWidget below is built with it.
        m_Canvas = new GameScreen(page);
        page.addChild(new ImageWidget(page, GameResources.spriteTitleStart, 176, 40));
        page.addChild(new ImageWidget(page, 2001, 64, 64));
        // The picture is stored in RMS as "RMSIMG" + key, and a store name holds 32 characters.
        page.addChild(new ImageWidget(page, "http://pics.example/t.png", 96, 32, false));
        page.addChild(new TextInputWidget(this, m_Canvas, page, "Nickname", GameStorage.getNickname(), 100, 32, false));
        exitCommand = new Command("Exit", Command.EXIT, 1);
        m_Canvas.addCommand(exitCommand);
        m_Canvas.setCommandListener(this);
        // This replaces the loading screen; the tests wait until this canvas is current before
        // they act.
        FakeDisplay.getDisplay(this).setCurrent(m_Canvas);

        if (GameStorage.getMusicOn())
            GameResources.getInstance().playMenuMusic();
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        GameResources.stopMusic();
        GameStorage.saveImageCache(GameStorage.imageCache);
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == exitCommand)
        {
            // notifyDestroyed does not call destroyApp, so the music stop and cache save are run
            // here first.
            destroyApp(true);
            notifyDestroyed();
        }
    }
}
