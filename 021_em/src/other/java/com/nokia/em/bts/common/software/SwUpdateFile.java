package com.nokia.em.bts.common.software;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.io.File;

/**
 * SwUpdateFile class.
 * Used to store default and all properties related to the sw update file type.
 * Upon use, update or stop SW update, the sw update file type is important
 * because updating process for each SW update file type are different.
 */
public class SwUpdateFile
{
    /**
     * File object.
     */
    private File file;

    /**
     * SW update file type, Flexi BTS by default.
     */
    private String type;

    /**
     * SW update started event.
     */
    private String startedEvent;

    /**
     * Stop dialog title.
     */
    private String stopTitle;

    /**
     * SW update stopped event.
     */
    private String stoppedEvent;

    /**
     * SW update stop failed event.
     */
    private String stopFailedEvent;

    /**
     * Stop dialog confirm message.
     */
    private String stopConfirmMessage;

    /**
     * ResourceBundle.
     */
    private final ResourceBundle myRB = I18n.getI18n().getBundle( getClass() );

    /**
     * Constructor.
     *
     * @param file SW update file.
     */
    public SwUpdateFile( File file )
    {
        // A null file is allowed and gets the Flexi texts, but getAbsolutePath will then fail.
        this.file = file;

        // The name is matched as a substring, and "ADA" is checked before "EXD", so a name holding
        // both is treated as ADA.
        if( file != null && file.getName().indexOf( "ADA" ) != -1 )
        {
            this.type = myRB.getString( "SWUpdate.Type.ADA" );
            this.startedEvent = myRB.getString( "SWUpdate.Started_ADA_Event" );
            this.stopTitle = myRB.getString( "SWUpdate.StopTitle_ADA_Text" );
            this.stoppedEvent = myRB.getString( "SWUpdate.Stopped_ADA_Event" );
            this.stopFailedEvent = myRB.getString( "SWUpdate.StopFailed_ADA_Event" );
            this.stopConfirmMessage = myRB.getString( "SWUpdate.StopConfirmMessage_ADA_Text" );
        }
        else if( file != null && file.getName().indexOf( "EXD" ) != -1 )
        {
            this.type = myRB.getString( "SWUpdate.Type.ExternalDevicesSW" );
            this.startedEvent = myRB.getString( "SWUpdate.Started_Ext_Event" );
            this.stopTitle = myRB.getString( "SWUpdate.StopTitle_Ext_Text" );
            this.stoppedEvent = myRB.getString( "SWUpdate.Stopped_Ext_Event" );
            this.stopFailedEvent = myRB.getString( "SWUpdate.StopFailed_Ext_Event" );
            this.stopConfirmMessage = myRB.getString( "SWUpdate.StopConfirmMessage_Ext_Text" );
        }
        else
        {
            this.type = myRB.getString( "SWUpdate.Type.Flexi" );
            this.startedEvent = myRB.getString( "SWUpdate.Started_Event" );
            this.stopTitle = myRB.getString( "SWUpdate.StopTitle_Text" );
            this.stoppedEvent = myRB.getString( "SWUpdate.Stopped_Event" );
            this.stopFailedEvent = myRB.getString( "SWUpdate.StopFailed_Event" );
            this.stopConfirmMessage = myRB.getString( "SWUpdate.StopConfirmMessage_Text" );
        }
    }

    /**
     * Returns SW update file object.
     *
     * @return the SW update file object.
     */
    public File getFile()
    {
        return file;
    }

    /**
     * Returns SW update file type.
     *
     * @return the SW update file type.
     */
    public String getType()
    {
        return type;
    }

    /**
     * Returns SW update started event.
     *
     * @return the SW update started event.
     */
    public String getStartedEvent()
    {
        return startedEvent;
    }

    /**
     * Returns stop dialog title for the SW update file type.
     *
     * @return the stop dialog title.
     */
    public String getStopTitle()
    {
        return stopTitle;
    }

    /**
     * Returns SW update stopped event.
     *
     * @return the SW update stopped event.
     */
    public String getStoppedEvent()
    {
        return stoppedEvent;
    }

    /**
     * Returns SW update stop failed event.
     *
     * @return the SW update stop failed event.
     */
    public String getStopFailedEvent()
    {
        return stopFailedEvent;
    }

    /**
     * Returns stop dialog confirm message.
     *
     * @return the stop dialog confirm message.
     */
    public String getStopConfirmMessage()
    {
        return stopConfirmMessage;
    }

    /**
     * Returns SW update file absolute path.
     *
     * @return the SW update file absolute path.
     */
    public String getAbsolutePath()
    {
        return file.getAbsolutePath();
    }
}
