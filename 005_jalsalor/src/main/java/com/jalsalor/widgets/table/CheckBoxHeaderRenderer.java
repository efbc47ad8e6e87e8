/*
 * Renders a table header cell that holds a tri-state check box for a Boolean column, and pushes a
 * click on that box into every editable cell of the column. On each render,
 * getTableCellRendererComponent records the model column and recomputes the box as selected,
 * cleared or pending from the model's values and editability. paintComponent then positions the
 * box, and isSorted uses those bounds to set the box's rollover from the mouse point. A model
 * listener repaints the column's header when data changes, and propertyChange moves it from an old
 * model to a new one. The column field is shared state: set while rendering, read by painting,
 * clicks and repaints.
 */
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

import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.tristatecheckbox.TriStateCheckBox;
import com.jalsalor.widgets.util.ComponentUtil;

public class CheckBoxHeaderRenderer extends TableHeaderRenderer implements ActionListener,
        PropertyChangeListener {

    /**
     * A child of this renderer whose bounds are set in paintComponent; isSorted hit-tests against
     * the same bounds.
     */
    private TriStateCheckBox checkBox;
    private JTable table;
    /**
     * Model index of the column rendered most recently; paintComponent, actionPerformed and the
     * repaint listener receive no column of their own and all act on this one.
     */
    private int column;
    /**
     * Kept in a field so propertyChange can remove this exact instance from a replaced model.
     */
    private TableModelListener modelListener;
    /**
     * Chosen in getTableCellRendererComponent: the first pair for headers with text, the second
     * for empty headers, each with a compact variant.
     */
    private static final Insets textMargin           = new Insets(4, 24, 3, 3);
    private static final Insets textMarginAlt        = new Insets(3, 19, 1, 4);
    private static final Insets emptyMargin          = new Insets(4, 38, 3, 8);
    private static final Insets emptyMarginAlt       = new Insets(2, 34, 2, 4);
    /**
     * Index 0 is matched against property names in propertyChange, 1 is the check box size
     * variant, and 2 and 3 are header client-property keys used by isSorted.
     */
    private static final String[] strings;
    static {
        String[] decoded = new String[4];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        strings = decoded;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char chr = chars[i];
            int idx = i % 5;
            int key = idx == 0 ? 'n' : idx == 1 ? '?' : idx == 2 ? 'E' : idx == 3 ? 'm' : 'w';
            chars[i] = (char)(chr ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Registers listeners on the given table, whose model later drives the box state even if a
     * different table is passed to getTableCellRendererComponent.
     */
    public CheckBoxHeaderRenderer(JTable table) {

        checkBox = new TriStateCheckBox();
        modelListener = new HeaderRepaintListener();
        this.table = table;
        checkBox.setOpaque(false);
        checkBox.setSizeVariant(strings[1]);
        checkBox.setBorder(BorderFactory.createEmptyBorder());
        add(checkBox);
        checkBox.addActionListener(this);
        // Repaints the whole header whenever a child is added to or removed from the table, such
        // as a cell editor component.
        this.table.addContainerListener(new ContainerListener(){


            @Override
            public void componentRemoved(ContainerEvent e) {
                CheckBoxHeaderRenderer.this.table.getTableHeader().repaint();
            }


            @Override
            public void componentAdded(ContainerEvent e) {
                CheckBoxHeaderRenderer.this.table.getTableHeader().repaint();
            }

        });
        // Tracks only the current model; propertyChange keeps this registration in step when the
        // model is replaced.
        this.table.getModel().addTableModelListener(modelListener);
        this.table.addPropertyChangeListener(this);
    }

    public TriStateCheckBox getCheckBox() {
        return checkBox;
    }


    @Override
    protected boolean isSorted(int column, JTableHeader header) {
        // A Point stored on the header under key strings[3]; when it is absent, rollover is left
        // unchanged and the sorted state comes from the superclass.
        Point mouseCoord = (Point)header.getClientProperty(strings[3]);
        Rectangle displayRect = header.getHeaderRect(column);
        if (mouseCoord != null) {
            // getBounds returns a new Rectangle, so shifting it by the cell's left edge does not
            // move the box itself.
            Rectangle cbRect = checkBox.getBounds();
            cbRect.translate(displayRect.x, 0);
            checkBox.getModel().setRollover(cbRect.contains(mouseCoord));
            header.putClientProperty(strings[2], checkBox.getModel()
                    .isRollover());
            // While the mouse is over the box, the column reports itself unsorted.
            if (checkBox.getModel().isRollover()) {
                return false;
            }
        }
        return super.isSorted(column, header);
    }


    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
            int viewColumn) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, viewColumn);
        // Stores the model index because the callbacks that later use it get no column argument.
        column = table.convertColumnIndexToModel(viewColumn);
        updateHeaderCheckBox(table, table.convertColumnIndexToModel(viewColumn));

        // Headers with text return after taking a text margin; empty headers fall through to the
        // wider empty margin.
        if (getText() != null && getText().length() > 0) {
            setMargin(ComponentUtil.isCompact(table) ? textMarginAlt : textMargin);
            if (WidgetTable.debugFlag == 0)
                return this;
        }
        setMargin(ComponentUtil.isCompact(table) ? emptyMarginAlt : emptyMargin);
        return this;
    }
    @Override
    public Dimension getPreferredSize() {
        return GraphicsUtil.computePreferredSize( this, getIconTextGap(), false );
    }
    /**
     * Counts checked and unchecked values among editable and static rows, then sets the box: no
     * editable rows means disabled, selected only when every table row is static and checked, and
     * cleared when every row is static and unchecked. Otherwise the box is selected if all
     * editable rows are checked, cleared if all are unchecked, and pending for a mix. Example:
     * editable values TRUE, FALSE, TRUE give 2 checked and 1 unchecked against 3 editable rows, so
     * the box is pending.
     */
    protected void updateHeaderCheckBox(JTable table, int column) {



        int onlyUsePrefix           = WidgetTable.debugFlag;
        TableModel model = this.table.getModel();

        // Columns of any other class leave the box exactly as it was.
        if (model.getColumnClass(column) != Boolean.class)
            return;

        int uncheckedEditableCount = 0;
        int checkedEditableCount = 0;
        int uncheckedStaticCount = 0;
        int checkedStaticCount = 0;
        // with the flag set, the first end-of-rows check is skipped
        boolean checkEnd = onlyUsePrefix == 0;
        for (int i = 0, isize = model.getRowCount(); ; i++, checkEnd = true) {
            if (checkEnd && i >= isize)
                break;
            Object value = model.getValueAt(i, column);
            // Null values enter no counter, yet editable nulls still count in countEditableRows,
            // so TRUE, null, TRUE gives 2 checked against 3 editable rows and leaves the box
            // pending.
            if (value != null || onlyUsePrefix != 0) {

                // Each continue keeps a row in exactly one of the four counters.
                if (!model.isCellEditable(i, column)) {
                    if (isCheckedValue(i, column, value)) {
                        checkedStaticCount++;
                        if (onlyUsePrefix == 0)
                            continue;
                    }
                    uncheckedStaticCount++;
                    if (onlyUsePrefix == 0)
                        continue;
                }
                if (isCheckedValue(i, column, value)) {
                    checkedEditableCount++;
                    if (onlyUsePrefix != 0) {
                        uncheckedEditableCount++;
                        continue;
                    }
                    continue;
                }
                uncheckedEditableCount++;
            }
        }

        // Counted separately because the counters above skip null values.
        int editableValues = countEditableRows(column);
        // Enabled state follows the table unless the column turns out to have no editable rows.
        checkBox.setEnabled(this.table.isEnabled());

        if (editableValues == 0) {
            checkBox.setPending(false);
            checkBox.setEnabled(false);
            // Compared with the table's row count: four static FALSE rows give 4 == 4 and clear
            // the box, while a static mix leaves the selection untouched.
            if (this.table.getRowCount() == uncheckedStaticCount) {
                checkBox.setSelected(false);
                if (onlyUsePrefix == 0)
                    return;
            }
            if (this.table.getRowCount() != checkedStaticCount)
                return;
            checkBox.setSelected(true);
            if (onlyUsePrefix == 0)
                return;
        }
        if (checkedEditableCount == editableValues) {
            checkBox.setPending(false);
            checkBox.setSelected(true);
            if (onlyUsePrefix == 0)
                return;
        }
        if (uncheckedEditableCount == editableValues) {
            checkBox.setPending(false);
            checkBox.setSelected(false);
            if (onlyUsePrefix == 0)
                return;
        }
        // Reached only when editable rows hold both checked and unchecked values, or contain
        // nulls.
        checkBox.setPending(true);
    }

    /**
     * Counts rows whose cell in this column is editable in the table's own model, whatever the
     * cell's value.
     */
    private int countEditableRows(int column) {

        int onlyUsePrefix           = WidgetTable.debugFlag;
        int count = 0;
        // with the flag set, the first end-of-rows check is skipped
        boolean checkEnd = onlyUsePrefix == 0;
        for (int i = 0; ; i++, checkEnd = true) {
            if (checkEnd && i >= table.getModel().getRowCount())
                break;
            if (table.getModel().isCellEditable(i, column))
                count++;
        }

        return count;
    }

    /**
     * Subclasses may widen what counts as checked; by default only Boolean.TRUE does, so FALSE and
     * any non-Boolean value count as unchecked.
     */
    protected boolean isCheckedValue(int row, int col, Object value) {
        return Boolean.TRUE.equals(value);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);


        // Centers a fixed-size rectangle in the renderer, moves it into the header cell's frame
        // minus the header's top inset, and, for headers with text, pins it to a fixed left
        // offset.
        Rectangle r = GraphicsUtil.centerRectangle( getBounds(),
                14, 17, null );
        Rectangle displayRect = table.getTableHeader().getHeaderRect(
                table.convertColumnIndexToView(column));
        Insets insets = table.getTableHeader().getInsets();

        r.translate(displayRect.x,
                displayRect.y - insets.top);
        if (getText() != null && getText().length() > 0)
            r.x = 4;
        r.y += 2;
        // Setting bounds here is what both the painted box and the isSorted hit test rely on.
        checkBox.setBounds(r);
    }

    /**
     * Writes the box's new selected value into every editable cell of the column, using the source
     * model behind a SortableTableModel so rows hidden by sorting or filtering change as well.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        int onlyUsePrefix           = WidgetTable.debugFlag;
        // Clicks on a disabled table change no data; the next render recomputes the box from the
        // model.
        if (!table.isEnabled()) {
            return;
        }

        TableModel model = table.getModel() instanceof SortableTableModel ?
                ((SortableTableModel)table.getModel()).getSourceModel() :
                table.getModel();
        // Acts only when ComponentUtil reports the header column enabled and the column holds
        // Booleans.
        if (ComponentUtil.isHeaderColumnEnabled(table.getTableHeader(), table
                .convertColumnIndexToView(column))
                && model.getColumnClass(column) == Boolean.class) {
            // Commits any active edit first, so the editor cannot later write its own value over
            // the bulk change.
            if (table.getCellEditor() != null)
                table.getCellEditor().stopCellEditing();
            boolean newValue = checkBox.isSelected();

            // with the flag set, the first end-of-rows check is skipped
            boolean checkEnd = onlyUsePrefix == 0;
            for (int i = 0; ; i++, checkEnd = true) {
                if (checkEnd && i >= model.getRowCount())
                    break;
                if (model.isCellEditable(i, column))
                    model.setValueAt(Boolean.valueOf(newValue), i, column);
            }
            // Repaints the cells; the header is repainted separately by the model listener.
            table.repaint();
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Moving the listener stops a detached model from triggering header repaints and lets the
        // new one trigger them.
        if (strings[0].equals(evt.getPropertyName())) {
            TableModel oldValue = (TableModel)evt.getOldValue();
            if (oldValue != null)
                oldValue.removeTableModelListener(modelListener);
            TableModel newValue = (TableModel)evt.getNewValue();
            if (newValue != null)
                newValue.addTableModelListener(modelListener);
        }
    }

    /**
     * Repaints only the header rectangle of the most recently rendered column.
     */
    private class HeaderRepaintListener implements TableModelListener{
        @Override
        public void tableChanged(TableModelEvent e) {
            JTableHeader header = table.getTableHeader();
            header.repaint(header.getHeaderRect(table.convertColumnIndexToView(column)));
        }

    }
}
