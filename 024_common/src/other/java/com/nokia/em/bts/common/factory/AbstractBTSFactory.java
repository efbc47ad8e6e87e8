/*
 * Base for BTS factories, which build a view and optionally a status bar, and also carry a
 * compatibility state and a message bundle. Each instance registers itself with the ModeNotifier
 * singleton when it is constructed and unregisters in dispose, so every factory that is built must
 * be disposed. The static create method builds a concrete subclass by reflection, passing it a
 * FactoryConfig. The start method logs and then calls the onReady hook. Subclasses supply
 * createView and initialize, and may override the empty lifecycle hooks.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionLookup;
import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.action.impl.SWUpdateAction;
import com.nokia.em.bts.common.core.BTSLifecycle;
import com.nokia.em.bts.common.core.ModeNotifier;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.statusbar.StatusBar;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.services.state.CompatibilityState;
import com.nokia.em.poseidon.util.NotificationManager;
import com.nokia.em.poseidon.util.PropertyStore;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractBTSFactory implements BTSLifecycle {
	
	protected StatusBar statusBar = null;
	
	protected BaseView view = null;
	
	/**
	 * Starts as FULLY_COMPATIBLE until setState replaces it.
	 */
	private CompatibilityState state = CompatibilityState.FULLY_COMPATIBLE;
   
    /**
     * Uses getClass(), so log output is filed under the concrete subclass name rather than this
     * base class.
     */
    private Logger logger = org.apache.log4j.Logger.getLogger(getClass());
	
	/**
    * Poseidon framework related resource handling for i18n.
    */
    protected MessageBundle messages = MessageBundleFactory
                    .getInstance().getBundle(getClass());

	/**
	 * Holds the text used by start for its debug message and by isFeatureEnabled as its property
	 * key, at indexes 0 and 1.
	 */
	private static final String[] STRINGS;

	static {
		// XOR-encoded string table, decoded once at class load
		String[] encoded = { "", "" };
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask cycles through five values by character position; for example, position
				// 6 gives 6 % 5 = 1, so that character is XORed with 103.
				switch (pos % 5) {
				case 0:
					mask = 113;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 58;
					break;
				case 3:
					mask = 43;
					break;
				default:
					mask = 20;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
				pos++;
			} while (pos < chars.length);
			// Each result is interned and stored at the same index as its source entry.
			STRINGS[n] = new String(chars).intern();
		}
	}
    
	/**
	 * Registration with ModeNotifier here is undone only by dispose.
	 */
	public AbstractBTSFactory() {
		ModeNotifier.getInstance().register(this);
	}
	
	public AbstractBTSFactory(FactoryConfig configuration) {
		ModeNotifier.getInstance().register(this);
	}

	/**
	 * Returns null here; subclasses can override it to report their commissioning services.
	 */
	public List<CommissionStatus> getServices(){
		return null;
	}

	protected abstract BaseView createView();

	protected StatusBar createStatusBar() {
		return new StatusBar();
	}
	
    public CompatibilityState getState() {
		return state;
	}
    
    public void setState(CompatibilityState state) {
		this.state = state;
	}
	
	/**
	 * Does nothing until a subclass has assigned view.
	 */
	public void updateView(NotificationManager notificationManager) {
		if (this.view != null) {
			this.view.update(notificationManager);
		}
	}
	
	/**
     * @return the view
     */
    public BaseView getView() {
        return this.view;
    }
	
    /**
     * Looks up a public constructor whose single parameter type is exactly the runtime class of
     * configuration. A FactoryConfig subclass therefore needs a matching constructor. A null
     * configuration throws inside the try block, so it ends up wrapped like any other failure.
     */
    public static AbstractBTSFactory create(String factoryClass, FactoryConfig configuration) throws BTSFactoryException {
        AbstractBTSFactory factory = null;
        try {
            Class<?> factoryClazz = Class.forName(factoryClass);
            Class<?> arg = configuration.getClass();
            Constructor<?> constructor = factoryClazz.getConstructor(arg);
            factory = (AbstractBTSFactory) constructor.newInstance(configuration);
        }
        catch (InvocationTargetException t) {
        	Logger log = Logger.getLogger(AbstractBTSFactory.class);
        	log.fatal(t);
        	throw new BTSFactoryException(t.getCause(), false);
        }
        catch (Exception e) {
        	throw new BTSFactoryException(e, false);
		}
        return factory;
    }

	@Override
	public void start() {
		logger.debug(STRINGS[0]);
		onReady();
	}

	/**
	 * Returns false when the runtime has no property store; otherwise it reads the boolean stored
	 * under the key at STRINGS[1].
	 */
	protected boolean isFeatureEnabled() {
		boolean enabled = false;
		PropertyStore pStore = PoseidonRuntime.getInstance().getPropertyStore();
		if(pStore != null){
			enabled = pStore.getBoolean(STRINGS[1]);
		}
		return enabled;
	}

	@Override
	public void onDetach() {}
	
	public ModelEvent createAdapter(MvcModel model) {
		return new FactoryViewAdapter(this, model);
	}
	
	public String[] getDependencies() {
		return new String[] {};
	}
	
    public abstract void initialize();

    public void onOpen() {
    }

    public void onClose() {
    }

    public void onRefresh() {
    }

    public void onReady() {
    }

    /**
     * Unregisters from ModeNotifier first, then disposes the status bar and view only when they
     * were created, since either can be null.
     */
    public void dispose() {
    	ModeNotifier.getInstance().unregister(this);
        if (statusBar != null) {
        	statusBar.dispose();
		}
        if (this.view != null) {
            this.view.dispose();
        }
    }
    
    /**
     * Fetches the shared SWUpdateAction task from ActionLookup and runs it right away.
     */
    public void runSWUpdate() {
        ActionTask updateTask = ActionLookup.getAction(SWUpdateAction.class);
        updateTask.execute();
    }

}
