/*
 * Builds and runs one connected module site: it creates the site, its view and controller, and
 * handles AppComm messages for one application, answering with version and time data, storing a
 * BTS address, or returning values read from a received SCF document. The site must be set before
 * createView runs, because the view and presenter are built around it. startSite passes the work
 * to StartupTask on the TaskExecutor, which calls back registerScfListener and setupPmController.
 * interruptSite and resumeSite always do their work on the Swing event thread. destroy undoes the
 * AppComm, SCF and hardware model registrations.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.siteinfo.SiteInfoData;
import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreInfo;
import com.nokia.em.bts.common.core.MessageHandler;
import com.nokia.em.bts.common.commissioning.test.CommissioningTest;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.pm.PMMainController;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.software.SoftwareManager;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.view.BaseView;
import com.nokia.em.bts.common.view.CabinetView;
import com.nokia.em.bts.common.view.ModuleView;
import com.nokia.em.bts.coreasset.configuration.ModuleModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlUtils;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.AvailableServices;
import com.nokia.em.poseidon.util.PoseidonConfig;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionPage;
import com.nokia.em.sitemgr.services.appcom.AppCommResponse;
import com.nokia.em.sitemgr.services.commission.CommissionType;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 *  BTS factory for module sites. 
 */
public class ModuleBTSFactoryConnected extends BTSFactory implements MessageHandler {
    /**
     * Set by initialise and cleared by destroy, so getSiteName and getSiteModelObject check it for
     * null before use.
     */
    protected ModuleSite        site = null; 

    private final Logger log = Logger.getLogger(getClass());

    /**
     * Created at most once by registerScfListener and removed from the SCFReceiver in destroy.
     */
    private ScfDeliveryListener                     scfListener;

    /**
     * Assigned once in the static block through decode.
     */
    private static final String stringConstant;

    private static final String otherStringConstant;


	/**
	 * Created lazily by startCommissioningTest, then disposed and cleared in destroy.
	 */
	protected CommissioningTest commissioningTest;
    /**Creates Site */
    @Override
    public void initialise(){
        // The site comes first: createView hands it to ModuleView, and setModelType reads its
        // hardware model.
        site = createModuleSite();
        
        view = createView();
        view.init();
        BTSEnvironment.setModelType(site.getHwModel().getModelType());
        // An existing controller is kept, so repeated calls build the view again but not the
        // controller.
        if (controller == null) {
            controller = createController();
        }
        ((AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class)).addAppCommListener(this);
    
        // Read from the runtime configuration by isCompatibilityEnabled; false when no
        // configuration is loaded.
        BTSEnvironment.setCompatibilityEnabled(isCompatibilityEnabled());
        BTSEnvironment.setFactoryMode(getFactoryMode());

    }
    /**
     * Rebuilds only the view and the listener registration, keeping the current site and
     * environment settings, so initialise must have created the site first.
     */
    public void reinitialise(){
        view = createView();
        view.init();
        if (controller == null) {
            controller = createController();
        }
        ((AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class)).addAppCommListener(this);
    }
    
    /**
     * True only when the configuration exists and its z[1] property equals z[2] ignoring case; a
     * missing property gives false.
     */
    private boolean isCompatibilityEnabled() {
		PoseidonConfig cfg = PoseidonRuntime.getInstance().getConfig();
    	if(cfg != null) {
    		String val = cfg.getProperty(z[1]);
    		return (val != null && val.equalsIgnoreCase(z[2]));
    	} else {
        	return false;
    	}
    }

