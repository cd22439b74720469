/*
 * Loads an image resource by name, returning null if creation throws.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class ImageLoader {
	public static final Image loadImage(String resourceName) {
		Image image = null;	
		
		try {
			image = Image.createImage(resourceName);
		} catch (Exception e) { }
		
		return image;
	}
}
