/*
 * RUNNING state in which a file is loaded by a FileLoadingProcess. startProcess shows the loading
 * view and starts the load; setModels puts the parsed models into the view and reset clears it,
 * and both then hand control back to IdleState. Opening, exporting, getting, applying and
 * validating are refused with IllegalStateException while in this state. onCancel and onDestroy
 * cancel the current loading process if one was started, so the process field, set by startProcess
 * and read by those handlers, is the state shared between these calls.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.controller.SetrndController;
import com.nokia.em.bts.common.setrnd.controller.process.FileLoadingProcess;
import com.nokia.em.bts.common.setrnd.model.ActionItem;
import com.nokia.em.bts.common.setrnd.model.ChangeItem;
import com.nokia.em.bts.common.setrnd.model.ConfigModel;
import com.nokia.em.bts.common.setrnd.view.SetrndView;

import java.io.File;
import java.util.List;

/**
 * This class implements the RUNNING state.
 * 
 */
public class RunningState extends ControllerState
{
    /**
     * Constructor
     * @param controller the controller. 
     */
	public RunningState(SetrndController controller)
    {
        // The parent keeps the controller, used here for view access and for the return to IDLE.
        super(controller);
    }

    /**
     * @return the view object.
     */
	private SetrndView getView()
    {
        // Every view update in this state goes through the controller's current SetrndView.
        return controller.getView(); 
    }
    
    /**
     * This function (1) check that file is valid as an object, (2) calls the getView to update the GUI and, 
     * (3) starts loading the file.
     */
	public void startProcess(File fileLocation)
    {
        // A null location is refused with IllegalArgumentException before the view or process is
        // touched; IdleState.openFile already filters null, so this branch is reached only by
        // direct calls.
        if (fileLocation != null)
        {   
            // Update view
            getView().showLoading();
         
            // Start loading
            process = new FileLoadingProcess(controller);
            // The new process replaces any earlier one in the field without cancelling it, and the
            // load is started from here.
            process.load(fileLocation);
        } 
        else 
        {
        	IllegalArgumentException ia = new IllegalArgumentException(TEXTS[2]);
        	throw  ia;
        }
    }

    /**
     * This function is called, when parsing task is ready and it sets parsed data for GUI.
     */
	@Override
	public void setModels(List<ConfigModel> models)
    {
        // Models go to the view first and only then does the controller return to IDLE.
        getView().setModels(models);
        showIdle();
    } 
    
    /**
     * This function clears all data from GUI.
     */
	@Override
    public void reset()
    {
        // Same order as setModels: clear the view, then leave for IDLE.
        getView().clear();
        showIdle();
    }

    /**
     * This function changes the controller state to IDLE. 
     */
	private void showIdle()
    {
        // Takes the shared IdleState from the controller rather than creating a new one.
        IdleState idleState = controller.getIdleState();
        controller.setState(idleState);
    }
  
	/**
     * returns always true. Hence GUI is interactive by default in RUNNING state. 
     */
    @Override
    public boolean isInteractive()
    {
        return true;
    }
    
    /**
     * This function throws illegalStateException. 
     */
    @Override
    public void openFile(File fileLocation)
    {
        // Each refused operation throws with its own TEXTS entry as message: 0 for openFile, 4 for
        // exportModels, 1 for startJob, 5 for applyChanges, 3 for validateItems, and 2 for a null
        // file in startProcess.
        throw new IllegalStateException(TEXTS[0]);
    }
    
    /**
     * This function throws illegalStateException. 
     */ 
    @Override
    public void exportModels(File file, List<ConfigModel> models)
    {
        throw new IllegalStateException(TEXTS[4]);
    }

    /**
     * This function throws illegalStateException. 
     */
    @Override
    public void startJob(List<ActionItem> items)
    {
        throw new IllegalStateException(TEXTS[1]);
    }

    /**
     * This function throws illegalStateException. 
     */
    @Override
    public void applyChanges(List<ChangeItem> items)
    {
        throw new IllegalStateException(TEXTS[5]);
    }

    /**
     * This function throws illegalStateException. 
     */
    @Override
    public void validateItems(List<ActionItem> items)
    {
        throw new IllegalStateException(TEXTS[3]);
    }

    /**
     * Cancels the running process, if any.
     */
    @Override
    public void onCancel()
    {
        // Null when no load has been started, and then nothing is cancelled; the field is not
        // cleared after loading, so a cancel after setModels still reaches the last process.
        final FileLoadingProcess process = this.process;
        if (process != null)
        {
            this.process.cancel();
        }
    }

    /**
     * Cancels the running process, if any.
     */
    @Override
    public void onDestroy()
    {
        // Same handling as onCancel, so destroying the state asks a running load to cancel.
        final FileLoadingProcess process = this.process;
        if (process != null)
        {
            this.process.cancel();
        }
    }
    
    /** Running this process for file opening. */
    FileLoadingProcess process;

    /** Texts used by this class. */
    private static final String[] TEXTS;

    static
    {
        String[] texts = new String[6];
        String[] target = texts;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        decoding: while (true)
        {
            int step = nextStep;
            char[] buffer = encoded.toCharArray();
            int length = buffer.length;
            int position = 0;
            int phase;
            if (length <= 1)
            {
                phase = 0;
            }
            else
            {
                phase = 1;
            }
            while (true)
            {
                if (phase == 0)
                {
                    int slot = position;
                    while (true)
                    {
                        char ch = buffer[slot];
                        int key;
                        switch (position % 5)
                        {
                            case 0:
                                key = 62;
                                break;
                            case 1:
                                key = 51;
                                break;
                            case 2:
                                key = 20;
                                break;
                            case 3:
                                key = 60;
                                break;
                            default:
                                key = 66;
                                break;
                        }
                        buffer[slot] = (char) (ch ^ key);
                        position++;
                        if (length != 0)
                        {
                            break;
                        }
                        slot = length;
                    }
                    phase = 1;
                    continue;
                }
                if (length <= position)
                {
                    String decoded = new String(buffer).intern();
                    switch (step)
                    {
                        case 0:
                            target[index] = decoded;
                            target = texts;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decoding;
                        case 1:
                            target[index] = decoded;
                            target = texts;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decoding;
                        case 2:
                            target[index] = decoded;
                            target = texts;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decoding;
                        case 3:
                            target[index] = decoded;
                            target = texts;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue decoding;
                        case 4:
                            target[index] = decoded;
                            break decoding;
                        default:
                            target[index] = decoded;
                            target = texts;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decoding;
                    }
                }
                phase = 0;
            }
        }
        TEXTS = texts;
    }
}
