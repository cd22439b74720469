/*
 * Shows one channel's title, its status, and then either its notes, the expired text or its date.
 * Next is offered only for a dated item that has not expired. The constructor and setItem both
 * fill the form through showItem, which also records the item that commandAction later plays.
 * setItem first clears the old content and Next, so the same form can be reused for another item.
 * Every command goes to the Navigator's static commands and actions.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Displays Channel Information to the user
 */
public class ChannelInfoForm extends Form implements CommandListener
{
  /**
   * Read only by the expired branch of showItem, where it replaces the <WEBSITE> word.
   */
  private String websiteUrl = null;
  /**
   * Pattern handed to ChannelCodec.formatPattern for the date of an available item.
   */
  private String dateFormat = null;
  /**
   * Replaced on every showItem call, so Next always plays the item shown last.
   */
  private VideoInfo currentItem = null;

  public ChannelInfoForm(VideoInfo item, String websiteUrl, String dateFormat)
  {
    super(Strings.infoTitle);

    this.websiteUrl = websiteUrl;
    this.dateFormat = dateFormat;

    this.showItem(item);
  }

  public void commandAction(Command command, Displayable displayable)
  {
    if (command == Navigator.nextCommand) // Next was pressed - they wish to play the current item
    {
      Navigator.playChannel(currentItem);
    }
    else if (command == Navigator.backCommand) // Back was clicked - go to the channel list
    {
      Navigator.showChannelList();
    }
    else if (command == Navigator.exitCommand) // Exit was clicked - make the application exit
    {
      Navigator.exitApp();
    }
  }

  /**
   * Updates the screen with all details about an item
   */
  public void setItem(VideoInfo item)
  {
    // Next is removed first because showItem re-adds it only for playable items. Re-adding Back
    // and Exit has no effect, since they are already present.
    this.deleteAll();
    this.removeCommand(Navigator.nextCommand);
    this.showItem(item);
  }

  private void showItem(VideoInfo item)
  {
    this.currentItem = item;

    // The two newlines leave a blank line before the status, as in "Title: Evening film\n\nStatus:
    // Available".
    this.append(Strings.titleLabel+": "+this.currentItem.title+"\n"+"\n");

    // Only the label is written here; the status word that follows comes from whichever branch
    // below is taken.
    this.append(Strings.statusLabel+": ");

    // && binds tighter than ||, so this branch is taken when notes are non-empty and the item has
    // no date or has expired. notes must not be null.
    if (currentItem.releaseDate == null && currentItem.notes.length() > 0 || ChannelCodec.isExpired(currentItem) && currentItem.notes.length() > 0)
    {
      this.append(Strings.unavailableStatus+"\n");
      this.append(Strings.notesLabel+": "+currentItem.notes);
    }
    else if(ChannelCodec.isExpired(currentItem))
    {
      // Expired items without notes get the expired text, with <WEBSITE> replaced by websiteUrl.
      this.append(Strings.expiredStatus+"\n");

      this.append(TextUtil.replaceFirst(Strings.expiredMessage, "<WEBSITE>", this.websiteUrl));
    }
    else
    {
      // Also reached with a null releaseDate when notes are empty.
      this.append(Strings.availableStatus+"\n");
      // The same item as currentItem, since showItem assigns it first.
      this.append(Strings.dateLabel+": "+ChannelCodec.formatPattern(item.releaseDate, dateFormat));
    }

    // Add all required commands
    if (currentItem.releaseDate != null && !ChannelCodec.isExpired(currentItem))
    {
      this.addCommand(Navigator.nextCommand);
    }

    // Back and Exit are added for every status, so each info screen can leave.
    this.addCommand(Navigator.backCommand);
    this.addCommand(Navigator.exitCommand);

    // Listen to the form's commands
    this.setCommandListener(this);
  }

}
