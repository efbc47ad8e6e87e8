package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.i18n.IResourceBuilder;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Creates an image Icon from a key, which is the resource name.
 *
 */
public class ImageIconBuilder implements IResourceBuilder {
	/**
	 * Returns null when no image can be loaded; callers must handle that.
	 */
	public Object buildResource(String theKey)
	{
		ImageIcon aImageIcon;
		// A classpath resource is tried first, and the key as a file path only after that.
		URL aImageName = findImageFileURL(theKey);

		if(aImageName != null)
		{
		    // Construct image using immediate URL
			aImageIcon = new ImageIcon(aImageName);
		} else {
		    // Try to construct image icon directly from the given String variable
			aImageIcon = new ImageIcon(theKey);
			// Note: ImageIcon() does not fail, it returns invalid image in case of an invalid name
			//       so check for a valid image after creation
			if( aImageIcon.getIconWidth() == -1 ) {
			    // Icon construction has been failed
				LoggerWrapper.getLogger().error("Can not find image: " + theKey);
				// ImageIcon reports width -1 for an image that failed to load, which is why that
				// value is the failure test.
				aImageIcon = null;
			}
		}
		return aImageIcon;
	 }	

	/**
	  Performs a lookup for URL corresponding to the given image file.
	  If no such file is found, then null is returned. 

	  If the file is not found and the name has no leading "/",
	  the following pattern is checked as well:
	  file.ext -> /file.ext
	  */
	protected URL findImageFileURL(String theImageFileName) {
		// Class.getResource resolves a name without a leading slash relative to this class's
		// package, so "icon.png" first looks inside resourcebuilders.
		URL anImageURL = getClass().getResource(theImageFileName);
		
		// Names that already begin with "/" are absolute, so a second lookup would find nothing
		// new.
		if(anImageURL == null && !theImageFileName.startsWith("/"))
			anImageURL = getClass().getResource("/" + theImageFileName);

		return anImageURL;
	}

}
