package com.nokia.widgets.text;

import com.nokia.laf.util.AutoCompletePopup;
import com.nokia.widgets.icons.ArrowIcon;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.Document;

/**
 * <code>ListPopupTextField</code> adds the ability to show a completion list to the text field. The
 * <code>setList()</code> method can be used to associate a list with the text field that will be
 * used to fill the completion list.
 */
@SuppressWarnings("serial")
public class ListPopupTextField extends PTextField {

    private PopupListHandler popupHelper = null;

    private javax.swing.JList list = null;

    private static final String listPropertyKey = decode("");

    private static final ArrowIcon arrowIcon = new ArrowIcon(4, 4,
            javax.swing.plaf.metal.MetalLookAndFeel.getControlTextColor());

    private PopupMouseAdapter mouseHandler;

    protected final JPopupMenu popupMenu = new JPopupMenu() {
        public Dimension getPreferredSize() {
            Dimension preferredSize = super.getPreferredSize();
            preferredSize.width = ListPopupTextField.this.getWidth();
            return preferredSize;
        }
    };

    /**
     * Reverses the XOR encoding of a string constant.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 89;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a <code>ListPopupTextField</code> with the default text field model and
     * without a list.
     */
    public ListPopupTextField() {
    }

    /**
     * Creates an <code>ListPopupTextField</code> with the default text field
     * model and the specified number of columns and without a list.
     *
     * @param columns the number of columns &ge <code>0</code>
     */
    public ListPopupTextField(int columns) {
        super(columns);
    }

    /**
     * Creates a <code>ListPopupTextField</code> with the specified text and the
     * default text field model and without a list.
     *
     * @param text the initial text to be displayed, or <code>null</code>
     */
    public ListPopupTextField(String text) {
        super(text);
    }

    /**
     * Creates a <code>ListPopupTextField</code> with the specified text and
     * number of columns and the default text field model and without a list.
     *
     * @param text    the initial text to be displayed, or <code>null</code>
     * @param columns the number of columns &ge <code>0</code>
     */
    public ListPopupTextField(String text, int columns) {
        super(text, columns);
    }

    /**
     * Creates a new <code>ListPopupTextField</code> that uses the given text
     * storage model and the given number of columns. The list is set to
     * <code>null</code>.
     *
     * @param doc     the text storage to use
     * @param text    the initial string to display, or <code>null</code>
     * @param columns the number of columns &gt;= <code>0</code>
     */
    public ListPopupTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }

    /**
     * Set the list that is to populate the completion list. The completion
     * list is disabled when the list is <code>null</code> or empty and
     * enabled when a list with items is set.
     *
     * @param list the list of items that can appear on the completion list.
     */
    public void setList(JList list) {
        this.list = list;

        removeMouseListener(mouseHandler);
        removeMouseMotionListener(mouseHandler);

        if (null != popupHelper) {
            popupHelper.uninstall();
            popupHelper = null;
        }

        if (hasItems()) {
            mouseHandler = new PopupMouseAdapter();
            setupPopup(list);
            addMouseListener(mouseHandler);
            addMouseMotionListener(mouseHandler);
            popupHelper = new PopupListHandler(this, this.list, popupMenu);
            popupHelper.install();
        }

        revalidate();
        repaint();
    }

    /**
     * Returns the list that provides the completion list.
     *
     * @return the list of items that can appear on the completion list.
     */
    public javax.swing.JList getList() {
        return this.list;
    }

    /**
     * Returns the selected value in the associated list as an object.
     *
     * @return the selected value in the associated list.
     */
    public Object getSelectedItem() {
        return list.getSelectedValue();
    }

    /**
     * Set up the popup for display
     *
     * @param list the list the popup is associated with.
     */
    private void setupPopup(final JList list) {
        putClientProperty(listPropertyKey, true);
        JScrollPane scrollPane = new JScrollPane(this.list, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        list.setFocusable(false);
        popupMenu.add(scrollPane);
        popupMenu.setFocusable(false);
        popupMenu.setBorder(BorderFactory.createEmptyBorder());
    }


    /**
     * Checks if the list has any items.
     *
     * @return <code>true</code> if the list has items; <code>false</code>
     *         otherwise
     */
    public boolean hasItems() {
        if (null == list) {
            return false;
        }
        if (list.getModel().getSize() > 0) {
            return true;
        }
        return false;
    }

    private void showPopup() {
        int size = ((DefaultListModel) list.getModel()).size();
        if (0 == size) {
            popupMenu.setVisible(false);
            return;
        }

        // size popup for up to 8 items
        list.setVisibleRowCount((size < 8) ? size : 8);
        popupMenu.pack();

        if (!popupMenu.isShowing()) {
            popupMenu.show(this, 0, getHeight());
        }
    }


    /**
     * Paints the arrow
     *
     * @param g <code>Graphics</code> object.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (this.hasItems()) {
            paintIcon(g, getArrowIcon(), getArrowLocation(arrowIcon));
        }
    }

    /**
     * Checks if the point is over the arrow part of the text field
     *
     * @param mousePoint <code>Point</code> of mouse cursor
     * @return boolean if mouse is over the arrow part
     */
    protected boolean isOverArrow(Point mousePoint) {
        if (this.hasItems() && isEnabled() && isEditable() && !isPopupDisabled()) {
            if ((mousePoint.x > getArrowLocation(arrowIcon).x - 4) && (mousePoint.x <
                                                                       getArrowLocation(arrowIcon).x + 4)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param arrowIcon to be shown
     * @return Icon location to be used
     */
    private Point getArrowLocation(Icon arrowIcon) {
        Dimension size = getSize();
        int y = (int) size.getHeight() / 2 - arrowIcon.getIconHeight() / 2;
        int x;
        x = 25;
        return new Point(x, y);
    }


    /**
     * @return Icon to be used
     */
    private Icon getArrowIcon() {
        return arrowIcon;
    }

    /**
     * The completion popup is not offered while the clear button of a clearable field is shown
     * (the field holds text).
     */
    private boolean isPopupDisabled() {
        String text = getText();
        return isClearable() && text != null && text.length() > 0;
    }

    private class PopupListHandler extends AutoCompletePopup {
        public PopupListHandler(PTextField editor, JList comboBoxList, JPopupMenu popup) {
            super(editor, comboBoxList, popup);
        }

        protected KeyAdapter createKeyListener() {
            keyListener = new PopupShowAction();
            return keyListener;
        }

        protected class PopupShowAction extends AutoCompletePopup.KeyNavigator {
            protected void onHide() {
                ListPopupTextField.this.showPopup();
            }
        }
    }

    private class PopupMouseAdapter extends PTextField.CursorHandler {
        public void mouseReleased(MouseEvent e) {
            if (isOverArrow(e.getPoint())) {
                showPopup();
            }
        }


        /**
         * Sets the hand cursor when the mouse is over the arrow.
         *
         * @param e The moused over event.
         */
        public void mouseMoved(MouseEvent e) {
            Cursor cursor;
            if (isOverArrow(e.getPoint())) {
                cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                setCursor(cursor);
                repaint();
            }
        }
    }

}
