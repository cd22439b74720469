/*
 * Stand-in for JSR-135's PlayerListener, in place of MicroEmulator 2.0.4's, which lacks the
 * buffering events: the events the MIDlet reads and the stand-in player reports.
 */
package javax.microedition.media;

public interface PlayerListener
{
    /**
     * JSR-135 also defines ERROR, VOLUME_CHANGED and others, absent here.
     */
    String STARTED = "started";
    String STOPPED = "stopped";
    String END_OF_MEDIA = "endOfMedia";
    String DEVICE_UNAVAILABLE = "deviceUnavailable";
    String DEVICE_AVAILABLE = "deviceAvailable";
    String CLOSED = "closed";
    String BUFFERING_STARTED = "bufferingStarted";
    String BUFFERING_STOPPED = "bufferingStopped";

    void playerUpdate(Player player, String event, Object eventData);
}
