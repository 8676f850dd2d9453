package multime;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Stand-in for the multime framework that hosts the game on the phone; no registry serves it.
 * Only the members the game calls, each passed straight on to MIDP.
 */
public final class MultiME
{
    public static PrintStream out = System.out;

    /** The tags of the classes that registered, in the order they did. */
    public static Vector loadedTags = new Vector();

    public static void classLoaded(String tag)
    {
        loadedTags.addElement(tag);
    }

    public static InputStream getResourceAsStream(Class c, String name, String tag)
    {
        return c.getResourceAsStream(name);
    }

    public static Image createImage(String name, String tag) throws IOException
    {
        return Image.createImage(name);
    }

    public static RecordStore openRecordStore(String name, boolean create, String tag) throws RecordStoreException
    {
        return RecordStore.openRecordStore(name, create);
    }

    public static void deleteRecordStore(String name, String tag) throws RecordStoreException
    {
        RecordStore.deleteRecordStore(name);
    }

    /** True only for a command the framework put there itself; this stand-in puts none. */
    public static boolean previewCommandAction(CommandListener l, Command c, Displayable d)
    {
        return false;
    }
}
