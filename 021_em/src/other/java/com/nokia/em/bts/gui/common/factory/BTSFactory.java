package com.nokia.em.bts.gui.common.factory;

import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.gui.common.component.SiteOperational;
import com.nokia.em.bts.gui.common.core.ActivationListener;
import com.nokia.em.bts.gui.common.core.ActivationManager;
import com.nokia.em.bts.gui.common.view.AbstractViewFactory;
import com.nokia.em.bts.gui.common.view.statusbar.Statusbar;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.commission.Test;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * BTSFactory.
 */
public abstract class BTSFactory implements ActivationListener {

	/**
	 * myStatusBar.
	 */
	protected Statusbar myStatusBar = null;  
	/** 
	* mySiteOperational. 
	*/
	protected SiteOperational mySiteOperational = null;
	/**
	* myCabinetModel.
	*/
	protected Cabinet myCabinetModel = null;
	/** 
	 * This reference held by Factory to clean up Factory's ViewEventListeners. 
	 */
	protected AbstractViewFactory myViewFactory = null;
	
	/** Operation mode as defined in service state framework. */
	private Mode myMode = Mode.FULLY_COMPATIBLE;	

	private Logger logger;
	
	/** ResourceBundle */
	protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

	/**
	 * Constructor for BTSFactory.
	 * @param theFactoryData FactoryData
	 */
	public BTSFactory(FactoryData theFactoryData) {
		// The logger is assigned here and assigned again after the cabinet is read; both calls use
		// the runtime class, so log output is filed under the concrete subclass name.
		logger = Logger.getLogger(super.getClass());
		myCabinetModel = theFactoryData.getCabinet();
		logger = Logger.getLogger(super.getClass());
		
		// The factory registers itself during construction, so activation callbacks can reach
		// subclass overrides before the subclass constructor has finished; destroy() must be
		// called to unregister it.
		ActivationManager.getInstance().addActivationListener(this);
	}
	
	/**
	 * Builds the user interface.
	 */
	public abstract void buildUI();
	/**
	 * BTS connected.
	 */
	public void btsConnected() {
	};
	/**
	 * Constructs the ViewFactory object and assigns it to member variable.
	 * 
	 * @return AbstractViewFactory object 
	 * 			constructed.
	 */
	protected abstract AbstractViewFactory buildViewFactory();
	/**
	 * Build a StatusBar.
	 * 
	 * @return Statusbar StatusBar.
	 */
	protected Statusbar buildStatusBar() {
		return new Statusbar();
	}
	
	/**
	 * @param theController Controller.
	 * @return View.
	 */
	public abstract View createEquipmentView(Controller theController);
	
	/**
	 * @return SiteOperational
	 */
	public SiteOperational getSiteOperational() {
		return mySiteOperational;
	}
	
	/**
	 * @return The site model object.
	 */
	public Site getSiteModel() {
	    // Throws NullPointerException until a subclass has set mySiteOperational;
	    // getSiteOperational() returns null in that state instead.
	    return mySiteOperational.getModelObject();
	}
	
	/**
	 * Invoke interrupt.
	 */
	public abstract void invokeInterrupt();
	
	/**
	 * Invoke Resume.
	 */
	public abstract void invokeResume();
	
	/**
	 * Request Information From BTS.
	 */
	public abstract void requestInformationFromBTS();
	
	/**
	 * Removes the activation listener and destroys the view factory.
	 */
	public void destroy() {
		// Unregisters first so that no activation callback reaches a factory whose view factory is
		// being torn down.
		ActivationManager.getInstance().removeActivationListener(this);
		// The view factory is optional here; subclasses set it, typically from buildViewFactory().
		if (myViewFactory != null) {
			myViewFactory.destroy();
		}
	}
	
    /**
     * Creates a new instance which is an implementation of this class.
     * @param theFactoryClassName Name of the class to be used to construct the new instance.
     * @param theData Data needed by the constructor.
     * @return Created factory instance.
     */
    public static BTSFactory newInstance(String theFactoryClassName, FactoryData theData) throws BTSFactoryInitialisationException {
        try {
    	    // The class must be on the classpath and must declare a public constructor whose
    	    // single parameter has exactly the runtime class of theData; a constructor taking a
    	    // supertype or subtype is not found.
    	    Class factoryClass = Class.forName(theFactoryClassName);
    	    Class objectType = theData.getClass();
            return (BTSFactory)factoryClass.getConstructor(objectType).newInstance(theData);
    	} catch (InvocationTargetException exception) {
    	    //Exception thrown by the constructor, wrapped by reflection.
    	    Logger.getLogger(BTSFactory.class).fatal(exception);
    	    // The wrapper is unwrapped so callers see the constructor's own failure rather than
    	    // the reflection wrapper; the unsupported-cabinet flag is always false on this path.
    	    throw new BTSFactoryInitialisationException(exception.getCause(),false);
    	} catch (Exception exception) {
    	    // Lookup, access, instantiation and cast failures all end up here, also with the
    	    // unsupported-cabinet flag false.
    	    throw new BTSFactoryInitialisationException(exception,false);
    	} 
    }
		
	/**
	 * Set Mode.
	 * @param theMode Mode.
	 */
	public void setMode(Mode theMode) {
		myMode = theMode;
	}
	/**
	 * Method getMode.
	 * @return Mode - current mode information.
	 */
	public Mode getMode() {
		return myMode;
	}
	
	/**
	 * Get Settings.
	 * @param theSet PSettings. 
	 */
	public void getSettings(PSettings theSet) {
		if (myViewFactory != null) {
			myViewFactory.getSettings(theSet);
		}

	}
	
	/**
	 * Get ViewFactory.
	 * @return AbstractViewFactory.
	 */
	public AbstractViewFactory getViewFactory() {
		return myViewFactory;
	}
	
	/**
	 * Get commissioning Tests. By default, there are none.
	 *
	 * Should be overwritten in BTS specific factories to implement BTS specific tests.
	 * @return List
	 */
	public List<Test> getCommissioningTests() {
	    // Callers must handle null, not an empty list, when a factory defines no tests.
	    return null;
	}

    /**
     * Returns an array of unit types which have to be supported by this BTS
     * type for SW updating.
     * 
     * <p>By default this is the set of unit types returned by
     * Tools.getUnittypes(). BTS type specific factories may override this.
     * @return Unit types.
     */
    public String[] getSupportedUnitTypesForSWUpdate() {
        return Tools.getUnittypes();
    }
	
    /** 
     * @return The cabinet model.
     */
    public Cabinet getCabinetModel() {
        return myCabinetModel;
    }
    
	/**
	 * Activate notify method.
	 */
	public void activateNotify() {
		logger.debug("Application activated.");
    	// Every activation triggers a fresh request to the BTS, so implementations of
    	// requestInformationFromBTS() must tolerate repeated calls.
    	requestInformationFromBTS();
	}
	
	/**
	 * Deactivate notify method.
	 */
	public void deactivateNotify() {
	}
}
