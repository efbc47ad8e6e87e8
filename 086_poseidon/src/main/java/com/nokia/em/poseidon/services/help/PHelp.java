package com.nokia.em.poseidon.services.help;

import java.awt.Window;
import java.net.URL;

/**
 * Serves the application help
 * 
 */
public interface PHelp
{
    /**
     * Shows the application help dialog with the page
     * specified by <CODE>s</CODE> opened.
     * @param s The URL of the help page to open.
     */
    public void showHelp(String s);
    
    public void showHelp(Window parent, String... str);
    /**
     * Adds a help set to the application help.
     * @param name The filename for the help set
     * @param url The URL of the help set.
     */
    public void addHelpSet(String name, URL url);
}
