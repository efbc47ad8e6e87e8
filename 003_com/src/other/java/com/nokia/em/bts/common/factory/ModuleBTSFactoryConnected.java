/*
 * Connects a module-type base station site to the desktop client and answers application messages
 * about it. connect builds the ModuleSite first, then a view bound to that site, publishes
 * hardware-model data and connection settings to ComponentFactory, and registers this object so
 * processMessage receives AppComm traffic. processMessage reads site configuration data from the
 * SCFReceiver service and returns joined attribute values as string maps. Interrupt and resume
 * requests run on the Swing event thread. updateSiteInfo starts file transfers in the background.
 * release undoes the registrations and disposes the site and commissioning test, all of which
 * share the site field.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.commissioning.test.CommissioningTest;
import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.siteinfo.SiteInfoData;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.DateUtils;
import com.nokia.em.bts.common.core.HwModelHandler;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.scf.ScfFileListener;
import com.nokia.em.bts.common.software.SoftwareService;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.view.BtsView;
import com.nokia.em.bts.common.view.ModuleSiteMvcView;
import com.nokia.em.bts.common.view.ModuleSiteView;
import com.nokia.em.bts.coreasset.configuration.ConfigModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcContext;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlQuery;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.ServiceState;
import com.nokia.em.poseidon.util.Environment;
import com.nokia.em.poseidon.util.concurrency.ThreadPool;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.gui.commission.pages.CommissioningMainPage;
import com.nokia.em.sitemgr.services.appcom.AppCommResponse;
import com.nokia.em.sitemgr.services.commission.CommissionMode;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Keeps the site, the SCF listener and the commissioning test as instance state; the view and
 * appController come from BtsFactory. Text keys and attribute names are read from the static
 * strings table by index.
 */
public class ModuleBTSFactoryConnected extends BtsFactory implements HwModelHandler
{
    /**
     * Null until connect runs and again after release; the view, MVC controller and the site id
     * lookup all read this field.
     */
    protected ModuleSite site = null;
    private final Logger logger = Logger.getLogger(getClass());
    /**
     * Created by the first registerScfListener call and reused afterwards, so the receiver holds
     * at most the one instance this class made.
     */
    private ScfDeliveryListener scfListener;
    /**
     * Created by the first startCommissioningTest call; release disposes it and clears it so a
     * later call builds a fresh one.
     */
    protected CommissioningTest commissioningTest;

    @Override
    public void connect()
    {
        // The site must exist before createView, because ModuleSiteView is built from the current
        // site field.
        site = createSite();

        view = createView();
        view.initialize();

        // Publishes the new site's hardware model data to ComponentFactory right after the site is
        // built, so later component lookups see this connection's model.
        ComponentFactory.setHwModelData(site.getHwModel().getModelData());

        // An existing controller survives reconnects; only the first connection builds one.
        if (appController == null)
        {
            appController = createAppController();
        }

        // Registering with the proxy is what routes incoming application messages to
        // processMessage; release removes this registration.
        AppCommProxy appCommProxy = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        appCommProxy.addAppCommListener(this);

        // Both values are read from the runtime here and stored in ComponentFactory for other
        // components to query.
        ComponentFactory.setPoseidonFlag(isPoseidonFlagSet());
        ComponentFactory.setConnectionMode(getConnectionMode());
    }

    /**
     * Rebuilds only the view and listener registration around the current site, without creating a
     * site or republishing hardware data, so connect must have set the site already.
     */
    public void refreshConnection()
    {
        view = createView();
        view.initialize();

        if (appController == null)
        {
            appController = createAppController();
        }

        AppCommProxy appCommProxy = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        appCommProxy.addAppCommListener(this);
    }

