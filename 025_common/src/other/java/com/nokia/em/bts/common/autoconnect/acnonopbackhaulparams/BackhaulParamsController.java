/*
 * Keeps the latest backhaul parameters and relays scenario, connection and site-model events to
 * two listener lists: view listeners, which get every event, and change handlers, which get only
 * parameter changes. The constructor registers with AutoConnectManager, and initialize() then
 * either loads saved parameters from a file at once or waits for hwModelCreated().
 * hwModelCreated() subscribes to site-model properties and activates a scenario; propertyChange()
 * turns those property events into ready, closed, activated or deactivated notifications.
 * Scenarios are created through an async proxy of this controller, so their callbacks arrive
 * through the proxy and then fan out to the listeners.
 */
package com.nokia.em.bts.common.autoconnect.acnonopbackhaulparams;

import com.nokia.em.bts.common.autoconnect.AutoConnectManager;
import com.nokia.em.bts.common.autoconnect.ConnectionCallbacks;
import com.nokia.em.bts.common.autoconnect.AutoconnectRegistration;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelListener;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams;
import com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsScenarioListener;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.bts.rp.master.RpMaster;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Controller for the Backhaul Parameters entry behaviour. 
 * Contains the scenario and relays its events to the registered listeners.
 * Manages also the addition and removal of the view and change listeners.
 * 
 *
 */
