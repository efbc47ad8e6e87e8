/*
 * A text field that offers a JList of suggestions in a popup menu below it. setList drops the
 * previous mouse and key handlers. When the new list model has at least one entry, it builds the
 * popup and installs a mouse handler and a key handler that both open or resize it through
 * showPopup. An arrow icon is painted at a fixed x position while suggestions exist, and releasing
 * the mouse near it opens the popup.
 */
package com.nokia.widgets.text;

import com.nokia.laf.LafDefaults;
import com.nokia.laf.util.ListPopupHandler;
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
import javax.swing.text.Document;

/**
 * A simple textfield with simple autocompletion driven by a list.
 */
public class SuggestionTextField extends PTextField {

    private PopupKeyHandler popupHandler = null;
    private JList suggestionList = null;
    private static final String clientPropertyKey = decode("");
    /**
     * Static, so every instance paints the same 4 by 4 icon.
     */
    private static final ArrowIcon arrowIcon = new ArrowIcon(4, 4, LafDefaults.getArrowColor());
    private PopupMouseHandler mouseHandler;

    /**
     * The width is replaced on every size query while the height still follows the content, so the
     * popup stays as wide as the field.
     */
    protected final JPopupMenu popupMenu = new JPopupMenu() {

        public Dimension getPreferredSize() {
            Dimension dimension = super.getPreferredSize();
            dimension.width = SuggestionTextField.this.getWidth();
            return dimension;
        }
    };

    // strings are stored XOR-encoded and decoded once when the class is loaded
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 119;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public SuggestionTextField() {
        super();
    }

    public SuggestionTextField(String prompt) {
        super(prompt);
    }

    public SuggestionTextField(int columns) {
        super(columns);
    }

    public SuggestionTextField(String prompt, int columns) {
        super(prompt, columns);
    }

    public SuggestionTextField(Document document, String prompt, int columns) {
        super(document, prompt, columns);
    }

    public void setList(JList textList) {
        suggestionList = textList;

        // On the first call mouseHandler is null; AWT ignores null when removing listeners.
        removeMouseListener(mouseHandler);
        removeMouseMotionListener(mouseHandler);
        if (popupHandler != null) {
            popupHandler.uninstall();
            popupHandler = null;
        }
        // With a null or empty list nothing is installed, and the arrow is neither painted nor
        // clickable.
        if (hasSuggestions()) {
            mouseHandler = new PopupMouseHandler();

            setupPopup(textList);
            addMouseListener(mouseHandler);
            addMouseMotionListener(mouseHandler);

            popupHandler = new PopupKeyHandler(this, suggestionList, popupMenu);
            popupHandler.install();
        }
        revalidate();
        repaint();
    }

    public JList getSuggestionList() {
        return suggestionList;
    }

    public Object getSelectedItem() {
        return suggestionList.getSelectedValue();
    }

    private void setupPopup(JList textList) {
        putClientProperty(clientPropertyKey, Boolean.TRUE);

        JScrollPane scrollPane = new JScrollPane(suggestionList,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);

        // The list and the popup refuse focus, so keyboard input stays in the text field, where
        // the key handler reads it.
        textList.setFocusable(false);
        popupMenu.add(scrollPane);
        popupMenu.setFocusable(false);
        popupMenu.setBorder(BorderFactory.createEmptyBorder());
    }

    public boolean hasSuggestions() {
        if (suggestionList == null) return false;
        return suggestionList.getModel().getSize() > 0;
    }

    private void showPopup() {
        // The cast requires a DefaultListModel; any other ListModel throws ClassCastException.
        DefaultListModel model = (DefaultListModel) suggestionList.getModel();
        int count = model.size();
        if (count == 0) {
            popupMenu.setVisible(false);
            return;
        }
        // At most 8 rows are shown. With 3 items 3 rows show; with 20 items 8 rows show and the
        // vertical scroll bar appears.
        suggestionList.setVisibleRowCount(count < 8 ? count : 8);
        popupMenu.pack();
        // Anchored at the field's bottom-left corner. If the popup is already showing it is only
        // re-packed, so a changed item count resizes it in place.
        if (!popupMenu.isShowing()) popupMenu.show(this, 0, getHeight());
    }

    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        if (hasSuggestions()) {
            paintIcon(graphics, getArrowIcon(), getIconLocation(arrowIcon));
        }
    }

    protected boolean isOverArrow(Point p) {
        if (!hasSuggestions() || !isEnabled() || !isEditable() || isReadOnly()) {
            return false;
        }
        // The icon x is always 25, so the hit zone is 21 < x < 29, that is x from 22 to 28. The y
        // position is not checked.
        return p.x > getIconLocation(arrowIcon).x - 4 &&
                p.x < getIconLocation(arrowIcon).x + 4;
    }

    private Point getIconLocation(Icon icon) {
        Dimension size = getSize();

        int xPos = 25;
        // Centres the icon vertically. A field 20 pixels high with a 4-pixel icon gives 20/2 - 4/2
        // = 8.
        int yPos = (int) size.getHeight() / 2 - icon.getIconHeight() / 2;
        return new Point(xPos, yPos);
    }

    private Icon getArrowIcon() {
        return arrowIcon;
    }

    private class PopupMouseHandler extends PTextField.MouseHandler {

        public void mouseReleased(MouseEvent e) {
            if (isOverArrow(e.getPoint())) {
                showPopup();
            }
        }

        public void mouseMoved(MouseEvent e) {
            if (isOverArrow(e.getPoint())) {
                // Only sets the hand cursor; this handler does not restore another cursor when the
                // pointer leaves the arrow.
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                repaint();
            }
        }
    }

    private class PopupKeyHandler extends ListPopupHandler {

        public PopupKeyHandler(PTextField textField, JList list, JPopupMenu menu) {
            super(textField, list, menu);
        }

        @Override
        protected KeyAdapter createKeyHandler() {
            // Stores the handler in the inherited keyHandler field as well as returning it.
            keyHandler = new PopupNavigator();
            return keyHandler;
        }

        protected class PopupNavigator extends ListPopupHandler.KeyHandler {

            @Override
            protected void updatePopup() {
                // Key navigation reuses showPopup, so the row cap and the hide-on-empty rule match
                // the mouse path.
                SuggestionTextField.this.showPopup();
            }
        }
    }
}
