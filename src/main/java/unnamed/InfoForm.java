package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InfoForm extends Form implements CommandListener {
	/**
	 * The form title is always Strings.formTitle; the title argument only fills the name line.
	 */
	public InfoForm(String title, String entryData, String releaseDate) {
		super(Strings.formTitle);

		populate(title, entryData, releaseDate);
	}
	
	
	public void commandAction(Command command, Displayable displayable) {
		if (command == Navigator.backCommand) {
			Navigator.showChannelList();
		} else if (command == Navigator.exitCommand) {
			Navigator.exitApp();
		}
	}
	
	
	private void populate(String title, String entryData, String releaseDate) {
		append(Strings.nameLabel + ": " + title + "\n");
		// The date line is always added; a null releaseDate prints as "null" through string
		// concatenation.
		append(Strings.dateLabel + ": " + releaseDate + "\n");
		append("\n");
		
		// The notes line appears only when there is text.
		if (entryData != null && !entryData.equals("")) {
			append(entryData + "\n");
		}
		
		addCommand(Navigator.backCommand);
		addCommand(Navigator.exitCommand);
		setCommandListener(this);
	}
}
