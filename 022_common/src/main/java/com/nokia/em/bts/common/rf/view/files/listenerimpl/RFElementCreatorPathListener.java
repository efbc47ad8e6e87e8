/*
 * Path listener that asks the files tab view to add items for each newly selected folder path to
 * its drill-down. It only adds and does not remove earlier items.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.RFFilesTabView;
import com.nokia.em.bts.common.rf.view.files.listener.RFPathListener;

import java.nio.file.Path;

/**
 * Listener used to create elements from given {@link Path}.
 *
 */
public class RFElementCreatorPathListener implements RFPathListener {

    private RFFilesTabView myFilesTabView;

    public RFElementCreatorPathListener(final RFFilesTabView filesTabView) {
        this.myFilesTabView = filesTabView;
    }

    @Override
    public void updatePath(final Path path) {
        myFilesTabView.addItemsToDisplayToDrilldown(path);
    }
}
