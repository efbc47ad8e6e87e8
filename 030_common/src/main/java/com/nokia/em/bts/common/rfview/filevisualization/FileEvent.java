package com.nokia.em.bts.common.rfview.filevisualization;

import java.nio.file.Path;
import java.util.EventObject;
import java.util.List;

import javax.swing.JComponent;

/**
 * A single edit event that is broadcasted to listeners.
 * <p>
 * This event determines what file is susceptive to event.
 */
public class FileEvent extends EventObject {

    public FileEvent(VisualizedFile source) {
        super(source);
    }

    public VisualizedFile getHandler() {
        return (VisualizedFile) getSource();
    }

    public JComponent getPreview() {
        return this.getHandler().getPreview();
    }

    public JComponent getDetails() {
        return this.getHandler().getDetails();
    }

    public List<JComponent> getComponents() {
        return this.getHandler().getComponents();
    }

    public Path getPath() {
        return getHandler().getPath();
    }
}
