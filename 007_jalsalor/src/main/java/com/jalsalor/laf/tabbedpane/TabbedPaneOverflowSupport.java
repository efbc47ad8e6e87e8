package com.jalsalor.laf.tabbedpane;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * The overflow of a tabbed pane whose tabs do not all fit in one row: the tabs that do not fit are
 * left out of the row and listed in a popup shown by the overflow button after the last visible tab.
 * The selected tab and the first tab always stay in the row.
 */
public class TabbedPaneOverflowSupport
{
    /**
     * Room kept at the end of the row for the overflow button once any tab overflows.
     */
    private static final int OVERFLOW_BUTTON_WIDTH = 22;
    private static final String HIDE_POPUP = "hideOverflowPopup";

    private final JTabbedPane myTabbedPane;
    /**
     * One flag per tab, true if that tab is listed in the popup. It is empty until the first
     * layout, so no tab is in overflow before then.
     */
    private boolean[] myOverflow = new boolean[0];
    private final Rectangle myOverflowRectangle = new Rectangle();
    private boolean myRollover;
    private TabbedPaneOverflowPopup myPopup;

    private final OverflowListModel myListModel = new OverflowListModel();

    private final MouseAdapter myMouseHandler = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            if (hasOverflow() && myTabbedPane.isEnabled() && myOverflowRectangle.contains(e.getPoint())) {
                togglePopup();
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            setRollover(myOverflowRectangle.contains(e.getPoint()));
        }

