package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Item
{
  public String screenType;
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
   * screenType is the tag WaitScreen.drawLayer matches on.
   */
  public void setType(boolean active, String screenType)
  {
    this.active = active;
    this.screenType = screenType;
  }

  /**
   * Never returns null, so callers can call equals on the result directly.
   */
  public String getType()
  {
    if (this.screenType != null)
    {
      return this.screenType;
    }
    else
    {
      return "";
    }
  }

  public abstract void draw(Graphics g);
}
