/*
 * Stand-in for JSR-135's Manager, in place of MicroEmulator 2.0.4's, which gives no video player
 * and no protocols. It hands out the stand-in VideoPlayer for 3GPP video, from a stream or an
 * rtsp:// locator.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

public final class Manager
{
    private static final String VIDEO_TYPE = "video/3gpp";

    private Manager()
    {
    }

    public static String[] getSupportedProtocols(String contentType)
    {
        if (contentType == null || contentType.equals(VIDEO_TYPE))
            return new String[] { "rtsp" };

        return new String[0];
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException
    {
        if (stream == null)
            throw new IllegalArgumentException("no stream");

        if (!VIDEO_TYPE.equals(type))
            throw new MediaException("unsupported type " + type);

        return new VideoPlayer(stream, type);
    }

    public static Player createPlayer(String locator) throws IOException, MediaException
    {
        if (locator == null)
            throw new IllegalArgumentException("no locator");

        if (!locator.startsWith("rtsp://"))
            throw new MediaException("unsupported locator " + locator);

        // The locator is not used further: no rtsp connection is made, and the player only waits
        // its buffer time.
        return new VideoPlayer(null, VIDEO_TYPE);
    }
}
