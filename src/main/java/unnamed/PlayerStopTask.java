/*
 * Background task that stops, deallocates and closes the shared Player one stage at a time,
 * advancing the wait screen after each stage. It then returns to the channel list, or exits the
 * application when quit was set.
 */
package unnamed;

public class PlayerStopTask extends ProgressTask
{
    private boolean quit = false;

    public PlayerStopTask(WaitScreen screen, boolean quit)
    {
        // Five steps, matching the five advance calls made when a player exists.
        super(screen, 5);

        this.quit = quit;
    }

    public void run()
    {
        try
        {
            advance(Strings.stoppingMessage);

            if (Navigator.player != null)
            {
                Navigator.player.stop();
                advance(Strings.stoppingMessage);
                Navigator.player.deallocate();
                advance(Strings.stoppingMessage);
                Navigator.player.close();
                advance(Strings.stoppingMessage);
                Navigator.player = null;
                advance(Strings.stoppingMessage);
            }

            // cancel has already shown the channel list, so run does not navigate again after a
            // cancel.
            if (!cancelled)
            {
                if (!quit)
                    Navigator.showChannelList();
                else
                    Navigator.exitApp();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void cancel()
    {
        cancelled = true;
        Navigator.showChannelList();
    }
}
