/*
 * Builds a BTS site's hardware model and the factory that serves it, and answers app-comm messages
 * about that model. The constructor wires up commissioning. buildModel hands a SiteStartupHandler
 * to the session's model builder, and that handler's execute pulls the configured site, creates
 * the hardware model (registering this manager as an app-comm listener), and recreates and
 * publishes the BtsFactory when the session state is ready. It then sets the site-name properties
 * and resets the controller state. The site, the factory and the session controller are shared
 * between the outer class and the inner handler.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.BtsFactory;
import com.nokia.em.bts.common.factory.BtsFactoryException;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.SiteModelDetails;
import com.nokia.em.bts.coreasset.CoreAssetFactory;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.configuration.CommissioningConfiguration;
import com.nokia.em.bts.coreasset.configuration.ConfigModel;
import com.nokia.em.bts.coreasset.configuration.ConfigurationBuilder;
import com.nokia.em.bts.coreasset.configuration.ConfigurationFactory;
import com.nokia.em.bts.coreasset.configuration.StartupListener;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.time.MasterTimeSource;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.sitemgr.services.commission.CommissionEvent;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.StateEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

/**
 * Implements the {@link HwModelHandler} interface for a {@link BtsSessionController}.
 * Builds the hardware model of the site and sets up the BTS factory.
 *
 */
class SiteModelManager implements HwModelHandler {
	private final MessageBundle messages = TranslatorFactory.getInstance().getBundle(this.getClass());
	private final CommissioningService commissioning;
	private final BtsSessionController siteContext;
	private final Logger log = Logger.getLogger(this.getClass());

	/**
	 * Stays null until initFactory succeeds, and is set back to null when factory creation fails,
	 * so getFactory callers can see null.
	 */
	private BtsFactory btsFactory = null;

	private boolean ready;
	/**
	 * Default model whose builder the constructor sets; SiteStartupHandler.execute replaces it
	 * with the model builder's site, which may be null.
	 */
	private ConfigModel site = new ConfigurationFactory();

	// encoded texts, decoded once when the class is loaded
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	// encoded texts used by the startup handler
	private static final String[] HANDLER_STRINGS = {
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText(""),
		decodeHandlerText("")
	};

