/*
 * Canvas that plays Navigator.player in a centred video box at most 176 by 144 pixels, turning
 * commands, keys and player events into pause, resume, release or a return through Navigator.
 * initialize sets the geometry and commands; then start, or the fallback in initVideoControls,
 * adds Pause and starts the backlight timer, which resume and pause rebuild and cancel. Three
 * flags, backlightActive, suppressHide and skipNextShow, decide how hideNotify and showNotify
 * react, and every method reads the shared Navigator.player.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;
import com.alnoria.rokplayer.RPMIDlet;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;
import javax.microedition.media.control.VolumeControl;

/**
 * Full-screen video canvas that plays Navigator.player. Its commands depend on
 * videoInfo.local, and a repeating timer keeps the backlight on while playing.
 */
public class VideoScreen extends PlaybackCanvas implements PlayerListener, CommandListener
{
  private int screenWidth;
  private int screenHeight;
  private int videoX;
  private int videoY;
  /**
   * Width of the video box, capped at 176; its height is always passed as 144.
   */
  private int videoWidth;
  private Command pauseCommand;

  private VideoInfo videoInfo;
  private RPMIDlet midlet;

  private VideoControl videoControl;
  private VolumeControl volumeControl;

  private Timer backlightTimer;
  private BacklightTask backlightTask;
  /**
   * True while playback runs and was not paused by a hide; hideNotify clears it, which makes
   * resume fire its first backlight tick at once.
   */
  private boolean backlightActive;
  /**
   * Set by keys -36 and -37 so the next hideNotify leaves playback running and the next showNotify
   * only clears it.
   */
  private boolean suppressHide;
  /**
   * True from initialize until the first showNotify, so that first show does not call resume.
   */
  private boolean skipNextShow;

  private static long backlightPeriod = 60000l; // 1 minute

  public VideoScreen(VideoInfo videoInfo, RPMIDlet midlet)
  {
    super();
    initialize(videoInfo, midlet);
  }

