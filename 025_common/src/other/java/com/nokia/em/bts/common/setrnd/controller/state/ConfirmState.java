/*
 * Handles the CONFIRM step of an import: runImport keeps the action items and starts an
 * ImportProcess, and confirm later either returns the controller to IDLE with an import error or
 * moves it to GettingState and starts getting the items after three seconds. onStop and onPause
 * return to IDLE and tell the ImportView why. Each of these entry points first sets a FeatureFlags
 * flag from a translated TEXTS entry. The items field is shared with TimerListener, which reads it
 * when the timer fires, so runImport must come before confirm.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.setrnd.controller.SetrndController;
import com.nokia.em.bts.common.setrnd.controller.process.ImportProcess;
import com.nokia.em.bts.common.setrnd.model.ActionItem;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ScenarioTask;
import com.nokia.em.poseidon.frameworks.i18n.Translator;

import java.util.List;

import javax.swing.Timer;

/**
 * This class implements the CONFIRM state.
 * 
 */
public class ConfirmState extends ControllerState
{
    /**
     * Constructor.
     * @param controller controller.
     */
    public ConfirmState(SetrndController controller)
    {
        // The parent keeps the controller, which this state uses for every state change and for
        // view access.
        super(controller);
    }
    @Override
    public boolean isInteractive()
    {
        // Reports true, so the controller treats CONFIRM as an interactive state.
        return true;
    }

    /**
     * Stores the given items and starts the import process. 
     * @param items action item list.
     */
    public void runImport(List<ActionItem> items)
    {
        // Stored in the package-visible field that confirm checks and that TimerListener later
        // passes to GettingState.
        this.items = items;
        FeatureFlags.setFlag(messages.translate(TEXTS[2]));
        // The view switches to its importing display before the process is started.
        getView().showImporting();
        // ImportProcess is built on the controller, wrapped by CoreUtils.createAsyncProxy,
        // resolved through CoreContext and started as a ScenarioTask.
        ImportProcess importer = new ImportProcess(controller);
        ((ScenarioTask) CoreContext.getInstance().resolve(CoreUtils.createAsyncProxy(importer))).start();
    }

    /**
     * 
     * Returns to IDLE state when there are no items, otherwise changes to the getting state
     * and starts getting the items after a delay.  
     */
	@Override
    public void confirm()
    {
    	// The shared ControllerState.counter is read once here; it decides below whether a null or
    	// empty list ends the method or falls through.
    	int flowCount = ControllerState.counter;
    	FeatureFlags.setFlag(messages.translate(TEXTS[1]));
    	if (items == null)
    	{
    		// No items: back to IDLE state.
    		controller.setState(controller.getIdleState());
        	// True marks a missing list and false (below) an empty one, so the view can tell the
        	// two cases apart.
        	getView().showImportError(true);
        	// Returns only when the counter was zero; with a non-zero counter the code goes on
        	// past this check.
        	if (flowCount == 0)
        	return;
    	}
    	
    	if (items.isEmpty())
        {
    		// Empty items: back to IDLE state.
        	controller.setState(controller.getIdleState());
        	getView().showImportError(false);
        	if (flowCount == 0)
        	return;
        }
        
        // With items present the controller moves to GettingState and the view shows its getting
        // display before any item is fetched.
        GettingState gettingState = controller.getGettingState();
        controller.setState(gettingState);
        getView().showGetting();
        
        // Start getting after a delay
        Timer timer = new Timer(3000, new TimerListener(this, gettingState));
        // The Swing timer fires once, 3000 ms after start, on the event dispatch thread, and
        // TimerListener then calls startGetting with the items held at that moment.
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Changes the controller state to IDLE state and updates the view.
     */
    @Override
    public void onStop()
    {
    	FeatureFlags.setFlag(messages.translate(TEXTS[3]));
    	// Returns to IDLE before the view is updated, so later calls go to IdleState.
    	controller.setState(controller.getIdleState());
        getView().showImportStopped();
    }

    /**
     * Changes the controller state to IDLE state and updates the view.
     */
    @Override
    public void onPause()
    {
    	// Uses TEXTS[0] for the flag, while onStop uses TEXTS[3], confirm TEXTS[1] and runImport
    	// TEXTS[2].
    	FeatureFlags.setFlag(messages.translate(TEXTS[0]));
        controller.setState(controller.getIdleState());
        getView().showImportPaused();
    }
    
    /** 
     * @return the import view.
     */
    private com.nokia.em.bts.common.setrnd.view.ImportView getView()
    {
       
        // Casts the controller's view to ImportView; a view of another type throws
        // ClassCastException here.
        return (com.nokia.em.bts.common.setrnd.view.ImportView)controller.getView();
    }


    /** message translator */
	private Translator messages = com.nokia.em.bts.common.setrnd.utils.TranslatorProvider.getTranslator(getClass());

    /** action item list */
    List<ActionItem> items;

    /** Texts used by this class. */
    private static final String[] TEXTS;

    static
    {
        String[] texts = new String[4];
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
                                key = 125;
                                break;
                            case 1:
                                key = 38;
                                break;
                            case 2:
                                key = 90;
                                break;
                            case 3:
                                key = 73;
                                break;
                            default:
                                key = 60;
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
