/*
 * Tracks an autoconfiguration run as five ordered progress steps: software download, software
 * reset, configuration download, configuration reset or activation, and completion. It does this
 * by turning fields of the shared autoconfiguration model into start, stop and cancel calls on the
 * inherited step machinery. The step list is built once in the constructor. updateSteps, which
 * overrides the base model's hook, first refreshes step texts through updateStepsDesc and then
 * handles each phase in order. Three fields keep the previous commissioned flag, software update
 * source and configuration source, so a download step finishes only on a change away from its
 * active value.
 */
package com.nokia.em.bts.common.autoconnect;

import com.nokia.widgets.progress.models.StepProgressTask;

import java.util.List;

public class AutoconfigurationStepProgressModel extends AutoStepProgressModel
{
    
    /**
     * Step IDs: each is passed to addStep here and is later the key for startStep, stopStep and
     * setStepDescription, so changing a value changes which step those calls target.
     */
    public static String TASK_SW_DOWNLOAD = "SWDownload";
    public static String TASK_SW_ACTIVATION = "SWReset";
    public static String TASK_CONF_DOWNLOAD = "ConfDownload";
    public static String TASK_CONF_ACTIVATION = "ConfReset";
    public static String TASK_COMPLETED = "Completed";
        
    private int myPrevSWUpdateSource;
    private boolean myPrevIsCommissioned;
    private String myPrevConfFileUpdateSource;
    
    /**
     * Steps are added in display order; the Completed step starts with the completed text, which
     * updateStepsDesc may replace on each update.
     */
    public AutoconfigurationStepProgressModel(AutoconfigurationModel model)
    {
        super(model);

        addStep(new StepProgressTask(TASK_SW_DOWNLOAD, getString("Autoconfiguration.Configuration.Progress.SWDownload_Text")));
        addStep(new StepProgressTask(TASK_SW_ACTIVATION, getString("Autoconfiguration.Configuration.Progress.SWReset_Text")));
        addStep(new StepProgressTask(TASK_CONF_DOWNLOAD, getString("Autoconfiguration.Configuration.Progress.ConfDownload_Text")));
        addStep(new StepProgressTask(TASK_CONF_ACTIVATION, getString("Autoconfiguration.Configuration.Progress.ConfReset_Text")));
        addStep(new StepProgressTask(TASK_COMPLETED, getString("Autoconfiguration.Configuration.Progress.Completed_Text")));
    }   
    
    /**
     * Returns the inherited list itself, so callers see status changes made by later updates.
     */
    public List<StepProgressTask> getSteps()
    {
        return mySteps;
    }
    
