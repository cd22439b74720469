package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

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

    private static void type(Form form, String username, String password)
    {
        ((TextField) form.get(0)).setString(username);
        ((TextField) form.get(1)).setString(password);
    }

    @Test
    public void saveStoresTheLoginAndBackDoesNot() throws Exception
    {
        Form form = settings();
        assertEquals("Username=\nPassword=\n", Phone.text(form));
        type(form, "alice", "secret");
        Phone.command("Save");
        Phone.await("Channels");

        form = settings();
        type(form, "bob", "guess");
        Phone.command("Back");
        Phone.await("Channels");

        Phone.restart(Phone.JAD);
        Phone.dismiss();
        assertEquals("Username=alice\nPassword=secret\n", Phone.text(settings()));
    }
}
