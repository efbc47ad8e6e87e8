package com.jalsalor.widgets;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.ComboPopup;

import com.nokia.widgets.ClientProperties;

/**
 * The combo box the widgets build on (column filter boxes, the print dialog's choices), with the
 * shared switch its users test. Its text editor, size variant and text alignment can be set,
 * and its popup can be widened to the items' width.
 */
public class ComboBase extends JComboBox implements PropertyChangeListener {
    /**
     * This is static, so it holds one value for all instances. This class never reads or writes
     * it.
     */
    public static int controlFlag;

    private boolean packPopupWidth;

    public ComboBase() {
        super();
        // The listener is added to every instance; packPopupWidth is checked again each time the
        // popup opens.
        addPopupMenuListener(new PopupWidthAdjuster());
    }

    /** Sets the size variant ("small", "normal" or "large") the look and feel reads. */
    public void setSizeVariant(String variant) {
        putClientProperty(ClientProperties.SIZE_VARIANT, variant);
    }

    /** Whether the popup is made as wide as its widest item when it opens. */
    public void setPackPopupWidth(boolean pack) {
        this.packPopupWidth = pack;
    }

    /** The text field of the editor, null when the editor is no text field. */
    public JTextField getTextField() {
        Component c = getEditorComponent();
        return c instanceof JTextField ? (JTextField) c : null;
    }

    public JTextField getTextEditor() {
        return getTextField();
    }

    public Component getEditorComponent() {
        // Null when there is no editor.
        return getEditor() == null ? null : getEditor().getEditorComponent();
    }

    /** Aligns the text of the editor and of the renderer (a SwingConstants value). */
    public void setHorizontalAlignment(int alignment) {
        JTextField field = getTextField();
        if (field != null) {
            field.setHorizontalAlignment(alignment);
        }
        ListCellRenderer renderer = getRenderer();
        // A renderer that is not a JLabel keeps its alignment; only the editor changes.
        if (renderer instanceof JLabel) {
            ((JLabel) renderer).setHorizontalAlignment(alignment);
        }
        repaint();
    }

    /** Shows the changed state of the component it listens to. */
    public void propertyChange(PropertyChangeEvent evt) {
        revalidate();
        repaint();
    }

    private class PopupWidthAdjuster implements PopupMenuListener {
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // The UI's first accessible child is taken as the popup. A UI whose child is not both
            // a ComboPopup and a JPopupMenu gets no widening.
            Object child = getUI().getAccessibleChild(ComboBase.this, 0);
            if (!packPopupWidth || !(child instanceof ComboPopup) || !(child instanceof JPopupMenu)) {
                return;
            }
            final ComboPopup popup = (ComboPopup) child;
            // The resize is deferred until the popup has been shown and laid out, so the check
            // below sees its actual size. A popup closed in the meantime is left alone.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JPopupMenu menu = (JPopupMenu) popup;
                    JList list = popup.getList();
                    JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, list);
                    // The scroll bar's width is added even when no bar shows, so a bar never
                    // covers item text. Example: a list 180 wide and a bar 15 wide make at least
                    // 195.
                    int width = list.getPreferredSize().width
                            + (scrollPane != null ? scrollPane.getVerticalScrollBar().getPreferredSize().width : 0);
                    // The popup is only widened, never narrowed below its current width.
                    if (menu.isVisible() && menu.getWidth() < width) {
                        menu.setPopupSize(width, menu.getHeight());
                        menu.pack();
                    }
                }
            });
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        public void popupMenuCanceled(PopupMenuEvent e) {
        }
    }
}
