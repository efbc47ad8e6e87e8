package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.concurrency.CachedThread;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base commissioning service; it creates a mediator per commissionable element, saves snapshot
 * files and reports, and registers as a snapshot saver only once the BTS is fully commissioned.
 */
public abstract class BTSCommissionable implements Commissionable, SnapshotSaver, Service, BTSHwModelListener
{
    private static final ResourceBundle RB = I18n.getI18n().getBundle(BTSCommissionable.class);  
    // List of the mediators created for this BTSCommissionable instance.
    protected Map<CommissionableElement, CommissioningMediator> myMediators;
    
    // List of the mediators created for quick change sessions of this BTSCommissionable instance.
    protected Map<CommissionableElement, CommissioningMediator> myMediatorsForQuickChange;
    
    // List of the CommissonableElements supported by this BTSCommissionale instance.
    protected List<BTSCommissionableElement> myCommissionableElements;

    // Logger for this BTSCommissionable instance
    protected Logger myLogger;
    
    private static final String TASK_NAME_SAVING_REPORT = RB.getString("Snapshot_CommissioningReportTask");
    public static final String TASK_NAME_SAVING_FILE = RB.getString("Snapshot_CommissioningTask");   

    /**
     * Timeouts in milliseconds: 2 * 60 * 1000 = 120000 ms for each saving task, and 300000 ms
     * passed to each element's file save.
     */
    private static final int SNAPSHOT_SAVE_TIMEOUT = 2 * 60 * 1000;
    private static final int SNAPSHOT_SAVE_SCF_TIMEOUT = 5 * 60 * 1000; // 5 mins
    
    public static final String TARGET_EMPTY = "empty";
    
    /**
     * Creates a CommissioningMediator for the specified CommissonableElement instance.
     * If a mediator already exists for the given CommissonableElement object outside a quick
     * change session, it is deactivated and replaced by the new one. The mediator is added to
     * the mediators list of this child class instance.
     *
     * @param session The CommissionSession instance of the commissioning process. It has all the 
     * information of the session such as removed commissionable elements, etc.
     * @param mode The CommissionMode instance of BTS commissioning. 
     * @param type The CommissionType mode of this commissioning process.
     * @param target The CommissionableElement that will be commissioned.
     * @return CommissioningMediator instance that is used for commissioning the target element.
     */
    public CommissionMediator create(CommissionSession session, CommissionMode mode, 
                                     CommissionType type, CommissionableElement target) {
        myLogger.debug("BTSCommissionable.create called with type: " + type + " and target " + target.getName());     
        CommissioningMediator mediator = null;
        setCommissionType(type);
        // A normal session replaces any existing mediator for the target after deactivating it;
        // quick change sessions leave the normal mediators untouched.
        if (myMediators.containsKey(target) && (!(session instanceof CommissionSessionQuickChange))) {
            myMediators.get(target).deactivate();
            myMediators.remove(target);
        }
        
        mediator = buildCommissioningMediator();
        mediator.init((BTSCommissionableElement)target, session);
        
        BTSSMCommissioningHandler handler = ((BTSSMCommissioningHandler)PoseidonRuntime.getRuntime().getService(BTSSMCommissioningHandler.class));
        // The controller is notified of an equipment info change only for normal sessions, and
        // only when the current view is not the hardware view.
        if (handler!=null&&handler.getSiteMgrCommissionController()!=null&&(!(session instanceof CommissionSessionQuickChange)) && ((AbstractViewFactory)PoseidonRuntime.getRuntime().getObject(AbstractViewFactory.class)).getCurrentView() != AbstractViewFactory.ViewType.HW_VIEW)
        {
            handler.getSiteMgrCommissionController().propertyChange(new PropertyChangeEvent(this, "eqinfo", new Object(), new Object()));
        }
        
        // Quick change mediators go into a separate map, so hasCommissioningReport and report
        // saving ignore them.
        if (session instanceof CommissionSessionQuickChange){
        	myMediatorsForQuickChange.put(target,mediator);
        }else{
        	myMediators.put(target, mediator);
        }
        return mediator;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.sitemgr.services.commission.Commissionable#getCommissionableElements()
     */
    public List getCommissionableElements() {
    	return myCommissionableElements;
    }


    public Collection<String> getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        List<String> tasks = new ArrayList<String>();
        tasks.add(TASK_NAME_SAVING_FILE);

        if (hasCommissioningReport()) {
            tasks.add(TASK_NAME_SAVING_REPORT);
        }  

        return tasks;
    }

