/*
 * Reads the whole response body in 1 KB chunks into memory, then passes the bytes, with the key
 * set by setKey, to GameStorage.cacheImage. A status other than 200, or any exception, ends the
 * run without caching anything. The stream and the connection are closed in every case.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Fetches one picture over HTTP for Renderer's loader thread and hands the bytes to
 * GameStorage.cacheImage. A failed fetch leaves the entry as it was.
 */
public class ImageLoader implements Runnable
{
    private String url;
    private String key = null;

    public ImageLoader(String urlIn, boolean flagIn)
    {
        url = urlIn;
    }

    /**
     * Call this before run; the key goes to cacheImage unchanged, and it stays null if never set.
     */
    public final void setKey(String keyIn)
    {
        key = keyIn;
    }

    public void run()
    {
        HttpConnection c = null;
        InputStream in = null;
        try
        {
            c = (HttpConnection)Connector.open(url);
            if (c.getResponseCode() != HttpConnection.HTTP_OK)
                return;
            in = c.openInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            GameStorage.cacheImage(out.toByteArray(), key);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Failures while closing are swallowed, so they cannot replace the fetch's own
            // outcome.
            try
            {
                if (in != null)
                    in.close();
                if (c != null)
                    c.close();
            }
            catch (Exception e) {}
        }
    }
}
