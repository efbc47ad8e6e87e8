package com.nokia.em.poseidon.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.core.registry.RegistryEvent;
import com.nokia.em.poseidon.core.registry.RegistryListener;
import com.nokia.em.poseidon.core.registry.ViewRegistry;
import com.nokia.em.poseidon.frameworks.hmvc.Application;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.conf.Configuration;
import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.plugin.service.ServiceRegistry;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JFrame;

/**
 * The Poseidon core of the applications made with their runtime (PApplication; the element
 * manager's ElmMainControlImpl), on the framework's runtime: the services of the deployed
 * configuration (PoseidonRuntime's service registry), the command-line parameters the runtime was
 * started with, the settings ("Poseidon" until an application sets others) and the main frame
 * with its controller (PoseidonMainControllerImpl, PCoreViewImpl). A close asks the close
 * listeners, then closes the runtime (LifecycleManager.closeRequest).
 */
public class PoseidonCore implements ManagedPoseidon, Application {

    private final PoseidonMainControllerImpl myMainController = new PoseidonMainControllerImpl();
    private final List<PApplication> myApplications = new ArrayList<PApplication>();
    private final List<RegistryListener> myCoreListeners = new ArrayList<RegistryListener>();
    private final List<PCloseListener> myCloseListeners = new ArrayList<PCloseListener>();
    private PApplication myDefaultApplication;
    private PAppDescription myMainAppDescription;
    /**
     * Starts as the "Poseidon" settings; setSettings replaces them, and closeRequest stores into
     * whichever instance is current.
     */
    private PSettings mySettings = PSettings.getInstance("Poseidon");
    /**
     * Read once at construction; setUserHome overrides it, and later changes to the system
     * property are not seen.
     */
    private String myUserHome = System.getProperty("user.home");
    private String myConfFile;
    private Controller myController;

    public PoseidonCore() {
        // Passes this core as both arguments, before any application is added.
        myMainController.initialize(this, this);
    }

    public void addApplication(PApplication app) {
        myApplications.add(app);
        app.setPoseidon(this);
        // The first application added becomes the default; later ones do not replace it.
        if (myDefaultApplication == null) {
            myDefaultApplication = app;
        }
        // Iterates over a copy, so a listener can add or remove core listeners during the
        // callback.
        for (RegistryListener listener : new ArrayList<RegistryListener>(myCoreListeners)) {
            listener.pluginAdded(new RegistryEvent(this, app));
        }
    }

    public void removeApplication(PApplication app) {
        // Listeners hear only of applications that were registered; the default is kept even when
        // it is the one removed.
        if (myApplications.remove(app)) {
            for (RegistryListener listener : new ArrayList<RegistryListener>(myCoreListeners)) {
                listener.pluginRemoved(new RegistryEvent(this, app));
            }
        }
    }

    public PApplication getApplication(String application) {
        for (PApplication app : myApplications) {
            // Applications without a description are skipped; a null name throws
            // NullPointerException once an application with a description is checked.
            if (app.getDescription() != null && application.equals(app.getDescription().getInternalName())) {
                return app;
            }
        }
        return null;
    }

    public PApplication getDefaultApplication() {
        return myDefaultApplication;
    }

    public boolean setDefaultApplication(PApplication app) {
        // Always returns true; the application is not checked against the added ones.
        myDefaultApplication = app;
        return true;
    }

    /**
     * Duplicates are not filtered, so a listener added twice is called twice.
     */
    public void addCoreListener(RegistryListener listener) {
        myCoreListeners.add(listener);
    }

    public void removeCoreListener(RegistryListener listener) {
        myCoreListeners.remove(listener);
    }

    /** Closes when every close listener allows it: the settings are stored, the frame disposed, the runtime closed. */
    public boolean closeRequest() {
        // The first refusal stops the close before any application is notified.
        for (PCloseListener listener : new ArrayList<PCloseListener>(myCloseListeners)) {
            if (!listener.isClosePossible()) {
                return false;
            }
        }
        // Iterates over a copy, so an application may remove itself in closeNotify.
        for (PApplication app : new ArrayList<PApplication>(myApplications)) {
            app.closeNotify();
        }
        myMainController.storeSettingsTo(mySettings);
        getMainView().dispose();
        // If the runtime refuses here, the settings are already stored and the frame already
        // disposed.
        return LifecycleManager.getInstance().closeRequest();
    }

