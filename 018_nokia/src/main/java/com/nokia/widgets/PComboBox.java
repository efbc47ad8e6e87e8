package com.nokia.widgets;

import com.nokia.laf.combobox.ComboBoxBase;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.accessibility.Accessible;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The combo box of the widgets: it may be mandatory, has a size variant and an alignment of its
 * value, and can widen its popup to the widest item. Subclasses (the table filter combos) listen
 * to their own property changes through it.
 */
public class PComboBox extends JComboBox implements PropertyChangeListener {

    public static final String SIZE_VARIANT = "JComponent.sizeVariant";
    /**
     * The same key as ClientProperties.MANDATORY.
     */
    public static final String MANDATORY = ClientProperties.MANDATORY;

    private boolean packPopupWidth;
    private int horizontalAlignment = JLabel.LEADING;
    private int popupWidth;
    private String emptyItem;
    /** The empty item when it is not a String (e.g. a ComboBoxValue); null when there is none. */
    private Object emptyValue;

    /** The value the box had before the user changed it: the baseline of the change check. */
    private Object unmodifiedValue;

    public PComboBox() {
        super();
        init();
    }

    public PComboBox(ComboBoxModel model) {
        super(model);
        init();
    }

    /**
     * An empty combo box whose value is shown with the given horizontal alignment (a
     * SwingConstants value such as JLabel.LEFT or JLabel.RIGHT).
     */
    public PComboBox(int horizontalAlignment) {
        this();
        // The alignment reaches the editor and renderer through the property change caught by the
        // listener that init registered.
        setHorizontalAlignment(horizontalAlignment);
    }

    /**
     * A combo box on the model whose item emptyItem stands for "no value" (the model holds it).
     */
    public PComboBox(ComboBoxModel model, String emptyItem) {
        this(model);
        // Only remembered; the model must already hold the item.
        setEmptyItem(emptyItem);
    }

    public PComboBox(Object[] items) {
        super(items);
        init();
    }

