/*
 * Picks, once per file, the localized type name, event IDs and dialog texts for a software update.
 * The choice rests on a substring of the file name, and the getters just return the stored
 * strings. getAbsolutePath passes the request on to the wrapped file.
 */
package com.nokia.em.bts.common.software;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;

public class SwUpdateFile
{
    /**
     * May be null; the constructor then picks the default texts.
     */
    private File myFile;
    
    private String type;
    
    private String startedEvent;
    private String stopTitle;
    private String stoppedEvent;
    private String stopFailedEvent;
    private String stopConfirmMessage;
    private String updateFailedMessage;
    
    private static final ResourceBundle myRB = I18n.getI18n().getBundle( SwUpdateFile.class );

    /**
     * Selects the texts by the kind of software named in the file name.
     */
    public SwUpdateFile(File file)
    {
        myFile = file;
        
        // The checks run in order ADA, EXD, RFM and are case-sensitive substring matches anywhere
        // in the name. A name containing both "ADA" and "RFM" therefore gets the ADA texts, and a
        // name like SW_RFM_1 gets the RFM texts.
        if(file != null && file.getName().indexOf("ADA") != -1)
        {
            // ANT SW
            this.type = myRB.getString("SWUpdate.Type.ADA");
            this.startedEvent = myRB.getString( "SWUpdate.Started_ADA_Event" );
            this.stopTitle = myRB.getString( "SWUpdate.StopTitle_ADA_Text" );
            this.stoppedEvent = myRB.getString( "SWUpdate.Stopped_ADA_Event" );
            this.stopFailedEvent = myRB.getString( "SWUpdate.StopFailed_ADA_Event" );
            this.stopConfirmMessage = myRB.getString( "SWUpdate.StopConfirmMessage_ADA_Text" );
            this.updateFailedMessage = myRB.getString( "SWUpdate.Failed_ADA_Event" );
        }
        else if(file != null && file.getName().indexOf("EXD") != -1)
        {
            // External devices SW
            this.type = myRB.getString("SWUpdate.Type.ExternalDevicesSW");
            this.startedEvent = myRB.getString( "SWUpdate.Started_Ext_Event" );
            this.stopTitle = myRB.getString( "SWUpdate.StopTitle_Ext_Text" );
            this.stoppedEvent = myRB.getString( "SWUpdate.Stopped_Ext_Event" );
            this.stopFailedEvent = myRB.getString( "SWUpdate.StopFailed_Ext_Event" );
            this.stopConfirmMessage = myRB.getString( "SWUpdate.StopConfirmMessage_Ext_Text" );
            this.updateFailedMessage = myRB.getString( "SWUpdate.Failed_Ext_Event" );
        }
        else if(file != null && file.getName().indexOf("RFM") != -1)
        {
            // RFM SW
            this.type = myRB.getString("SWUpdate.Type.RFM");
            this.startedEvent = myRB.getString( "SWUpdate.Started_RFM_Event" );
            this.stopTitle = myRB.getString( "SWUpdate.StopTitle_RFM_Text" );
            this.stoppedEvent = myRB.getString( "SWUpdate.Stopped_RFM_Event" );
            this.stopFailedEvent = myRB.getString( "SWUpdate.StopFailed_RFM_Event" );
            this.stopConfirmMessage = myRB.getString( "SWUpdate.StopConfirmMessage_RFM_Text" );
            this.updateFailedMessage = myRB.getString( "SWUpdate.Failed_RFM_Event" );
        }
        else
        {
            // ULTRA SW or FLEXI SW  
            this.type = myRB.getString("SWUpdate.Type.Flexi");
            this.startedEvent = myRB.getString( "SWUpdate.Started_Event" );
            // The default title and confirm message come from the static getters, so callers with
            // no file can show the same texts.
            this.stopTitle = getDefaultStopTitle();
            this.stoppedEvent = myRB.getString( "SWUpdate.Stopped_Event" );
            this.stopFailedEvent = myRB.getString( "SWUpdate.StopFailed_Event" );
            this.stopConfirmMessage = getDefaultStopConfirmMessage();
            this.updateFailedMessage = myRB.getString( "SWUpdate.Failed_Event" );
        }       
    }
    
    /**
     * Default stop title, used by the fallback branch of the constructor.
     */
    public static String getDefaultStopTitle()
    {
        return myRB.getString("SWUpdate.StopTitle_Text"); 
    }
    
    /**
     * Default stop confirmation text, used by the fallback branch of the constructor.
     */
    public static String getDefaultStopConfirmMessage()
    {
        return myRB.getString("SWUpdate.StopConfirmMessage_Text"); 
    }

    /**
     * @return the type of the file
     */
    public String getType()
    {
        return type;
    }

    
    /**
     * @return the SW update started event ID
     */
    public String getStartedEvent()
    {
        return startedEvent;
    }
    
    /**
     * @return the SW update stop title
     */
    public String getStopTitle()
    {
        return stopTitle;
    }
    
    /**
     * @return the SW update stopped event ID
     */
    public String getStoppedEvent()
    {
        return stoppedEvent;
    }
    
    /**
     * @return the SW update stop failed event ID
     */
    public String getStopFailedEvent()
    {
        return stopFailedEvent;
    }
    
    /**
     * @return the SW update stop request message
     */
    public String getStopConfirmMessage()
    {
        return stopConfirmMessage;
    }
    
    /**
     * @return the SW update failed error message
     */
    public String getUpdateFailedMessage()
    {
        return updateFailedMessage;
    }
    
    /**
     * Goes straight to the file given to the constructor.
     */
    public String getAbsolutePath()
    {
        return myFile.getAbsolutePath();
    }
}
