package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.controller.SetrndController;
import com.nokia.em.bts.common.setrnd.model.ActionItem;
import com.nokia.em.bts.common.setrnd.model.ChangeItem;
import com.nokia.em.bts.common.setrnd.model.ConfigModel;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * This is the parent class for controller state pattern.
 * Every sub class represents a controller state. This state is used in {@link SetrndController} controller.
 * 
 */
public abstract class ControllerState
{
    /** Shared flow counter, read by state transitions. */
    public static int counter = 0;
    
	/** constructor */
    public ControllerState(SetrndController controller)
    {
        this.controller = controller;
    }

    /**
     * Returns the controller. This controller is used in state sub classes to state transfers.
     * @return controller
     */
    public SetrndController getController()
    {
        return controller;
    }

    /**
     * Returns whether the state is interactive or not.
     * @return true if the state is interactive, otherwise false.
     */
    public abstract boolean isInteractive();

    /** Handles open call. This function can be overwritten in sub classes. By default does nothing.*/ 
    public void openFile(File fileLocation)
    {
        // do nothing
    }

    /** Handles call to set models. This function can be overwritten in sub classes. By default does nothing.*/     
    public void setModels(List<ConfigModel> models)
    {
        // do nothing
    }

    /** Handles reset call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void reset()
    {
        // do nothing
    }

    /** Handles exportModels call. This function can be overwritten in sub classes. By default does nothing.*/         
    public void exportModels(File fileLocation, List<ConfigModel> models)
    {
        // do nothing
    }

    /** Handles refresh call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void refresh()
    {
        // do nothing
    }

    /** Handles activate call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void activate()
    {
        // do nothing
    }

    /** Handles startGetting call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void startJob(List<ActionItem> items)
    {
        // do nothing
    }

    /** Handles stop call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void stop()
    {
        // do nothing
    }

    /** Handles remapIds call. This function can be overwritten in sub classes. By default does nothing.*/         
    public void remapIds(Map<Long, Long> idHashMap)
    {
        // do nothing
    }

    /** Handles retry call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void retry()
    {
        // do nothing
    }

    /** Handles applyChanges call. This function can be overwritten in sub classes. By default does nothing.*/         
    public void applyChanges(List<ChangeItem> items)
    {
        // do nothing
    }

    /** Handles begin call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void begin()
    {
        // do nothing
    }

    /** Handles finish call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void finish()
    {
        // do nothing
    }

    /** Handles skip call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void skip()
    {
        // do nothing
    }

    /** Handles validateItems call. This function can be overwritten in sub classes. By default does nothing.*/         
    public void validateItems(List<ActionItem> items)
    {
        // do nothing
    }

    /** Handles onSaveDone call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void onSaveDone()
    {
        // do nothing
    }

    /** Handles onError call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void onError()
    {
        // do nothing
    }

    /** Handles onWarning call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void onWarning()
    {
        // do nothing
    }
    
    /** Handles submitItems call. This function can be overwritten in sub classes. By default does nothing.*/     
    public void submitItems(List<ActionItem> items)
    {
        // do nothing
    }

    /** Handles onConfirm call. This function can be overwritten in sub classes. By default does nothing.*/         
    public void confirm()
    {
        // do nothing
    }
    
    /** Handles onStop call. This function can be overwritten in sub classes. By default does nothing.*/         
    public void onStop()
    {
     // do nothing
    }

    /** Handles onPause call. This function can be overwritten in sub classes. By default does nothing.*/         
    public void onPause()
    {
     // do nothing
    }

    /** Handles onCancel call. This function can be overwritten in sub classes. By default does nothing.*/         
    public void onCancel()
    {
     // do nothing
    }

    /** Handles onDestroy call. This function can be overwritten in sub classes. By default does nothing.*/         
    public void onDestroy()
    {
     // do nothing
    }

    /** Field for controller */
    protected SetrndController controller;
}
