/*
 * Defines the step list for the autoconnection progress display and keeps each step's status and
 * text in line with the autoconfiguration model. initSteps builds one of three step lists, chosen
 * by feature flags and the FSM release, and appends a final NE3S step for one product type.
 * updateBulletSteps resets every status and refills it from the model on each update, unless the
 * model reports a commissioned operational state. The class also adds step cancellation and a
 * recursive check of whether a step's children are finished, built on the base class's task tree.
 */
package com.nokia.em.bts.common.autoconnect.autoconfiguration;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.progress.models.StepProgressTask;

public class AutoconnectionStepProgressModel extends AutoStepProgressModel
{
    /**
     * These are the task ids; AutoconnStepProgressUI matches the DHCP and activation-server ids to
     * decide where to place parameter links.
     */
    public static final String TASK_DHCP_CONNECTION = "DHCPServerConnection";

    public static final String TASK_NACS_CONNECTION = "ActivationServerConnection";

    public static final String TASK_NACS_SW_DOWNLOAD = "SWDownloadAndActivation";

    public static final String TASK_REGISTERED = "Registered";

    public static final String TASK_CERTIFICATE = "CertificateState";

    public static final String TASK_MEDIATOR_CONNECTION = "MediatorConnection";

    public static final String TASK_REGISTERED_NE3S = "RegisteredNE3S";
    
    public static final String TASK_IP_CONNECTION = "IPconnectionState";

