/*
 * Drilldown that keeps its own listener list, so listeners can be removed as well as added, and
 * overrides both fire methods to notify that list when an item is opened or closed. Adding a
 * listener that is already registered does nothing. Each fire loops over a fresh copy of the list,
 * so a listener may add or remove listeners while it is being notified without disturbing the
 * loop.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationElement;
import com.nokia.widgets.drilldown.Drilldown;
import com.nokia.widgets.drilldown.DrilldownEvent;
import com.nokia.widgets.drilldown.DrilldownListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListModel;

/**
 * RF-specific Drilldown to support removing listeners.
 */
@SuppressWarnings("serial")
public class RFDrilldown extends Drilldown<RFVisualizationElement> {

    /**
     * Listeners are notified in the order they were added; each appears at most once because
     * addDrilldownListener checks contains first.
     */
    private List<DrilldownListener> myDrilldownListeners = new ArrayList<>();

    public RFDrilldown(DefaultListModel<RFVisualizationElement> model, int columnsCount, boolean handleMouseMovement) {
        super(model, columnsCount, handleMouseMovement);
    }

    public void addDrilldownListener(DrilldownListener drilldownListener) {
        if (!myDrilldownListeners.contains(drilldownListener)) {
            myDrilldownListeners.add(drilldownListener);
        }
    }

    public void removeDrilldownListener(DrilldownListener drilldownListener) {
        myDrilldownListeners.remove(drilldownListener);
    }

    @Override
    protected void fireDrilldownOpened(RFVisualizationElement drilldownItem) {
        // The copy is taken once per fire: a listener added during this loop is first notified on
        // the next open, and one removed during it still receives this event. Each listener gets
        // its own new event carrying the item.
        for (var drilldownListener : new CopyOnWriteArrayList<>(myDrilldownListeners)) {
            drilldownListener.drilldownOpened(new DrilldownEvent(drilldownItem));
        }
    }

    @Override
    protected void fireDrilldownClosed(RFVisualizationElement drilldownItem) {
        for (var drilldownListener : new CopyOnWriteArrayList<>(myDrilldownListeners)) {
            drilldownListener.drilldownClosed(new DrilldownEvent(drilldownItem));
        }
    }
}
