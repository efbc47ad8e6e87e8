/*
 * Starts a file-browse step. actionPerformed starts the progress indicator, shows a translated
 * status text and opens the file chooser on the parent panel. On a cancel or error result, it
 * stops the indicator, sets progress to zero, and sets the status to a blank or to an error text.
 * Any other result leaves the indicator running and the status text in place. Texts come from
 * stringTable, filled in the class initializer. The constructor and actionPerformed also read and
 * update the shared statics VisibilityListener.sharedFlag and ScfUpdateFlags.flag.
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.listener;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.gui.common.file.FileChooser;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.progress.ProgressIndicator;
import com.nokia.widgets.progress.models.ProgressModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

public class BrowseActionListener implements ActionListener {

    /**
     * Two keys: index 0 is the status text shown while choosing, and index 1 is the error text.
     */
    private static String[] stringTable;

    public BrowseActionListener(
            FileChooser fileChooser,
            LayoutPanel parentWindow,
            ProgressIndicator progressBar,
            StatusLabel statusLabel
    ) {
        final int flag = VisibilityListener.sharedFlag;
        this.fileChooser = fileChooser;
        this.parentWindow = parentWindow;
        this.progressBar = progressBar;
        // The model is cached because stopping the indicator and resetting its progress are
        // separate calls.
        this.progressModel = progressBar.getModel();
        this.statusLabel = statusLabel;
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        if (flag != 0) ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
    }

    private FileChooser fileChooser;
    private LayoutPanel parentWindow;
    private ProgressModel progressModel;
    private StatusLabel statusLabel;
    private static final String blank = " ";
    private ProgressIndicator progressBar;
    private Translator messages;

    @Override
    public void actionPerformed(ActionEvent e) {
        final int flag = VisibilityListener.sharedFlag;

        progressBar.start();
        // The status is set before the chooser opens, so it shows while the user is choosing.
        statusLabel.setText(messages.getString(stringTable[0]));

        // The result code is compared with the standard JFileChooser option constants below.
        int fileChooserReturnValue = fileChooser.showDialog(parentWindow, null);
        // Cancel clears the status with a single space and resets progress to zero.
        if (fileChooserReturnValue == JFileChooser.CANCEL_OPTION) {
            progressBar.stop();
            progressModel.setProgress(0);
            statusLabel.setText(blank);
        } else if (fileChooserReturnValue ==  JFileChooser.ERROR_OPTION) {
            progressBar.stop();
            progressModel.setProgress(0);
            statusLabel.setText(messages.getString(stringTable[1]));
        }

        // When ScfUpdateFlags.flag is set, the shared counter becomes one more than the value read
        // on entry.
        if (ScfUpdateFlags.flag) VisibilityListener.sharedFlag = flag + 1;
    }

    /**
     * Assigned only by the class initializer.
     */
    private static String statusKey;
    private static String fileKey;

    static {
        // Runs the same XOR-and-state loop as the table model. States 1 and 2 assign statusKey and
        // fileKey, the default branch (state -1) fills index 0, and state 0 fills index 1,
        // publishes the array as stringTable and leaves.
        String[] decodedKeys = new String[2];
        String[] targetArray = decodedKeys;
        int targetIndex = 0;
        String encoded = "";
        int nextState = 1;
        decoding: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int index = position;
                    while (true) {
                        char current = work[index];
                        int mask;
                        // The mask cycles every five positions, keyed by the character's position.
                        switch (position % 5) {
                            case 0:
                                mask = 37;
                                break;
                            case 1:
                                mask = 60;
                                break;
                            case 2:
                                mask = 66;
                                break;
                            case 3:
                                mask = 80;
                                break;
                            default:
                                mask = 55;
                                break;
                        }
                        work[index] = (char) (current ^ mask);
                        position++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position) {
                    String decoded = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            targetArray[targetIndex] = decoded;
                            stringTable = decodedKeys;
                            break decoding;
                        case 1:
                            statusKey = decoded;
                            encoded = "";
                            nextState = 2;
                            continue decoding;
                        case 2:
                            fileKey = decoded;
                            encoded = "";
                            nextState = -1;
                            continue decoding;
                        default:
                            targetArray[targetIndex] = decoded;
                            targetArray = decodedKeys;
                            targetIndex = 1;
                            encoded = "";
                            nextState = 0;
                            continue decoding;
                    }
                }
                phase = 0;
            }
        }
    }

}
