/*
 * Checks that Save on the settings form keeps the login across a restart, while Back discards
 * edits. Each test starts with wiped record stores and the welcome alert dismissed.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest
{
    @Before
    public void newPhone() throws Exception
    {
        Phone.wipe();
        Phone.start(Phone.JAD);
        Phone.dismiss();
    }

    private static Form settings() throws Exception
    {
        Phone.command("Settings");
        return (Form) Phone.await("Settings");
    }

    @Test
    public void saveStoresTheLoginAndBackDoesNot() throws Exception
    {
        Form form = settings();
        // An empty form shows each text field as its label, an equals sign and no value.
        assertEquals("Username=\nPassword=\n", Phone.text(form));
        Phone.type("alice", "secret");
        Phone.command("Save");
        Phone.await("Channels");

        settings();
        Phone.type("bob", "guess");
        // Back leaves the login saved before it unchanged.
        Phone.command("Back");
        Phone.await("Channels");

        // Restart ends the MIDlet through Exit, so the login shown afterwards is read back from
        // the record stores.
        Phone.restart(Phone.JAD);
        Phone.dismiss();
        assertEquals("Username=alice\nPassword=secret\n", Phone.text(settings()));
    }
}
