/*
 * Watches one property on the SemUI service and shows or hides the test view of an RfView to match
 * it. The constructor registers the listener with the service fetched from the PoseidonRuntime, so
 * every instance starts receiving events as soon as it is built. When the watched property
 * changes, the listener records whether its new value equals the expected string and then queues
 * the matching view updates on the Swing event thread. Both strings it compares against are
 * produced once by the static block.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.semui.SemUI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import com.nokia.em.bts.common.rf.view.RfView;

public class SemUiChangeListener implements PropertyChangeListener {

    private RfView view;
    /**
     * Last state derived from the watched property; false until the first matching event arrives.
     */
    private boolean isActive;

    public SemUiChangeListener(RfView view) {
        this.view = view;
        ((SemUI) PoseidonRuntime.getInstance().getService(SemUI.class)).addPropertyChangeListener(this);
    }

    public boolean isActive() {
        return isActive;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // strings[0] names the watched property; events for any other property are ignored and
        // leave isActive unchanged.
        if (event.getPropertyName().equals(strings[0])) {
            // equals is called on the constant, so a null new value simply yields false.
            isActive = strings[1].equals(event.getNewValue());
            refresh();
        }
    }

    private void refresh() {
        // When active, the view is reset, updated and shown; if BaseTestView.depth is non-zero the
        // hide is queued as well and runs after the show, because invokeLater keeps submission
        // order. When inactive only the hide is queued.
        if (isActive) {
            refreshView();
            if (BaseTestView.depth == 0) {
                return;
            }
        }
        refreshStatus();
    }

    private void refreshView() {
        // invokeLater lets propertyChange return at once and keeps all Swing work on the event
        // dispatch thread; reset, update and show run in that order within a single task.
        SwingUtilities.invokeLater(() -> {
            view.resetTestView();
            view.updateTestView();
            view.showTestView();
        });
    }

    private void refreshStatus() {
        SwingUtilities.invokeLater(() -> view.hideTestView());
    }

    private static final String[] strings;

    // Decodes the string constants.
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextState = -1;
        // Each pass through the outer loop rewrites one string: the first pass, with nextState -1,
        // fills slot 0 and prepares the second; the second, with state 0, fills slot 1 and
        // publishes the array to strings.
        decode: while (true) {
            int state = nextState;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] current = buffer;
                    int index = pos;
                    while (true) {
                        char ch = current[index];
                        int mask;
                        // Each character is XORed with one of five masks chosen by its position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                mask = 39;
                                break;
                            case 1:
                                mask = 123;
                                break;
                            case 2:
                                mask = 15;
                                break;
                            case 3:
                                mask = 76;
                                break;
                            default:
                                mask = 26;
                                break;
                        }
                        current[index] = (char) (ch ^ mask);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        current = buffer;
                        index = limit;
                    }
                    mode = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[slot] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextState = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
    }
}
