/*
 * Lets listeners stored on a JTabbedPane veto a tab close and tells them after it happens.
 * removeTab asks each TabCloseListener through tabClosing, removes the tab only if none returns
 * false, then calls tabClosed on each with an event for the same index. The listener set is read
 * fresh from a client property on each call; with no set present, tabs are removed without any
 * notice. Both loops read TabOverflowMenu.flag, which decides whether the first listener is
 * fetched before a hasNext() check.
 */
package com.jalsalor.laf.tabbedpane;

import com.jalsalor.widgets.TabCloseEvent;
import com.jalsalor.widgets.TabCloseListener;

import java.util.Iterator;
import java.util.Set;

import javax.swing.JTabbedPane;

public class TabChangeNotifier {
    private static final String listenersKey;
    private JTabbedPane tabbedPane;

    public TabChangeNotifier(final JTabbedPane tabbedPane) {
        this.tabbedPane = tabbedPane;
    }

    /**
     * Both events carry n as it was before removal, although the later tabs have already shifted
     * down by one when tabClosed runs.
     */
    public void removeTab(final int n) {
        if (this.canRemoveTab(n)) {
            this.tabbedPane.remove(n);
            this.notifyTabRemoved(n);
        }
    }

    private boolean canRemoveTab(final int n) {
        final int counter = TabOverflowMenu.flag;
        final Set<TabCloseListener> listeners = this.getListeners();
        // Without a listener set nothing can veto, so the tab is always removable.
        if (listeners == null) {
            return true;
        }
        final TabCloseEvent event = new TabCloseEvent(this.tabbedPane, n);
        final Iterator<TabCloseListener> iterator = listeners.iterator();
        // With a non-zero counter the first listener is taken without a hasNext() check.
        boolean checkNext = counter == 0;
        while (true) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    return true;
                }
            }
            if (!iterator.next().tabClosing(event)) {
                // The first false stops the loop, so listeners after it are not asked.
                return false;
            }
            checkNext = true;
        }
    }

    private void notifyTabRemoved(final int n) {
        final int counter = TabOverflowMenu.flag;
        final Set<TabCloseListener> listeners = this.getListeners();
        if (listeners == null) {
            return;
        }
        final TabCloseEvent event = new TabCloseEvent(this.tabbedPane, n);
        final Iterator<TabCloseListener> iterator = listeners.iterator();
        // With a non-zero counter the first listener is taken without a hasNext() check.
        boolean checkNext = counter == 0;
        while (true) {
            if (checkNext) {
                if (!iterator.hasNext()) {
                    return;
                }
            }
            iterator.next().tabClosed(event);
            checkNext = true;
        }
    }

    @SuppressWarnings("unchecked")
    private Set<TabCloseListener> getListeners() {
        // The client property must hold a Set, or this cast throws ClassCastException; elements
        // that are not TabCloseListener fail later when the loops take them.
        return (Set<TabCloseListener>)this.tabbedPane.getClientProperty(TabChangeNotifier.listenersKey);
    }

    static {
        // The client property key is stored XOR-encoded and decoded on class load.
        final char[] charArray = "".toCharArray();
        for (int n = 0; n < charArray.length; ++n) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 10;
                    break;
            }
            charArray[n] ^= (char) key;
        }
        listenersKey = new String(charArray).intern();
    }
}
