/*
 * Base for the controller's states: each subclass receives the owning SetRndController and
 * overrides only the events it reacts to, while the controller forwards events to whichever state
 * is current. isBusy is the only member every state must implement.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.model.CellHandle;
import com.nokia.em.bts.common.setrnd.model.CellValue;

import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class ControllerState {
	
    /**
     * Protected so subclasses can switch the controller's state and reach its view through it.
     */
    protected SetRndController controller;
    /**
     * Static and public, so one value is shared by all state instances; it starts at 0 and
     * ConfirmState.onProceedStart reads it.
     */
    public static int guardFlag;

    public ControllerState(SetRndController parentController)
    {
        controller = parentController;
    }

    public SetRndController getController()
    {
        return controller;
    }

    public abstract boolean isBusy();

    // General operation interface; the defaults do nothing, states throw an
    // IllegalStateException when an incoming request cannot be handled in their current state
    public void handleFile(File file)
    {
    	// Each default returns at once without touching the controller, so an event a state
    	// doesn't override leaves the current state in place.
    	return;
    }


    public void handleEntries(List<CellEntry> entries)
    {
    	return;
    }

    public void onConfirm()
    {
    	return;
    }

    public void handleFileEntries(File file, List<CellEntry> entries)
    {
    	return;
    }

    public void onCancel()
    {
    }

    public void onBack()
    {
    }

    public void handleRecords(List<CellHandle> records)
    {
    	return;
    }

    public void handleValues(Map<Long, CellValue> values)
    {
    }
    
    public void onStart()
    {
    }

    public void onStop()
    {
    }

    public void handleSelection(List<CellEntry> entries)
    {
    	return;
    }

    public void onRetry()
    {
    }

    public void onClose()
    {
    }

    public void onSave()
    {
    }
    
    public void handleRecordUpdate(List<CellHandle> handles)
    {
    	return;
    }
    
    public void onFinish()
    {
    }

    public void onPause()
    {
    }

    public void onResume()
    {
    }

    public void handleRecordRemoval(List<CellHandle> handles)
    {
    	return;
    }

    public void onProceedStart()
    {
    }

    public void onAbort()
    {
    }

    public void onTimeout()
    {
    }

    public void onDispose()
    {
    }

    public void onRefresh()
    {
    }

}
