/*
 * Acts as the idle state: it accepts new input, moves the controller to the state that handles it
 * and then hands the input over. Each handler sets the new state before calling into it, so that
 * state is already current while it works.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.model.CellHandle;
import com.nokia.em.bts.common.setrnd.controller.SetRndController;

import java.io.File;
import java.util.List;

public class ImportState extends ControllerState
{
    public ImportState(SetRndController parentController)
    {
        super(parentController);
    }

    @Override
	public boolean isBusy()
    {
        // Not busy, so the controller can take new work while in this state.
        return false;
    }

    @Override
	public void handleFile(File file)
    {
        if (file != null)
        {
            // Advance to the processing state.
            ProcessingState pState = controller.getReadyState();
            controller.setState(pState);
            pState.startImport(file);
        }
    }

    /**
     * Null or empty lists are ignored and the state stays unchanged; the loading state is given
     * the value 10 together with the records.
     */
    @Override
	public void handleRecords(List<CellHandle> records)
    {
        if (records != null && !records.isEmpty())
        {
            LoadingState lState = controller.getLoadingState();
            controller.setState(lState);
            lState.loadRecords(10, records);
        }
    }

    /**
     * All conditions must hold, a non-empty entry list and a file; otherwise nothing changes.
     * getErrorState returns an ExecutingState here.
     */
    @Override
	public void handleFileEntries(File file, List<CellEntry> entries)
    {
        if(entries != null && !entries.isEmpty() && file != null) {
    		ExecutingState eState = controller.getErrorState();
    		controller.setState(eState);
    		eState.processFile(file, entries);
    	}
    }

    @Override
	public void handleSelection(List<CellEntry> entries)
    {
        if (entries != null && !entries.isEmpty())
        {
            StoppedState sState = controller.getStoppedState();
            controller.setState(sState);
            sState.processEntries(entries);
        }
    }

    @Override
	public void handleRecordUpdate(List<CellHandle> handles)
    {
        if (handles != null && !handles.isEmpty())
        {
            SavingState sState = controller.getSavingState();
            controller.setState(sState);
            sState.processRecords(handles);
        }
    }

    /**
     * There is no null or empty check here, unlike the other handlers; ConfirmState.onProceedStart
     * later sends null or empty handles back to the idle state.
     */
    @Override
	public void handleRecordRemoval(List<CellHandle> handles)
    {
        ConfirmState sState = controller.getExecutingState();
        controller.setState(sState);
        sState.runWithRecords(handles);
    }
}
