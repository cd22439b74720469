package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Renders text as an image so that it can be clipped before being drawn.
 */
public class TextRenderer
{
  public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  public static final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

  /**
   * Draws some clipped text
   */
  public static void drawClippedText(String text, int posX, int posY, int anchor, Font font,int borderColor, int textColor, int transform, Graphics g, int maxWidth)
  {
    int numLetters = 0;
    StringBuffer buffer;
    int width = font.stringWidth(text);

    // An empty text has no width to make an image of, and nothing to draw.
    if (width == 0)
    {
      return;
    }

    if(width > maxWidth)
    {
      // Truncation estimates an average letter width. For example, width 200 over 20 chars with
      // maxWidth 150 gives 10 per letter, so 5 are dropped and 15 kept. Width is then remeasured
      // so the image fits the kept text.
      int widthOfOneLetter = width / text.length();
      numLetters = (width - maxWidth) / widthOfOneLetter;
      numLetters = text.length() - numLetters;
      buffer = new StringBuffer(text.substring(0, numLetters));
      width = font.stringWidth(text.substring(0, numLetters));
    }
    else
    {
      buffer = new StringBuffer(text);
    }

    int height = font.getHeight();

    // MIDP mutable images start filled white.
    Image textImage = Image.createImage(width, height);

    Graphics imageGraphics = textImage.getGraphics();

    imageGraphics.setColor(borderColor);
    imageGraphics.drawRect(0,0,width, height);
    imageGraphics.setFont(font);
    imageGraphics.setColor(textColor);
    imageGraphics.drawString(buffer.toString(),0,0,Graphics.LEFT | Graphics.TOP);

    // The transform goes to drawRegion, so it must be a valid transform value.
    g.drawRegion(textImage, 0,0, width, height, transform, posX, posY, anchor );
  }
}
