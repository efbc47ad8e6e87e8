/*
 * Connects a module site to the surrounding application: it builds the module site and its view,
 * listens for application-communication messages, and answers queries with values read from a
 * received SCF document. initialize must run first because it creates the module site that the
 * view, component, title and site-name methods read. release removes the message and SCF listeners
 * and drops the module site and the commissioning test. Interrupt and resume are always carried
 * out on the Swing event dispatch thread. Keys, property names and log texts come from a static
 * array filled once at class load, and the nested listener reports SCF delivery progress and hands
 * delivered files to a PM controller.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.commissioning.test.EacHwModelTest;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.siteinfo.SiteInfoData;
import com.nokia.em.bts.common.core.AppCommHandler;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.core.Messages;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.software.SoftwareManager;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.view.ModuleSiteComponent;
import com.nokia.em.bts.common.view.ModuleSiteView;
import com.nokia.em.bts.common.view.SiteView;
import com.nokia.em.bts.coreasset.configuration.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcComponent;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlUtil;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.ConnectionMode;
import com.nokia.em.poseidon.util.Environment;
import com.nokia.em.poseidon.util.concurrency.ThreadPool;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;
import com.nokia.em.sitemgr.gui.commission.pages.CommissioningPage;
import com.nokia.em.sitemgr.services.appcom.CompatibilityResponse;
import com.nokia.em.sitemgr.services.commission.CommissioningType;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Acts both as the factory for the module site, its view and its MVC component and as the handler
 * that answers application-communication messages. Most methods read the moduleSite field, so they
 * depend on initialize having run and on release not having run yet.
 */
public class ModuleBTSFactoryConnected extends Factory implements AppCommHandler
{
    // The static instance of module site
    protected ModuleSite moduleSite;

    // Logger
    private final Logger log = Logger.getLogger(this.getClass());

    private static final String EXTRA_TEXT;
    private static final String SPARE_TEXT;

    /**
     * Created lazily by registerScfListener and unregistered from the SCF receiver in release.
     */
    private SiteScfListener scfListener;

    /**
     * Created by the first startCommissioning call and reused by later calls; release disposes it
     * and sets it back to null.
     */
    protected EacHwModelTest commissioningTest;

    // Texts decoded once at class load
    private static final String[] TEXTS;

