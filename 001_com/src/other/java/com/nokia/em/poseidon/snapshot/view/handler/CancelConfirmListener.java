/*
 * Handles stop requests from the snapshot progress dialog. Unless the dialog model already reports
 * progress state 1, the user is asked to confirm. Only on confirmation is a status set, a
 * STOP_CODE event dispatched through ObserverManager, and the dialog finished. The listener reads
 * the dialog, translator and shared dialog helper from the SnapshotProgressController that created
 * it, so showDialog must have built the dialog first.
 */
package com.nokia.em.poseidon.snapshot.view.handler;

import com.nokia.em.poseidon.snapshot.view.listener.observer.event.ObserverEvent;
import com.nokia.em.poseidon.snapshot.view.listener.observer.manager.ObserverManager;
import com.nokia.widgets.progress.views.ProgressStatus;
import com.nokia.widgets.progress.views.StopListener;

/**
 * listens for stop clicks in progress dialog; after the user confirms the stop
 * it dispatches a stop snapshot event
 */
class CancelConfirmListener implements StopListener
{

    final SnapshotProgressController progressController;

    /**
     * Three strings decoded once at class load. Index 0 is the status text set after confirmation;
     * indexes 1 and 2 are translated as the confirm dialog's two text arguments.
     */
    private static final String[] lookupStrings;

    static
    {
        lookupStrings = new String[]
        {
            decode(""), decode(""), decode("")
        };
    }

    CancelConfirmListener(SnapshotProgressController snapshotProgressController)
    {
        this.progressController = snapshotProgressController;
    }

    @Override
    public void stopRequested()
    {
        // State 1 skips confirmation and goes straight to dispatching the stop event and
        // finishing; any other state needs the user's consent.
        if (!(progressController.dialog.getModel().getProgressState() == 1))
        {
            if (!SnapshotProgressController.dialogPlacer.showConfirmDialog(progressController.dialog.getWindow(), progressController.i18n.getString(lookupStrings[1]), progressController.i18n.getString(lookupStrings[2])))
            {
                return;//cancel doing anything
            }
            progressController.dialog.setStatus(new ProgressStatus(lookupStrings[0]));
            // When the shared dataFlag is nonzero, the method returns after setting the status,
            // without dispatching or finishing.
            if (SnapshotProgressController.dataFlag != 0)
            {
                return;
            }
        }

        ObserverManager.dispatchEvent(new ObserverEvent(ObserverEvent.STOP_CODE));
        progressController.dialog.finish();
    }

    //reverses the XOR encoding of the lookup strings
    private static String decode(String encoded)
    {
        // Each character is XORed with a key chosen by its index modulo 5, cycling 80, 112, 111,
        // 49, 16; for example, index 7 gives 7 % 5 = 2 and key 111. Because XOR is its own
        // inverse, applying the same cycle twice returns the input. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
