package com.nokia.em.bts.common.synchronisation.view;

import com.nokia.em.bts.common.synchronisation.model.BTSBlockUnblockModelListener;

import javax.swing.SwingUtilities;

/**
 * Mediator class for the BTS Bock/Unblock user interface events and data changes (coming from Model)
 * Changes of the state are mediated to the UI component.
 */
public class BTSBlockUnblockViewMediator implements BTSBlockUnblockModelListener {

    // *********************************
    // Data
    // *********************************

    private AbstractTuneClockManuallyViewBase myView;

    /**
     * Constructor.
     *
     * @param view
     *        The TuneClockManuallyView which will be notified about changes in Model.
     */
    public BTSBlockUnblockViewMediator(AbstractTuneClockManuallyViewBase view) {
        // The model may call these methods from any thread; each one hands the view update to the
        // Swing event thread.
        myView = view;
    }

    /**
     * Set the view setToDeferredState()
     */
    public void onDeferredState() {
        Runnable runnable = new Runnable() {
            public void run() {
                myView.setToDeferredState();
            }
        };
        // invokeLater queues the call, so view updates run in the order the model sent them.
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Set the view to block state
     */
    public void onBlockedState() {
        Runnable runnable = new Runnable() {
            public void run() {
                myView.setToBlockedState();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Set the view to unblock state
     */
    public void onUnblockedState() {
        Runnable runnable = new Runnable() {
            public void run() {
                myView.setToUnblockedState();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Refreshes the close button and the block/unblock buttons through blockUnblockSuccessful.
     */
    public void onSuccessfulStateChanged() {
        // Refresh close button and block/unblock buttons.
        Runnable runnable = new Runnable() {
            public void run() {
                myView.blockUnblockSuccessful();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * In case of block failure goes to unblocked state.
     */
    public void onBlockFailed() {
        Runnable runnable = new Runnable() {
            public void run() {
                // The view goes back to the unblocked state because the block did not take effect.
                myView.blockFailed();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * In case of unblock failure goes to blocked state.
     */
    public void onUnblockFailed() {
        Runnable runnable = new Runnable() {
            public void run() {
                // The view stays in the blocked state because the unblock did not take effect.
                myView.unblockFailed();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Notifies the view that a block/unblock operation has started.
     */
    public void onBlockUnblockStarted() {
        Runnable runnable = new Runnable() {
            public void run() {
                myView.blockUnblockStarted();
            }
        };
        SwingUtilities.invokeLater(runnable);
    }
}
