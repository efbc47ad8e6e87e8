/*
 * Keeps four progress steps (IP connection, DHCP server connection, registration, completion) in
 * line with the string states of an autoconfiguration model. The constructor creates the steps
 * with localized labels, and updateSteps maps the current states to start, stop or reset calls.
 * The autoconnection state is checked first, then the IP connection state, then the DHCP state,
 * and an earlier check can return before later ones run.
 */
package com.nokia.em.bts.common.autoconnect;

import com.jalsalor.widgets.progress.models.StepProgressTask;

public class AutoconnectionStepProgressModel extends AutoStepProgressModel
{


    /**
     * These keys both create the steps and address them in updateSteps, so each must stay unique.
     */
    private static String TASK_IP_CONNECTION = "IPconnectionState";
    private static String TASK_DHCP_CONNECTION = "DHCPServerConnection";
    private static String TASK_REGISTERED = "Registered";
    private static String TASK_COMPLETE = "Completed";


    public AutoconnectionStepProgressModel(AutoconfigurationModel model)
    {
        super(model);

        // Create steps:
        addStep(new StepProgressTask(TASK_IP_CONNECTION, getString("Autoconfiguration.Connection.Progress.IPconnectionState_Text")));
        addStep(new StepProgressTask(TASK_DHCP_CONNECTION, getString("Autoconfiguration.Connection.Progress.DHCPServerConnection_Text")));
        addStep(new StepProgressTask(TASK_REGISTERED, getString("Autoconfiguration.Connection.Progress.AutoconnectionStateRegistered_Text")));
        addStep(new StepProgressTask(TASK_COMPLETE, getString("Autoconfiguration.Connection.Progress.AutoconnectionStateCompleted_Text")));
    }

    protected void updateSteps()
    {
        // For example, "Registered" with IP and DHCP both "succeeded" stops the registered step as
        // passed, starts completion, then stops the IP and DHCP steps as passed.
        if ("Connecting".equals(myModel.getAutoconnectionState()))
        {
            startStep(TASK_REGISTERED);
            resetStep(TASK_COMPLETE);
        }
        else if ("Registered".equals(myModel.getAutoconnectionState()))
        {
            stopStep(TASK_REGISTERED, true);
            startStep(TASK_COMPLETE);
        }
        else if ("Completed".equals(myModel.getAutoconnectionState()))
        {
            // "Completed" marks all four steps as passed and returns, so the IP and DHCP states
            // cannot reset them afterwards.
            stopStep(TASK_IP_CONNECTION, true);
            stopStep(TASK_DHCP_CONNECTION, true);
            stopStep(TASK_REGISTERED, true);
            stopStep(TASK_COMPLETE, true);
            return;
        }

        if ("probing".equals(myModel.getIPConnectionState()))
        {
            // A fresh IP probe restarts the chain, so every later step is reset.
            startStep(TASK_IP_CONNECTION);
            resetStep(TASK_DHCP_CONNECTION);
            resetStep(TASK_REGISTERED);
            resetStep(TASK_COMPLETE);
        } 
        else if ("succeeded".equals(myModel.getIPConnectionState()))
        {
            stopStep(TASK_IP_CONNECTION, true);
        } 
        else if ("failed".equals(myModel.getIPConnectionState()))
        {
            stopStep(TASK_IP_CONNECTION, false);
        }
        else if ("notStarted".equals(myModel.getIPConnectionState()))
        {
            // Returning here skips the DHCP state entirely and leaves the DHCP step as it was.
            resetStep(TASK_IP_CONNECTION);
            resetStep(TASK_REGISTERED);
            resetStep(TASK_COMPLETE);
            return;
        }

        // Reached only when the IP state is not "notStarted", including unrecognized values.
        if ("probing".equals(myModel.getDhcpConnectionState()))
        {
            startStep(TASK_DHCP_CONNECTION);
            resetStep(TASK_REGISTERED);
            resetStep(TASK_COMPLETE);
        }
        else if ("succeeded".equals(myModel.getDhcpConnectionState()))
        {
            stopStep(TASK_DHCP_CONNECTION, true);
        }
        else if ("failed".equals(myModel.getDhcpConnectionState()))
        {
            stopStep(TASK_DHCP_CONNECTION, false);
        }
        else if ("notStarted".equals(myModel.getDhcpConnectionState()))
        {
            resetStep(TASK_DHCP_CONNECTION);
            resetStep(TASK_REGISTERED);
            resetStep(TASK_COMPLETE);
            return;
        }
    }
}