        @Override
        public void mouseExited(MouseEvent e) {
            setRollover(false);
        }
    };

    public TabbedPaneOverflowSupport(JTabbedPane tabbedPane)
    {
        myTabbedPane = tabbedPane;
    }

    /**
     * Works out which tabs fit into the available width of the row that starts at x. The widths
     * are those the tabs need for their titles and icons; the overflow button takes its own width
     * as soon as one tab does not fit.
     */
    public void updateCachedValues(int availableWidth, int x, Rectangle[] rects)
    {
        int count = myTabbedPane.getTabCount();
        // Rebuilt on every call, so its length follows the current tab count.
        myOverflow = new boolean[count];
        int[] widths = new int[count];
        int total = 0;
        for (int i = 0; i < count; i++) {
            widths[i] = tabWidth(i);
            total += widths[i];
        }
        // Everything fits, so no flag is set. The list is still told it changed, as it may have
        // lost its entries.
        if (total <= availableWidth) {
            myListModel.changed();
            return;
        }
        // Example: 300 pixels available leave 278 for the tabs once the button is shown.
        int room = availableWidth - OVERFLOW_BUTTON_WIDTH;
        int selected = myTabbedPane.getSelectedIndex();
        // the first and the selected tab are kept in the row first, the others in order while they fit
        int used = count > 0 ? widths[0] : 0;
        // A selection of 0 is the first tab, already counted; -1 means nothing is selected.
        if (selected > 0) {
            used += widths[selected];
        }
        for (int i = 1; i < count; i++) {
            if (i == selected) {
                continue;
            }
            // A later narrow tab that still fits is kept after a wider one was left out, so the
            // row can skip tabs.
            if (used + widths[i] <= room) {
                used += widths[i];
            }
            else {
                myOverflow[i] = true;
            }
        }
        myListModel.changed();
    }

    private int tabWidth(int index)
    {
        Component tabComponent = myTabbedPane.getTabComponentAt(index);
        Insets insets = UIManager.getInsets("TabbedPane.tabInsets");
        // With no insets in the defaults, 8 pixels are taken for both sides together.
        int width = insets != null ? insets.left + insets.right : 8;
        if (tabComponent != null) {
            // A tab component gives its own preferred width; icon and title are not measured then.
            return width + tabComponent.getPreferredSize().width;
        }
        Icon icon = myTabbedPane.getIconAt(index);
        if (icon != null) {
            // 4 pixels between the icon and the title.
            width += icon.getIconWidth() + 4;
        }
        String title = myTabbedPane.getTitleAt(index);
        if (title != null) {
            FontMetrics metrics = myTabbedPane.getFontMetrics(myTabbedPane.getFont());
            width += metrics.stringWidth(title);
        }
        // Tabs without a component get 3 more pixels.
        return width + 3;
    }

    public boolean isInOverflow(int index)
    {
        // An index outside the array, including -1, counts as not in overflow.
        return index >= 0 && index < myOverflow.length && myOverflow[index];
    }

    public boolean hasOverflow()
    {
        for (boolean overflow : myOverflow) {
            if (overflow) {
                return true;
            }
        }
        return false;
    }

    public int getLastVisibleTab()
    {
        // Tab 0 is never marked, so -1 comes back only when the pane has no tabs.
        for (int i = myTabbedPane.getTabCount() - 1; i >= 0; i--) {
            if (!isInOverflow(i)) {
                return i;
            }
        }
        return -1;
    }

    public void setOverflowButtonBounds(int x, int y, int width, int height)
    {
        myOverflowRectangle.setBounds(x, y, width, height);
    }

    public Rectangle getOverflowRectangle()
    {
        // A copy, so callers cannot move the button's hit area.
        return new Rectangle(myOverflowRectangle);
    }

    public boolean isOverflowRollovered()
    {
        return myRollover;
    }

    public boolean isOverflowVisible()
    {
        return myPopup != null && myPopup.isVisible();
    }

    private void setRollover(boolean rollover)
    {
        // Repaints only on a change, since mouseMoved arrives for every move.
        if (myRollover != rollover) {
            myRollover = rollover;
            myTabbedPane.repaint(myOverflowRectangle);
        }
    }

    private void togglePopup()
    {
        if (myPopup == null) {
            // Created on first use and then reused; it reads the same list model, so it follows
            // every new layout.
            myPopup = new TabbedPaneOverflowPopup(myTabbedPane, myListModel);
        }
        if (myPopup.isVisible()) {
            myPopup.setVisible(false);
        }
        else {
            myPopup.show(myTabbedPane, myOverflowRectangle.x, myOverflowRectangle.y + myOverflowRectangle.height);
        }
        myTabbedPane.repaint(myOverflowRectangle);
    }

    /** Keyboard navigation closes the popup; the row is laid out again to show the newly selected tab. */
    public void navigateSelectedTab(int direction)
    {
        if (isOverflowVisible()) {
            myPopup.setVisible(false);
        }
        myTabbedPane.revalidate();
    }

    public void installListeners()
    {
        myTabbedPane.addMouseListener(myMouseHandler);
        myTabbedPane.addMouseMotionListener(myMouseHandler);
    }

    public void uninstallListeners()
    {
        myTabbedPane.removeMouseListener(myMouseHandler);
        myTabbedPane.removeMouseMotionListener(myMouseHandler);
        // Dropped, so a later install builds a new popup.
        if (myPopup != null) {
            myPopup.setVisible(false);
            myPopup = null;
        }
    }

    /** Escape in the tabbed pane closes the overflow popup. */
    public void installKeyboardActions()
    {
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets Escape work while the focus is inside a tab's
        // content.
        myTabbedPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), HIDE_POPUP);
        myTabbedPane.getActionMap().put(HIDE_POPUP, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (isOverflowVisible()) {
                    myPopup.setVisible(false);
                }
            }

            // Disabled while no popup shows, so the Escape key is not taken from other bindings
            // then.
            @Override
            public boolean isEnabled() {
                return isOverflowVisible();
            }
        });
    }

    public void uninstallKeyboardActions()
    {
        myTabbedPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
            .remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        myTabbedPane.getActionMap().remove(HIDE_POPUP);
    }

    /** The indexes of the tabs in the overflow, as the popup lists them. */
    private class OverflowListModel extends AbstractListModel
    {
        public int getSize()
        {
            // Counted on every call from myOverflow, so it is never out of date.
            int size = 0;
            for (boolean overflow : myOverflow) {
                size += overflow ? 1 : 0;
            }
            return size;
        }

        public Object getElementAt(int index)
        {
            // Example: flags false, true, false, true give element 0 as tab 1 and element 1 as tab
            // 3. An index past the end gives null.
            int seen = -1;
            for (int i = 0; i < myOverflow.length; i++) {
                if (myOverflow[i] && ++seen == index) {
                    return Integer.valueOf(i);
                }
            }
            return null;
        }

        void changed()
        {
            // Reports the whole list as changed; an empty list still reports the range 0 to 0.
            fireContentsChanged(this, 0, Math.max(getSize() - 1, 0));
        }
    }
}
