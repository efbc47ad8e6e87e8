package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressSource;
import com.nokia.em.poseidon.gui.common.events.DialogCloseEvent;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotGuiListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotGuiListenerEvent;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;
import com.nokia.em.poseidon.services.snapshot.PSnapshotService;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.StepProgressModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Save snapshot controller version 2.
 */
public class PSaveSnapshotController2 extends SaveChooserController implements PSnapshotGuiListener, EventProcessor
{
    /** Date formatter used in file name. */
    protected final SimpleDateFormat myFormat = new SimpleDateFormat("yyyyMMdd");

    /** Default resource bundle. */
    protected ResourceBundle myResourceBundle;

    /** A reference to snapshot service */
    protected PSnapshotService myService;

    /** Logger */
    protected Logger myLogger;

    /** Connected site name. */
    protected String mySiteName = "";

    /** Save snapshot progress bar. */
    protected ProgressDialogController myProgressDialogController;

    /** Snapshot level */
    protected PSnapshotConst.SNAPSHOT_LEVEL myLevel;

    /** Snapshot notes */
    protected String myNotes = "";

    /** A reference for application settings */
    protected PSettings mySettings;

    /**
     * Constructor which instantiates save snapshot window and initializes save
     * location using the default values.
     */
    public PSaveSnapshotController2()
    {
        this(null);
    }

    /**
     * Constructor which instantiates save snapshot window and initializes save
     * location using the default values.
     * 
     * @param disabledLevels
     *            list of snapshot disabled levels
     * @throws IllegalArgumentException
     *             if argument is not proper
     */
    public PSaveSnapshotController2(List<PSnapshotConst.SNAPSHOT_LEVEL> disabledLevels) throws IllegalArgumentException
    {
        // The service, bundle and settings are all needed by createFileName and the model setup
        // below, so they must be set first.
        myLogger = Logger.getLogger(getClass());
        myService = PoseidonRuntime.getRuntime().getService(PSnapshotService.class);
        myResourceBundle = I18n.getI18n().getBaseBundle();
        mySettings = PSettings.getInstance();

        PoseidonRuntime.getRuntime().addObject(this);

        PSaveSnapshotView2 myView = new PSaveSnapshotView2(this, PoseidonRuntime.getRuntime().getService(
                UserInterface.class).getFrame());
        // Levels are passed in after construction; null means no level is disabled.
        myView.setDisabledLevels(disabledLevels);

        // Set model properties
        SaveChooserModel model = getModel();
        model.setDialogTitle(myResourceBundle.getString("PSaveSnapshotView_Title"));
        // The file type setting falls back to "zip"; the same key and default are used in
        // createFileName so the filter and default name agree.
        model.setFileFilter(PSnapshotViewUtils.createFileFilter(mySettings.get("snapshotFileType", "zip")));
        model.setSettingsKey("SnapshotPreviousFileLocation");
        model.setDefaultPath(myService.getSaveLocation());

        // The default name is built from the connected site and today's date, e.g. site "My Site"
        // on 2024-01-31 gives "Snapshot_MySite_20240131.zip".
        String fileName = createFileName();
        String fileName1 = PFileUtils.removeInvalidCharacters(fileName);
        model.setDefaultFileName(fileName1);
        // A changed name means the site name contained characters not allowed in file names, so
        // the user is warned that the default name differs.
        if( !fileName1.equals(fileName) )
        {
            // Show warning dialog
            myView.showError(myResourceBundle.getString("PSaveSnapshotView_invalidSiteName_header"), myResourceBundle.getString("PSaveSnapshotView_invalidSiteName_text")); 
        }

        setView(myView);
        setVisible(true);
        // selectFile returns null when no file is chosen; the save then never starts, and myLevel
        // and myNotes keep whatever the view set through setLevel and setNotes.
        File file = selectFile();

        if (file != null)
        {
            // Level and notes come from fields the view fills while the chooser is open, not from
            // parameters.
            startSavingSnapshot(myLevel, file, myNotes);
        }
    }

    /**
     * Method which is called when user start saving snapshot.
     * 
     * @param level
     *            snapshot level
     * @param file
     *            selected file which user has selected for saving snapshot
     * @param notes
     *            User input notes.
     */
    protected void startSavingSnapshot(PSnapshotConst.SNAPSHOT_LEVEL level, File file, String notes)
    {
        // add listener
        myService.addGuiListener(this);

        // create controller's model which is required for creating
        // ProgressBar controller
        ProgressDialogModel model = new ProgressDialogModel();
        model.setTitle(myResourceBundle.getString("PSaveSnapshotController_Saving_Title"));
        model.setHeadingText(myResourceBundle.getString("PSaveSnapshotController_Saving_Header"));

        // create Progress controller
        myProgressDialogController = ProgressFactory.createStepProgressDialog(PoseidonRuntime.getRuntime()
                .getService(UserInterface.class).getFrame(), model);

        // hide estimated duration information
        ((StepProgressModel) myProgressDialogController.getProgressControllerModel()).setEstimatedDurationVisible(false);
        // set progress bar's button buttons to have disabled action button
        myProgressDialogController.getModel().setActionButtonEnabled(false);

        // create progress adapter which controls update of ProgressBar
        // Progress adapter is updated by progress source during execution
        StepProgressAdapter prog = new StepProgressAdapter(myProgressDialogController);
        // The service is cast to the progress source type, so it must implement
        // PStepProgressSource or this throws ClassCastException.
        prog.setProgressSource((PStepProgressSource) myService);
        prog.setProgressTasks(myService.getSnapshotSavingProgressTasks(level));

        // listener has to be added to progress bar dialog which controls closing
        // of progress dialog when user cancels progress dialog
        myProgressDialogController.getView().addWindowListener(new WindowAdapter()
        {
            // Only the closed event is handled here; closing the dialog window alone does not
            // destroy the controller until the window is actually disposed.
            @Override
            public void windowClosed(WindowEvent e)
            {
                destroy();
            }
        });

        // The GUI listener is registered before this block, so the catch must remove it, because
        // operationFinished will not run if saveSnapshot throws.
        try
        {
            // Call manager to start save process in it's threads
            this.myService.saveSnapshot(level, file, notes, prog);

            // show progress dialog
            this.myProgressDialogController.show();
        }
        catch (MalformedURLException e)
        {
            myLogger.error("Snapshot temporary directories cannot be created" + e);
            // remove listener
            myService.removeGuiListener(this);
            // Deregistration is done here by hand because operationFinished, which normally does
            // it, never runs when the save does not start.
            PoseidonRuntime.getRuntime().removeObject(this);
            // show error to user
            ((PSaveSnapshotView2) getView()).showMessage(PSnapshotController.ErrorType.CANNOT_CREATE_TEMP_DIR, null);
            // close save snapshot window
            destroy();
        }

    }

