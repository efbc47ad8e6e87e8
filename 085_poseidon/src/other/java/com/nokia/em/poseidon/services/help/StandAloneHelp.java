/*
 * Runs a JavaHelp viewer as a program of its own. main installs a look and feel, then opens the
 * help set named by the first argument in a window centred on the screen. The help set is found
 * through the class loader. The font comes from a UIManager key and the window icon from a
 * location held in a system property. The strings array holds the font key, the property name and
 * the error text, and the static initializer fills it. Closing the help window ends the process.
 */
package com.nokia.em.poseidon.services.help;

import com.jalsalor.laf.LafRegistrar;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Stand-alone application that uses the javax.help.DefaultHelpBroker class to
 * display online help.
 */
public class StandAloneHelp {

    /**
     * Index 0 holds the system property naming the icon location, 1 the UIManager font key, and 2
     * the prefix of the error message.
     */
    private static final String[] strings;

    public static void main(String argv[]) {
        StandAloneHelp standAloneHelp = new StandAloneHelp();
        // The look and feel goes in before the broker is built, so both the help window and the
        // font lookup use it. At least one argument is required, because it names the help set.
        standAloneHelp.installLookAndFeel();
        standAloneHelp.openHelpSet(argv[0]);
    }

    /**
     * Load helpset and display it.
     *
     * @param file name of the helpset file.
     **/
    public void openHelpSet(String file) {
        try {
            // find the file using the class loader - this will find file in jar.
            URL url = HelpSet.findHelpSet(StandAloneHelp.class.getClassLoader(), file);

            // create the HelpSet and HelpBroker objects
            HelpSet hs = new HelpSet(StandAloneHelp.class.getClassLoader(), url);
            // The broker owns the help window. Its size is read below to centre the window and to
            // set the minimum size.
            DefaultHelpBroker hb = new DefaultHelpBroker(hs);

            // get look and feel font
            Font f = UIManager.getFont(strings[1]);
            if (f != null)
                hb.setFont(f);

            // Display it centered on the screen
            Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dim = hb.getSize();
            // Centres the window. For example, a 1920x1080 screen and an 800x600 window give the
            // point (560, 240).
            hb.setLocation(new Point((scr.width - dim.width) / 2, (scr.height - dim.height) / 2));
            hb.setDisplayed(true);
            Window win = hb.getWindowPresentation().getHelpWindow();
            // Using the initial size as the minimum stops the user from shrinking the window below
            // its opening size.
            win.setMinimumSize(dim);
            ImageIcon imgicon = loadIcon();
            if (imgicon != null)
                win.setIconImage(imgicon.getImage());
            hb.getWindowPresentation().getHelpWindow().addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // The help window is the program's only window, so closing it exits the JVM
                    // with status 0.
                    System.exit(0);
                }
            });
        }
        catch(HelpSetException ee) {
            // A help set that cannot be loaded is reported with its name, followed by the stack
            // trace. No window is shown.
            System.err.println(strings[2] + file);
            ee.printStackTrace();
        }
    }

    /**
     * Reads the icon location from a system property. It tries the value as a URL first and falls
     * back to a file path if the URL is malformed. The method returns null when the property is
     * unset or when any other exception occurs, and that exception is printed.
     */
    public ImageIcon loadIcon(){
        ImageIcon imgicon = null;
        try {
            String url = System.getProperty(strings[0]);
            if (url!=null) {
                try {
                    imgicon = new ImageIcon(new URL(url));
                } catch (MalformedURLException ex) {
                    imgicon = new ImageIcon(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgicon;
    }

    private void installLookAndFeel() {
        try {
            // Any failure while setting the look and feel is ignored, so the default one stays.
            UIManager.setLookAndFeel(new LafRegistrar());
        }
        catch (Exception e) { }
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded) {
        // Uses the same position-based XOR scheme as the licence reader, but with a different
        // five-value key, and interns the result.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 19;
                break;
            case 1:
                mask = 101;
                break;
            case 2:
                mask = 8;
                break;
            case 3:
                mask = 29;
                break;
            default:
                mask = 4;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        // Fills the three strings entries once at class load, before main runs.
        String[] values = new String[3];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        strings = values;
    }
}
