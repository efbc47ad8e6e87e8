package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.ConnectionData;
import com.nokia.em.bts.common.view.event.EventComponent;
import com.nokia.em.bts.common.view.event.EventController;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class stores global information. Things such as the Help object and reference to the application are stored here.
 */
public final class StaticInfo
{
    /**
     * Event is added directly using the string provided in addEvent method.
     */
    public static final boolean EVENT_TEXT_ACTUAL = true;
    
    /**
     * Event id is added out of from the string provided in addEvent method.
     */
    public static final boolean EVENT_TEXT_BY_ID = false;
    
    /**
     * Property key telling whether license management is not supported.
     */
    private static final String PROPERTY_LICENSE_NOT_SUPPORTED =
        "LicenseNotSupported";
    
    /** Reference to the BTS Application. */
    private static BTSApplication theBTSApplication = null;
    
    /** String to store the site name. */
    private static String myBTSSiteName = null;
    
    /** Flag to indicate if the log in is enable. */
    private static boolean myAuthenticationState = true;    
    
    /** Help object. */
    private static PHelp helService = null;

    /** Developer mode flag init as false by default.  */
    private static boolean isDevMode = false;
    
    /** rd mode flag init as false by default.  */
    private static boolean myRdMode = false;
    
    /** vs mode flag init as false by default.  */
    private static boolean myVendorSpecificMode = false;
    
    /** If the menu, popup is visible, init as true by default. */
    private static boolean myPopupMenusVisible = true;

    /** The logger. */ 
    private static Logger theLogger = Logger.getLogger(StaticInfo.class);
    
    /** Flag to show if the installation supports licenses. Set to <code>true</code>
     * by default. */
    private static boolean myIsLicenseSupported = true;
    
    /**
     * Constructor.
     * @param p_theBTSApplication The application object.
     * @param p_params The parameters passed on the command line.
     */
    public StaticInfo(final BTSApplication p_theBTSApplication,
                      final PCmdLineParams p_params)
    {
        // Instance construction sets static state shared by the whole application.
        theBTSApplication = p_theBTSApplication;
        setParams(p_params);
    }
    
    
    /**
     * Sets the authentication flag.
     * @param p_state <code>false</code> to disble the login, the flag is set to
     * <code>true</code> by default to enable the login. 
     */
    public static void setAuthenticationInUse(final boolean p_state)
    {
        myAuthenticationState = p_state;
    }
    
    /**
     * Checks if the authentication is enabled.
     * @return <code>True</code> is the authentication is set to be enabled, the flag
     * is set to <code>true</code> by default.
     */
    public static boolean isAuthenticationInUse()
    {
        return myAuthenticationState;
    }
    
    /**
     * Checks the Developer mode.
     * @return <code>True</code> is the developer mode is set.
     */
    public static boolean isDeveloperModeOn()
    {
        return isDevMode;
    }
    
    /**
     * Sets the site name.
     * @param p_siteName The Module site name.
     */
    public static void setSiteName(final String p_siteName)
    {
        myBTSSiteName = p_siteName;
    }

    /**
     * Returns the site name.
     * @return The site name.
     */
    public static String getSiteName()
    {
        return myBTSSiteName;
    }
    
    /**
     * Sets if the popup menus are visible or not.
     * @param p_setVisible <code>true</code> if the menus are visible.
     */
    public static void setPopupMenusVisible(final boolean p_setVisible)
    {
        myPopupMenusVisible = p_setVisible;
    } 

    /**
     * Method to check if the menu is visible.
     * @return <code>true</code> if the menu is visible else <code>false</code>
     */
    public static boolean isPopupMenusVisible() 
    {
        return myPopupMenusVisible;
    }
    
    /**
     * Returns the settings object.
     * @return The current settings object.
     */
    public static PSettings getSettings()
    {
        // Fails with NullPointerException until the application has been set.
        return theBTSApplication.getSettings();
    }
    
    /**
     * Returns the BTSApplication.
     * @return The application object or <code>null</code>
     * if it has not been set yet.
     */
    public static BTSApplication getBTSApplication()
    {
        return theBTSApplication;
    }
    
    /**
     * Add the event.
     * @param p_event Event string.
     * @param p_extraInfo Extra information for the event.
     * @param p_use <code>true</code> to add the text directly, <code>false</code> to add it by id.
     */
    public static final void addEvent(final String p_event, 
                                        final EventExtraInfo p_extraInfo, 
                                        final boolean p_use)
    {
        // Calls from other threads are re-queued to the event thread and return at once, so the
        // event is added later and in queue order.
        if (!SwingUtilities.isEventDispatchThread())
        {
            final Runnable runnable = new Runnable ()
            {

                public void run()
                {
                    StaticInfo.addEvent(p_event, p_extraInfo, p_use);  
                }
            };

            SwingUtilities.invokeLater(runnable);
            
            return;
        }
        
        // Null events are dropped silently.
        if (p_event == null)
        {
            return;
        }
        
        EventComponent eventControl = EventController.getInstance();
        if (eventControl == null)
        {
            theLogger.error("StaticInfo.showEvent(), couldn't get event controller.");
            return;
        }
        
        // Failures adding the event are only logged, never thrown to the caller.
        try
        {
            if (StaticInfo.EVENT_TEXT_ACTUAL == p_use)
            {
                if (p_extraInfo != null)
                {
                    eventControl.addEventDirect(p_event, p_extraInfo);
                }
                else
                {
                    eventControl.addEventDirect(p_event);
                }
                
            }
            else
            {
                if (p_extraInfo != null)
                {
                    eventControl.addEvent(p_event, p_extraInfo);
                }
                else
                {
                    eventControl.addEvent(p_event);
                }
            }
            
            theLogger.debug("New event: " +  p_event);
        }
        catch(Exception ex)
        {
            // trouble with event addition
            theLogger.error("StaticInfo.showEvent(), event adding failure : " + ex);
        }
        
    }
    
    
    /**
     * Add event, the text is shown directly.
     * @see com.nokia.em.bts.common.view.event.EventComponent#addEventDirect(java.lang.String). 
     * @param p_event Event text.
     */
    public static void addEvent(final String p_event)
    {
        StaticInfo.addEvent(p_event, null, StaticInfo.EVENT_TEXT_ACTUAL);   
    }
    
