/*
 * Builds a progress item from a Message: the label is the message name, offset starts at 0, total
 * is the size, and done is the share of the size given by the percent, so percent 25 on size 2000
 * gives done 500. The item is determinate only for a positive size, and it keeps the message's
 * file and tag.
 */
package com.nokia.em.poseidon.frameworks.progress.adapters;

import com.nokia.em.poseidon.comm.common.Message;
import com.nokia.em.poseidon.frameworks.progress.ProgressItem;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.io.File;

public class FileProgressItem extends ProgressItem {

    public static int instanceCount = 0;

    private File file;

    private String tag;

    public FileProgressItem(Message cts) {
        super(/* label */cts.getName().toString(), /* offset */0,
                /* total */(int) cts.getSize(), /* done */(int) (cts.getPercent() / 100.0 * cts.getSize()),
                /* determinate */(0L < cts.getSize()), /* description */"");

        if (NamedThread.debugEnabled) FileProgressItem.instanceCount++;

        file = cts.getFile();
        tag = cts.getTag();
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
