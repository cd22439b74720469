/*
 * Starts its own thread from the constructor, initializes Navigator, waits up to three seconds,
 * then shows home.
 */
package unnamed;

import com.alnoria.rokplayer.RPMIDlet;

public class StartupTask implements Runnable {
	public RPMIDlet midlet;
    
    
	public StartupTask(RPMIDlet midlet) {
        this.midlet = midlet;
        new Thread(this).start();
    }
    

    public synchronized void run() {
        try {
        	Navigator.init(midlet);
            // run is synchronized, so it may wait; only a notify ends the wait early.
            wait(3000);
            Navigator.showHome();
        } catch (Exception e) {
           e.printStackTrace();
           // Any failure in startup ends the application.
           midlet.quit();
        }
    }
}
