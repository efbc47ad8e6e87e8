/*
 * Connects the autoconnection parameters dialog to the operations that fetch, update and clear
 * those parameters, and to the hardware site model and snapshot mechanism. initialized() builds
 * the model, view, XML processor and clear-and-restart operation. Update requests go to an
 * UpdateAutoconnParamsOperation and clear requests go to a ClearAndRestartOperation. Their success
 * and failure callbacks become event-log entries and view updates, posted to the Swing event
 * thread. Site model property changes drive the view's completed flag, and after a fetch the
 * original parameters can be saved into, or read back from, an XML file inside a snapshot
 * directory.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.em.bts.common.action.ActionRegistryAccess;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.action.impl.AutoconfigurationAction;
import com.nokia.em.bts.common.action.impl.AutoconnectionRegistrationAction;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.factory.StaticInfo;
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

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class AutoconnectionParametersController extends ControllerBase implements BTSExecutable, UpdateAutoconnParamsOperationListener,
        ClearAndRestartOperationListener, ConnectionStatusListener, SnapshotSaver, PropertyChangeListener, BTSHwModelListener
{
    /**
     * PSettings key holding the chosen template directory; getXmlFileDirectory reads it and
     * setXmlTemplateDir writes it.
     */
    protected final String                AUTOCONN_TRS_PARAMS_DIRECTORY = "AutoconnTrs.Params.Directory";
    private AutoconnectionParametersModel myModel;
    private AutoconnectionParametersView  myView;
    private Logger                        myLogger;
    private AutoconnectionParametersProcessor myXmlProcessor;

    /**
     * Stays null until initialized(), so isOperationCompleted, isClearAndRestartOngoing and the
     * get callbacks cannot be used before then.
     */
    private ClearAndRestartOperation myClearAndRestartOperation = null;

    /**
     * Created with the controller itself as listener, so unlike the clear operation it already
     * exists before initialized() runs.
     */
    private UpdateAutoconnParamsOperation myUpdateAutoconnParamsOperation = new UpdateAutoconnParamsOperation(this);

    /**
     * Last reason given to a failure callback; a later success callback shows it when the whole
     * operation completes without success.
     */
    private int                           myUpdateFailedReason;
    private FileFilter                    myTemplateFileFilter          = new XmlTemplateFilter();
    /**
     * Cached list, rebuilt only by initialized() and setXmlTemplateDir, so files added to the
     * directory afterwards are not listed until one of those runs.
     */
    private List<File>                    myXmlTemplateFiles;

    /**
     * Used as both the snapshot subdirectory name and the XML file base name, giving
     * <snapshot><sep>Autoconnection_Parameters<sep>Autoconnection_Parameters.xml.
     */
    private static final String SNAPSHOT_TASK      = "Autoconnection_Parameters";
    /**
     * Task name reported to the snapshot progress listener, here
     * "CoreAsset_Snapshot_Autoconnection_Parameters".
     */
    private static final String SNAPSHOT_TASK_NAME = "CoreAsset_Snapshot_" + SNAPSHOT_TASK;

    public AutoconnectionParametersController()
    {
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * The model is created before the view because the view's constructor takes it, and
     * setView/setModel hand both to the base controller.
     */
    public void initialized()
    {
        addPropertyChangeListener();
        AutoconnectionRegistrationAction ara = ActionRegistryAccess.getBTSAction(AutoconnectionRegistrationAction.class);
        AutoconfigurationController ac = (AutoconfigurationController) ActionRegistryAccess.getBTSExecutable(AutoconfigurationAction.class);

        myClearAndRestartOperation = new ClearAndRestartOperation(this, ara, ac);
        myXmlTemplateFiles = initXmlTemplateFiles();

        myModel = new AutoconnectionParametersModel();
        myModel.setValidator(new AutoconnectionParametersIPv4IPv6Validator());
        myView = new AutoconnectionParametersView(this, myModel);
        myXmlProcessor = new AutoconnectionParametersProcessor();
        setView(myView);
        setModel(myModel);
        StatusListenerHandler.addPermanentConnectionStatusListener(this);

        // Reading a snapshot's parameter file happens off the calling thread and only while a
        // snapshot is being opened; the returned value is not used.
        CoreAssetThread worker = new CoreAssetThread()
        {
            @Override
            protected Object construct()
            {
                if (RPMaster.isSnapshotOpening())
                {
                    openSnapshotAutoconnParams();
                }
                return true;
            }
        };
        worker.start();
    }

    @Override
    public void execute()
    {
        myView.setDefaultFocusOnLaunched();
        super.setVisible(true);
    }

    /**
     * These three request methods only forward to the update operation, which reports back through
     * the UpdateAutoconnParamsOperationListener callbacks below.
     */
    public void requestOnlyUpdateSiteId(String siteId)
    {
        myUpdateAutoconnParamsOperation.requestOnlyUpdateSiteId(siteId);
    }

    public void requestOnlyUpdateTrsParams(AutoconnectionParametersBean params)
    {
        myUpdateAutoconnParamsOperation.requestOnlyUpdateTrsParams(params);
    }

    public void requestUpdateParams(AutoconnectionParametersBean params, String siteId)
    {
        myUpdateAutoconnParamsOperation.requestUpdateParams(params, siteId);
    }

    /**
     * Falls back to the user home when no directory is stored. Only in that default case is the
     * directory created if missing; a user-chosen directory is returned as is. A failed mkdir is
     * logged at trace level and the path is still returned.
     */
    public String getXmlFileDirectory()
    {
        String defaultPath = PoseidonRuntime.getRuntime().getUserHome();
        String storedTemplateDir = PSettings.getInstance().get(AUTOCONN_TRS_PARAMS_DIRECTORY, defaultPath);
        if (defaultPath != null && defaultPath.equals(storedTemplateDir))
        {
            File templateDir = new File(defaultPath);
            if (!templateDir.isDirectory())
            {
                if (!templateDir.mkdir())
                {
                    myLogger.trace("Failed to create new dir:" + templateDir.getAbsolutePath());
                }
            }
        }
        return storedTemplateDir;
    }

    public List<File> getXmlTemplateFiles()
    {
        return myXmlTemplateFiles;
    }

    public AutoconnectionParametersProcessor getXmlProcessor()
    {
        return myXmlProcessor;
    }

    public void requestFetchAutoconnTrsParamsParams()
    {
        // The scenario gets this controller as its listener, so results arrive in
        // autoconnTrsParamsGetSuccess or autoconnTrsParamsGetFailed.
        Scenario scenario = ManagerBundle.getScenarioManager().getGetAutoconnTrsParamsScenario(this);
        scenario.execute();
    }

    public void requstClearAutoconnParams()
    {
        myClearAndRestartOperation.requstClearAutoconnParams();
    }

    public boolean isUpdateAutoconnParamsOperationSuccess()
    {
        return myUpdateAutoconnParamsOperation.isOperationSuccess();
    }

    /**
     * True only when both the update and the clear-and-restart operation report completion; the
     * failure callbacks show nothing to the user until then.
     */
    public boolean isOperationCompleted()
    {
        return myUpdateAutoconnParamsOperation.isOperationCompleted() && myClearAndRestartOperation.isOperationCompleted();
    }

    public boolean isClearAndRestartOngoing()
    {
        return myClearAndRestartOperation.isOperationOnGoing();
    }

    /**
     * Commits the UI parameters as the model's original parameters on the event thread. It shows
     * success if the whole update succeeded. If everything completed otherwise, it shows a failure
     * with the reason stored earlier. If work is still pending, it reports nothing and leaves that
     * to a later callback.
     */
    @Override
    public void autoconnTrsParamsUpdateSuccess()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                myModel.initAutoconnTrsParams(myModel.getUiAutoconnTrsParams());
            }
        });

        if (isUpdateAutoconnParamsOperationSuccess())
        {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_SendingAutoconnectionParamsCompleted_Text", null, false);
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    myView.sendSuccessOperation();
                }
            });
        }
        else if (isOperationCompleted())
        {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_SendingAutoconnectionParamsFailed_Text", null, false);
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    myView.sendFailedOperation(myUpdateFailedReason);
                }
            });
        }
    }

    @Override
    public void autoconnTrsParamsUpdateFailed(final int failedReason)
    {
        // The reason is stored before the completion check so a success callback arriving later
        // for the other part can still report it.
        myUpdateFailedReason = failedReason;
        if (isOperationCompleted())
        {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_SendingAutoconnectionParamsFailed_Text", null, false);
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    myView.sendFailedOperation(failedReason);
                }
            });
        }
    }

    @Override
    public void autoConnectionParameterUpdateFailed(final int failedReason)

    {
        // Same handling as autoconnTrsParamsUpdateFailed: remember the reason, then report only
        // once everything has completed.
        myUpdateFailedReason = failedReason;
        if (isOperationCompleted())
        {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_SendingAutoconnectionParamsFailed_Text", null, false);
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    myView.sendFailedOperation(failedReason);
                }
            });
        }
    }

    /**
     * Marks the site id update as successful in the model, then reports the overall outcome with
     * the same rules as autoconnTrsParamsUpdateSuccess.
     */
    @Override
    public void autoConnectionParametersUpdated()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                myModel.siteIdUpdateSuccess();
            }
        });

        if (isUpdateAutoconnParamsOperationSuccess())
        {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_SendingAutoconnectionParamsCompleted_Text", null, false);
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    myView.sendSuccessOperation();
                }
            });
        }
        else if (isOperationCompleted())
        {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_SendingAutoconnectionParamsFailed_Text", null, false);
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    myView.sendFailedOperation(myUpdateFailedReason);
                }
            });
        }
    }

    @Override
    public void connectionAborted() throws Exception
    {
    }

    @Override
    public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception
    {
        // Resets operation state, model data and dialog on the event thread. True is returned at
        // once, before that reset has run.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                myUpdateAutoconnParamsOperation.clear();
                myModel.resetData();
                myView.resetDialog();
            }
        });
        return true;
    }

    @Override
    public void connectionResumed() throws Exception
    {
    }

    @Override
    public void autoconnTrsParamsGetFailed(final int failedReason)
    {
        myLogger.error("Get autoconnection trs params failed");
        // A fetch failure is shown to the user only while clear-and-restart is running; any other
        // failed fetch is just logged.
        if (myClearAndRestartOperation.isOperationOnGoing())
        {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_ClearAndRestartFailed_Text", null, false);
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    myView.clearAndRestartFailed(failedReason);
                }
            });
        }
    }

    private void addPropertyChangeListener()
    {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        hwService.addHWModelListener(this);
    }

    public SiteModel getSiteModel()
    {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        return hwService.getSiteModel(SiteModel.class);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only the two site properties subscribed to in hwModelCreated are handled. The model is
        // refreshed first, so getAutoconnectionState passes the new state to the update operation.
        // The view's completed flag comes from the site's state being exactly "Completed".
        if ("AutoconnectionState".equals(evt.getPropertyName()) || "AutoconnectionSiteId".equals(evt.getPropertyName()))
        {
            myModel.handleDataChangeNotif();
            myUpdateAutoconnParamsOperation.autoconnectionStateChanged(myModel.getAutoconnectionState());
            SiteModel site = getHWModelService().getSiteModel(SiteModel.class);
            if ("Completed".equals(site.getAutoconnectionState()))
            {
                myView.setAutoconnectionCompleted(true);
            }
            else
            {
                myView.setAutoconnectionCompleted(false);
            }
        }
    }

    private BTSHwModelService getHWModelService()
    {
        return (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    }

    @Override
    public void hwModelCreated()
    {
        // Subscribes only to the site id and state properties; the model's site id parameters are
        // then initialised and its listeners notified on the event thread.
        getSiteModel().addPropertyChangeListener(this, "AutoconnectionSiteId", "AutoconnectionState");
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                myModel.initSiteIdParams();
                myModel.modelUpdated(myModel);
            }
        });
    }

    @Override
    public void hwModelDestroyed()
    {
        // Undoes the subscription made in hwModelCreated.
        getSiteModel().removePropertyChangeListener(this);
    }

    /**
     * Each successful fetch registers this controller as a snapshot saver, then validates the
     * parameters before the model takes them as its data.
     */
    public void paramsGetSuccessOperation(final AutoconnectionParametersBean params)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                ManagerBundle.getSnapshotManager().addSnapshotSaver(AutoconnectionParametersController.this);
                myModel.getValidator().validateParameters(params);
                myModel.initAutoconnTrsParams(params);
            }
        });
    }

    @Override
    public void autoconnTrsParamsGetSuccess(final AutoconnectionParametersBean params)
    {
        // The restart success event and view notice are queued before the fetched parameters are
        // applied, since paramsGetSuccessOperation queues its own work afterwards.
        if (myClearAndRestartOperation.isOperationOnGoing())
        {
            StaticInfo.addEvent("AutoconnectionParametersAction_Event_ClearAndRestartSucceeded_Text", null, false);
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    myView.clearAndRestartSucceeded();
                }
            });
        }
        paramsGetSuccessOperation(params);
    }

    @Override
    public void autoconnParamsClearFailed(final int failedReason)
    {
        StaticInfo.addEvent("AutoconnectionParametersAction_Event_ClearAndRestartFailed_Text", null, false);
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                myView.clearAndRestartFailed(failedReason);
            }
        });
    }

    /**
     * A successful clear only deactivates model data; the restart outcome is shown later by the
     * fetch callbacks, which check that clear-and-restart is still ongoing.
     */
    @Override
    public void autoconnParamsClearSuccess()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                myModel.deactiveData();
            }
        });
    }

    /**
     * The new directory is stored before rescanning, because initXmlTemplateFiles reads the
     * directory back through getXmlFileDirectory.
     */
    public void setXmlTemplateDir(String dir)
    {
        PSettings.getInstance().set(AUTOCONN_TRS_PARAMS_DIRECTORY, dir);
        myLogger.debug("Reinitializing the templates for setTemplateDir");
        myXmlTemplateFiles = initXmlTemplateFiles();
    }


    /**
     * Lists only the top level of the template directory. It returns an empty list when the
     * directory is null, does not exist or cannot be listed, since listFiles then returns null and
     * the loop condition stops it.
     */
    protected List<File> initXmlTemplateFiles()
    {
        List<File> templates = new ArrayList<File>();
        String tempDir = getXmlFileDirectory();
        if (tempDir != null)
        {
            File templateDir = new File(tempDir);
            File[] subFiles = templateDir.listFiles(myTemplateFileFilter);
            for (int i = 0; subFiles != null && i < subFiles.length; i++)
            {
                templates.add(subFiles[i]);
            }
        }

        return templates;
    }

    /**
     * Matches names case-insensitively by suffix, so "Params.XML" is accepted. There is no isFile
     * check, so a directory named "x.xml" also passes.
     */
    protected static class XmlTemplateFilter implements FileFilter
    {
        private static String[] theAccepted = {".xml"};

        @Override
        public boolean accept(File pathname)
        {
            String fileName = pathname.getName().toLowerCase();
            for (String type : theAccepted)
            {
                if (fileName.endsWith(type))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Runs on the worker thread started in initialized(). It returns silently when there is no
     * open location or the XML cannot be read into a bean. Loaded parameters are validated and
     * forced to ACTIVE status before the model takes them.
     */
    private void openSnapshotAutoconnParams()
    {
        URL snapshotOpenLocation = RPMaster.getSnapshotOpenLocation();

        if (snapshotOpenLocation == null)
        {
            return;
        }

        String paramsFileName = RPMaster.getSnapshotOpenLocation().getFile() + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml";

        File f = new File(paramsFileName);
        AutoconnectionParametersBean bean = myXmlProcessor.readFromXml(f);
        if (bean == null)
        {
            return;
        }

        myModel.getValidator().validateParameters(bean);
        bean.setStatus(AutoconnectionParametersBean.Status.ACTIVE);
        myModel.initAutoconnTrsParams(bean);

    }

    /**
     * The same single task name is returned whatever the snapshot level.
     */
    @Override
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL snapshot_level)
    {
        List l = new ArrayList();
        l.add(SNAPSHOT_TASK_NAME);
        return l;
    }

    /**
     * Runs on a worker thread. File.mkdir returns false when the subdirectory already exists, so
     * saving into a location that already has it takes the failure path. taskUpdated gets 3 after
     * the file is written and 4 on either failure path.
     */
    @Override
    public void save(final String url, PSnapshotConst.SNAPSHOT_LEVEL snapshot_level, final SaverProgressListener sp)
    {

        CoreAssetThread worker = new CoreAssetThread()
        {
            @Override
            protected Object construct()
            {
                try
                {
                    sp.taskStarted(SNAPSHOT_TASK_NAME, 7, 15000, isLocalisationRequired());

                    File dir = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK);
                    if (dir.mkdir())
                    {
                        File f = new File(url + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK + RPMaster.FILE_SEPARATOR + SNAPSHOT_TASK + ".xml");

                        // Copies the model's current site id into the original parameters bean
                        // itself before writing, so the saved XML carries the current site id.
                        myModel.getOrigAutoconnTrsParams().setSiteId(myModel.getSiteId());
                        myXmlProcessor.writeToXml(myModel.getOrigAutoconnTrsParams(), f);
                        sp.taskUpdated(SNAPSHOT_TASK_NAME, 3, isLocalisationRequired());
                    }
                    else
                    {
                        sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                        myLogger.error("Failed to save autoconnection parameters");
                    }
                }
                catch (Exception e)
                {
                    sp.taskUpdated(SNAPSHOT_TASK_NAME, 4, isLocalisationRequired());
                    myLogger.error("Failed to save autoconnection parameters", e);
                }

                // Reached on every path, including after an exception, so the listener always
                // learns that this saver has finished.
                sp.saveCompleted(AutoconnectionParametersController.this);
                return null;
            }
        };
        worker.start();
    }

    /**
     * Only reports the cancellation to the listener; a save worker that has already started is
     * left running.
     */
    public void cancel(SaverProgressListener sp)
    {
        sp.saveCancelled(this);
    }

    public int getSavingPriority()
    {
        return 2;
    }

    @Override
    public void stopProcess(int process)
    {

    }

    @Override
    public boolean isLocalisationRequired()
    {
        return true;
    }
}
