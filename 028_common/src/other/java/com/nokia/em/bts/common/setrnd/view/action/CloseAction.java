/*
 * Closes the view, with a path chosen by whether the controller's state is active. When a snapshot
 * is opening, the view component is closed at once. For an inactive state, the view closes if the
 * unsaved-changes check allows it. For an active state, the view is asked to close with a
 * localized state title; if it agrees, a current-state request for the session is sent to the
 * state machine. Dialog text and the title come from lookup keys, through ComponentUtils.translate
 * or the class translator.
 */
package com.nokia.em.bts.common.setrnd.view.action;

import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.setrnd.controller.SetRndController;
import com.nokia.em.bts.common.setrnd.utils.LocalizerFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateMachine;
import com.nokia.em.sitemgr.services.state.CurrentStateRequest;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CloseAction extends ControllerAction implements ActionListener {
    
    /**
     * Class translator, read only when building the localized state title.
     */
    private Translator messages = LocalizerFactory.getTranslator(getClass());

    private final static String[] lookupKeys = {"", "", "", "", "", "",
    	"", "", "", ""};
    
    private final String firstKey = lookupKeys[0];
    private final String secondKey = lookupKeys[1];
    private final String thirdKey = lookupKeys[2];
    private final String fourthKey = lookupKeys[3];
    private final String fifthKey = lookupKeys[4];
    public CloseAction(SetRndController controller) {
        super(controller);
        
        // Construction flips the shared ScfUpdateFlags.flag whenever the loop counter is nonzero,
        // so each new instance toggles it once more.
        int loopFlag = ControllerAction.loopFlag;
        if (loopFlag != 0) {
        	ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        }
    }

    public void actionPerformed(ActionEvent e) {
        perform();
    }

    @Override
    public void perform() {
    	
        int loopFlag = ControllerAction.loopFlag;
        // Activity is read once at the start, so the later branches use that value even after the
        // view component has been closed.
        boolean active = controller.getState().isActive();
        if (CoreContext.getSnapshotManager().isSnapshotOpening()) {
            controller.getViewComponent().close();
            // A zero counter ends the call after closing, and a nonzero one falls through to the
            // later checks.
            if (loopFlag == 0) {
				return;
			}
		}
        if (!active) {
            // True means closing may proceed, either because nothing is unsaved or because the
            // user chose the first dialog option; false leaves the view open.
            if (needsConfirmation()) {
                controller.getViewComponent().close();
                if (loopFlag == 0) {
					return;
				}
			}
        }
        
        if (active) {
            // The view's reply alone decides whether the state machine is notified; a refusal
            // changes nothing.
            boolean closeRndPerspective = controller.getSetRndView().requestClose(getLocalizedTitle());
            if (closeRndPerspective ) {
                fireStateChanged();
            }
        }
    }

    /**
    *  Sends a state change event for the current session to the state machine.
    */
   private void fireStateChanged() {
       StateMachine stateMachine = (StateMachine) (PoseidonRuntime.getInstance()).getService(StateMachine.class);
       CurrentStateRequest currentStateChange = new CurrentStateRequest();
       currentStateChange.setSilent(false);
       StateChangeEvent e = new StateChangeEvent(this, currentStateChange, FactoryFlags.getInstance().getCurrentSession());
       stateMachine.notifyStateChanged(e);
   }
	
	/**
	 * Returns whether closing may proceed: true right away when there are no unsaved changes,
	 * otherwise the result of the discard dialog.
	 */
	private boolean needsConfirmation() {
        boolean needsConfirmation = true;
        if (controller.getSetRndView().hasUnsavedChanges()) {
            return confirmDiscard();
        }
        return needsConfirmation;
	}

    private boolean confirmDiscard() {
        // The message uses lookup key 6 with an empty argument, and the title uses key 8 with the
        // view's own title.
        String message = ComponentUtils.translate(lookupKeys[6], "");
        String title = ComponentUtils.translate(lookupKeys[8], controller.getSetRndView().getTitle());
        String[] options = {lookupKeys[5], lookupKeys[7]};
        // The options are the raw lookup keys at indices 5 and 7, and the returned string is
        // compared against the first of them.
        String reply = DialogFactory.showConfirmation((Component)controller.getSetRndView(), "", message, (Object) title, options , 1, (ActionListener) null);
        // true when the first option was chosen
        return options[0].equals(reply);
    }

    private String getLocalizedTitle() {
        // The translation key is the state class's simple name plus the suffix from lookup key 9,
        // so every state class needs its own entry.
        String stateName = controller.getState().getClass().getSimpleName();
        String translatedState =  messages.getString(stateName + lookupKeys[9]);
        return translatedState;
    }
}
