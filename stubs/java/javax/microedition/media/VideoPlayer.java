/*
 * Stand-in for the phone's JSR-135 video player, which MicroEmulator 2.0.4 does not have. No
 * picture is decoded or drawn: a stream is read whole while buffering, an rtsp:// locator buffers
 * for the time that the system property videoplayer.buffertime sets in milliseconds (1000 by
 * default), and playback is a timer that runs for the time that videoplayer.playtime sets (5000
 * by default) and then reports end of media. Events reach the listeners as a device
 * reports them, and a listener may add or remove listeners while it handles one.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

class VideoPlayer implements Player
{
    private final Vector listeners = new Vector();
    private final String contentType;
    private InputStream stream;
    private int state = UNREALIZED;
    private long bufferTime = Long.getLong("videoplayer.buffertime", 1000).longValue();
    private long playTime = Long.getLong("videoplayer.playtime", 5000).longValue();
    private long played = 0;
    private long startedAt;
    private Timer endTimer;

    private final Video video = new Video();
    private final Volume volume = new Volume();

    VideoPlayer(InputStream stream, String contentType)
    {
        this.stream = stream;
        this.contentType = contentType;
    }

    public synchronized void realize() throws MediaException
    {
        checkOpen();

        if (state == UNREALIZED)
            state = REALIZED;
    }

    public synchronized void prefetch() throws MediaException
    {
        realize();

        if (state == REALIZED)
            state = PREFETCHED;
    }

    public void start() throws MediaException
    {
        synchronized (this)
        {
            prefetch();

            if (state == STARTED)
                return;
        }

        report(PlayerListener.BUFFERING_STARTED, null);
        buffer();
        report(PlayerListener.BUFFERING_STOPPED, null);

        synchronized (this)
        {
            if (state != PREFETCHED)
                return;

            state = STARTED;
            startedAt = System.currentTimeMillis();
            endTimer = new Timer();
            endTimer.schedule(new TimerTask()
            {
                public void run()
                {
                    end();
                }
            }, Math.max(0, playTime - played));
        }

        report(PlayerListener.STARTED, new Long(getMediaTime()));
    }

    public void stop() throws MediaException
    {
        synchronized (this)
        {
            checkOpen();

            if (state != STARTED)
                return;

            halt();
        }

        report(PlayerListener.STOPPED, new Long(getMediaTime()));
    }

    public void deallocate()
    {
        try
        {
            stop();
        }
        catch (MediaException e)
        {
        }

        synchronized (this)
        {
            if (state == PREFETCHED)
                state = REALIZED;
        }
    }

    public void close()
    {
        synchronized (this)
        {
            if (state == CLOSED)
                return;

            if (state == STARTED)
                halt();

            state = CLOSED;
            closeStream();
        }

        report(PlayerListener.CLOSED, null);
        listeners.removeAllElements();
    }

    public synchronized long setMediaTime(long now) throws MediaException
    {
        checkOpen();
        played = Math.max(0, Math.min(now / 1000, playTime));
        return played * 1000;
    }

    public synchronized long getMediaTime()
    {
        long time = played;

        if (state == STARTED)
            time += System.currentTimeMillis() - startedAt;

        return Math.min(time, playTime) * 1000;
    }

    public synchronized int getState()
    {
        return state;
    }

    public long getDuration()
    {
        return playTime * 1000;
    }

    public String getContentType()
    {
        return contentType;
    }

    /**
     * The count is ignored, so media always plays once; JSR-135 repeats it for a count above 1.
     */
    public void setLoopCount(int count)
    {
    }

    public void addPlayerListener(PlayerListener listener)
    {
        if (listener != null && !listeners.contains(listener))
            listeners.addElement(listener);
    }

    public void removePlayerListener(PlayerListener listener)
    {
        listeners.removeElement(listener);
    }

    public Control[] getControls()
    {
        return new Control[] { video, volume };
    }

    public Control getControl(String type)
    {
        // No state is checked here, unlike JSR-135, which throws IllegalStateException before
        // realize() or after close().
        if (type.endsWith("VideoControl"))
            return video;

        if (type.endsWith("VolumeControl"))
            return volume;

        return null;
    }

    private void checkOpen()
    {
        if (state == CLOSED)
            throw new IllegalStateException("player closed");
    }

    /**
     * Reads the whole stream, or waits as a device does for a network stream.
     */
    private void buffer() throws MediaException
    {
        InputStream in;

        synchronized (this)
        {
            in = stream;
        }

        try
        {
            if (in == null)
            {
                Thread.sleep(bufferTime);
                return;
            }

            byte[] chunk = new byte[4096];

            while (in.read(chunk) != -1)
            {
            }
        }
        catch (Exception e)
        {
            throw new MediaException(e.toString());
        }
        finally
        {
            closeStream();
        }
    }

    private synchronized void closeStream()
    {
        try
        {
            if (stream != null)
                stream.close();
        }
        catch (IOException e)
        {
        }

        stream = null;
    }

    private void halt()
    {
        played = getMediaTime() / 1000;
        state = PREFETCHED;
        endTimer.cancel();
        endTimer = null;
    }

    private void end()
    {
        synchronized (this)
        {
            if (state != STARTED || endTimer == null)
                return;

            endTimer.cancel();
            endTimer = null;
            state = PREFETCHED;
            played = 0;
        }

        report(PlayerListener.END_OF_MEDIA, new Long(getDuration()));
    }

    /**
     * Each listener gets the event from a copy of the list, so that it may change the list.
     */
    private void report(String event, Object data)
    {
        Vector copy;

        synchronized (listeners)
        {
            copy = (Vector) listeners.clone();
        }

        for (int i = 0; i < copy.size(); i++)
            ((PlayerListener) copy.elementAt(i)).playerUpdate(this, event, data);
    }

    private class Video implements VideoControl
    {
        public Object initDisplayMode(int mode, Object container)
        {
            // JSR-135 also accepts USE_GUI_PRIMITIVE; this stub rejects every mode but direct
            // video on a Canvas.
            if (mode != USE_DIRECT_VIDEO || !(container instanceof Canvas))
                throw new IllegalArgumentException("direct video needs a Canvas");

            return null;
        }

        public void setDisplayLocation(int x, int y)
        {
        }

        public void setDisplaySize(int width, int height) throws MediaException
        {
            if (width <= 0 || height <= 0)
                throw new IllegalArgumentException("size " + width + "x" + height);
        }

        public void setVisible(boolean visible)
        {
        }
    }

    private class Volume implements VolumeControl
    {
        private int level = 100;
        private boolean muted = false;

        public int setLevel(int level)
        {
            // No VOLUME_CHANGED event is reported, unlike JSR-135; the level is only stored.
            this.level = Math.max(0, Math.min(100, level));
            return this.level;
        }

        public int getLevel()
        {
            return level;
        }

        public void setMute(boolean mute)
        {
            muted = mute;
        }

        public boolean isMuted()
        {
            return muted;
        }
    }
}
