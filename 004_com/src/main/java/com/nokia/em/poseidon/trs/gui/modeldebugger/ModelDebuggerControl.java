package com.nokia.em.poseidon.trs.gui.modeldebugger;

import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationListener;
import com.nokia.em.poseidon.trs.model.ModelRoot;
import com.nokia.em.poseidon.trs.model.ModelStateEvent;
import com.nokia.em.poseidon.trs.model.ModelStateListener;

import java.io.File;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

/**
 * Controller for the model debugger view.
 */
public class ModelDebuggerControl extends ControllerBase implements ModelChangeListener, ModelStateListener,
	ModelOperationListener
{
    /*------------------------------------ 
     * constants
     *------------------------------------*/
    public static final String COMPONENT_NAME = "DATABROWSER";

    /*-----------------------------------*
     * member variables
     *-----------------------------------*/
    private ModelRoot myModelRoot;

    /** Actual GUI client used */
    private ModelDebuggerView myView;
    private PApplication myApplication;
    /**
     * One writer is reused for every save request.
     */
    private ModelDebuggerXmlFileWriter myXmlWriter = new ModelDebuggerXmlFileWriter();

    /*-----------------------------------*
     * constructors
     *-----------------------------------*/
    /**
     * Constructor without an initial model.
     * 
     */
    public ModelDebuggerControl( PApplication application, Controller parent, JFrame parentFrame )
    {
        this( application, parent, parentFrame, null );
    }

    /**
     * Constructor.
     * 
     */
    public ModelDebuggerControl( PApplication application, Controller parent, JFrame parentFrame, ModelRoot usedModel )
    {
        super( parent );
        myApplication = application;
        try
        {
            // If settings or the view fail, myView stays null; the listener methods check for
            // this, while saveAsRequest and setUsedModel do not.
            myView = new ModelDebuggerView( this, parentFrame, myApplication.getSettings() );
            setView( myView );

            if ( usedModel != null )
            {
                setUsedModel( usedModel );
            }

            // Inform listeners that this controller class has been created.
            fireControllerCreated();
        }
        catch ( Throwable e )
        {
            Logger.getLogger( getClass() ).error( "Error in ModelDebuggerControl.<init>()", e );
        }
    }

    /*-----------------------------------*
     * methods
     *-----------------------------------*/
    /**
     * Deletes this controller.
     */
    public void doDestroy()
    {
        // Unregisters this controller from the current root before the base teardown, so no events
        // reach a destroyed view.
        setUsedModel( null );
        super.doDestroy();
    }

    /**
     * Writes the used model to the given file in the given file format.
     */
    public void saveAsRequest( String filePath, int fileType )
    {
        try
        {
            File file = new File( filePath );
            myXmlWriter.write( file, myModelRoot, fileType );
        }
        catch ( Throwable e )
        {
            // The user only sees the error in the view; nothing is logged here.
            myView.showErrorMessage( "Couldn't save the file due to " + e + " : " + e.getMessage() );
        }
    }

    /**
     * Sets the ModelRoot that this debugger uses to construct an internal data model.
     * 
     * @param modelRoot the model root to set
     */
    public void setUsedModel( ModelRoot modelRoot )
    {
        try
        {

            // Listeners are removed from the old root first, so events from a replaced model no
            // longer reach this view.
            if ( myModelRoot != null )
            {
                myModelRoot.removeModelStateListener( this );
                myModelRoot.removeChangeListener( this );
                myModelRoot.removeOperationListener( this );
            }

            // Null is accepted, which just detaches the debugger, as done in doDestroy.
            myModelRoot = modelRoot;

            if ( myModelRoot != null )
            {
                myModelRoot.addModelStateListener( this );
                myModelRoot.addChangeListener( this );
                myModelRoot.addOperationListener( this );
            }

            // Set the model root for view as well.
            myView.setUsedModel( myModelRoot );
        }
        catch ( Throwable exc )
        {
            Logger.getLogger( getClass() ).error( "Error in ModelDebuggerControl.setUsedModel( ModelRoot )", exc );
        }
    }

    /**
     * Makes view visible
     */
    public void toTopRequest()
    {
        if ( myView != null )
        {
            myView.show();
        }
    }

    /**
     * State changes carry no detail, so the full data model is refreshed.
     */
    public void stateChanged( ModelStateEvent event )
    {
        if ( myView != null )
        {
            myView.refreshDataModel();
        }
    }

    /**
     * Triggered when a model change event occurs for an object in the model.
     */
    public void modelChanged( ModelChangeEvent event )
    {
        if ( myView != null )
        {
            myView.refreshDataModel( event );
        }
    }

    /**
     * Called to notify that an operation has started.
     */
    public void operationStarted( ModelOperation operation )
    {
        if ( myView != null )
        {
            myView.operationStarted( operation );
        }
    }

    /**
     * Called to notify that an operation has completed.
     */
    public void operationCompleted( ModelOperation operation )
    {
        if ( myView != null )
        {
            myView.operationCompleted( operation );
        }
    }
}