    /**
     * Method for setting snapshot level
     * 
     * @param level
     *            snapshot level
     */
    protected void setLevel(PSnapshotConst.SNAPSHOT_LEVEL level)
    {
        myLevel = level;
    }

    /**
     * Method for setting snapshot notes
     * 
     * @param notes
     *            present notes
     */
    protected void setNotes(String notes)
    {
        myNotes = notes;
    }

    /**
     * Method for creating default file name from the present site + date
     */
    protected String createFileName()
    {
        // Get the present site
        if (mySiteName == null || mySiteName.equals(""))
        {
            ConnectionInfo ci = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
            if (ci != null)
            {
                // Only the latest connection event in the CONNECTED status counts as the present
                // site.
                ConnectionEvent ce = ci.getLatestConnectionEvent(new BasicConnectionFilter(ConnectionStatus.CONNECTED));
                if (ce != null)
                {
                    mySiteName = ce.getNetworkElementName();
                }
                else
                {
                    // Reset to empty so that a null name does not reach the formatting below.
                    mySiteName = "";
                }
            }
        }
        
        if (mySiteName != null && !mySiteName.equals(""))
        {
            // Spaces are removed and "_" is appended, so the result is not idempotent: each call
            // that finds a cached name appends another "_".
            mySiteName = mySiteName.replaceAll(" ", "") + "_";
        }
        else
        {
            mySiteName = "";
        }
        
        // SimpleDateFormat is not thread safe; the shared instance must only be used from one
        // thread at a time.
        return "Snapshot_" + mySiteName + myFormat.format(new Date()) + "." + mySettings.get("snapshotFileType", "zip");
    }

    @Override
    public void operationFinished(PSnapshotGuiListenerEvent event)
    {
        // remove listener
        myService.removeGuiListener(this);
        // Listener and runtime registration are removed first, whatever the outcome, so a finished
        // save leaves no reference behind even when the window was already destroyed.
        PoseidonRuntime.getRuntime().removeObject(this);

        if (isDestroyed() == false)
        {
            // save snapshot operation was completed
            if (event.getType().equals(PSnapshotGuiListenerEvent.Type.MEDIATORS_FAILED_SAVING))
            {
                // some mediators were not saved
                @SuppressWarnings("unchecked")
                List<PSnapshotMediator> failedMediators = (List<PSnapshotMediator>) event.getInfo()[0];
                // Failed element names are joined with ", ", e.g. three failures give "A, B, C";
                // an empty list yields an empty string.
                StringBuilder strBuilder = new StringBuilder();
                for (int i = 0; i < failedMediators.size(); i++)
                {
                    if (i == 0)
                    {
                        strBuilder.append(failedMediators.get(i).getDescription().getStringProperty("elementName"));
                    }
                    else
                    {
                        strBuilder.append(", " + failedMediators.get(i).getDescription().getStringProperty("elementName"));
                    }
                }

                myLogger.warn("Snapshot saving finished with errors" + "Failed mediators: " + strBuilder.toString());

                // show error to user
                ((PSaveSnapshotView2) getView()).showMessage(PSnapshotController.ErrorType.MEDIATORS_FAILED_SAVING, strBuilder.toString());
            }
            else if (event.getType().equals(PSnapshotGuiListenerEvent.Type.SNAPSHOT_SAVING_FAILED))
            {
                // saving snapshot failed completely
                myLogger.error("Snapshot saving failed");
                // show error to user
                ((PSaveSnapshotView2) getView()).showMessage(PSnapshotController.ErrorType.SAVING_FAILED, null);
            }
            else
            {
                myLogger.debug("Snapshot saving finished successfully");
            }
        }
        else
        {
            myLogger.debug("Snapshot saving dialog closed forcefully");
        }

        // enable action button in progress bar dialog
        if (event.getType().equals(PSnapshotGuiListenerEvent.Type.SUCCESS))
        {
            // The action button is enabled on success even when the window was destroyed, because
            // the progress dialog is a separate window.
            myProgressDialogController.getModel().setActionButtonEnabled(true);
        }
    }

    @Override
    public void processEvent(EventObject object)
    {
        // Only dialog close events are acted on; all other events are ignored.
        if (object instanceof DialogCloseEvent)
        {
            PoseidonRuntime.getRuntime().removeObject(this);

            // The progress dialog exists only after a save was started, so it is null when the
            // chooser was closed before that.
            if (myProgressDialogController != null)
            {
                myProgressDialogController.destroy();
            }

            destroy();
        }

    }

}

// EOF
