package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Helper class for managing used strings and language specific resources.
 *
 */
public class WidgetResources {

    /**
     * StringBundle containing all Strings used by the Widgets
     */
    protected static final Properties theStringBundle = new Properties();

    /**
     * Contains all Icon relevant information
     */
    protected static final Properties theIconBundle = new Properties();

    /**
     * Additional Icons that can be registered by an Application
     */
    protected static Properties theAdditionaIconBundle;

    static {
        // Load the properties from the file
        try {
            // getResourceAsStream returns null when a file is missing, and loading a null stream
            // throws NullPointerException, which this IOException handler does not catch.
            InputStream sbStream = WidgetResources.class.getResourceAsStream(
                "/com/nokia/widgets/WidgetStringBundle.properties");
            InputStream iconStream = WidgetResources.class.getResourceAsStream(
                "/com/nokia/widgets/WidgetIconBundle.properties");
            theStringBundle.load(sbStream);
            theIconBundle.load(iconStream);
            // Streams are closed only after both loads succeed; if a load throws, neither stream
            // is closed.
            sbStream.close();
            iconStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the String corresponding to the given id. If no String could be
     * found the id is returned
     *
     * @param id containing a String
     * @return String belonging to the id
     */
    public static String getString(String id) {
        //check for new language file
        if ((theAdditionalLanguageBundle != null) &&
                (theAdditionalLanguageBundle.getProperty(id) != null)) {
            // The additional bundle overrides a key only when it has a value for it; otherwise the
            // built-in bundle is used.
            return theAdditionalLanguageBundle.getProperty(id);
        }
        // If we have no string bundle, just return the key.
        String val = theStringBundle.getProperty(id);
        if (val == null) {
            // A missing key yields the key itself, and localize relies on this to detect that no
            // translation exists.
            val = id;
        }
        return val;
    }

    private static Properties theAdditionalLanguageBundle;

    /**
     * Allows to add an additional Language File to the Stringbundle
     * @param languageBundle additional Language File
     */
    public static void setAdditionalLanguageBundle(Properties languageBundle) {
        // Replaces any earlier bundle rather than merging with it; passing null turns the override
        // off.
        theAdditionalLanguageBundle = languageBundle;
    }

    /**
     * Get the Mnemonic corresponding to the given id. If no String could be
     * found the id itself is used. The function returns the first character of the
     * String as uppercase
     *
     * @param id containing a String
     * @return uppercase first character of the String belonging to the id
     */
    public static int getMnemonic(String id) {
        //check for new language file
        if ((theAdditionalLanguageBundle != null) &&
                (theAdditionalLanguageBundle.getProperty(id) != null)) {
            // An empty string value throws StringIndexOutOfBoundsException here, and so does an
            // empty id at the later charAt.
            return java.lang.Character.toUpperCase(theAdditionalLanguageBundle.getProperty(id)
                .charAt(0));
        }
        String val = theStringBundle.getProperty(id);
        if (val == null) {
            val = id;
        }
        return java.lang.Character.toUpperCase(val.charAt(0));
    }

    /**
     * Get the Icon corresponding to the given id. If no Icon could be found
     * null is returned
     *
     * @param id containing a Icon
     * @return Icon nbelonging to the id
     */
    public static ImageIcon getImageIcon(String id) {
        String val = null;
        // An icon key found in the additional bundle replaces the built-in entry completely, even
        // if its path does not resolve.
        if ((theAdditionaIconBundle != null) &&
                (theAdditionaIconBundle.getProperty(id) != null)) {
            val = theAdditionaIconBundle.getProperty(id);
        } else {
            val = theIconBundle.getProperty(id);
        }

        ImageIcon resultImage = null;
        if (val != null) {
            // The value is a classpath resource path; a path that does not resolve gives null
            // rather than an exception.
            URL imageURL = WidgetResources.class.getResource(val);
            if (imageURL != null) {
                resultImage = new ImageIcon(imageURL);
            }
        }
        return resultImage;
    }

    /**
     * Set additional Icons that will be used inside the Application.
     * @param iconBundle with new Icon Constants
     */
    public static void setAdditionalIconBundle(Properties iconBundle) {
        theAdditionaIconBundle = iconBundle;
    }

    /**
     * Recursive component search for localization.
     * String Elements have to be accessed via
     * resources file.
     *
     * @param component a Component which should be checked
     */
    public static void localize(Component component) {
        // Keys take the form name + "_" + the setter name without "set", e.g. "okButton_Text". An
        // unnamed component gives a null name and keys such as "null_Text".
        String name = component.getName();
        Method[] m = component.getClass().getMethods();
        for (int i = 0; i < m.length; i++) {
            // the method name starts with the string "set"
            if (m[i].getName().startsWith("set")) {
                // we only want a set method which takes exactly one argument
                if (m[i].getParameterTypes().length == 1) {
                    try {
                        // construct the property name from the setter name
                        String propName = m[i].getName().substring(3);
                        // create Key
                        String key = name + "_" + propName;

                        // if this is an icon change the look, no translation.
                        if (propName.endsWith("Icon") == true) {
                            Icon ic = getImageIcon(key);
                            if (ic != null) {
                                // invoke the set method and pass the image
                                Object[] obj = new Object[] { ic };
                                m[i].invoke(component, obj);
                            }
                        } // process all other properties
                        else {
                            Object val = getString(key);
                            // if this returned a string; it had a resources file.
                            // if not just continue
                            if (!val.equals(key)) {
                                // check paramter type: String or int
                                Class<?> type = m[i].getParameterTypes()[0];
                                if (type == String.class) {
                                    // invoke the method on the component
                                    Object[] obj = new Object[] { val };
                                    m[i].invoke(component, obj);
                                } else if (type == int.class) {
                                    // A non-numeric value throws here and is swallowed below, so
                                    // that property is skipped.
                                    int valInt = Integer.valueOf((String)val).intValue();
                                    Object[] obj = new Object[] { Integer.valueOf(valInt) };
                                    m[i].invoke(component, obj);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // properties that cannot be set are skipped
                    }
                }
            }
        }
        // recursively look for children
        if (component instanceof Container) {
            Container c = (Container)component;
            Component[] child = c.getComponents();
            // Recurses depth-first through every child component, so one call on a root container
            // localizes the whole tree.
            for (int i = 0; i < child.length; i++) {
                Component comp = child[i];
                localize(comp);
            }
        }
    }
}
