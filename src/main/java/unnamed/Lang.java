package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import multime.MultiME;

/**
 * Strings that GameResources takes by index from the resource /lang, one writeUTF string an entry.
 * The project ships no /lang, so every entry is "".
 */
public final class Lang
{
    public static final int mainMenuEntry = 0;
    public static final int menuEntry = 1;
    public static final int starKeyLabel = 2;
    public static final int hashKeyLabel = 3;
    public static final int developerTitle = 4;
    public static final int firstCreditTitle = 5;
    public static final int firstCreditName = 6;
    public static final int secondCreditTitle = 7;
    public static final int secondCreditName = 8;

    private static String[] table = null;

    /** Never throws: it runs while GameResources initialises. */
    public static String get(int i)
    {
        if (table == null)
            table = load();
        if (i >= 0 && i < table.length)
            return table[i];
        return "";
    }

    private static String[] load()
    {
        String[] t = new String[secondCreditName + 1];
        for (int i = 0; i < t.length; i++)
            t[i] = "";
        try
        {
            InputStream in = MultiME.getResourceAsStream(Lang.class, "/lang", "bu");
            if (in != null)
            {
                DataInputStream d = new DataInputStream(in);
                for (int i = 0; i < t.length; i++)
                    t[i] = d.readUTF();
                d.close();
            }
        }
        catch (Exception e) {}
        return t;
    }
}
