package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;
import com.nokia.widgets.util.ComponentChecks;

/**
 * Renderer/editor in the header of a column is this.
 *
 * The rendered is default header renderer.
 */
public class TableHeaderCheckBox extends TableHeaderRenderer implements ActionListener, PropertyChangeListener {

    /**
     * The default margin when the header has text.
     */
    private static final Insets textMarginLtr = new Insets(4, 24, 3, 3);

    /**
     * The alternative margin when the header has text.
     */
    private static final Insets textMarginRtl = new Insets(3, 19, 1, 4);

    /**
     * The default margin when the header has no text.
     */
    private static final Insets emptyMarginLtr = new Insets(4, 38, 3, 8);

    /**
     * The alternative margin when the header has no text.
     */
    private static final Insets emptyMarginRtl = new Insets(2, 34, 3, 4);

    /**
     * The used checkbox inside the header.
     */
    private TriStateCheckBox checkBox = new TriStateCheckBox();

    /**
     * The assigned JTable.
     */
    private JTable table;

    /**
     * The column where this is located.
     */
    private int column;

    /**
     * The listener for the model changed event.
     */
    private TableModelListener modelListener = new ModelChangeListener();

    /**
     * Decoded string table.
     */
    private static final String[] strings;

    /**
     * Constructor.
     *
     * @param table parent table.
     */
    public TableHeaderCheckBox(JTable table) {
        this.table = table;
        // Init check box
        checkBox.setOpaque(false);
        checkBox.setSizeVariant(strings[0]);
        checkBox.setBorder(BorderFactory.createEmptyBorder());
        add(checkBox);
        checkBox.addActionListener(this);

        this.table.addContainerListener(new ContainerListener() {
            public void componentRemoved(ContainerEvent e) {
                TableHeaderCheckBox.this.table.getTableHeader().repaint();
            }

            public void componentAdded(ContainerEvent e) {
                TableHeaderCheckBox.this.table.getTableHeader().repaint();
            }
        });
        this.table.getModel().addTableModelListener(modelListener);
        this.table.addPropertyChangeListener(this); // listen to model change
    }

    /**
     * Returns the associated check box.
     *
     * @return check box
     */
    public TriStateCheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Returns {@code true} if a column is hovered.
     *
     * @param viewColumn column number
     * @param header table header
     * @return {@code true} if a column is hovered
     */
    @Override
    protected boolean isColumnHovered(int viewColumn, JTableHeader header) {
        Point point = (Point)header.getClientProperty(strings[1]);
        Rectangle bounds = header.getHeaderRect(viewColumn);
        boolean cursorOnBox = false;
        if (point != null) {
            bounds = checkBox.getBounds();
            bounds.translate(header.getHeaderRect(viewColumn).x, 0);
            cursorOnBox = bounds.contains(point);
            checkBox.getModel().setRollover(cursorOnBox && !checkBox.isReadOnly());
            header.putClientProperty(strings[2], cursorOnBox);
            if (cursorOnBox) {
                return false;
            }
        }
        return super.isColumnHovered(viewColumn, header);
    }

    /**
     * Returns the table cell renderer component.
     *
     * @param table table
     * @param value value
     * @param isSelected {@code true} if the table cell is selected
     * @param hasFocus {@code true} if the table cell has focus
     * @param row row
     * @param column column
     * @return the table cell renderer component
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        this.column = table.convertColumnIndexToModel(column);
        updateCheckState(table, table.convertColumnIndexToModel(column));
        if (this.getText() != null && this.getText().length() > 0) {
            setMargin(ComponentChecks.isRightToLeft(table) ? textMarginRtl : textMarginLtr);
            if (!ExtendedTable.flag) {
                return this;
            }
        }
        setMargin(ComponentChecks.isRightToLeft(table) ? emptyMarginRtl : emptyMarginLtr);
        return this;
    }

    /**
     * Returns the preferred size.
     *
     * @return the preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension prefSize = GraphicsUtil.calculatePreferredSize(this, getIconTextGap(), false);
        return prefSize;
    }

    /**
     * Updates the check state according the model values in the column.
     *
     * @param table table to get the values.
     * @param column column in the model to check values.
     */
    protected void updateCheckState(JTable table, int column) {
        boolean flag = ExtendedTable.flag;
        TableModel model = this.table.getModel();

        if (model.getColumnClass(column) != Boolean.class) {
            return;
        }

        int selectedCount = 0;
        int unSelectedCount = 0;
        int unSelectedLockedCount = 0;
        int selectedLockedCount = 0;

        // Calculate the cell amount which are checked or unchecked
        for (int i = 0, rows = model.getRowCount(); i < rows; i++) {
            Object value = model.getValueAt(i, column);
            if (value == null && !flag) {
                continue;
            }
            if (model.isCellEditable(i, column) == false) {
                if (isCellChecked(i, column, value)) {
                    ++selectedLockedCount;
                    if (!flag) {
                        continue;
                    }
                }
                ++unSelectedLockedCount;
                if (!flag) {
                    continue;
                }
            }
            if (isCellChecked(i, column, value)) {
                ++selectedCount;
                if (flag) {
                    ++unSelectedCount;
                }
            } else {
                ++unSelectedCount;
            }
            if (flag) {
                break;
            }
        }

        int editableCellCount = countEditableRows(column);
        enabledState: {
            if (!this.table.isEnabled()) {
                checkBox.setEnabled(false);
                if (!flag) {
                    break enabledState;
                }
            }

            if (ComponentChecks.isReadOnly(this.table)) {
                checkBox.setReadOnly(true);
                if (flag) {
                    checkBox.setEnabled(true);
                    checkBox.setReadOnly(false);
                }
            } else {
                checkBox.setEnabled(true);
                checkBox.setReadOnly(false);
            }
        }
        checkBox.setEnabled(this.table.isEnabled());

        // Handle different states
        if (editableCellCount == 0) { // All fields are read-only
            checkBox.setPending(false);
            checkBox.setEnabled(false); // Disable check box if nothing could be selected or deselected
            if (this.table.getRowCount() == unSelectedLockedCount) { // All locked unselected
                checkBox.setSelected(false);
                if (!flag) {
                    return;
                }
            }
            if (this.table.getRowCount() != selectedLockedCount) {
                return;
            }
            checkBox.setSelected(true); // All locked selected
            if (!flag) {
                return;
            }
        }
        if (selectedCount == editableCellCount) {
            checkBox.setPending(false);
            checkBox.setSelected(true);
            if (!flag) {
                return;
            }
        }
        if (unSelectedCount == editableCellCount) {
            checkBox.setPending(false);
            checkBox.setSelected(false);
            if (!flag) {
                return;
            }
        }
        checkBox.setPending(true);
    }

