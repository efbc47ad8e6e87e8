package com.nokia.widgets.util;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

public class SystemUtils {

    /**
     * By default use the Orange theme, which is of condensed layout. 
     * If the System Property "OrangeTouch.condensedTheme" is set to "false" 
     * standar layout will be used.
     * 
     * @return whether the condensed layout is used
     */
    public static boolean isCondensedTheme() {
        // Defaults to true when the property is unset; any value other than "true" (ignoring case)
        // turns the condensed layout off.
        String isOTCondensed = System.getProperty("OrangeTouch.condensedTheme");
        if (isOTCondensed == null) {
            return true;
        }else {
            return "true".equalsIgnoreCase(isOTCondensed);
        }
    }

    /**
     * Returns true if this OS is Windows or the OS cannot be determined.
     * 
     * @return is this a Windoze machine?
     */
    public static boolean isWindows() {
    	try {
    		String currentOS = (System.getProperty("os.name"));
        
    		// A missing os.name counts as Windows, and so does any exception thrown while reading
    		// it.
    		return (currentOS == null || currentOS.toUpperCase().startsWith("WINDOWS"));
    	} catch (final Exception e) {
    		// ignore
    	}
    	
    	return true;
    }

    static private boolean IS_AFTER_JAVA_14;

    static private boolean IS_AFTER_JAVA_15;

    static private boolean IS_AFTER_JAVA_16;

