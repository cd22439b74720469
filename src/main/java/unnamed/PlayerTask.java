/*
 * Background task that opens the selected channel and hands it to the video screen. run checks the
 * channel can play, creates and prepares the shared Player, builds the video screen and starts
 * playback, and the buffering events it listens for then switch to the video. Cancellation is a
 * flag checked at each hand-off: a cancel before start closes the player, and one after start
 * makes the next player event stop it.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class PlayerTask extends ProgressTask implements PlayerListener
{
    public VideoInfo currentItem = null;
    public InputStream stream = null;

    private boolean buffering = false;
    private boolean endHandled = false;

    public PlayerTask(WaitScreen screen)
    {
        // Six steps. run advances four times and the buffering events add two more, either one
        // each for started and stopped, or two on stopped alone when no start was seen.
        super(screen, 6);
    }

    public void run()
    {
        try
        {
            currentItem = ChannelManager.getInstance().getSelectedChannel();

            // Local channels need no network protocol; a remote one is refused when the device
            // lists no rtsp support for video/3gpp.
            if (!currentItem.local && !supportsRtsp())
            {
                Navigator.showAlert(Strings.notSupportedTitle, Strings.notSupportedMessage, ChannelManager.getInstance().getCurrentList());
                return;
            }
            else if (ChannelCodec.isExpired(currentItem))
            {
                Navigator.showAlert(Strings.channelExpiredTitle, Strings.channelExpiredMessage, ChannelManager.getInstance().getCurrentList());
                return;
            }

            if (currentItem.local)
            {
                // A local locator is a path to a resource packed with the application.
                stream = this.getClass().getResourceAsStream(currentItem.locator);
                Navigator.player = Manager.createPlayer(stream, "video/3gpp");
            }
            else
                Navigator.player = Manager.createPlayer(currentItem.locator);

            advance(Strings.loadingMessage);
            Navigator.player.realize();
            advance(Strings.loadingMessage);
            Navigator.player.prefetch();
            advance(Strings.loadingMessage);
            Navigator.createVideoScreen(currentItem);
            advance(Strings.loadingMessage);
            Navigator.initVideoControls();

            // The listener is added before start so the first buffering events are not missed.
            Navigator.player.addPlayerListener(this);

            if (!cancelled)
                Navigator.player.start();
            else
                clearState();
        }
        catch (SecurityException ex)
        {
            // A denied permission always shows its alert, even after a cancel, while other
            // failures show an alert only when not cancelled.
            closePlayer();
            Navigator.showAlert(Strings.errorTitle, Strings.playDeniedMessage, ChannelManager.getInstance().getCurrentList());
        }
        catch (Exception ex)
        {
            System.out.println("Create Player worker exception .. " + ex.getMessage());
            ex.printStackTrace();
            closePlayer();

            if (!cancelled)
                Navigator.showAlert(Strings.errorTitle, Strings.playFailedMessage, ChannelManager.getInstance().getCurrentList());
        }
        finally
        {
            // A player that was made and kept reads the stream on, and closing the player closes it.
            try { if (stream != null && Navigator.player == null) stream.close(); } catch (Exception ex) { }
            stream = null;
        }
    }

    public void cancel()
    {
        cancelled = true;
        Navigator.showChannelList();
    }

    private boolean supportsRtsp()
    {
        // Only the protocols listed for video/3gpp are checked.
        String[] types = Manager.getSupportedProtocols("video/3gpp");

        for (int i = 0; i < types.length; i++)
            if (types[i].equals("rtsp"))
                return true;

        return false;
    }

    public void playerUpdate(Player player, String event, Object eventData)
    {
        if (!cancelled)
        {
            if (event.equals(PlayerListener.BUFFERING_STARTED))
            {
                buffering = true;
                advance(Strings.loadingMessage);
            }
            else if (event.equals(PlayerListener.BUFFERING_STOPPED))
            {
                // If no BUFFERING_STARTED came, the missing step is made up so the bar still
                // reaches six of six.
                if (!buffering)
                    advance(Strings.loadingMessage);

                advance(Strings.loadingMessage);
                // The listener is removed before switching screens, so later events from this
                // player no longer reach this task.
                Navigator.player.removePlayerListener(this);
                Navigator.showVideo(currentItem);
                currentItem = null;
            }
        }
        else if (!endHandled)
        {
            // endHandled makes sure a cancelled task starts only one stop sequence, however many
            // events arrive.
            endHandled = true;
            Navigator.stopPlayer(false);
            currentItem = null;
        }
    }


    private void clearState()
    {
        if (cancelled)
        {
            closePlayer();
            currentItem = null;
        }
    }

    private void closePlayer()
    {
        if (Navigator.player != null)
        {
            Navigator.player.deallocate();
            Navigator.player.close();
        }

        Navigator.player = null;
    }
}
