package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressSource;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotGuiListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotGuiListenerEvent;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.progress.models.StepProgressModel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.util.EventObject;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Save snapshot controller.
 */
public class PSaveSnapshotController extends PSnapshotController implements PSnapshotGuiListener, EventProcessor
{
    /** Snapshot resource bundle. */
    private ResourceBundle myResourceBundle;

    /** Connected site name. */
    private String mySiteName = "";

    /** Save snapshot progress bar. */
    private ProgressDialogController myProgressDialogController;

    /**
     * Constructor which instantiates save snapshot window and initializes
     * save location using the default values.
     */
    public PSaveSnapshotController()
    {
        this(null);
    }

    /**
     * Constructor which instantiates save snapshot window and initializes
     * save location using the default values.
     * 
     * @param disabledLevels list of snapshot disabled levels
     * @throws IllegalArgumentException if argument is not proper
     */
    public PSaveSnapshotController(List<PSnapshotConst.SNAPSHOT_LEVEL> disabledLevels) throws IllegalArgumentException
    {
        myResourceBundle = I18n.getI18n().getBaseBundle();
        myLogger.debug("Save snapshot controller initialized.");
        PoseidonRuntime.getRuntime().addObject(this);

        // The view reads the save location and default site name once, at construction, so both
        // must be ready before this call.
        PSaveSnapshotView myView = new PSaveSnapshotView(this, PoseidonRuntime.getRuntime().getService(
                UserInterface.class).getFrame(), myService.getSaveLocation(), getDefaultSiteName(), disabledLevels);
        setView(myView);

        setVisible(true);
    }

    /**
     * This method is used for getting default site.
     * 
     * @return default site name, empty string if site is not connected
     */
    private String getDefaultSiteName()
    {
        // The site name is cached after the first successful lookup; while no connected site has
        // been seen, each call queries the connection service again.
        if (mySiteName == null || mySiteName.equals(""))
        {
            ConnectionInfo ci = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);
            if (ci != null)
            {
                ConnectionEvent ce = ci.getLatestConnectionEvent(new BasicConnectionFilter(
                        ConnectionStatus.CONNECTED));
                if (ce != null)
                {
                    mySiteName = ce.getNetworkElementName();
                }
            }
            else
            {
                // Without a connection service the cached name is not touched, so a later call
                // still tries the lookup.
                return "";
            }
        }

        // Stays empty when the service exists but reports no connected event.
        return mySiteName;
    }

    /**
     * Method which is called when user start saving snapshot.
     * 
     * @param level snapshot level
     * @param file selected file which user has selected for saving snapshot
     * @param notes User input notes.
     */
    public void startSavingSnapshot(PSnapshotConst.SNAPSHOT_LEVEL level, File file, String notes)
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
        // The task list depends on the level, so the adapter must be given the same level that is
        // passed to saveSnapshot below.
        prog.setProgressTasks(myService.getSnapshotSavingProgressTasks(level));

        // progress dialog cannot be resized
        myProgressDialogController.getView().setResizable(false);

        // listener has to be added to progress bar dialog which controls closing
        // of progress dialog when user cancels progress dialog
        myProgressDialogController.getView().addWindowListener(new WindowAdapter()
        {

            // Both close callbacks call destroy, so destroy can run twice for one close and must
            // tolerate repeat calls.
            @Override
            public void windowClosed(WindowEvent e)
            {
                destroy();
            }

            @Override
            public void windowClosing(WindowEvent e)
            {
                destroy();
            }

        });

        // The GUI listener is registered before this block, so every failure path must remove it
        // again, as the catch does.
        try
        {

            // Call manager to start save process in it's threads
            this.myService.saveSnapshot(level, file, notes, prog);

            // start progress bar
            this.myProgressDialogController.getProgressController().start(true);

            // show progress dialog using event dispatch thread
            SwingUtilities.invokeLater(new Runnable()
            {
                // Showing the dialog is deferred to the event dispatch thread; the save has
                // already been started, so progress events may arrive before the dialog is
                // visible.
                public void run()
                {
                    myProgressDialogController.show();
                }
            });

        }
        catch (MalformedURLException e)
        {
            myLogger.error("Snapshot temporary directories cannot be created" + e);
            // close progress bar
            myProgressDialogController.hide();
            // remove listener
            myService.removeGuiListener(this);
            // Deregistration is done here by hand because operationFinished, which normally does
            // it, never runs when the save does not start.
            PoseidonRuntime.getRuntime().removeObject(this);
            // show error to user
            ((PSaveSnapshotView) getView()).showMessage(ErrorType.CANNOT_CREATE_TEMP_DIR, null);
            // close save snapshot window
            destroy();
        }

    }

    /**
     * Method inherited from {@link PSnapshotGuiListener}.
     * {@inheritDoc}
     */
    public void operationFinished(PSnapshotGuiListenerEvent event)
    {
        // remove listener
        myService.removeGuiListener(this);
        // Listener and runtime registration are removed first, whatever the outcome, so a finished
        // save leaves no reference behind even when the window was already destroyed.
        PoseidonRuntime.getRuntime().removeObject(this);

        // Once the window is destroyed, no error messages are shown.
        if (isDestroyed() == false)
        {
            // save snapshot operation was completed
            if (event.getType().equals(PSnapshotGuiListenerEvent.Type.MEDIATORS_FAILED_SAVING))
            {
                // some mediators were not saved
                @SuppressWarnings("unchecked")
                List<PSnapshotMediator> failedMediators = (List<PSnapshotMediator>) event.getInfo();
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
                ((PSaveSnapshotView) getView()).showMessage(ErrorType.MEDIATORS_FAILED_SAVING, strBuilder.toString());
            }
            else if (event.getType().equals(PSnapshotGuiListenerEvent.Type.SNAPSHOT_SAVING_FAILED))
            {
                // saving snapshot failed completely
                myLogger.error("Snapshot saving failed");
                // show error to user
                ((PSaveSnapshotView) getView()).showMessage(ErrorType.SAVING_FAILED, null);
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

    /**
     * Method inherited from {@link EventProcessor}.
     * {@inheritDoc}
     */
    public void processEvent(EventObject event)
    {
        // events are not handled
    }

}

// EOF
