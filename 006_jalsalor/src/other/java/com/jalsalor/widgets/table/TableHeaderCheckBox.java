package com.jalsalor.widgets.table;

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

import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.tristatecheckbox.TriStateCheckBox;
import com.jalsalor.widgets.util.ComponentUtil;

/**
 * Table header renderer showing a checkbox before the header text.
 */
public class TableHeaderCheckBox extends TableHeaderRenderer implements ActionListener, PropertyChangeListener {

    private static final Insets textMargin = new Insets(4, 24, 3, 3);
    private static final Insets textMarginRtl = new Insets(3, 19, 1, 4);
    private static final Insets checkMargin = new Insets(4, 38, 3, 8);
    private static final Insets checkMarginRtl = new Insets(2, 34, 2, 4);

    private TriStateCheckBox checkBox = new TriStateCheckBox();
    private JTable table;
    private int modelColumn;
    private TableModelListener modelListener = new HeaderRepaintListener();

    /**
     * Creates a new TableHeaderCheckbox contained in the given table.
     * It adds itself as listener to the table, so later changes in the table do not
     * have to be handled manually.  
     *
     * @param table the table to which the renderer belongs to
     */
    public TableHeaderCheckBox(final JTable table) {
        this.table = table;

        checkBox.setOpaque(false);
        checkBox.setSizeVariant(strings[1]);
        checkBox.setBorder(BorderFactory.createEmptyBorder());
        add(checkBox);

        // handle data changes
        checkBox.addActionListener(this);

        // repaint on structure changes
        this.table.addContainerListener(new ContainerListener() {
            public void componentRemoved(ContainerEvent e) {
                TableHeaderCheckBox.this.table.getTableHeader().repaint();
            }

            public void componentAdded(ContainerEvent e) {
                TableHeaderCheckBox.this.table.getTableHeader().repaint();
            }
        });

        // handle table model changes
        this.table.getModel().addTableModelListener(modelListener);
        this.table.addPropertyChangeListener(this);
    }

    /**
     * Returns the checkbox which is rendered before the table header text.
     *
     * @return the checkobox in the table header
     */
    public TriStateCheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * This highlights checkbox in header in case mouse is over the checkbox.
     *
     * @param columnIndex the view index of the column being rendered
     * @param activeHeader the table header being rendered
     * @return true, if the column is highlighted, false otherwise.
     */
    @Override
    protected boolean isColumnHighlighted(int columnIndex, JTableHeader activeHeader) {
        Point cursorLocation = (Point) activeHeader.getClientProperty(strings[3]);
        Rectangle headerRect = activeHeader.getHeaderRect(columnIndex);

        if (cursorLocation != null) {
            Rectangle checkRect = checkBox.getBounds();
            checkRect.translate(headerRect.x, 0);
            boolean inCheckBox = checkRect.contains(cursorLocation);
            checkBox.getModel().setRollover(inCheckBox && !checkBox.isReadOnly());
            activeHeader.putClientProperty(strings[2], inCheckBox);

            if (inCheckBox) {
                return false;
            }
        }
        return super.isColumnHighlighted(columnIndex, activeHeader);
    }

    /**
     * Configures the renderer, its checkbox and its margin
     * for the given table header cell.
     *
     * @param table the <code>JTable</code> object containing the cell
     * @param value the value to assign to the cell at <code>[row, column]</code>
     * @param isSelected true if cell is selected
     * @param hasFocus  true if cell has focus
     * @param row  the row of the cell to render
     * @param column the column of the cell to render
     * @return this renderer
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        modelColumn = table.convertColumnIndexToModel(column);
        updateCheckState(table, table.convertColumnIndexToModel(column));
        if ((getText() != null) && (getText().length() > 0)) {
            setMargin(ComponentUtil.isRightToLeft((Component) table) ? textMarginRtl : textMargin);

            if (!EnhancedTable.stopRequested)
                return this;
        }

        setMargin(ComponentUtil.isRightToLeft((Component) table) ? checkMarginRtl : checkMargin);

        return this;
    }

    @Override
    public Dimension getPreferredSize() {
        // header must fit its contents and checkbox
        return ColorUtil.computePreferredSize(this, getIconTextGap(), false);
    }

    /**
     * Updates the <code>checkBox</code> representation according to the given columns properties.
     * If editing is not allowed or the whole table is disabled, the <code>checkBox</code> will
     * not be mutable, i.e. the representation is locked.
     *
     * @param table the <code>JTable</code> being rendered; the state is taken from the table this renderer belongs to
     * @param column the <code>column</code> to process
     */
    protected void updateCheckState(JTable table, int column) {
        boolean b=EnhancedTable.stopRequested;
        int checkedRO = 0; // number of readonly items which are checked
        int checkedE = 0; // number of editable items which are checked
        int uncheckedRO = 0; // number of readonly items which are unchecked
        int uncheckedE = 0; // number of editable items which are unchecked
        TableModel model = this.table.getModel();

        if (model.getColumnClass(column) != Boolean.class) {
            return;
        }

        int rowCount = model.getRowCount();
        // fetch all rows to determine which one is checked
        for (int row = 0; row < rowCount; row++) {
            Object value = model.getValueAt(row, column);

            if ((value == null) && !b) {
                continue;
            }

            if (!model.isCellEditable(row, column)) {
                if (isCheckedValue(row, column, value)) {
                    checkedRO++;
                    if (!b)
                        continue;
                }
                uncheckedRO++;
                if (!b)
                    continue;
            }
            if (isCheckedValue(row, column, value)) {
                checkedE++;
                if (b) {
                    uncheckedE++;
                }
            }
            else {
                uncheckedE++;
            }
            if (b) {
                break;
            }
        }

        int editableCount = countEditableRows(column);

        lock: {
            if (!this.table.isEnabled()) {
                checkBox.setEnabled(false);
                if (!b)
                    break lock;
            }

            if (ComponentUtil.isReadOnly(this.table)) {
                checkBox.setReadOnly(true);
                if (b) {
                    checkBox.setEnabled(true);
                    checkBox.setReadOnly(false);
                }
            }
            else {
                checkBox.setEnabled(true);
                checkBox.setReadOnly(false);
            }
        }
        checkBox.setEnabled(this.table.isEnabled());

        // no editable row, thus indeterminate state is locked
        if (editableCount == 0) {
            checkBox.setPending(false);
            checkBox.setEnabled(false);
            if (this.table.getRowCount() == uncheckedRO) {
                checkBox.setSelected(false);
                if (!b)
                    return;
            }
            if (this.table.getRowCount() != checkedRO) {
                return;
            }
            checkBox.setSelected(true);
            if (!b)
                return;
        }
        // set checkbox depending on checked and unchecked values
        if (checkedE == editableCount) { // all editable values checked
            checkBox.setPending(false);
            checkBox.setSelected(true);
            if (!b)
                return;
        }
        if (uncheckedE == editableCount) { // no editable value checked
            checkBox.setPending(false);
            checkBox.setSelected(false);
            if (!b)
                return;
        }

        // set indeterminate state
        checkBox.setPending(true);
    }

