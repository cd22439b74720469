/*
 * Form for editing the stored username and password. buildForm fills two text fields from
 * SettingsStore when the form is built, and the save command writes them back, persists them and
 * returns to the channel list. Back leaves without saving and exit quits.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class LoginForm extends Form implements CommandListener
{
    private TextField usernameField;
    private TextField passwordField;

    public LoginForm()
    {
        super(Strings.settingsLabel);

        buildForm();
    }

    public void commandAction(Command c, Displayable s)
    {
        if (c == Navigator.saveCommand)
        {
            // The new values only reach the record store through save(); the setters alone change
            // just the in-memory table.
            SettingsStore.getInstance().setUsername(usernameField.getString());
            SettingsStore.getInstance().setPassword(passwordField.getString());
            SettingsStore.getInstance().save();
            Navigator.showChannelList();
        }
        else if (c == Navigator.backCommand)
        {
            Navigator.showChannelList();
        }
        else if (c == Navigator.exitCommand)
        {
            Navigator.exitApp();
        }
    }

    private void buildForm()
    {
        // The initial text is read once here, so a cached form shows the values from when it was
        // built until it is rebuilt; each field holds at most 20 characters.
        usernameField = new TextField(Strings.usernameLabel,
            SettingsStore.getInstance().getUsername(), 20, TextField.ANY);

        passwordField = new TextField(Strings.passwordLabel,
            SettingsStore.getInstance().getPassword(), 20, TextField.PASSWORD);

        this.append(usernameField);
        this.append(passwordField);
        this.addCommand(Navigator.saveCommand);
        this.addCommand(Navigator.backCommand);
        this.addCommand(Navigator.exitCommand);
        this.setCommandListener(this);
    }
}
