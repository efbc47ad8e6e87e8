/*
 * Abstract base for site factories that hold a view and an optional status bar, react to lifecycle
 * callbacks and forward events to the view. Instances are built by class name through create. Each
 * one registers itself with the shared ListenerBroadcaster in its constructor and unregisters in
 * dispose, so dispose must run to detach it. Subclasses supply createView and initialize, while
 * the lifecycle hooks default to doing nothing. A static initializer prepares the text constants
 * used for the start-up debug message and the feature-setting key.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.action.ActionRegistry;
import com.nokia.em.bts.common.action.impl.SWUpdateAction;
import com.nokia.em.bts.common.core.Lifecycle;
import com.nokia.em.bts.common.core.ListenerBroadcaster;
import com.nokia.em.bts.common.view.View;
import com.nokia.em.bts.common.view.alarm.AlarmView;
import com.nokia.em.bts.common.view.alarm.AlarmViewImpl;
import com.nokia.em.bts.common.view.statusbar.SiteStatusBar;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerResult;
import com.nokia.em.poseidon.services.state.ApplicationState;
import com.nokia.em.poseidon.util.EventFilter;
import com.nokia.em.poseidon.util.RuntimeSettings;
import com.nokia.em.sitemgr.services.commission.Commission;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class BaseBTSFactory implements Lifecycle {
	/**
	 * Starts as FULLY_COMPATIBLE until setState replaces it.
	 */
	private ApplicationState state = ApplicationState.FULLY_COMPATIBLE;
	protected SiteStatusBar statusBar = null;
	protected View view = null;
	/**
	 * Uses getClass, so the logger and message bundle belong to the concrete subclass rather than
	 * to this base class.
	 */
	private Logger log = Logger.getLogger(getClass());
	protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());
	private static String TEXT;
	private static final String[] TEXTS;

	// Decodes the obfuscated string constants
	static {
		// Passes run in the order step 1, then -1, then 0. The first pass sets TEXT, the second
		// fills TEXTS slot 0, and the third fills slot 1 and publishes TEXTS.
		String[] result = new String[2];
		String[] target = result;
		int slot = 0;
		String encoded = "";
		int next = 1;
		decode: while (true) {
			int step = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1) {
				mode = 0;
			} else {
				mode = 1;
			}
			while (true) {
				if (mode == 0) {
					char[] current = buffer;
					int index = pos;
					while (true) {
						char c = current[index];
						int key;
						// Each character is XORed with a key chosen by its position modulo 5.
						switch (pos % 5) {
						case 0:
							key = 22;
							break;
						case 1:
							key = 40;
							break;
						case 2:
							key = 49;
							break;
						case 3:
							key = 92;
							break;
						default:
							key = 74;
							break;
						}
						current[index] = (char) (c ^ key);
						pos++;
						if ((end = end) != 0) {
							break;
						}
						current = buffer;
						index = end;
					}
					mode = 1;
					continue;
				}
				if ((end = end) <= pos) {
					String decoded = new String(buffer).intern();
					int index = end;
					switch (step) {
					case 0:
						target[slot] = decoded;
						TEXTS = result;
						break decode;
					case 1:
						TEXT = decoded;
						encoded = "";
						next = -1;
						continue decode;
					default:
						target[slot] = decoded;
						target = result;
						slot = 1;
						encoded = "";
						next = 0;
						continue decode;
					}
				}
				mode = 0;
			}
		}
	}

	public BaseBTSFactory() {
		// Registration happens before any subclass constructor body runs, so this object can
		// already receive callbacks while view is still null.
		ListenerBroadcaster.getInstance().addListener(this);
	}

	/**
	 * Returns null rather than an empty list, so callers must check for null.
	 */
	public List<Commission> getCommissionItems() {
		return null;
	}

	protected abstract View createView();

	protected SiteStatusBar createStatusBar() {
		return new SiteStatusBar();
	}

	public ApplicationState getState() {
		return this.state;
	}

	public void setState(ApplicationState state) {
		this.state = state;
	}

	public void forwardEvent(EventFilter event) {
		// Events are silently dropped while no view has been created.
		if (this.view != null)
			this.view.processEvent(event);
	}

	public View getView() {
		return this.view;
	}

	/**
	 * The named class must be a concrete subclass with an accessible no-argument constructor. Any
	 * failure, including a ClassCastException when the class is of another type, is wrapped in
	 * FactoryException.
	 */
	public static BaseBTSFactory create(String className)
			throws FactoryException {
		try {
			return (BaseBTSFactory) Class.forName(className).newInstance();
		} catch (Exception ex) {
			throw new FactoryException(ex);
		}
	}

	@Override
	public void onStart() {
		this.log.debug(TEXTS[1]);
		// onStart always ends in onReady, so subclasses override onReady to act at start-up.
		onReady();
	}

	protected boolean isFeatureEnabled() {
		// Without runtime settings the feature counts as disabled.
		RuntimeSettings configManager = PoseidonRuntime.getInstance().getSettings();
		if (configManager != null)
			return configManager.getBoolean(TEXTS[0]);
		return false;
	}

	@Override
	public void onStop() {
	}

	public AlarmView createAlarmView() {
		return new AlarmViewImpl(FactoryMode.getAlarmContext());
	}

	public ControllerResult createController(Controller controller) {
		return new FactoryControllerAdapter(this, controller);
	}

	public String[] getDependencies() {
		return new String[0];
	}

	public abstract void initialize();

	public void onCreate() {
	}

	public void onRefresh() {
	}

	public void onLoad() {
	}

	public void onReady() {
	}

	public void dispose() {
		// The listener is removed first so that no further callbacks arrive while the status bar
		// and view are disposed. Both are null-checked because a subclass may never create them.
		ListenerBroadcaster.getInstance().removeListener(this);

		if (this.statusBar != null)
			this.statusBar.dispose();
		if (this.view != null)
			this.view.dispose();
	}

	public void runSoftwareUpdate() {
		ActionRegistry.getAction(SWUpdateAction.class).execute();
	}

}
