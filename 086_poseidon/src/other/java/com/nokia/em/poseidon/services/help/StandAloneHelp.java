/*
 * Runs a JavaHelp viewer as its own program: main checks for one argument, installs
 * NetLookAndFeel, then displayHelp loads the named helpset and shows its window centred on the
 * screen. Message texts come from the strings table, which decode fills when the class loads.
 */
package com.nokia.em.poseidon.services.help;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.widgets.nlaf.NetLookAndFeel;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * A utility for showing help files specified in a helpset
 * 
 */
public class StandAloneHelp
{
    // Message texts, stored encoded and decoded when the class is loaded
    private static final String[] strings = {
            /*0*/decode(""),
            /*1*/decode(""),
            /*2*/decode("")
    };
    
    /**
     * XORs each character with one of five fixed keys, chosen by the index modulo 5, so index 5
     * reuses the key of index 0; the result is interned.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            
            switch (i % 5)
            {
                case 0:
                    key = 123;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 112;
                    break;
            }
            
            chars[i] = (char) (chars[i] ^ key);
        }
        
        return new String(chars).intern();
    }
    
    /**
     * Creates a new StandAloneHelp object.
     */
    public StandAloneHelp()
    {
        
    }
    
    /**
     * The main method.
     * @param args The command line arguments.
     */
    public static void main(String[] args)
    {
        int state = PHelpImpl.errorState;
        int length = args.length;
        
        if (state == 0)
        {
            // Exactly one argument, the helpset name, is expected; otherwise the first message is
            // printed and the program ends with status 0.
            if (length != 1)
            {
                System.out.println(strings[0]);
                System.exit(0);
            }
        }
        else
        {
            System.exit(length);
        }
    
        StandAloneHelp help = new StandAloneHelp();
        // The look and feel is installed before displayHelp so that the help window is built with
        // it.
        help.applyLookAndFeel();
        help.displayHelp(args[0]);
        
        if (state != 0)
        {
            ControllerBase.instanceCount++;
        }
    }
    
    /**
     * Displays the help by loading the appropriate helpset.
     * @param name The full path to the helpset.
     */
    public void displayHelp(String name)
    {
        try
        {
            // Resolves the helpset name through this class's class loader, so the helpset must be
            // reachable as a classpath resource.
            URL url = HelpSet.findHelpSet(
                    StandAloneHelp.class.getClassLoader(), name);
            HelpSet set = new HelpSet(
                    StandAloneHelp.class.getClassLoader(), url);
            HelpBroker broker = set.createHelpBroker();
            // Uses the font stored in UIManager under the second message key when one is set;
            // otherwise the broker keeps its own font.
            Font font = javax.swing.UIManager.getFont(strings[1]);
            
            if (font != null)
            {
                broker.setFont(font);
            }
            
            Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();

            Dimension size = broker.getSize();

            // Centres the window: with a 1920x1080 screen and an 800x600 window the location is
            // (560, 240).
            broker.setLocation(new Point(
                    (screenSize.width - size.width)/2,
                    (screenSize.height - size.height)/2));
                    
            broker.setDisplayed(true);
        }
        catch (HelpSetException e)
        {
            // A helpset that cannot be loaded is reported on standard error with its name, and no
            // window is shown.
            System.err.println(strings[2] + name);
            e.printStackTrace();
        }
    }
    
    private void applyLookAndFeel()
    {
        try
        {
            // Any failure here is ignored, which leaves the current look and feel in place.
            LookAndFeel nokiaLAF = new NetLookAndFeel();

            UIManager.setLookAndFeel(nokiaLAF);
        }
        catch (Exception e)
        {
            
        }
    }
}