    private boolean isPoseidonFlagSet()
    {
        // A missing environment or a missing property both give false, so the flag is only set by
        // an explicit matching value.
        Environment environment = PoseidonRuntime.getInstance().getEnvironment();
        if (environment != null)
        {
            String isPoseidonSystem = environment.getProperty(strings[21]);
            // The property is compared case-insensitively with one table entry; a null value
            // short-circuits to false.
            return isPoseidonSystem != null && isPoseidonSystem.equalsIgnoreCase(strings[22]);
        }

        return false;
    }

    /**
     * Answers application messages of the expected type; returns null for all others.
     */
    @Override
    public Object processMessage(AppCommMessage msg)
    {
        Object obj = null;

        // Messages of any other type fall through to the final null return, as do codes of this
        // type other than 5, 15, 103 and 104.
        if (msg.getType().equals(strings[9]))
        {
            if (msg.getCode() == 5)
            {
                logger.debug(strings[2] + msg.getData());
                // Code 5 is answered with the current calendar and the site session identifier,
                // giving the sender a timestamped reply from this session.
                obj = new AppCommResponse(DateUtils.currentCalendar(), AppSession.getSiteSession().getIdentifier());
                return obj;
            }

            if (msg.getCode() == 15)
            {
                // Code 15 carries the base station address as its payload; it is stored only when
                // the payload is non-null and a site is active, otherwise the message is ignored.
                obj = msg.getData();

                logger.debug(strings[13] + obj);

                if (obj != null)
                {
                    if (ComponentFactory.getActiveSite() != null)
                    {
                        SiteInfoData siteInfoData = (SiteInfoData) PoseidonRuntime.getInstance().getService(SiteInfoData.class);
                        siteInfoData.setBTSAddress(obj.toString());
                        // The event has null old and new values, so the site reacts to the
                        // property name alone rather than comparing values.
                        site.propertyChange(new PropertyChangeEvent(ModuleBTSFactoryConnected.this, strings[4], null, null));
                    }
                }
                // Code 15 always answers null, whether or not the address was stored.
                return null;
            }

            if (msg.getCode() == 103)
            {
                logger.info(strings[11] + msg.getData());

                // An SCF that has not been received yet leaves this map empty, so the caller gets
                // an empty map instead of null.
                HashMap<String, String> returnMap = new HashMap<String, String>();
                SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
                if (receiver.isSCFReceived())
                {
                    ScfEntry raml = receiver.getSCFEntry();
                    // Five entries come from the same parsed SCF: current managed-object values
                    // plus the four combinations of the two flags of joinSCFValues (active or not,
                    // max attribute or the other).
                    returnMap.put(strings[6], joinCurrentMoValues(raml));
                    returnMap.put(strings[3], joinSCFValues(raml, false, true));
                    returnMap.put(strings[12], joinSCFValues(raml, true, true));
                    returnMap.put(strings[7], joinSCFValues(raml, false, false));
                    returnMap.put(strings[1], joinSCFValues(raml, true, false));
                }

                // The guard skips iterating the map when info logging is off.
                if (logger.isInfoEnabled())
                {
                    logger.info(strings[5]);

                    for (Map.Entry<String, String> entry : returnMap.entrySet())
                    {
                        logger.info(entry.toString());
                    }
                }

                return returnMap;
            }
            if (msg.getCode() == 104)
            {
                logger.info(strings[10] + msg.getData());

                // Code 104 answers with two single values; each may be null when its element or
                // value is absent, which a HashMap accepts.
                HashMap<String, String> returnMap = new HashMap<String, String>();
                SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
                if (receiver.isSCFReceived())
                {
                    ScfEntry raml = receiver.getSCFEntry();
                    returnMap.put(strings[8], getFirstAttribute(raml));
                    returnMap.put(strings[14], getSecondAttribute(raml));
                }

                return returnMap;

            }
        }

        // Reached for unmatched message types and for codes of the matched type that no branch
        // handles.
        return null;
    }

