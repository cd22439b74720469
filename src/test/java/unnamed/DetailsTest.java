/*
 * Checks the channel info form for each status: the text it shows, whether it offers Next, and
 * that Back returns to the folder the item came from. Setup starts the MIDlet, dismisses the
 * welcome alert and waits for the root list.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Displayable;

import org.junit.Before;
import org.junit.Test;

public class DetailsTest
{
    @Before
    public void newPhone() throws Exception
    {
        Phone.wipe();
        Phone.start(Phone.JAD);
        Phone.dismiss();
        Phone.await("Channels");
    }

    @Test
    public void aChannelWithAFutureDateIsAvailableWithItsDateAndNext() throws Exception
    {
        Phone.select("Film");
        Phone.select("Evening film");
        Displayable info = Phone.await("Channel info");
        // Phone.text joins the form's string items without separators, so every newline here comes
        // from showItem.
        assertEquals("Title: Evening film\n\nStatus: Available\nDate: 31/12/2030 20:00", Phone.text(info));
        assertTrue(Phone.labels(info).contains("Next"));

        Phone.command("Back");
        Phone.await("Film");
    }

    @Test
    public void unavailableShowsNotesAndExpiredShowsTheWebsiteWithoutNext() throws Exception
    {
        Phone.select("News");
        Phone.select("Sport");
        Phone.select("Match of the week");
        Displayable info = Phone.await("Channel info");
        // The item has notes, so the notes take the place of a date and Next is not offered.
        assertEquals("Title: Match of the week\n\nStatus: Unavailable\nNotes: Back on Saturday", Phone.text(info));
        assertFalse(Phone.labels(info).contains("Next"));

        Phone.command("Back");
        Phone.await("Sport");
        Phone.select("Cup final");
        info = Phone.await("Channel info");
        // Expired without notes: the expired message is shown with the website URL filled in for
        // its placeholder.
        assertEquals("Title: Cup final\n\nStatus: Expired\n"
            + "This channel has expired. See http://localhost:8080/ for the current schedule.", Phone.text(info));
        assertFalse(Phone.labels(info).contains("Next"));
    }
}
