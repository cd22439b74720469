/*
 * Stand-in for JSR-135's VideoControl, which MicroEmulator 2.0.4 lacks: the members the MIDlet
 * calls. The stand-in player in javax.microedition.media implements it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control
{
    /**
     * JSR-135's other mode, USE_GUI_PRIMITIVE, is not declared here.
     */
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object container);

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    void setVisible(boolean visible);
}
