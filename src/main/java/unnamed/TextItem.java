package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawn at posX/posY with the given anchor. A non-zero wrapWidth sends drawing through
 * TextRenderer, which truncates the text to maxWidth.
 */
public class TextItem extends Item
{
  public String text = "";
  public int anchor;
  public int wrapWidth;
  public int textColor = 0x000000;
  /**
   * Only the TextRenderer path uses borderColor.
   */
  public int borderColor = 0xFFFFFF;
  public Font font;
  public int maxWidth;

  public TextItem(int x, int y, int anchor, int textColor, Font font, int maxWidth)
  {
    super(x, y);
    this.anchor = anchor;
    this.textColor = textColor;
    this.font = font;
    this.maxWidth = maxWidth;
  }

  public void setWrapWidth(int width)
  {
    this.wrapWidth = width;
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public void draw(Graphics g)
  {
    if (wrapWidth != 0) // if a wrap width has been set
    {
      TextRenderer.drawClippedText(text, posX, posY, anchor, font, borderColor,textColor, wrapWidth, g, maxWidth);
    }
    else // just draw the string normally with no wrap width
    {
      g.setColor(textColor);
      g.setFont(font);
      g.drawString(text, posX, posY, anchor);
    }
  }
}