    /**
     * Only messages whose application equals z[4] are handled, dispatched by port; other
     * applications, unknown ports and a port 15 message that cannot be applied all end in the
     * final null.
     */
    @Override
    public Object processMessage(AppCommMessage message){
       
    	if(message.getApplication().equals(z[4])){   

    		// Port 5 replies with the core version and the current time from the time service.
    		if(message.getPort() == 5) {

    			log.debug(z[15] + message.getData());

    			return new AppCommResponse(CoreInfo.getVersion(), CoreContext.getTimeService().getCurrentTime());
    		} else if(message.getPort() == 15){
    			Object address = message.getData();
    			log.debug(z[7] + address);
                // The address is stored only when both it and a connection exist; otherwise
                // control falls through to return null.
                if(address != null && BTSEnvironment.getConnection() != null) {
                    ((SiteInfoData)PoseidonRuntime.getInstance().getService(SiteInfoData.class)).setBTSAddress(address.toString());
                    // Notifies the site with property z[11] and null old and new values, so the
                    // site reacts to the event name alone.
                    site.propertyChange(new PropertyChangeEvent(this, z[11], null, null));
                    return null;
                }
                
            } else if(message.getPort() == 103) {
            	log.info(z[14] + message.getData());
            	// Filled only when an SCF has been received; otherwise an empty map is returned to
            	// the sender.
            	Map resultMap = new HashMap();
                SCFReceiver receiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
                if(receiver.isSCFReceived()){
                    ScfEntry scfEntry = receiver.getSCFEntry();
                    // Five entries: the names, then the four combinations of collectValues flags
                    // (includeValue, matchingAppType) as false/true, true/true, false/false and
                    // true/false.
                    resultMap.put(z[12], collectNames(scfEntry));
                    resultMap.put(z[3], collectValues(scfEntry, false, true));
                    resultMap.put(z[9], collectValues(scfEntry, true, true));
                    resultMap.put(z[5], collectValues(scfEntry, false, false));
                    resultMap.put(z[8], collectValues(scfEntry, true, false));
                    
                }
                
                if(log.isInfoEnabled()) {
                	log.info(z[13]);
                	for (Iterator it = resultMap.entrySet().iterator(); it.hasNext();) {
                		Map.Entry<String, String> entry = (Map.Entry<String, String>)it.next();
                		log.info(entry.toString());
					}
                }
                
                return resultMap;
            } else if(message.getPort() == 104) {
            	log.info(z[10] + message.getData());
            	// Either value may be null when the SCF has no matching object or parameter value.
            	Map<String, String> resultMap = new HashMap<String, String>();
                SCFReceiver receiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(SCFReceiver.class);
                if(receiver.isSCFReceived()){
                    ScfEntry scfEntry = receiver.getSCFEntry();
                    resultMap.put(z[6], getPrimaryValue(scfEntry));
                    resultMap.put(z[16], getSecondaryValue(scfEntry));
                }
                
                return resultMap;
            	
            }
       
    	}
    
        return null;
    }
    
    /**
     * Collects one parameter value from each object whose app type matches (or does not match).
     * 
     * @param includeValue selects which of the two parameters is read
     * @param matchingAppType true to take the objects with the app type, false for the others
     */
    @SuppressWarnings("unchecked")
	public String collectValues(ScfEntry scfEntry, boolean includeValue, boolean matchingAppType){

        // Reads every object of class z[27] from the SCF document, taking parameter z[29] when
        // includeValue is true and z[28] otherwise.
        java.util.List supportedBTSs = scfEntry.getDocument().getObjects(z[27]);

        StringBuilder sb = new StringBuilder();
        for (Iterator iter = supportedBTSs.iterator(); iter.hasNext();) {
            RamlObject ro = (RamlObject) iter.next();
            // With matchingAppType true the object is kept when its app type equals the literal;
            // with false the test is inverted, so the two calls split the objects between them.
            if(matchingAppType ? "".equals(ro.getAppType()) : !"".equals(ro.getAppType())) {
                RamlParameter param = ro.getParameter(includeValue ? z[29] : z[28]);
                // Objects lacking the parameter add nothing.
                if(param != null) {
                	sb.append(param.getValue()).append("");
                }
            }
        }
        // Drops the last character of the joined text; a length of 0 or 1 gives an empty result,
        // and a length of 7 keeps the first 6 characters.
        return sb.substring(0, sb.length() - 1 > 0 ? sb.length() - 1 : 0);
    }

