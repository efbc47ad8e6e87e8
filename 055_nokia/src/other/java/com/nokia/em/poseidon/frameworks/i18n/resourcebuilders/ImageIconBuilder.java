/*
 * Loads an ImageIcon for a key that names an image, trying the classpath first and then the file
 * system. When neither yields an image, it logs an error and returns null.
 */
package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.i18n.IResourceBuilder;

import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/** A resource builder for images.
 *
 */
public class ImageIconBuilder implements IResourceBuilder
{
    public ImageIconBuilder()
    {
    }
    
    public Object buildResource(String aResourceKey)
    {
        ImageIcon resultImage;
        URL imageURL = findImageFileURL(aResourceKey);
        if (imageURL != null)
        {
            resultImage = new ImageIcon(imageURL);
        }
        else
        {
            // Falls back to treating the key as a file path; ImageIcon reports a width of -1 when
            // loading failed, which the check below relies on.
            resultImage = new ImageIcon(aResourceKey);
            // The image could not be loaded from the file system either
            if (resultImage.getIconWidth() == -1)
            {
                Logger.getLogger(getClass()).error("Can not find image: " + aResourceKey);
                resultImage = null;
            }
        }
        return resultImage;
    }
    
    protected URL findImageFileURL(String aImageFileName)
    {
        URL resultURL = null;
        
        resultURL = getClass().getResource(aImageFileName);
        // getResource resolves a name without a leading slash relative to this class's package, so
        // a retry from the classpath root covers plain names like "icons/open.png".
        if (resultURL == null && !aImageFileName.startsWith("/"))
        {
            resultURL = getClass().getResource("/" + aImageFileName);
        }
        return resultURL;
    }
    
}
