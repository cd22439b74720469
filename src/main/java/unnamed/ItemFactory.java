package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class ItemFactory
{
  /**
   * Creates a text message item for use on the wait screen
   */
  public static Item createWaitMessage(int screenWidth, int screenHeight)
  {
    int y = 0;
    int x = screenWidth / 2;

    // Places the text halfway between the bottom of the centred splash and the screen bottom, then
    // 20 pixels higher. For height 320 and splash height 100: 160+50+55-20 = 245.
    y = screenHeight/2 + Images.splashImage.getHeight()/2 + (screenHeight/2 - Images.splashImage.getHeight()/2)/2 - 20;
    TextItem message = new TextItem(x, y, Graphics.TOP | Graphics.HCENTER, 0x00000000, TextRenderer.boldFont, screenWidth);
    message.setType(true, "WAIT_SCREEN_MESSAGE");
    message.setTransform(Sprite.TRANS_NONE);
    return message;
  }

  /**
   * Creates a white text message item for use on the wait screen
   */
  public static Item createWhiteWaitMessage(int screenWidth, int screenHeight)
  {
    int centerX = screenWidth/ 2;
    int centerY = screenHeight / 2;

    // The white variant sits 20 pixels above the screen centre.
    TextItem message = new TextItem(centerX, centerY - 20, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF, TextRenderer.boldFont, screenWidth);
    message.setType(true, "WAIT_SCREEN_MESSAGE");
    message.setTransform(Sprite.TRANS_NONE);
    return message;
  }

  /**
   * Creates a text message item for use on the wait screen
   */
  public static Item createTextMessage(String text, int screenWidth)
  {
    // Same x as VideoScreen's title. The item is marked inactive.
    TextItem message = new TextItem((screenWidth-21)/2 + 18, 2, Graphics.TOP | Graphics.HCENTER, 0x000000, TextRenderer.boldFont, screenWidth);
    message.setType(false, "WAIT_SCREEN_MESSAGE");
    message.setText(text);
    message.setTransform(Sprite.TRANS_ROT90);
    // The final TRANS_NONE makes TextItem use plain drawString.
    message.setTransform(Sprite.TRANS_NONE);
    return message;
  }

  /**
   * Creates a progress bar item for use on the wait screen
   */
  public static Item createProgressBar(int screenWidth, int screenHeight, int backgroundColor, boolean displayMessage)
  {
    int y = 0;

    if (displayMessage)
    {
      // Same midpoint as createWaitMessage without the 20-pixel lift, so the bar sits 20 below the
      // message (265 in that example).
      y = screenHeight/2 + Images.splashImage.getHeight()/2 +(screenHeight/2 - Images.splashImage.getHeight()/2)/2;
    }
    else
    {
      y = screenHeight/2;
    }

    ProgressBar progress = new ProgressBar(15, y, "", screenWidth, screenHeight, backgroundColor, displayMessage);
    progress.setMode(0);
    // WaitScreen.drawLayer resets the max value to its own maxProgress on every draw.
    progress.setMaxValue(ProgressBar.defaultMaxValue);
    progress.setType(true, "WAIT_SCREEN_GAUGE");
    return progress;
  }
}
