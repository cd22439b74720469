/*
 * Checks that Exit ends the MIDlet from the splash and from each main screen. Each pass restarts
 * the MIDlet, follows one path of entries or commands, then chooses Exit on the screen with the
 * matching title.
 */
package unnamed;

import org.junit.Before;
import org.junit.Test;

public class ExitTest
{
    @Before
    public void newPhone() throws Exception
    {
        Phone.wipe();
    }

    private static void exitFrom(String title) throws Exception
    {
        Phone.await(title);
        Phone.command("Exit");
        Phone.assertEnded();
    }

    @Test
    public void everyScreenWithExitEndsTheMIDlet() throws Exception
    {
        Phone.launch(Phone.JAD);
        Phone.command("Exit");
        Phone.assertEnded();

        // paths[i] leads to titles[i]; the empty path stays on the root list.
        String[][] paths = {
            {}, { "News" }, { "Film", "Evening film" }, { "Settings" }, { "Info" },
        };
        String[] titles = { "Channels", "News", "Channel info", "Settings", "Info" };

        for (int i = 0; i < paths.length; i++)
        {
            Phone.start(Phone.JAD);
            Phone.dismiss();

            for (String step : paths[i])
                if (step.equals("Settings") || step.equals("Info"))
                    Phone.command(step);
                else
                    Phone.select(step);

            exitFrom(titles[i]);
        }
    }
}