  public void paint(Graphics g)
  {
    try
    {
      g.drawImage(Images.playerFrame, 0, 0, Graphics.LEFT | Graphics.TOP);
      g.setColor(0, 0, 0);
      g.setFont(TextRenderer.boldFont);
      // The title x is (screenWidth-21)/2 + 18, e.g. 127 on a 240-wide screen, the same spot as
      // ItemFactory.createTextMessage. After release videoInfo is null, so this throws and the
      // catch below takes it.
      g.drawString(videoInfo.title, (screenWidth-21)/2 + 18, 2, Graphics.TOP | Graphics.HCENTER);
      // Each repaint also relights the screen.
      this.turnOnBacklight();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public void playerUpdate(Player player, final String event, Object eventData)
  {
    try
    {
      // At end of a local item, Pause is swapped for Next so the user can restart. Other items
      // hand control back to Navigator.stopPlayer.
      if (event.equals(PlayerListener.END_OF_MEDIA))
      {
        if (videoInfo.local)
        {
          this.removeCommand(pauseCommand);
          this.addCommand(Navigator.nextCommand);
          this.stopBacklightTimer();
        }
        else
        {
          Navigator.stopPlayer(false);
          this.stopBacklightTimer();
        }
      }
      else if(event.equals(PlayerListener.DEVICE_UNAVAILABLE))
      {
        // A lost device stops the player and the timer and darkens the screen; DEVICE_AVAILABLE
        // restarts through resume, which relights and reschedules.
        this.pause();
        this.turnOffBacklight();
      }
      else if(event.equals(PlayerListener.DEVICE_AVAILABLE))
      {
        this.resume();
      }
    }
    catch(Exception e)
    {
      System.out.println("Exception in playerUpdate: "+e.toString());
      e.printStackTrace();
    }
  }

  public synchronized void commandAction(Command command, Displayable displayable)
  {
    // Next is offered only while a local item is paused or ended; resume swaps it back to Pause.
    if(command.equals(Navigator.nextCommand))
    {
      this.resume();
    }
    else if(command.equals(pauseCommand))
    {
      // Local items pause in place with Next offered; streamed items are stopped and the channel
      // list is shown.
      if(videoInfo.local)
      {
        this.removeCommand(pauseCommand);
        this.addCommand(Navigator.nextCommand);
        this.pause();
      }
      else
      {
        Navigator.stopPlayer(false);
        this.stopBacklightTimer();
        Navigator.showChannelList();
      }
    }
    else if(command.equals(Navigator.backCommand))
    {
      // Back is added only for local items and frees the player fully before leaving.
      this.release();
      Navigator.showChannelList();
    }
    else if(command.equals(Navigator.exitCommand))
    {
      // Local items free the player and quit; streamed ones pass true to Navigator.stopPlayer
      // instead.
      if(videoInfo.local)
      {
        this.release();
        Navigator.exitApp();
      }
      else
      {
        Navigator.stopPlayer(true);
        this.stopBacklightTimer();
      }
    }
  }

  public void start()
  {
    // Navigator.player must already exist. Next is removed so only Pause is offered during
    // local playback.
    Navigator.player.addPlayerListener(this);
    
    if (videoInfo.local)
    {
      this.removeCommand(Navigator.nextCommand);
    }

    this.addCommand(pauseCommand);

    // The first tick comes one period after start, since the light was just turned on.
    backlightActive = true;
    this.turnOnBacklight();
    backlightTimer = new Timer();
    backlightTask = new BacklightTask();
    backlightTimer.scheduleAtFixedRate(backlightTask, backlightPeriod, backlightPeriod);
    suppressHide = false;
  }

  public void keyPressed(int keyCode)
  {
    // Key -6 stops through Navigator and cancels the timer for local and streamed items alike,
    // without showing the channel list.
    if(keyCode == -6)
    {
      Navigator.stopPlayer(false);
      this.stopBacklightTimer();
    }
    else
    {
      // Change the Vol if the keyCode is mapped to UP or DOWN
      int key = this.getGameAction(keyCode);

      // Ignore the next hide/show caused by these keys
      if (keyCode == -36 || keyCode == -37)
      {
        suppressHide = true;
      }
      
      // volumeControl stays null until initVideoControls obtains it; then these keys only relight
      // the screen.
      if (volumeControl != null)
      {
        // Steps are 10: UP does nothing at exactly 100 and DOWN nothing at exactly 0, so 50
        // becomes 60 or 40.
        if (key == UP && volumeControl.getLevel() != 100)
        {
          volumeControl.setLevel(volumeControl.getLevel() + 10);
        }
        else if (key == DOWN && volumeControl.getLevel() != 0)
        {
          volumeControl.setLevel(volumeControl.getLevel() - 10);
        }
        else if (key == FIRE)
        {
          // FIRE toggles mute without changing the level.
          volumeControl.setMute(!volumeControl.isMuted());
        }
      }

      this.turnOnBacklight();
    }
  }

  /**
   * Sets the Video Info.
   */
  public void setVideoInfo(VideoInfo videoInfo)
  {
    this.videoInfo = videoInfo;
  }

  public void hideNotify()
  {
    // Only a hide during active playback pauses; a hide after a volume key is ignored and the flag
    // is left for showNotify to clear.
    if (backlightActive && !suppressHide)
    {
      backlightActive = false;
      this.pause();
    }
  }

  public synchronized void showNotify()
  {
    // Swallows the show that follows a key-caused hide, since playback was never paused.
    if (suppressHide)
    {
      suppressHide = false;
      return;
    }
    
    // skipNextShow is set in initialize, so the first show after construction does not call
    // resume(). A show that comes after release() (videoInfo null) leaves the screen alone.
    if (!skipNextShow && videoInfo != null)
    {
      this.resume();
    }
    else if (skipNextShow)
    {
      skipNextShow = false;
    }
  }

  public void initialize(VideoInfo videoInfo, RPMIDlet midlet)
  {
    this.videoInfo = videoInfo;
    this.midlet = midlet;

    this.screenWidth = this.getWidth();
    this.screenHeight = this.getHeight();

    if (screenWidth < 176)
    {
      videoWidth = screenWidth;
      videoX = 0;
    }
    else
    {
      videoWidth = 176;
      videoX = screenWidth/2 -(videoWidth/2);
    }

    // Example: 240x320 gives videoWidth 176, videoX 32, videoY 93; 128x160 gives width 128, x 0, y
    // 13.
    videoY = screenHeight/2 -(144/2) + 5;

    // Local items get Next and Back; start removes Next again, so it appears only when paused or
    // ended.
    if(videoInfo.local)
    {
      this.addCommand(Navigator.nextCommand);
      this.addCommand(Navigator.backCommand);
    }

    // Pause is created here but added only by start, resume or the fallback in initVideoControls.
    pauseCommand = new Command(Strings.pauseLabel, Command.SCREEN, 0);

    this.addCommand(Navigator.exitCommand);

    this.setCommandListener(this);
    backlightActive = true;
    suppressHide = false;
    skipNextShow = true;
  }

  public void initVideoControls()
  {
    try
    {
      // Taken first, so that a failure in the video setup below leaves the volume keys working.
      this.volumeControl = (VolumeControl) Navigator.player.getControl("VolumeControl");

      // Initialize the video control
      this.videoControl = (VideoControl) Navigator.player.getControl("VideoControl");
      // Direct video draws onto this canvas at the box from initialize; of these calls,
      // setDisplaySize is the one that throws MediaException.
      this.videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);

      this.videoControl.setDisplayLocation(videoX, videoY);

      this.videoControl.setDisplaySize(videoWidth, 144);
      this.videoControl.setVisible(true);
    }
    catch(MediaException e)
    {
      System.out.println("InitVideoAndVolumeControl() - MEDIA EX");
      e.printStackTrace();
    }
    catch(IllegalArgumentException e)
    {
      // When the display setup rejects an argument, the screen shows an alert, leaves full-screen
      // mode, recomputes the box for the new size while keeping videoWidth, rebuilds the commands
      // and retries, then starts the player and the backlight timer itself.
      System.out.println("ITS AN ILLEGAL ARG EXCEPT - "+e);
      e.printStackTrace();
      Navigator.showAlert(Strings.videoErrorTitle, Strings.videoErrorMessage, this);

      this.setFullScreenMode(false);
      this.screenWidth = this.getWidth();
      this.screenHeight = this.getHeight();
      videoX = screenWidth/2 -(videoWidth/2);
      videoY = screenHeight/2 -(144/2) + 5;
      // pauseCommand now refers to a new command, and commandAction compares against this field.
      pauseCommand = new Command(Strings.pauseLabel, Command.SCREEN, 0);
      this.addCommand(Navigator.exitCommand);
      this.setCommandListener(this);
      
      this.videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);

      this.videoControl.setDisplayLocation(videoX, videoY);

      // Wrapped on its own because this catch block lies outside the MediaException handler above.
      try
      {
        this.videoControl.setDisplaySize(videoWidth, 144);
      }
      catch(MediaException e1)
      {
        e1.printStackTrace();
      }

      if(videoInfo.local)
      {
        this.addCommand(Navigator.nextCommand);
        this.addCommand(Navigator.backCommand);
      }

      this.addCommand(pauseCommand);

      this.videoControl.setVisible(true);

      try
      {
        // The player is started directly here, not through resume.
        Navigator.player.start();
      }
      catch(MediaException e2)
      {
        e2.printStackTrace();
      }

      backlightActive = true;
      this.turnOnBacklight();
      backlightTimer = new Timer();
      backlightTask = new BacklightTask();
      backlightTimer.scheduleAtFixedRate(backlightTask, backlightPeriod, backlightPeriod);
      this.suppressHide = false;
    }
  }

