package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.impl.SWUpdateAction;
import com.nokia.em.bts.common.core.ActivationListener;
import com.nokia.em.bts.common.core.ActivationManager;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.alarm.AlarmMediator;
import com.nokia.em.bts.common.view.alarm.AlarmMediatorImpl;
import com.nokia.em.bts.common.view.statusbar.Statusbar;
import com.nokia.em.bts.coreasset.configuration.BTSConfigurationManager;
import com.nokia.em.bts.coreasset.configuration.Cabinet;
import com.nokia.em.bts.coreasset.configuration.Site;
import com.nokia.em.bts.gui.common.component.SiteOperational;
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

import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is the base class for abstract factories creating the different other objects required for each BTS.
 */
public abstract class BTSFactory
    implements ActivationListener {

    /**
     * Status bar component of the application.
     */
    protected Statusbar myStatusBar = null;

    /**
     * ViewFactory object that is used by this factory.
     */
    protected AbstractViewFactory myViewFactory = null;

    /**
     * The site's operational component, set by factories that build one.
     */
    protected SiteOperational mySiteOperational = null;

    private Mode myMode = Mode.FULLY_COMPATIBLE;

    private Logger myLogger;

    /**
     * Resource bundle lookup uses the runtime class, so each subclass gets its own bundle.
     */
    protected ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    private static final String VENDOR_SPECFIC_MODE_KEY = "vs";

    /**
     * The constructor.
     */
    public BTSFactory() {
        myLogger = Logger.getLogger(this.getClass());
        // Every factory registers for activation when it is built; destroy() must be called to
        // unregister it, or the manager keeps a reference to it.
        ActivationManager.getInstance().addActivationListener(this);
    }

    public List<Test> getCommissioningTests() {
        // Returns null rather than an empty list; callers must check for null unless a subclass
        // overrides this.
        return null;
    }

    /**
     * Template method pattern, this method should create the viewfactory object that
     * will be used by the BTSFactory
     */
    protected abstract AbstractViewFactory buildViewFactory();

    protected Statusbar buildStatusBar() {
        return new Statusbar();
    }

    /**
     * Method to get specified Mode.
     */
    public Mode getMode() {
        return myMode;
    }

    /**
     * Method to set the Mode.
     */
    public void setMode(Mode mode) {
        myMode = mode;
    }

    /**
     * Collects settings from the view factory, if there is one.
     */
    public void getSettings(PSettings settings) {
        // The view factory stays null until a subclass assigns it, so every use is guarded.
        if (myViewFactory != null) {
            myViewFactory.getSettings(settings);
        }
    }

    /**
     * Function to get the view factory object that is being used to create Views.
     */
    public AbstractViewFactory getViewFactory() {
        return myViewFactory;
    }

    /**
     * @return The site model object: the site of the CoreAsset configuration manager
     *         of the connected BTS, or null before the model is built.
     */
    public Site getSiteModel() {
        BTSConfigurationManager configurationManager = ManagerBundle.getConfigurationManager();
        return (configurationManager == null) ? null : configurationManager.getSite();
    }

    /**
     * @return SiteOperational
     */
    public SiteOperational getSiteOperational() {
        return mySiteOperational;
    }

    /**
     * @return The cabinet model: the cabinet of the site model, or null before the model is built.
     */
    public Cabinet getCabinetModel() {
        Site site = getSiteModel();
        return (site == null) ? null : site.getCabinet();
    }

    /**
     * Creates a new instance of the factory class.
     */
    public static BTSFactory newInstance(String className)
        throws BTSFactoryInitialisationException {
        try {
            // The class must have an accessible no-argument constructor and extend BTSFactory; a
            // lookup, instantiation or cast failure is wrapped in
            // BTSFactoryInitialisationException.
            Class classDefinition = Class.forName(className);
            return (BTSFactory) classDefinition.newInstance();
        } catch (Exception exc) {
            throw new BTSFactoryInitialisationException(exc);
        }
    }

    @Override
    public void activateNotify() {
        myLogger.debug("Application activated.");
        // On every activation information is requested from the BTS again; the base implementation
        // does nothing.
        requestInformationFromBTS();
    }

    protected boolean isVendorSpecificMode() {
        // Vendor-specific mode holds only when the "vs" command line parameter is defined; with no
        // parameters at all it is false.
        PCmdLineParams params = PoseidonRuntime.getRuntime().getParameters();
        if (params != null) {
            return params.isDefined(VENDOR_SPECFIC_MODE_KEY);
        }
        return false;
    }

    @Override
    public void deactivateNotify() {
    }

    public AlarmMediator createAlarmMediator() {
        return new AlarmMediatorImpl(StaticInfo.getBTSApplication());
    }

    /**
     * Factory method for the equipment view.
     * <br>
     * If BTS share same UI toolkit with each other then it is feasible to inherit from appropriate factory
     * class and override this method.
     *
     * @param controller Mutual Controller
     * @return the equipment view
     */
    public View createEquipmentView(Controller controller) {
        // An empty anonymous subclass of JPanelViewBase, so a BTS without its own equipment view
        // still gets a view object.
        return new JPanelViewBase(controller) {};
    }

    public String[] getSupportedUnitTypesForSWUpdate() {
        // No unit types support software update unless a subclass lists them.
        return new String[]{};
    }

    /**
     * Method for building the UI.
     */
    public abstract void buildUI();

    /**
     * Called when BTS gets connected.
     */
    public void btsConnected() {

    }

    /**
     * Notification when the application changes to active (resume).
     */
    public void invokeResume() {

    }

    /**
     * Notification when the application changes to inactive (interrupt).
     */
    public void invokeInterrupt() {
    }

    /**
     * Requests information from BTS; called on activation.
     */
    public void requestInformationFromBTS() {
    }

    public void destroy() {
        // The activation listener is removed first, so no activation notification reaches a
        // factory whose components are being torn down.
        ActivationManager.getInstance().removeActivationListener(this);
        if (myStatusBar != null) {
            myStatusBar.destory();
        }
        if (myViewFactory != null) {
            myViewFactory.destroy();
        }
    }

    public void showSWUpdateDialog() {

        ActionRegistryAccess
        .getBTSExecutable(SWUpdateAction.class).execute();

    }

}
