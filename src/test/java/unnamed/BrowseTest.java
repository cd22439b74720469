/*
 * Tests walking the channel folders from the root list and back, and the placeholder entry shown
 * when the root is empty. Each test starts with wiped record stores, so the MIDlet starts as new
 * with the JAD's test channels.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;

public class BrowseTest
{
    @Before
    public void newPhone() throws Exception
    {
        Phone.wipe();
    }

    @Test
    public void foldersOpenSortedByNumberAndBackReturnsToTheParent() throws Exception
    {
        Phone.start(Phone.JAD);
        Phone.dismiss();
        Phone.await("Channels");

        Phone.select("News");
        Displayable news = Phone.await("News");
        assertEquals(asList("Sport", "World"), Phone.entries(news));
        assertTrue(Phone.labels(news).contains("Back"));

        Phone.select("World");
        // World news has sort number 1 and Weather 2.
        assertEquals(asList("World news", "Weather"), Phone.entries(Phone.await("World")));

        Phone.command("Back");
        // Back gives the same News screen object again, not a newly built one.
        assertSame(news, Phone.await("News"));
        Phone.command("Back");
        // A second Back from a top folder ends at the root list.
        assertEquals(asList("Demo", "Film", "News"), Phone.entries(Phone.await("Channels")));
    }

    @Test
    public void anEmptyRootShowsThePlaceholderEntry() throws Exception
    {
        // With no test channels, the root list under the welcome alert holds only the placeholder
        // entry.
        Phone.start(Phone.jad("NumberOfTestChannels: 0"));
        Alert welcome = Phone.alert("Welcome");
        assertEquals(asList("Update channels"), Phone.entries(Phone.under(welcome)));
    }
}
