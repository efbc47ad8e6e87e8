/*
 * Drives a dialog that installs and removes radio module property plugins, running each request
 * through a status value that moves from INITIALIZING to STANDBY and then through parse, validate,
 * confirm and merge (or remove) before returning to STANDBY. A selected archive goes to the file
 * parser, whose success callback starts the validator, whose callbacks either ask the user to
 * confirm or report the rejection. A confirmed update or removal is carried out by the model,
 * which calls back on success or failure. Every status change goes through setCurrentStatus, which
 * also calls modelUpdated, so the first move to INITIALIZED fills the table on the Swing thread
 * and then sets STANDBY. Confirmation answers are kept in boolean flags that are read right after
 * each message is shown.
 */
package com.nokia.em.bts.common.rfmpropertiesupdate;

import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.BPFPropertiesUpdateListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.PropertiesValidResult;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMPluginValidatorListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMPropertiesUpdateModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMPropertiesValidator;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMSnapshotSaver;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.RFMUnitModel;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.BTSPropertiesEntry;
import com.nokia.em.bts.common.rfmpropertiesupdate.model.entry.UnitEntry;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.FileParseFailedReason;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.FileParserListener;
import com.nokia.em.bts.common.rfmpropertiesupdate.parser.RFMPluginFileParser;
import com.nokia.em.bts.common.rfmpropertiesupdate.view.RFMPropertiesUpdateView;
import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.snapshot.SnapshotManager;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * One controller serves both launch modes, opened from the command line or from the menu. The flag
 * chosen at construction decides how work paths are found, whether BPF properties are reloaded
 * in-process and whether exiting the dialog ends the JVM.
 */