    @Override
    protected void initSteps()
    {// Initializes setup steps for UI panel
        // The three conditions cover every flag combination, so exactly one list is built. With
        // isLTE1058Supported true, the first branch needs release 3 or later and
        // isLTE1996JSUPPORTED false, and the second takes the remaining cases; the third takes
        // isLTE1058Supported false.
        if (FlagManager.isLTE1058Supported() && !AbstractSiteModel.isFsmReleaseSmallerThanRel3()
                && !FlagManager.isLTE1996JSUPPORTED())
        {
            addStep(new StepProgressTask(TASK_IP_CONNECTION, getString("Autoconfiguration.Connection.Progress.IPconnectionState_Text")));
            addStep(new StepProgressTask(TASK_DHCP_CONNECTION,
                    getString("Autoconfiguration.Connection.Progress.DHCPServerConnection_Text")));
            if (FlagManager.isLTE3526Supported())
            {
                addStep(new StepProgressTask(TASK_NACS_CONNECTION,
                        getString("Autoconfiguration.Connection.Progress.ActivationServerConnection_Text")));
                // Passes TASK_NACS_CONNECTION as an extra argument, tying the download step to the
                // connection step added just before it.
                addStep(new StepProgressTask(TASK_NACS_SW_DOWNLOAD,
                        getString("Autoconfiguration.Connection.Progress.ActivationServer_SWDownload_Text")),
                        TASK_NACS_CONNECTION);
            }
            // Only this branch adds the certificate step.
            addStep(new StepProgressTask(TASK_CERTIFICATE,
                    getString("Autoconfiguration.Connection.Progress.AutoconnectionCertificateState_Text")));
            addStep(new StepProgressTask(TASK_REGISTERED,
                    getString("Autoconfiguration.Connection.Progress.AutoconnectionStateRegistered_Text")));
            addStep(new StepProgressTask(TASK_MEDIATOR_CONNECTION,
                    getString("Autoconfiguration.Connection.Progress.AutoconnectionStateCompleted_Text")));
        }
        else if (FlagManager.isLTE1058Supported()
                && (AbstractSiteModel.isFsmReleaseSmallerThanRel3() || FlagManager
                        .isLTE1996JSUPPORTED()))
        {
            // Same order as the first branch, without the certificate step.
            addStep(new StepProgressTask(TASK_IP_CONNECTION, getString("Autoconfiguration.Connection.Progress.IPconnectionState_Text")));
            addStep(new StepProgressTask(TASK_DHCP_CONNECTION,
                    getString("Autoconfiguration.Connection.Progress.DHCPServerConnection_Text")));
            if (FlagManager.isLTE3526Supported())
            {
                addStep(new StepProgressTask(TASK_NACS_CONNECTION,
                        getString("Autoconfiguration.Connection.Progress.ActivationServerConnection_Text")));
                addStep(new StepProgressTask(TASK_NACS_SW_DOWNLOAD,
                        getString("Autoconfiguration.Connection.Progress.ActivationServer_SWDownload_Text")),
                        TASK_NACS_CONNECTION);
            }
            addStep(new StepProgressTask(TASK_REGISTERED,
                    getString("Autoconfiguration.Connection.Progress.AutoconnectionStateRegistered_Text")));
            addStep(new StepProgressTask(TASK_MEDIATOR_CONNECTION,
                    getString("Autoconfiguration.Connection.Progress.AutoconnectionStateCompleted_Text")));

        }
        else if (!FlagManager.isLTE1058Supported())
        {
            // This branch uses the UnsupportLte1058 text variants for the DHCP, registered and
            // completed steps.
            addStep(new StepProgressTask(TASK_IP_CONNECTION, getString("Autoconfiguration.Connection.Progress.IPconnectionState_Text")));
            addStep(new StepProgressTask(TASK_DHCP_CONNECTION,
                    getString("Autoconfiguration.Connection.Progress.DHCPServerConnection_UnsupportLte1058_Text"))); 
            if (FlagManager.isLTE3526Supported())
            {
                addStep(new StepProgressTask(TASK_NACS_CONNECTION,
                        getString("Autoconfiguration.Connection.Progress.ActivationServerConnection_Text")));
                addStep(new StepProgressTask(TASK_NACS_SW_DOWNLOAD,
                        getString("Autoconfiguration.Connection.Progress.ActivationServer_SWDownload_Text")),
                        TASK_NACS_CONNECTION);
            }
            addStep(new StepProgressTask(TASK_REGISTERED,
                    getString("Autoconfiguration.Connection.Progress.AutoconnectionStateRegistered_UnsupportLte1058_Text")));
            addStep(new StepProgressTask(TASK_MEDIATOR_CONNECTION,
                    getString("Autoconfiguration.Connection.Progress.AutoconnectionStateCompleted_UnsupportLte1058_Text")));
        }
        
        // Checked after the three branches, so for this product the NE3S step always comes last.
        if(ProductInfo.isLTEMicro())
        {
        	addStep(new StepProgressTask(TASK_REGISTERED_NE3S,
        			getString("Autoconfiguration.Connection.Progress.RegisteredwithNE3Smanager_Text")));
        }
    }

    @Override
    protected void updateBulletSteps(final AutoconfigurationModel model)
    {
        // A commissioned model leaves every step status exactly as it was, including any
        // cancellations.
        if (model.isOperationalStateCommissioned())
        {
            return;
        }

        // Statuses are rebuilt on each update, so a step the model no longer reports falls back to
        // the reset status.
        resetStepStatuses();

        updateStep(TASK_IP_CONNECTION, model.getIpConnectionStepStatus());
        updateStep(TASK_DHCP_CONNECTION, model.getDhcpConnectionStateStepStatus());

        if (FlagManager.isLTE3526Supported())
        {
            updateStep(TASK_NACS_CONNECTION, model.getActivationServerConnectionStateStepStatus());
            // The description is refreshed before the status, under the same flag check that added
            // the step.
            updateSWDownloadProgressStepsDesc(model);
            updateStep(TASK_NACS_SW_DOWNLOAD, model.getSWDownloadAndActivationStateStepStatus());
        }
        if (FlagManager.isLTE1058Supported() && !AbstractSiteModel.isFsmReleaseSmallerThanRel3())
        {
            // The certificate text and status are refreshed only when isLTE1058Supported is true
            // and the release is 3 or later.
            updateStepsDesc(model);
            updateStep(TASK_CERTIFICATE, model.getAutoconnectionCertificateStateStepStatus());
        }
        updateStep(TASK_REGISTERED, model.getRegisteredStepStatus());
        updateStep(TASK_MEDIATOR_CONNECTION, model.getMediatorConnectionStepStatus());
        updateStep(TASK_REGISTERED_NE3S, model.getRegisteredNE3SStpStatus());
        
    }