public class BackhaulParamsController 
		implements BackhaulParamsScenarioListener, HwModelListener, ConnectionCallbacks, PropertyChangeListener {

	/**
	 * Set by activate() or applyParams(), and replaced on each call; stays null until one of them
	 * creates a scenario.
	 */
	private Scenario scenario;

	/**
	 * View listeners, which receive every relayed event. They are also passed to onParamsChanged
	 * as ParamsChangeHandler, so the type must extend it.
	 */
	private List<BackhaulParamsListener> listeners;
	/**
	 * Change handlers, which receive only onParamsChanged.
	 */
	private List<ParamsChangeHandler> changeListeners;
	/**
	 * Last parameters received from onParamsChanged or onParamsUpdated; hasParams() and
	 * getParams() read it.
	 */
	private BackhaulParams backhaulParams;

	private Logger logger = Logger.getLogger(this.getClass());

	// Translator
    private com.nokia.em.poseidon.frameworks.i18n.Translator messages = com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory.getInstance().getTranslator(getClass());
	
    /**
     * Built with this controller in the constructor; updateFlags() hands its flags to it.
     */
    private AutoconnectRegistration flagsHelper;
    
    /**
     * Filled once by the static block below and read only by index; the comments at each use say
     * what the entry serves as.
     */
    private static final String[] TEXTS;

    // Builds the text table used by this class
    static {
        // Fills all twelve TEXTS entries one after another, moving to the next index on each pass
        // of the outer loop, and assigns TEXTS once at the end.
        String[] decoded = new String[12];
        String[] target = decoded;
        int index = 0;
        String source = "";
        int step = -1;
        loop: while (true) {
            int currentStep = step;
            char[] chars = source.toCharArray();
            int length = chars.length;
            int position = 0;
            int remaining = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int offset = position;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 52;
                                break;
                            case 1:
                                key = 122;
                                break;
                            case 2:
                                key = 37;
                                break;
                            case 3:
                                key = 109;
                                break;
                            default:
                                key = 36;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        position++;
                        if ((remaining = remaining) != 0) {
                            break;
                        }
                        work = buffer;
                        offset = remaining;
                    }
                    mode = 1;
                    continue;
                }
                if ((remaining = remaining) <= position) {
                    String text = new String(buffer).intern();
                    int offset = remaining;
                    switch (currentStep) {
                        case 0:
                            target[index] = text;
                            target = decoded;
                            index = 2;
                            source = "";
                            step = 1;
                            continue loop;
                        case 1:
                            target[index] = text;
                            target = decoded;
                            index = 3;
                            source = "";
                            step = 2;
                            continue loop;
                        case 2:
                            target[index] = text;
                            target = decoded;
                            index = 4;
                            source = "";
                            step = 3;
                            continue loop;
                        case 3:
                            target[index] = text;
                            target = decoded;
                            index = 5;
                            source = "";
                            step = 4;
                            continue loop;
                        case 4:
                            target[index] = text;
                            target = decoded;
                            index = 6;
                            source = "";
                            step = 5;
                            continue loop;
                        case 5:
                            target[index] = text;
                            target = decoded;
                            index = 7;
                            source = "";
                            step = 6;
                            continue loop;
                        case 6:
                            target[index] = text;
                            target = decoded;
                            index = 8;
                            source = "";
                            step = 7;
                            continue loop;
                        case 7:
                            target[index] = text;
                            target = decoded;
                            index = 9;
                            source = "";
                            step = 8;
                            continue loop;
                        case 8:
                            target[index] = text;
                            target = decoded;
                            index = 10;
                            source = "";
                            step = 9;
                            continue loop;
                        case 9:
                            target[index] = text;
                            target = decoded;
                            index = 11;
                            source = "";
                            step = 10;
                            continue loop;
                        case 10:
                            target[index] = text;
                            break loop;
                        default:
                            target[index] = text;
                            target = decoded;
                            index = 1;
                            source = "";
                            step = 0;
                            continue loop;
                    }
                }
                mode = 0;
            }
        }
        TEXTS = decoded;
    }
    


	/**
	 * Both lists must exist before registration, because registration may start callbacks that
	 * iterate them.
	 */
	public BackhaulParamsController() {
        listeners = new ArrayList<BackhaulParamsListener>();
        changeListeners = new ArrayList<ParamsChangeHandler>();
        
		// Register ourselves with AutoConnectManager
		flagsHelper = new AutoconnectRegistration(this);
		// Registers for connection callbacks such as onViewCount and onRefresh.
		AutoConnectManager.getInstance().register(this);
	}
	
	/*
	 * Updates the params object internally 
	 * @see com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsScenarioListener#onParamsChanged(com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams)
	 */
	@Override
	public void onParamsChanged(BackhaulParams params) {
		
		// Stored before notifying, so a listener that calls getParams() during the callback sees
		// the new value.
		backhaulParams = params;
		
		// Iterates a snapshot, so a listener may add or remove listeners during the callback. View
		// listeners run before change handlers, and one registered in both lists is called twice.
		List<ParamsChangeHandler> l = new ArrayList<ParamsChangeHandler>();
		l.addAll(listeners);
		l.addAll(changeListeners);
		
		for (ParamsChangeHandler listener : l) {
			listener.onParamsChanged(params);
		}
	}
	

	@Override
	public void onIndexChanged(int index) {
		// Only view listeners are told. The loop walks the live list, so a listener must not
		// register or unregister from inside this callback.
		for (BackhaulParamsListener listener : listeners) {
			listener.onIndexChanged(index);
		}	
	}

	
	/*
	 * Update the params object and inform presenters. 
	 * @see com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsScenarioListener#onParamsUpdated(com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParams)
	 */
	@Override
	public void onParamsUpdated(BackhaulParams params) {
		// Unlike onParamsChanged, the change handlers are not told about an update.
		backhaulParams = params;

		for (BackhaulParamsListener listener : listeners) {
			listener.onParamsUpdated(params);
		}
	}


	/*
	 * Notify Presenters of scenario state change
	 * @see com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams.BackhaulParamsScenarioListener#notifyStateChanged(int)
	 */
	@Override
	public void notifyStateChanged(int state) {
		// Forwards the state as onStateChanged, to view listeners only.
		for (BackhaulParamsListener listener : listeners) {
			listener.onStateChanged(state);
		}
	}

	
    /**
 	 * Initialize listeners and RP connection
     */
	protected void initialize() {

		// Rp master is instantiated?
		if (RpMaster.isInstantiated()) {
            // The RP master exists, so saved parameters can be read at once. Otherwise the work is
            // deferred to hwModelCreated().
            loadFromFile();

		} else {
			// Wait for hw model creation
			getService().addHWModelListener(this);
		}		
	}
	
	// Load the params from the existing file
	private void loadFromFile() {
        // The path is the file part of the RP base URL, then TEXTS[3] as a directory, then the
        // file name TEXTS[2] followed by TEXTS[0].
        String fileUrl = RpMaster.getBaseUrl().getFile() + RpMaster.SEPARATOR + TEXTS[3] + RpMaster.SEPARATOR + TEXTS[2] + TEXTS[0];
        File file = new File(fileUrl);
        
        // A fresh loader with no listeners, so only its return value matters here. The loader
        // closes the stream itself.
        BackhaulParamsXmlLoader loader = new BackhaulParamsXmlLoader();
        try {
            // load() returns null on any parse failure, and then nothing is notified and the
            // current params are kept.
            BackhaulParams params = loader.load(new FileInputStream(file));

            if (params != null) {
            	onParamsChanged(params);
            }
            
        } catch (FileNotFoundException e) {
            // Only a missing file is caught here; TEXTS[1] is the log message.
            logger.error(TEXTS[1], e);
        }
	}
	
	/**
	 * Initialize and activate the scenario on a ready site of type 37.
	 * @param local flag passed on when creating the scenario
	 * @throws InvalidParameterException
	 */
	protected void activate(boolean local) throws InvalidParameterException {
		// The site is checked twice: a site that is not ready is only logged, while a ready site
		// of any type other than 37 is skipped without logging.
		if (isSiteReady()) {
			if (isSiteType37()) {
	            // Passing the async proxy instead of this routes scenario callbacks through the
	            // proxy. The local flag is true from hwModelCreated() and false from onRefresh().
	            scenario = CoreContext.getInstance().createScenario(
                        (BackhaulParamsScenarioListener) CoreUtils.createAsyncProxy(this),
	                    local);
	            scenario.start();
	            // TEXTS[10] is the translation key of the message shown after the start.
	            FeatureFlags.showMessage(messages.translate(TEXTS[10]));
			}
        } else {
            logger.debug(TEXTS[11]);
        }
	}

	// Site ready?
    private boolean isSiteReady() {
        // Looks up the site model through the service on each call, without caching it.
        return getService().getSiteModel(AbstractSiteModel.class).getStatus().isReady();
    }
	
	// Site of type 37?
    private boolean isSiteType37() throws InvalidParameterException {
        // The declared InvalidParameterException is only passed on from the site model lookup;
        // this method does not throw it itself.
        int btsSiteType = getService().getSiteModel(AbstractSiteModel.class).getSiteType();
        return btsSiteType == 37;
    }
    
	// Apply the given params to the scenario.
	protected void applyParams(BackhaulParams params) {
		// A null value fails fast with message TEXTS[9] before any scenario is created. Unlike
		// activate(), there is no site readiness or type check.
		if (params == null) {
			throw new InvalidParameterException(TEXTS[9]);
		} else {
            scenario = CoreContext.getInstance().createScenario(
                    (BackhaulParamsScenarioListener) CoreUtils.createAsyncProxy(this),
                    params);
            scenario.start();		
		}
	}
	
	// Update indicator flags
	protected void updateFlags(boolean rfInhibit, boolean forced, boolean dependencies) {
		// Each call hands the three flags straight to the helper's start method, with no state
		// kept here.
		flagsHelper.start(rfInhibit, forced, dependencies);
	}
	
	protected boolean hasParams() {
		// False until the first non-null params arrive through onParamsChanged or onParamsUpdated.
		return backhaulParams != null;
	}
	
	/**
	 * The list allows duplicates, and each copy is notified.
	 */
	protected void addChangeListener(ParamsChangeHandler l) {
		changeListeners.add(l);
	}
	

	protected void removeChangeListener(ParamsChangeHandler l) {
		// Removes one occurrence, matched by equals.
		changeListeners.remove(l);
	}
    
	protected void addViewListener(BackhaulParamsListener l) {
		// The list allows duplicates; a listener added twice receives each event twice.
		listeners.add(l);
	}
	

	protected void removeViewListener(BackhaulParamsListener l) {
		// Removes one occurrence, matched by equals.
		listeners.remove(l);
	}

	/**
	 * May return null before any params have arrived.
	 */
	protected BackhaulParams getParams() {
		return backhaulParams;
	}
	
	
    ////////////////////////////////////////////////////////////////////////////
    // ConnectionCallbacks methods
    ////////////////////////////////////////////////////////////////////////////
	
    @Override
    public void onViewCount(int numberOfViews) {
    	// Passes the view count from the connection manager on to each view listener.
    	for (BackhaulParamsListener listener : listeners) {
			listener.onViewCount(numberOfViews);
		}
    }
    
    
    @Override
    public void onRefresh() {
        // Listeners are refreshed first, then the scenario is activated again with local set to
        // false, so a refresh on a ready site of type 37 creates and starts a new scenario.
        for (BackhaulParamsListener listener : listeners) {
        	listener.onRefresh();
        }
        activate(false);
    }
    
    
    /**
     * Local state events are ignored.
     */
    @Override
    public void onStateEvent(int localState) {}


    /**
     * Hardware scenario events are ignored.
     */
    @Override
    public void onEvent(HardwareScenario event) {}
    
    
    ////////////////////////////////////////////////////////////////////////////
    // PropertyChangeListener methods
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * React to property changes of the site model
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
    	// Two property names are handled, TEXTS[6] and TEXTS[4]; events with any other name are
    	// ignored. For TEXTS[6], the event source must be an AbstractSiteModel.
    	if (TEXTS[6].equals(event.getPropertyName())) {
            
    		// A site type other than 37 reports ready and type 37 reports closed; for example,
    		// site type 12 leads to onReady().
    		if (((AbstractSiteModel) event.getSource()).getSiteType() != 37) {
    			notifyReady();
    		} else {
    			notifyClosed();
    		}
    		
    	} else if (TEXTS[4].equals(event.getPropertyName())) {
    		
            // The state is read from the current SiteModel, not from the event. It is compared
            // with TEXTS[5], and any other state, including null, counts as deactivated.
            SiteModel sm = getService().getSiteModel(SiteModel.class);
            if (TEXTS[5].equals(sm.getState())) {
                notifyActivated();
            } else {
                notifyDeactivated();
            }
            
    	}
    }
    
    /**
     * This and the three methods below each forward one event to every view listener, walking the
     * live list.
     */
    private void notifyReady() {
		for (BackhaulParamsListener listener : listeners) {
			listener.onReady();
		}
    }
    
    private void notifyClosed() {
		for (BackhaulParamsListener listener : listeners) {
			listener.onClosed();
		}
    }
    
    private void notifyActivated() {
		for (BackhaulParamsListener listener : listeners) {
			listener.onActivated();
		}
    }
    
    private void notifyDeactivated() {
		for (BackhaulParamsListener listener : listeners) {
			listener.onDeactivated();
		}
    }
    
    ////////////////////////////////////////////////////////////////////////////
    // HwModelListener methods
    ////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void hwModelDestroyed() {}

	
	/**
	 * Runs once the hardware model exists, the case initialize() defers when the RP master was not
	 * yet instantiated.
	 */
	@Override
	public void hwModelCreated() {
        // Listen to site model properties
        AbstractSiteModel site = getSiteModel();
        // Two separate registrations, one per property name, TEXTS[7] and TEXTS[8].
        site.addPropertyChangeListener(this, new String[]{TEXTS[7]});
        // Listening starts before activation, so property changes during activation reach
        // propertyChange().
        site.addPropertyChangeListener(this, new String[]{TEXTS[8]});
        
        // Activate scenario
        activate(true);
	}

	
	// Get service and site models
	private BTSHwModelService getService() {
		
		// The service is looked up from the runtime on each call, so the class keeps no service
		// reference.
		Class<BTSHwModelService> minimumService = com.nokia.em.bts.common.hwmodel.BTSHwModelService.class;
        return (BTSHwModelService) PoseidonRuntime.getInstance().getService(minimumService);
        
    }
    
	
    /**
     * Same lookup as isSiteReady() and isSiteType37(), kept under a separate name for
     * hwModelCreated().
     */
    private AbstractSiteModel getSiteModel() {
    	
        return getService().getSiteModel(AbstractSiteModel.class);
    }
	
}
