package com.alnoria.rokplayer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.LocaleStrings;
import unnamed.Navigator;
import unnamed.SplashThread;
import unnamed.StartupTask;

public class RPMIDlet extends MIDlet {
	private SplashThread splashThread = null;
    private StartupTask startupTask = null;
    
    public boolean paused = false;
    
    
    public void quit() {
        destroyApp(true);
    }
    
    
    /**
     * Strings reads every value from LocaleStrings once, when that class is first initialized, so
     * the load runs before the startup task and splash can touch it.
     */
    public void startApp() throws MIDletStateChangeException { //Initialize application
    	// A resume after pauseApp finds startup begun already; the Display keeps the current screen.
    	if (startupTask != null)
    		return;
    	
    	try {
    		LocaleStrings.getInstance().load();
    		// The Display is made here, before the two threads below both ask for it at once.
    		Display.getDisplay(this);
    		
            // The StartupTask constructor starts its own thread, so creating it is enough to begin
            // startup alongside the splash thread.
            startupTask = new StartupTask(this);
            splashThread = new SplashThread(this);
            splashThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    public void pauseApp() {
    	Navigator.saveCurrentScreen();
    }
	
    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }
}
