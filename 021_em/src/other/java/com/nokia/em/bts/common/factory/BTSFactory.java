package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.SWUpdateAction;
import com.nokia.em.bts.common.core.ActivationListener;
import com.nokia.em.bts.common.core.ActivationManager;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.statusbar.Statusbar;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.commission.Test;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>Abstract factory for platform specific objects.</p>
 */
public abstract class BTSFactory implements ActivationListener
{

    /** Status bar. */
    protected Statusbar myStatusBar = null;

    /** View factory. */
    protected AbstractViewFactory myViewFactory = null;
    
    private Mode myMode = Mode.FULLY_COMPATIBLE;

    /** BTSFactory log4j logger.*/
    private Logger myLogger;
   /**
    * The bundle is looked up by the runtime class, so each subclass gets its own resources, and
    * this runs before the constructor body.
    */
   protected ResourceBundle myRB  = 
        I18n.getI18n().getBundle(getClass());
    
    private static final String  VENDOR_SPECFIC_MODE_KEY   = "vs";

    /**
     * Constructor.
     */
    public BTSFactory()
    {
    	// Logger is named after the concrete subclass, not BTSFactory.
    	myLogger = Logger.getLogger(getClass());
        
    	// Registering here leaks this before subclass fields are set; an activation arriving early
    	// calls requestInformationFromBTS on a partly built object.
    	ActivationManager.getInstance().addActivationListener(this);
    }

 /**
 * Constructor.
 * @param pData the factory data (not used here).
 */
public BTSFactory(FactoryData pData) {
		// pData is ignored here; subclasses that need it must keep their own reference.
		myLogger = Logger.getLogger(getClass());
		ActivationManager.getInstance().addActivationListener(this);
}
    
    /**
     * Gets the commissioning tests.
     * @return List of tests to be performed, <code>null</code> by default.
     */
    public List<Test>getCommissioningTests()
    {       
        // Callers must handle null as "no commissioning tests".
        return null;
    }
    
    /**
     * Must be implemented in derived classes. 
     * @return implementation for Abstract view factory.
     */
    protected abstract AbstractViewFactory buildViewFactory();

    /**
     * Builds the status bar component.
     * If status bar is not used then this method should return null.
     * @return reference to Statusbar.
     */
    protected Statusbar buildStatusBar()
    {
        // Subclasses without a status bar override this to return null.
        return new Statusbar();
    }
    
    /**
     * Return mode.
     * @return mode.
     */
    public Mode getMode(){
        return myMode;
    }
    
    /**
     * Set mode.
     * @param pMode mode.
     */
    public void setMode(final Mode pMode){
        myMode = pMode;
    }

    /**
     * Gets the settings for the panels. Override as needed.
     * @param p_settings - Application settings.
     */
    public void getSettings(final PSettings p_settings)
    {
        // The view factory may not be built yet, since subclasses create it at different times.
        if (myViewFactory != null)
        {
            myViewFactory.getSettings(p_settings);
        }
    }

    /**
     * Gives access to the view factory object.
     * @return Reference to view factory object
     */
    public AbstractViewFactory getViewFactory()
    {
        return myViewFactory;
    }
    
    /**
     *
     * @param pClassName as String to be instantiated.
     * @param pData, the FactoryData that is needed for BTSFactory
     * @return BTSFactory of the class pClassName, built with pData
     * @throws BTSFactoryInitialisationException if a BTSFactory could not be created
     */
    public static BTSFactory newInstance(final String pClassName, final FactoryData pData) throws BTSFactoryInitialisationException
    {
        try
        {
            // The class must have a public constructor whose parameter type is exactly the runtime
            // class of pData; a constructor taking a superclass of it is not found.
            final Class clazz = Class.forName(pClassName);
            // A null pData fails here with a NullPointerException, which the generic catch wraps.
            final Class argClass = pData.getClass();
            final Constructor constructor = clazz.getConstructor(argClass);
            return (BTSFactory) constructor.newInstance(pData);
        }
        catch(final InvocationTargetException ite)
        {
            // Only failures thrown inside the constructor are logged as fatal; lookup failures are
            // only wrapped.
            Logger.getLogger(BTSFactory.class).fatal(ite);
            // The constructor's own exception is passed on as the cause, not the reflection
            // wrapper.
            throw new BTSFactoryInitialisationException(ite.getCause(), false);
        }
        catch(final Exception ex)
        {
            // Covers unknown class, missing constructor, access errors and a class that is not a
            // BTSFactory.
            throw new BTSFactoryInitialisationException(ex, false);
        }
    }
    
    /**
     * Application activated method.
     * Called when the application is activated; requests information from the BTS.
     * @see com.nokia.em.bts.common.core.ActivationListener#activateNotify()
     */
    public void activateNotify()
    {
        myLogger.debug("Application activated.");
        // Each activation requests BTS information again, so overrides must tolerate repeated
        // calls.
        requestInformationFromBTS();
    }
    
    /**
     * Checks if vendor specific is ON or OFF.
     */
    protected boolean isVendorSpecificMode()
    {
        // Without command line parameters vendor specific mode is off.
        boolean isvsOn = false;
        final PCmdLineParams parameters = PoseidonRuntime.getRuntime().getParameters();
        if(parameters != null) 
        {
            // if the vs value appears, the vendor specific mode is on
            isvsOn = parameters.isDefined(VENDOR_SPECFIC_MODE_KEY);
        }
        return isvsOn;
    }
    
    /**
     * Deactivate notify, does nothing by default.
     * @see com.nokia.em.bts.common.core.ActivationListener#deactivateNotify()
     */
    public void deactivateNotify()
    {
        // not used
    }
    
    /** 
     * Creates equipment view. 
     * @param controller Controller.
     * @return equipment view.
     */
    public View createEquipmentView(final Controller controller)
    {
        // The default equipment view ignores added child views.
        return new JPanelViewBase(controller)
        {

            /** {@inheritDoc} */
            public void add(final View pView, final Object pConstraints)
            {
            }
            
        };
    }
    
    /** 
     * Gets the list of units that supports software updates in the site mode.
     * @return List of units identified by model number. 
     * If null all unit types are returned in case of software update.
     */
    
    public String[] getSupportedUnitTypesForSWUpdate() 
    {
        // An empty array means no unit types, unlike null, which means all types.
        return new String[0];
    }
    
	/**
     * Builds the UI for the application.
     */
    public abstract void buildUI();
    
    /**
     *   Called when the BTS is connected. Does nothing by default.
     */
    public void btsConnected()
    {
    // not needed in all the subclasses
    }
    
    /**
     * Implemented in the sub classes when BTS is interrupted.
     */
    public void invokeInterrupt()
    {
    //  not implemented by default
    }
    
    /**
     * Implemented in the sub classes when BTS is resumed from interruption.
     */
    public void invokeResume()
    {
    //  not implemented by default
    }
    
    /**
     *  Implemented in the sub classes.
     */
    public void requestInformationFromBTS()
    {
        
    }
    
    /**
     *  Unregisters the activation listener and destroys the view factory.
     */
    public void destroy()
    {
        // Unregistering first stops activation callbacks from reaching a factory being torn down.
        ActivationManager.getInstance().removeActivationListener(this);
        if (myViewFactory != null)
        {
            myViewFactory.destroy();
        }
    }
    
    /**
     * Shows the Software update dialog.
     */
    public void showSWUpdateDialog()
    {
        ActionRegistryAccess.getBTSExecutable(SWUpdateAction.class).execute();
    }
}
