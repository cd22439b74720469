package unnamed;

public class PlayerStopTask extends ProgressTask
{
    private boolean returnToMenu = false;

    public PlayerStopTask(WaitScreen defaultDisplay, boolean returnToMenu)
    {
        super(defaultDisplay, 5);

        this.returnToMenu = returnToMenu;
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

            if (!cancelled)
            {
                if (!returnToMenu)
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