    /**
     * Builds one string from an attribute of every matching element in the SCF content. maxValue
     * chooses which of two attribute names is read; active chooses the elements with an empty
     * status when true and the others when false. A null status counts as non-empty, so such
     * elements are included only when active is false. Elements lacking the chosen attribute add
     * nothing.
     */
    public String joinSCFValues(ScfEntry ramlFile, boolean maxValue, boolean active)
    {
        List<RamlElement> list = ramlFile.getContent().findElements(strings[33]);

        StringBuilder sb = new StringBuilder();
        for (RamlElement element : list)
        {
            String status = element.getStatus();

            if (active && "".equals(status))
            {
                RamlAttribute attribute = element.getAttribute(maxValue ? strings[34] : strings[35]);
                if (attribute != null)
                {
                    sb.append(attribute.getValue()).append("");
                }
            }
            else if (!active && !"".equals(status))
            {
                RamlAttribute attribute = element.getAttribute(maxValue ? strings[34] : strings[35]);
                if (attribute != null)
                {
                    sb.append(attribute.getValue()).append("");
                }
            }
        }

        // Returns everything except the final character; a builder of length 0 or 1 gives an empty
        // string instead of a negative end index, e.g. length 5 gives substring(0, 4).
        return sb.substring(0, sb.length() - 1 > 0 ? sb.length() - 1 : 0);
    }

    /**
     * Gathers, for every matching element, the values RamlQuery finds within the current managed
     * object, skipping null values, and joins them with the same trimming rule as joinSCFValues.
     */
    public String joinCurrentMoValues(ScfEntry ramlFile)
    {
        List<RamlElement> list = ramlFile.getContent().findElements(strings[31]);

        StringBuilder str = new StringBuilder();
        for (RamlElement element : list)
        {
            // The CURRENT_MO scope limits the query to the element's own managed object.
            List<String> valueList = RamlQuery.getValues(element, strings[30],
                    strings[28], strings[29], RamlQuery.Scope.CURRENT_MO);

            for (String value : valueList)
            {
                if (value != null)
                {
                    str.append(value).append("");
                }
            }
        }

        return str.substring(0, str.length() - 1 > 0 ? str.length() - 1 : 0);
    }

    /**
     * Looks only at the first matching element and its first queried value; null is returned when
     * no element matches or the query finds no value.
     */
    public String getFirstAttribute(ScfEntry ramlFile)
    {
        RamlElement addressNode = null;

        List<RamlElement> list = ramlFile.getContent().findElements(strings[25]);

        // An SCF with no such element gives null, which processMessage stores as-is for code 104.
        if (list.isEmpty())
        {
            return null;
        }

        addressNode = list.get(0);
        List<String> valueList = RamlQuery.getValues(addressNode, strings[23], strings[26],
                strings[24], RamlQuery.Scope.CURRENT_MO);

        if (valueList.isEmpty())
        {
            return null;
        }

        return valueList.get(0);
    }

    /**
     * Same lookup as getFirstAttribute, but with a different element name and query keys from the
     * table.
     */
    public String getSecondAttribute(ScfEntry ramlFile)
    {
        RamlElement addressNode = null;

        List<RamlElement> list = ramlFile.getContent().findElements(strings[16]);

        if (list.isEmpty())
        {
            return null;
        }

        addressNode = list.get(0);
        List<String> valueList = RamlQuery.getValues(addressNode, strings[19], strings[17],
                strings[18], RamlQuery.Scope.CURRENT_MO);

        if (valueList.isEmpty())
        {
            return null;
        }

        return valueList.get(0);
    }

    @Override
    public String[] getSupportedFeatures()
    {
        // Returns the shared constant array itself, so a caller changing its contents changes it
        // for every later caller.
        return HwConstants.SUPPORTED_FEATURES;
    }

    /**
     * Overridable factory called by connect; subclasses can return a different ModuleSite.
     */
    public ModuleSite createSite()
    {
        return new ModuleSite();
    }

    @Override
    public void onLoad()
    {
        // NOOP
    }

