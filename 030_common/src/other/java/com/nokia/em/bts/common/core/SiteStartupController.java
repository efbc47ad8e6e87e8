/*
 * Runs the site startup for a session and answers AppComm messages about the built site. The
 * constructor registers commissioning and configuration services in CoreRegistry, initFactory
 * picks a view by site mode and creates the BtsFactory, and buildModel hands a StartupCallback to
 * the model builder. StartupCallback.execute then takes the builder's site, creates the hardware
 * model, sets up the factory and finishes startup through the SessionCallback, while reportFailure
 * handles a failed build. The site config and factory fields are shared by the outer and inner
 * class. createHwModel registers this object as an AppComm listener and unregisterListener removes
 * it.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.component.MessageFormatter;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.BtsFactory;
import com.nokia.em.bts.common.factory.FactoryContext;
import com.nokia.em.bts.common.factory.FactoryException;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.Cabinet;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.CoreAssets;
import com.nokia.em.bts.coreasset.commissioning.CommissioningService;
import com.nokia.em.bts.coreasset.configuration.ConfigurationClient;
import com.nokia.em.bts.coreasset.configuration.ConfigurationHandler;
import com.nokia.em.bts.coreasset.configuration.DefaultSiteConfig;
import com.nokia.em.bts.coreasset.configuration.SiteConfig;
import com.nokia.em.bts.coreasset.configuration.StartupStep;
import com.nokia.em.bts.rp.master.connection.MasterConnection;
import com.nokia.em.bts.rp.master.time.TimeService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.SiteMode;
import com.nokia.em.sitemgr.services.commission.CommissionEntry;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.nokia.em.sitemgr.services.state.SiteStartupState;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

/**
 * Controls the BTS site startup and answers AppComm messages about the site.
 */
class SiteStartupController implements AppCommListener {

// BEGIN: Member variables

    private final Logger log = Logger.getLogger(getClass());

    /**
     * Bundle looked up by this class; its keys come from the STRINGS table, and missing keys
     * surface as MissingResourceException in stateMessage.
     */
    private final MessageBundle messages = I18nManager.getInstance().getBundle(getClass());

    private final SessionCallback callback;

    private final CommissioningService commissioning;

    /**
     * Starts as an empty DefaultSiteConfig, which gets its handler in the constructor.
     * StartupCallback.execute replaces it with the model builder's site, which may be null.
     */
    private SiteConfig site = new DefaultSiteConfig();

    /**
     * Stays null until initFactory succeeds and is set back to null when factory creation fails;
     * reportFailure tests it to choose its path.
     */
    private BtsFactory btsFactory = null;
    
    private boolean ready;

    /**
     * Constants filled once by the static block through decode; they serve as log texts, bundle
     * keys, a message pattern and a navigation item name.
     */
    private static final String[] STRINGS;

// END: Member variables

