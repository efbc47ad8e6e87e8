package com.nokia.widgets.text;

import com.nokia.laf.LafPalette;
import com.nokia.laf.util.AutoCompletePopup;
import com.nokia.widgets.icons.ScrollArrowIcon;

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
 * Text field allowing selecting a value from a list of values. List is appearing in a popup menu when clicking the arrow icon
 * in the field. When selecting value from a list, it's appearing in a field as a text.
 *
 * {@link #setList} method should be called to feed the list to the field.
 */
public class ListPopupTextField extends PTextField {

    private ListPopupHelper popupHelper = null;
    private JList list = null;
    private static final ScrollArrowIcon dropIcon;
    private IconMouseHandler mouseHandler;
    /** Popup menu containing the list */
    protected final JPopupMenu popupMenu = new JPopupMenu() {

        @Override
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            d.width = ListPopupTextField.this.getWidth();
            return d;
        }
    };
    /** Client property key */
    private static final String keys;

    static {
        keys = decode("");
        dropIcon = new ScrollArrowIcon(4, 4, LafPalette.getIconColor());
    }

    /**
     * Decodes a stored key string.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 9;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 103;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * Constuctor creates empty text field
     */
    public ListPopupTextField() {
        super();
    }

    /**
     * Constuctor creates field with specific width (in chars)
     * @param width
     */
    public ListPopupTextField(int width) {
        super(width);
    }

    /**
     * Constructor creates a text field with the given text.
     * @param text
     */
    public ListPopupTextField(String text) {
        super(text);
    }

    /**
     * Constructor creates a text field with the given text.
     * @param text
     * @param width
     */
    public ListPopupTextField(String text, int width) {
        super(text, width);
    }

    /**
     * Creates empty text field. Allows to specify all the parameters too.
     * @param doc
     * @param text
     * @param width
     */
    public ListPopupTextField(Document doc, String text, int width) {
        super(doc, text, width);
    }

    /**
     * Sets the list to be rendered in the popup menu.
     * @param list
     */
    public void setList(JList list) {
        this.list = list;
        removeMouseListener(mouseHandler);
        removeMouseMotionListener(mouseHandler);

        if (popupHelper != null) {
            popupHelper.uninstall();
            popupHelper = null;
        }

        if (hasItems()) {
            mouseHandler = new IconMouseHandler();
            installList(list);
            addMouseListener(mouseHandler);
            addMouseMotionListener(mouseHandler);
            popupHelper = new ListPopupHelper(this, this.list, popupMenu);
            popupHelper.install();
        }

        this.revalidate();
        this.repaint();
    }

    public JList getList() {
        return list;
    }

    public Object getSelectedValue() {
        return list.getSelectedValue();
    }

    private void installList(JList list) {
        putClientProperty(keys, true);
        JScrollPane scrollPane = new JScrollPane(this.list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        list.setFocusable(false);
        popupMenu.add(scrollPane);
        popupMenu.setFocusable(false);

        popupMenu.setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * Returns true if list does have items in it. Used to handle listeners accordingly.
     * @return
     */
    public boolean hasItems() {
        if(list == null) {
            return false;
        }

        return list.getModel().getSize() > 0;
    }

    private void showPopup() {
        // Show the popup with the visible rowcount of 8 (or less).
        int rows = ((DefaultListModel)list.getModel()).size();
        if( rows == 0 ) {
            popupMenu.setVisible(false);
            if (ControlFlags.value == 0) {
                return;
            }
        }
        
        list.setVisibleRowCount(rows < 8 ? rows : 8);
        popupMenu.pack();
        if( !popupMenu.isShowing() ) {
            popupMenu.show(this, 0, getHeight());
        }
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (hasItems()) {
            paintIcon(g, getIcon(), getIconLocation(dropIcon));
        }
    }

    private Point getIconLocation(Icon icon) {
        final Dimension dim = getSize();
        int x = 25;
        int y = (int) dim.getHeight() / 2 - icon.getIconHeight() / 2;
        return new Point(x, y);
    }

    protected boolean isOverIcon(Point p) {
        if (!hasItems() || !isEnabled() || !isEditable() || isClearButtonActive()) {
            return false; // Do not check for icon if clearing field with button or list is empty
        }
        return p.x > getIconLocation(dropIcon).x-4 && p.x < getIconLocation(dropIcon).x + 4;
    }

    private Icon getIcon() {
        return dropIcon;
    }

    private class IconMouseHandler extends PTextField.MouseHandler {

        public void mouseReleased(MouseEvent e) {
            if ( isOverIcon(e.getPoint())) {
                showPopup();
            }
        }

        public void mouseMoved(MouseEvent e) {
            if (isOverIcon(e.getPoint())) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                repaint();
            }
        }
    }

    private class ListPopupHelper extends AutoCompletePopup {

        public ListPopupHelper(PTextField tf, JList list, JPopupMenu popup) {
            super(tf, list, popup);
        }

        @Override
        protected KeyAdapter createKeyListener() {
            keyListener = new ListPopupKeyHandler();
            return keyListener;
        }

        protected class ListPopupKeyHandler extends KeyNavigator {
                        
            @Override
            protected void onHide() {
                showPopup();
            }            
        }        
    }    
}