    /**
     * Runs once when the class loads, so every method reads texts that are already decoded. TEXTS
     * has 36 entries, and the methods below refer to them only by fixed index, so adding, removing
     * or reordering entries changes which text each method uses.
     */
    static
    {
        SPARE_TEXT = decode("");
        EXTRA_TEXT = decode("");
        TEXTS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Decodes a stored text by a position dependent xor.
     */
    private static String decode(String encoded)
    {
        // Works on a copy of the characters, so the argument string is left unchanged.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            // The mask repeats every five characters. For example, the character at position 7 has
            // 7 % 5 = 2 and takes the mask of case 2, and position 10 wraps back to case 0.
            switch (index % 5)
            {
                case 0:
                    mask = 30;
                    break;
                case 1:
                    mask = 117;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 48;
                    break;
                default:
                    mask = 31;
                    break;
            }
            // XOR with the same mask reverses itself, so applying the mask twice gives back the
            // original character.
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Returns the pooled instance, so equal decoded texts share a single String object.
        return new String(chars).intern();
    }

    /**
     * Constructor
     */
    public ModuleBTSFactoryConnected()
    {
        super();
        // Until initialize runs, the methods that read moduleSite see null; getSiteName and
        // getSiteModel handle this case, while the other methods do not.
        this.moduleSite = null;
    }

    /**
     * Factory initialization
     */
    @Override
    public void initialize()
    {
        // The module site must exist before createView, because the view is built around the
        // current moduleSite value. It must also exist before the hardware version is read from
        // its hardware model.
        this.moduleSite = createModuleSite();
        view            = createView();

        view.setup();

        FactoryConfig.setHwVersion(this.moduleSite.getHwModel().getVersion());

        // A handler that already exists is kept, so calling this method again does not replace it.
        if (commHandler == null)
        {
            commHandler = createCommHandler();
        }

        AppCommProxy appcomm = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        // After this registration, processMessage receives application-communication messages
        // until release removes the listener.
        appcomm.addAppCommListener(this);

        // Both settings are written once here; reinitialize does not update them.
        FactoryConfig.setEmbedded(this.isCompatibleEnvironment());
        FactoryConfig.setLaunchMode(getLaunchMode());
    }
 
    /**
     * Recreates the view and registers the message listener again.
     */
    public void reinitialize()
    {
        // Rebuilds only the view around the module site that already exists. Unlike initialize, it
        // does not create a new module site or change the FactoryConfig settings.
        view = createView();

        view.setup();

        if (commHandler == null)
        {
            commHandler = createCommHandler();
        }

        AppCommProxy appcomm = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        appcomm.addAppCommListener(this);
    }

    /**
     * Checks the launch type property of the runtime environment.
     * @return true if the launch type property matches
     */
    private boolean isCompatibleEnvironment()
    {
        // Stays false when the runtime has no environment, when the property is missing, or when
        // the value does not match ignoring case.
        boolean isEmbedded = false;
        Environment environment = PoseidonRuntime.getInstance().getEnvironment();
        if (environment != null)
        {
            String launchType = environment.getProperty(TEXTS[2]);

            if ((launchType != null) && launchType.equalsIgnoreCase(TEXTS[1]))
            {
                isEmbedded = true;
            }
        }
        return isEmbedded;
    }

    /**
     * @see com.nokia.em.bts.common.core.AppCommHandler#processMessage(com.nokia.em.poseidon.services.appcomm.AppCommMessage)
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object processMessage(AppCommMessage message)
    {
        // Only messages from one source are handled. Message types 5, 15, 103 and 104 get special
        // treatment; every other source or type gets null.
        if (message.getSource().equals(TEXTS[12]))
        {
            // Type 5 answers with the application id and the version of the active core asset.
            if (message.getType() == 5)
            {
                log.debug(TEXTS[25] + message.getContent());
                return new CompatibilityResponse(Messages.getApplicationId(), CoreAssetRegistry.getActive().getVersion());
            }
            else if (message.getType() == 15)
            {
                Object selectedSite = message.getContent();
                log.debug(TEXTS[22] + selectedSite);

                // The address is updated only when the message has content and a site is
                // configured; otherwise nothing changes and null is returned.
                if ((selectedSite != null) && (FactoryConfig.getSite() != null))
                {

                    SiteInfoData info = (SiteInfoData) PoseidonRuntime.getInstance().getService(SiteInfoData.class);
                    info.setBTSAddress(selectedSite.toString());

                    // Notify the module site of the new address
                    moduleSite.propertyChange(new PropertyChangeEvent(this, TEXTS[14], null, null));
                }
                return null;
            }
            else if (message.getType() == 103)
            {
                log.info(TEXTS[18] + message.getContent());
                // When no SCF has been received, the map is returned empty. Otherwise it holds
                // five entries: the site names, then the four combinations of description versus
                // plain property and remote versus local unit.
                Map rows = new HashMap();
                SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
                if (scfReceiver.isSCFReceived())
                {
                    RamlContext scfEntry = scfReceiver.getSCFEntry();
                    String[] macNames = {TEXTS[13], TEXTS[23], TEXTS[19], TEXTS[24], TEXTS[21]};
                    rows.put(macNames[0], collectSiteNames(scfEntry));
                    rows.put(macNames[1], collectEntries(scfEntry, false, true));
                    rows.put(macNames[2], collectEntries(scfEntry, true, true));
                    rows.put(macNames[3], collectEntries(scfEntry, false, false));
                    rows.put(macNames[4], collectEntries(scfEntry, true, false));
                }

                // The check avoids walking the map when info logging is off.
                if (log.isInfoEnabled())
                {
                    log.info(TEXTS[15]);
                    Iterator scfRowIter = rows.entrySet().iterator();
                    while (scfRowIter.hasNext())
                    {
                        Map.Entry entry = (Map.Entry) scfRowIter.next();
                        log.info(entry.toString());
                    }
                }
                return rows;
            }
            else if (message.getType() == 104)
            {
                log.info(TEXTS[17] + message.getContent());
                // Like type 103, this returns an empty map when no SCF has been received.
                // Otherwise each of the two values may be null if nothing was found.
                Map messages = new HashMap();
                SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
                if (scfReceiver.isSCFReceived())
                {
                    RamlContext scfEntry = scfReceiver.getSCFEntry();
                    String[] macNames = {TEXTS[16], TEXTS[20]};
                    messages.put(macNames[0], getFirstEntryValue(scfEntry));
                    messages.put(macNames[1], getSecondEntryValue(scfEntry));
                }
                return messages;
            }
        }
        return null;
    }

    /**
     * Joins the matching property values of the found objects into one string.
     * The last character is cut off.
     */
    public String collectEntries(RamlContext document, boolean addDesc, boolean isRemoteUnit)
    {
        // Walks every child of the root that matches the key at TEXTS[5] and appends one property
        // value from each child that passes the unit filter.
        List mo2List = document.getRoot().findChildren(TEXTS[5]);
        StringBuilder desc = new StringBuilder();
        for (Iterator iter = mo2List.iterator(); iter.hasNext();)
        {
            RamlDocument mobj = (RamlDocument) iter.next();
            // Keeps a child only when isRemoteUnit equals the result of comparing its unit id with
            // the empty literal. With true, it keeps children whose id equals that literal; with
            // false, it keeps all the others.
            if (isRemoteUnit == "".equals(mobj.getUnitId()))
            {
                // addDesc chooses which of the two property names is read. Children without that
                // property add nothing.
                Property prop = mobj.getProperty(addDesc ? TEXTS[7] : TEXTS[6]);
                if (prop != null)
                {
                    desc.append(prop.getValue()).append("");
                }
            }
        }
        // Removes the final character of the joined text. With 5 characters the result is the
        // first 4; with 1 or 0 characters the result is empty.
        int cutPoint = desc.length() - 1 > 0 ? desc.length() - 1 : 0;
        return desc.substring(0, cutPoint);
    }

    /** 
     * Collects the values found under each matching object and joins them into one string.
     * The last character is cut off.
     */
    public String collectSiteNames(RamlContext document)
    {
        // For each matching child, only values held in that child itself are collected, because
        // the search scope is CURRENT_MO. Null values are skipped.
        List mo2List = document.getRoot().findChildren(TEXTS[9]);
        StringBuilder desc = new StringBuilder();
        for (Iterator iter = mo2List.iterator(); iter.hasNext();)
        {
            RamlDocument mobj = (RamlDocument) iter.next();
            List siteNames = RamlUtil.findValues(mobj, 
                                         TEXTS[10], 
                                         TEXTS[11], 
                                         TEXTS[8], 
                                         RamlUtil.SearchScope.CURRENT_MO);
            for (Iterator iter1 = siteNames.iterator(); iter1.hasNext();)
            {
                String name = (String) iter1.next();
                if (name != null)
                {
                    desc.append(name).append("");
                }
            }
        }
        // Trimmed the same way as in collectEntries: one character is removed, and very short
        // results become empty.
        int cutPoint = desc.length() - 1 > 0 ? desc.length() - 1 : 0;
        return desc.substring(0, cutPoint);
    }
    
    /**
     * Returns the first value found under the first matching object.
     * @return the value, or null if none is found
     */
    public String getFirstEntryValue(RamlContext document)
    {
        // Only the first matching child is searched, and only its first value is returned.
        List index4 = document.getRoot().findChildren(TEXTS[35]);

        if (!index4.isEmpty())
        {
            // The value is cast to String, so this assumes findValues returns strings.
            List index5list = RamlUtil.findValues((RamlDocument) index4.get(0),
                                        TEXTS[34], 
                                        TEXTS[33], 
                                        TEXTS[32], 
                                        RamlUtil.SearchScope.CURRENT_MO);

            if (!index5list.isEmpty())
            {
                return (String) index5list.get(0);
            }
        }
        return null;
    }

    /**
     * Returns the first value found under the first matching object.
     * @return the value, or null if none is found
     */
    public String getSecondEntryValue(RamlContext document)
    {
        // Same lookup as getFirstEntryValue, but with different keys. It returns null when no
        // child matches or the first child holds no value.
        List secondContainerList = document.getRoot().findChildren(TEXTS[27]);

        if (!secondContainerList.isEmpty())
        {
            List secondContainerNameList = 
                RamlUtil.findValues((RamlDocument) secondContainerList.get(0), TEXTS[29], TEXTS[28], TEXTS[30], RamlUtil.SearchScope.CURRENT_MO);
            if (!secondContainerNameList.isEmpty())
            {
                return (String) secondContainerNameList.get(0);
            }
        }
        return null;
    }

    /**
     * Return required modules
     * 
     * @see com.nokia.em.bts.common.factory.Factory#getRequiredModules()
     */
    @Override
    public String[] getRequiredModules()
    {
        // Returns the shared constant array itself, so any change a caller makes to it is seen by
        // every other user.
        return HwModelConstants.REQUIRED_MODULES;
    }

    /**
     * @return a new module site
     */
    public ModuleSite createModuleSite()
    {
        // Subclasses can override this to supply their own module site; initialize calls it before
        // the view is created.
        return new ModuleSite();
    }

    /**
     * Does nothing
     * 
     * @see com.nokia.em.bts.common.factory.Factory#onDetach()
     */
    @Override
    public void onDetach()
    {
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.factory.Factory#createView()
     */
    @Override
    protected SiteView createView()
    {
        // Uses the moduleSite value at the moment of the call, so calling it before initialize
        // gives a view with a null site.
        return new ModuleSiteView(moduleSite, this);
    }

    /**
     * @param context MVC context
     * @return a component for the module site
     */
    @Override
    public MvcComponent createComponent(MvcContext context)
    {
        // The component shares the same moduleSite instance as the view.
        return new ModuleSiteComponent(context, moduleSite);
    }

    /**
     * This methos should not be used any more.
     * 
     * @return moduleSite
     */
    @Deprecated
    public ModuleSite getModuleSite()
    {
        return moduleSite;
    }

    /**
     * Return site model
     * 
     * @return site model
     */
    @Deprecated
    public SiteModel getSiteModel()
    {
        // Returns null both before initialize and after release.
        if (moduleSite == null)
        {
            return null;
        }

        return moduleSite.getModelObject();
    }

    /**
     * Returns the title
     */
    public String getTitle()
    {
        return TEXTS[26];
    }

    /**
     * Returns the sitename
     * 
     * @return the sitename
     */
    public String getSiteName()
    {
        if (moduleSite == null)
        {
            // Gives an empty name instead of null when there is no module site, so
            // loadSiteInBackground always stores a string.
            return "";
        }

        return moduleSite.getCabinet().getSiteInfo().getName();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.factory.Factory#interruptModule()
     */
    @Override
    public void interruptModule()
    {
        // When called off the event dispatch thread, the method hands itself to that thread and
        // blocks until it finishes. The actual interrupt therefore always runs on the event
        // dispatch thread.
        if (!SwingUtilities.isEventDispatchThread())
        {
            Runnable interruptModuleRunnable = new Runnable()
            {
                /* (non-Javadoc)
                 * @see java.lang.Runnable#run()
                 */
                public void run()
                {
                    interruptModule();
                }
            };
            try
            {
                SwingUtilities.invokeAndWait(interruptModuleRunnable);
            }
            catch (Exception ex)
            {
                // Interruption of the waiting thread and exceptions thrown by the task are only
                // logged, and the caller then returns normally.
                log.error(TEXTS[0], ex);
            }
            return;
        }

        // With no module site, for example after release, nothing is interrupted.
        if (moduleSite != null)
        {
            moduleSite.invokeInterrupt();
            SiteView.getInstance().interrupt();
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.factory.Factory#resumeModule()
     */
    @Override
    public void resumeModule()
    {
        // Follows the same pattern as interruptModule: the work is moved onto the event dispatch
        // thread and the caller waits for it to finish.
        if (!SwingUtilities.isEventDispatchThread())
        {
            Runnable resumeModuleRunnable = new Runnable()
            {
                /* (non-Javadoc)
                 * @see java.lang.Runnable#run()
                 */
                public void run()
                {
                    resumeModule();
                }
            };

            try
            {
                SwingUtilities.invokeAndWait(resumeModuleRunnable);
            }
            catch (Exception ex)
            {
                log.error(TEXTS[3], ex);
            }
            return;
        }

        // The module site is resumed before the shared site view, in the same order that
        // interruptModule uses.
        if (moduleSite != null)
        {
            moduleSite.invokeResume();
            SiteView.getInstance().resume();
        }
    }

    /**
     * Resets when the connection is in incompatible state and no software upgrade is running.
     */
    public void checkIncompatibleState()
    {
        // A reset happens only when both conditions hold, so an incompatible connection is left
        // alone while a software upgrade is running.
        if (FactoryConfig.getStateService().getMode() == ConnectionMode.INCOMPATIBLE && !SoftwareManager.getInstance().isUpgradeRunning())
        {
            // get logger
            Logger logger = Logger.getLogger(this.getClass());
            logger.debug(TEXTS[4]);
            // incompatible state detected, reset
            reset();
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.factory.Factory#loadSiteInBackground()
     */
    @Override
    public void loadSiteInBackground()
    {
        ((SiteInfoData) PoseidonRuntime.getInstance().getService(SiteInfoData.class)).setSite(getSiteName());
        // The site name is stored on the calling thread first; the load itself runs on the shared
        // thread pool, and this method returns without waiting for it.
        LoadSiteRunnable loadRunnable = new LoadSiteRunnable(this);
        ThreadPool.getInstance().execute(loadRunnable);
    }

    /**
     * Starts the software file transfer.
     */
    public void startSoftwareTransfer()
    {
        SWFileReceiver swReceiver = (SWFileReceiver) PoseidonRuntime.getInstance().getService(SWFileReceiver.class);
        // The transfer is started through the SWFileReceiver service that the runtime returns.
        swReceiver.startSWFileTransfer();
    }

    /**
     * Registers the SCF delivery listener once.
     */
    protected void registerScfListener(PMMainController controller)
    {
        SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        // The null check means the listener is created and registered only once; later calls keep
        // the first site name and controller, even if a different controller is passed.
        if (scfListener == null)
        {
            // The site name shown in the listener's messages comes from the resources at the time
            // the listener is created.
            scfListener = new SiteScfListener(resources.getString(TEXTS[31]), controller);
            scfReceiver.removeSCFDeliveryListener(scfListener);
            scfReceiver.addSCFDeliveryListener(scfListener);
        }
    }

    /**
     * Prepares the PM model and starts the PM data fetch.
     */
    public void startPmFetch(PMMainController controller)
    {
        // Initialize PM model and controllers
        if (controller != null)
        {
            // The PM view is requested only when the application is not headless; the value
            // returned is not used.
            if (!FactoryConfig.isHeadless())
            {
                controller.getPMView();
            }

            // The parse happens once per controller. The flag is set only after parse returns, so
            // if parsing throws, the next call tries again.
            if (!controller.isParsed())
            {
                controller.getPMModel().parse();
                controller.setParsed(true);
            }
            // Unlike the parse, the data fetch is started on every call with a non-null
            // controller.
            controller.startPMDataFetch();
        }
    }

    /**
     * Get PM controller
     * 
     * @return The PMMainController
     */
    protected PMMainController getPMController()
    {
        return (PMMainController) PoseidonRuntime.getInstance().getService(PMMainController.class);
    }

    /**
     * Get commissioning service type.
     * 
     * @return Commissioning service type.
     */
    protected CommissioningType getCommissioningService()
    {
        // Always gives the plain commissioning type here; subclasses can override it.
        return CommissioningType.COMMISSIONING;
    }

    /**
     * Creates the commissioning test once.
     */
    protected void startCommissioning(CommissioningPage commissioningModule)
    {
        // Only the first call has any effect. Later calls keep the existing test and its
        // commissioning page until release clears it.
        if (commissioningTest == null)
        {
            commissioningTest = new EacHwModelTest();
            // Set the module we are currently commissioning
            commissioningTest.setCommissioningPage(commissioningModule);
            
            // Passes true to onSitesUpdated unless a snapshot is being opened, in which case it
            // passes false.
            if (!CoreAssetRegistry.getInstance().isSnapshotOpening())
            {
                commissioningTest.onSitesUpdated(true);
            }
            else
            {
                commissioningTest.onSitesUpdated(false);
            }
        }
    }

    /**
     * @see com.nokia.em.bts.common.factory.Factory#release()
     */
    @Override
    public void release()
    {
        // The superclass releases its own resources first. After that, the message listener is
        // removed so that processMessage is no longer called with a null moduleSite.
        super.release();

        AppCommProxy appcomm = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        appcomm.removeAppCommListener(this);

        // Destroy moduleSite
        if (moduleSite != null)
        {
            moduleSite.destroy();
        }
        moduleSite = null;

        // Remove scf listener if exists
        if (scfListener != null)
        {
            SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
            scfReceiver.removeSCFDeliveryListener(scfListener);
        }

        // Remove commissioning test.
        if (commissioningTest != null)
        {
            // The test is detached from the hardware model service before it is disposed. Setting
            // it to null lets a later startCommissioning create a fresh test.
            BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            hwModelService.removeHWModelListener(commissioningTest);
            commissioningTest.dispose();
            commissioningTest = null;
        }
    }

    /**
     * Listens when new SCF file is received.  
     */
    protected static class SiteScfListener implements 
                                    com.nokia.em.bts.common.scf.ScfDeliveryListener
    {
        /**
         * Name placed into each message that the listener shows.
         */
        private final String siteName;
        /**
         * May be null; in that case delivered files are reported but not forwarded.
         */
        private final PMMainController controller;

        // Message texts decoded once at class load
        private static final String[] MESSAGE_TEXTS;

        /**
         * Decodes the five message texts once, when the nested class loads. They are later used by
         * fixed index: 4 for start, 3 for completion, and 1 or 0 for failure, with 2 selecting
         * between the two failure texts.
         */
        static
        {
            MESSAGE_TEXTS = new String[] {
                decodeMessage(""), decodeMessage(""), decodeMessage(""), decodeMessage(""), decodeMessage("")
            };
        }

        /**
         * Decodes a stored message text by a position dependent xor.
         */
        private static String decodeMessage(String encoded)
        {
            // Uses the same five-position cycle as decode in the outer class, but with a different
            // set of masks.
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < chars.length; index++)
            {
                int mask;
                switch (index % 5)
                {
                    case 0:
                        mask = 24;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 22;
                        break;
                    case 3:
                        mask = 122;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[index] = (char) (chars[index] ^ mask);
            }
            return new String(chars).intern();
        }

        /**
         * Constructor
         * 
         * @param siteName Name used in the messages.
         * @param controller PMMainController
         */
        public SiteScfListener(String siteName, PMMainController controller)
        {
            this.siteName = siteName;
            this.controller = controller;
        }

        /**
         * Accepts scf file
         * 
         * @see com.nokia.em.bts.common.scf.ScfDeliveryListener#acceptsSCF(java.lang.String)
         */
        @Override
        public boolean acceptsSCF(String scfFileName)
        {
            // Accepts any file name that contains SCF_NAME_PART anywhere in it.
            return (scfFileName.indexOf(SCFConstants.SCF_NAME_PART) > -1);
        }

        /**
         * Shows the delivery start message
         * 
         * @see com.nokia.em.bts.common.scf.ScfDeliveryListener#scfDeliveryStarted()
         */
        @Override
        public void scfDeliveryStarted()
        {
            FactoryConfig.showInfo(ComponentUtil.formatWithText(MESSAGE_TEXTS[4], siteName), null, 
                            true);
        }

        /**
         * Does nothing
         * 
         * @see com.nokia.em.bts.common.scf.ScfDeliveryListener#nonRAMLFileDelivered(java.io.File, java.lang.String)
         */
        @Override
        public void nonRAMLFileDelivered(File deliveredFile, String useCaseName)
        {
        }

        /**
         * Shows the completion message and passes the delivery to the controller
         * 
         * @see com.nokia.em.bts.common.scf.ScfDeliveryListener#scfDelivered(com.nokia.em.poseidon.frameworks.raml.RamlDelivery, java.lang.String)
         */
        @Override
        public void scfDelivered(RamlDelivery scfDelivery, String useCaseName)
        {
            FactoryConfig.showInfo(ComponentUtil.formatWithText(MESSAGE_TEXTS[3], siteName),
                            null,
                            true);

            if (this.controller != null)
            {
                this.controller.scfDelivered(scfDelivery);
            }
        }

        /**
         * Shows the failure message
         * 
         * @see com.nokia.em.bts.common.scf.ScfDeliveryListener#scfDeliveryFailed(java.lang.String)
         */
        @Override
        public void scfDeliveryFailed(String useCaseName)
        {
            String errMsg = MESSAGE_TEXTS[1];
            // The failure text at index 1 is the default; index 0 is used instead when the use
            // case name equals the text at index 2, ignoring case.
            if (useCaseName.equalsIgnoreCase(MESSAGE_TEXTS[2]))
            {
                errMsg = MESSAGE_TEXTS[0];
            }
            FactoryConfig.showInfo(ComponentUtil.formatWithText(errMsg, siteName),
                            null, true);
        }
    }

}
