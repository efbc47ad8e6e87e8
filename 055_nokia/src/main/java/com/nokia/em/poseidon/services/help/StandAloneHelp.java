/*
 * Command-line viewer for a single helpset: main installs a look and feel, resolves the helpset
 * named by the first argument on the classpath, and shows it centred on screen. An optional icon
 * comes from the sem.applicationIcon property, and closing the window ends the process.
 */
package com.nokia.em.poseidon.services.help;

import com.nokia.em.poseidon.util.ViewUtils;
import com.nokia.laf.NetLookAndFeel;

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
 * A main class to display the help of any helpset.
 */
public class StandAloneHelp {
    
    /**
     * Main method.
     */
    public static void main(String[] args) {
        StandAloneHelp help = new StandAloneHelp();
        help.initNLAF();
        // The first argument is required; with no arguments this line throws before anything is
        // shown.
        help.displayHelp(args[0]);
    }
    
    public void displayHelp(String helpSetName) {
        try {
            URL helpSetURL = HelpSet.findHelpSet(StandAloneHelp.class.getClassLoader(), helpSetName);
            
            HelpSet helpset = new HelpSet(StandAloneHelp.class.getClassLoader(), helpSetURL);
            DefaultHelpBroker helpBroker = new DefaultHelpBroker(helpset);
            
            Font helpFont;
            // Uses the look and feel's label font when one is defined, otherwise leaves the
            // broker's font alone.
            if ((helpFont = UIManager.getFont("Label.font")) != null) {
            	helpBroker.setFont(helpFont);
            }
            
            /* Center the help window on screen before it is shown. */
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension helpWindowSize = helpBroker.getSize();
            // Centres on the whole screen; a 1920x1080 screen and an 800x600 window give (560,
            // 240).
            helpBroker.setLocation(new Point((screenSize.width - helpWindowSize.width) / 2, (screenSize.height - helpWindowSize.height) / 2));
            
            helpBroker.setDisplayed(true);
            
            Window window = helpBroker.getWindowPresentation().getHelpWindow();
            // The initial size becomes the minimum, so the window can grow but not shrink.
            window.setMinimumSize(helpWindowSize);
            
            ViewUtils.scrollBarsScrollToLeft(window);
            
            ImageIcon icon = getImageIcon();
            if( icon != null ) {
            	window.setIconImage(icon.getImage());
            }
            
            helpBroker.getWindowPresentation().getHelpWindow().addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    // The window is the only UI of this program, so closing it ends the JVM.
                    System.exit(0);
                }
            });
            
        } catch (HelpSetException e) {
            System.err.println("Exception opening helpset: " + helpSetName);
            e.printStackTrace();
        }
    }
    
    public ImageIcon getImageIcon() {
        ImageIcon imageIcon = null;
        try {
            // Check for the -Dsem.applicationIcon system property
            String applicationIcon = System.getProperty("sem.applicationIcon");
            // Without the property no icon is set and the default window icon remains.
            if (applicationIcon != null) { 
                // Try an URL first
                try {
                    URL url = new URL(applicationIcon);
                    imageIcon = new ImageIcon(url);
                } catch (MalformedURLException muE) {
                    // Try as a regular filename
                    imageIcon = new ImageIcon(applicationIcon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageIcon;
    }
    
    
    /**
     * Any look and feel failure is ignored, leaving Swing's default look and feel in place.
     */
    private void initNLAF() {
    	try {
    		// initialize NLAF for UI
    		UIManager.setLookAndFeel(new NetLookAndFeel());
    	}
    	catch (Exception e) {
    	}
    }
}
