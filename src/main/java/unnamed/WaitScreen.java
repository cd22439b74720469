/*
 * Canvas that shows a cancellable task's progress: the task runs on its own thread and calls
 * setMessage and setProgress, setProgress rebuilds the percent text and repaints at once, and
 * drawLayer feeds message and progress into the items tagged WAIT_SCREEN_MESSAGE and
 * WAIT_SCREEN_GAUGE.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WaitScreen extends LayerCanvas implements CommandListener
{
  private int maxProgress = 5;
  private int progress = 0;
  private String message = "";
  private String baseMessage = "";
  private int percent = 0;

  private CancellableTask task;
  private Command cancelCommand = null;

  private boolean showPercent;

  public WaitScreen(Image backgroundImage, boolean showPercent, Command cancelCommand, String message, boolean fullScreen)
  {
    super(backgroundImage, 0xFFFFFF);
    if(fullScreen)
    {
      this.setFullScreenMode(true);
    }

    this.showPercent = showPercent;
    this.cancelCommand = cancelCommand;
    // In full-screen mode no Cancel command is added, so only key -6 cancels.
    if(!fullScreen)
    {
      this.addCommand(this.cancelCommand);
      this.setCommandListener(this);
    }
    this.message = message;
    this.baseMessage = message;

    // With percent on, the first message already reads, e.g., "Loading (0%)".
    if(showPercent)
    {
      updateMessage();
    }
  }

  public void startTask(CancellableTask task)
  {
    this.task = task;
    new Thread(this.task).start();
  }

  public void setProgress(int value)
  {
    this.progress = value;
    updateMessage();
    this.repaint();
    // serviceRepaints makes the new progress paint before the call returns.
    this.serviceRepaints();
  }

  public void setMaxProgress(int maxValue)
  {
    this.maxProgress = maxValue;
  }

  public void commandAction(Command command, Displayable displayable)
  {
    if (command == this.cancelCommand)
    {
      // startTask must have run first; task is null until then.
      this.task.cancel();
    }
  }

  public void keyPressed(int keyCode)
  {
    if (keyCode == -6)
    {
      this.task.cancel();
    }
  }

  public void setMessage(String message)
  {
    this.message = message;
    // Resets the base, so the percent is added to this text only at the next setProgress.
    this.baseMessage = message;
  }

  public void drawLayer(Item item, Graphics g)
  {
    g.setColor(0, 0, 0);

    // A null or empty message leaves the text item undrawn, and items matching neither tag are not
    // drawn.
    if (message != null && !message.equals("") && item.getType().equals("WAIT_SCREEN_MESSAGE") && item instanceof TextItem)
    {
      ((TextItem)item).setText(message);
      item.draw(g);
    }
    else if (item.getType().equals("WAIT_SCREEN_GAUGE") && item instanceof ProgressBar)
    {
      ((ProgressBar)item).setProgress(progress);
      ((ProgressBar)item).setMaxValue(maxProgress);
      item.draw(g);
    }
  }

  /**
   * Puts the percent after the message last set, once. For example, progress 2 of 5 gives
   * "Loading (40%)". A maxProgress of 0 divides by zero in floats, which gives Infinity or NaN
   * before the int cast.
   */
  private void updateMessage()
  {
    if (message != null && this.showPercent)
    {
      float progressFloat = progress;
      float maxProgressFloat = maxProgress;

      float percentFloat = (progressFloat / maxProgressFloat) * 100;
      percent = (int)percentFloat;
      message = baseMessage + " ("+percent+"%)";
    }
  }

}
