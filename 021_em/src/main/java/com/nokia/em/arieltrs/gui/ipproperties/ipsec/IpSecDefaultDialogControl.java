package com.nokia.em.arieltrs.gui.ipproperties.ipsec;

import com.nokia.em.arieltrs.gui.commissioning.ipsec.CWIpSecConfigurationControl;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;

import java.awt.Dimension;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

/**
 * Class for IP Sec Default Configuration dialog controller
 * 
 */
public class IpSecDefaultDialogControl extends ControllerBase implements
        PProgressListener
{
    protected static final int DEFAULT_PROGRESS_WIDTH = 500;
    protected static final int DEFAULT_PROGRESS_HEIGHT = 100;
    private IpSecDefaultDialogView myView;
    private IpSecConfigurationControl myParentControl;
    /** Holds operation related to the model data update */

    protected ModelOperation myModelOperation;
    private ProgressController myProgressController;
    protected ProgressAdapter myProgAdapter;
    private boolean myCloseRequested;

    /**
     * Constructor of the IP Sec Default Configuration controller.
     * 
     */
    public IpSecDefaultDialogControl(IpSecConfigurationControl parentControl,
            JFrame mainFrame)
    {
        myParentControl = parentControl;
        myProgressController = ProgressFactory.createProgressBarControl();
        ProgressBarModel progModel = (ProgressBarModel) myProgressController
                .getModel();
        progModel.setActionButtonVisible(false);
        progModel.setEstimatedDurationVisible(false);
        progModel.setProgressTextVisibile(true);

        // The adapter feeds this controller's progress model; sources are attached only when a
        // save is started.
        myProgAdapter = new ProgressAdapter(null, progModel,
                ProgressAdapter.OperDirection.Send);

        myProgAdapter.resetProgressBar();

        ProgressBarUI progView = (ProgressBarUI) myProgressController.getView();
        progView.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH,
                DEFAULT_PROGRESS_HEIGHT));
        myView = new IpSecDefaultDialogView(this, mainFrame,
                parentControl.getMainControl().getSettings(), progView);

        setView(myView);
    }

    /**
     * Method to update the direction of the progress bar
     * 
     * @param operDir
     *            Operation direction of type OperDirection
     */
    private void updateProgressDirection(ProgressAdapter.OperDirection operDir)
    {
        I18n i18n = I18n.getI18n();
        ResourceBundle resourceBundle = i18n.getBundle(this.getClass());
        ProgressBarModel progModel = (ProgressBarModel) myProgressController
                .getModel();
        // Send puts the PC icon on the left and the BTS icon on the right; any other direction
        // swaps them.
        progModel
                .setProperty(
                        "lefticon",
                        resourceBundle
                                .getImageIcon(
                                        (operDir == ProgressAdapter.OperDirection.Send) ? ("Progress_Pc_Normal_Icon")
                                                : ("Progress_Bts_Normal_Icon"))
                                .getImage());
        progModel
                .setProperty(
                        "righticon",
                        resourceBundle
                                .getImageIcon(
                                        (operDir == ProgressAdapter.OperDirection.Send) ? ("Progress_Bts_Normal_Icon")
                                                : ("Progress_Pc_Normal_Icon"))
                                .getImage());
    }

    /**
     * Sets used model for view. Input parameter defined.
     * 
     * @param usedModel
     *            Used model which is set to view.
     */
    public void setUsedModel(Map<String, IpSecPolicy> usedModel)
    {
        myView.setUsedModel(usedModel);
    }

    /**
     * Shows IP Sec default dialog.
     */
    public void showDialog()
    {
        // Cleared on every show so a leftover operation from an earlier save cannot delay closing.
        myModelOperation = null;
        myView.showRequest();
    }

    /**
     * Applies changes to the Properties IP Security view. Requests
     * saveModelChange to the main control. Also creates progress operation
     * related to the data updates.
     */
    public void applyChangesRequest()
    {
        SecurityModelGroup secGroup = null;
        if (myParentControl.isInCommissioningWizard())
        {
            secGroup = ((CWIpSecConfigurationControl) myParentControl)
                    .getCwMainControl().getModelRoot()
                    .getModelGroup(SecurityModelGroup.class);
        }
        else
        {
            secGroup = myParentControl.getMainControl()
                    .getModelRoot().getModelGroup(SecurityModelGroup.class);
        }

        // Every policy currently in the copied configuration is marked deleted and queued first,
        // so the default list queued next replaces the whole set rather than adding to it.
        List<IpSecPolicy> ipsecPolicies = myParentControl
                .getCopySecConfiguration().getIpSecPolicies();
        for (IpSecPolicy ipsecPolicy : ipsecPolicies)
        {
            ipsecPolicy.delete();
            secGroup.addChanges(ipsecPolicy);
        }

        List<IpSecPolicy> defaultIpSecPolicies = myView
                .getDefaultIpSecPolicyList();
        for (IpSecPolicy ipsecPolicy : defaultIpSecPolicies)
        {
            secGroup.addChanges(ipsecPolicy);
        }

        // TRS stored data to model, then store to commissioning have to request
        // If we are in Wizard we actually won't save it to BTS
        if (myParentControl.isInCommissioningWizard())
        {
            ((CWIpSecConfigurationControl) myParentControl).getCwMainControl()
                    .saveModelChangesRequest();
        }
        else
        {
            // Request save of model changes
            myModelOperation = myParentControl.getMainControl()
                    .saveModelChangesRequest(false, "");

            // Progress is shown only in permanent state 3
            if (myParentControl.getMainControl().getPermanentState() == 3)
            {
                // The listener is registered before the progress controller starts, so completion
                // of the save reaches operationCompleted and can finish a pending close.
                myModelOperation.addProgressListener(this);
                myProgressController.addSource(myProgAdapter);
                myProgAdapter.addSource(myModelOperation);
                updateProgressDirection(ProgressAdapter.OperDirection.Send);
                myProgAdapter
                        .SetDirection(ProgressAdapter.OperDirection.AnimationPrevented);
                myProgressController.start();
            }
            else
            {
                // Outside permanent state 3 no progress is tracked, so the operation is dropped
                // and hideDialogRequest closes the dialog at once.
                myModelOperation = null;
            }
        }
        // Reached on every path; in wizard mode or outside permanent state 3 myModelOperation is
        // null here and the dialog closes immediately.
        hideDialogRequest();
    }

    /**
     * Hides IP Security Default dialog.
     */
    protected void hideDialogRequest()
    {
        // While a save operation is still running the close is only recorded; operationCompleted
        // closes the dialog once the operation finishes.
        if (myModelOperation != null)
        {
            myCloseRequested = true;
        }
        else
        {
            myView.handleWindowClosing();
        }
    }

    /**
     * Checks if application has connection.
     * 
     * @return True, if the application is connected. False otherwise.
     */
    protected boolean isConnectedMode()
    {
        // The progress bar is shown only when connected and outside the commissioning wizard,
        // since the wizard never saves to the BTS.
        return (myParentControl.getMainControl().isConnected() && !myParentControl
                .isInCommissioningWizard());
    }

    /**
     * Method used to notify controller that operation has completed.
     * 
     * @param progressEvent
     *            Progress event related to the operation being completed
     */
    public void operationCompleted(PProgressEvent progressEvent)
    {
        // The cast runs before the instanceof check, so an event of another type fails here rather
        // than skipping the progress update.
        ModelProgressEvent modelEvent = (ModelProgressEvent) progressEvent;
        modelEvent.getError();
        if (progressEvent instanceof ModelProgressEvent)
        {
            myProgAdapter.updateProgress(progressEvent);
            myProgressController.stop();
            myProgAdapter.removeSource(modelEvent.getModelOperation());
        }

        // Cleared before hideDialogRequest is called again so that call closes the window instead
        // of re-recording the request.
        myModelOperation = null;
        if (myCloseRequested)
        {
            // Reset first so a later completion without a new close request does not close the
            // dialog.
            myCloseRequested = false;
            hideDialogRequest();
        }
    }

    /**
     * Method used to notify controller that there is updated data for the
     * operation.
     * 
     * @param progressEvent
     *            Progress event to update with
     */
    public void operationUpdated(PProgressEvent progressEvent)
    {
        if (progressEvent instanceof ModelProgressEvent)
        {
            progressEvent
                    .setOperation(I18n
                            .getI18n()
                            .getBundle(this.getClass())
                            .getString(
                                    "IpSecDefaultConfigDlgView.Progress_Text"));
            myProgAdapter.updateProgress(progressEvent);
        }
    }

    public IpSecConfigurationControl getMyParentControl()
    {
        return myParentControl;
    }

}
