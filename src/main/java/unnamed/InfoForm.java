package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class InfoForm extends Form implements CommandListener {
	/**
	 * The form title is always Strings.formTitle; partnerName fills the name line.
	 */
	public InfoForm(String partnerName, String furtherInfo, String partnerVersion) {
		super(Strings.formTitle);

		populate(partnerName, furtherInfo, partnerVersion);
	}
	
	
	public void commandAction(Command command, Displayable displayable) {
		if (command == Navigator.backCommand) {
			Navigator.showChannelList();
		} else if (command == Navigator.exitCommand) {
			Navigator.exitApp();
		}
	}
	
	
	private void populate(String partnerName, String furtherInfo, String partnerVersion) {
		append(Strings.nameLabel + ": " + partnerName + "\n");
		// The date line is always added; a null partnerVersion prints as "null" through string
		// concatenation.
		append(Strings.dateLabel + ": " + partnerVersion + "\n");
		append("\n");
		
		// The further info line appears only when there is text.
		if (furtherInfo != null && !furtherInfo.equals("")) {
			append(furtherInfo + "\n");
		}
		
		addCommand(Navigator.backCommand);
		addCommand(Navigator.exitCommand);
		setCommandListener(this);
	}
}
