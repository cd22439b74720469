/*
 * Cancellable task base that reports to a WaitScreen: advance raises count and sets the message
 * before the progress, so setProgress's repaint shows both updated.
 */
package unnamed;

/**
 * A Task which has a progress
 */
public abstract class ProgressTask implements CancellableTask
{
  public WaitScreen screen;
  public int count = 0;
  public boolean cancelled = false;
  
  public ProgressTask(WaitScreen screen, int maxProgress)
  {
    this.screen = screen;
    this.screen.setMaxProgress(maxProgress);
  }

  public void advance(String action)
  {
    this.count += 1;
    screen.setMessage(action);
    screen.setProgress(this.count);
  }
}
