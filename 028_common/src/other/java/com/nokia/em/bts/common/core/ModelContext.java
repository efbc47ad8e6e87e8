/*
 * Holds the hardware model, site configuration and factory for one site session, and drives that
 * session's startup once the configuration has built the hardware model. The constructor creates
 * the commissioning and configuration services and publishes them through CoreContext.
 * buildHwModel then asks that configuration to build the model, passing a StartupTask as the
 * callback. StartupTask.start reads the site configuration, creates the model, loads and installs
 * the factory, stores the site id and finishes startup, while handleFailure reports errors or
 * retries start for an incompatible site. As a message handler the class also answers
 * commissioning-item requests and navigation messages after createHwModel registers it.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.BTSFactory;
import com.nokia.em.bts.common.factory.FactoryException;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.component.module.BorderShapes;
import com.nokia.em.bts.common.component.module.ModuleDescriptor;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.coreasset.AssetUtils;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.configuration.ConfigurationCallback;
import com.nokia.em.bts.coreasset.configuration.ConfigurationHandler;
import com.nokia.em.bts.coreasset.configuration.ConfigurationService;
import com.nokia.em.bts.coreasset.configuration.DefaultModuleModel;
import com.nokia.em.bts.coreasset.configuration.ModuleModel;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.util.ModelUpdateGuard;
import com.nokia.em.sitemgr.services.commission.CommissionItem;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.em.sitemgr.services.state.ErrorInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Manages the HW model and the factory adapter of a site service. 
 * 
 */
class ModelContext implements MessageHandler {
 
    /**
     * The session whose state, connection flags and startup steps every method here reads or
     * drives; it is set once in the constructor.
     */
    private final SiteServiceBase session;
    
    /**
     * Stays null until loadFactory succeeds, and is reset to null when BTSFactory.create fails;
     * StartupTask and showDialog call methods on it.
     */
    private BTSFactory factory = null;
    
    private boolean done;
    
    /**
     * StartupTask.start replaces this with the configuration's site model, which may be null, so
     * the handler added in the constructor stays only on this initial model.
     */
    private ModuleModel siteConfig = new DefaultModuleModel();

