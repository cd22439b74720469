package unnamed;

import javax.microedition.lcdui.Image;

public class Images
{
  public static Image splashImage;
  public static Image playerFrame;
  public static Image bufferingImage;

  static
  {
    // ItemFactory layout math reads splashImage's height, so it must load successfully first.
    splashImage = ImageLoader.loadImage("/splash.png");
    playerFrame = ImageLoader.loadImage("/player_frame.png");
    bufferingImage = ImageLoader.loadImage("/buffering.png");
  }

  /**
   * Preloads the class into the JVM.
   *
   * This method should do nothing since the code
   * to load images is in the static block and it
   * is run when the class is pre-loaded.
   */
  public static void preload()
  {
  }
}
