/*
 * Loads a site configuration into the host lifecycle and rebuilds the BTS factory and hardware
 * model around it. The constructor sets up commissioning and clock assets with SessionManager.
 * loadSite then asks the session to build the hardware model and hands it a LoadCallback. On
 * success, the callback takes the session's site, recreates the factory through createFactory,
 * builds the hardware model, reports missing cabinets, starts the controller and passes the site
 * to the host. On failure, it reports through dialogs and the host status instead. The fields site
 * and currentFactory are written by the callback and read back through the host, and createHwModel
 * registers the loader for the app-comm messages that processMessage answers.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.AbstractBTSFactory;
import com.nokia.em.bts.common.factory.BTSFactoryException;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.coreasset.CoreAssets;
import com.nokia.em.bts.coreasset.commissioning.Commissioning;
import com.nokia.em.bts.coreasset.configuration.ClockConfiguration;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ConfigurationHandler;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;
import com.nokia.em.bts.coreasset.configuration.DefaultConfiguration;
import com.nokia.em.bts.coreasset.configuration.SiteLoadListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.time.TimeSource;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.ApplicationMode;
import com.nokia.em.sitemgr.services.commission.ComponentInfo;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.SiteStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

class SiteLoader implements AppCommListener {
	/**
	 * Message keys of the outer class, read by index as SiteLoader.strings[n]; LoadCallback has
	 * its own array of the same name that hides this one inside the callback.
	 */
	private static final String[] strings = stringArray();

	private final BTSLifecycle host;
	private AbstractBTSFactory currentFactory = null;

	private com.nokia.em.poseidon.frameworks.i18n.MessageBundle messages;
	private final Commissioning commissioning;
	private boolean ready;
	/**
	 * Starts as an empty DefaultConfiguration with a handler and is replaced by the session's site
	 * in siteLoaded, which may set it to null.
	 */
	private Configuration site;
	private final Logger log = Logger.getLogger(getClass());

	SiteLoader(BTSLifecycle host, MasterConnection connection) {
		this.messages = com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory.getInstance().getBundle(getClass());

		this.site = new DefaultConfiguration();
		this.site.addHandler(new ConfigurationHandler());
		this.host = host;
		// The clock configuration is built from the connection and the session clock, then passed
		// with the commissioning to SessionManager.initialize, so each new loader re-initializes
		// the session.
		ClockConfiguration clocks = CoreAssets.createClockConfiguration(connection, (TimeSource) SessionManager.getClock());

		commissioning = CoreAssets.createCommissioning(connection);
		SessionManager.initialize(commissioning, clocks);
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Resolves the current application mode to a state string that selects the factory
	 * implementation. It shuts down the host's existing factory first, logging shutdown errors
	 * rather than propagating them, so a failing old factory does not block its replacement.
	 */
	public void createFactory(ConfigurationSet connection) throws BTSFactoryException {
		FactoryConfig config;
		BTSApplication currentApp = FactoryMode.getApplication();
		String poseidonState = null;
		try {
			poseidonState = messageFor(currentApp.getMode());
		} catch (MissingResourceException e) {
			throw new BTSFactoryException(e, true);
		}
		try {
			if (host.getFactory() != null) {
				host.getFactory().shutdown();
			}
		} catch (Exception e) {
			log.error(SiteLoader.strings[6], e);
		}
		config = new FactoryConfig(connection, currentApp, host);
		try {
			this.currentFactory = AbstractBTSFactory.create(poseidonState, config);
		} catch (BTSFactoryException e) {
			// On failure, both the loader and the host drop their factory reference before
			// rethrowing, so neither keeps a half-built one.
			this.currentFactory = null;
			host.setFactory(null);
			throw new BTSFactoryException(e, true);
		}
		this.currentFactory.setMode(FactoryMode.getApplication().getMode());
	}

	/**
	 * INCOMPATIBLE maps to one bundle entry and every other mode to another; a
	 * MissingResourceException propagates, and createFactory wraps it.
	 */
	private String messageFor(ApplicationMode state) {
		try {
			if (state == ApplicationMode.INCOMPATIBLE)
				return messages.getString(SiteLoader.strings[3]);
		} catch (MissingResourceException e) {
			throw e;
		}
		return messages.getString(SiteLoader.strings[4]);
	}

	AbstractBTSFactory getFactory() {
		return currentFactory;
	}

	public class LoadCallback implements SiteLoadListener {
		/**
		 * Hides the outer strings array, so strings[n] in this class reads this array, not
		 * SiteLoader's.
		 */
		private static final String[] strings = stringArray();

		public void siteLoaded() {
			if (host == null)
				return;
			// When the host is connected but not active, the load is only logged and nothing else
			// happens.
			if (!host.isActive() && host.isConnected()) {
				log.debug(strings[9]);
				return;
			}
			site = SessionManager.getSession().getSite();
			// The factory is rebuilt only when a site exists and the host is connected; otherwise
			// the rest of the method uses whatever factory the loader already holds.
			if (site != null && host.isConnected()) {
				try {
					createFactory(site.getConfigurationSet());
				} catch (BTSFactoryException e) {
					log.error(strings[2], e);
				}

				getFactory().initialize();
				host.setFactory(getFactory());
				log.debug(strings[5]);
				SessionManager.getClock().addListener(new ClockListener());
			}

			boolean isExpanded = SessionManager.getSettings().isExpanded();
			String oldSite = "";
			// Outside expanded mode, the previous site value is read from the runtime so
			// buildTitle can combine the old and new names.
			if (!isExpanded) {
				oldSite = (String) PoseidonRuntime.getInstance().getProperty(strings[11]);
			}
			try {
				createHwModel();
				if (!ApplicationMode.INCOMPATIBLE.equals(host.getState().getMode()))
					reportMissingCabinets();
				AbstractBTSFactory factory = getFactory();
				factory.getController().start();

				String siteNameChangedMessage = site.getSiteName();
				// A site name equal to this key counts as no name and becomes an empty string.
				if (strings[3].equals(siteNameChangedMessage))
					siteNameChangedMessage = "";
				if (host.isConnected()) {
					FactoryMode.setAttribute(strings[13], host.buildTitle(siteNameChangedMessage, oldSite));
					log.info(strings[1]);
				} else {
					FactoryMode.setAttribute(strings[10], siteNameChangedMessage);
				}
				applySite(isExpanded);
				// Only when not expanded, not active and connected does the state machine advance
				// and the method return early, skipping the BPF load below. For example,
				// isExpanded=false, active=false, connected=true gives !(false||false||false),
				// which is true.
				if (!(isExpanded || host.isActive() || !host.isConnected())) {
					host.getStateMachine().proceed();
					return;
				}
			} catch (Exception ex) {
				// Any failure in the steps above marks the host failed and shows an error. Its
				// extra text is formatted from a path made of a system property, the file
				// separator and a key.
				log.error(strings[7], ex);
				host.markFailed();

				String additional = ComponentTextUtil.formatMessage(strings[14], System.getProperty(strings[8]) + File.separator
						+ strings[4]);
				host.showError(strings[12], messages.getString(strings[6]), additional);
			}
			// Reached on every path that does not return early, including after an error, so
			// online BPF loading starts even when the load failed.
			log.debug(strings[0]);
			BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
			service.startLoadBPFOnline();
		}

		private void applySite(boolean isExpanded) {
			// The controller is disabled before the host receives the site, then re-enabled
			// indirectly through activate. host.getFactory() must already hold the factory set in
			// siteLoaded.
			host.getFactory().getController().setEnabled(false);
			host.setSite(site);
			if (!isExpanded)
				host.getStateMachine().setStep(4);
			host.getFactory().activate();
			host.update();
		}

		/**
		 * A connected but inactive host only logs the failure. In INCOMPATIBLE mode the failure is
		 * handled as a load, so siteLoaded builds the incompatible model.
		 */
		public final void siteLoadFailed() {
			if (host.isConnected() && !host.isActive()) {
				log.error(strings[15]);
				return;
			}
			if (ApplicationMode.INCOMPATIBLE.equals(host.getState().getMode())) {
				siteLoaded();
				return;
			}
			log.error(strings[22]);

			String heading = messages.getString(strings[20]);
			if (!host.isConnected())
				heading = messages.getString(strings[18]);
			String title = messages.getString(strings[21]);
			FactoryMode.setStatus(messages.getString(strings[17]));
			// Without a factory, the failure is recorded as a SiteStatus on the host; with one,
			// its controller is aborted instead.
			if (getFactory() == null) {
				Dialogs.showMessage(title, title, messages.getString(strings[19]), null);

				String content = CoreUtils.joinMessages(title, heading);
				SiteStatus state = new SiteStatus(strings[23], content, "");
				host.setState(state);
			} else {
				Dialogs.showMessage(title, title, messages.getString(strings[16]), null);
				getFactory().getController().abort();
			}
		}

		// Decodes the obfuscated message keys of this callback.
		static String[] stringArray() {
			// Each character is XORed with one of five masks chosen by its position modulo 5, then
			// the result is interned; the output keeps the input's order and length.
			String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
					"" };
			String[] strings = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				char[] charArray = encoded[index].toCharArray();
				for (int charIndex = 0; charIndex < charArray.length; charIndex++) {
					int mask;
					switch (charIndex % 5) {
					case 0:
						mask = 114;
						break;
					case 1:
						mask = 54;
						break;
					case 2:
						mask = 45;
						break;
					case 3:
						mask = 87;
						break;
					default:
						mask = 97;
						break;
					}
					charArray[charIndex] = (char) (charArray[charIndex] ^ mask);
				}
				strings[index] = new String(charArray).intern();
			}
			return strings;
		}
	}

	public void loadSite() {
		log.debug(SiteLoader.strings[7]);

		// The callback is wrapped by CoreUtils before the session builds the model, and the
		// session reports the result to siteLoaded or siteLoadFailed.
		SessionManager.getSession().buildHWModel(CoreUtils.wrapListener(new LoadCallback(), true));
	}

	public Configuration getSite() {
		return site;
	}

	/**
	 * Reads the site field, so it must run after siteLoaded has set it. In INCOMPATIBLE mode, an
	 * incompatible model is created first.
	 */
	public void createHwModel() {
		int i = SessionManager.flowControl;
		BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		try {
			if (ApplicationMode.INCOMPATIBLE.equals(host.getState().getMode())) {
				service.createIncompatibleHwModel(site);
				if (i == 0)
					return;
			}
			AppCommProxy proxy = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
			// Registers this loader for app-comm messages before the full model is built;
			// unregister removes the registration.
			proxy.addAppCommListener(this);
			service.createHwModel(site);
		} catch (MissingResourceException e) {
			throw e;
		}
	}

	/**
	 * Does nothing when there is no site model, no cabinet or an empty missing-cabinet map.
	 * Otherwise it joins the map's keys into one string, drops its last character and shows the
	 * result in a dialog.
	 */
	private void reportMissingCabinets() {
		int i = SessionManager.flowControl;
		BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		SiteModel siteModel = service.getSiteModel(SiteModel.class);
		if (siteModel == null) {
			return;
		}
		CabinetModel cabinet = siteModel.getCabinet();
		if (cabinet != null) {
			Map cabinetsNotFound = cabinet.getMissingCabinets();
			if (cabinetsNotFound.size() > 0) {
				Iterator iterator = cabinetsNotFound.keySet().iterator();
				StringBuffer buffer = new StringBuffer();
				while (iterator.hasNext()) {
					buffer.append(iterator.next() + "");
					if (i != 0) {
						break;
					}
				}
				buffer.deleteCharAt(buffer.length() - 1);
				String title = messages.getString(SiteLoader.strings[2]);
				String heading = messages.getString(SiteLoader.strings[1]);
				String content = ComponentTextUtil.formatMessage(SiteLoader.strings[0], buffer.toString());
				Dialogs.showMessage(title, heading, content, null);
			}
		}
	}

	@Override
	public Object processMessage(AppCommMessage message) {
		Object reply = null;
		// Message 50 is answered with a list holding at most one ComponentInfo, for the system
		// module's control unit, and an empty list when any link of that model chain is null.
		if (message.getMessageId() == 50) {
			ArrayList components = new ArrayList();
			BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
			try {
				if (service.getSiteModel(SiteModel.class) != null && service.getSiteModel(SiteModel.class).getCabinet() != null
						&& service.getSiteModel(SiteModel.class).getCabinet().getSystemModule() != null) {
					HwUnit siteCtrlUnit = service.getSiteModel(SiteModel.class).getCabinet().getSystemModule().getControlUnit();
					// The type is the type name plus the variant unless a product name is present,
					// which replaces it; for example, a unit with a type name, a variant and no
					// product name reports the two joined.
					String componentType = siteCtrlUnit.getTypeName() + siteCtrlUnit.getVariant();
					if (siteCtrlUnit.getProductName() != null) {
						componentType = siteCtrlUnit.getProductName();
					}
					int nominal = 1;
					ComponentInfo component = new ComponentInfo(siteCtrlUnit.getId(), componentType, String.valueOf(nominal));
					components.add(component);
				}
			} catch (MissingResourceException e) {
				throw e;
			}
			reply = components;
		} else if (message.getMessageId() == 613) {
			SemUI semService = (SemUI) PoseidonRuntime.getInstance().getService(SemUI.class);
			semService.invokeNavigationItem(SiteLoader.strings[5]);
		}
		return reply;
	}

	public void unregister() {
		AppCommProxy proxy = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
		proxy.removeAppCommListener(this);
	}

	// Decodes the obfuscated message keys of this class.
	static String[] stringArray() {
		// Same scheme as the callback's decoder but with its own five masks; each result is
		// interned and kept at the index that the callers use.
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] charArray = encoded[index].toCharArray();
			for (int charIndex = 0; charIndex < charArray.length; charIndex++) {
				int mask;
				switch (charIndex % 5) {
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 78;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 61;
					break;
				default:
					mask = 34;
					break;
				}
				charArray[charIndex] = (char) (charArray[charIndex] ^ mask);
			}
			strings[index] = new String(charArray).intern();
		}
		return strings;
	}
}
