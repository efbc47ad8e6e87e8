package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.RFFilesTabView;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Listener for ListDataEvent of the model of the {@link com.nokia.widgets.drilldown.Drilldown} in
 * {@link RFFilesTabView}: files added or removed change the item count and the enabled state.
 */
public class RFVisualizeListDataListener implements ListDataListener {

    private RFFilesTabView myFilesTabView;

    public RFVisualizeListDataListener(final RFFilesTabView filesTabView) {
        // The view must not be null, since every event calls into it.
        this.myFilesTabView = filesTabView;
    }

    @Override
    public void intervalAdded(final ListDataEvent e) {
        update();
    }

    @Override
    public void intervalRemoved(final ListDataEvent e) {
        update();
    }

    @Override
    public void contentsChanged(final ListDataEvent e) {
        update();
    }

    /**
     * Every kind of change refreshes both. The event's interval is not looked at.
     */
    private void update() {
        myFilesTabView.updateItemCountLabel();
        myFilesTabView.updateEnabledState();
    }
}
