/*
 * Timer task that, on each run, sends the listener a translated status text with code 5. It
 * borrows the saver's translator and localisation flag, so it reads that instance's state.
 * AutoConfReportSaver.startTimer schedules it, and the saver's timer.cancel calls stop it.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;

import java.util.TimerTask;

class SaveTimerTask extends TimerTask {
    final SnapshotListener listener;
    final AutoConfReportSaver saver;

    // encoded string, decoded when the class is loaded
    private static final String TEXT = decode("");

    /**
     * Reverses the encoding of TEXT by XORing each char with a key picked by its position modulo
     * 5; the result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    SaveTimerTask(AutoConfReportSaver saver, SnapshotListener listener){
        this.saver = saver;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs on the Timer's own thread, not the thread doing the save.
        listener.notifyStatus(saver.translator.getText(TEXT), 5, saver.isLocalisationRequired());
    }
}
