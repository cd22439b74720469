/*
 * Paints a full-screen scene in layers. The background colour fills the canvas and an optional
 * image is centred over it. Then every Item added through addLayer is drawn in insertion order, so
 * later layers paint over earlier ones. Subclasses supply drawLayer for the active layers.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class LayerCanvas extends Canvas
{
    /**
     * Holds Item objects; paint casts each element, so anything else added here fails at draw
     * time.
     */
    public Vector layers;
    public Image background;
    public int backgroundColor;


    public LayerCanvas(Image background, int backgroundColor)
    {
        layers = new Vector();
        this.background = background;
        this.backgroundColor = backgroundColor;
    }


    public void addLayer(Item item)
    {
        layers.addElement(item);
    }

    public void paint(Graphics g)
    {
        Item i;

        g.setColor(backgroundColor);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (background != null)
        {
            // Anchoring at half width and height with HCENTER|VCENTER centres the image whatever
            // its size, and a larger image is clipped on all sides.
            g.drawImage(background, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        else
        {
            g.setColor(backgroundColor);
            g.drawRect(0, 0, getWidth(), getHeight());
        }

        for (int counter = 0; counter < layers.size(); counter++)
        {
            i = (Item)layers.elementAt(counter);

            // active layers are drawn by the subclass, the rest draw themselves
            if (i.isActive())
                drawLayer(i, g);
            else
                i.draw(g);
        }

        i = null;
    }

    public abstract void drawLayer(Item i, Graphics g);
}