    /**
     * Returns the number of editable cells in the table's column.
     *
     * @param column the column number to be checked
     * @return the number of editable cells
     */
    private int countEditableRows(int column) {
        boolean b=EnhancedTable.stopRequested;
        int result = 0;

        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            if (table.getModel().isCellEditable(i, column)) {
                result++;
            }
            if (b) {
                break;
            }
        }
        return result;
    }

    /**
     * Checks if the given value is <code>TRUE</code> and thus the checkbox is "checked".
     *
     * @param row the row to check
     * @param column the column to check
     * @param value the value to check
     * @return true, if <code>TRUE</code>, otherwise false
     */
    protected boolean isCheckedValue(int row, int column, Object value) {
        return Boolean.TRUE.equals(value);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Rectangle contentRect = ColorUtil.getContentRect(getBounds(), 14, 17, null);
        Rectangle columnBounds = table.getTableHeader().getHeaderRect(table.convertColumnIndexToView(modelColumn));
        Insets tableHeaderInsets = table.getTableHeader().getInsets();
        contentRect.translate(columnBounds.x, columnBounds.y - tableHeaderInsets.top);

        if ((getText() != null) && (getText().length() > 0)) {
            contentRect.x = 4; // shift if text is present
        }
        contentRect.y = contentRect.y + 2; // correct alignment
        checkBox.setBounds(contentRect);
    }

    // ActionListener implementation
    public void actionPerformed(ActionEvent e) {
        boolean b=EnhancedTable.stopRequested;

        if (!table.isEnabled() || ComponentUtil.isReadOnly(table)) return;

        SortableTableModel sortableModel = (table.getModel() instanceof SortableTableModel) ? (SortableTableModel) table.getModel() : null;
        TableModel model = (sortableModel != null) ? sortableModel.getSourceModel() : table.getModel();

        if (ComponentUtil.isCheckBoxHit(table.getTableHeader(), table.convertColumnIndexToView(modelColumn))
                && (model.getColumnClass(modelColumn) == Boolean.class)) {
            if (table.getCellEditor() != null) {
                table.getCellEditor().stopCellEditing();
            }
            // value of checkBox corresponds to state checkbox will get
            boolean newCheckedValue = checkBox.isSelected();

            // go through all rows and set only editable cells checked
            for (int i = 0; i < model.getRowCount(); i++) {
                if (model.isCellEditable(i, modelColumn)) {
                    model.setValueAt(newCheckedValue, i, modelColumn);
                }
                if (b) {
                    break;
                }
            }
            table.repaint();
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (strings[0].equals(evt.getPropertyName())) {
            // update model changes
            TableModel tableModel;

            if ((tableModel = (TableModel) evt.getOldValue()) != null) {
                tableModel.removeTableModelListener(modelListener);
            }
            if ((tableModel = (TableModel) evt.getNewValue()) != null) {
                tableModel.addTableModelListener(modelListener);
            }
        }
    }

    private class HeaderRepaintListener implements TableModelListener {

        public void tableChanged(TableModelEvent e) {
            // repaint the header on demand
            JTableHeader tableHeader = TableHeaderCheckBox.this.table.getTableHeader();
            tableHeader.repaint(tableHeader.getHeaderRect(TableHeaderCheckBox.this.table.convertColumnIndexToView(modelColumn)));
        }
    }

    private static final String[] strings = new String[4];
    static {
        String[] strings = TableHeaderCheckBox.strings;
        int index = 0, state = -1, stat;
        String str = "";
        decode:
        while (true) {
            stat = state;
            char[] chars = str.toCharArray();
            int key;
            for (int i = 0; i < chars.length; i++) {
                switch (i % 5) {
                    case 0: key = 78;
                        break;
                    case 1: key = 3;
                        break;
                    case 2: key = 27;
                        break;
                    case 3: key = 57;
                        break;
                    default: key = 21;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            str = new String(chars);
            str = str.intern();
            switch (stat) {
                case 0: strings[index] = str;
                    str = "";
                    index = 2;
                    state = 1;
                    break;
                case 1: strings[index] = str;
                    str = "";
                    index = 3;
                    state = 2;
                    break;
                case 2: strings[index] = str;
                    break decode;
                default: strings[index] = str;
                    str = "";
                    index = 1;
                    state = 0;
            }
        }
    }
}
