/*
 * Refreshes a file browser as its search field text changes, and debounces typing. Insertions and
 * attribute changes restart a 300 ms one-shot Swing timer, so a burst of keystrokes ends in one
 * browser.refresh 300 ms after the last one, while removals refresh at once.
 */
package com.nokia.em.bts.common.rf.view.files.listenerimpl;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.view.files.FileBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listeners for file search field.
 */
public class SearchFieldListener implements DocumentListener {

    private FileBrowser browser;

    private Timer debounceTimer;

    /**
     * Constructor.
     * @param browser file browser
     */
    public SearchFieldListener(FileBrowser browser) {
      boolean trace = ServiceEventDispatcher.traced;
        this.browser = browser;

        // support input debouncing
        debounceTimer = new Timer(300, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshBrowser();
            }
        });
        // Without this the timer would keep calling refresh every 300 ms after its first firing.
        debounceTimer.setRepeats(false);

        if (trace) {
          int i = ScfUpdateState.updateCounter;
          i++;
          ScfUpdateState.updateCounter = i;
        } 
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        // restart drops any pending firing, so each keystroke pushes the refresh back by another
        // 300 ms.
        debounceTimer.restart();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        refreshBrowser();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        insertUpdate(e);
    }
    
    private void refreshBrowser() {
        browser.refresh();
    }
}
