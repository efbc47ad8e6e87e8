/*
 * Maps the autoconfiguration model's connection states onto a four-step progress display: IP
 * connection, DHCP server connection, registration and completion. The constructor registers the
 * steps with localized labels, and updateSteps, an override of the base class hook, clears
 * statuses and then sets each step from the model's string states. Two flags remember whether the
 * IP step or registration ever succeeded, so a later "Completed" state can still mark registration
 * as done.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.widgets.progress.models.StepProgressTask;

/**
 * The implementation for current step.
 */
public class AutoconnectionStepProgressModel extends AutoStepProgressModel {

    private static String TASK_IP_CONNECTION = "IPconnectionState";
    private static String TASK_DHCP_CONNECTION = "DHCPServerConnection";
    private static String TASK_REGISTERED = "Registered";

    private static String TASK_COMPLETE = "Completed";

    /**
     * Set once the IP state reads "succeeded" and never cleared in this class, so a later
     * "Completed" state can mark registration as passed even if "Registered" was never observed.
     */
    private boolean hasPassedAutoconnectionIP = false;
    private boolean hasPassedAutoconnectionRegistered = false;


    public AutoconnectionStepProgressModel(final AutoconfigurationModel model) {
        super(model);

        addStep(new StepProgressTask(TASK_IP_CONNECTION,
                getString("Autoconfiguration.Connection.Progress.IPconnectionState_Text"))
                        );

        addStep(new StepProgressTask(TASK_DHCP_CONNECTION,
                getString("Autoconfiguration.Connection.Progress.DHCPServerConnection_Text"))
                        );

        addStep(new StepProgressTask(TASK_REGISTERED,
                getString("Autoconfiguration.Connection.Progress.AutoconnectionStateRegistered_Text"))
                        );

        addStep(new StepProgressTask(TASK_COMPLETE,
                getString("Autoconfiguration.Connection.Progress.AutoconnectionStateCompleted_Text"))
                        );
    }


    @Override
    protected void updateSteps() {
        // Once commissioned, this returns before the reset below, so the step statuses keep
        // whatever was last set.
        if (myModel.isCommissioned()) {
            return;
        }
        // Each branch below then sets a step's status afresh; a state string that matches no
        // branch leaves that step as resetStepStatuses left it.
        resetStepStatuses();

        // 1
        if ("notStarted".equals(myModel.getIPConnectionState())) {
            resetStep(TASK_IP_CONNECTION);
        } else if ("probing".equals(myModel.getIPConnectionState())) {
            startStep(TASK_IP_CONNECTION);
        } else if ("succeeded".equals(myModel.getIPConnectionState())) {
            stopStep(TASK_IP_CONNECTION, true);

            hasPassedAutoconnectionIP = true;
        } else if ("failed".equals(myModel.getIPConnectionState())) {
            stopStep(TASK_IP_CONNECTION, false);
        }

        //  2
        if ("notStarted".equals(myModel.getDhcpConnectionState())) {
            resetStep(TASK_DHCP_CONNECTION);
        } else if ("probing".equals(myModel.getDhcpConnectionState())) {
            startStep(TASK_DHCP_CONNECTION);
        } else if ("succeeded".equals(myModel.getDhcpConnectionState())) {
            stopStep(TASK_DHCP_CONNECTION, true);
        } else if ("failed".equals(myModel.getDhcpConnectionState())) {
            stopStep(TASK_DHCP_CONNECTION, false);
        }

        //  3
        if ("Connecting".equals(myModel.getAutoconnectionState())) {
            startStep(TASK_REGISTERED);
        } else if ("Registered".equals(myModel.getAutoconnectionState())) {
            stopStep(TASK_REGISTERED, true);

            // Registration success at once marks the final step as running.
            startStep(TASK_COMPLETE);

            hasPassedAutoconnectionRegistered = true;
        } else if ("Completed".equals(myModel.getAutoconnectionState())) {
            // This condition is true whenever either flag is set. For example, if IP succeeded
            // earlier but "Registered" was skipped, registration is still shown as successful.
            if ((!hasPassedAutoconnectionRegistered
                    && hasPassedAutoconnectionIP)
                    || hasPassedAutoconnectionRegistered) {
                stopStep(TASK_REGISTERED, true);
            }
            stopStep(TASK_COMPLETE, true);
        } else if ("Registered-NOK".equals(myModel.getAutoconnectionState())
                || "Rejected".equals(myModel.getAutoconnectionState())) {
            // Both rejection states fail only the registration step, and the completion step is
            // not stopped.
            stopStep(TASK_REGISTERED, false);
        }

    }

}
