package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Text drawn at posX/posY with the given anchor. A non-zero transform sends drawing through
 * TextRenderer, which truncates the text to maxWidth.
 */
public class TextItem extends Item
{
  public String text = "";
  public int anchor;
  public int transform;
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

  public void setTransform(int transform)
  {
    this.transform = transform;
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public void draw(Graphics g)
  {
    if (transform != Sprite.TRANS_NONE) // if a transform has been set
    {
      TextRenderer.drawClippedText(text, posX, posY, anchor, font, borderColor,textColor, transform, g, maxWidth);
    }
    else // just draw the string normally with no transform
    {
      g.setColor(textColor);
      g.setFont(font);
      g.drawString(text, posX, posY, anchor);
    }
  }
}
