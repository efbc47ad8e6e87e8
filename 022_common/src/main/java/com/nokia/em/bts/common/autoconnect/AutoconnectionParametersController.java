/*
 * Drives the autoconnection parameters dialog: it builds the model and view, then passes update
 * and clear-and-restart requests to two operation objects. It turns their callbacks into
 * StaticInfo events and view calls, which run on the Swing event thread. It follows site-model
 * property changes and connection interruptions to keep the model, the view and the automatic-DHCP
 * flag current. It also writes the original parameters to an XML file in a snapshot and reads them
 * back when a snapshot is opened. It lists XML templates from a directory kept in PSettings.
 * initialized must run first, because it creates the clear operation, the model and the view that
 * most other methods use.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.AutoconnectionParametersBean;
import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.util.PSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observer;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class AutoconnectionParametersController extends ControllerBase implements BTSExecutable,
        UpdateAutoconnParamsOperationListener,
        ClearAndRestartOperationListener,
        ConnectionStatusListener,
        SnapshotSaver,
        PropertyChangeListener,
        BTSHwModelListener {
    /**
     * PSettings key for the template directory; getXmlFileDirectory reads it and setXmlTemplateDir
     * writes it.
     */
    protected final String AUTOCONN_TRS_PARAMS_DIRECTORY = "AutoconnTrs.Params.Directory";
    protected AutoconnectionParametersModel myAutoconnectionParametersModel;
    protected AutoconnectionParametersView myAutoconnectionParametersView;

    private Logger myLogger;

    private AutoconnectionParametersProcessor myXmlProcessor;

    private ClearAndRestartOperation myClearAndRestartOperation = null;

    /**
     * Built when the field is initialised, with this controller as its listener, so it exists
     * before initialized; myClearAndRestartOperation stays null until initialized runs.
     */
    private UpdateAutoconnParamsOperation myUpdateAutoconnParamsOperation =
        new UpdateAutoconnParamsOperation(this);

    /**
     * The last failure reason; updateAutoConnectionParamsEvent passes it to the view when it
     * reports a failure.
     */
    private int myUpdateFailedReason;

    private FileFilter myTemplateFileFilter = new XmlTemplateFilter();

    /**
     * Cached template list, rebuilt only by initialized and setXmlTemplateDir, so files added to
     * the directory later are not seen until one of them runs.
     */
    private List<File> myXmlTemplateFiles;

    //Save/Load snapshot
    private static final String SNAPSHOT_TASK = "Autoconnection_Parameters";
    /**
     * SNAPSHOT_TASK is both the directory name and the base file name inside a snapshot, giving
     * <snapshot>/Autoconnection_Parameters/Autoconnection_Parameters.xml; SNAPSHOT_TASK_NAME
     * identifies the task to the progress listener.
     */
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_Autoconnection_Parameters";

    //Status indicating if automatic DHCP is on-going.
    private boolean myIsAutomaticDHCPOngoing = true;

    /**
     * Set only when this controller starts a clear, so autoconnParamsClearFailed reports only
     * failures of clears it started; reset on clear success or on a reported failure.
     */
    private boolean myDidInvokeClearAndRestart;
    
    public AutoconnectionParametersController() {
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * The listeners and the clear operation are set up before the model and view; the model is set
     * up before the view because createView takes it.
     */
    public void initialized() {
        addPropertyChangeListener();
        ClearAndRestartOperationEventPublisher.getInstance().addOperationListener(this);
        myClearAndRestartOperation = new ClearAndRestartOperation(this);

        // Scans the template directory once here; getXmlFileDirectory may create the default
        // directory on this call.
        myXmlTemplateFiles = initXmlTemplateFiles();
        myXmlProcessor = new AutoconnectionParametersProcessor();

        myAutoconnectionParametersModel = createModel();
        myAutoconnectionParametersView = createView(this, myAutoconnectionParametersModel);

        setView(myAutoconnectionParametersView);
        setModel(myAutoconnectionParametersModel);

        // Registered as a permanent listener so connectionInterrupted can reset the dialog state
        // on each interruption.
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        // Reads the snapshot file on a worker thread so initialized returns without waiting for
        // file input.
        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                if (RPMaster.isSnapshotOpening()) {
                    openSnapshotAutoconnParams();
                }
                return Boolean.valueOf(true);
            }
        };
        worker.start();
    }

    /**
     * Subclasses may override this to supply their own model; it is called once from initialized.
     */
    protected AutoconnectionParametersModel createModel() {
        return new AutoconnectionParametersModel();
    }

    /**
     * Subclasses may override this to supply their own view; it receives the model just created.
     */
    protected AutoconnectionParametersView createView(Controller controller, AutoconnectionParametersModel model) {
        return new AutoconnectionParametersView(controller, model);
    }


    /*
     * Methods from BTSExecutable
     * @see com.nokia.em.bts.common.action.BTSExecutable
     */
    public void execute() {
        // Focus is set before the dialog is shown.
        myAutoconnectionParametersView.setDefaultFocusOnLaunched();
        super.setVisible(true);
    }

    public void requestOnlyUpdateSiteId(String siteId) {
        myUpdateAutoconnParamsOperation.requestOnlyUpdateSiteId(siteId);
    }

    public void requestOnlyUpdateTrsParams(AutoconnectionParametersBean params) {
        myUpdateAutoconnParamsOperation.requestOnlyUpdateTrsParams(params);
    }

    public void requestUpdateParams(AutoconnectionParametersBean params, String siteId) {
        myUpdateAutoconnParamsOperation.requestUpdateParams(params, siteId);
    }

    public void registerClearAndRestartOperationObserver(Observer observer) {
        myClearAndRestartOperation.addObserver(observer);
    }

    /**
     * Falls back to the user home directory when no directory is stored. The directory is created
     * only when the stored value equals that default, for example on first use with nothing saved.
     * A failed mkdir is only traced, so the returned path may not exist.
     */
    public String getXmlFileDirectory() {
        String defaultPath = PoseidonRuntime.getRuntime().getUserHome();
        String storedTemplateDir = PSettings.getInstance().get(AUTOCONN_TRS_PARAMS_DIRECTORY, defaultPath);

        if (defaultPath != null && defaultPath.equals(storedTemplateDir)) {
            File templateDir = new File(defaultPath);
            if (!templateDir.isDirectory() && !templateDir.mkdir()) {
                myLogger.trace("Failed to create new dir:" + templateDir.getAbsolutePath());
            }
        }
        return storedTemplateDir;
    }

    public List<File> getXmlTemplateFiles() {
        return myXmlTemplateFiles;
    }
    
    public AutoconnectionParametersProcessor getXmlProcessor(){
      return myXmlProcessor;
    }

    /**
     * The result comes back through this controller's autoconnTrsParamsGetSuccess or
     * autoconnTrsParamsGetFailed.
     */
    public void requestFetchAutoconnTrsParamsParams() {
        Scenario scenario = ManagerBundle.getScenarioManager().getGetAutoconnTrsParamsScenario(this);
        scenario.execute();
    }

    public void requstClearAutoconnParams(boolean isAutoConnSiteIdSelectd, boolean isSecCreSelected,
                                          boolean isACNonOpBackhaulParamsSelected, boolean isAC8021XConfParamsSelected) {
        // The flag is set before the request so that a failure callback arriving during the
        // request is reported.
        myDidInvokeClearAndRestart = true;
        myClearAndRestartOperation.requstClearAutoconnParams(isAutoConnSiteIdSelectd, isSecCreSelected, isACNonOpBackhaulParamsSelected,
                isAC8021XConfParamsSelected);
    }

    public boolean isUpdateAutoconnParamsSuccess() {
        return myUpdateAutoconnParamsOperation.isOperationSuccess();
    }

    /**
     * True only when both the update operation and the clear operation report completion.
     */
    public boolean isOperationCompleted() {
        return myUpdateAutoconnParamsOperation.isOperationCompleted() &&
        myClearAndRestartOperation.isOperationCompleted();
    }

    public boolean isClearAndRestartOngoing() {
        return myClearAndRestartOperation.isOperationOnGoing();
    }

    /**
     * On success it clears the DHCP flag, adds the completed event and tells the view. On failure
     * it reports only when both operations have completed, so a failure of one part stays silent
     * while the other is still running. If neither case holds, nothing is reported.
     */
    private void updateAutoConnectionParamsEvent() {
        if (isUpdateAutoconnParamsSuccess()) {
            myIsAutomaticDHCPOngoing = false;
          
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_SendingAutoconnectionParamsCompleted_Text", null, false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myAutoconnectionParametersView.sendSuccessOperation();
                }
            });
        } else if (isOperationCompleted()) {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_SendingAutoconnectionParamsFailed_Text", null, false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myAutoconnectionParametersView.sendFailedOperation(myUpdateFailedReason);
                }
            });
        }
    }

    /**
     * The model is re-initialised from the UI values on the event thread, so the values just sent
     * become its baseline; the outcome check follows without waiting for that task.
     */
    public void autoconnTrsParamsUpdateSuccess() {
        SwingUtilities.invokeLater(new Runnable() {
           public void run() {
               myAutoconnectionParametersModel.initAutoconnTrsParams(myAutoconnectionParametersModel.getUiAutoconnTrsParams());
           }
        });
        updateAutoConnectionParamsEvent();

    }
  
    /**
     * Stores the reason first so a later updateAutoConnectionParamsEvent can report it; the
     * failure is shown now only if both operations have completed.
     */
    public void autoconnTrsParamsUpdateFailed(final int failedReason) {
        myUpdateFailedReason = failedReason;
        if (isOperationCompleted()) {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_SendingAutoconnectionParamsFailed_Text", null, false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myAutoconnectionParametersView.sendFailedOperation(failedReason);
                }
            });
        }
    }
    
    /**
     * Same reporting rule as autoconnTrsParamsUpdateFailed, used for the site ID part of an
     * update.
     */
    public void autoConnectionParameterUpdateFailed(final int failedReason) {
        myUpdateFailedReason = failedReason;
        if (isOperationCompleted()) {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_SendingAutoconnectionParamsFailed_Text", null, false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myAutoconnectionParametersView.sendFailedOperation(failedReason);
                }
            });
        }
    }


    /**
     * Marks the site ID update as successful in the model on the event thread, then checks the
     * combined outcome.
     */
    public void autoConnectionParametersUpdated() {
        SwingUtilities.invokeLater(new Runnable() {
           public void run() {
               myAutoconnectionParametersModel.siteIdUpdateSuccess();
           }
        });

        updateAutoConnectionParamsEvent();
    }

    /*
     * Methods from ConnectionStatusListener
     */
    public void connectionAborted() throws Exception {
    }

    /**
     * The reset is queued on the event thread and the method returns true at once, before the
     * reset runs.
     */
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
        SwingUtilities.invokeLater(new Runnable() {
           public void run() {
               myUpdateAutoconnParamsOperation.clearOperations();
               myClearAndRestartOperation.initClearAndRestartStatus();
               myAutoconnectionParametersModel.resetData();
               myAutoconnectionParametersView.resetDialog();
               // Back to true because a fresh connection starts with automatic DHCP assumed to be
               // in progress.
               myIsAutomaticDHCPOngoing = true;
           }
        });
        return true;
    }

    public void connectionResumed() throws Exception {
    }

    /*
     * Methods from ClearAndRestartOperationListener
     */

    public void autoconnTrsParamsGetFailed(final int failedReason) {
        myLogger.error("Get autoconnection trs params failed");
        // A failed fetch puts the DHCP flag back to true; the failure is shown to the user only
        // while a clear-and-restart is running.
        myIsAutomaticDHCPOngoing = true;
        if (myClearAndRestartOperation.isOperationOnGoing()) {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_ClearAndRestartFailed_Text", null, false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myAutoconnectionParametersView.clearAndRestartFailed(failedReason);
                }
            });
        }
    }
     
    /*
     * Methods of PropertyChangeListener
     */
     private void addPropertyChangeListener(){
        // Subscribes to hardware model creation and destruction; property listening on the site
        // model starts in hwModelCreated.
        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        hwService.addHWModelListener(this);
    }
    
    public AbstractSiteModel getSiteModel() {
       BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
       return hwService.getSiteModel(AbstractSiteModel.class);
    }
    
    /**
     * Reacts only to the autoconnection state and site ID properties. The model refreshes first,
     * then the update operation gets the new state, then the view's completed flag follows the
     * site state.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ( ("AutoconnectionState".equals(evt.getPropertyName()))
          || ("AutoconnectionSiteId".equals(evt.getPropertyName()))) {
            myAutoconnectionParametersModel.handleDataChangeNotif();
            myUpdateAutoconnParamsOperation.autoconnectionStateChanged(myAutoconnectionParametersModel.getAutoconnectionState());

            SiteModel site = getHWModelService().getSiteModel(SiteModel.class);

            // Written with the constant first, so a null state counts as not completed.
            if ("Completed".equals(site.getAutoconnectionState())) {
                myAutoconnectionParametersView.setAutoconnectionCompleted(true);
            } else {
                myAutoconnectionParametersView.setAutoconnectionCompleted(false);
            }
        } 
    } 
    
    private  BTSHwModelService getHWModelService(){
       return PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    /*
     *  BTSHwModelListener interface.
     */

    public void hwModelCreated() {
        // Listens only for the two autoconnection properties, then refreshes the site ID shown in
        // the model on the event thread.
        getSiteModel().addPropertyChangeListener(AutoconnectionParametersController.this, new String[] {"AutoconnectionSiteId", "AutoconnectionState",});
                                                      SwingUtilities.invokeLater(new Runnable() {
                                                          public void run() {
                                                           myAutoconnectionParametersModel.initSiteIdParams();
                                                            //update the displayed site-id.
                                                            myAutoconnectionParametersModel.modelUpdated(myAutoconnectionParametersModel);
                                                          }
                                                      });
    }

    public void hwModelDestroyed() {
         // Removes this controller from the current site model so a destroyed model does not keep
         // sending changes.
         AutoconnectionParametersController.this.getSiteModel().removePropertyChangeListener(AutoconnectionParametersController.this);
    }


    /**
     * All work runs on the event thread. The controller registers itself as a snapshot saver on
     * every call, then validates and loads the parameters. Automatic DHCP counts as ongoing while
     * any mandatory view field is still empty.
     */
    public void paramsGetSuccessOperation(final AutoconnectionParametersBean params) {
        SwingUtilities.invokeLater(new Runnable() {
           public void run() {
               ManagerBundle.getSnapshotManager().addSnapshotSaver(AutoconnectionParametersController.this);
               myAutoconnectionParametersModel.getValidator().validateParameters(params);
               myAutoconnectionParametersModel.initAutoconnTrsParams(params);
               myIsAutomaticDHCPOngoing = !myAutoconnectionParametersView.isMandatoryFieldsHaveValues();

           }
      });

    }

    public void autoconnTrsParamsGetSuccess(final AutoconnectionParametersBean params) {
        // Success of a clear-and-restart is reported only when one is running; the fetched
        // parameters are applied in either case.
        if (myClearAndRestartOperation.isOperationOnGoing()) {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_ClearAndRestartSucceeded_Text", null, false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    myAutoconnectionParametersView.clearAndRestartSucceeded();
                }
            });
        }
        
         paramsGetSuccessOperation (params);
    }

    public void autoconnParamsClearFailed(final int failedReason) {
        // Ignores clear failures for clears this controller did not start, and reports each
        // started clear's failure only once.
        if (!myDidInvokeClearAndRestart) {
            return;
        }

        myDidInvokeClearAndRestart = false;
        StaticInfo.addEvent("AutoconnectionParametersAction_Event_ClearAndRestartFailed_Text", null, false);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myAutoconnectionParametersView.clearAndRestartFailed(failedReason);
            }
        });
    }

    public void autoconnParamsClearStarted() {
      
    }
    
    /**
     * After a successful clear, DHCP is expected again and the model data is marked inactive on
     * the event thread.
     */
    public void autoconnParamsClearSuccess() {
        myIsAutomaticDHCPOngoing = true;
        myDidInvokeClearAndRestart = false;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                myAutoconnectionParametersModel.deactiveData();
            }
        });
    }

    public void setXmlTemplateDir(String dir) {
        PSettings.getInstance().set(AUTOCONN_TRS_PARAMS_DIRECTORY, dir);
        myLogger.debug("Reinitializing the templates for setTemplateDir");
        // Rescans right away so getXmlTemplateFiles reflects the new directory.
        myXmlTemplateFiles = initXmlTemplateFiles();
    }

    /**
     * Returns an empty list when no directory is set or when listFiles returns null, which happens
     * when the path is not a readable directory.
     */
    protected List<File> initXmlTemplateFiles() {
        List<File> templates = new ArrayList<File>();

        String tempDir = getXmlFileDirectory();

        if (tempDir != null) {
            File templateDir = new File(tempDir);
            File[] subFiles = templateDir.listFiles(myTemplateFileFilter);

            for (int i = 0; subFiles != null && i < subFiles.length; i++) {
                templates.add(subFiles[i]);
            }
        }
        return templates;
    }

    private void openSnapshotAutoconnParams() {
        // Without an open location there is nothing to load and the model keeps its current data.
        URL snapshotOpenLocation = RPMaster.getSnapshotOpenLocation();
        if (snapshotOpenLocation == null) {
            return;
        }
        //find xml file under "Autoconnection_Parameters"
        String paramsFileName =
            snapshotOpenLocation.getFile() + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK + RPMaster.FILE_SEPARATOR +
            SNAPSHOT_TASK +
            ".xml";
        // For a snapshot at /snap this resolves to
        // /snap/Autoconnection_Parameters/Autoconnection_Parameters.xml, matching the path written
        // by runSave.
        File f = new File(paramsFileName);
        AutoconnectionParametersBean bean = myXmlProcessor.readFromXml(f);

        // A null bean leaves the model unchanged.
        if (bean == null) {
            return;
        }

        myAutoconnectionParametersModel.getValidator().validateParameters(bean);

        //the parameters loaded from snapshot are marked active.
        bean.setStatus(AutoconnectionParametersBean.Status.ACTIVE);
        // The bean is validated and marked active before the model takes it.
        myAutoconnectionParametersModel.initAutoconnTrsParams(bean);

    }

    /**
     * Returns the same single task name for every snapshot level.
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level) {
        List l = new ArrayList();

        l.add(SNAPSHOT_TASK_NAME);
        return l;
    }

    /**
     * Returns at once; the file is written on a worker thread and completion is signalled through
     * sp.
     */
    public void save(final String url, final PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, final SaverProgressListener sp) {

        CoreAssetThread worker = new CoreAssetThread() {
            protected Object construct() {
                runSave(url, sp);
                return null;
            }
        };
        worker.start();
    }

    private void runSave(String url, SaverProgressListener sp) {
        try {
            sp.taskStarted(SNAPSHOT_TASK_NAME, 7, 15 * 1000, isLocalisationRequired());
            File dir = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK);

            // mkdir also returns false when the directory already exists, so this only warns and
            // the write still goes ahead.
            if (!dir.mkdir()) {
                myLogger.warn("Failed to create autoconnection parameters snapshot directory");
            }

            File f =
                new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK +
                         ".xml");
            // Copies the current site ID onto the original parameters bean so the written XML
            // carries it.
            myAutoconnectionParametersModel.getOrigAutoconnTrsParams().setSiteId(myAutoconnectionParametersModel.getSiteId());
            myXmlProcessor.writeToXml(myAutoconnectionParametersModel.getOrigAutoconnTrsParams(), f);
            sp.taskUpdated(SNAPSHOT_TASK_NAME, 8, isLocalisationRequired());
        } catch (Exception e) {
            // Any exception is reported to the listener with a different status and logged; the
            // save is not retried.
            sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
            myLogger.error("Failed to save autoconnection parameters", e);
        }
        // Runs after both the success path and the failure path, so the listener always hears that
        // saving ended.
        sp.saveCompleted(this);

    }

    /**
     * Only reports cancellation; a save already running on its worker thread is not stopped.
     */
    public void cancel(SaverProgressListener sp) {
        sp.saveCancelled(this);
    }

    public int getSavingPriority() {
        return 2;
    }

    public void stopProcess(int process) {

    }

    public boolean isLocalisationRequired() {
        return true;
    }
    
    public boolean isAutomaticDHCPOngoing () {
      return myIsAutomaticDHCPOngoing;
    }
  
    /**
     * Matches only on the lower-cased file name ending, so "Site.XML" is accepted, and so is a
     * directory whose name ends in .xml.
     */
    protected static class XmlTemplateFilter implements FileFilter {
        private static String[] theAccepted = { ".xml" };
        
        public boolean accept(File pathname) {
            String fileName = pathname.getName().toLowerCase();
            for (String type : theAccepted) {
                if (fileName.endsWith(type)) {
                    return true;
                }
            }
            return false;
        }
    }
}
