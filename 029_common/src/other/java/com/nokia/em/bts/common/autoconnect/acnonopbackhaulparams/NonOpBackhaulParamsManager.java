/*
 * Holds one set of non-operational backhaul parameters and relays parameter, status and site
 * events to two listener lists. The constructor registers with the autoconnect registry. In master
 * mode, init loads parameters from a file. Outside master mode, init waits for the hardware model,
 * and hwModelCreated then watches two site-model properties and calls start(true) to run a licence
 * scenario. That scenario reports status, progress and new parameters through the callbacks, which
 * fill params and notify listeners. The fields params, paramsPending and scenario are shared by
 * these paths, and a successful autoconnect clear restarts the scenario with start(false).
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.autoconnect.AutoconnectListener;
import com.nokia.em.bts.common.autoconnect.AutoconnectRegistry;
import com.nokia.em.bts.common.autoconnect.AutoconnectSender;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.CoreHelper;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.scenario.LicenceScenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.NonOpBackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.NonOpBackhaulParamsListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.TrsParams;
import com.nokia.em.bts.rp.master.MasterMode;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class NonOpBackhaulParamsManager implements NonOpBackhaulParamsListener, HwModelListener, AutoconnectListener, PropertyChangeListener {

    private AutoconnectSender autoconnector;
    /**
     * Status listeners receive status, progress, parameter updates, clear results and site events;
     * setParams also passes them to paramsChanged, so each entry is handled as a ParamsListener
     * too.
     */
    private List<ParamsStatusListener> listeners;
    /**
     * These listeners are reached only by setParams, never by the scenario callbacks or the site
     * events.
     */
    private List<ParamsListener> paramsListeners;
    /**
     * Stays null until setParams or paramsAvailable stores a value; hasParams and getParams read
     * it.
     */
    private NonOpBackhaulParams params;

    /**
     * Set while a request sent through the autoconnector is outstanding.
     */
    private boolean paramsPending;

    /**
     * A LicenceScenario instance for fetching or applying parameters.
     */
    private LicenceScenario scenario;

    private static final String[] STRINGS;

    static {
        // Each entry is decoded once at class load; the indexes serve as log texts, a translation
        // key, property names, file-path parts and a state value.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * Reverses the XOR masking of the string table.
     */
    private static String decode(String value) {
        // Each character is XORed with a mask picked by its position, so applying the same masks
        // again restores the input.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The masks repeat every five characters: for example, index 7 gives 7 % 5 = 2 and is
            // XORed with 102, and index 10 wraps back to 87.
            switch (index % 5) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 78;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning makes equal decoded strings share one instance, although every lookup below
        // compares them with equals.
        return new String(chars).intern();
    }

    /**
     * The logger and translator are created before anything else so that later callbacks can log
     * and translate. Registering with AutoconnectRegistry is what routes the autoconnect clear
     * callbacks back to this object.
     */
    public NonOpBackhaulParamsManager() {
        int bA;
        bA = BuildFlags.flag;
        this.log = Logger.getLogger(getClass());
        this.messages = TranslatorFactory.getInstance().getTranslator(getClass());

        this.listeners = new ArrayList<ParamsStatusListener>();
        this.paramsListeners = new ArrayList<ParamsListener>();
        this.autoconnector = new AutoconnectSender(this);

        AutoconnectRegistry.getInstance().addListener(this);
        if (bA != 0) {
            ScfUpdateState.enabled = !ScfUpdateState.enabled;
        }
    }


    /**
     * In master mode the parameters come from the local file. Outside master mode the manager
     * registers for hardware-model events, and hwModelCreated then starts the scenario.
     */
    protected void init() {
        try {
            if (MasterMode.isActive()) {
                loadParamsFile();
                if (BuildFlags.flag == 0) {
                    return;
                }
            }
            this.getHwModelService().addHWModelListener(this);
        } catch (InvalidParameterException e1) {
            throw e1;
        }
    }

    /**
     * Nothing runs unless autoconnect is enabled and the site type is supported. The scenario gets
     * a CoreHelper proxy of this object rather than the object itself, and it replaces any earlier
     * scenario. forceUpdate is true when it comes from hwModelCreated and false after a successful
     * clear.
     */
    protected void start(boolean forceUpdate) {
        try {
            if (!canAutoconnect() || !isSupportedSite()) {
                log.debug(STRINGS[2]);
                return;
            }
            this.scenario = CoreAssetRegistry.getScenario().createScenario((NonOpBackhaulParamsListener) CoreHelper.createProxy(this), forceUpdate);
            this.scenario.execute();
            FactoryConfig.showMessage(this.messages.getString(STRINGS[3]));
            if (BuildFlags.flag != 0) {
                log.debug(STRINGS[2]);
            }
        } catch (InvalidParameterException e1) {
            throw e1;
        }
    }

    /**
     * Reads the flag from the current site model, so it should be called only once the hardware
     * model exists, as start does after hwModelCreated or a clear.
     */
    private boolean canAutoconnect() {
        BTSHwModelService hwModelService;
        hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        AbstractSiteModel siteModel = hwModelService.getSiteModel(AbstractSiteModel.class);

        return siteModel.getAutoconnectSettings().isAutoconnectEnabled();
    }

    /**
     * A null argument is rejected before any scenario is created, so the current scenario stays in
     * place.
     */
    protected void startWithParams(NonOpBackhaulParams params) {
        NonOpBackhaulParamsListener listener;
        if (params == null) {
            try {
                throw new InvalidParameterException(STRINGS[4]);
            } catch (InvalidParameterException e1) {
                throw e1;
            }
        }
        listener = (NonOpBackhaulParamsListener) CoreHelper.createProxy(this);
        this.scenario = CoreAssetRegistry.getScenario().createScenarioWithParams(listener, params);
        this.scenario.execute();
    }

    /**
     * The pending flag is set before the request goes out, so a clear failure that arrives
     * afterwards is still reported to listeners.
     */
    protected void requestUpdate(boolean getTrsParams, boolean getBackhaulParams, boolean getAtmParams) {
        this.paramsPending = true;
        autoconnector.requestParams(getTrsParams, getBackhaulParams, getAtmParams);
    }

    protected boolean hasParams() {
        try {
            return this.params != null;
        } catch (InvalidParameterException e1) {
            throw e1;
        }
    }
    
    /**
     * The copy lets a listener add or remove itself during paramsChanged without disturbing the
     * loop. Status listeners come first, and a listener in both lists is called twice.
     */
    public void setParams(NonOpBackhaulParams params) {
        // Iterates over a copy of both listener lists
        List<ParamsListener> listeners = new ArrayList<ParamsListener>();
        int bA = BuildFlags.flag;

        this.params = params;

        listeners.addAll(this.listeners);
        listeners.addAll(this.paramsListeners);

        // Notify all listeners that new params are available
        for (ParamsListener listener : listeners) {
            listener.paramsChanged(params);
            if (bA != 0) {
                break;
            }
        }
    }

    protected void addParamsListener(ParamsListener listener) {
        this.paramsListeners.add(listener);
    }

    protected void removeParamsListener(ParamsListener listener) {
        this.paramsListeners.remove(listener);
    }

    protected void addListener(ParamsStatusListener listener) {
        this.listeners.add(listener);
    }

    protected void removeListener(ParamsStatusListener listener) {
        this.listeners.remove(listener);
    }

    protected NonOpBackhaulParams getParams() {
        return this.params;
    }

    /**
     * Called by licence scenario when status changes.
     * <p />
     * Status is forwarded to all listeners.
     */
    public void notifyStatus(int newStatus) {
        int bA = BuildFlags.flag;

        // Iterates the live list, so listeners must not register or unregister from inside
        // statusChanged.
        for (ParamsStatusListener listener : this.listeners) {
            listener.statusChanged(newStatus);
            if (bA != 0) {
               break;
            }
        }
    }

    /**
     * Called by licence scenario when progress reports.
     * <p />
     * Progress is forwarded to all listeners.
     */
    public void notifyProgress(int newProgress) {
        int bA = BuildFlags.flag;

        for (ParamsStatusListener listener : this.listeners) {
            listener.progressChanged(newProgress);
            if (bA != 0) {
               break;
            }
        }
    }

    /**
     * Called when new parameters are available.
     * <p />
     * Parameters are notified to the listeners contained in {@link #listeners}.
     */
    public void paramsAvailable(final NonOpBackhaulParams params) {
        // Unlike setParams, this calls only paramsUpdated on the status listeners; paramsListeners
        // never hear about scenario-delivered parameters.
        int bA = BuildFlags.flag;

        this.params = params;

        // Notify all listeners that new params are available
        for (ParamsStatusListener listener : this.listeners) {
            listener.paramsUpdated(params);
            if (bA != 0) {
               break;
            }
        }
    }

    @Override
    public void autoconnParamsClearStarted() {
        // Do nothing
    }

    @Override
    public void autoconnParamsClearSuccess() {
        int bA = BuildFlags.flag;

        // The pending flag is cleared regardless of its previous value, and the listeners are told
        // before the scenario restarts without forcing an update.
        this.paramsPending = false;

        for (ParamsStatusListener l : this.listeners) {
            l.clearSucceeded();
            if (bA != 0) {
               break;
            }            
        }

        // Restart licence scenario
        start(false);
    }

    @Override
    public void autoconnParamsClearFailed(int cause) {
        int bA = BuildFlags.flag;
    	
        // A failure with no outstanding request is dropped, and clearing the flag means a repeated
        // failure is reported only once.
        if (!this.paramsPending) {
            return;
        }
        this.paramsPending = false;

        for (ParamsStatusListener l : this.listeners) {
            l.clearFailed(cause);
            if (bA != 0) {
               break;
            }            
        }
    }

    @Override
    public void hwModelDestroyed() {
        // Do nothing
    }

    @Override
    public void hwModelCreated() {
        AbstractSiteModel siteModel;

        siteModel = this.getAbstractSiteModel();

        // Each subscription names one property, and both are in place before start(true) runs, so
        // site-type and state changes raised during the scenario reach propertyChange.
        siteModel.addPropertyChangeListener(this, new String[] { STRINGS[1] });
        siteModel.addPropertyChangeListener(this, new String[] { STRINGS[0] });
        
        this.start(true);
    }

    @Override
    public void autoconnTrsParamsGetSuccess(final TrsParams trsParams) {
    	// Nothing to do
    }

    @Override
    public void autoconnTrsParamsGetFailed(final int cause) {
    	// Nothing to do
    }
    
    private BTSHwModelService getHwModelService() {
        return (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    }

    private AbstractSiteModel getAbstractSiteModel() {
        return getHwModelService().getSiteModel(AbstractSiteModel.class);
    }

    private void loadParamsFile() {
        String path;

        // The file sits in a subfolder of the install location, and its name is formed by joining
        // two table entries with nothing between them.
        path = MasterMode.getInstallLocation().getFile() + MasterMode.separator + STRINGS[8] + MasterMode.separator + STRINGS[5] + STRINGS[7];
        File file = new File(path);

        try {
            NonOpBackhaulParamsParser nonOpBackhaulParamsParser = new NonOpBackhaulParamsParser();
            
            NonOpBackhaulParams loadedParams;
            // A null parse result leaves params unchanged; a missing file is only logged, so
            // params stays null and hasParams returns false.
            loadedParams = nonOpBackhaulParamsParser.parse(new FileInputStream(file));
            if (loadedParams != null) {
                setParams(loadedParams);
            }
        } catch (FileNotFoundException e) {
            log.error(STRINGS[6], e);
        }
    }

    private boolean isSupportedSite() {
    	boolean bIsSupported;
        try {
        	// Only site type 37 is supported, and propertyChange checks the same constant when the
        	// site type changes.
        	bIsSupported = (this.getHwModelService().getSiteModel(AbstractSiteModel.class).getSiteType() == 37);
        	
        	return bIsSupported;
        } catch (InvalidParameterException e1) {
            throw e1;
        }
    }

    /**
     * Forwards changes of the observed site model properties to the listeners.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    	int bA = BuildFlags.flag;
    	
    	// The new site type is read from the event source, which is expected to be an
    	// AbstractSiteModel. Any value other than 37 leads to siteUnsupported and 37 leads to
    	// siteSupported.
    	if (STRINGS[10].equals(evt.getPropertyName())) {
    		
    		int iSiteType = ((AbstractSiteModel) evt.getSource()).getSiteType();
    		if (iSiteType != 37) {
    			notifyUnsupported();
    			if (bA == 0) {
    				return;
    			}
    		}
    		notifySupported();
    		if (bA == 0) {
    			return;
    		}
    	}
    	if (STRINGS[9].equals(evt.getPropertyName())) {
            // The state is read back from the service's SiteModel rather than from the event, so
            // it reflects the model's current value when the event is handled.
            SiteModel siteModel = this.getHwModelService().getSiteModel(SiteModel.class);
            if (STRINGS[11].equals(siteModel.getState())){
                notifyStateMatched();
                if (bA == 0) {
                    return;
                }
            }
            notifyStateNotMatched();
        }

        // Ignore other events
    }

    /**
     * The four notify helpers each call one method on the status listeners in the live list, with
     * the same no-modification rule as notifyStatus.
     */
    private void notifyUnsupported() {
        int bA = BuildFlags.flag;
    	
        for (ParamsStatusListener l : this.listeners) {
            l.siteUnsupported();
            if (bA != 0) {
               break;
            }            
        }
    }

    private void notifySupported() {
        int bA = BuildFlags.flag;

        for (ParamsStatusListener l : this.listeners) {
            l.siteSupported();
            if (bA != 0) {
               break;
            }            
        }
    }
    
    private void notifyStateMatched() {
        int bA = BuildFlags.flag;

        for (ParamsStatusListener l : this.listeners) {
            l.stateMatched();
            if (bA != 0) {
               break;
            }            
        }
    }

    private void notifyStateNotMatched() {
        int bA = BuildFlags.flag;

        for (ParamsStatusListener l : this.listeners) {
            l.stateNotMatched();
            if (bA != 0) {
               break;
            }            
        }
    }

    /**
     * Both are assigned in the constructor and used by start, loadParamsFile and the logging in
     * start's guard.
     */
    private Logger                                log;
    private Translator                            messages;
}