    /**
     * Collects the parameter values of all objects of the searched class.
     */
    @SuppressWarnings("unchecked")
	public String collectNames(ScfEntry scfEntry){

        // For each object of class z[25], RamlUtils supplies the values of z[22], z[24] and z[23]
        // within that object's own scope; null values are skipped.
        java.util.List supportedBTSs = scfEntry.getDocument().getObjects(z[25]);

        StringBuilder sb = new StringBuilder();
        for (Iterator iter = supportedBTSs.iterator(); iter.hasNext();) {
            RamlObject ro = (RamlObject) iter.next();
            List<String> names = RamlUtils.getParameterValues(ro, z[22], z[24], z[23], RamlUtils.RamlScope.CURRENT_MO);
            for (Iterator iterator = names.iterator(); iterator.hasNext();) {
				String name = (String) iterator.next();
				if(name != null) {
					sb.append(name).append("");
				}
            }
        }
        // Same trimming as collectValues: the final character is removed, and text shorter than
        // two characters becomes empty.
        return sb.substring(0, sb.length() - 1 > 0 ? sb.length() - 1 : 0);
    }

    // Get parameter from the first MO
	@SuppressWarnings("unchecked")
	public String getPrimaryValue(ScfEntry scfEntry){
        // Only the first object of class z[34] and its first value count; no objects or no values
        // gives null.
        java.util.List mos = scfEntry.getDocument().getObjects(z[34]);
        if(!mos.isEmpty()){
        	List values = RamlUtils.getParameterValues((RamlObject)mos.get(0), z[33], z[32], z[31], RamlUtils.RamlScope.CURRENT_MO);
        	if(!values.isEmpty()) {
        		return (String)values.get(0);
        	}
        }
        return null;
    }

    // Get parameter from the first MO
    @SuppressWarnings("unchecked")
	public String getSecondaryValue(ScfEntry scfEntry){
        // Same lookup as getPrimaryValue, with class z[20] and parameters z[19], z[18] and z[17].
        java.util.List mos = scfEntry.getDocument().getObjects(z[20]);
        if(!mos.isEmpty()){
        	List values = RamlUtils.getParameterValues((RamlObject)mos.get(0), z[19], z[18], z[17], RamlUtils.RamlScope.CURRENT_MO);
        	if(!values.isEmpty()) {
        		return (String)values.get(0);
        	}
        }
        return null;
    }

    /** Returns the component dependencies */
    @Override
    public String[] getDependencies(){
        return HwModelConstants.MODULE_DEPENDENCIES;
    }

    /**Creates the site object. */
    public ModuleSite createModuleSite(){
        return new ModuleSite();    
    }

    /**
     * On Release doesn't do anything.
     */
    @Override
    public void onRelease() {
    }

    @Override
    protected BaseView createView() {
        // The view is bound to the current site and to this factory, so site must already be set.
        return new ModuleView(site, this);
    }

    @Override
    public  MvcView createPresenter(MvcController controller) {
        // The presenter shows the same site as the view.
        return  new CabinetView(controller, site);
    }

    @Deprecated
    public ModuleSite getSiteModule(){
        return site;
    }
    

    /**
     * 
     * @return Returns model file which is stored in the site class.
     */
    @Deprecated
    public ModuleModel getSiteModelObject(){
    	// Null both before initialise and after destroy.
    	if(site == null) {
    		return null;
    	} else {
    		return site.getModelObject();
    	}
    }

    public String getServiceName() {
        // The name comes from the string table entry z[30].
        return z[30];
    }

    /**
     * @return BTS name from the site, empty string if there is no site
     */
    public String getSiteName() {
    	if(site == null) {
    		return "";
    	} else {
    		// Expects the site to have a cabinet with a BTS; only a missing site is handled.
    		return site.getCabinet().getBts().getName();
    	}
    }

    /**
     * Interrupt site.
     */
    @Override
    public void interruptSite() {
    	// On the event thread the work runs directly; from any other thread the method blocks in
    	// invokeAndWait until InterruptTask calls it again on the event thread, where this branch
    	// runs. A failure there is logged with z[26] and not passed on.
    	if(SwingUtilities.isEventDispatchThread()) {
	        if(site != null){
	            site.invokeInterrupt();
	            BaseView.getInstance().interrupt();
	        }
    	} else {
    		InterruptTask task = new InterruptTask(this);
    		try {
    			SwingUtilities.invokeAndWait(task);
    		} catch(Exception e) {
				log.error(z[26], e);
    		}
    	}
    }

