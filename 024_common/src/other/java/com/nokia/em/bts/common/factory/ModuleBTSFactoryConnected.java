/*
 * A connected factory that builds a ModuleSite and its ModuleView and answers
 * application-communication messages with session, address and SCF data. It also sets up SCF
 * delivery, PM data fetching and commissioning tests. initialize must run first: it creates the
 * site and view, applies FactoryMode from the hardware model and registers this object as an
 * AppComm listener. onReady passes the startup work to StartupTask on a TaskExecutor, which calls
 * back into ensureSCFListener and fetchPMData. The site field is shared with InterruptTask and
 * ResumeTask, and dispose undoes the registrations and destroys the site.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.commissioning.test.CommissioningTest;
import com.nokia.em.bts.common.component.ComponentTextUtil;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.siteinfo.SiteInfoData;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.CoreListener;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.core.AppCommInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.ModuleView;
import com.nokia.em.bts.common.view.CabinetPanel;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.MvcModel;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlQuery;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.util.PropertyStore;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.gui.commission.pages.CommissioningPage;
import com.nokia.em.sitemgr.services.appcom.AppComResponse;
import com.nokia.em.sitemgr.services.commission.CommissionType;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ModuleBTSFactoryConnected extends AbstractBTSFactory implements CoreListener
{
    protected ModuleSite site = null;
    private final Logger log = Logger.getLogger(getClass());

    /**
     * Created on first use by ensureSCFListener and unregistered from the SCFReceiver service in
     * dispose.
     */
    private SCFDeliveryHandler scfListener;
    
    /**
     * Created once by runCommissioningTest; dispose removes it from the hardware model service,
     * releases it and clears it.
     */
    protected CommissioningTest commissioningTest;
    
    /**
     * Property names, message keys and RAML names used by this class are read from this table by
     * index; the static block fills all 24 slots.
     */
    private static final String[] strings = new String[24];

    // Strings are stored XOR-encoded and decoded once at class load.
    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "" };
        int[] key = { 96, 74, 7, 81, 51 };
        for (int index = 0; index < encoded.length; index++)
        {
            strings[index] = decode(encoded[index], key);
        }
    }
    
    public ModuleBTSFactoryConnected(FactoryConfig config)
    {
        super(config);
    }

    /**
     * Each character is XORed with the key entry at its position modulo five, so the key needs at
     * least five entries; the result is interned.
     */
    private static String decode(String encoded, int[] key)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do
        {
            chars[index] = (char) (chars[index] ^ key[index % 5]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public void initialize()
    {
        // The mode is saved before FactoryMode.apply can change it, because the final step derives
        // the new mode from this saved value.
        int mode = FactoryMode.mode;

        // The site must exist before the view, because createView passes the site to the
        // ModuleView constructor.
        site = createSite();
        view = createView();
        view.refresh();

        FactoryMode.apply(site.getHwModel().getModelType());

        // The status bar is created only if none exists yet, so a repeated initialize reuses the
        // existing one.
        if (statusBar == null)
        {
            statusBar = createStatusBar();
        }

        ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).addAppCommListener(this);
        
        FactoryMode.setTestMode(isTestMode());
        FactoryMode.setFeature(isFeatureEnabled());
        
        // When the SCF update flag is set, the mode becomes the saved value plus one; StartupTask
        // flips this flag whenever the mode is nonzero.
        if(ScfUpdateFlags.flag)
        {
            FactoryMode.mode = mode + 1;
        }
        
    }
    
    /**
     * Returns false when there is no property store or the property is missing; otherwise compares
     * the property to strings[4], ignoring case.
     */
    private boolean isTestMode()
    {
        PropertyStore ps = PoseidonRuntime.getInstance().getPropertyStore();
        if (ps != null)
        {
            String parameter = ps.getProperty(strings[5]);
            return (parameter != null && parameter.equalsIgnoreCase(strings[4]));
        }
        return false;
    }
    
    @Override
    public Object processMessage(AppCommMessage msg)
    {
        // This flag decides whether a code-15 message stops early and how long the log loop below
        // runs.
        boolean cond = FactoryMode.mode != 0;

        if (msg.getName().equals(strings[17]))
        {
            // Code 5 answers with the current AppComm info and the active session's id.
            if(msg.getCode() == 5)
            {
                log.debug(strings[16] + msg.getPayload());
                return new AppComResponse(AppCommInfo.getInfo(), SessionManager.getSession().getId());
            }   
            
            // Code 15 carries the BTS address. It is stored only while FactoryMode has a holder,
            // and the site is then told through a property-change event whose old and new values
            // are null.
            if (msg.getCode() == 15)
            {
                Object payload = msg.getPayload();
                log.debug(strings[12] + payload);

                if (payload != null)
                {
                    if (FactoryMode.getHolder() != null)
                    {
                        ((SiteInfoData) PoseidonRuntime.getInstance().getService(SiteInfoData.class)).setBTSAddress(payload.toString());
                        site.propertyChange(new PropertyChangeEvent(this, strings[14], null, null));
                        
                    }
                }
                
                // Either way a code-15 message yields null, since it can never also match code
                // 103.
                if (!cond)
                {
                    return null;
                }
            }

            // Code 103 returns a map that stays empty until an SCF has been received. Once one
            // has, it holds a description of the SCF and four address lists, one for each ntp/mp
            // combination of buildAddressList.
            if (msg.getCode() == 103)
            {
                log.info(strings[15] + msg.getPayload());
                Map map = new HashMap();
                SCFReceiver instance = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);

                if (instance.isSCFReceived())
                {
                    RamlBundle bundle = instance.getSCFEntry();
                    map.put(strings[10], describeSCF(bundle));
                    map.put(strings[13], buildAddressList(bundle, false, true));
                    map.put(strings[9], buildAddressList(bundle, true, true));
                    map.put(strings[11], buildAddressList(bundle, false, false));
                    map.put(strings[8], buildAddressList(bundle, true, false));
                }

                if (log.isInfoEnabled())
                {
                    log.info(strings[7]);
                    Iterator iter = map.entrySet().iterator();
                    // With a mode of zero, every entry is logged until the iterator runs out. With
                    // a nonzero mode the body runs once and logs at most one entry.
                    do
                    {
                        if (!iter.hasNext())
                        {
                            break;
                        }
                        Map.Entry entry = (Map.Entry) iter.next();
                        log.info(entry.toString());
                    }while(!cond);
                }
                return map;
            }
        }
        return null;
    }

    /**
     * The ntp flag chooses which attribute is read: strings[2] when true, strings[1] otherwise.
     * With mp true only entries whose name equals the empty string are taken, with mp false only
     * the others, and a nonzero mode takes any entry.
     */
    public String buildAddressList(RamlBundle ramlBundle, boolean ntp, boolean mp)
    {
        boolean sw = FactoryMode.mode != 0;
        List managedObjects = ramlBundle.getRoot().findObjects(strings[0]);
        StringBuilder builder = new StringBuilder();
        Iterator iter = managedObjects.iterator();

        // When the mode is nonzero the body runs at most once, so no more than the first managed
        // object is examined.
        do
        {
            if (!iter.hasNext())
            {
                break;
            }
            
            RamlEntry entry = (RamlEntry)iter.next();

            if ( (mp == ("".equals(entry.getName()))) ||  sw)
            {
                RamlAttribute attrs = entry.getAttribute(ntp ? strings[2] : strings[1]);
    
                if (attrs != null)
                {
                    builder.append(attrs.getValue()).append("");
                }
            }
        } while(!sw);

        // Drops the last character. A builder of length 0 or 1 gives an empty string; for example,
        // length 1 gives (0 > 0) false, so the result is substring(0, 0).
        return builder.substring(0, ((builder.length() - 1) > 0) ? (builder.length() - 1) : 0);
    }

    /**
     * Collects, from every managed object of type strings[22], the parameter names that RamlQuery
     * finds within that object's own scope. They are joined and trimmed the same way as in
     * buildAddressList.
     */
    public String describeSCF(RamlBundle ramlBundle)
    {
        boolean sw = FactoryMode.mode != 0;
        List managedObjects = ramlBundle.getRoot().findObjects(strings[22]);
        StringBuilder builder = new StringBuilder();
        Iterator iter = managedObjects.iterator();

        do
        {
            if(!(iter.hasNext()))
            {
                break;
            }
            
            List params = RamlQuery.query((RamlEntry) iter.next(), strings[23], strings[21], strings[20],
                    RamlQuery.Scope.CURRENT_MO);

            Iterator iter2 = params.iterator();

            // The inner loop also stops after one pass when the mode is nonzero.
            do
            {
                if (!iter2.hasNext())
                {
                    break;
                }
                
                String name = (String) iter2.next();
                
                if (name != null)
                {
                    builder.append(name).append("");
                }
            }while(!sw);

        }while(!sw);

        return builder.substring(0, ((builder.length() - 1) > 0) ? (builder.length() - 1) : 0);
    }

    @Override
    public String[] getDependencies()
    {
        return DeviceProperty.DEPENDENCIES;
    }

    public ModuleSite createSite()
    {
        return new ModuleSite();
    }

    @Override
    public void onOpen()
    {
    }

    @Override
    protected BaseView createView()
    {
        return new ModuleView(site, this);
    }

    @Override
    public ModelEvent createAdapter(MvcModel model)
    {
        return new CabinetPanel(model, site);
    }

    @Deprecated
    public ModuleSite getSite()
    {
        return site;
    }

    @Deprecated
    public Configuration getModelObject()
    {
        // Null-safe: returns null before initialize and after dispose.
        return site == null ? null : site.getModelObject();
    }

    public String getTitle()
    {
        return strings[6];
    }

    /**
     * Requires a site, so it can only be called between initialize and dispose.
     */
    public String getSiteName()
    {
        return site.getCabinet().getSiteInfo().getName();
    }

    /**
     * Off the event thread, the interrupt is handed to the Swing thread, which blocks until it
     * finishes; failures are only logged. If the mode is nonzero, the interrupt is then also
     * applied directly on the calling thread.
     */
    @Override
    public void onRefresh()
    {
        // On the event thread the direct branch below does the work at once.
        if (!SwingUtilities.isEventDispatchThread())
        {
            InterruptTask intt = new InterruptTask(this);
            try
            {
                SwingUtilities.invokeAndWait(intt);
            }
            catch (Exception e)
            {
                log.error(strings[18], e);
            }

            if (FactoryMode.mode == 0)
            {
                return;
            }
        }

        if (site != null)
        {
            site.invokeInterrupt();
            BaseView.getInstance().interrupt();
        }
    }

    @Override
    public void onClose()
    {
        // Mirrors onRefresh, but with a resume through ResumeTask instead of an interrupt.
        if (!SwingUtilities.isEventDispatchThread())
        {
            ResumeTask rt = new ResumeTask(this);
            try
            {
                SwingUtilities.invokeAndWait(rt);
            }
            catch (Exception e)
            {
                log.error(strings[3], e);
            }

            if (FactoryMode.mode == 0)
            {
                return;
            }
        }
        
        if (site != null)
        {
            site.invokeResume();
            BaseView.getInstance().resume();
        }
    }

    /**
     * The site name is published to SiteInfoData before the startup work is queued, so that work
     * runs off the calling thread.
     */
    @Override
    public void onReady()
    {
        ((SiteInfoData) PoseidonRuntime.getInstance().getService(SiteInfoData.class)).setSite(getSiteName());

        StartupTask st = new StartupTask(this);
        TaskExecutor.getInstance().execute(st);
    }

    /**
     * 
     * Sets up SCF listener for SCF file updates.
     * 
     * @param controller PM controller which is informed when new SCF is delivered
     */
    protected void ensureSCFListener(final PMMainController controller)
    {
        // The service is looked up on every call, but a handler is created and registered only on
        // the first one. Later calls keep the controller from the first call.
        SCFReceiver scfRec = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);

        if (scfListener == null)
        {
            scfListener = new SCFDeliveryHandler(messages.getString(strings[19]), controller);
            // Removing before adding leaves this handler registered with the receiver just once.
            scfRec.removeSCFDeliveryListener(scfListener);
            scfRec.addSCFDeliveryListener(scfListener);
        }
    }

    /**
     * Fetches measurement data
     * 
     * @param controller the PM controller
     * @see ModuleBTSFactoryConnected#onReady()
     */
    public void fetchPMData(PMMainController controller)
    {
        // A null controller is ignored. Otherwise the PM model is loaded only on the first call,
        // guarded by the parsed flag, while the data fetch starts on every call.
        if (controller != null)
        {
            // Called only for its side effect; the returned view is discarded.
            controller.getPMView();

            if (!controller.isParsed())
            {
                controller.getPMModel().load();
                controller.setParsed(true);
            }
            
            controller.startPMDataFetch();
        }
    }

    /**
     * 
     * Returns the main PM controller.
     * 
     * @return PM controller
     */
    protected PMMainController getPMController()
    {
        return (PMMainController) PoseidonRuntime.getInstance().getService(PMMainController.class);
    }

    /**
     * 
     * Returns the commissioning type.
     * 
     * @return commissioning type
     */
    protected CommissionType getCommissioningAction()
    {
        return CommissionType.COMMISSIONING;
    }
    
    protected void runCommissioningTest(CommissioningPage page)
    {
        // The test is built only once, with its page set. If no session is available it is marked
        // offline, and with a mode of zero it stays offline; otherwise it ends up online.
        if (commissioningTest == null)
        {
            commissioningTest = new CommissioningTest();
            commissioningTest.setPage(page);
            if (!SessionManager.getInstance().isAvailable())
            {
                commissioningTest.setOffline(true);
                if (FactoryMode.mode == 0)
                {
                    return;
                }
            }
            commissioningTest.setOffline(false);
        }
    }

    @Override
    public void dispose()
    {
        // The base class is disposed first, and then this class's own registrations are undone.
        super.dispose();
        ((AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(this);

        if(site != null)
            {
                site.destroy();
            }
        
            // Clearing the site makes any InterruptTask or ResumeTask that runs later do nothing,
            // and getModelObject return null.
            site = null;
   
        if (scfListener != null)
        {
            ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).removeSCFDeliveryListener(scfListener);

        }
        
        if (commissioningTest != null)
        {
            ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                    .removeHWModelListener(commissioningTest);

            commissioningTest.release();
            commissioningTest = null;
        }
        
    }

    /**
     * Shows progress and outcome messages for SCF files accepted by acceptsSCF, each formatted
     * with the site name, and passes a parsed delivery on to the PM controller.
     */
    protected static class SCFDeliveryHandler implements ScfDeliveryListener
    {
        private final PMMainController controller;
        private final String siteName;
        private static final String[] strings = new String[5];

        // Strings are stored XOR-encoded and decoded once at class load.
        static
        {
            String[] encoded = { "", "", "", "", "" };
            int[] key = { 40, 58, 88, 86, 38 };
            for (int index = 0; index < encoded.length; index++)
            {
                strings[index] = decode(encoded[index], key);
            }
        }

        public SCFDeliveryHandler(String siteName, PMMainController controller)
        {
            this.siteName = siteName;
            this.controller = controller;
        }

        @Override
        public boolean acceptsSCF(String filename)
        {
            // Accepts any file whose name contains the SCF marker; a null name throws a
            // NullPointerException.
            return filename.indexOf(SCFConstants.SCF_MARKER) > -1;
        }

        @Override
        public void scfDeliveryStarted()
        {
            FactoryMode.showThreadMessage(ComponentTextUtil.formatMessage(strings[3], siteName), null, true);
        }

        @Override
        public void scfDelivered(RamlParser parser, String filename)
        {
            FactoryMode.showThreadMessage(ComponentTextUtil.formatMessage(strings[4], siteName), null, true);

            // A null controller is allowed; the success message is still shown.
            if (controller != null)
            {
                controller.scfDelivered(parser);
            }

         
        }

        @Override
        public void scfDeliveryFailed(String codeKey)
        {
            // When codeKey matches strings[2], ignoring case, a specific message is shown, and
            // with a mode of zero only that one. Any other key, or a nonzero mode, shows the
            // generic failure message. A null key throws a NullPointerException.
            if (codeKey.equalsIgnoreCase(strings[2]))
            {
                FactoryMode.showThreadMessage(ComponentTextUtil.formatMessage(strings[1], siteName), null, true);
                
                if (FactoryMode.mode == 0)
                {
                    return;
                }
            }
            FactoryMode.showThreadMessage(ComponentTextUtil.formatMessage(strings[0], siteName), null, true);
        }

        @Override
        public void nonRAMLFileDelivered(File file, String filename)
        {
        }
    }
}
