/*
 * Holds the controller in a busy state while a list of cell handles waits for the user's
 * confirmation. runWithRecords stores the handles, shows the confirmation request and schedules a
 * ParamSetDispatcherA task through the core scenario. The user's answer then arrives as
 * onProceedStart, onAbort or onTimeout. Abort and timeout return to the idle state with their own
 * messages, while proceeding with records moves to the loading state and arms a one-shot timer
 * that hands this state and the loading state to ProceedTimerListener. Each of these steps writes
 * a translated trace text first.
 */
package com.nokia.em.bts.common.setrnd.controller.state;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.controller.process.ParamSetDispatcherA;
import com.nokia.em.bts.common.setrnd.model.CellHandle;
import com.nokia.em.bts.common.setrnd.utils.LocalizerFactory;
import com.nokia.em.bts.common.setrnd.view.DefaultView;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFileTask2;
import com.nokia.em.poseidon.frameworks.i18n.Translator;

import java.util.List;

import javax.swing.Timer;

public class ConfirmState extends ControllerState
{
    /**
     * Package-private and set only by runWithRecords; onProceedStart checks it for null and empty.
     */
    List<CellHandle> records;
	private Translator translator;
    private static final String[] STRINGS;

    // Texts are decoded once when the class is loaded.
    static {
        String[] decoded = new String[4];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int nextStep = -1;
        // Four slots: the first pass writes slot 0, steps 0 and 1 write slots 1 and 2, and step 2
        // writes slot 3 and publishes the array as STRINGS.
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
                                key = 16;
                                break;
                            case 1:
                                key = 103;
                                break;
                            case 2:
                                key = 69;
                                break;
                            case 3:
                                key = 72;
                                break;
                            default:
                                key = 33;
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

    public ConfirmState(SetRndController parentController)
    {
        super(parentController);
		this.translator = LocalizerFactory.getTranslator(this.getClass());
    }


    /**
     * Always busy, so the controller reports busy for as long as a confirmation is pending.
     */
    @Override
	public boolean isBusy() { return true; }

    /**
     * The records are stored and the confirmation request shown before the dispatcher task is
     * scheduled. The object returned by schedule is cast to TechLogFileTask2 and executed right
     * away.
     */
    public void runWithRecords(List<CellHandle> records)
    {
        this.records = records;
        FactoryFlags.trace(translator.translate(STRINGS[0]));
        getView().showConfirmationRequest();
        ParamSetDispatcherA dispatcher = new ParamSetDispatcherA(controller);
        TechLogFileTask2 task = (TechLogFileTask2) CoreContext.getScenario().schedule(CoreUtils.createTask(dispatcher));
        task.execute();
    }


    @Override
	public void onProceedStart()
    {
    	// The static guard flag is read once at the start, so a change to it during this call has
    	// no effect here.
    	int guard = ControllerState.guardFlag;
    	FactoryFlags.trace(translator.translate(STRINGS[2]));
        // Null and empty lists both send the controller back to idle; the view learns which case
        // happened from the boolean, true for null and false for empty.
        if (this.records == null)
        {
        	controller.setState(controller.getIdleState());
        	getView().showNoRecords(true);

        	// Returns here only while the guard value read above is zero.
        	if (guard == 0) return;
        }
        if (records.isEmpty())
        {
        	controller.setState(controller.getIdleState());
        	getView().showNoRecords(false);

        	if (guard == 0) return;
        }
    	// With records present, the controller enters the loading state before the view shows
    	// progress.
    	LoadingState loadingState = controller.getLoadingState();
        controller.setState(loadingState);
        getView().showProceeding();
    	// Fires once after 3000 ms because setRepeats(false) is set; Swing timers call their
    	// listener on the event dispatch thread.
    	Timer lockTimer = new Timer(3000, new ProceedTimerListener(this,loadingState));
    	lockTimer.setRepeats(false);
    	lockTimer.start();
    }


    /**
     * Returns to idle and shows the cancelled message; the stored records are left as they are.
     */
    @Override
	public void onAbort()
    {
    	FactoryFlags.trace(translator.translate(STRINGS[3]));
        controller.setState(controller.getIdleState());
        getView().showConfirmationCancelled();
    }


    /**
     * Takes the same path as onAbort, differing only in the trace text and the view message.
     */
    @Override
	public void onTimeout()
    {
    	FactoryFlags.trace(translator.translate(STRINGS[1]));
    	controller.setState(controller.getIdleState());
        getView().showConfirmationTimedOut();
    }

    /**
     * The cast requires the controller's view component to be a DefaultView; any other view type
     * throws ClassCastException.
     */
    private DefaultView getView()
    {
        return (DefaultView) controller.getViewComponent();
    }

}