    /**
     * Entries of strings and taskStrings are passed to this translator as lookup keys.
     */
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());
    
    private final CommissioningService commissioning;
    
    private final Logger log = Logger.getLogger(getClass());

    /** Texts used by this class, stored encoded. */
    private static final String[] strings;

    /** Texts used by the startup task, stored encoded. */
    private static final String[] taskStrings;

    static {
        // Each entry is decoded once, at class load, with a fixed five-value key; strings ends up
        // with nine entries, read by index 0 to 8 in the methods below.
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i], 122, 90, 95, 39, 85);
        }

        // Twenty-five entries, read by index 0 to 24 inside StartupTask, decoded with their own
        // five-value key.
        String[] encodedTask = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "" };
        taskStrings = new String[encodedTask.length];
        for (int i = 0; i < encodedTask.length; i++) {
            taskStrings[i] = decode(encodedTask[i], 3, 56, 44, 104, 96);
        }
    }

    /**
     * XORs each character with the key value chosen by its position modulo 5.
     */
    private static String decode(String value, int key0, int key1, int key2, int key3, int key4) {
        // The key repeats every five characters: position 0 uses key0, position 5 uses key0 again,
        // and position 7 uses key2 because 7 % 5 = 2. XOR with the same key restores the input, so
        // applying the same keys twice returns the original text.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = key0;
                    break;
                case 1:
                    key = key1;
                    break;
                case 2:
                    key = key2;
                    break;
                case 3:
                    key = key3;
                    break;
                default:
                    key = key4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
    
    
    /**
     * The ConfigurationHandler is attached before anything else. Both asset services are then
     * built on the given master connection and stored in CoreContext. buildHwModel later reads the
     * configuration back from CoreContext, so it must run after this constructor.
     */
    ModelContext(SiteServiceBase session, MasterConnection connection) {
        
        siteConfig.addHandler(new ConfigurationHandler());
        this.session = session;
        final ConfigurationService configurationService = AssetUtils.createConfigurationService(connection, 
                (TimeService)CoreContext.getTimeService());
        
        commissioning = AssetUtils.createCommissioningService(connection);
        
        CoreContext.setCommissioningAndConfiguration(commissioning, configurationService);
        
    }
    
    
    public boolean isDone() {

        return done;
    }

    /**
     * Stops any running factory services, logging failures only, then creates a factory from the
     * text chosen by describeState for the current mode. If creation fails, both this field and
     * the session's factory are cleared before the FactoryException is rethrown.
     */
    public void loadFactory() throws FactoryException {
        
        String state;
        try {
            state = describeState(FactoryFlags.getApplication().getMode());
        } catch (java.util.MissingResourceException e1) {

            // A missing translation key reaches callers as a FactoryException, not as an unchecked
            // exception.
            throw new FactoryException(e1);
        }
        
        try {
            
            // Factory services may be absent, for example on the first load, so the null check
            // comes first.
            if(session.getFactoryServices() != null) {
                session.getFactoryServices().stopServices();
            }
            
        } catch (Exception e) {
            log.error(strings[6], e);
        }
        
        try {
            factory = BTSFactory.create(state);
        } catch (FactoryException e) {
                
            factory = null;
            session.setFactory((BTSFactory)null);
            throw new FactoryException(e);
        }
        
        // The mode is applied after creation, because create receives only the translated text.
        factory.setMode(FactoryFlags.getApplication().getMode());      
        
    }
    
    /**
     * Returns one translated text for INCOMPATIBLE and another for every other state, null
     * included; a missing key propagates unchanged.
     */
    private String describeState(ServiceState state) {
     
        try {
            
            if(state == ServiceState.INCOMPATIBLE) { 
                
                return messages.getString(strings[4]);
            }

        } catch (java.util.MissingResourceException e1) {
            throw e1;
        }

        return messages.getString(strings[3]);
    }


    BTSFactory getFactory() {
        return factory;
    }

    /**
     * The StartupTask, wrapped by CoreUtils.wrapCallback with true, is the callback for the
     * configuration's hardware model build.
     */
    public void buildHwModel() {
        
        log.debug(strings[8]);
        
        CoreContext.getConfiguration().buildHWModel(CoreUtils.wrapCallback(new StartupTask(), true));          
        
    }
    
    public ModuleModel getSiteConfig() {
        return siteConfig;
    }

    /**
     * For an INCOMPATIBLE session state, an incompatible model is built from siteConfig and this
     * object is not registered for application messages. Otherwise it registers as a listener
     * before the normal model is created, so processMessage can be reached from then on. In both
     * cases, refreshModules is queued on the Swing event thread rather than run here.
     */
    public void createHwModel() {
        
        BTSHwModelService service = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        try {
            
            if(ServiceState.INCOMPATIBLE.equals(session.getState().getValue())) {
                
                service.createIncompatibleHwModel(siteConfig);
                
            } else {
                
                ((AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class)).addAppCommListener(this);

                service.createHwModel(siteConfig);
             
            }
            
        } catch (java.util.MissingResourceException e) {
           throw e;
        }
        
        SwingUtilities.invokeLater(new ModuleRefreshTask(this));
           
    }
    

    
    /**
     * Visits each registered ModuleDescriptor service. Each one whose status equals the translated
     * status text is replaced: a new descriptor with the same fields is added to BorderShapes and
     * the old registration is removed. With CoreUtils.debugMode set, the loop stops after the
     * first descriptor, matched or not.
     */
    public void refreshModules() {
        
        boolean b = CoreUtils.debugMode;
        final PoseidonRuntime runtime = PoseidonRuntime.getInstance();
        List lstModules =  runtime.getServices(ModuleDescriptor.class);
        // A null list means no descriptors are registered, and nothing is done.
        if(lstModules != null) {
            for(Iterator i = lstModules.iterator(); i.hasNext();) {
                ModuleDescriptor module = (ModuleDescriptor) i.next();
                if(module.getStatus().equals(messages.getString(strings[5]))) {
                    // re-add a copy of the module and drop the old registration
                    BorderShapes.addModule(new ModuleDescriptor(module.getId(), module.getName(), module.getStatus(), module.getType(), module.getLocation()));
                    runtime.unregister(module);
                }
                if(b) {
                    break;
                }
            }
        }

    }


    /**
     * Displays the incompatible items 
     */
    private void showIncompatibleItems() {
            
        // Reads the anomaly map of the site's cabinet and shows one message dialog naming its
        // keys; nothing is shown when the site or cabinet is null or the map is empty.
        boolean b = CoreUtils.debugMode;
        SiteModel site = ((BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
        if (site != null) {
            CabinetModel cabinet = site.getCabinet();
            if (cabinet != null) {
                Map anomalies = cabinet.getAnomalies();
                if(anomalies.size() > 0 ) {
                    
                    Iterator keys = anomalies.keySet().iterator();
                    StringBuffer titles = new StringBuffer();
                    while(keys.hasNext()) {
                        // Keys are appended with no separator, and in debug mode only the first
                        // key is appended.
                        titles.append(keys.next()+"");
                        if(b) {
                            break;
                        }
                    }
                    titles.deleteCharAt(titles.length()-1);
                    // The joined key text is inserted into the translated template, and the result
                    // becomes the dialog body.
                    String incompatibleItem = ComponentUtils.translate(strings[1],titles.toString());
                    DialogFactory.showMessage(messages.getString(strings[2]),
                            messages.getString(strings[0]),
                            incompatibleItem,
                            null);
                }
            }
        }
    }

    /**
     * Handles messages coming from the application. 
     */
    @Override
    public Object processMessage(AppCommMessage message) {
        
        // Returns null for every message type except 50. For type 50 it returns a list, empty
        // unless the site model, its cabinet and the cabinet's master unit all exist, in which
        // case it holds one CommissionItem for the cabinet controller.
        ArrayList list = null;
        
        if(message.getType() == 50) {
            list = new ArrayList();
            
            BTSHwModelService service = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            
            try {
                
                if(service.getSiteModel(SiteModel.class) != null && service.getSiteModel(SiteModel.class).getCabinet() != null && service.getSiteModel(SiteModel.class).getCabinet().getMasterUnit() != null ) {
                        HardwareItem cabinetController = service.getSiteModel(AbstractSiteModel.class).getSiteItem().getCabinetItem().getControllerItem();
                
                        // The id defaults to product name followed by product code, so name X with
                        // code 12 gives X12; a non-null hardware id from the controller replaces
                        // it.
                        String cabinetHwId = cabinetController.getProductName() + cabinetController.getProductCode();
                        if(cabinetController.getHwId() != null) {
                            cabinetHwId = cabinetController.getHwId();
                        }
                        list.add(new CommissionItem(cabinetController.getSerialNumber(),cabinetHwId,String.valueOf(1)));
                }
            } catch (java.util.MissingResourceException e) {
                throw e;
            }
        } else if(message.getType() == 613) {
            ((SemUI)PoseidonRuntime.getInstance().getService(SemUI.class)).invokeNavigationItem(strings[7]);
        }
        
        return list;
    }
    
    
    /**
     * Callback run when the configuration finishes building the hardware model; it reads and
     * writes the enclosing context's fields directly.
     */
    public class StartupTask implements ConfigurationCallback {
 
        public void start() {
            
            // With no session there is nothing to start, so the callback does nothing.
            if(session == null) {
                return;
            }
            // While connected but not yet synchronized, only a debug line is logged and no model
            // is built.
            if(!session.isSynchronized() && session.isConnected()) {
                
                log.debug(taskStrings[5]);
            } else {    
                
                siteConfig = CoreContext.getConfiguration().getSite();
                
                
                
                try {
                    
                    // A failure to create the model is logged, and startup continues with the
                    // factory steps.
                    createHwModel();
                    
                } catch (Exception e) {
                    log.error(taskStrings[4], e);
                }
                
                // The factory is loaded only for a non-null site configuration on a connected
                // session; otherwise the field keeps its previous value.
                if(siteConfig != null && session.isConnected()) {
                    
                    try {
                        loadFactory();
                    } catch (FactoryException e1) {
                        log.error(taskStrings[3], e1);
                    }
                    getFactory().initialize();
                    // The factory is initialized before the session receives it, then the extended
                    // configuration item is scheduled on the time service.
                    session.setFactory(getFactory());

                    log.debug(taskStrings[9]);
                    
                    CoreContext.getTimeService().schedule(new ExtendedConfigItem());
                
                }

                // Read once and used for three choices: whether onlineMode is fetched, whether the
                // startup phase is set, and whether the monitor is completed.
                boolean snapshotOpening = 
                    CoreContext.getSnapshotManager().isSnapshotOpening() ? true : false;

                String onlineMode = "";
                if(!snapshotOpening) {
                    onlineMode = (String)PoseidonRuntime.getInstance().getProperty(taskStrings[6]);
                }
                
                try {
                    
                    // The anomaly dialog appears only when the session is online, not replaying,
                    // and not in the INCOMPATIBLE state.
                    if(!ConnInfo.isOfflineMode() && !ConnInfo.isReplayMode() && !ServiceState.INCOMPATIBLE.equals(session.getState().getValue())) {
                        
                        showIncompatibleItems();
                    }
                    
                    if(!ModelUpdateGuard.isActive()) {
                        getFactory().getController().activate();
                    }
                    
                    String mainId = HwModelChecks.getSiteId();
                    // A connected session stores the id returned by requestSiteId for the local id
                    // and online mode; an offline one stores the local id under a different
                    // property.
                    if(session.isConnected()) {
                        
                        FactoryFlags.setProperty(taskStrings[7], session.requestSiteId(mainId, onlineMode));
                        log.info(taskStrings[14]);
                        
                    } else {
                        
                        FactoryFlags.setProperty(taskStrings[8], mainId);
                    }
                    
                    completeStartup(snapshotOpening);
                    
                    // The early return skips the final debug line, which every other path that
                    // gets this far still logs.
                    if(!snapshotOpening && !session.isSynchronized() && session.isConnected()) {
                        
                        session.getStartupMonitor().complete();
                        
                        return;
                    }
                    
                } catch (Exception e1) {
                    
                    // Any exception from the steps above aborts startup. The reported message
                    // includes a path built from a system property, the file separator and a fixed
                    // name.
                    log.error(taskStrings[0], e1);                                        
                    
                    session.abortStartup();                   
                    String title = messages.getString(taskStrings[13]);
                    String msg = ComponentUtils.translate(taskStrings[2], System.getProperty(taskStrings[12]) + File.separator + taskStrings[10]);
                    session.reportActivity(taskStrings[1], title, msg);
                }
                
                log.debug(taskStrings[11]);
                     
            }
            
        }

        /**
         * Order matters: prepareCompletion, then phase 4 (skipped while a snapshot is opening),
         * then the factory services start, and only then finishStartup.
         */
        private void completeStartup(boolean snapshotOpening) {
            session.prepareCompletion();
            
            if(!snapshotOpening) {
                session.getStartupMonitor().setPhase(4);
            }
                
            session.getFactoryServices().startServices();
            
            session.finishStartup();
        }

        /**
         * When the session is connected but unsynchronized, this only logs. Otherwise, an
         * INCOMPATIBLE state retries start and returns, though in debug mode it falls through to
         * error reporting. Next the status text is set. With no factory, a dialog is shown and an
         * ErrorInfo is stored on the session; outside debug mode it then returns. Last, any
         * opening snapshot is closed and the detailed dialog is shown.
         */
        public final void handleFailure() {
            
            
            boolean b = CoreUtils.debugMode;
            if(session.isConnected() && !session.isSynchronized()) {
                log.error(taskStrings[24]);
                                
            } else {
            
                if(ServiceState.INCOMPATIBLE.equals(session.getState().getValue())) {
                    
                    start();
                    if(!b) {
                        return;
                    }
                }
                   
                log.error(taskStrings[23]);
                    
                String errorType = messages.getString(taskStrings[19]);
                // The error type depends on connection state and is joined with the title inside
                // the ErrorInfo.
                if(!session.isConnected()) {
                    errorType = messages.getString(taskStrings[18]);
                }
                String title = messages.getString(taskStrings[17]);
                FactoryFlags.setStatus(messages.getString(taskStrings[15]));
                String detailedMessage;

                
                if(getFactory() == null) {
                    
                    final String msg = messages.getString(taskStrings[16]);
                   
                    DialogFactory.showMessage(title, title , msg, null);
                    
                    ErrorInfo errorInfo = new ErrorInfo(taskStrings[20],CoreUtils.joinMessages(title,errorType),"");
                    session.setErrorInfo(errorInfo);
                    
                    if(!b) {
                        return;
                    }
                } 
 
                // An opening snapshot is closed first; in debug mode the detail text becomes the
                // same one used when no snapshot is opening.
                if(CoreContext.getSnapshotManager().isSnapshotOpening()) {
                    
                    session.closeSnapshot();
                    detailedMessage =  messages.getString(taskStrings[21]);
                    if(b) {
                        detailedMessage =  messages.getString(taskStrings[22]);
                    }
                    
                } else {
                    
                    detailedMessage = messages.getString(taskStrings[22]);
                }
                
                showDialog(title, detailedMessage);
                
            }
            
        }


        /**
         * Shows nothing while ModelUpdateGuard is active; otherwise it shows the dialog and then
         * deactivates the factory controller, which needs a non-null factory.
         */
        private void showDialog(String title, String detailedMessage) {
            
            if(!ModelUpdateGuard.isActive()) {

                DialogFactory.showMessage(title, title , detailedMessage, null);
                ModelContext.this.getFactory().getController().deactivate();
            }
        }

    }

    /**
     * Counterpart of the registration in createHwModel; after this call, processMessage is no
     * longer reached through the proxy.
     */
    public void unregisterListener() {

        ((AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(this);
        
    }


  
}