    /**
     * Resume site.
     */
    @Override
    public void resumeSite(){
    	// Mirrors interruptSite: direct on the event thread, otherwise a blocking hand-off through
    	// ResumeTask, with failures logged under z[21].
    	if(SwingUtilities.isEventDispatchThread()) {
	        if(site != null){
	            site.invokeResume();
	            BaseView.getInstance().resume();
	        }
    	} else {
    		ResumeTask task = new ResumeTask(this);
    		try {
    			SwingUtilities.invokeAndWait(task);
    		} catch(Exception e) {
				log.error(z[21], e);
    		}
    	}
    }

    public void checkIncompatibleState() {
        // onIncompatibleState runs only when the service mode is INCOMPATIBLE and no software
        // upgrade is in progress, so an upgrade suppresses it.
        if(BTSEnvironment.getServiceState().getMode() == AvailableServices.INCOMPATIBLE && 
        		!SoftwareManager.getInstance().isUpgradeInProgress()){
            Logger.getLogger(getClass()).debug(z[0]);

            onIncompatibleState();
        }
    }        

    /**
     * Initialize site.
     * 
     */
    @Override
    public void startSite(){
        // The site name is recorded before the task is queued; it is empty when no site exists.
        SiteInfoData sid = (SiteInfoData)PoseidonRuntime.getInstance().getService(SiteInfoData.class);
        sid.setSite(getSiteName());
        
        StartupTask task = new StartupTask(this);
        // Runs StartupTask on the shared executor, so startSite returns before startup is
        // complete.
        TaskExecutor.getInstance().execute(task);
    }

    public void startSoftwareTransfer() {
        // Makes the same call that StartupTask makes during startup.
        SWFileReceiver swfilereceiver = (SWFileReceiver)PoseidonRuntime.getInstance().getService(SWFileReceiver.class);
        swfilereceiver.startSWFileTransfer();
    }

    protected void registerScfListener(PMMainController pmController){
        SCFReceiver receiver = (SCFReceiver)PoseidonRuntime.getInstance().getService(
                SCFReceiver.class);
        // Only the first call creates and registers a listener; later calls keep the first PM
        // controller even if another is passed.
        if(scfListener == null){
            scfListener = new ScfDeliveryListener(
					translator.translate(z[35]), pmController);
            // Removing before adding keeps the receiver from holding this listener twice.
            receiver.removeSCFDeliveryListener(scfListener);
            receiver.addSCFDeliveryListener(scfListener);
        }
    }

    /**
     * Turns SCFReceiver callbacks into status messages shown with the site name, and forwards
     * delivered documents to the PM controller when there is one.
     */
    protected static class ScfDeliveryListener implements ScfListener {
        private final PMMainController controller;

        private final String siteName;

        /**
         * Filled by this class's own static block, with its own key cycle, separate from the outer
         * table.
         */
        private static final String[] z = new String[5];

        // Decodes the string table.
        static {
            String[] encoded = { "", "", "", "", "" };
            for (int n = 0; n < encoded.length; n++) {
                z[n] = decode(encoded[n]);
            }
        }

        /**
         * Each character is XORed with a key picked by its index modulo 5, so the keys repeat
         * every five characters; index 7, for example, takes the case 2 key. Because XOR undoes
         * itself, applying the method twice returns the input, and the result is interned.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int n = 0; n < chars.length; n++) {
                int key;
                switch (n % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 79;
                    break;
                }
                chars[n] = (char) (chars[n] ^ key);
            }
            return new String(chars).intern();
        }

        public ScfDeliveryListener(String siteName, PMMainController controller) {
            this.siteName = siteName;
            this.controller = controller;
        }

        @Override
        public boolean acceptsSCF(String scfName) {
            // Any SCF name that contains SCF_NAME_PART anywhere is accepted.
            return (scfName.indexOf(ScfConstants.SCF_NAME_PART) > -1);
        }

        @Override
        public void scfDeliveryStarted() {
            BTSEnvironment.showStatus(ComponentUtils.translate(z[0], siteName), null, true);
        }

        @Override
        public void nonRAMLFileDelivered(File toFile, String ifxName) {
        }

        /**
         * The status message is shown first, then the document goes to the PM controller, which
         * may be null when none was supplied.
         */
        @Override
        public void scfDelivered(RamlDocument ramlDoc, String ifxName) {
            BTSEnvironment.showStatus(ComponentUtils.translate(z[1], siteName), null, true);
            if (this.controller != null) {
                this.controller.scfDelivered(ramlDoc);
            }
        }

