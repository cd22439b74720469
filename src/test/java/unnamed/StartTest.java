/*
 * Tests what the MIDlet shows when it starts. This covers the welcome alert over the JAD's seeded
 * channels, expiry of an old stored list, the reduced commands of demo mode, and keeping the
 * screen across a pause and resume. Record stores are wiped before each test, so every first start
 * behaves as a new install.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest
{
    @Before
    public void newPhone() throws Exception
    {
        Phone.wipe();
    }

    @Test
    public void firstStartShowsWelcomeOverTheSeededRootList() throws Exception
    {
        Phone.start(Phone.JAD);
        Alert welcome = Phone.alert("Welcome");
        assertEquals("Use Update channels to download your channel list.", welcome.getString());

        Displayable root = Phone.under(welcome);
        assertEquals("Channels", root.getTitle());
        assertEquals(asList("Demo", "Film", "News"), Phone.entries(root));
        // The full root command set outside demo mode, in the sorted order Phone.labels gives.
        assertEquals(asList("Exit", "Info", "Services", "Settings", "Update channels", "WAP site"), Phone.labels(root));

        Phone.dismiss();
        // Dismissing returns to the same list object the alert was covering.
        assertSame(root, Phone.await("Channels"));
    }

    @Test
    public void aStoredListOlderThanTheTimeoutExpiresAndIsDeleted() throws Exception
    {
        Phone.start(Phone.JAD);
        Phone.dismiss();
        Phone.await("Channels");
        // Opened without creating it, so the store must already exist from the first start.
        RecordStore channels = RecordStore.openRecordStore("Channels", false);
        byte[] downloaded = ChannelCodec.serialize(new VideoInfo("Hits", "rtsp://localhost/hits", "Music", false, "", "1", ""));
        channels.addRecord(downloaded, 0, downloaded.length);
        channels.closeRecordStore();
        RecordStore timestamp = RecordStore.openRecordStore("ChannelsTimestamp", true);
        // The timestamp is stored as a decimal string of milliseconds: 604800000 ms (seven days)
        // plus one minute before now.
        byte[] old = Long.toString(System.currentTimeMillis() - 604800000L - 60000).getBytes();
        timestamp.addRecord(old, 0, old.length);
        timestamp.closeRecordStore();

        // The restart goes through Exit, so the records written above are read on the next start.
        Phone.restart(Phone.JAD);
        Alert expired = Phone.alert("Channel list expired");
        assertEquals("Your channel list is out of date. Use Update channels to download a new one.", expired.getString());
        // The stored list is gone; the JAD's test channels are seeded again.
        assertEquals(asList("Demo", "Film", "News"), Phone.entries(Phone.under(expired)));
    }

    @Test
    public void demoModeShowsTheListWithoutAlertPlaceholderOrOptionalCommands() throws Exception
    {
        // Demo mode with no test channels shows an empty root and no welcome alert.
        Phone.start(Phone.jad("DemoMode: true", "NumberOfTestChannels: 0"));
        Displayable root = Phone.await("Channels");
        assertEquals(asList(), Phone.entries(root));
        // Only Exit and Info remain on the root in demo mode.
        assertEquals(asList("Exit", "Info"), Phone.labels(root));
    }

    @Test
    public void demoModeFoldersOfferNeitherUpdateNorSettings() throws Exception
    {
        Phone.start(Phone.jad("DemoMode: true"));
        Phone.select("News");
        // Folders in demo mode keep Back but also lose Update channels and Settings.
        assertEquals(asList("Back", "Exit", "Info"), Phone.labels(Phone.await("News")));
        Phone.command("Back");
        assertEquals(asList("Exit", "Info"), Phone.labels(Phone.await("Channels")));
    }

    @Test
    public void aResumeAfterPauseKeepsTheScreenAndRunsNoSecondStartup() throws Exception
    {
        Phone.start(Phone.JAD);
        Phone.dismiss();
        Phone.select("News");
        Displayable news = Phone.await("News");

        // As an incoming call does, or MicroEmulator's window when it is minimized and restored.
        MIDletBridge.getMIDletAccess(Phone.midlet()).pauseApp();
        MIDletBridge.getMIDletAccess(Phone.midlet()).startApp();
        // Gives a second startup, if one ran, time to change the current screen before the check.
        Thread.sleep(1000);
        assertSame(news, Phone.current());
    }
}
