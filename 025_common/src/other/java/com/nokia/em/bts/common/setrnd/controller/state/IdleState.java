package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.controller.SetrndController;
import com.nokia.em.bts.common.setrnd.model.ActionItem;
import com.nokia.em.bts.common.setrnd.model.ChangeItem;
import com.nokia.em.bts.common.setrnd.model.ConfigModel;

import java.io.File;
import java.util.List;

/**
 * This class implements the IDLE state.
 * 
 */
public class IdleState extends ControllerState
{
    /**
     * Constructor
     * @param controller the controller. 
     */
    public IdleState(SetrndController controller)
    {
        super(controller);
    }

    /** returns always false. Hence (Setrnd GUI) is not interactive in IDLE state. */
    @Override
    public boolean isInteractive()
    {
        return false;
    }

/**
 * 
 *this function checks the file location, and calls RunningState to start the process.
 */
    @Override
    public void openFile(File fileLocation)
    {
        // change state to running and start loading
        if (fileLocation != null)
        {
            RunningState opened = controller.getRunningState();
            controller.setState(opened);
            opened.startProcess(fileLocation);
        }
    }

    /**
     * This function handles "startGetting command". In this function it is checked if ActionItem list is valid or not, then start the process
     */
    @Override
    public void startJob(List<ActionItem> items)
    {
        if (items != null && !items.isEmpty())
        {
            // change state to getting and start getting
            GettingState getting = controller.getGettingState();
            controller.setState(getting);
            getting.startGetting(10, items);
        }
    }

    @Override
    public void exportModels(File file, List<ConfigModel> models)
    {
        if (models != null && !models.isEmpty() && file != null)
        {
            // change state to exporting and start export
        	ExportingState exporting = controller.getExportingState();            
            controller.setState(exporting);
            exporting.startExport(file, models);
        }
    }
    /**
     * This function calls process to apply changes to the application.
     */
    @Override
    public void applyChanges(List<ChangeItem> items)
    {
        // change state to applying and start applying
        if (items != null && !items.isEmpty())
        {
            ApplyingState applying = controller.getApplyingState();
            controller.setState(applying);
            applying.startApplying(items);
        }
    }

    /**
     * This function changes the state to validating and starts validating the given items.
     */
    @Override
    public void validateItems(List<ActionItem> items)
    {
        if (items != null && !items.isEmpty())
        {
            ValidatingState validatingItems = controller.getValidatingState();
            controller.setState(validatingItems);
            validatingItems.startValidating(items);
        }
    }

    /**
     * This function changes the state to CONFIRM and starts the import of the given items.
     */
    @Override
    public void submitItems(List<ActionItem> items)
    {
        ConfirmState confirm = controller.getConfirmState();
        controller.setState(confirm);
        confirm.runImport(items);
    }

}
