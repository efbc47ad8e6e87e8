/*
 * Re-filters the files tab view as the filter text changes. Inserts and attribute changes are
 * debounced through a one-shot Swing timer, while removals refilter at once.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.rf.view.files.RFFilesTabView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Documentlistener used for {@link RFFilesTabView}
 *
 */
public class RFFilterDocumentListener implements DocumentListener {

    private RFFilesTabView myFilesTabView;
    private Timer myFilterTimer;

    public RFFilterDocumentListener(final RFFilesTabView filesTabView) {
        this.myFilesTabView = filesTabView;
        // 300 ms delay: if three characters are typed 100 ms apart, each one restarts the timer,
        // so only one refilter runs, 300 ms after the last keystroke.
        this.myFilterTimer = new Timer(300, new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                updateFilter();
            }
        });
        // Without this the timer would refilter every 300 ms for as long as it ran.
        myFilterTimer.setRepeats(false);
    }

    @Override
    public void insertUpdate(final DocumentEvent e) {
        myFilterTimer.restart();
    }

    @Override
    public void removeUpdate(final DocumentEvent e) {
        updateFilter();
    }

    @Override
    public void changedUpdate(final DocumentEvent e) {
        insertUpdate(e);
    }

    private void updateFilter() {
        myFilesTabView.updateFilter();
    }
}