  public void resume()
  {
    try
    {
      // If start throws MediaException, commands and timer stay as they were.
      Navigator.player.start();

      this.turnOnBacklight();

      if (videoInfo.local)
      {
        this.removeCommand(Navigator.nextCommand);
      }

      this.addCommand(pauseCommand);

      // A new Timer is built each time because a cancelled java.util.Timer cannot schedule again.
      backlightTimer = new Timer();
      backlightTask = new BacklightTask();

      // After a hide (backlightActive false) the first tick runs at once; otherwise it waits one
      // period.
      if(backlightActive)
      {
        backlightTimer.scheduleAtFixedRate(backlightTask, backlightPeriod, backlightPeriod);
      }
      else
      {
        backlightTimer.scheduleAtFixedRate(backlightTask, 0, backlightPeriod);
      }

      backlightActive = true;

      this.suppressHide = false;
    }
    catch(MediaException e)
    {
      e.printStackTrace();
    }
  }

  public void pause()
  {
    try
    {
      // The player may already be null after release; commands are left for callers to swap.
      if (Navigator.player != null)
      {
        Navigator.player.stop();
      }
      
      this.stopBacklightTimer();
    }
    catch(MediaException e)
    {
      e.printStackTrace();
    }
  }

  public void release()
  {
    try {
      // Stop, deallocate and close in that order, then null the shared field so later pause and
      // release calls skip the player.
      if (Navigator.player != null)
      {
        Navigator.player.stop();
        Navigator.player.deallocate();
        Navigator.player.close();
        Navigator.player = null;
      }

      videoControl = null;
      // A null videoInfo makes showNotify skip resume.
      videoInfo = null;
      this.stopBacklightTimer();
      this.turnOffBacklight();
      
    } catch (MediaException e) {
      e.printStackTrace();
    }
  }


  private void turnOffBacklight()
  {
    try
    {
      // In the Nokia UI API light 0 is the display backlight; level 0 turns it off and 100 sets it
      // to full.
      DeviceControl.setLights (0, 0);
    }
    catch (Exception e)
    {
      System.out.println("Error trying to turnOnBacklight: "+e.toString());
      e.printStackTrace();
    }
  }

  private void turnOnBacklight()
  {
    try
    {
      DeviceControl.setLights (0, 100);
    }
    catch (Exception e)
    {
      System.out.println("Error trying to turnOnBacklight: "+e.toString());
      e.printStackTrace();
    }
  }

  private void stopBacklightTimer()
  {
    if (backlightTimer != null)
    {
      // Cancel stops future runs; the fields are nulled so resume or start can build a fresh
      // timer, and a call with no timer only clears them.
      backlightTimer.cancel();
    }

    backlightTimer = null;
    backlightTask = null;
  }

  /**
   * Each period turns the light off and back on to full, keeping it lit during playback.
   */
  private class BacklightTask extends TimerTask
  {
    public void run()
    {
      VideoScreen.this.turnOffBacklight();
      VideoScreen.this.turnOnBacklight();      
    }
  }

}
