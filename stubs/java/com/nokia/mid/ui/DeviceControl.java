/*
 * Stand-in for the Nokia UI API's DeviceControl (com.nokia.mid.ui), a phone device API that
 * neither MicroEmulator nor any served package has. It only keeps the level of each light.
 */
package com.nokia.mid.ui;

import java.util.Hashtable;

public class DeviceControl
{
    private static Hashtable levels = new Hashtable();

    /**
     * Light 0 is the display backlight; levels run from 0 (off) to 100.
     */
    public static void setLights(int num, int level)
    {
        if (level < 0 || level > 100)
            throw new IllegalArgumentException("level " + level);

        levels.put(new Integer(num), new Integer(level));
    }
}