    /**
     * Updates description for Step "Checking AutoConnection Certification state"
     *
     * @param model
     *            the current autoconfiguration model
     */
    private void updateStepsDesc(final AutoconfigurationModel model)
    {
        // Picks the waiting text while the model reports the certificate as waiting, and otherwise
        // the default certificate text.
        final String certificationKey = model.isAutoConnectionCertificateWaiting() ?
                "Autoconfiguration.Connection.Progress.AutoconnectionCertificateState_Waiting_Text"
                : "Autoconfiguration.Connection.Progress.AutoconnectionCertificateState_Text";
        setStepDescription(TASK_CERTIFICATE, getString(certificationKey));
    }

    /**
     * Updates description for Step "Activation Server Software Download"
     *
     * @param model
     *            the current autoconfiguration model
     */
    private void updateSWDownloadProgressStepsDesc(final AutoconfigurationModel model)
    {
        // Null or empty progress shows the plain download text; otherwise the model's progress
        // string is inserted into the progress text through TextUtils.format.
        if (model.getSWDownloadProgressState() == null || model.getSWDownloadProgressState().isEmpty())
        {
            setStepDescription(TASK_NACS_SW_DOWNLOAD
                    , getString("Autoconfiguration.Connection.Progress.ActivationServer_SWDownload_Text"));
        }
        else
        {
            setStepDescription(TASK_NACS_SW_DOWNLOAD
                    , TextUtils.format(getString("Autoconfiguration.Connection.Progress.ActivationServer_SWDownloadProgress_Text")
                            , model.getSWDownloadProgressState()));
        }
    }

    /**
     * Cancelling Step progress according to step ID.
     *
     * @param stepID
     *            The step ID that need to be cancelled
     */
    @Override
    public void cancelStep(final String stepID)
    {
        // An unknown id changes nothing, but modelUpdated is still called.
        if (getStep(stepID) != null)
        {
            // status 6 marks the step as cancelled
            getStep(stepID).setStatus(6);
            // Recomputed right after the status change, so readiness reflects the new status
            // before modelUpdated runs.
            updateReadyTasks();
        }
        modelUpdated();
    }

    /**
     * Checking if all children tasks of the given task are ready
     *
     * @param parentID
     *            The task ID for its children
     * @return true if the children tasks are ready
     */
    public boolean areChildrenTasksReady(final String parentID)
    {
        // Starts true, so a task with no children counts as ready.
        boolean isReady = true;
        // The child list is fetched again for the bound check and again inside the loop on each
        // pass.
        for (int i = 0; i < getChildrenTasks(parentID).size(); i++)
        {
            final StepProgressTask child = (StepProgressTask) getChildrenTasks(parentID).get(i);
            // Status 0 or 1 makes the whole check false at once. For example, children with
            // statuses 2, 6 and 0 and no children of their own give true, because the second child
            // stops the loop before the third is seen; statuses 2, 0 and 6 give false.
            if(child.getStatus() == 0 || child.getStatus() == 1)
            {
                isReady = false;
                break;
            }
            // Status 6 ends the scan with true and skips any later siblings, even ones with status
            // 0 or 1.
            if(child.getStatus() == 6)
            {
                isReady = true;
                break;
            }
            // Recurses, so a child counts as ready only when its own subtree is ready, unless that
            // child already stopped the scan with status 6.
            if (hasChildrenTasks(child.getID()) && !areChildrenTasksReady(child.getID()))
            {
                isReady = false;
                break;
            }
        }
        return isReady;
    }
}
