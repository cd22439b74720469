/*
 * Shows the splash screen from its own thread. run makes a SplashCanvas current and then adds its
 * exit command, quitting the application if either step throws. The canvas loads /splash.png on
 * each paint and centres it, and its only command quits the application.
 */
package unnamed;

import com.alnoria.rokplayer.RPMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashThread extends Thread
{
    private RPMIDlet midlet;


    public SplashThread(RPMIDlet midlet)
    {
        this.midlet = midlet;
    }


    public synchronized void run()
    {
        try
        {
            SplashCanvas canvas = new SplashCanvas();
            Display.getDisplay(midlet).setCurrent(canvas);
            // Commands are added after the canvas is current, and the listener is set in the same
            // call.
            canvas.enableCommands();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            midlet.quit();
        }
    }


    class SplashCanvas extends Canvas implements CommandListener
    {
        public SplashCanvas()
        {
        }

        // ***************************************
        // Interface Methods
        // ***************************************

        public void commandAction(Command c, Displayable d)
        {
            if (c == Navigator.exitCommand)
                midlet.quit();
        }

        public void paint(Graphics g)
        {
            Image splashImage = null;

            try
            {
                // The image is loaded again on every repaint and dropped afterwards, so nothing is
                // kept between paints; a load failure is printed and leaves the canvas undrawn.
                splashImage = ImageLoader.loadImage("/splash.png");
                g.drawImage(splashImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            catch (Exception ex)
            {
                System.out.println("ERROR IN SPLASH THREAD.." + ex.getMessage());
                ex.printStackTrace();
            }

            splashImage = null;
        }

        public void enableCommands()
        {
            addCommand(Navigator.exitCommand);
            setCommandListener(this);
        }
    }
}
