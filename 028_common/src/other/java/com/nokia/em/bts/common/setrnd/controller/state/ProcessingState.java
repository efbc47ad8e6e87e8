/*
 * Covers the time a scenario file is being loaded. startImport shows loading and starts a
 * ScenarioFileLoader. The result comes back as handleEntries, which shows the entries, or as
 * onConfirm, which shows that there are none; both return the controller to the ImportState given
 * by getIdleState. Dispose and refresh cancel a running loader. File, record, selection and update
 * requests throw IllegalStateException while this state is current, each with its own text.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.controller.process.ScenarioFileLoader;
import com.nokia.em.bts.common.setrnd.view.SetRndView;

import java.io.File;
import java.util.List;

import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.model.CellHandle;

public class ProcessingState extends ControllerState
{
    // Processing state
	
    ScenarioFileLoader processor;
    private static final String[] STRINGS;

    // Texts are decoded once when the class is loaded.
    static {
        String[] decoded = new String[6];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        // Six slots: the first pass writes slot 0, steps 0 to 3 write slots 1 to 4, and step 4
        // writes slot 5 and publishes the array as STRINGS.
        decode: while (true) {
            int step = nextStep;
            char[] source = encoded.toCharArray();
            int length = source.length;
            int position = 0;
            int limit = length;
            char[] chars = source;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] buffer = chars;
                    int offset = position;
                    while (true) {
                        char current = buffer[offset];
                        int key;
                        // Each character is XORed with one of five key values chosen by its
                        // position modulo 5.
                        switch (position % 5) {
                            case 0:
                                key = 51;
                                break;
                            case 1:
                                key = 62;
                                break;
                            case 2:
                                key = 16;
                                break;
                            case 3:
                                key = 40;
                                break;
                            default:
                                key = 70;
                                break;
                        }
                        buffer[offset] = (char) (current ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        buffer = chars;
                        offset = limit;
                    }
                    phase = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String text = new String(chars).intern();
                    int end = limit;
                    switch (step) {
                        case 0:
                            target[index] = text;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            nextStep = 1;
                            continue decode;
                        case 1:
                            target[index] = text;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            nextStep = 2;
                            continue decode;
                        case 2:
                            target[index] = text;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            nextStep = 3;
                            continue decode;
                        case 3:
                            target[index] = text;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            nextStep = 4;
                            continue decode;
                        case 4:
                            target[index] = text;
                            STRINGS = decoded;
                            break decode;
                        default:
                            target[index] = text;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    public ProcessingState(SetRndController parentController)
    {
        super(parentController);
    }

    private SetRndView getView()
    {
        return controller.getViewComponent();
    }

    // Incoming user operation

    public void startImport(File file)
    {
        // A null file is rejected before the view changes, so the loading view is not shown for
        // it.
        if (file == null)
            throw new IllegalArgumentException(STRINGS[5]);

        getView().showLoading();
        // A new loader is made for each import; onDispose and onRefresh cancel only the one held
        // in this field.
        processor = new ScenarioFileLoader(controller);
        processor.loadFile(file);
    }

    @Override
	public void handleEntries(List<CellEntry> entries)
    {
    	// The entries go to the view as they arrived, and then the state returns to idle.
    	getView().showEntries(entries);
    	this.goToNextState();
    }

    @Override
	public void onConfirm()
    {
    	// Shows the no-entries view and leaves through the same exit as handleEntries.
    	getView().showNoEntries();
    	this.goToNextState();
    }

    private void goToNextState()
    {
    	// getIdleState returns an ImportState, so a finished load ends in the state that accepts
    	// new input.
    	ImportState iState = controller.getIdleState();
    	controller.setState(iState);
    }

    @Override
	public void onDispose()
    {
        // Does nothing if no import has started yet.
        if (processor != null)
        	processor.cancel();
    }

    @Override
	public void onRefresh()
    {
        // Cancels the load the same way as onDispose; the state itself is not changed here.
        if (processor != null)
        	processor.cancel();
    }

    // Behavioral interface

    @Override
	public boolean isBusy()
    {
        // Busy for the whole load, until goToNextState switches to idle.
        return true;
    }

    // Invalid mode exceptions

    @Override
	public void handleFile(File file)
    {
        // A new file can't start a second import while one is loading.
        throw new IllegalStateException(STRINGS[0]);
    }

    @Override
	public void handleFileEntries(File file, List<CellEntry> entry)
    {
        // Each refused request throws with its own STRINGS slot, so the message shows which
        // request arrived during the load.
        throw new IllegalStateException(STRINGS[3]);
    }

    @Override
	public void handleRecords(List<CellHandle> records)
    {
        throw new IllegalStateException(STRINGS[4]);
    }

    @Override
	public void handleSelection(List<CellEntry> selection)
    {
        throw new IllegalStateException(STRINGS[2]);
    }

    @Override
	public void handleRecordUpdate(List<CellHandle> handles)
    {
        throw new IllegalStateException(STRINGS[1]);
    }

}
