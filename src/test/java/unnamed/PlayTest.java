/*
 * Tests playback: a local clip from start to end, streamed channels, stopping by Pause, key or
 * Exit, the volume keys and a channel that expired while shown. Screens are recognised by the end
 * of their class name and their exact sorted command labels. The player and the backlight level
 * are read from the MIDlet's static fields through Phone.field. The videoplayer system properties
 * are set before the MIDlet starts.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.junit.Test;

public class PlayTest
{
    @Before
    public void newPhone() throws Exception
    {
        // Reset before each test because system properties outlive a test and some tests change
        // them.
        System.setProperty("videoplayer.playtime", "3000");
        System.clearProperty("videoplayer.buffertime");
        Phone.wipe();
    }

    /**
     * Starts the MIDlet, dismisses the welcome alert and selects each entry of the path in turn.
     */
    private static void open(String jad, String... path) throws Exception
    {
        Phone.start(jad);
        Phone.dismiss();

        for (String step : path)
            Phone.select(step);
    }

    private static Displayable loading() throws Exception
    {
        // Matches a WaitScreen only while its message field is "Loading...".
        return Phone.await("loading screen", d -> d.getClass().getName().endsWith("WaitScreen") && "Loading...".equals(Phone.field(d, "message")));
    }

    private static Canvas video(String... commands) throws Exception
    {
        // Phone.labels sorts, so the commands must be given in alphabetical order to match.
        return (Canvas) Phone.await("video with " + asList(commands), d -> d.getClass().getName().endsWith("VideoScreen") && Phone.labels(d).equals(asList(commands)));
    }

    private static Player player() throws Exception
    {
        // The Navigator's static player field, which the tests expect to be null once playback is
        // released.
        return (Player) Phone.field("unnamed.Navigator", "player");
    }

    private static void state(Player player, int state) throws Exception
    {
        // The check ignores the screen and polls only the player's state, for up to Phone's wait.
        Phone.await("player state " + state, d -> player.getState() == state);
    }

    private static Object backlight() throws Exception
    {
        // Entry 0 of DeviceControl's static levels table; the tests expect 100 while a video plays
        // and 0 after it.
        return ((java.util.Hashtable<?, ?>) Phone.field("com.nokia.mid.ui.DeviceControl", "levels")).get(0);
    }

    @Test
    public void aLocalClipPlaysPausesResumesAndEnds() throws Exception
    {
        open(Phone.JAD, "Demo", "Local clip");
        video("Back", "Exit", "Pause");
        state(player(), Player.STARTED);
        Phone.await("backlight on", d -> Integer.valueOf(100).equals(backlight()));

        // Pausing a local clip leaves the player prefetched and swaps Pause for Next.
        Phone.command("Pause");
        video("Back", "Exit", "Next");
        state(player(), Player.PREFETCHED);
        Phone.command("Next");
        video("Back", "Exit", "Pause");
        state(player(), Player.STARTED);

        // The end of the clip offers Next again.
        video("Back", "Exit", "Next");
        state(player(), Player.PREFETCHED);
        // Back from MicroEmulator's menu: the screen is shown again after its Back released it.
        Phone.menu("Back");
        Phone.await("Demo");
        // Leaving the clip clears the player field and sets the backlight back to 0.
        assertNull(player());
        assertEquals(Integer.valueOf(0), backlight());
    }

    @Test
    public void nextOnDetailsStreamsTheChannelUntilItsEndReturnsToTheList() throws Exception
    {
        open(Phone.JAD, "Film", "Evening film");
        Phone.command("Next");
        // Realized, prefetched, screen made, controls set, buffering.
        Phone.await("progress while buffering", d -> Integer.valueOf(5).equals(Phone.field(loading(), "progress")));
        // A streamed channel's video screen offers no Back, only Exit and Pause.
        video("Exit", "Pause");
        Player player = player();
        state(player, Player.STARTED);

        // When the stream ends, the folder list comes back and the player is closed and cleared.
        Phone.await("Film");
        state(player, Player.CLOSED);
        assertNull(player());
    }

    @Test
    public void pauseOrKeyMinusSixStopsAStreamAndExitEndsTheMIDlet() throws Exception
    {
        // Raised from the 3000 that newPhone sets, for the three streams in this test.
        System.setProperty("videoplayer.playtime", "60000");
        open(Phone.JAD, "News", "World", "World news");
        video("Exit", "Pause");
        Player player = player();
        // On a stream, Pause returns to the folder and closes the player, unlike the local clip.
        Phone.command("Pause");
        Phone.await("World");
        state(player, Player.CLOSED);

        Phone.select("World news");
        video("Exit", "Pause");
        Player second = player();
        // Key code -6 stops the second stream the same way Pause stopped the first.
        Phone.key(-6);
        Phone.await("World");
        state(second, Player.CLOSED);

        Phone.select("Weather");
        video("Exit", "Pause");
        Player third = player();
        // Exit from a playing video ends the MIDlet and closes the player.
        Phone.command("Exit");
        Phone.assertEnded();
        state(third, Player.CLOSED);
    }

    @Test
    public void upAndDownChangeTheVolumeByTenAndFireMutes() throws Exception
    {
        System.setProperty("videoplayer.playtime", "60000");
        open(Phone.JAD, "News", "World", "Weather");
        Canvas video = video("Exit", "Pause");
        VolumeControl volume = (VolumeControl) player().getControl("VolumeControl");

        // From the starting level each DOWN lowers by 10 and UP raises by 10, so the levels go 90,
        // 80, then 90.
        Phone.key(video.getKeyCode(Canvas.DOWN));
        Phone.await("volume 90", d -> volume.getLevel() == 90);
        Phone.key(video.getKeyCode(Canvas.DOWN));
        Phone.await("volume 80", d -> volume.getLevel() == 80);
        Phone.key(video.getKeyCode(Canvas.UP));
        Phone.await("volume 90", d -> volume.getLevel() == 90);
        // FIRE mutes, and a second FIRE unmutes.
        Phone.key(video.getKeyCode(Canvas.FIRE));
        Phone.await("muted", d -> volume.isMuted());
        Phone.key(video.getKeyCode(Canvas.FIRE));
        Phone.await("unmuted", d -> !volume.isMuted());
    }

    @Test
    public void aChannelThatExpiredMeanwhileIsRefusedAndBackCancelsLoading() throws Exception
    {
        java.util.Calendar soon = java.util.Calendar.getInstance();
        soon.add(java.util.Calendar.SECOND, 10);
        // Builds year-month-day-hour-minute-second joined by dashes, without padding;
        // Calendar.MONTH counts from 0, so month index 2 is written as 3.
        String date = soon.get(java.util.Calendar.YEAR) + "-" + (soon.get(java.util.Calendar.MONTH) + 1) + "-" + soon.get(java.util.Calendar.DAY_OF_MONTH)
            + "-" + soon.get(java.util.Calendar.HOUR_OF_DAY) + "-" + soon.get(java.util.Calendar.MINUTE) + "-" + soon.get(java.util.Calendar.SECOND);
        // The channel's date is 10 seconds ahead, so the info form still offers Next.
        open(Phone.jad("TestChannel1: Evening film|rtsp://localhost:5554/film|Film|" + date + "|1|"), "Film", "Evening film");
        assertTrue(Phone.labels(Phone.await("Channel info")).contains("Next"));
        // Sleeps until one second past that date, so Next finds the channel expired.
        Thread.sleep(Math.max(0, soon.getTimeInMillis() + 1000 - System.currentTimeMillis()));
        Phone.command("Next");
        assertEquals("This channel is no longer available.", Phone.alert("Channel expired").getString());

        Phone.dismiss();
        Phone.await("Film");
        Phone.command("Back");
        Phone.select("News");
        Phone.select("World");
        // Buffering lasts long enough that Back comes before the video would be shown.
        System.setProperty("videoplayer.buffertime", "5000");
        Phone.select("Weather");
        loading();
        Phone.command("Back");
        // The player that is buffering is stopped when buffering ends, behind a stopping screen.
        Phone.await("World with the player released", d -> "World".equals(d.getTitle()) && player() == null);
        // Waits a further 1.5 seconds to check that no video screen replaces the folder after the
        // cancelled load.
        Thread.sleep(1500);
        assertEquals("World", Phone.current().getTitle());
        assertNull(player());
    }
}