    static {
        STRINGS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode("") };
    }

    /**
     * Decodes an encoded string constant.
     */
    private static String decode(final String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so the same five
        // keys repeat along the string; applying the same XOR again gives back the input.
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning returns one shared instance for equal decoded texts.
        return new String(chars).intern();
    }

    /**
     * CoreRegistry must already hold a time service, because the configuration client is built
     * with it before setUp publishes the new services.
     */
    SiteStartupController(final SessionCallback callback, final MasterConnection appCommService) {
        this.site.setHandler(new ConfigurationHandler());
        
        this.callback = callback;
        
        final ConfigurationClient configurationClient = CoreAssets.createConfigurationClient(appCommService,
                (TimeService) CoreRegistry.getTimeService());
        this.commissioning = CoreAssets.createCommissioning(appCommService);

        CoreRegistry.setUp(commissioning, configurationClient);
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Steps run in a fixed order: resolve the view name for the current mode, unregister any old
     * asset model, create the factory, then copy the mode onto it.
     */
    public void initFactory() throws FactoryException {
        String view;
        final BTSApplication application = FactoryContext.getApplication();
        
        try {
            view = stateMessage(application.getMode());
        } catch (final MissingResourceException exception) {
            // A missing bundle key is rethrown as a FactoryException, so callers handle a single
            // exception type.
            throw new FactoryException(exception);
        }

        try {
            if (callback.getAssetModel() != null) {
                callback.getAssetModel().unregister();
            }
        } catch (final Exception e) {
            // An unregister failure is only logged, so factory creation still goes ahead.
            log.error(STRINGS[4], e);
        }
        try {
            btsFactory = BtsFactory.create(view);
        } catch (final FactoryException exception) {
            // Clears both this controller's reference and the session's, so no earlier factory
            // stays in use after a failed create.
            btsFactory = null;
            callback.setFactory(null);
            throw new FactoryException(exception);
        }
        
        btsFactory.setMode(FactoryContext.getApplication().getMode());
    }
    
    /**
     * Retrieve the message for the given mode.
     * 
     * @param hwState	The mode.
     * @return The message for the mode.
     * @throws MissingResourceException
     */
    private String stateMessage(final SiteMode hwState)
            throws MissingResourceException {
        String view;

        try {
            // Only INCOMPATIBLE selects the first key; every other mode, including a null one,
            // selects the second.
            if (hwState == SiteMode.INCOMPATIBLE) {
                view = messages.getString(STRINGS[5]);
            } else {
                view = messages.getString(STRINGS[6]);
            }
        } catch (final MissingResourceException missingResourceException) {
            throw missingResourceException;
        }

        return view;
    }

    BtsFactory getFactory() {
        return btsFactory;
    }

    public void buildModel() {
        log.debug(STRINGS[3]);
        // The model builder receives a StartupCallback. Per that class, execute continues the
        // startup and reportFailure handles a failed build.
        CoreRegistry.getModelBuilder().buildHWModel(StartupUtil.createProxyWithFlag(new StartupCallback(), true));
    }

    public SiteConfig getSite() {
        return site;
    }

    public void createHwModel() {
        final BTSHwModelService hwModel = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        // In incompatible mode only the incompatible model is built and no listener is added. With
        // StartupUtil.debug set, it falls through, registers the listener and also builds the
        // normal model.
        if (SiteMode.INCOMPATIBLE.equals(callback.getState().getMode())) {
        	hwModel.createIncompatibleHwModel(site);
        	if (!StartupUtil.debug) {
        		return;
        	}
        }
        ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).addAppCommListener(this);
        hwModel.createHwModel(site);
    }

    /**
     * Collects the cabinet's slot keys into one text and shows it in a dialog. Nothing is shown
     * when there is no site model, no cabinet or no slots. In debug mode only the first key is
     * taken.
     */
    private void showSiteInfo() {
        final BTSHwModelService BTS_HWMODEL_COMPONENT = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        final SiteModel siteModel = BTS_HWMODEL_COMPONENT.getSiteModel(SiteModel.class);
        if (siteModel != null) {
            final Cabinet cabinet = siteModel.getCabinet();
            if (cabinet != null) {
                final Map slots = cabinet.getSlots();
                // This check keeps deleteCharAt from running on a buffer to which no key was
                // appended.
                if (slots.size() > 0) {
                    final Iterator<?> itr = slots.keySet().iterator();
                    final StringBuffer stringBuff = new StringBuffer();
                    while(itr.hasNext()){
                        stringBuff.append(itr.next() + "");
                        if (StartupUtil.debug) {
                        	break;
                        }
                    }
                    stringBuff.deleteCharAt(stringBuff.length()-1);

                    Dialogs.showMessage(messages.getString(STRINGS[1]), messages.getString(STRINGS[0]),
                        MessageFormatter.formatI18nSingle(STRINGS[2], stringBuff.toString()), null);
                }
            }
        }        
    }

    /**
     * Message 50 returns a list of commissioning entries. Message 613 opens a navigation item in
     * the SemUI service and returns null, as does any other id.
     */
    @Override
    public Object processMessage(final AppCommMessage appCommMsg) {
        ArrayList POL = null;

        switch (appCommMsg.getId()) {
            case 50: {
                final List<CommissionEntry> activeAlarms = new ArrayList<CommissionEntry>();
                final BTSHwModelService BTS_HWMODEL_COMPONENT = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
                // The entry is added only when the site model, its cabinet and the cabinet's main
                // unit all exist; otherwise an empty list is returned, never null.
                if ( (BTS_HWMODEL_COMPONENT.getSiteModel(SiteModel.class)!=null)
                     && (BTS_HWMODEL_COMPONENT.getSiteModel(SiteModel.class).getCabinet()!=null)
                     && (BTS_HWMODEL_COMPONENT.getSiteModel(SiteModel.class).getCabinet().getMainUnit()!=null) ) {
                    // The traffic unit is read through the root unit of the AbstractSiteModel, not
                    // through the cabinet checked above.
                    HardwareUnit traffic = BTS_HWMODEL_COMPONENT.getSiteModel(AbstractSiteModel.class).getRootUnit().getUnits().getTrafficUnit();
                    // The name defaults to prefix plus suffix and is replaced by the unit's own
                    // label when it has one. The entry's third value is always "1".
                    String label = traffic.getNamePrefix()+traffic.getNameSuffix();
                    final String TRAFFIC_MODULE_ID = traffic.getId();
                    if (traffic.getLabel()!=null) label=traffic.getLabel();
                    activeAlarms.add(new CommissionEntry(TRAFFIC_MODULE_ID, label, Integer.toString(1)));
                }
                POL = (ArrayList) activeAlarms;
                break;
            }
            case 613: {
                ((SemUI) PoseidonRuntime.getInstance().getService(SemUI.class)).invokeNavigationItem(STRINGS[7]);
                break;
            }
        }
        return POL;
    }

    /**
     * Counterpart of the registration in createHwModel.
     */
    public void unregisterListener() {
        ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(this);
    }

    /**
     * Startup step handed to the hardware model build; continues the site startup or reports its failure.
     */
    public class StartupCallback implements StartupStep {

        /**
         * Separate constant table for the inner class, filled by its own decode, which shadows the
         * outer one.
         */
        private static final String[] STRINGS;

        static {
            STRINGS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                    decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
        }

        /**
         * Decodes an encoded string constant.
         */
        private static String decode(final String encoded) {
            // Same position-cycled XOR as the outer decode, but with a different set of five keys.
            final char[] chars = encoded.toCharArray();
            int index = 0;
            do {
                final int key;
                switch (index % 5) {
                    case 0:
                        key = 85;
                        break;
                    case 1:
                        key = 84;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 24;
                        break;
                    default:
                        key = 50;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            return new String(chars).intern();
        }

        /**
         * Continue the BTS startup process.
         */
        public void execute() {
            // Without a session callback there is nothing to continue, so the step does nothing.
            if (callback == null) {
                return;
            }
            // Startup continues only in local mode or when offline. The online, non-local case
            // only logs a debug message.
            if (callback.isLocalMode() || !callback.isOnline()) {
                site = CoreRegistry.getModelBuilder().getSite();
                try {
                    // A failed hardware model creation is logged, and startup still continues.
                    createHwModel();
                } catch (final Exception ex) {
                    log.error(STRINGS[14], ex);
                }

                // Given the branch condition, this runs only in local mode while online. It
                // creates and initializes the factory, hands it to the session and registers
                // InvalidRelations with the time service.
                if (site != null && callback.isOnline()) {
                    try {
                        initFactory();
                    } catch (final FactoryException e) {
                        log.error(STRINGS[4],e);
                    }
                    getFactory().initialize();
                    callback.setFactory(getFactory());
                    log.debug(STRINGS[6]);
                    CoreRegistry.getTimeService().register(new InvalidRelations());
                }
                String cabledTrxs = "";
                // The cabled-TRX text comes from a runtime property and stays empty while a
                // snapshot is being opened.
                final boolean isSnapshotOpening = CoreRegistry.getSession().isSnapshotOpening();
                if(!isSnapshotOpening)
                    cabledTrxs = (String) PoseidonRuntime.getInstance().getProperty(STRINGS[5]);
                try {
                    if (!SiteMode.INCOMPATIBLE.equals(callback.getState().getMode())) {
                        // The slot dialog is skipped for incompatible sites, matching the reduced
                        // model built in createHwModel.
                        showSiteInfo();
                    }

                    getFactory().getView().activate();
                    String siteAlias = site.getSiteAlias();
                    // One reserved alias value counts as no alias and is replaced by an empty
                    // string.
                    if (STRINGS[8].equals(siteAlias)) {
                        siteAlias = "";
                    }
                    // Online, the site name attribute is composed from the alias and the cabled
                    // TRXs. Offline, only the alias attribute is set. Debug mode also sets the
                    // alias while online.
                    if (callback.isOnline()) {
                    	FactoryContext.setAttribute(STRINGS[0], callback.composeSiteName(siteAlias, cabledTrxs));
                        log.info(STRINGS[15]);
                        if (StartupUtil.debug) { 
                        	FactoryContext.setAttribute(STRINGS[9], siteAlias);
                        }
                    } else {
                        FactoryContext.setAttribute(STRINGS[9], siteAlias);
                    }
                    finishSetup(isSnapshotOpening);
                 
                    if (!isSnapshotOpening && !callback.isLocalMode() && callback.isOnline()) {
                        callback.getStartupMonitor().complete();
                        return;
                    }
				} catch (final Exception ex) {
					// Any failure after the factory setup aborts startup and shows an error. Its
					// text is built from a system property, the path separator and a constant.
					log.error(STRINGS[12],ex);
					callback.abortStartup();
                    callback.showError(STRINGS[11], messages.getString(STRINGS[2]),
                    		MessageFormatter.formatI18nSingle(STRINGS[3],System.getProperty(STRINGS[13]) + File.separator + STRINGS[7]));
                }
                log.debug(STRINGS[1]);
            } else {
                log.debug(STRINGS[10]);
            }
            
        }
        
        /**
         * Finishes startup, advances the monitor to phase 4 unless a snapshot is being opened,
         * registers the asset model again, and then notifies listeners that the session has
         * started.
         */
        private void finishSetup(boolean isSnapshotOpening) {
        	callback.finishStartup();
        	
            if (!isSnapshotOpening) {
                callback.getStartupMonitor().setPhase(4);
            }
            callback.getAssetModel().register();
            callback.notifyStarted(); 
		}

        /**
         * Handle failed execution.
         */
		public final void reportFailure() {
			// Online, non-local sessions only log the failure. For an incompatible site, a failed
			// build still continues through execute and returns, unless debug mode is on.
			if (!callback.isOnline() || callback.isLocalMode()) {
				if (SiteMode.INCOMPATIBLE.equals(callback.getState().getMode())) {
					this.execute();
					if (!StartupUtil.debug) { 
						return;
					}
				}
				log.error(STRINGS[18]);
			} else {
				log.error(STRINGS[23]);
				return;
			}
			String msgText;

			// The second text line is only for the startup state. Its bundle key depends on
			// whether the session is online, which here means local mode.
			String msgText2 = messages.getString(STRINGS[20]);

			if (!callback.isOnline()) {
				msgText2 = messages.getString(STRINGS[17]);
			}
			final String msgTitle1 = messages.getString(STRINGS[25]);
			FactoryContext.setStatusMessage(messages.getString(STRINGS[19]));
			// Without a factory, a message dialog is shown, a SiteStartupState carrying the title
			// and text is stored, and the method returns; outside debug mode the view close below
			// is reached only when a factory exists.
			if (getFactory() == null) {
				Dialogs.showMessage(msgTitle1, msgTitle1,
						messages.getString(STRINGS[22]), null);
				final SiteStartupState siteStartup = new SiteStartupState(
						STRINGS[24], StartupUtil.formatMessage(msgTitle1, msgText2), "");
				callback.setStartupState(siteStartup);
				if (!StartupUtil.debug) { 
					return;
				}
			}

			// When a snapshot is being opened, the snapshot is discarded and a snapshot-specific
			// message is shown. Debug mode uses the general message instead.
			if (CoreRegistry.getSession().isSnapshotOpening()) {
				callback.discardSnapshot();
				msgText = messages.getString(STRINGS[16]);
				if (StartupUtil.debug) { 
					msgText  = messages.getString(STRINGS[21]);
				}
			} else {
				msgText = messages.getString(STRINGS[21]);
			}

			Dialogs.showMessage(msgTitle1, msgTitle1,
					msgText, null);
			// Closes the factory's view after the dialog is dismissed.
			getFactory().getView().close();
		}
    }
    
}