    /**
     * Add event with extra information rows, the text is shown directly.
     * @param p_event Event text.
     * @param p_extraInfo Extra information for the event.
     */
    public static void addEventWithExtraInfo(final String p_event,
                                         final String[] p_extraInfo)
    {
        // Without extra info rows, the event is added without extra info.
        if (null == p_extraInfo || p_extraInfo.length == 0)
        {
            StaticInfo.addEvent(p_event, null, StaticInfo.EVENT_TEXT_ACTUAL);
        }
        else
        {
            // extra info is added
            EventExtraInfo extraInfo = new EventExtraInfo("",p_extraInfo[0]);
            
            // The first row goes into the constructor, the rest are appended in order.
            for(int i = 1; i < p_extraInfo.length; i++)
            {
                extraInfo.addInfoRow("", p_extraInfo[i]);
            }
            
            StaticInfo.addEvent(p_event, extraInfo, StaticInfo.EVENT_TEXT_ACTUAL);
        }
         
    }

    /**
     * Add event with arguments; the formatted text is shown directly.
     * @see #addEvent(java.lang.String) 
     * @param p_event Event string is used to bind correct text for event.
     * @param p_arguments Arguments for the event context
     */   
    public static void addEvent(final String p_event, 
                                final Object[] p_arguments)
    {
        // Null arguments drop the event entirely instead of showing unformatted text.
        if (null == p_event || null == p_arguments)
        {
            return;
        }
        
        final String text = TextUtils.format(p_event, p_arguments);
        StaticInfo.addEvent(text, null, StaticInfo.EVENT_TEXT_ACTUAL);
    }
    
    /**
     * Add event with an argument; the formatted text is shown directly,
     * without an argument the event is added by id.
     * @see #addEvent(java.lang.String) 
     * @param p_event Event string is used to bind correct text for event.
     * @param p_arguments Arguments for the event context
     */    
    public static void addEvent(final String p_event, final String p_arguments)
    {
        if (null == p_event)
        {
            return;
        }
        
        // Without an argument the string is treated as an id, not as text.
        if (null != p_arguments)
        {
            final String text = TextUtils.format(p_event, p_arguments);
            StaticInfo.addEvent(text, null, StaticInfo.EVENT_TEXT_ACTUAL);
        }
        else
        {    
            StaticInfo.addEvent(p_event, null, StaticInfo.EVENT_TEXT_BY_ID);
        }
    }    
    
    /**
     * Reads the developer and rd modes from the command line parameters
     * and the license support flag from the resources.
     * @param params The parameters passed on the command line.
     */
    public static void setParams(final PCmdLineParams params)
    {
      if (params != null)
      {
          // Modes are on only for the value "on" in any case; missing values mean off.
          String param = params.getFirstValue("devmode");
          // developer mode is on if the devmode value is "on"
          isDevMode = param != null && param.equalsIgnoreCase("on");
          

          param = params.getFirstValue("rd");

          myRdMode = param != null && param.equalsIgnoreCase("on");
          
      }
      else
      {
          isDevMode = false;
          myRdMode = false;
      }
      
      // The bundle is read on every call, even when params is null.
      String strIsLicenseSupported = I18n.getI18n().getBundle(StaticInfo.class)
                                                   .getString(
            PROPERTY_LICENSE_NOT_SUPPORTED);
        
      // A missing or non "true" value means licences are supported.
      myIsLicenseSupported  = !Boolean.valueOf(strIsLicenseSupported);
    }
    
    /**
     * Indicates if the installation supports licenses.
     * 
     * @return <code>true</code>, if licenses are supported.
     */
    public static boolean isLicenseSupported()
    {
        return myIsLicenseSupported;
    }
    
    /** 
     * Gets help service object. 
     * @return Help service object. 
     */
    public static PHelp getHelpObject()
    {
        // The service is looked up lazily and cached; a null result is looked up again next time.
        if (helService == null)
        {
            helService = (PHelp)PoseidonRuntime.getRuntime().getService(PHelp.class);
        }
        
        return helService;
    }    
    
    /**
     * Sets the rd mode.
     * @param pMode True if rd mode. False if release mode.
     */
     public static void setRdMode(final boolean pMode)
     {
        myRdMode = pMode;
     }
     
     /**
      * Returns the Rd mode status.
      * @return True if on/rd mode.
      */
    public static boolean isRdMode()
    {
        return myRdMode;
    }
    
    /**
     * Sets the vs mode.
     * @param pMode True if vs mode. False if release mode.
     */
     public static void setVendorSpecificMode(final boolean pMode)
     {
        myVendorSpecificMode = pMode;
     }
     
     /**
      * Returns the Vs mode status.
      * @return True if on/vs mode.
      */
    public static boolean isVendorSpecificMode()
    {
        return myVendorSpecificMode;
    }
    
    /**
     * Returns the connection data.
     * @return The connection data.
     */
    public static ConnectionData getConnectionData()
    {
        // Throws if the application or its current session is not set yet.
        return getBTSApplication().getCurrentSession().getConnectionData();
    }
}
