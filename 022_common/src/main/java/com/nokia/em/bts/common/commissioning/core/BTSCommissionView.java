package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.poseidon.gui.wizard.PWizardView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * BTS specific class of view in MVC
 */

public class BTSCommissionView extends PWizardView {

    /**
     * Written by the dialog's button actions and read back once the question dialog returns;
     * DONT_EXIT is the default when the user presses no button.
     */
    protected BTSCommissionController.ExitSelection mySelection = BTSCommissionController.ExitSelection.DONT_EXIT;

    private final ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());

    /**
     * Constructor
     * 
     * @param controller the view creates all GUI elements upon setting the controller.
     * @param name the name the wizard view.
     * @param title the title of the wizard view.
     */
    public BTSCommissionView(PWizardController controller, String name, String title) {
        super(controller, name, title);
    }

    /**
     * Asks the user whether to exit the Test state and passes the answer to the controller.
     * The message text depends on whether active tests are running.
     * Default action is to "don't exit"
     * Exit button: exit the Test state
     * Don't exit button: stay in the Test state and return to the wizard.
     * 
     * @param isActiveTestRunning - Whether the tests are running or not
     */
    public void showExitTestStateMessage(boolean isActiveTestRunning) {

        // The button order here fixes the order in which the buttons appear in the dialog.
        Action[] actions = { new ExitAction(), new DontExitAction() };
        String messageText = null;
        if (isActiveTestRunning) {
            messageText = myBundle
                    .getString("ExitTestStateMessageWithActiveTestsRunning_Text");
        } else {
            messageText = myBundle
                    .getString("ExitTestStateMessageWithoutActiveTestsRunning_Text");
        }
        PStaticDialogs.showQuestionMessage(this, myBundle
                .getString("CommissionUtils.Commissioning"), myBundle
                .getString("ExitTestStateMessage_Header"), messageText, null,
                actions);
        
        // The answer is copied and the field is reset before the controller is called, so a later
        // dialog starts from DONT_EXIT even if it is closed without a button press.
        BTSCommissionController.ExitSelection exit = mySelection;
        mySelection = BTSCommissionController.ExitSelection.DONT_EXIT;
        ((BTSCommissionController)getController()).exitRequest(exit);
    }

    /**
     * When Exit button is pressed, exit the Test state
     */
    protected class ExitAction extends AbstractAction {
        public ExitAction() {
            putValue(Action.NAME, myBundle.getString("TestStateExitButton_Text"));
            putValue(Action.MNEMONIC_KEY, myBundle
                    .getMnemonic("TestStateExitButton_Mnemonic"));
        }

        public void actionPerformed(ActionEvent e) {
            mySelection = BTSCommissionController.ExitSelection.EXIT;
        }
    }

    /**
     * When Don't exit button is pressed, don't exit the Test state
     */
    protected class DontExitAction extends AbstractAction {
        public DontExitAction() {
            putValue(Action.NAME, myBundle
                    .getString("TestStateDonotExitButton_Text"));
        }

        public void actionPerformed(ActionEvent e) {
            mySelection = BTSCommissionController.ExitSelection.DONT_EXIT;
        }
    }
}
