package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.service.util.XmlBuilder;
import com.nokia.em.bts.common.rf.view.files.listener.BaseActionListener;
import com.nokia.em.bts.common.rf.view.files.listener.PathListener;
import com.nokia.em.poseidon.gui.common.file.FileComboBox;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Listener for selecting a file with a {@link FileComboBox}
 */
public class FileChooserActionListener extends BaseActionListener
{
    /**
     * The filechooser that spawns user interaction inside the popup
     */
    private FileComboBox popup;

    /**
     * {@link PathListener}s listening for a user selection in {@link #popup}
     */
    private List<PathListener> listeners;

    public FileChooserActionListener(final FileComboBox popup)
    {
        this.popup = popup;
        listeners = new ArrayList<>();
    }

    @Override
    public void onSelected()
    {
        popup.setPopupVisible(false);
        if (popup.getSelectedItem() != null)
        {
            final Path path = XmlBuilder.pathOf(popup);
            if (path != null)
            {
                dispatch(path);
            }
        }
    }

    /**
     * Dispatch to our {@link #listeners} a filesystem path
     * 
     * @param path
     *            the {@link Path} of a file or folder in the file system
     */
    public void dispatch(final Path path)
    {
        listeners.stream().forEach(item -> item.onPath(path));
    }

    /**
     * Add an {@link PathListener} that will react to a filesystem
     * path. This is where we forward path selections.
     */
    public void addListener(final PathListener listener)
    {
        if (listener == null)
        {
            throw new IllegalArgumentException();
        }
        listeners.add(listener);
    }

    public void removeListener(final PathListener listener)
    {
        if (listener == null)
        {
            throw new IllegalArgumentException();
        }
        listeners.remove(listener);
    }
}