    @Override
    protected BtsView createView()
    {
        // Binds the view to whatever the site field holds at call time, which is why connect sets
        // the site first.
        return new ModuleSiteView(site, this);
    }

    @Override
    public MvcView createController(MvcContext context)
    {
        // The MVC view shares the same site instance as the Swing view.
        return new ModuleSiteMvcView(context, site);
    }

    @Deprecated
    public ModuleSite getSite()
    {
        return site;
    }

    @Deprecated
    public ConfigModel getModel()
    {
        // Null both before connect and after release.
        if (site == null)
        {
            return null;
        }

        return site.getModelObject();
    }

    public String getType()
    {
        return strings[20];
    }

    public String getSiteId()
    {
        // Needs a connected site; with the field null after release this call throws.
        return site.getCabinet().getSiteElement().getId();
    }

    /**
     * Run on the event thread through invokeAndWait; the site is checked again inside run because
     * release may have cleared it before the task executes.
     */
    private class InterruptSiteTask implements Runnable
    {
        @Override
        public void run()
        {
            // The site is interrupted before the shared view, matching the order used when already
            // on the event thread.
            if (null != site)
            {
                site.invokeInterrupt();

                BtsView.getInstance().interrupt();
            }
        }
    }

    /**
     * Mirror of InterruptSiteTask for resuming, with the same null re-check.
     */
    private class ResumeSiteTask implements Runnable
    {
        @Override
        public void run()
        {
            if (null != site)
            {
                site.invokeResume();

                BtsView.getInstance().resume();
            }
        }
    }

    @Override
    public void interruptSite()
    {
        // invokeAndWait cannot be called from the event thread itself, so on that thread the work
        // is done directly; elsewhere the caller blocks until the event thread has finished it.
        if (!SwingUtilities.isEventDispatchThread())
        {
            InterruptSiteTask r = new InterruptSiteTask();
            try
            {
                SwingUtilities.invokeAndWait(r);
            }
            catch (Exception e)
            {
                // Interruption of the waiting thread or an exception thrown by the task is logged
                // here and not rethrown, so callers get no signal of failure.
                logger.error(strings[27], e);
            }
        }
        else
        {
            // Same steps as InterruptSiteTask.run, repeated inline for the event-thread case.
            if (null != site)
            {
                site.invokeInterrupt();

                BtsView.getInstance().interrupt();
            }
        }
    }

    @Override
    public void resumeSite()
    {
        // Same threading rule as interruptSite: direct call on the event thread, otherwise a
        // blocking hand-off to it.
        if (!SwingUtilities.isEventDispatchThread())
        {
            ResumeSiteTask r = new ResumeSiteTask();
            try
            {
                SwingUtilities.invokeAndWait(r);
            }
            catch (Exception e)
            {
                // Failures of the hand-off or the task are logged only.
                logger.error(strings[0], e);
            }
        }
        else
        {
            if (null != site)
            {
                site.invokeResume();

                BtsView.getInstance().resume();
            }
        }
    }

    /**
     * Resets the connection when the state mode is INCOMPATIBLE and the software service is not active.
     */
    public void checkIncompatibleMode()
    {
        // Both conditions must hold: the state service is in INCOMPATIBLE mode and the software
        // service is inactive; otherwise nothing happens.
        if (ComponentFactory.getStateService().getMode() == ServiceState.INCOMPATIBLE)
        {
            if (!SoftwareService.getInstance().isActive())
            {
                Logger.getLogger(getClass()).debug(strings[32]);
                resetConnection();
            }
        }
    }

    @Override
    public void updateSiteInfo()
    {
        ((SiteInfoData) PoseidonRuntime.getInstance().getService(SiteInfoData.class)).setSite(getSiteId());

        // The site id is set synchronously before this, so the id is already stored when the
        // background transfers start, and the caller is not blocked by them.
        ThreadPool.getInstance().execute(new SiteInfoTask());
    }

