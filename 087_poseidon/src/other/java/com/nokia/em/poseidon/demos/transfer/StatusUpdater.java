/*
 * Applies one transfer message from InboundTransfer to its form; an instance is created for each
 * message and run on the Swing event thread. The message state selects the work: a completed
 * transfer appends a timestamp, the payload and a blank line to the owner's log and resets the
 * progress bar; an error or cancellation resets the bar; an ongoing transfer moves the bar.
 * Completion, error and cancellation also re-enable the owner's controls, ending the lock that
 * startClient set. Messages in any other state change nothing.
 */
package com.nokia.em.poseidon.demos.transfer;

import com.nokia.em.poseidon.comm.common.Message;
import com.nokia.em.poseidon.comm.common.Message.TransferState;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.BadLocationException;

class StatusUpdater implements Runnable {

    // Texts are stored XOR-encoded and decoded once when the class loads
    private static final String[] STRINGS = decode(new String[] {
            "", "", "", "", "", "", ""
    });

    /**
     * Reads and writes the owner's package-visible log document, styles, progress bar and
     * setControlsEnabled.
     */
    final InboundTransfer owner;
    private final Message info;

    StatusUpdater(InboundTransfer owner, Message info) {
        this.owner = owner;
        this.info = info;
    }

    /**
     * Each character is XORed with one of five masks picked by its position modulo 5; the result
     * is interned.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 91;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    public void run() {
        if (info.getState() == TransferState.TRANSFER_COMPLETED) {
            try {
                // Every insert is made at the document's current length, so entries are always
                // appended in order.
                owner.logDocument.insertString(owner.logDocument.getLength(),
                        new SimpleDateFormat(STRINGS[3]).format(new Date(System.currentTimeMillis())),
                        owner.timestampStyle);
                Object o = info.getPayload();
                if (o instanceof File) {
                    // The array is sized from the file length and filled by one read call; if
                    // opening or reading throws, the trace is printed and the array is still
                    // logged, empty when the file could not be opened.
                    char[] contents = new char[0];
                    try {
                        FileReader reader = new FileReader((File) o);
                        contents = new char[(int) ((File) o).length()];
                        reader.read(contents);
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    owner.logDocument.insertString(owner.logDocument.getLength(), new StringBuilder(STRINGS[6]).append(
                            InboundTransfer.LINE_SEPARATOR).append(
                            new String(contents)).toString(), owner.messageStyle);
                } else if (o instanceof byte[]) {
                    // A byte array payload is turned into text with the platform default charset.
                    owner.logDocument.insertString(owner.logDocument.getLength(), new StringBuilder(STRINGS[2]).append(
                            InboundTransfer.LINE_SEPARATOR).append(
                            new String((byte[]) o)).toString(),
                            owner.messageStyle);
                } else {
                    owner.logDocument.insertString(owner.logDocument.getLength(), STRINGS[4], owner.messageStyle);
                }
                // Two line separators, inserted with no style, leave a blank line between log
                // entries.
                owner.logDocument.insertString(owner.logDocument.getLength(),
                        (new StringBuilder(String.valueOf(InboundTransfer.LINE_SEPARATOR)).append(InboundTransfer.LINE_SEPARATOR)).toString(), null);
            } catch (BadLocationException e) {
                e.printStackTrace();
            }
            owner.progressBar.setString(STRINGS[5]);
            owner.progressBar.setValue(0);

            owner.setControlsEnabled(true);
        } else if (info.getState() == TransferState.TRANSFER_ERROR) {
            owner.progressBar.setString(STRINGS[1]);
            owner.progressBar.setValue(0);

            owner.setControlsEnabled(true);
        } else if (info.getState() == TransferState.TRANSFER_ONGOING) {
            // String painting is turned on only if still off, and the progress value is cast to
            // int, dropping any fraction.
            if (!owner.progressBar.isStringPainted()) {
                owner.progressBar.setStringPainted(true);
            }
            owner.progressBar.setValue((int) info.getProgress());
        } else if (info.getState() == TransferState.TRANSFER_CANCELLED) {
            // A cancelled transfer resets the bar and unlocks the form the same way as an error,
            // differing only in the text shown.
            owner.progressBar.setString(STRINGS[0]);
            owner.progressBar.setValue(0);

            owner.setControlsEnabled(true);
        }
    }
}
