/*
 * Connects a text field, a list of suggestions and the popup that shows them, so the user can pick
 * a suggestion with the mouse or the keyboard. The constructor only stores the three parts.
 * install attaches one mouse handler to the list and focus and key handlers to the field, and
 * uninstall detaches them through the listener fields that install filled in. Moving the mouse
 * highlights the row under it, releasing the button hides the popup and reports the row, and arrow
 * and page keys move the selection while the popup shows. Subclasses react through onValueSelected
 * and the KeyNavigator hooks.
 */
package com.nokia.laf.util;

import com.nokia.widgets.text.PTextField;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPopupMenu;

public class AutoCompletePopup {
    protected MouseAdapter mouseListener;
    JList list;
    JPopupMenu popup;
    private PTextField textField;
    protected FocusAdapter focusListener;
    protected KeyAdapter keyListener;

    public AutoCompletePopup(PTextField field, JList list, JPopupMenu popup) {
        this.textField = field;
        this.list = list;
        this.popup = popup;
    }

    /**
     * Does nothing if any of the three parts is null. The same handler object is added as both
     * motion and button listener, so mouseMoved and mouseReleased share one instance.
     */
    public void install() {
        if (this.textField == null || this.list == null || this.popup == null) {
            return;
        }
        this.mouseListener = createMouseListener();
        this.list.addMouseMotionListener(this.mouseListener);
        this.list.addMouseListener(this.mouseListener);
        this.textField.addFocusListener(createFocusListener());
        this.textField.addKeyListener(createKeyListener());
    }

    /**
     * Removes the listener objects that install stored in the fields, so it has to be called on
     * the same instance that was installed.
     */
    public void uninstall() {
        this.list.removeMouseMotionListener(this.mouseListener);
        this.list.removeMouseListener(this.mouseListener);
        this.textField.removeFocusListener(this.focusListener);
        this.textField.removeKeyListener(this.keyListener);
    }

    private MouseAdapter createMouseListener() {
        return new MouseHandler();
    }

    /**
     * Hook called with the chosen value after a mouse release or a keyboard move. It is empty
     * here, and the value may be null when the selection has been cleared.
     */
    protected void onValueSelected(String value) {
    }

    private FocusAdapter createFocusListener() {
        this.focusListener = new FocusHandler();
        return this.focusListener;
    }

    /**
     * Stores the navigator in keyListener before returning it, so uninstall can remove that same
     * object; an override should keep doing this.
     */
    protected KeyAdapter createKeyListener() {
        this.keyListener = new KeyNavigator();
        return this.keyListener;
    }

    /** Follows the mouse over the list and takes the clicked value into the text field. */
    private class MouseHandler extends MouseAdapter {
        @Override
        public void mouseMoved(MouseEvent e) {
            // locationToIndex returns -1 for an empty list, and the check skips the event in that
            // case.
            int index = list.locationToIndex(e.getPoint());
            if (index >= 0) {
                list.setSelectedIndex(index);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            int index = list.locationToIndex(e.getPoint());
            if (index >= 0) {
                list.setSelectedIndex(index);
                // Hides the popup before notifying, so it is already closed when the subclass
                // handler runs.
                popup.setVisible(false);
                onValueSelected((String) list.getSelectedValue());
            }
        }
    }

