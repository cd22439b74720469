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
            advance(Strings.textJ);

            if (Navigator.player != null)
            {
                Navigator.player.stop();
                advance(Strings.textJ);
                Navigator.player.deallocate();
                advance(Strings.textJ);
                Navigator.player.close();
                advance(Strings.textJ);
                Navigator.player = null;
                advance(Strings.textJ);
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
