package com.nokia.widgets.checkboxlist;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

/**
 * A list with a check box in front of each entry. The checked entries are held by a check box
 * selection model of their own, apart from the list's selection. A left click on the check box of
 * an entry, or the space key on the lead entry, checks or unchecks it.
 */
public class CheckBoxList extends JList {

    /**
     * Not final, because setCheckBoxListSelectionModel replaces it. The renderer and the handlers
     * always read this field, so the new model shows after the repaint.
     */
    private DefaultListSelectionModel myCheckBoxSelectionModel = new DefaultListSelectionModel();

    /** Whether only a click on the check box itself (not on the entry text) toggles it. */
    private boolean myClickInCheckBoxOnly = true;

    private final CheckBoxRenderer myRenderer = new CheckBoxRenderer();

    public CheckBoxList(ListModel model) {
        super(model);
        myCheckBoxSelectionModel.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setCellRenderer(myRenderer);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // A disabled list or any button but the left one leaves the check boxes alone.
                if (!isCheckBoxEnabled() || !SwingUtilities.isLeftMouseButton(e)) {
                    return;
                }
                int index = locationToIndex(e.getPoint());
                if (index >= 0 && (!isClickInCheckBoxOnly() || isOnCheckBox(e, index))) {
                    toggleCheckBox(index);
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                // Only a plain space without modifiers toggles. It acts on the lead entry of the
                // list selection, not on the checked entries.
                if (isCheckBoxEnabled() && e.getModifiers() == 0 && e.getKeyChar() == ' ') {
                    int index = getLeadSelectionIndex();
                    if (index >= 0) {
                        toggleCheckBox(index);
                    }
                }
            }
        });
    }

    public DefaultListSelectionModel getCheckBoxSelectionModel() {
        return myCheckBoxSelectionModel;
    }

    public void setCheckBoxListSelectionModel(DefaultListSelectionModel selectionModel) {
        myCheckBoxSelectionModel = selectionModel;
        repaint();
    }

    /** The indices of the checked entries, in increasing order. */
    public int[] getCheckBoxSelectedIndices() {
        // Both are -1 when nothing is checked.
        int min = myCheckBoxSelectionModel.getMinSelectionIndex();
        int max = myCheckBoxSelectionModel.getMaxSelectionIndex();
        if (min < 0 || max < 0) {
            return new int[0];
        }
        int count = 0;
        // The scratch array spans min to max and is then trimmed to the checked ones: checked 2
        // and 5 give a span of 4 and the result {2, 5}.
        int[] indices = new int[max - min + 1];
        for (int i = min; i <= max; i++) {
            if (myCheckBoxSelectionModel.isSelectedIndex(i)) {
                indices[count++] = i;
            }
        }
        int[] result = new int[count];
        System.arraycopy(indices, 0, result, 0, count);
        return result;
    }

    /** Checks exactly the entries at the given indices. */
    public void setCheckBoxListSelectedIndices(int[] indices) {
        // While adjusting, listeners see the changes marked as adjusting, and a final event comes
        // when it ends.
        myCheckBoxSelectionModel.setValueIsAdjusting(true);
        try {
            myCheckBoxSelectionModel.clearSelection();
            if (indices != null) {
                for (int index : indices) {
                    // Indices outside the model are skipped; a null array unchecks everything.
                    if (index >= 0 && index < getModel().getSize()) {
                        myCheckBoxSelectionModel.addSelectionInterval(index, index);
                    }
                }
            }
        } finally {
            myCheckBoxSelectionModel.setValueIsAdjusting(false);
        }
        repaint();
    }

    /** Checks every entry. */
    public void selectAll() {
        // An empty model gets no interval.
        if (getModel().getSize() > 0) {
            myCheckBoxSelectionModel.setSelectionInterval(0, getModel().getSize() - 1);
        }
        repaint();
    }

    /** Unchecks every entry. */
    public void selectNone() {
        myCheckBoxSelectionModel.clearSelection();
        repaint();
    }

    /** The check boxes can be changed while the list is enabled. */
    public boolean isCheckBoxEnabled() {
        return isEnabled();
    }

    public boolean isClickInCheckBoxOnly() {
        return myClickInCheckBoxOnly;
    }

    private void toggleCheckBox(int index) {
        if (myCheckBoxSelectionModel.isSelectedIndex(index)) {
            myCheckBoxSelectionModel.removeSelectionInterval(index, index);
        } else {
            myCheckBoxSelectionModel.addSelectionInterval(index, index);
        }
        repaint();
    }

    /** Whether the mouse is on the check box of the entry (at its leading end). */
    private boolean isOnCheckBox(MouseEvent e, int index) {
        Rectangle bounds = getCellBounds(index, index);
        if (bounds == null) {
            return false;
        }
        // The box width is the check box's preferred width. In right-to-left orientation the box
        // lies at the right edge of the cell.
        int boxWidth = myRenderer.myCheckBox.getPreferredSize().width;
        if (getComponentOrientation().isLeftToRight()) {
            return e.getX() < bounds.x + boxWidth;
        }
        return e.getX() > bounds.x + bounds.width - boxWidth;
    }

    /** A check box in front of the default entry label. */
    private class CheckBoxRenderer extends JPanel implements ListCellRenderer {

        private final JCheckBox myCheckBox = new JCheckBox();

        private final DefaultListCellRenderer myLabel = new DefaultListCellRenderer();

        CheckBoxRenderer() {
            super(new BorderLayout());
            setOpaque(false);
            myCheckBox.setOpaque(false);
            add(myCheckBox, BorderLayout.LINE_START);
            add(myLabel, BorderLayout.CENTER);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            myLabel.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The check state comes from the check box model, not from the list selection.
            myCheckBox.setSelected(myCheckBoxSelectionModel.isSelectedIndex(index));
            myCheckBox.setEnabled(isCheckBoxEnabled());
            // Follows the list's orientation, so LINE_START puts the box on the same side
            // isOnCheckBox tests.
            setComponentOrientation(list.getComponentOrientation());
            return this;
        }
    }
}
