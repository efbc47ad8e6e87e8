/*
 * Forwards every help call to an implementation that is loaded by reflection on first use, so a
 * system without the JavaHelp library can still initialise. getHelpInstance creates and caches
 * that instance. Each public method fetches it and does nothing, or returns null, when it could
 * not be created. Because a failed load leaves the cached field null, every later call tries the
 * load again and logs the error again.
 */
package com.nokia.em.poseidon.services.help;

import java.awt.Component;
import java.awt.Window;
import java.net.URL;

import javax.swing.Action;

import org.apache.log4j.Logger;

/**
 * Help service proxy. <br>
 * This class is a wrapper for help service.<br>
 * By delivering this class init does not fail if system doesn't
 * have jh.jar.
 */
public class HelpProxy implements PHelp
{
    
    /**
     * Instance of help service.
     */
    private PHelp myHelpInstance;
    
    /**
     * Returns instance of PHelp implementation.
     *
     * @return instance of PHelp implementation.
     */
    private PHelp getHelpInstance()
    {
        // The instance is created lazily, on the first call of any method, and reused afterwards.
        if (myHelpInstance == null)
        {
            try
            {
                // The implementation is named only as a string, so this class has no compile-time
                // link to the JavaHelp classes. newInstance needs a no-argument constructor, which
                // the implementation class has by default.
                myHelpInstance = (PHelp) Class.forName("com.nokia.em.poseidon.services.help.PHelpImpl").newInstance();
            }
            catch (Exception e)
            {
                // The exception is caught, so the caller simply gets null and help stays
                // unavailable instead of failing.
                Logger.getLogger(getClass()).error("Tried to access the HelpService " + "via help proxy, but failed", e);
            }
        }
        
        return myHelpInstance;
    }
    
    /**
     * @see PHelp#showHelp()
     */
    public void showHelp()
    {
        // Every forwarding method below follows the same pattern: get the instance, then delegate
        // only if it exists.
        PHelp instance = getHelpInstance();
        
        if (instance != null)
        {
            instance.showHelp();
        }
    }
    
    /**
     * @see PHelp#showHelp(String)
     */
    public void showHelp(final String id)
    {
        PHelp instance = getHelpInstance();
        
        if (instance != null)
        {
            instance.showHelp(id);
        }
    }
    
    /**
     * @see PHelp#showHelp(Window, String)
     */
    public void showHelp(final Window parent, final String id)
    {
        PHelp instance = getHelpInstance();
        
        if (instance != null)
        {
            instance.showHelp(parent, id);
        }
    }
    
    /**
     * @see PHelp#addHelpSet(String, URL)
     */
    public void addHelpSet(final String appName, final URL url)
    {
        PHelp instance = getHelpInstance();
        
        if (instance != null)
        {
            instance.addHelpSet(appName, url);
        }
    }
    
    /**
     * @see PHelp#closeHelpWindow()
     */
    public void closeHelpWindow()
    {
        final PHelp instance = getHelpInstance();
        
        if (instance != null)
        {
            instance.closeHelpWindow();
        }
    }
    
    /**
     * @see Service#start()
     */
    public void start()
    {
        // The implementation's start creates its logger and helpset map, so start must run before
        // calls that use them, such as showHelp or addHelpSet.
        final PHelp instance = getHelpInstance();
        
        if (instance != null)
        {
            instance.start();
        }
    }
    
    /**
     * @see Service#stop()
     */
    public void stop()
    {
        // If start was never called, stop still creates the instance here before stopping it.
        final PHelp instance = getHelpInstance();
        
        if (instance != null)
        {
            instance.stop();
        }
    }
    
    /**
     * @see PHelp#addContextSensitiveHelpAction(Component, Action)
     */
    public void addContextSensitiveHelpAction(final Component component, final Action helpAction)
    {
        final PHelp instance = getHelpInstance();
        
        if (instance != null)
        {
            instance.addContextSensitiveHelpAction(component, helpAction);
        }
    }
    
    /**
     * @see PHelp#getCurrentContextSensitiveHelpAction()
     */
    public Action getCurrentContextSensitiveHelpAction()
    {
        final PHelp instance = getHelpInstance();
        
        if (instance != null)
        {
            return instance.getCurrentContextSensitiveHelpAction();
        }
        
        // null when no implementation could be loaded, just as when no action is registered.
        return null;
    }
    
    /**
     * @see PHelp#removeContextSensitiveHelpAction(Component)
     */
    public Action removeContextSensitiveHelpAction(final Component component)
    {
        final PHelp instance = getHelpInstance();
        
        if (instance != null)
        {
            return instance.removeContextSensitiveHelpAction(component);
        }
        
        return null;
    }
}
