/*
 * Turns a TransferInfo snapshot into a progress event. The transfer status text becomes the
 * operation name, the content length becomes the maximum, and the percentage is scaled to a
 * current value in that range. The file and the info message are copied alongside for display.
 */
package com.nokia.em.poseidon.frameworks.progress.adapters;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.io.File;

/**
 * This class is used with comms to display the transfer status/text, as well as
 * the transfer percentage on the progress bar.
 */
public class TransferInfoAdapter extends PProgressEvent {

    private File myFile;
    private String myInfoMessage;

    public TransferInfoAdapter(TransferInfo transferInfo) {

        // For example, a length of 2000 at 25 percent gives a current value of 0.25 * 2000 = 500.
        // A length of 0 or less marks the event as unpredictable, and the estimated time is empty
        // but still counted as defined.
        super(transferInfo.getTransferStatus().toString(), 0, (int) transferInfo.getContentLength(),
                (int) ((transferInfo.getTransferPercentage() / 100.0) * transferInfo.getContentLength()), 0L < transferInfo.getContentLength(),
                "");

        this.myFile = transferInfo.getFile();
        this.myInfoMessage = transferInfo.getInfoMessage();
    }

    public void setFile(File file) {
        this.myFile = file;
    }

    public File getFile() {
        return myFile;
    }

    public void setMyInfoMessage(String myInfoMessage) {
        this.myInfoMessage = myInfoMessage;
    }

    public String getInfoMessage() {
        return myInfoMessage;
    }

}