        @Override
        public void scfDeliveryFailed(String ifxName) {
            // An interface name equal to z[4], ignoring case, shows message z[3]; any other name
            // shows z[2].
            if(ifxName.equalsIgnoreCase(z[4])){
                BTSEnvironment.showStatus(ComponentUtils.translate(z[3], siteName),
						null, true);
            } else {
            	BTSEnvironment.showStatus(ComponentUtils.translate(z[2], siteName),
                    null, true);
            }
        }

    }

    /**
     * A null controller is ignored. The PM view is only requested outside batch mode, the model is
     * parsed once thanks to the parsed flag, and data fetching starts on every call.
     */
    public void setupPmController(PMMainController pmController){
         if(pmController != null){
             if(!BTSEnvironment.isBatchMode()){
            	 pmController.getPMView();	 
             }
                         
             if(!pmController.isParsed()){
            	pmController.getPMModel().parse();
 				pmController.setParsed(true);
             }
			pmController.startPMDataFetch();
         }
     }

    protected PMMainController getPMMainController() {
        return (PMMainController) PoseidonRuntime.getInstance().getService(
                PMMainController.class);
    }    
    
    protected CommissionType getCommissioningMode(){
    	return CommissionType.COMMISSIONING;
    }

    /**
     * Only the first call creates the test; later calls keep the original commission page. The
     * test is online unless a snapshot is being opened.
     */
    protected void startCommissioningTest(CommissionPage commissionPage) {
		if (null == commissioningTest) {
			commissioningTest = new CommissioningTest();
			commissioningTest.setCommissionPage(commissionPage);
			if (!CoreContext.getSnapshotManager().isSnapshotOpening()) {
				commissioningTest.setOnline(true);
			} else {
				commissioningTest.setOnline(false);
			}
		}
	}
    
    /**
     * Order: base cleanup, stop taking AppComm messages, destroy and drop the site, remove the SCF
     * listener, then detach the commissioning test from the hardware model service before
     * disposing of it.
     */
    @Override
    public void destroy() {
    	super.destroy();
    	
    	((AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class)).removeAppCommListener(this);
    	if(site != null) {
    		site.destroy();
    	}
    	site = null;
    	
        if (this.scfListener != null) {
            SCFReceiver receiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(
                    SCFReceiver.class);
            receiver.removeSCFDeliveryListener(this.scfListener);        	
        }

		if (null != commissioningTest) {
			((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
					.removeHWModelListener(commissioningTest);
			commissioningTest.dispose();
			commissioningTest = null;
		}
    }

    /**
     * Thirty-six entries filled by the static block below; the methods above read them by index.
     */
    private static final String[] z = new String[36];

    // Decodes the string table.
    static {
        // Runs when the class loads, so the constants and every table entry are ready before any
        // instance method reads them.
        stringConstant = decode("");
        otherStringConstant = decode("");
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "" };
        for (int n = 0; n < encoded.length; n++) {
            z[n] = decode(encoded[n]);
        }
    }

    /**
     * Same scheme as the nested decode but with the outer class's own five keys, so the two tables
     * cannot be swapped.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
            case 0:
                key = 86;
                break;
            case 1:
                key = 7;
                break;
            case 2:
                key = 33;
                break;
            case 3:
                key = 64;
                break;
            default:
                key = 94;
                break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Hands interruptSite to the event thread; once there, the call takes the direct branch
     * instead of queueing again.
     */
    private static class InterruptTask implements Runnable {
    	private ModuleBTSFactoryConnected factory;
    	
    	public InterruptTask(ModuleBTSFactoryConnected factory) {
    		this.factory = factory;
    	}
    	
		public void run() {
			factory.interruptSite();
		}
    }
    
    /**
     * Counterpart of InterruptTask for resumeSite.
     */
    private static class ResumeTask implements Runnable {
    	private ModuleBTSFactoryConnected factory;
    	
    	public ResumeTask(ModuleBTSFactoryConnected factory) {
    		this.factory = factory;
    	}
    	
    	public void run() {
    		factory.resumeSite();
    	}
    }


}
