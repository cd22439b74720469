/*
 * Base for drawable screen items: holds a position, an active flag and a type tag, and leaves the
 * drawing to subclasses through draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Item
{
  public String type;
  public int posX;
  public int posY;
  public boolean active;

  public Item(int posX, int posY)
  {
    this.posX = posX;
    this.posY = posY;
  }

  public boolean isActive()
  {
    return active;
  }

  /**
   * type is the tag WaitScreen.drawLayer matches on.
   */
  public void setType(boolean active, String type)
  {
    this.active = active;
    this.type = type;
  }

  /**
   * A null type reads as "", so equals checks on the tag never throw.
   */
  public String getType()
  {
    if (this.type != null)
    {
      return this.type;
    }
    else
    {
      return "";
    }
  }

  public abstract void draw(Graphics g);
}
