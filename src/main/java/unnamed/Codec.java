package unnamed;

import java.io.UnsupportedEncodingException;

public final class Codec
{
    /** GameResources lowers it by 379 after each image pack it loads. */
    public static long seed = 0L;

    /**
     * Percent-encodes the UTF-8 bytes of s, all but A-Z, a-z, 0-9 and - _ . ~, so that it can
     * travel in a request URL.
     */
    public static String encode(String s)
    {
        byte[] bytes;
        try
        {
            bytes = s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            bytes = s.getBytes();
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++)
        {
            int b = bytes[i] & 0xFF;
            if ((b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z') || (b >= '0' && b <= '9') || "-_.~".indexOf(b) >= 0)
                sb.append((char)b);
            else
                sb.append('%').append("0123456789ABCDEF".charAt(b >> 4)).append("0123456789ABCDEF".charAt(b & 15));
        }
        return sb.toString();
    }
}
