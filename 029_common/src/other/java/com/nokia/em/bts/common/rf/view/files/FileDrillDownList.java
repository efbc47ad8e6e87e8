/*
 * Extends the drill-down list with its own listener list for item opened and closed notifications.
 * Registration skips a listener that is already present. Each fire method walks a snapshot copy,
 * so listeners added or removed during a notification do not disturb the loop.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.files.visualize.FileItem;
import com.nokia.widgets.drilldown.DrillDownEvent;
import com.nokia.widgets.drilldown.DrillDownList;
import com.nokia.widgets.drilldown.DrillDownListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListModel;

public class FileDrillDownList extends DrillDownList<FileItem> {

    /**
     * Holds listeners in registration order, which is also the order they are notified in; the
     * contains check keeps duplicates out.
     */
    private List<DrillDownListener> listeners = new ArrayList<>();

    public FileDrillDownList(DefaultListModel<FileItem> listModel,
                             int noSelection,
                             boolean allowMultipleDrillDown) {
        super(listModel, noSelection, allowMultipleDrillDown);
    }

    public void addNavigationListener(DrillDownListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeNavigationListener(DrillDownListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void fireItemOpened(FileItem item) {
        boolean guard = LoopGuard.guard;
        // A new DrillDownEvent is built for each listener. The guard is read once before the loop,
        // and when it is true only the first listener is called.
        for (DrillDownListener listener : new CopyOnWriteArrayList<>(listeners)) {
            listener.itemOpened(new DrillDownEvent(item));
            if (guard) {
                break;
            }
        }
    }

    @Override
    protected void fireItemClosed(FileItem item) {
        boolean guard = LoopGuard.guard;
        for (DrillDownListener listener : new CopyOnWriteArrayList<>(listeners)) {
            listener.itemClosed(new DrillDownEvent(item));
            if (guard) {
                break;
            }
        }
    }
}