    @Override
    protected void updateSteps()
    {
        updateStepsDesc();
               
        // A change from commissioned to not commissioned resets every step and returns early,
        // skipping all phases below; the flag is stored first so the next call does not reset
        // again.
        if ((myPrevIsCommissioned) && (!myModel.isCommissioned()) )
        {
            resetStepStatuses();
            myPrevIsCommissioned = myModel.isCommissioned();       
            return;
        }
        myPrevIsCommissioned = myModel.isCommissioned();
            
        // SW Download
        if (myModel.getSWUpdateSource() == 75)
        {
             startStep(TASK_SW_DOWNLOAD);
        }
        else if (myPrevSWUpdateSource == 75 && 
            myModel.getSWUpdateSource() == 72)
        {
            stopStep(TASK_SW_DOWNLOAD, true);
        }
        else if (myPrevSWUpdateSource == 75 && 
            myModel.getSWUpdateSource() == 76)
        {
            stopStep(TASK_SW_DOWNLOAD, false);
        }
        // Stored after the checks so the comparisons above always use the value from the previous
        // call.
        myPrevSWUpdateSource = myModel.getSWUpdateSource();
        
        // SW Activation
        if ("ongoing".equals(myModel.getSwActivation()))
        {
            startStep(TASK_SW_ACTIVATION);
        }
        else if ("done".equals(myModel.getSwActivation()))
        {
            stopStep(TASK_SW_ACTIVATION, true); 
        }
        else if ("failed".equals(myModel.getSwActivation()))
        {
            stopStep(TASK_SW_ACTIVATION, false);
        }
        
        // Configuration Download
        if ("NetAct".equals(myModel.getConfFileUpdateSource()))
        {
            startStep(TASK_CONF_DOWNLOAD);
        }
        else if ("NetAct".equals(myPrevConfFileUpdateSource) &&
            "none".equals(myModel.getConfFileUpdateSource()))
        {
            stopStep(TASK_CONF_DOWNLOAD, true);
        }
        else if ("NetAct".equals(myPrevConfFileUpdateSource) &&
            "ConfUpdateFailed".equals(myModel.getConfFileUpdateSource()))
        {
            stopStep(TASK_CONF_DOWNLOAD, false);
        }
        myPrevConfFileUpdateSource = myModel.getConfFileUpdateSource();
           
        // Configuration Activation
        if ("ongoing".equals(myModel.getConfActivation()))
        {
            startStep(TASK_CONF_ACTIVATION);
        }
        else if ("failed".equals(myModel.getConfActivation()))
        {
            stopStep(TASK_CONF_ACTIVATION, false);
        }
        
        // Autoconfiguration states
        if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.STOPPING)
        {
            startStep(TASK_COMPLETED);
        }
        else if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.STOPPED)
        {
            cancelNotCompleteSteps();
            stopStep(TASK_COMPLETED, true);
        }
        else if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.FAILED)
        {
            cancelNotCompleteSteps();
            stopStep(TASK_COMPLETED, false);
        }
        else if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.COMPLETED) 
        {
            stopStep(TASK_CONF_ACTIVATION, true);
            stopStep(TASK_COMPLETED, true);
        }
                
        // When an enable request is pending and the site state reports "enabled", the steps are
        // cleared for a fresh run and the action string is emptied so this reset fires once.
        if ("enabled".equals(myModel.getActionString()))
        {
            if ("enabled".equals(myModel.getAutoconfigurationStateInBTSSM()))
            {
                resetStepStatuses();
                myModel.setActionString("");
            }
        }
    }
    
    /**
     * Labels configuration activation by the reset cause and Completed by the status; STOPPING,
     * STOPPED and FAILED take precedence over an "enabled" site state, and with none of these and
     * no run ongoing the step is labelled stopped and closed as successful.
     */
    protected void updateStepsDesc()
    {
        if ("configurationActivation".equals(myModel.getBtsSiteResetCause()))                
        {
            setStepDescription(TASK_CONF_ACTIVATION, getString("Autoconfiguration.Configuration.Progress.ConfReset_Text"));
        }
        else
        {
            setStepDescription(TASK_CONF_ACTIVATION, getString("Autoconfiguration.Configuration.Progress.ConfActivation_Text"));            
        }
        
        if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.STOPPING)
        {
            setStepDescription(TASK_COMPLETED, getString("Autoconfiguration.Configuration.Progress.Stopping_Text"));            
        }
        else if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.STOPPED)
        {
            setStepDescription(TASK_COMPLETED, getString("Autoconfiguration.Configuration.Progress.Stopped_Text"));
        }
        else if (myModel.getConfigurationStatus() == AutoconfigurationModel.ConfigurationStatus.FAILED)
        {
            setStepDescription(TASK_COMPLETED, getString("Autoconfiguration.Configuration.Progress.Failed_Text"));
        }
        else if ("enabled".equals(myModel.getAutoconfigurationStateInBTSSM()))
        {
            setStepDescription(TASK_COMPLETED, getString("Autoconfiguration.Configuration.Progress.Completed_Text"));
        } else if (!myModel.isOngoing()) {
            setStepDescription(TASK_COMPLETED, getString("Autoconfiguration.Configuration.Progress.Stopped_Text"));
            stopStep(TASK_COMPLETED, true);
        }
    }
    
    /**
     * Works on ordinals, so reordering the status enum changes which steps get cancelled.
     */
    private void cancelNotCompleteSteps()
    {
        for (StepProgressTask step : mySteps)
        {
            int status = step.getStatus().ordinal();
            if ((status == 0) ||
                (status == 1))
            {
                cancelStep(step.getID());
            }
        }
    }
    
}
