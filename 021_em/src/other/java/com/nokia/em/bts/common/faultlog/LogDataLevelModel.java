package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParam;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Holds the model for the LogDataLevel GUI.
 * In addition to the model it changes the Log Level of BTS through predefined Scenario. 
 */
public class LogDataLevelModel extends ModelBase implements RadParamsListener
{
    
    private static final String       LOG_DATA_LEVEL_FILENAME = "LogDataLevel.xml";

    private static final String       TAG_ROOT                = "Loggin";
    private static final String       TAG_RADPARAM            = "RadParam";
    private static final String       TAG_INDEX               = "_paramIndexNumber";
    private static final String       TAG_VALUE               = "_paramValue";
    private static final String       TAG_BTSSWSC             = "_btsSWSC";
    
    private final Logger              myLogger                = Logger.getLogger( getClass() );
    private final ResourceBundle      myRB                    = I18n.getI18n().getBundle( getClass() );
    
    private Scenario                    myScenario            = null;
    private Loglevel                  myLevel                 = Loglevel.NORMAL;
    private Validity                  myValidity              = Validity.PERMANENT;
    private Status                    myStatus                = Status.READING;


    /**
     * Gets the Log Level. 
     * @return log level
     */
    public Loglevel getLevel()
    {
        return myLevel;
    }


    /**
     * Sets the Log Level. 
     * @param  given Log Level
     * @note Calls Observer
     */
    public void setLevel( Loglevel level )
    {
        myLevel = level;
        // Observers are notified even when the new level equals the old one.
        notifyObservers( this );

    }


    /**
     * Gets the Log Level Validity. 
     * @return given validity
     */
    public Validity getValidity()
    {
        return myValidity;
    }


    /**
     * Sets the Log Level Validity. 
     * @param  given Validity, permanent, until site reset
     * @note Calls Observer
     */
    public void setValidity( Validity validity )
    {
        myValidity = validity;
        notifyObservers( this );
    }


    /**
     * Gets the for the currently used Log Level associated rad parameters from LogDataLevel.xml file. 
     * @return  radParams list
     */
    public List<RadParam> getRadParams()
    {
        RadParam rp;
        List<RadParam> radParams = new ArrayList<RadParam>();
        //sets the index, value and sw parameters
        try
        {
            // The file is parsed again on every call, so the result always follows the current
            // level. Any failure, including a missing resource, is logged and gives an empty or
            // partial list instead of an exception.
            Document doc = XmlTools.parseDoc( this.getClass().getClassLoader().getResourceAsStream( LOG_DATA_LEVEL_FILENAME ) );
            // The level's display string, such as "Normal", selects which element under the root
            // tag supplies the parameters.
            Node rootNode = XmlTools.getNode( doc, this.getLevelTag(), TAG_ROOT );
            List <Node> nl = XmlTools.getNodeList( rootNode, TAG_RADPARAM );
            for( Node c : nl )
            {
                int paramIdx = XmlTools.getIntNodeValue( c, TAG_INDEX );
                int paramValue = XmlTools.getIntNodeValue( c, TAG_VALUE );
                String swsc = XmlTools.getNodeValue( c, TAG_BTSSWSC );
                rp = new RadParam( paramIdx, paramValue, swsc );
                radParams.add( rp );
            }
        }
        catch( Exception e )
        {
            myLogger.fatal( "Can not get rad params", e );
        }
        return radParams;
        
    }
    

    /**
     * Gets the Log Level format tag. 
     * @return message e.g. "Disabled"
     */
    private String getLevelTag()
    {
        // Relies on Loglevel.toString returning the display string, not the constant name, so it
        // must match the element names in LogDataLevel.xml.
        return myLevel.toString();
    }
    
    /**
     * Gets the Log Level async tasks execution status. 
     * @return status (fail, success..)
     */
    public Status getStatus()
    {
        return myStatus;
    }
    
    
    /**
     * Sets the Log Level async tasks execution status. 
     * @param  given status 
     * @note Calls Observer
     */
    public void setStatus( Status status ){
        myStatus = status;
        notifyObservers( this );
    }
    
    /**
    * Sends the log level parameters to BTS through a scenario executed on the event thread
    * @return if true the response from BTS is pending otherwise there could not been a request
    */
    protected boolean saveLogDataLevelToBTS()
    {
        if( ManagerBundle.getSnapshotManager().isSnapshotOpening() )
        {
            StaticDialogs.showSnapshotModeError( myRB.getString( "BTS_FDL.View.Caption_Title" ) );
            // Returns true even though nothing is sent, so the caller sees the same result as for
            // a pending request.
            return true;
        }
        // A scenario that is still set means an earlier request has had no paramsSet answer yet,
        // so a second request is refused rather than queued.
        if( null != myScenario ) {
            return false;
        }
        
        setStatus( Status.SENDING );
        StaticInfo.addEvent( myRB.getString( "BTS_FDL.View.LogLevel.Event.Sending" ),null, false );
        // PERMANENT is passed to the scenario as 3 and UNTIL_SITE_RESET as 2.
        int validity = ( getValidity() == Validity.PERMANENT ) ? 3 : 2;
        // The scenario is built and stored before execution is scheduled, so the runnable below
        // reads a non-null field and any paramsSet callback finds it already set.
        myScenario  = ManagerBundle.getScenarioManager().getRadParamsSetScenenario( this, validity, getRadParams() ); 
        // Execution is deferred to the Swing event thread, so the SENDING status and event above
        // are published before the scenario runs.
        SwingUtilities.invokeLater( new Runnable(){
            @Override
            public void run()
            {
                myScenario.execute();
            }});
        return true;
    }
    
//
// Stuff for the RadParamsListener interface
//

    /** Gets the result set parameters */
    @Override
    public void paramsGetSuccessful( Map<Integer, Integer> params )
    {
        //Not implemented
        
    }

    /** Gets the result as a single value not needed for get */
    @Override
    public void paramsGetFailed( int errorCode )
    {
        // not implemented
        
    }

    /**
     * setting rad params result
     */
    @Override
    public void paramsSet( int errorCode )
    {
        // Only error code 36 counts as a successful set; every other code, including zero, is
        // reported as a failure.
        if( errorCode == 36 )
        {
            setStatus( Status.READY );
            StaticInfo.addEvent( myRB.getString( "BTS_FDL.View.LogLevel.Event.SendSuccessfully" ), null, false );
        }
        else
        {
            setStatus( Status.FAILED );
            StaticInfo.addEvent( myRB.getString( "BTS_FDL.View.LogLevel.Event.SendFailed" ), null, false );
        }
        // Clearing the scenario here is what lets saveLogDataLevelToBTS start a new request,
        // whether this one succeeded or failed.
        myScenario = null;
    }

    /** Status */
    public enum Status
    {
        READING,
        SENDING,
        READY,
        FAILED
    };
    
    /** Log Level Validity */
    public enum Validity
    {
        PERMANENT, UNTIL_SITE_RESET 
    };
    
    /** Log Levels */
    public enum Loglevel
    {
        DISABLED    ("Disabled"),
        NORMAL      ("Normal"),
        EXTENDED    ("Extended");

        String level;
        Loglevel( String level)
        {
            this.level = level;
        }
        
         
        /**
         * Overridden so that getLevelTag yields "Disabled", "Normal" or "Extended" instead of the
         * upper-case constant names.
         */
        @Override
        public String toString(){
            return this.level;
        }
        
    };
}