public class RFMPropertiesUpdateController extends ControllerBase
        implements
            FileParserListener,
            RFMPluginValidatorListener,
            BPFPropertiesUpdateListener,
            LifecycleListener
{
    final protected Logger          myLogger;
    /**
     * Current step of the update flow; parseRFMFiles accepts a file only while this is STANDBY, so
     * every success and failure callback must set STANDBY again.
     */
    protected RFMStatus             myCurrentStatus;
    /**
     * The four confirmation flags hold the user's answer to the last matching message, and the
     * controller reads them right after it shows that message.
     */
    private boolean                 myAddNewPropertiesConfirmed;
    private boolean                 myPartialUpdatePropertiesConfirmed;
    private boolean                 myConitnuePropertiesConfirmed;
    private boolean                 myRemovePropertiesConfirmed;
    /**
     * Listeners attach to this model instance in initialize, and merge and delete run on it
     * directly, so it must stay the same object that getModel returns.
     */
    private RFMPropertiesUpdateModel myUpdateRadioModulePropertiesModel;
    protected RFMPluginFileParser   myRFMPluginFileParser;
    protected RFMPropertiesValidator         myRFMPropertiesValidator;
    private List<File>              myWorkPaths;
    protected boolean               isOpenFromCL;
    private boolean                 isInitialized   = false;
    private File                    myCurrentSelectedFile;
    /**
     * Used only as the monitor for the timed waits in initWorkPaths.
     */
    private final Object            myLock          = new Object();
    private static final int        WAITING_CL_FILE_PARSE_RETRY = 2;

    public RFMPropertiesUpdateController(boolean isOpenFromCL)
    {
        this.isOpenFromCL = isOpenFromCL;

        myCurrentStatus = RFMStatus.INITIALIZING;
        myLogger = Logger.getLogger(RFMPropertiesUpdateController.class.getName());
        myUpdateRadioModulePropertiesModel = new RFMPropertiesUpdateModel();
        setModel(myUpdateRadioModulePropertiesModel);
    }

    private static RFMPropertiesUpdateController theInstance;

    /**
     * A cached controller is replaced when it was built for the other launch mode; for example, a
     * command-line instance is dropped when a menu instance is asked for. The new object has
     * isInitialized false, so initialize must run again before it is used.
     */
    public static synchronized RFMPropertiesUpdateController getInstance(boolean isOpenFromCL)
    {
        if (theInstance == null || theInstance.isOpenFromCL() != isOpenFromCL)
        {
            theInstance = new RFMPropertiesUpdateController(isOpenFromCL);
        }
        return theInstance;
    }

    /**
     * The guard makes listener registration, parser and validator creation and model loading run
     * once, while the status is still set to INITIALIZED on every call. Through modelUpdated, that
     * sets off a table refresh and the move to STANDBY.
     */
    public void initialize()
    {
        if (!this.isInitialized)
        {            
            this.isInitialized = true;
            LifecycleManager.getInstance().addLifecycleListener(this);
            // Work paths must be known before the last step below, which loads the model from
            // them; initWorkPaths can block until they are available.
            this.initWorkPaths();
            this.initConfirmFlag();
            myUpdateRadioModulePropertiesModel.addUpdateListeners(this);
            myRFMPluginFileParser = new RFMPluginFileParser();
            myRFMPluginFileParser.addFileParserListener(this);
            myRFMPropertiesValidator = new RFMPropertiesValidator();
            myRFMPropertiesValidator.addRFMPropertiesValidatorListener(this);
            this.getModel().initialize(this.getWorkPaths());
        }
        setCurrentStatus(RFMStatus.INITIALIZED);
    }

    public void showView()
    {
        // The instance checks and BTSSM warnings are skipped while a snapshot is being opened;
        // only the status step and showing the view run then.
        if (!CoreAsset.isSnapshotOpening())
        {
        // A dialog that is already launching stops this call after the message, so the status and
        // visibility below are not touched.
        if (RFMPropertiesInstanceManager.getInstance().isRFMDialogLaunching())
        {
            this.getView().showAlreadyOpenMessage();
            return;
        }

            RFMPropertiesInstanceManager.getInstance().startRFMDialogInstanceRecordSchedule();

        if (RFMPropertiesInstanceManager.getInstance().isMoreThanOneBTSSMLaunching(isOpenFromCL())
                && !CoreAsset.isSnapshotOpening())
        {
            this.getView().showBTSSMRunningMessage();
        }
        }
        // In headless mode modelUpdated returns early and the status stays INITIALIZED, so this
        // step is what allows parsing to start.
        if (this.getCurrentStatus().equals(RFMStatus.INITIALIZED))
        {
            this.setCurrentStatus(RFMStatus.STANDBY);
        }
        this.getView().setVisible(true);
    }

    /**
     * Creates the view on first use, passing this controller and the current model.
     */
    @Override
    public RFMPropertiesUpdateView getView()
    {
        if (super.getView() == null)
        {
            setView(new RFMPropertiesUpdateView(this, this.getModel()));
        }
        return (RFMPropertiesUpdateView) super.getView();
    }

    @Override
    public RFMPropertiesUpdateModel getModel()
    {
        if (super.getModel() == null)
        {
            this.setModel(new RFMPropertiesUpdateModel());
        }
        return (RFMPropertiesUpdateModel) super.getModel();
    }

    @Override
    public boolean isVisible()
    {
        if (this.getView() != null)
        {
            return this.getView().isVisible();
        }
        return false;
    }

    /**
     * Blocks the calling thread, polling every 2 seconds, until the runtime has the data it needs.
     * Command-line mode waits for the install path and then takes all product folders. Menu mode
     * waits for a non-empty "version" runtime property and then uses one folder: install path, two
     * separators, then the current product path.
     */
    public void initWorkPaths()
    {
        if (this.isOpenFromCL())
        {
            while (!this.isSystemEvnParsed())
            {
                synchronized (myLock)
                {
                    try
                    {
                        myLock.wait(2000);
                        // wait(2000) also returns without any notify, so the loop rechecks the
                        // condition at least every 2 seconds; an interrupt is logged, and the loop
                        // keeps waiting.
                        this.myLogger.debug("Waiting the StartOperationScenario SystemEvnParsed..");
                    }
                    catch (InterruptedException e)
                    {
                        this.myLogger.error(e.getMessage(), e);
                    }
                }
            }
            this.myLogger.debug("init work path when open from CL..");
            this.myWorkPaths = RFMPropertiesUpdateUtil.getProductFolders();

        }
        else
        {
            while (!this.isClFileParsed())
            {
                synchronized (myLock)
                {
                    try
                    {
                        myLock.wait(2000);
                        this.myLogger.debug("Waiting the StartOperationScenario parseCLData..");
                    }
                    catch (InterruptedException e)
                    {
                        this.myLogger.error(e.getMessage(), e);
                    }
                }

            }
            this.myLogger.debug("init work path when open from menu..");
            List<File> path = new ArrayList<File>();
            path.add(new File(RFMPropertiesUpdateUtil.getBTSSMInsatllPath()
                    + RFMPropertiesConstants.SEPERATOR
                    + RFMPropertiesConstants.SEPERATOR
                    + RFMPropertiesUpdateUtil.getCurrentProductPath()));
            this.myWorkPaths = path;

        }
    }

    /**
     * In command-line mode the dialog is the whole application, so empty product folders are
     * removed and the JVM exits with status 0. In menu mode only the instance recorder is
     * cancelled.
     */
    public void clearBeforeExitRFMUpdate()
    {
        RFMPropertiesInstanceManager.getInstance().cancelRFMDialogInstanceRecorder();
        if (this.isOpenFromCL())
        {
            this.myLogger.debug("Exit RFM dialog.");
            getModel().clearEmptyProducts();
            System.exit(0);
        }
    }

    private boolean isClFileParsed()
    {
        String version = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("version");
        return version != null && !version.isEmpty();
    }

    private boolean isSystemEvnParsed()
    {
        String installPath = RFMPropertiesUpdateUtil.getBTSSMInstallPath();
        return installPath != null && !installPath.isEmpty();
    }

    /**
     * While a snapshot is opening, the rows come from the saved XML. Otherwise each unit of each
     * installed plugin entry becomes one row that carries its entry's file name and release date.
     * For example, entries with 3 units and 1 unit give 4 rows.
     */
    public List<RFMUnitModel> getRFMUnitModels()
    {
        SnapshotManager snapshotManager = ManagerBundle.getSnapshotManager();
        if (snapshotManager != null && snapshotManager.isSnapshotOpening())
        {
            return RFMSnapshotSaver.getInstance().readFromXml();
        }

        List<RFMUnitModel> rfmUnitModels = new ArrayList<RFMUnitModel>();
        List<BTSPropertiesEntry> pluginBTSProperties = this.myUpdateRadioModulePropertiesModel.getAllInstalledPluginBTSPropertiesEntries();

        if (pluginBTSProperties != null)
        {
            for (BTSPropertiesEntry pluginEntry : pluginBTSProperties)
            {
                List<UnitEntry> units = pluginEntry.getRadioUnits();
                for (UnitEntry unit : units)
                {
                    RFMUnitModel model = new RFMUnitModel();
                    model.setFileName(RFMPropertiesUpdateUtil.parseFilePath(pluginEntry.getFilePath()));
                    model.setReleaseDate(pluginEntry.getReleaseDate());
                    model.setUnit(unit.getName());
                    model.setUsedIn(unit.getUsedInBTSSMVersions());
                    rfmUnitModels.add(model);
                }
            }
        }
        return rfmUnitModels;
    }

    /**
     * Starts the chain parse, validate, confirm, merge. Calls outside STANDBY are ignored, so a
     * second file can't start while one is in progress. The selected file is kept for
     * copyValidArchive.
     */
    public void parseRFMFiles(File file)
    {
        if (RFMStatus.STANDBY.equals(this.getCurrentStatus()))
        {
            setCurrentStatus(RFMStatus.PARSERFM_FILE);
            this.getView().reloadTable();
            myCurrentSelectedFile = file;
            File tempFolder = myRFMPluginFileParser.getTempFolder(file);
            this.getModel().setTempRFMFilePath(tempFolder);
            // The parser reports back through fileParseSuccess or fileParseFailed.
            myRFMPluginFileParser.parseFile(file, tempFolder);
        }
    }

    /**
     * The validator reports back through rfmValid or rfmInvalid, and its stored result is read by
     * confirmLoadUnits.
     */
    public void validateRFMFiles()
    {
        setCurrentStatus(RFMStatus.VALIDATE_RFM);
        myRFMPropertiesValidator.validateRFMProperties(this.getModel(), this.getWorkPaths());
    }

    /**
     * Picks the message from the validation result: add new, partial replace or continue. The
     * message call must have set the matching flag before it returns, because the flag is read at
     * once. If the user agrees the merge starts; otherwise the status returns to STANDBY and the
     * view cancels. With any other result no message is shown and the status stays
     * WAITING_USER_CONFIRM.
     */
    public void confirmLoadUnits()
    {
        setCurrentStatus(RFMStatus.WAITING_USER_CONFIRM);
        String unitNames = getModel().generateNewUnitNameToShow();
        PropertiesValidResult validateResult = myRFMPropertiesValidator.getResult();

        if (PropertiesValidResult.ADD_NEW_PROPERITES.equals(validateResult))
        {
            getView().showAddNewPropertiesMessage(unitNames);
            if (this.isAddNewPropertiesConfirmed())
            {
                mergeRFMProperties();
            }
            else
            {
                setCurrentStatus(RFMStatus.STANDBY);
                getView().cancelUpdate();
            }

        }
        else if (PropertiesValidResult.PARTIAL_REPLACE.equals(validateResult))
        {
            getView().showReplacePartialPropertiesMessage(unitNames);
            if (this.isPartialUpdatePropertiesConfirmed())
            {
                mergeRFMProperties();
            }
            else
            {
                setCurrentStatus(RFMStatus.STANDBY);
                getView().cancelUpdate();

            }
        }
        else if (PropertiesValidResult.CONTINUE.equals(validateResult))
        {
            getView().showContinuePropertiesMessage(unitNames);
            if (this.isConitnuePropertiesConfirmed())
            {
                mergeRFMProperties();
            }
            else
            {
                setCurrentStatus(RFMStatus.STANDBY);
                getView().cancelUpdate();
            }
        }
        getView().reloadTable();

    }

    /**
     * The model performs the merge and ends it with bpfPropertiesMergerSuccess or
     * bpfPropertiesMergerFailed.
     */
    public void mergeRFMProperties()
    {
        setCurrentStatus(RFMStatus.MERGER_RFM);
        getView().showUpdatingStatus();
        myUpdateRadioModulePropertiesModel.mergeRFMProperties();
    }

    /**
     * The file names have their last comma trimmed before they are shown. Only a confirmed removal
     * changes the status; the model then deletes on a new thread and reports through
     * bpfPropertiesDeleteSuccess or bpfPropertiesDeleteFailed.
     */
    public void deleteRFMProperties(final List<UnitEntry> removeUnits, String fileNames)
    {
        this.myLogger.debug("Start to remove RFM properties");
        String removeFileNames = RFMPropertiesUpdateUtil.trimLastComma(fileNames);
        getView().showRemovePropertiesMessage(removeFileNames);
        if (this.isRemovePropertiesConfirmed())
        {
            setCurrentStatus(RFMStatus.REMOVE_PLUGIN);
            getView().showRemoveProgressStartStatus();
            Thread removeThread = new Thread()
            {
                public void run()
                {
                    myUpdateRadioModulePropertiesModel.deleteRFMProperties(removeUnits);
                }
            };
            removeThread.start();
        }
    }

    /**
     * Clears all four answers so that a flag left from an earlier request can't approve the next
     * one; it runs in initialize and after a successful merge.
     */
    public void initConfirmFlag()
    {
        this.setAddNewPropertiesConfirmed(false);
        this.setPartialUpdatePropertiesConfirmed(false);
        this.setConitnuePropertiesConfirmed(false);
        this.setRemovePropertiesConfirmed(false);
    }

    /**
     * Parsing succeeded, so validation starts at once in the same call chain.
     */
    public void fileParseSuccess()
    {
        this.myLogger.debug("RFM plugin file parse successfully.");
        getView().showCheckPropertiesCompleteStatus();
        validateRFMFiles();
    }

    public void fileParseFailed()
    {
        this.myLogger.debug("RFM plugin file parse failed");
        this.setCurrentStatus(RFMStatus.STANDBY);
        getView().showCheckFailedStatus();
        FileParseFailedReason failedReason = myRFMPluginFileParser.getReason();
        // The invalid-file message is shown only for NOT_VALID_FILE or FILE_NOT_FOUND; any other
        // or null reason shows only the failed status.
        if ((failedReason != null && failedReason.equals(FileParseFailedReason.NOT_VALID_FILE))
                || (failedReason != null && failedReason.equals(FileParseFailedReason.FILE_NOT_FOUND)))
        {
            getView().showInvalidFileMessage();
        }
        
    }

    /**
     * The confirmation, and any merge it starts, runs before the archive copy, so the copy happens
     * whatever the user answers.
     */
    public void rfmValid()
    {
        this.myLogger.debug("RFM plugin file validate successfully");
        confirmLoadUnits();
        copyValidArchive();
    }

    /**
     * Copies the selected, validated archive into the RFM plugin zip store directory.
     */
    private void copyValidArchive()
    {
        // The target is the plugin zip store directory plus a separator plus the selected file's
        // own name; the destination is passed first, as copyFile expects here.
        File destinFile = new File(RFMPropertiesUpdateUtil.createRFMPluginZipFileStoreDir().getAbsolutePath()
                + RFMPropertiesConstants.SEPERATOR
                + myCurrentSelectedFile.getName());
        try
        {
            PFileUtils.copyFile(destinFile, myCurrentSelectedFile);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The status returns to STANDBY before the message, so a new file can be chosen once the
     * message closes.
     */
    public void rfmInvalid()
    {
        this.myLogger.debug("RFM plugin file validate failed");
        getView().showCheckFailedStatus();
        this.setCurrentStatus(RFMStatus.STANDBY);
        PropertiesValidResult result = myRFMPropertiesValidator.getResult();
        if (result.equals(PropertiesValidResult.NO_COMPATIBLE_PROPERTIES_FILE))
        {
            getView().showNoCompatiblePropertyFileMessage();
        }
        else if (result.equals(PropertiesValidResult.UPDATE_PROPERTIES_REJECT))
        {
            // Each compatible but obsolete name is followed by ", " and the text from the last
            // comma on is cut off; for names a and b, "a, b, " becomes "a, b". An empty list gives
            // an empty string.
            StringBuffer names = new StringBuffer();
            String nameString = "";
            List<String> nameList = myRFMPropertiesValidator.getCompatibleButObsoleteFileNames();
            if (nameList.size() > 0)
            {
                for (String name : nameList)
                {
                    names.append(name);
                    names.append(",");
                    names.append(" ");
                }
                nameString = names.toString();
                nameString = nameString.substring(0, nameString.lastIndexOf(","));
            }
            getView().showUpdatingRejectMessage(nameString);
        }
        else if (result.equals(PropertiesValidResult.PROPERTIES_CONTENT_INVALID))
        {
            getView().showInvalidFileMessage();
        }
    }

    /**
     * Reached on every status change through setCurrentStatus, but only INITIALIZED does anything.
     * The runnable then sets STANDBY, which comes back here, does nothing and so ends the chain.
     */
    public void modelUpdated(Model model)
    {
        if (GeneralUtils.isHeadlessMode())
        {
            return;
        }

        final RFMStatus currentStatus = getCurrentStatus();
        final RFMPropertiesUpdateView view = getView();
        if (view == null)
        {
            return;
        }
        if (RFMStatus.INITIALIZED.equals(currentStatus))
        {
            this.myLogger.debug("BPF properties initialized successfully");
            // The snapshot saver gets the current rows before the table is built, so a saved
            // snapshot matches what is shown.
            RFMSnapshotSaver.getInstance().setRfmUnitModels(this.getRFMUnitModels());
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    view.parseRFMPropertiesDataToTable();
                    view.LayoutUI();
                    view.resetProgressUI(true);
                    RFMPropertiesUpdateController.this.setCurrentStatus(RFMStatus.STANDBY);
                }
            });
            this.myLogger.debug("RFMProperties status update to STANDBY.");
        }
    }

    /**
     * After a merge, BPF properties are reloaded (menu mode only), the model is reloaded from the
     * work paths, and the saved rows and table are rebuilt. The confirmation flags are then
     * cleared and the status returns to STANDBY.
     */
    public void bpfPropertiesMergerSuccess()
    {
        this.myLogger.debug("BPF properties merge successfully");
        this.reloadBpf();
        this.getModel().initialize(this.getWorkPaths());
        RFMSnapshotSaver.getInstance().setRfmUnitModels(this.getRFMUnitModels());
        getView().parseRFMPropertiesDataToTable();
        getView().LayoutUI();
        getView().showProgressSuccessStatus();
        this.initConfirmFlag();
        this.setCurrentStatus(RFMStatus.STANDBY);
        this.myLogger.debug("RFMProperties status update to STANDBY.");
    }

    /**
     * This method is used to notify BTSSM reload BPF properties. It is only
     * performed when RFM menu is opened in BTSSM.
     */
    private void reloadBpf()
    {
        if (!isOpenFromCL)
        {
        BPFHelper.reloadBTSProperties();
        }
    }

    public void bpfPropertiesMergerFailed()
    {
        this.myLogger.debug("BPF properties merge failed");
        // The status is returned to STANDBY on failure, so later parse requests are accepted.
        getView().showUpdateFailedStatus();
        this.setCurrentStatus(RFMStatus.STANDBY);

    }

    /**
     * Removal success rebuilds the saved rows and table from the current model, then returns to
     * STANDBY.
     */
    public void bpfPropertiesDeleteSuccess()
    {
        this.myLogger.debug("BPF properties remove successfully");
        this.reloadBpf();
        getView().showRemoveProgressSuccessStatus();
        RFMSnapshotSaver.getInstance().setRfmUnitModels(this.getRFMUnitModels());
        getView().parseRFMPropertiesDataToTable();
        getView().LayoutUI();
        this.setCurrentStatus(RFMStatus.STANDBY);
        this.myLogger.debug("RFMProperties status update to STANDBY.");
    }

    public void bpfPropertiesDeleteFailed()
    {
        this.myLogger.debug("BPF properties remove fail");
        // The status is returned to STANDBY on failure.
        getView().showRemoveProgressFailStatus();
        this.setCurrentStatus(RFMStatus.STANDBY);
    }

    public RFMStatus getCurrentStatus()
    {
        return myCurrentStatus;
    }

    /**
     * Every status change also refreshes the model listeners through modelUpdated, so status
     * changes that come from a worker thread pass through it too.
     */
    public void setCurrentStatus(RFMStatus currentStatus)
    {
        this.myCurrentStatus = currentStatus;
        this.modelUpdated(this.getModel());
    }

    public boolean isAddNewPropertiesConfirmed()
    {
        return myAddNewPropertiesConfirmed;
    }

    public void setAddNewPropertiesConfirmed(boolean addNewPropertiesConfirmed)
    {
        this.myAddNewPropertiesConfirmed = addNewPropertiesConfirmed;
    }

    public boolean isPartialUpdatePropertiesConfirmed()
    {
        return myPartialUpdatePropertiesConfirmed;
    }

    public void setPartialUpdatePropertiesConfirmed(boolean partialUpdatePropertiesConfirmed)
    {
        this.myPartialUpdatePropertiesConfirmed = partialUpdatePropertiesConfirmed;
    }

    public boolean isRemovePropertiesConfirmed()
    {
        return myRemovePropertiesConfirmed;
    }

    public void setRemovePropertiesConfirmed(boolean removePropertiesConfirmed)
    {
        this.myRemovePropertiesConfirmed = removePropertiesConfirmed;
    }

    public boolean isOpenFromCL()
    {
        return isOpenFromCL;
    }

    public void setOpenFromCL(boolean isOpenFromCL)
    {
        this.isOpenFromCL = isOpenFromCL;
    }

    public List<File> getWorkPaths()
    {
        return myWorkPaths;
    }

    public void setWorkPaths(List<File> workPaths)
    {
        this.myWorkPaths = workPaths;
    }

    public boolean isConitnuePropertiesConfirmed()
    {
        return myConitnuePropertiesConfirmed;
    }

    public void setConitnuePropertiesConfirmed(boolean conitnuePropertiesConfirmed)
    {
        this.myConitnuePropertiesConfirmed = conitnuePropertiesConfirmed;
    }

    // When the application is closing, RFM folders which have no installed
    // plugin are removed.
    @Override
    public void lifecycleUpdated(LifecycleStatus status)
    {
        // Called only after initialize has registered this controller with the lifecycle manager.
        if (LifecycleStatus.CLOSING.equals(status))
        {
            getModel().clearEmptyProducts();
            this.myLogger.debug("Removes all of the RFM folder which has no installed plugin when the poseidon is closing.");
        }
    }

};