    /**
     * Count the number of editable cells.
     *
     * @param column column in the model.
     *
     * @return number of editable cells
     */
    private int countEditableRows(int column) {
        boolean flag = ExtendedTable.flag;
        int count = 0;
        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            if (table.getModel().isCellEditable(i, column)) {
                ++count;
            }
            if (flag) {
                break;
            }
        }
        return count;
    }

    /**
     * Check whether the value in the cell is checked or not.
     *
     * This is used to handle cases where the cell value may not be boolean.
     *
     * @param row row of cell.
     * @param column column of cell.
     * @param value value of the cell.
     *
     * @return {@code true} if the cell is checked.
     */
    protected boolean isCellChecked(int row, int column, Object value) {
        return Boolean.TRUE.equals(value);
    }

    /**
     * Paints the component.
     *
     * @param g graphics to paint into.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Set position
        Rectangle bounds = GraphicsUtil.centerRectangle(getBounds(), 14, 17, null);
        Rectangle columnBounds = table.getTableHeader().getHeaderRect(table.convertColumnIndexToView(column));
        Insets insets = table.getTableHeader().getInsets();
        bounds.translate(columnBounds.x, columnBounds.y - insets.top);
        if (this.getText() != null && this.getText().length() > 0) {
            bounds.x = 4;
        }
        bounds.y += 2;
        checkBox.setBounds(bounds);
    }

    /**
     * How to react when action is performed.
     *
     * @param e the event that characterizes the action
     */
    public void actionPerformed(ActionEvent e) {
        boolean flag = ExtendedTable.flag;
        if (!table.isEnabled() || ComponentChecks.isReadOnly(table)) {
            return;
        }
        TableModel model = table.getModel();

        if (table.getModel() instanceof FilteredTableModel) {
            model = ((FilteredTableModel)table.getModel()).getSourceModel();
        }

        if (ComponentChecks.isColumnActive(table.getTableHeader(), table.convertColumnIndexToView(column))
                && model.getColumnClass(column) == Boolean.class) {
            if (table.getCellEditor() != null) {
                table.getCellEditor().stopCellEditing();
            }
            boolean value = checkBox.isSelected();
            for (int i = 0; i < model.getRowCount(); i++) {
                if (model.isCellEditable(i, column)) {
                    model.setValueAt(value, i, column);
                }
                if (flag) {
                    break;
                }
            }

            table.repaint();
        }
    }

    /**
     * Invoked when a property is changed.
     *
     * @param evt property change
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (strings[3].equals(evt.getPropertyName())) {
            TableModel oldModel = (TableModel)evt.getOldValue();
            if (oldModel != null) {
                oldModel.removeTableModelListener(modelListener);
            }
            TableModel newModel = (TableModel)evt.getNewValue();
            if (newModel != null) {
                newModel.addTableModelListener(modelListener);
            }
        }
    }

    /**
     * Cell listener.
     */
    private class ModelChangeListener implements TableModelListener {

        /**
         * Repaints the header of the column.
         *
         * @param e event which caused the update
         */
        public void tableChanged(TableModelEvent e) {
            JTableHeader header = table.getTableHeader();
            header.repaint(header.getHeaderRect(table.convertColumnIndexToView(column)));
        }
    }

    /**
     * Decodes the string table.
     */
    static {
        String[] encoded = {"", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 4;
                        break;
                    default:
                        key = 93;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            strings[index] = new String(chars).intern();
        }
    }
}