	/**
	 * Turns each character into itself XORed with a key chosen by its position modulo 5, so the
	 * key sequence repeats every five characters; since XOR undoes itself, the same routine both
	 * encodes and decodes, and the result is interned.
	 */
	private static String decode(String text){
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 13;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 121;
				break;
			default:
				key = 51;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Same position-keyed XOR scheme as decode, with its own five-key cycle, used only for the
	 * startup handler's texts.
	 */
	private static String decodeHandlerText(String text){
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 40;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 124;
				break;
			case 3:
				key = 74;
				break;
			default:
				key = 3;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public boolean isReady(){
		return ready;
	}

	/**
	 * Startup callback given to the model builder by buildModel; it reads and writes the outer
	 * manager's site, factory and session controller.
	 */
	public class SiteStartupHandler implements StartupListener{
		public void execute(){
			if (siteContext == null){
				return;
			}

			// Disconnected while the state is ready: nothing is built, and only a debug message is
			// logged.
			if (!siteContext.isConnected() && siteContext.isStateReady()){
				log.debug(HANDLER_STRINGS[23]);
				return;
			}


			// Overwrites the default model from construction with the builder's site.
			site = AppSession.getModelBuilder().getSite();

			// A failing hardware-model build is only logged, so factory setup and the name
			// properties below still run.
			try {
				createHwModel();
			} catch (Exception e) {
				log.error(HANDLER_STRINGS[11],e);
			}

			// The factory is recreated, initialized and published to the controller only with a
			// site and a ready state; otherwise the controller keeps whatever factory it had.
			if (site != null && siteContext.isStateReady()){
				try {
					initFactory();
				} catch (BtsFactoryException e) {
					log.error(HANDLER_STRINGS[21], e);
				}
				getFactory().initialize();

				siteContext.setFactory(getFactory());

				log.debug(HANDLER_STRINGS[16]);

				AppSession.getTimeSource().addHandler(new ActionHandler());
			}

			boolean siteNameReady = false;

			// While a snapshot opens, the runtime property is not read and the site name defaults
			// to empty.
			if (AppSession.getSession().isSnapshotOpening())
				siteNameReady = true;

			String siteName = siteNameReady ? "" : (String)PoseidonRuntime.getInstance().getProperty(HANDLER_STRINGS[13]);

			try {
				// The unknown-units dialog is offered whenever the current state is anything other
				// than INCOMPATIBLE.
				if (!ServiceState.INCOMPATIBLE.equals(siteContext.getState().getCurrent()))
					showUnsupportedDialog();

				getFactory().getView().update();

				String cfgSite = site.getSiteName();
				// A configured site name equal to this handler text is treated as no name at all.
				if (HANDLER_STRINGS[19].equals(cfgSite)){
					cfgSite = "";
				}

				// Ready state sets one property to the configured and runtime names joined by a
				// space; the other branch sets only the configured-name property.
				if (siteContext.isStateReady()){
					ComponentFactory.setProperty(HANDLER_STRINGS[25], siteContext.joinWithSpace(cfgSite, siteName));
					log.info(HANDLER_STRINGS[20]);
					if (AppSession.flowFlag != 0){
						ComponentFactory.setProperty(HANDLER_STRINGS[24], cfgSite);
					}
				} else {
					ComponentFactory.setProperty(HANDLER_STRINGS[24], cfgSite);
				}

				applyState(siteNameReady);

				// Outside snapshot opening, disconnected and ready, the controller is started and
				// the method returns early, skipping the final debug log.
				if (!siteNameReady && !siteContext.isConnected() && siteContext.isStateReady()){
					siteContext.getController().start();
					return;
				}

			} catch (Exception e) {
				// Any failure in the naming and state steps stops the snapshot session and reports
				// a state change whose text points at a file under the directory named by a system
				// property.
				log.error(HANDLER_STRINGS[12],e);
				siteContext.stopSnapshotSession();
				siteContext.reportStateChange(
						HANDLER_STRINGS[14],
						messages.getString(HANDLER_STRINGS[22]),
						ComponentText.formatSingle(
							HANDLER_STRINGS[15], System.getProperty(HANDLER_STRINGS[10]) + File.separator + HANDLER_STRINGS[18]));
			}
			log.debug(HANDLER_STRINGS[17]);
		}

		/**
		 * Resets controller state, sets controller state 4 only when no snapshot is opening, then
		 * refreshes the factory the controller currently holds and stops its retry timer, in that
		 * order.
		 */
		private void applyState(boolean shopened){
			siteContext.resetState();


				if (!shopened){
					siteContext.getController().setState(4);
				}


			siteContext.getFactory().refresh();

			siteContext.stopRetryTimer();
		}

		/**
		 * Reports a failed site startup to the user.
		 */
		public final void showErrorDialog(){

			// Disconnected with a ready state is only logged; no dialog appears.
			if (siteContext.isStateReady() && !siteContext.isConnected()){
				log.error(HANDLER_STRINGS[6]);
				return;
			}

			// In the INCOMPATIBLE state the whole startup sequence runs again instead of
			// reporting, and reporting continues only when AppSession.flowFlag is nonzero.
			if (ServiceState.INCOMPATIBLE.equals(siteContext.getState().getCurrent())){
				execute();
				if (AppSession.flowFlag == 0)
					return;
			}

			log.error(HANDLER_STRINGS[1]);

			String msg = messages.getString(HANDLER_STRINGS[0]);
			if(!siteContext.isStateReady()) {
				msg = messages.getString(HANDLER_STRINGS[7]);
			}

			String msgTitle = messages.getString(HANDLER_STRINGS[3]);
			ComponentFactory.setStatus(messages.getString(HANDLER_STRINGS[9]));

			// Without a factory, a dialog is shown and a state event is fired, then the method
			// returns unless flowFlag is nonzero.
			if (getFactory() == null){
				String aref = messages.getString(HANDLER_STRINGS[4]);
				Dialogs.show(msgTitle, msgTitle, aref, null);
				StateEvent ste = new StateEvent(HANDLER_STRINGS[5],
						ModelContext.format(msgTitle,msg), "");
						siteContext.fireStateEvent(ste);
						if (AppSession.flowFlag == 0)
							return;
			}

			// While a snapshot opens, the controller state is marked first, and the text chosen
			// for the final dialog depends on flowFlag.
			if (AppSession.getSession().isSnapshotOpening()) {

				siteContext.markCurrentState();

				String msgAppend = messages.getString(HANDLER_STRINGS[8]);


				if (AppSession.flowFlag != 0)

					msgAppend = messages.getString(HANDLER_STRINGS[2]);

				msg = msgAppend;
			} else {
				msg = messages.getString(HANDLER_STRINGS[2]);
			}

			Dialogs.show(msgTitle, msgTitle, msg, null);
			// After the dialog, the factory's view is closed.
			getFactory().getView().close();
		}
	}
	/**
	 * @param siteContext session controller reference
	 * @param port        master connection reference
	 */
	SiteModelManager(final BtsSessionController siteContext, MasterConnection port){
		// The builder is set on the default model before the configuration is created.
		site.setBuilder(new ConfigurationBuilder());
		this.siteContext = siteContext;
		// The session time source is cast to MasterTimeSource, so it must be one or construction
		// fails with a ClassCastException.
		final CommissioningConfiguration cc = CoreAssetFactory.createConfiguration(port, (MasterTimeSource)AppSession.getTimeSource());
		this.commissioning = CoreAssetFactory.createCommissioning(port);
		AppSession.initCommissioning(this.commissioning,cc);
	}

	@Override
	public void initFactory() throws BtsFactoryException{
		final BTSApplication application = ComponentFactory.getApplication();
		String mode = null;
		try {
			mode = describeState(application.getMode());

		} catch (java.util.MissingResourceException e) {
			throw new BtsFactoryException(e);
		}

		try {
			if (siteContext.getFactory() != null) {
				siteContext.getFactory().dispose();
			}
		} catch (Exception e) {
			log.error(STRINGS[0], e);
		}
		try{
			btsFactory = BtsFactory.create(mode);
		} catch (BtsFactoryException e){
			btsFactory = null;
			siteContext.setFactory(null);
			throw new BtsFactoryException(e);
		}

		// Mode text selects the factory, while the raw mode object is what the factory stores.
		btsFactory.setMode(ComponentFactory.getApplication().getMode());
	}

	/**
	 * @return state description
	 */
	private String describeState(ServiceState state){
		try{
			if(state==ServiceState.INCOMPATIBLE)
				return messages.getString(STRINGS[5]);
			return messages.getString(STRINGS[6]);
		} catch (java.util.MissingResourceException e) {
			throw e;
		}
	}

	BtsFactory getFactory(){
		return btsFactory;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void buildModel(){
		log.debug(STRINGS[7]);
		// Hands the model builder a fresh startup handler, so execute later works on this
		// manager's fields.
		AppSession.getModelBuilder().buildHWModel(ModelContext.create(new com.nokia.em.bts.common.core.SiteModelManager.SiteStartupHandler(), true));
	}

	@SuppressWarnings("unchecked")
	@Override
	public ConfigModel getSite2(){
		return site;
	}

	@Override
	public void createHwModel(){

		BTSHwModelService hardwareModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

		try {
			if (ServiceState.INCOMPATIBLE.equals(siteContext.getState().getCurrent())){
				hardwareModelService.createIncompatibleHwModel(site);
				if (AppSession.flowFlag == 0)
					return;
			}
			((AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class)).addAppCommListener(this);
			hardwareModelService.createHwModel(site);
		} catch (MissingResourceException e) {
			throw e;
		}
	}

	/**
	 * Shows a dialog listing the unknown unit keys, but only when a site model with details and at
	 * least one unknown unit exists.
	 */
	private void showUnsupportedDialog(){

		BTSHwModelService hm = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

		SiteModel site = hm.getSiteModel(SiteModel.class);
		if (site != null){

			SiteModelDetails sitedet = site.getDetails();
			if (sitedet != null){

				Map unsupported = sitedet.getUnknownUnits();

				if (unsupported.size() > 0){

					Iterator it = unsupported.keySet().iterator();

					StringBuffer buf = new StringBuffer();

					// The keys are concatenated with no separator, and the loop stops after the
					// first key when flowFlag is nonzero.
					while (it.hasNext()) {
						buf.append(it.next()+"");
						if (AppSession.flowFlag != 0)
							break;
					}
					// Removes the last character of the concatenated key text before it goes into
					// the message.
					buf.deleteCharAt(buf.length()-1);


					String title = messages.getString(STRINGS[1]);
					String msg1 = messages.getString(STRINGS[3]);
					String msg2 = ComponentText.formatSingle(STRINGS[2], buf.toString());
					Dialogs.show(
						title,
						msg1,
						msg2, null);
				}
			}
		}
	}

	/**
	 * @param msg AppCommMessage to handle
	 * @return list of commission events for message type 50, otherwise null
	 */
	@Override
	public Object processMessage(AppCommMessage msg){
		Object retVal = null;

		// Type 50 yields a list with at most one CommissionEvent, or an empty list when the model,
		// its details or its changed units are missing.
		if (msg.getType() == 50) {
			List collection = new ArrayList();
			BTSHwModelService hardwareModelService = (BTSHwModelService)
					PoseidonRuntime.getInstance().getService(BTSHwModelService.class);

			try {
				if (hardwareModelService.getSiteModel(SiteModel.class) != null && hardwareModelService.getSiteModel(SiteModel.class).getDetails() != null && hardwareModelService.getSiteModel(SiteModel.class).getDetails().getChangedUnits() != null) {
					String smu = "";

					AbstractSiteModel sm = hardwareModelService.getSiteModel(AbstractSiteModel.class);

					HardwareUnit2 hu = (sm.getRoot()).getHardware().getNewUnit();
					// The unit name and index are joined, so a unit named RF with index 1 gives
					// RF1; a non-null label replaces that text entirely.
					smu = hu.getName() + hu.getIndex();
					if (hu.getLabel() != null){
						smu = hu.getLabel();
					}

					String replaceableItem = hu.getReplaceableItem();
					CommissionEvent cevent = new CommissionEvent(replaceableItem, smu, String.valueOf(1));
					collection.add(cevent);
				}
	
			}
			catch (MissingResourceException mre) {
				throw mre;
			}
			retVal = collection;
		} 
		else if (msg.getType() == 613) {
			SemUI ui = (SemUI) (PoseidonRuntime.getInstance().getService(SemUI.class));
			ui.invokeNavigationItem(STRINGS[4]);
		}

		return retVal;
	}


	/**
	 * Counterpart of the listener registration in createHwModel.
	 */
	public void unregisterListener(){
		((AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(this);
	}



}
