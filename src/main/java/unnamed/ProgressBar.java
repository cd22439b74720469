/*
 * Item that draws a filled horizontal bar whose length grows with progress out of maxValue, inset
 * 15 pixels from each side.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ProgressBar extends Item
{
    public int totalWidth;
    public int barEnd;
    public int progress;
    public static int defaultMaxValue = 3;
    public int maxValue;
    public int barHeight;
    public int mode = 0;
    public int color = 16777215;
    private boolean highlighted = false;


    public ProgressBar(int x, int y, String type, int width, int height, int backgroundColor, boolean highlighted)
    {
        super(x, y);
        setType(active, type);
        barHeight = height;
        totalWidth = width;
        this.highlighted = highlighted;

        // -5 selects 16777215 (0xFFFFFF) as the bar colour, and any other value selects 0.
        if (backgroundColor == -5)
            color = 16777215;
        else
            color = 0;
    }


    public void setProgress(int amount)
    {
        progress = amount;
    }

    public void setMaxValue(int value)
    {
        maxValue = value;
    }

    public void draw(Graphics g)
    {
        g.setColor(color);

        if (mode != 0)
        {
            // maxValue must be set to a nonzero value first. With totalWidth 240, progress 2 and
            // maxValue 6, barEnd is 15 + 210*2/6 = 85, so a 70 pixel bar is drawn, 1/20 of
            // barHeight tall; integer division rounds the length down.
            barEnd = 15 + (totalWidth - 30) * progress / maxValue;
            g.fillRect(15, posY, barEnd - 15, barHeight / 20);
        }
        else
        {
            barEnd = 15 + (totalWidth - 30) * progress / maxValue;
            g.fillRect(15, posY, barEnd - 15, barHeight / 20);
        }
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }
}
