/*
 * Builds progress state from a message about a file and keeps that message's file and label
 * alongside it.
 */
package com.nokia.em.poseidon.frameworks.progress.adapters;

import com.nokia.em.poseidon.comm.common.Message;
import com.nokia.em.poseidon.frameworks.progress.ProgressModel;
import java.io.File;

public class FileProgress extends ProgressModel
{
    private File   file;
    
    private String label;
    
    public void setFile(File file) { this.file = file; }
    public File getFile() { return this.file; }
    
    public void setLabel(String label) { this.label = label; }
    public String getLabel() { return this.label; }
    
    public FileProgress(Message msg)
    {
        // Range is 0 to total, and value is the percentage share of the total, truncated, so 50
        // percent of 200 gives 100. Cancelling is allowed only when the total is positive, and the
        // message starts empty.
        super(msg.getTitle().toString(), 0, (int) msg.getTotal(),  (int) ((msg.getPercentage()/100.0)*msg.getTotal()), 0L < msg.getTotal(), "");
        this.file       = msg.getFile();
        this.label = msg.getLabel();
    }
}
