/*
 * Shows a single helpset in its own JavaHelp window and ends the process when that window closes.
 * main sets the look and feel first and then calls displayHelp, which looks up the helpset by name
 * through the class loader, builds a broker, centres the window and shows it.
 */
package com.nokia.em.poseidon.services.help;

import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.UIManager;

/**
 * Displays a helpset in a standalone help window; the process exits when the window is closed.
 */
public class StandAloneHelp
{

    public static void main(String[] args)
    {
        StandAloneHelp sah = new StandAloneHelp();

        // The look and feel is set before any Swing component exists, so the help window is drawn
        // with it.
        sah.initNLAF();
        // The first argument is the helpset name. Without it, this line throws
        // ArrayIndexOutOfBoundsException.
        sah.displayHelp(args[0]);
    }

    public void displayHelp(String hsName)
    {
        try
        {
            URL hsURL = HelpSet.findHelpSet(StandAloneHelp.class.getClassLoader(), hsName);
            HelpSet helpSet = new HelpSet(StandAloneHelp.class.getClassLoader(), hsURL);

            DefaultHelpBroker hb = new DefaultHelpBroker(helpSet);
            Font uiFont = null;

            // The label font of the current look and feel is applied only when it defines one.
            if ((uiFont = UIManager.getFont("Label.font")) != null)
            {
                hb.setFont(uiFont);
            }

            Dimension screenD = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension helpD = hb.getSize();

            // Centres the window on the screen: a 1280x1024 screen and a 640x480 window give (320,
            // 272).
            hb.setLocation(new Point((screenD.width - helpD.width) / 2, (screenD.height - helpD.height) / 2));

            hb.setDisplayed(true);

            hb.getWindowPresentation().getHelpWindow().addWindowListener(new WindowAdapter()
                {
                    public void windowClosing(WindowEvent e)
                    {
                        // Closing the window ends the JVM, because nothing else in this process
                        // needs to keep running.
                        System.exit(0);
                    }
                });
        }
        catch (HelpSetException e)
        {
            System.err.println("Exception opening helpset: " + hsName);
            e.printStackTrace();
        }
    }

    private void initNLAF()
    {
        try
        {
            // Any failure is ignored, so the default look and feel stays in use.
            UIManager.setLookAndFeel(new NetLookAndFeel());
        }
        catch (Exception ex)
        {
        }
    }
    
}