    public boolean hideRequest() {
        return myMainController.hideRequest();
    }

    public boolean showRequest() {
        myMainController.showRequest();
        return true;
    }

    public JFrame getMainView() {
        return myMainController.getMainView();
    }

    public PoseidonMainController getPoseidonMainController() {
        return myMainController;
    }

    public Collection<PAppDescription> getAppDescriptions() {
        List<PAppDescription> descriptions = new ArrayList<PAppDescription>();
        for (PApplication app : myApplications) {
            // An application without a description adds a null entry.
            descriptions.add(app.getDescription());
        }
        return descriptions;
    }

    public Collection<Object> getApplications() {
        // Returns a copy; changing it neither adds nor removes applications.
        return new ArrayList<Object>(myApplications);
    }

    /**
     * Looks up by class through the runtime, while getService(String) goes through the service
     * registry.
     */
    public <T> T getService(Class<T> key) {
        return PoseidonRuntime.getRuntime().getService(key);
    }

    public <T> T getService(String key) {
        return getServiceRegistry().get(key);
    }

    public void addService(Object service, String identifier) {
        // Throws ClassCastException when the object is not a Service.
        PoseidonRuntime.getRuntime().addService((Service) service, identifier, true);
    }

    public void setTitle(String title) {
        myMainController.setTitle(title);
    }

    public boolean switchTo(String applicationId) {
        PApplication app = getApplication(applicationId);
        // An unknown id gives false without touching the main controller.
        return app != null && switchTo(app);
    }

    public boolean switchTo(PApplication app) {
        myMainController.switchTo(app);
        return true;
    }

    public PSettings getSettings() {
        return mySettings;
    }

    public void setSettings(PSettings settings) {
        mySettings = settings;
    }

    public PCmdLineParams getParameters() {
        return PoseidonRuntime.getRuntime().getParameters();
    }

    public String getUserHome() {
        return myUserHome;
    }

    public void setUserHome(String home) {
        myUserHome = home;
    }

    public void setConfFile(String file) {
        myConfFile = file;
    }

    public void createPlugins(Configuration configuration) throws ConfigurationException {
        ConfigurationManager.getInstance().install(configuration);
    }

    public void createAllPlugins() throws ConfigurationException {
        // myConfFile stays null unless setConfFile was called first.
        ConfigurationManager.getInstance().installFromPath(myConfFile);
    }

    public void setMainAppDescription(PAppDescription mainAppDescription) {
        myMainAppDescription = mainAppDescription;
        myMainController.setAppDescription(mainAppDescription);
    }

    public PAppDescription getMainAppDescription() {
        return myMainAppDescription;
    }

    public void addCloseListener(PCloseListener cl) {
        myCloseListeners.add(cl);
    }

    public void removeCloseListener(PCloseListener cl) {
        myCloseListeners.remove(cl);
    }

    public void updateFontSize() {
        javax.swing.SwingUtilities.updateComponentTreeUI(getMainView());
    }

    public ApplicationRegistry getApplicationRegistry() {
        return PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
    }

    public ViewRegistry getViewRegistry() {
        return PoseidonRuntime.getRuntime().getRegistry(ViewRegistry.class);
    }

    public ServiceRegistry getServiceRegistry() {
        return PoseidonRuntime.getRuntime().getRegistry(ServiceRegistry.class);
    }

    public boolean isInitialized() {
        // True only while the lifecycle is RUNNING; NOT_STARTED, CLOSING and CLOSED give false.
        return LifecycleStatus.RUNNING.equals(LifecycleManager.getInstance().getCurrentStatus());
    }

    public String getName() {
        // Falls back to "Poseidon" until a main application description is set.
        return myMainAppDescription != null ? myMainAppDescription.getInternalName() : "Poseidon";
    }

    public void mainControllerHiddenNotify() {
    }

    public void mainControllerShownNotify() {
    }

    public void mainControllerDestroyedNotify() {
        // Destroying the main controller takes the same close path, so close listeners can still
        // refuse it.
        closeRequest();
    }

    public void setMainController(Controller controller) {
        myController = controller;
    }

    public Controller getMainController() {
        return myController;
    }

    public void run() {
        // Only shows the main view; plugins are created separately through createPlugins or
        // createAllPlugins.
        showRequest();
    }
}
