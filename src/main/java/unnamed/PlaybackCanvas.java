/*
 * Canvas contract for playback screens: start playback, take video info, set up controls.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public abstract class PlaybackCanvas extends Canvas
{
  public abstract void start();
  public abstract void setVideoInfo(VideoInfo videoInfo);
  public abstract void initVideoControls();
}