    private boolean hasCommissioningReport() {
        for (CommissioningMediator commissioningMediator : myMediators.values()) {
            if (commissioningMediator.hasCommissioningReport()) {
                return true;
            }
        }

        return false;
    }

    /**
     * A separator is appended only if the URL does not already end with one; for example "dir"
     * becomes "dir" + File.separator followed by the commissioning directory name.
     */
    public void save(String url, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel, SaverProgressListener sp) {
        String snapshotURL = (url.endsWith("\\") || url.endsWith("/")) ? (url + "") : 
            (url + File.separator);
        snapshotURL += RB.getString("Snapshot_CommissioningDirectory");

        CommissioningSnapshotSaver snapshotSaver = new CommissioningSnapshotSaver(snapshotURL, sp);
        // Saving runs on its own thread, so save returns before any task has started or completed.
        snapshotSaver.start();     
    }
    
    public void cancel(SaverProgressListener sp) {
        myLogger.debug("Snapshot cancelled"); 
        for (BTSCommissionableElement commissionableElement : myCommissionableElements) {
            commissionableElement.saveStopped();
        }
        
        // Each element is told to stop first, and then the listener is told the save was
        // cancelled.
        sp.saveCancelled(this);
    }
    
    public int getSavingPriority() {
        return 1;
    }
    
    public void stopProcess(int process) {
        myLogger.debug("Snapshot stopped");
    }    

    public boolean isLocalisationRequired() {
        return false;
    }

    private final class CommissioningSnapshotSaver extends CachedThread {
        private final String snapshotURL;
        private final SaverProgressListener sp;

        private CommissioningSnapshotSaver(String URL, SaverProgressListener saveProgressListener) {
            super("CommissioningSnapshotSaver");
            snapshotURL = URL; 
            sp = saveProgressListener;
        }

        @Override
        public void run() {
            File dir = new File(snapshotURL);
            // The result of mkdir is ignored; each task checks afterwards whether the directory
            // exists and reports state 4 if it does not.
            dir.mkdir();

            // Reports are saved before files; the report task is started only if some normal
            // mediator has a report, matching getSavingTasks.
            if (hasCommissioningReport()) {
                saveReports();
            }

            saveFiles(); 
            // Completion is reported even when a task ended in state 4.
            sp.saveCompleted(BTSCommissionable.this);
        }

        private void saveFiles() {
            sp.taskStarted(TASK_NAME_SAVING_FILE, 7, SNAPSHOT_SAVE_TIMEOUT, false);                        
            int saveFilesState = 8;       
            if (!(new File(snapshotURL)).exists()) {
                sp.taskUpdated(TASK_NAME_SAVING_FILE, 4, false);
                myLogger.warn("Failed to create snapshot directory: " + snapshotURL);
                return;
            }

            List<BTSCommissionableElement> commissionableElements = myCommissionableElements;
            if(commissionableElements==null){
            	// If the element list has not been built yet, a fresh list is created for this
            	// save only and is not stored.
            	commissionableElements = createBTSCommissionableElements();
            }
            for (BTSCommissionableElement commissionableElement : commissionableElements) {
                myLogger.debug("Saving snapshot file for commissionable: " + commissionableElement.getName());                
                try {
                    commissionableElement.saveFileSnapshot(sp, SNAPSHOT_SAVE_SCF_TIMEOUT, snapshotURL);
                } catch (Exception e) {
                    myLogger.error("Saving snapshot file for commissionable: " +
                                   commissionableElement.getName() + " failed");
                    saveFilesState = 4;
                    break;
                }

                myLogger.debug("Saving snapshot file for commissionable: " +
                               commissionableElement.getName() + " succeeded");
            }

            sp.taskUpdated(TASK_NAME_SAVING_FILE, saveFilesState, false);
        }

