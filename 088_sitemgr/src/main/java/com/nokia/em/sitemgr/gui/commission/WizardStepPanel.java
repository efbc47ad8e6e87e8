/*
 * Provides a wizard step panel whose confirm step shows a question dialog and then passes a
 * navigation choice to the owning controller. Message keys are decoded once in the static
 * initializer and looked up in the inherited messages bundle. onConfirm casts the wizard to
 * CommissionController, so this panel requires that controller type.
 */
package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.wizard.PWizardController;

import javax.swing.Action;
import javax.swing.BorderFactory;

/**
 * Generic wizard step panel, allows wizard navigation.
 */
public class WizardStepPanel extends WizardPanelBase {
    /**
     * Encoded message keys.
     */
    private static final String[] keys;

    static {
        // Key roles by index: 0 is a mnemonic, 1 labels the third dialog action, and 4, 2 and 3
        // are passed to showQuestionMessage in that order.
        String[] encoded = {"", "", "", "", ""};
        keys = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            keys[index] = decode(encoded[index]);
        }
    }

    /**
     * Constructor.
     * 
     * @param c wizard parent
     * @param stepkey identification name for this step panel
     */
    public WizardStepPanel(PWizardController c, String stepkey) {
        super(c, stepkey);

        // Adds a four-pixel empty inset on the left edge only.
        setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
    }

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            // Same scheme as the other decode methods in this package, but with this class's own
            // five masks cycled by position modulo 5.
            switch (pos % 5) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 94;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfirm() {
        // The dialog offers three actions: Back, Cancel and the action returned by getEmptyAction,
        // labelled by key 1 with the mnemonic of key 0.
        Action[] actions = new Action[3];
        actions[0] = new BackAction();
        actions[1] = new CancelAction();
        actions[2] = com.nokia.em.poseidon.gui.common.PStaticDialogs.getEmptyAction(messages.getString(keys[1]), (char) messages.getMnemonic(keys[0]));
        PStaticDialogs.showQuestionMessage(getPageView(), messages.getString(keys[4]),
                messages.getString(keys[2]),
                messages.getString(keys[3]), null, actions);
        // The value held in navigation after the dialog returns is captured, and the field is
        // reset to RETURN before navigate is called. A later confirm therefore starts from RETURN
        // whatever navigate does.
        CommissionController.NavigationState agreement = navigation; 
        navigation = CommissionController.NavigationState.RETURN;
        ((CommissionController) getWizard()).navigate(agreement);
    }
}
