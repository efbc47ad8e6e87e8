/*
 * Handles the action from the reset dialog by reading and changing fields of its
 * TestResetController directly. On an action it logs, stops the reset timeout and marks a reset as
 * requested. Unless the controller's state code is 42, it then moves the hardware test to its
 * exception state, clears the active view, updates the state handler and shows an option dialog
 * whose title and text depend on whether a reset is pending. A matching answer with no reset
 * pending disables the site through the block service.
 */
package com.nokia.em.bts.common.test;

import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.sitemgr.services.state.SiteState;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener for actions in the reset dialog. */
class ResetActionListener implements ActionListener
{
    /**
     * The controller whose fields this listener reads and changes; it is fixed for the listener's
     * lifetime.
     */
    final TestResetController controller;

    /** Encoded string constants, decoded when the class is loaded. */
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    ResetActionListener(TestResetController controller)
    {
        this.controller = controller;
    }

    /** XORs each character with a five-value repeating key. */
    private static String decode(String encoded)
    {
        // Works on a fresh char array, so the argument is not changed; an empty input gives an
        // empty result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key is picked by position modulo 5; for example, index 7 gives 7 % 5 = 2, so key
            // 94.
            switch (i % 5)
            {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so that equal results share one String instance.
        return new String(chars).intern();
    }

    /*
    * (non-Javadoc)
    *
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        controller.name.debug(STRINGS[6]);
        // The timeout is stopped and resetRequested is set before the state check, so both happen
        // even when the method returns early.
        controller.RESET_TIMEOUT_MS.stop();

        controller.resetRequested = true;

        // At state code 42 the method stops here: no view change, no state handler update and no
        // dialog.
        if (controller.getState().getStateCode() == 42)
        {
            return;
        }

        // set hw test to exceptional state
        controller.hwTest = TestResetController.HwTestState.Exception;
        controller.panel = null;
        FactoryMode.setActiveView(STRINGS[5], null, false);

        controller.timer = 34;
        controller.stateHandler.update(false, controller.resetStartTime);
        controller.stateHandler.refresh();

        String title;
        String partialReset;
        // isResetPending is called again after the dialog, and that later result alone decides
        // whether the site is disabled.
        if (controller.isResetPending())
        {
            title = controller.log.translate(STRINGS[0]);
            partialReset = controller.log.translate(STRINGS[1]);
        }
        else
        {
            title = controller.log.translate(STRINGS[2]);
            partialReset = controller.log.translate(STRINGS[7]);
        }

        String userAction = Dialogs.showOptionDialog((Component) controller.getView(),
                              controller.log.translate(STRINGS[3]),
                              title, partialReset, null);

        // STRINGS[4] is the receiver of equals, so a null userAction gives false instead of
        // throwing.
        if (STRINGS[4].equals(userAction) && !controller.isResetPending())
        {
            // The site is disabled by sending a state change event that carries a disabled
            // SiteState and the current factory mode session.
            BlockService blockService = (BlockService) PoseidonRuntime.getInstance().getService(BlockService.class);
            SiteState state = new SiteState();
            state.setEnabled(false);
            blockService.notifyStateChanged(new StateChangeEvent(this, state, FactoryMode.getInstance().getCurrentSession()));
        }
    }
}