        private void saveReports() {
            sp.taskStarted(TASK_NAME_SAVING_REPORT, 7, SNAPSHOT_SAVE_TIMEOUT, false);
            int saveReportState = 8;

            // check if the directory for snapshots exists    
            if (!(new File(snapshotURL)).exists()) {
                sp.taskUpdated(TASK_NAME_SAVING_REPORT, 4, false);
                myLogger.warn("Failed to create snapshot directory: " + snapshotURL);
                return;
            }

            for (CommissioningMediator commissioningMediator : myMediators.values()) {           
                try {
                	commissioningMediator.saveReportSnapshot(snapshotURL);
                } catch (IOException e) {
                    saveReportState = 4;              
                    break;
                }
            } 

            sp.taskUpdated(TASK_NAME_SAVING_REPORT, saveReportState, false);
        }
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.plugin.service.Service#start()
     */
    public void start() {
        // Locate the BTSSM HW model service so that notifications to the
        // BTSHwModelListener can be received.
        ((BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).addHWModelListener(this);
        // The listener is registered before the logger and maps are created, so a callback
        // arriving at once would find them null.
        myLogger = Logger.getLogger(this.getClass());
        myMediators = new HashMap<CommissionableElement, CommissioningMediator>();
        myMediatorsForQuickChange = new HashMap<CommissionableElement, CommissioningMediator>();
    }

	private boolean isBTSCommissioned() {
		// An empty element list counts as commissioned.
		for (BTSCommissionableElement element : myCommissionableElements) {
			if ( !element.isCommissioned() ){
				return false;
			}
		}
		
		return true;
	}

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.plugin.service.Service#stop()
     */
    public void stop() {
        PoseidonRuntime.getRuntime().removeObject(this);
        ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
        ((BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).removeHWModelListener(this);
        
        myMediators.clear();
        myMediatorsForQuickChange.clear();
        // The elements are cleared and the list is set to null, so a later
        // initCommissionableElements builds the elements again.
        if(myCommissionableElements!=null){
            myCommissionableElements.clear();
            myCommissionableElements = null;
        }
    }
    
    public void initCommissionableElements(){
    	if ( myCommissionableElements == null ){
    		myCommissionableElements = createBTSCommissionableElements();
    	}else{
    		// Existing elements are refreshed rather than rebuilt; each one is cast to
    		// SCFCommissionableElement, so any other element type throws here.
    		for(int i=0;i<myCommissionableElements.size();i++){
    			myCommissionableElements.get(i).updateCommissionedStatus();
    			((SCFCommissionableElement)myCommissionableElements.get(i)).addListenerForSiteModel();
    		}
    	}
        PoseidonRuntime.getRuntime().addObject(this);
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.hwmodel.BTSHwModelListener#hwModelCreated()
     */
    public void hwModelCreated() {
        initCommissionableElements();
        // The snapshot saver is registered only when every element is commissioned.
        if ( isBTSCommissioned() ){
        	ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.bts.common.hwmodel.BTSHwModelListener#hwModelDestroyed()
     */
    public void hwModelDestroyed() {
        PoseidonRuntime.getRuntime().removeObject(this); 
        ManagerBundle.getSnapshotManager().removeSnapshotSaver(this);
    }
    /**
     * Method that must be overridden by every class type that extends the
     * BTSCommissionable class type. It must create and return a BTS mediator
     * used by the child class instance.
     * 
     * @return A CommissioningMediator used by the child class instance.
     */
    public abstract CommissioningMediator buildCommissioningMediator();
    
    /**
     * Method to create all the commission able elements
     */
    public abstract List<BTSCommissionableElement> createBTSCommissionableElements();

    public static CommissionType getCommissionType() {
        return myCommissionType;
    }

    /**
     * The commission type is static, so all instances share it, and each create call overwrites
     * it.
     */
    public static void setCommissionType(CommissionType aCommissionType) {
        myCommissionType = aCommissionType;
    } 
    
    // The mode of the current commissioning process.
    private static CommissionType myCommissionType = CommissionType.MANUAL;
}