    /** Hides the popup when the text field loses the focus. */
    private class FocusHandler extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent e) {
            popup.setVisible(false);
        }
    }

    /**
     * Keyboard handler for the field. While the popup is hidden, arrow and page keys go to the
     * onSelect and onHide hooks. While it shows, those keys move the list selection, and Enter,
     * Left, Right and Escape close it.
     */
    public class KeyNavigator extends KeyAdapter {
        protected KeyNavigator() {
        }

        @Override // java.awt.event.KeyAdapter, java.awt.event.KeyListener
        public void keyPressed(KeyEvent e) {
            boolean flag = PaintHelper.checkFlag;
            if (!AutoCompletePopup.this.popup.isShowing()) {
                // 40, 38, 33 and 34 are the KeyEvent codes for Down, Up, Page Up and Page Down.
                // Any other key passes through untouched while the popup is hidden.
                if (e.getKeyCode() != 40 && e.getKeyCode() != 38 && e.getKeyCode() != 33 && e.getKeyCode() != 34) {
                    return;
                }
                // Consumes the key so the field does not also act on it, then passes the current
                // text to onSelect and calls onHide; both hooks are empty here.
                e.consume();
                onSelect(AutoCompletePopup.this.textField.getText());
                onHide();
                return;
            }
            switch (e.getKeyCode()) {
                // 10, 37 and 39 are Enter, Left and Right. They close the popup without reporting
                // a value and consume the key.
                case 10:
                case 37:
                case 39:
                    AutoCompletePopup.this.popup.setVisible(false);
                    e.consume();
                    break;
                // 27 is Escape. It closes the popup and reports getSelectedValue(), which returns
                // null unless a subclass overrides it.
                case 27:
                    AutoCompletePopup.this.popup.setVisible(false);
                    e.consume();
                    AutoCompletePopup.this.onValueSelected(getSelectedValue());
                    break;
                case 33:
                    // Page keys jump by the list's visible row count. For example, with 8 visible
                    // rows, Page Up from index 10 lands on 2.
                    moveSelection(-AutoCompletePopup.this.list.getVisibleRowCount());
                    e.consume();
                    break;
                case 34:
                    moveSelection(AutoCompletePopup.this.list.getVisibleRowCount());
                    e.consume();
                    break;
                case 38:
                    moveSelection(-1);
                    e.consume();
                    break;
                case 40:
                    moveSelection(1);
                    e.consume();
                    break;
            }
        }

        /**
         * With no selection, a forward move starts at the first row and a backward move at the
         * last. A move past either end stops at that end, but if the selection was already at that
         * end the selection is cleared instead. With 5 rows, Down from index 4 gives 5, which
         * clamps to 4; that equals the current row, so the selection is cleared. Page Down by 8
         * from index 2 gives 10, which clamps to 4 and is selected.
         */
        private void moveSelection(int moveValue) {
            boolean flag = PaintHelper.checkFlag;
            int listSize = AutoCompletePopup.this.list.getModel().getSize();
            int currentIndex = AutoCompletePopup.this.list.getSelectedIndex();
            int newIndex = currentIndex < 0 ? moveValue > 0 ? 0 : listSize - 1 : currentIndex + moveValue;
            // On an empty list listSize - 1 is -1, the same as the unselected current index, so
            // the selection is cleared rather than pointing at a missing row.
            if (newIndex >= listSize || newIndex < 0) {
                newIndex = newIndex < 0 ? 0 : listSize - 1;
                if (currentIndex == newIndex) {
                    newIndex = -1;
                }
            }
            if (newIndex >= 0) {
                AutoCompletePopup.this.list.setSelectedIndex(newIndex);
                // Scrolls the new row into view before the subclass is notified.
                AutoCompletePopup.this.list.ensureIndexIsVisible(newIndex);
                AutoCompletePopup.this.onValueSelected((String) AutoCompletePopup.this.list.getSelectedValue());
                return;
            }
            // Clearing the selection scrolls back to the top row and reports getSelectedValue(),
            // which is null by default.
            AutoCompletePopup.this.list.getSelectionModel().clearSelection();
            AutoCompletePopup.this.list.ensureIndexIsVisible(0);
            AutoCompletePopup.this.onValueSelected(getSelectedValue());
        }

        /**
         * Value reported on Escape and after the selection is cleared; it is null here.
         */
        protected String getSelectedValue() {
            return null;
        }

        /**
         * Called first, with the field text, when a navigation key is pressed while the popup is
         * hidden; onHide follows right after.
         */
        protected void onSelect(String text) {
        }

        protected void onHide() {
        }
    }
}