    static {
        final String javaVersion = System.getProperty("java.version");
        // versions such as "17" are shorter than three characters
        final String majorVersion = javaVersion.substring(0, Math.min(3, javaVersion.length()));

        float majorFloat = 0;

        // All three flags stay true if the version cannot be parsed, so an unreadable version is
        // treated as newer than 1.6.
        IS_AFTER_JAVA_14 = true;
        IS_AFTER_JAVA_15 = true;
        IS_AFTER_JAVA_16 = true;
        
        try {
            majorFloat = java.lang.Float.valueOf(majorVersion);
            // Thresholds sit halfway between minor versions so that the float value of "1.5" never
            // lands right on the boundary; "17" parses to 17.0 and passes all three checks.
            IS_AFTER_JAVA_14  = (majorFloat > 1.45f);
            IS_AFTER_JAVA_15  = (majorFloat > 1.55f);
            IS_AFTER_JAVA_16  = (majorFloat > 1.65f);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Is this runtime environment newer than Java 1.4?
     * 
     * @return Is the major version of Java later than 1.4?
     */
    static public boolean isAfterJava14() {
        return IS_AFTER_JAVA_14;
    }
    static public boolean isAfterJava15() {
        return IS_AFTER_JAVA_15;
    }
    static public boolean isAfterJava16() {
        return IS_AFTER_JAVA_16;
    }
    static public int getIntSystemProperty(final String propertyName, final int defaultValue) {
    	try {
    		// An unset property falls back to the default's text; a value that is not an integer
    		// falls through to the default instead.
    		return java.lang.Integer.valueOf(
    				System.getProperty(propertyName, String.valueOf(defaultValue)));
    	} catch (Exception e) {
    		// fall through
    	}
    	
    	return defaultValue;
    }
    
    public static boolean canRenderText(final String fontFamilyName, final Locale locale) {
    	final String fonts[] =
    		GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    	
    	// Does the platform support this font?
    	//
    	if (!Arrays.asList(fonts).contains(fontFamilyName)) {
    		return false;
    	}
    	
    	final String displayLanguage = locale.getDisplayLanguage();
        final String englishDisplayLanguage = locale.getDisplayLanguage(Locale.ENGLISH);
    	
    	// Is this language sensible to query?
    	//
        if (displayLanguage.equals("") || displayLanguage.equals(locale.getISO3Language())) {
            return false;
        }

        // Can we display this locale from within an English locale? 
        //
        if (!locale.getLanguage().equals(Locale.ENGLISH.getLanguage()) &&
        		displayLanguage.equals(englishDisplayLanguage)) {
            return false;
        }

        final Font testFont = new Font(fontFamilyName, Font.PLAIN, 12);
        // canDisplayUpTo returns -1 only when every character of the native language name can be
        // drawn with this font.
        if (testFont.canDisplayUpTo(displayLanguage) == -1) {
            return true;
        }

        return false;
    }
    
    public static void edtCheck(final String message) {
    	if (!EventQueue.isDispatchThread()) {
    		// The message is the caller's label with " not in EDT" appended, thrown as an
    		// unchecked exception.
    		throw new RuntimeException(message + " not in EDT");
    	}
    }

	public static final double DEFAULT_FLOAT_POINTER_COMPARISON_NUM = 0.00001;
	
    public static boolean isEqual(double a, double b) {
        // The BigDecimal(double) constructor keeps the exact binary value and equals also compares
        // scale, so this is a strict exact comparison, not a tolerance check.
        BigDecimal firstBD = new BigDecimal(a);
        return firstBD.equals(new BigDecimal(b));
    }

    public static boolean isEqual(double first, double second, double comparisionNum) {
        // The difference must be strictly below the tolerance; a difference exactly equal to
        // comparisionNum counts as unequal.
        if(Math.abs(first - second) < comparisionNum){
            return true;
        }
        return false;
    }

    /**
     * Open a specific URL in the user's default browser. That's the most complicated
     * problem to solve in java.
     *
     * @param myURL a URL.
     *        must not be <code>null</code>
     * @return <code>true</code> if the browser could be launched successfully;
     *         <code>false</code> otherwise.
     */
    public static boolean openInBrowser(final URL myURL) {
        // Each fallback runs only when the one before it returned false, in the order Desktop,
        // JNLP, then a launcher chosen by OS.
        boolean flag = false;

            // Perhaps the lucky guy has a system able to "open" anything.
            flag = openBrowserWithDesktop(myURL);
            if (!flag) {
                // Let us look, if the user has installed the jnlp package and
                // thus can use its nice methods.
                flag = openBrowserWithServiceManager(myURL);
                if (!flag) {
                    // OK, give it some further smart trials of changing the
                    // corresponding command line calls.
                    final String os = System.getProperty("os.name");
                    // Reading os.name here assumes it is set; a null value would throw a
                    // NullPointerException.
                    if (os.startsWith("Windows")) {
                        flag = openBrowserForWindows(myURL.toExternalForm());
                    } else if (os.startsWith("Mac")) {
                        flag = openBrowserForMacOS(myURL.toExternalForm());
                    } else {
                        // the executable name of browsers differ,
                        // so I would propose to do some trial and error stuff,
                        // as I cannot think of getting the name of the
                        // standard model browser in a OS independent way.
                        flag = openBrowserForUnix(myURL.toExternalForm());
                    }
                }
            }

        return flag;
    }

    /**
     * Using the java.awt.Desktop class gives you the ability to perform common
     * desktop tasks like launching the user's default browser or email client. 
     * You can check if the current platform supports this class by using
     * the Desktop.isDesktopSupported() method.
     *
     * @param myURL a URL.
     *        must not be <code>null</code>
     * @return <code>true</code> if the methods could be invoked successfully;
     *         <code>false</code> otherwise.
     */
    private static boolean openBrowserWithDesktop(final URL myURL) {
        try {
            // Reflection lets this compile and run on runtimes that lack java.awt.Desktop, where
            // it simply returns false.
            Class desktop = Class.forName("java.awt.Desktop");
            Method getDesktopMethod = desktop.getDeclaredMethod("getDesktop");
            Object desktopInstance = getDesktopMethod.invoke(null);
            Method browseMethod = desktop.getDeclaredMethod("browse", URI.class);
            // Any failure while browsing, including an unsupported action or a URL that is not a
            // valid URI, is reported as false.
            browseMethod.invoke(desktopInstance, URI.create(myURL.toString()));
            return true;
        } catch (ClassNotFoundException e) {
            // There is no Desktop class on this platform
            return false;
        } catch (final Exception e) {
            // TODO log this
            return false;
        }
    }

    private static boolean openBrowserWithServiceManager(final URL url) {
        try {
            // Let us look, if the user has installed the jnlp package and
            // thus can use its nice methods.
            Class clazz = Class.forName("javax.jnlp.ServiceManager");
            Class[] stringClass = new Class[] { String.class };
            java.lang.reflect.Method method = clazz.getMethod("lookup", stringClass);
            Object[] basicServiceClass = new Object[] { "javax.jnlp.BasicService" };
            Object obj = method.invoke(null, basicServiceClass);

            Class[] urlClass = new Class[] { java.net.URL.class };
            method = obj.getClass().getMethod("showDocument", urlClass);
            Object[] userURLClass = new Object[] { url };
            method.invoke(obj, userURLClass);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        } catch (final Exception e) {
            return false;
        }
    }

    private static boolean openBrowserForUnix(final String url) {
        final String[] browserCmd = {
                "mozilla -remote openURL(" +url+ ")", "mozilla " +url,
                "netscape -remote openURL(" +url+ ")", "netscape " +url
            };

        boolean flag = false;
        // Commands come in pairs: index i is the remote-control form and i + 1 is the plain launch
        // of the same browser.
        for (int i = 0; i < browserCmd.length; i += 2) {
            try {
                Process p = Runtime.getRuntime().exec(browserCmd[i]);
                if (p.waitFor() == 0) {
                    // In case of success the mozilla syntax worked.
                    // Acts as for normal commands.
                    flag = true;
                    break;
                } else {
                    // Try the other syntax.
                    p = Runtime.getRuntime().exec(browserCmd[i + 1]);
                    // A browser that is still running makes exitValue throw
                    // IllegalThreadStateException, which the catch below counts as success.
                    p.exitValue(); // expect an IllegalThreadStateException
                }

            } catch (IOException ie) {
                // A simple case, the browser executable in question was not found
            } catch (InterruptedException ie) {
                // MULTITHREADED call might lead to exception (hello Swing :-) ...
            } catch (final IllegalThreadStateException itse) {
                // OK, no success with returns within the forked process,
                //  as mozilla returns immediately (if possible).
                flag = true;
                break;
            }
        }

        return flag;
    }

    private static boolean openBrowserForMacOS(final String url) {
        try {
            Class clazz = Class.forName("com.apple.mrj.MRJFileUtils");
            Method openURL =
                clazz.getMethod("openURL", Class.forName("java.lang.String"));
            openURL.invoke(null, url);
            return true;
        } catch (final ClassNotFoundException e) {
            // TODO log the error
            return false;
        } catch (final Exception e) {
            // TODO log the error
            return false;
        }
    }

    private static boolean openBrowserForWindows(final String url) {
        String[] cmd = new String[4];
        cmd[0] = "rundll32.exe";
        cmd[1] = "url.dll";
        cmd[2] = "FileProtocolHandler";
        cmd[3] = url;
        try {
            // Success only means the process could be started; the exit status of rundll32 is
            // never checked.
            Runtime.getRuntime().exec(cmd);
            return true;
        } catch (final IOException e) {
            return false;
        }
    }
    
    public static boolean isOrangeTouch() {
        String isOrangeTouch = System.getProperty("uitheme.OceanTouch");
        // True only when the property is explicitly "false", ignoring case; an unset property
        // yields false.
        if ("false".equalsIgnoreCase(isOrangeTouch)) {
            return true;
        }else {
            return false;
        }
    }
    
    public static boolean isFocusedIconAutoCreated() {
        // Defaults to "true" when unset, so auto-creation stays on unless turned off explicitly.
        String isFocusedIconCreated = System.getProperty("OceanTouch.autoCreateFocusedIcon", "true");
        return "true".equalsIgnoreCase(isFocusedIconCreated);
    }

    public static boolean isDimmingSupported() {
        String dimmingOfModalDialogs = System.getProperty("OT.dimBackgroundOfModalDialogs");
        // An unset property enables dimming; any value other than "true" disables it.
        if (dimmingOfModalDialogs == null) {
            return true;
        }else {
            return "true".equalsIgnoreCase(dimmingOfModalDialogs);
        }
    }
}
