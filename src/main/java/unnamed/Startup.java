package unnamed;

public final class Startup
{
    /** The session and settings the app keeps, read from GALAXYRMS and GALAXYRMS2. */
    public static GameStorage storage = null;

    /** Runs inside GameResources' constructor, so it must not call GameResources.getInstance(). */
    public static void init()
    {
        try
        {
            storage = new GameStorage();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
