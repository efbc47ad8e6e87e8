/*
 * Resolves a key to a localised String or ImageIcon by walking a list of bundle paths in order and
 * returning the first hit, with subclasses deciding how each path becomes a bundle file name. A
 * bundle not yet known to I18n is created on first use as a PropertiesBundle under the base
 * bundle, and an icon builder is registered that can fall back to image paths inside the bundle's
 * jar.
 */
package com.nokia.em.launcher.utils;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.PropertiesBundle;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.resourcebuilders.ImageIconBuilder;

import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * 
 * Localizer contains the common localisation functionality, see {@link ManagerInfoLocalizer}.
 *
 */
public abstract class Localizer
{
    
    /**
     * Platform separator, so JAR_ID is ! followed by a backslash on Windows and !/ elsewhere.
     */
    protected static final String PATHSEPARATOR = System.getProperty("file.separator");
    
    /**
     * ZIP file identifier.
     */
    protected static final String JAR_ID = "!"+PATHSEPARATOR;

    /**
     * Localises given key to tell what value corresponds the key.
     * @param aKey Key to be localised.
     * @param someFilePaths List of Manager paths.
     * @param aClassForReturnedValue String or ImageIcon class of the wanted value
     * @return Localised value.
     */
    public final <T> T localise(final String aKey,final List<String> someFilePaths, Class<T> aClassForReturnedValue)
    {    
        Object returnValue = null;
        String bundlePostFix ="";
        // String lookups start from the key itself, so a key found in no bundle comes back
        // unchanged, while icon lookups start from null; any other class leaves the postfix empty
        // and returns null.
        if (aClassForReturnedValue.equals(String.class))
        {
            bundlePostFix = Definitions.STRINGBUNDLE_POSTFIX;
            returnValue = aKey;
        }
        else if (aClassForReturnedValue.equals(ImageIcon.class))
        {
            bundlePostFix = Definitions.ICONBUNDLE_POSTFIX;
            returnValue = null;
        }
            
        // A null or empty path list skips the loop, returning the key for String and null for
        // ImageIcon.
        for (int i=0;someFilePaths!=null && i<someFilePaths.size();i++)
        {            
            final String fileName = createBundleFileName(someFilePaths.get(i),
                    bundlePostFix);
            ResourceBundle resourceBundle = I18n.getI18n().getBundle(fileName);
            // Getting the base bundle back is taken to mean the file is not registered yet, so a
            // properties bundle using the file name as both name and id is added under the base
            // bundle, with an icon builder for that file.
            if (resourceBundle == I18n.getI18n().getBaseBundle()) {
                I18n.getI18n().getResourceCacheManager().registerResourceBuilder(
                        ImageIcon.class, new IconBuilder(fileName));
                resourceBundle = new PropertiesBundle(fileName, fileName);
                I18n.getI18n().addResourceBundle(resourceBundle, I18n.getI18n().getBaseBundle());
            }
            if (aClassForReturnedValue.equals(String.class))
            {
                returnValue = resourceBundle.getString(aKey);
                // A result equal to the key counts as a miss; with paths a and b where only b
                // defines the key, a yields the key and b's value is returned.
                if (!returnValue.equals(aKey))
                    break;
            }
            else if (aClassForReturnedValue.equals(ImageIcon.class))
            {
                // The cache manager's not-found placeholder marks a miss, and returnValue is reset
                // to null so the placeholder is never returned when every bundle misses.
                ImageIcon notFound = (ImageIcon) resourceBundle.getResourceCacheManager().getNotFoundObject(ImageIcon.class);
                returnValue = resourceBundle.getImageIcon(aKey);
                if (!returnValue.equals(notFound))
                    break;
                returnValue = null;
            }
        }
        // cast accepts null, and for String and ImageIcon the value already has the requested
        // type.
        return aClassForReturnedValue.cast(returnValue);
    }

    /**
     * Creates a bundle file name
     * @param filePath file path
     * @param bundlePostFix the post fix
     * @return the name
     */
    protected abstract String createBundleFileName(String filePath,
            String bundlePostFix);

    /**
     * Returns icon from file.
     */
    private static class IconBuilder extends ImageIconBuilder {

        /**
         * Bundle file name this builder serves; its prefix up to the jar separator is reused to
         * locate images.
         */
        private String myPath;

        public IconBuilder(final String aPath) {
            myPath = aPath;
        }

        @Override
        protected URL findImageFileURL(final String aPath) {
            // Only when the default lookup fails is a URL built from myPath's jar root plus the
            // image path, e.g. jar:file:./m.jar!/bIconBundle with img.png gives
            // jar:file:./m.jar!/img.png.
            URL url = super.findImageFileURL(aPath);
            if (url == null) {
                // Any exception while building the URL is swallowed, so null is returned.
                try {
                    final int index = myPath.indexOf(JAR_ID);
                    if (index != -1) {
                        url = new URL(myPath.substring(0,
                                index + 2)
                                + aPath);                        
                    } else {
                        url = new URL(myPath.substring(0,
                                myPath.indexOf("!/") + 2) + aPath);
                    }
                } catch (final Exception ex) {
                    // url stays null when it cannot be resolved
                }
            }
            return url;
        }
    }
}
