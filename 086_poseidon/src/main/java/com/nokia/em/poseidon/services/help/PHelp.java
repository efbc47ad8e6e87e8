package com.nokia.em.poseidon.services.help;

import java.awt.Component;
import java.awt.Window;
import java.net.URL;

import javax.swing.Action;

import com.nokia.em.poseidon.plugin.service.Service;

/**
 * Serves the application help
 * 
 */
public interface PHelp extends Service
{
    /**
     * Shows the application help dialog.
     */
    public void showHelp();

    /**
     * Shows the application help dialog with the page
     * specified by <CODE>s</CODE> opened.
     * @param s The URL of the help page to open.
     */
    public void showHelp(String s);
    
    public void showHelp(Window parent, String str);
    /**
     * Adds a help set to the application help.
     * @param name The filename for the help set
     * @param url The URL of the help set.
     */
    public void addHelpSet(String name, URL url);

    /**
     * Sets the help action shown for the component while it or a child of it has the focus.
     */
    public void addContextSensitiveHelpAction(Component component, Action helpAction);

    public Action removeContextSensitiveHelpAction(Component component);

    public Action getCurrentContextSensitiveHelpAction();

    /**
     * Closes the help window if it is shown.
     */
    public void closeHelpWindow();
}
