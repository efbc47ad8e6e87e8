/*
 * A drill-down list of FileDetailPanel items that passes each pane open and close to its own
 * registered DrillDownPaneListener list. The superclass calls onPaneOpened and onPaneClosed. Each
 * hook builds one event per listener, wrapping the item, and calls the listeners in the order they
 * were added.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.files.visualize.FileDetailPanel;
import com.nokia.widgets.drilldown.DrillDownList;
import com.nokia.widgets.drilldown.DrillDownPaneEvent;
import com.nokia.widgets.drilldown.DrillDownPaneListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListModel;

public class DrillDownFileList extends DrillDownList<FileDetailPanel>{
    
    private List<DrillDownPaneListener> paneListeners = new ArrayList<DrillDownPaneListener>();

    public DrillDownFileList(DefaultListModel<FileDetailPanel> model, int initialIndex, boolean keepOthers) {
        super(model,initialIndex,keepOthers);
        
    }

    public void addPaneListener(DrillDownPaneListener listener) {
        // The same listener instance is kept at most once, so adding it twice does not give it
        // duplicate notifications.
        if (!paneListeners.contains(listener)){
            paneListeners.add(listener);
        }
    }
    
    public void removePaneListener(DrillDownPaneListener listener) {
        paneListeners.remove(listener);
    }
    
    @Override
    protected void onPaneOpened(FileDetailPanel item) {
        // Iterating over a copy lets a listener add or remove listeners during the callback
        // without disturbing this loop.
        for (DrillDownPaneListener listener : new CopyOnWriteArrayList<DrillDownPaneListener>(paneListeners)) {
            listener.paneOpened(new DrillDownPaneEvent(item));
        }   
        
    }

    @Override
    protected void onPaneClosed(FileDetailPanel item) {
        for (DrillDownPaneListener listener : new CopyOnWriteArrayList<DrillDownPaneListener>(paneListeners)) {
            listener.paneClosed(new DrillDownPaneEvent(item));
        }   
    }

   
}
