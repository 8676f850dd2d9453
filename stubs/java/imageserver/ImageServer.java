package imageserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's image server, which is not part of the project. It serves the PNG files
 * under a folder by their path (/server_pics/2001.png is FOLDER/server_pics/2001.png), whatever the
 * host, and answers 404 for anything else. The emulator reaches it as its HTTP proxy, so requests may carry absolute
 * URIs; only their path counts.
 * Usage: java -cp target/classes imageserver.ImageServer stubs/images PORT
 */
public final class ImageServer
{
    /** Starts serving folder on 127.0.0.1:port (0 for a free one) and returns the server. */
    public static HttpServer start(final File folder, int port) throws IOException
    {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange ex) throws IOException
            {
                String path = ex.getRequestURI().getPath();
                File file = new File(folder, path);
                System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
                if (path.endsWith(".png") && path.indexOf("..") < 0 && file.isFile())
                {
                    byte[] data = Files.readAllBytes(file.toPath());
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, data.length);
                    OutputStream out = ex.getResponseBody();
                    out.write(data);
                    out.close();
                }
                else
                {
                    ex.sendResponseHeaders(404, -1);
                    ex.close();
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("image server on 127.0.0.1:" + server.getAddress().getPort());
    }
}
