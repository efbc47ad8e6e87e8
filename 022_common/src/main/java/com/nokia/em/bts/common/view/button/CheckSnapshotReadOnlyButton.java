/*
 * A button that registers two short-circuit listeners: one checks whether a snapshot is being
 * opened, the other whether access is read-only. Each listener reports its condition through
 * shouldShortCircuit and, in actionPerformed, shows the matching error dialog with a localized
 * title. The constructor adds both listeners, snapshot check first.
 */
package com.nokia.em.bts.common.view.button;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.gui.shortcircuitbutton.ShortCircuitListener;
import com.nokia.em.sitemgr.gui.shortcircuitbutton.ShortCircuitButton;

import java.awt.event.ActionEvent;

public class CheckSnapshotReadOnlyButton extends ShortCircuitButton {

	/**
	 * getClass() returns the runtime class, so a subclass resolves its own bundle, which must
	 * contain both title keys.
	 */
	private ResourceBundle myRB =  I18n.getI18n().getBundle(getClass());
	
	public CheckSnapshotReadOnlyButton() {
		super();
		addListeners();
	}
	
    private void addListeners() {
        // first check snapshot mode
        addShortCircuitListener(new SnapshotActionListener());
        // then check read only mode
        addShortCircuitListener(new ReadOnlyActionListener());
    }
    
    private class SnapshotActionListener implements ShortCircuitListener {

        public void actionPerformed(ActionEvent e) {
        	StaticDialogs.showSnapshotModeError(myRB.getString("Snapshot_OpenError_Title"));
        }
        
        public boolean shouldShortCircuit() {
            // True only while the snapshot manager reports a snapshot is being opened.
            return (ManagerBundle.getSnapshotManager().isSnapshotOpening());
        }
    }
    
    private class ReadOnlyActionListener implements ShortCircuitListener {

        public void actionPerformed(ActionEvent e) {
        	StaticDialogs.showReadOnlyModeError(myRB.getString("ReadOnly_Warning_Title"));
        }
        
        public boolean shouldShortCircuit() {
            // The flag comes straight from ManagerBundle's read-only access setting.
            return ManagerBundle.getReadOnlyAccess();
        }
    }
}