    private void init() {
        // The box listens to itself. Subclasses that override propertyChange keep the alignment
        // handling only by calling this method.
        addPropertyChangeListener(this);
        addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                // Packing wins over a fixed popup width. Both are applied each time the popup
                // opens.
                if (packPopupWidth) {
                    widenPopup();
                } else if (popupWidth > 0) {
                    applyPopupWidth();
                }
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /** Reacts to property changes of the combo box; the subclasses add their own handling. */
    public void propertyChange(PropertyChangeEvent evt) {
        // Re-applied when editability changes, because the value is then shown by the editor field
        // instead of the renderer, or back.
        if ("editable".equals(evt.getPropertyName()) || "horizontalAlignment".equals(evt.getPropertyName())) {
            applyAlignment();
        }
    }

    public void setSizeVariant(String variant) {
        putClientProperty(SIZE_VARIANT, variant);
    }

    /**
     * Sets the position of the box in a segmented row ("first", "middle", "last" or "only"), as
     * for segmented toggle buttons; the look and feel rounds the corners by it.
     */
    public void setSegmentPosition(String position) {
        putClientProperty(ClientProperties.SEGMENT_POSITION, position);
        repaint();
    }

    public void setMandatoryEntry(boolean mandatory) {
        putClientProperty(MANDATORY, Boolean.valueOf(mandatory));
    }

    public boolean isMandatoryEntry() {
        return Boolean.TRUE.equals(getClientProperty(MANDATORY));
    }

    /** When set, the popup is made as wide as its widest item (at least as wide as the box). */
    public void setPackPopupWidth(boolean pack) {
        packPopupWidth = pack;
    }

    /** The item that stands for "no value"; null when there is none. */
    public void setEmptyItem(String item) {
        emptyItem = item;
    }

    /** The item that stands for "no value" when the model holds other objects than Strings. */
    public void setEmptyItem(Object item) {
        // Strings go to emptyItem, anything else to emptyValue. Both may be set, and isMissing
        // checks both.
        if (item instanceof String) {
            setEmptyItem((String) item);
        } else {
            emptyValue = item;
        }
    }

    public String getEmptyItem() {
        return emptyItem;
    }

    /** True when nothing is selected or the selected item is the empty item. */
    public boolean isMissing() {
        Object selected = getSelectedItem();
        return selected == null || (emptyItem != null && emptyItem.equals(selected))
                || (emptyValue != null && emptyValue.equals(selected));
    }

    /** Marks the box as required but missing when it is mandatory and has no value. */
    public void updateIsRequiredAndMissingProperty() {
        // Not called by this class. Callers must refresh it after the selection or the mandatory
        // flag changes.
        putClientProperty(ClientProperties.REQUIRED_BUT_MISSING, Boolean.valueOf(isMandatoryEntry() && isMissing()));
    }

    /** Sets the value the box had before the user changed it. */
    public void setUnmodifiedValue(Object value) {
        unmodifiedValue = value;
    }

    /** The value the box had before the user changed it; null when none was set. */
    public Object getUnmodifiedValue() {
        return unmodifiedValue;
    }

    /** The width of the popup when it opens (at least the width of the box); 0: as wide as the box. */
    public void setPopupWidth(int width) {
        popupWidth = width;
    }

    /** The width of the popup set with setPopupWidth; 0: as wide as the box. */
    public int getPopupWidth() {
        return popupWidth;
    }

    /**
     * Shows a search field on top of the popup list (of the look and feel's combo popup), which
     * filters the items as the user types.
     */
    public void setSearchFieldVisibleInPopup() {
        // Does nothing unless the UI's accessible child 0 is a ComboBoxBase.
        Accessible popup = getUI().getAccessibleChild(this, 0);
        if (popup instanceof ComboBoxBase) {
            ((ComboBoxBase) popup).setSearchField();
        }
    }

    /** The component that edits the value (the editor's text field). */
    public Component getEditorField() {
        // Null when no editor is installed.
        return getEditor() == null ? null : getEditor().getEditorComponent();
    }

    public Component getEditorComponent() {
        return getEditorField();
    }

    /** The alignment of the value: a SwingConstants LEFT, CENTER, RIGHT, LEADING or TRAILING. */
    public void setHorizontalAlignment(int alignment) {
        int old = horizontalAlignment;
        horizontalAlignment = alignment;
        // No event is fired when the value does not change, so setting the same alignment again
        // applies nothing.
        firePropertyChange("horizontalAlignment", old, alignment);
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    private void applyAlignment() {
        Component editor = getEditorField();
        if (editor instanceof javax.swing.JTextField) {
            ((javax.swing.JTextField) editor).setHorizontalAlignment(horizontalAlignment);
        }
        ListCellRenderer renderer = getRenderer();
        if (renderer instanceof JLabel) {
            ((JLabel) renderer).setHorizontalAlignment(horizontalAlignment);
        }
    }

    private void applyPopupWidth() {
        // Child 0 is the popup in the basic combo UI. With another UI the width is not applied.
        Object child = getAccessibleContext().getAccessibleChild(0);
        if (!(child instanceof javax.swing.JPopupMenu)) {
            return;
        }
        final javax.swing.JPopupMenu popup = (javax.swing.JPopupMenu) child;
        // the popup sizes itself to the box first; once it shows, it is widened
        popup.setPreferredSize(null);
        // Deferred because the popup is sized and shown after popupMenuWillBecomeVisible returns.
        // Widening now would be overwritten.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Only widens, never narrows, and skips a popup already closed again.
                if (popup.isVisible() && popup.getWidth() < popupWidth) {
                    popup.setPopupSize(popupWidth, popup.getHeight());
                }
            }
        });
    }

    private void widenPopup() {
        Object child = getAccessibleContext().getAccessibleChild(0);
        if (!(child instanceof javax.swing.plaf.basic.ComboPopup)) {
            return;
        }
        javax.swing.JList list = ((javax.swing.plaf.basic.ComboPopup) child).getList();
        // Never narrower than the box itself.
        int width = getWidth();
        for (int i = 0; i < getItemCount(); i++) {
            // Each item is measured unselected and without focus.
            Component c = getRenderer().getListCellRendererComponent(list, getItemAt(i), i, false, false);
            // For example, an item preferring 180 gives 204. With a box 150 wide, the popup
            // becomes 204.
            width = Math.max(width, c.getPreferredSize().width + 24);
        }
        if (child instanceof javax.swing.JComponent) {
            javax.swing.JComponent popup = (javax.swing.JComponent) child;
            Dimension size = popup.getPreferredSize();
            // Keeps the popup's preferred height. The width stays set until applyPopupWidth clears
            // the preferred size.
            popup.setPreferredSize(new Dimension(width, size.height));
        }
    }
}