    /**
     * Starts the software file transfer before the SCF transfer, both on one pool thread.
     */
    private class SiteInfoTask implements Runnable
    {
        @Override
        public void run()
        {
            ((SWFileReceiver) PoseidonRuntime.getInstance().getService(SWFileReceiver.class)).startSWFileTransfer();
            ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).startSCFTransfer();
        }
    }

    /**
     * Starts only the software file transfer, on the calling thread, without the SCF transfer.
     */
    public void startSWTransfer()
    {
        ((SWFileReceiver) PoseidonRuntime.getInstance().getService(SWFileReceiver.class)).startSWFileTransfer();
    }

    /**
     * Registers at most one listener; once scfListener exists, later calls do nothing, even with a
     * different controller.
     */
    protected void registerScfListener(PMMainController pmMainController)
    {
        SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
        if (scfListener == null)
        {
            // The listener's site id is a string read from the context under a table key, and it
            // appears in every message the listener shows.
            scfListener = new ScfDeliveryListener(context.getString(strings[15]), pmMainController);

            // Removing before adding keeps the receiver from holding the same listener twice.
            receiver.removeSCFDeliveryListener(scfListener);
            receiver.addSCFDeliveryListener(scfListener);
        }
    }

    /**
     * A null controller is ignored. The PM model is parsed at most once per controller, tracked by
     * its parsed flag, while the data fetch starts on every call.
     */
    public void fetchPmData(PMMainController pmMainController)
    {
        if (pmMainController != null)
        {
            // Called before parsing; its return value is not used here.
            pmMainController.getPMView();
            if (!pmMainController.isParsed())
            {
                pmMainController.getPMModel().parse();
                pmMainController.setParsed(true);
            }

            pmMainController.startPMDataFetch();
        }
    }

    /**
     * Reports SCF transfer progress to the user through ComponentFactory messages that include the
     * site id, and hands a delivered SCF to the PM controller when one was given.
     */
    protected static class ScfDeliveryListener implements ScfFileListener
    {
        private final String siteId;
        private final PMMainController pmController;
        /**
         * Five entries read by index below; filled once in the static block before any instance
         * exists.
         */
        private static final String[] strings;

        // Decodes the string table used by this listener.
        static
        {
            // Starting at step -1 sends the first pass through the default branch into slot 0;
            // steps 0 through 3 then fill slots 1 through 4, and step 3 ends the loop.
            String[] parts = new String[5];
            int partIndex = 0;
            String encoded = "";
            int step = -1;
            decode: while (true)
            {
                int currentStep = step;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                // One character is converted per pass of the inner loop: checkDone alternates
                // between converting the character at position and testing whether the whole
                // string has been handled.
                boolean checkDone = length > 1;
                while (true)
                {
                    if (!checkDone)
                    {
                        int index = position;
                        while (true)
                        {
                            char encryptedCharacter = chars[index];
                            int key;
                            // The key is picked by position modulo 5, so the five keys repeat
                            // every five characters.
                            switch (position % 5)
                            {
                            case 0:
                                key = 36;
                                break;
                            case 1:
                                key = 47;
                                break;
                            case 2:
                                key = 102;
                                break;
                            case 3:
                                key = 37;
                                break;
                            default:
                                key = 55;
                                break;
                            }
                            // XOR with the same key reverses itself, so each character is restored
                            // in place inside the char array.
                            chars[index] = (char) (encryptedCharacter ^ key);
                            position++;
                            if (length != 0)
                            {
                                break;
                            }
                            index = length;
                        }
                        checkDone = true;
                        continue;
                    }
                    // Once every character is converted, the string is interned and stored, and
                    // the step value chooses the next slot.
                    if (length <= position)
                    {
                        String decodedString = new String(chars).intern();
                        switch (currentStep)
                        {
                        case 0:
                            parts[partIndex] = decodedString;
                            partIndex = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            parts[partIndex] = decodedString;
                            partIndex = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            parts[partIndex] = decodedString;
                            partIndex = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            parts[partIndex] = decodedString;
                            break decode;
                        default:
                            parts[partIndex] = decodedString;
                            partIndex = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                        }
                    }
                    checkDone = false;
                }
            }
            strings = parts;
        }

        /**
         * Either argument may be null; a null controller only disables the hand-off in
         * scfDelivered.
         */
        public ScfDeliveryListener(String siteId, PMMainController pmController)
        {
            this.siteId = siteId;
            this.pmController = pmController;
        }

        @Override
        public boolean acceptsSCF(String name)
        {
            // Accepts a file name when it contains the SCF marker anywhere in it.
            return name.indexOf(ScfConstants.SCF_MARKER) > -1;
        }

        @Override
        public void scfDeliveryStarted()
        {
            // Shows the start message, formatted with the site id.
            ComponentFactory.showMessage(ComponentText.formatSingle(strings[4], siteId), null, true);
        }

        /**
         * Files that are not RAML are ignored by this listener.
         */
        @Override
        public void nonRAMLFileDelivered(File file, String asetName)
        {

        }

        @Override
        public void scfDelivered(RamlFile ramlFile, String ramlFileName)
        {
            // The user is notified before the parsed file is passed on, so the message shows even
            // when no controller is attached.
            ComponentFactory.showMessage(ComponentText.formatSingle(strings[0], siteId), null, true);

            if (pmController != null)
            {
                pmController.scfDelivered(ramlFile);
            }
        }

        @Override
        public void scfDeliveryFailed(String reason)
        {
            // The failure reason is matched case-insensitively against one table entry to choose
            // between two messages; any other reason gets the general one.
            if (reason.equalsIgnoreCase(strings[3]))
            {
                ComponentFactory.showMessage(ComponentText.formatSingle(strings[2], siteId), null, true);
            }
            else
            {
                ComponentFactory.showMessage(ComponentText.formatSingle(strings[1], siteId), null, true);
            }
        }

    }

    /**
     * Fetches the PM main controller from the Poseidon service registry.
     * 
     * @return the PM main controller
     */
    protected PMMainController getPMController()
    {
        // Looked up from the service registry on each call rather than cached.
        return (PMMainController) PoseidonRuntime.getInstance().getService(PMMainController.class);
    }

    protected CommissionMode getCommissioningMode()
    {
        // Fixed mode for this factory; subclasses can override it.
        return CommissionMode.COMMISSIONING;
    }

    /**
     * Creates the test only once; later calls keep the first main page. The test starts active
     * unless a snapshot is being opened.
     */
    protected void startCommissioningTest(CommissioningMainPage mainPage)
    {
        if (commissioningTest == null)
        {
            commissioningTest = new CommissioningTest();
            commissioningTest.setMainPage(mainPage);

            if (!AppSession.getInstance().isSnapshotOpening())
            {
                commissioningTest.setActive(true);
            }
            else
            {
                commissioningTest.setActive(false);
            }
        }
    }

    @Override
    public void release()
    {
        // The superclass is released first, then this class's own registrations and objects.
        super.release();

        AppCommProxy appCommProxy = (AppCommProxy) PoseidonRuntime.getInstance().getService(AppCommProxy.class);
        // Removes the registration made in connect, so no further messages reach processMessage.
        appCommProxy.removeAppCommListener(this);

        if (site != null)
        {
            // The site is destroyed and the field cleared, which makes getModel return null and
            // the interrupt and resume tasks do nothing.
            site.destroy();
        }

        site = null;

        if (scfListener != null)
        {
            ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).removeSCFDeliveryListener(scfListener);
        }

        if (commissioningTest != null)
        {
            BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
            // The test is removed as a hardware-model listener before it is disposed, then cleared
            // so startCommissioningTest can build a new one.
            hwModelService.removeHWModelListener(commissioningTest);
            commissioningTest.dispose();
            commissioningTest = null;
        }

    }

    /**
     * Thirty-six entries, read by fixed index throughout this class; the index, not the position
     * in any method, decides which text or key is used.
     */
    private static final String[] strings;
    /**
     * Filled by the static block from one of its first two passes.
     */
    private static final String auxiliaryText;
    private static final String auxiliaryName;

    // Decodes the string table used by this class.
    static
    {
        // Starting at step 35, the first pass goes to nameValue and the second (step 36) to
        // textValue; step -1 then routes through default into slot 0, and steps 0 through 34 fill
        // slots 1 through 35, where the loop ends.
        String[] parts = new String[36];
        int partIndex = 0;
        String encoded = "";
        int step = 35;
        String textValue = null;
        String nameValue = null;
        decode: while (true)
        {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // Same one-character-per-pass loop as in ScfDeliveryListener, with its own five keys
            // chosen by position modulo 5.
            boolean checkDone = length > 1;
            while (true)
            {
                if (!checkDone)
                {
                    int index = position;
                    while (true)
                    {
                        char encryptedCharacter = chars[index];
                        int key;
                        switch (position % 5)
                        {
                        case 0:
                            key = 34;
                            break;
                        case 1:
                            key = 94;
                            break;
                        case 2:
                            key = 59;
                            break;
                        case 3:
                            key = 112;
                            break;
                        default:
                            key = 106;
                            break;
                        }
                        // Each character is XORed in place with the key for its position.
                        chars[index] = (char) (encryptedCharacter ^ key);
                        position++;
                        if (length != 0)
                        {
                            break;
                        }
                        index = length;
                    }
                    checkDone = true;
                    continue;
                }
                // When the string is fully converted, it is interned and the current step decides
                // where it is stored and which step comes next.
                if (length <= position)
                {
                    String decodedString = new String(chars).intern();
                    switch (currentStep)
                    {
                    case 0:
                        parts[partIndex] = decodedString;
                        partIndex = 2;
                        encoded = "";
                        step = 1;
                        continue decode;
                    case 1:
                        parts[partIndex] = decodedString;
                        partIndex = 3;
                        encoded = "";
                        step = 2;
                        continue decode;
                    case 2:
                        parts[partIndex] = decodedString;
                        partIndex = 4;
                        encoded = "";
                        step = 3;
                        continue decode;
                    case 3:
                        parts[partIndex] = decodedString;
                        partIndex = 5;
                        encoded = "";
                        step = 4;
                        continue decode;
                    case 4:
                        parts[partIndex] = decodedString;
                        partIndex = 6;
                        encoded = "";
                        step = 5;
                        continue decode;
                    case 5:
                        parts[partIndex] = decodedString;
                        partIndex = 7;
                        encoded = "";
                        step = 6;
                        continue decode;
                    case 6:
                        parts[partIndex] = decodedString;
                        partIndex = 8;
                        encoded = "";
                        step = 7;
                        continue decode;
                    case 7:
                        parts[partIndex] = decodedString;
                        partIndex = 9;
                        encoded = "";
                        step = 8;
                        continue decode;
                    case 8:
                        parts[partIndex] = decodedString;
                        partIndex = 10;
                        encoded = "";
                        step = 9;
                        continue decode;
                    case 9:
                        parts[partIndex] = decodedString;
                        partIndex = 11;
                        encoded = "";
                        step = 10;
                        continue decode;
                    case 10:
                        parts[partIndex] = decodedString;
                        partIndex = 12;
                        encoded = "";
                        step = 11;
                        continue decode;
                    case 11:
                        parts[partIndex] = decodedString;
                        partIndex = 13;
                        encoded = "";
                        step = 12;
                        continue decode;
                    case 12:
                        parts[partIndex] = decodedString;
                        partIndex = 14;
                        encoded = "";
                        step = 13;
                        continue decode;
                    case 13:
                        parts[partIndex] = decodedString;
                        partIndex = 15;
                        encoded = "";
                        step = 14;
                        continue decode;
                    case 14:
                        parts[partIndex] = decodedString;
                        partIndex = 16;
                        encoded = "";
                        step = 15;
                        continue decode;
                    case 15:
                        parts[partIndex] = decodedString;
                        partIndex = 17;
                        encoded = "";
                        step = 16;
                        continue decode;
                    case 16:
                        parts[partIndex] = decodedString;
                        partIndex = 18;
                        encoded = "";
                        step = 17;
                        continue decode;
                    case 17:
                        parts[partIndex] = decodedString;
                        partIndex = 19;
                        encoded = "";
                        step = 18;
                        continue decode;
                    case 18:
                        parts[partIndex] = decodedString;
                        partIndex = 20;
                        encoded = "";
                        step = 19;
                        continue decode;
                    case 19:
                        parts[partIndex] = decodedString;
                        partIndex = 21;
                        encoded = "";
                        step = 20;
                        continue decode;
                    case 20:
                        parts[partIndex] = decodedString;
                        partIndex = 22;
                        encoded = "";
                        step = 21;
                        continue decode;
                    case 21:
                        parts[partIndex] = decodedString;
                        partIndex = 23;
                        encoded = "";
                        step = 22;
                        continue decode;
                    case 22:
                        parts[partIndex] = decodedString;
                        partIndex = 24;
                        encoded = "";
                        step = 23;
                        continue decode;
                    case 23:
                        parts[partIndex] = decodedString;
                        partIndex = 25;
                        encoded = "";
                        step = 24;
                        continue decode;
                    case 24:
                        parts[partIndex] = decodedString;
                        partIndex = 26;
                        encoded = "";
                        step = 25;
                        continue decode;
                    case 25:
                        parts[partIndex] = decodedString;
                        partIndex = 27;
                        encoded = "";
                        step = 26;
                        continue decode;
                    case 26:
                        parts[partIndex] = decodedString;
                        partIndex = 28;
                        encoded = "";
                        step = 27;
                        continue decode;
                    case 27:
                        parts[partIndex] = decodedString;
                        partIndex = 29;
                        encoded = "";
                        step = 28;
                        continue decode;
                    case 28:
                        parts[partIndex] = decodedString;
                        partIndex = 30;
                        encoded = "";
                        step = 29;
                        continue decode;
                    case 29:
                        parts[partIndex] = decodedString;
                        partIndex = 31;
                        encoded = "";
                        step = 30;
                        continue decode;
                    case 30:
                        parts[partIndex] = decodedString;
                        partIndex = 32;
                        encoded = "";
                        step = 31;
                        continue decode;
                    case 31:
                        parts[partIndex] = decodedString;
                        partIndex = 33;
                        encoded = "";
                        step = 32;
                        continue decode;
                    case 32:
                        parts[partIndex] = decodedString;
                        partIndex = 34;
                        encoded = "";
                        step = 33;
                        continue decode;
                    case 33:
                        parts[partIndex] = decodedString;
                        partIndex = 35;
                        encoded = "";
                        step = 34;
                        continue decode;
                    case 34:
                        parts[partIndex] = decodedString;
                        break decode;
                    case 35:
                        // Step 35 is the first pass; its result goes to this local, not to the
                        // table, and step 36 follows.
                        nameValue = decodedString;
                        encoded = "";
                        step = 36;
                        continue decode;
                    case 36:
                        textValue = decodedString;
                        encoded = "";
                        // Setting step to -1 makes the next pass take the default branch, which
                        // writes slot 0.
                        step = -1;
                        continue decode;
                    default:
                        // Only reached once, from step -1, to start filling the table at slot 0.
                        parts[partIndex] = decodedString;
                        partIndex = 1;
                        encoded = "";
                        step = 0;
                        continue decode;
                    }
                }
                checkDone = false;
            }
        }
        // The static finals are assigned only after the loop has filled every slot.
        strings = parts;
        auxiliaryText = textValue;
        auxiliaryName = nameValue;
    }

}
