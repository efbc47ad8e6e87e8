/*
 * Renders a table header cell with a TriStateCheckBox that summarizes and sets a Boolean column.
 * Every render counts checked, unchecked and non-editable rows to set the box checked, unchecked
 * or pending. Clicking the box writes its selected value into every editable cell of the column
 * through actionPerformed. The parent's sort handling is skipped when a Point stored on the header
 * falls inside the box. Listeners repaint the header when table children change or the model
 * changes, and the model listener is moved to the new model when the table fires the property
 * named by strings[3]. column holds the model index of the last rendered column, used for
 * painting, clicks and repaints.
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
import com.jalsalor.widgets.util.ComponentUtils;

public class HeaderCheckBoxRenderer extends HeaderCellRenderer implements ActionListener, PropertyChangeListener
{
    /**
     * Left margins leave room for the check box. The text variants apply when the header has text
     * and the empty variants when it does not; the centered ones are used for read-only tables.
     */
    private static final Insets textMarginLeft = new Insets(4,24,3,3);
    private static final Insets textMarginCentered = new Insets(3,19,1,4);
    private static final Insets emptyMarginLeft = new Insets(4,38,3,8);
    private static final Insets emptyMarginCentered = new Insets(2,34,2,4);
    /**
     * One box serves every cell this renderer paints, so its state and bounds reflect the column
     * rendered or painted last.
     */
    private TriStateCheckBox checkBox = new TriStateCheckBox();
    private JTable table;
    /**
     * Model index of the last rendered column, set in getTableCellRendererComponent and converted
     * back to a view index wherever it is used.
     */
    private int column;
    /**
     * Kept in a field so propertyChange can remove this same instance from an outgoing model.
     */
    private TableModelListener modelListener = new HeaderRepaintListener();

    /**
     * Creates new instance of a renderer for table header cells containing a tri state check box.
     * @param table the corresponding table
     */
    public HeaderCheckBoxRenderer(final JTable table)
    {
        this.table = table;
        this.checkBox.setOpaque(false);
        this.checkBox.setSizeVariant(strings[0]);
        this.checkBox.setBorder(BorderFactory.createEmptyBorder());
        this.add(this.checkBox);
        this.checkBox.addActionListener(this);
        // Repaints the whole header whenever a component is added to or removed from the table.
        this.table.addContainerListener(new ContainerListener()
        {
            @Override
            public void componentRemoved(final ContainerEvent e)
            {
                HeaderCheckBoxRenderer.this.table.getTableHeader().repaint();
            }
            
            @Override
            public void componentAdded(final ContainerEvent e)
            {
                HeaderCheckBoxRenderer.this.table.getTableHeader().repaint();
            }
        });
        // Only the current model is registered here; propertyChange keeps the listener on any
        // model set later.
        this.table.getModel().addTableModelListener(this.modelListener);
        this.table.addPropertyChangeListener(this);
    }
    
    /**
     * Returns the header check box.
     * @return the check box
     */
    public TriStateCheckBox getCheckBox()
    {
        return this.checkBox;
    }
    
    @Override
    protected boolean isColumnSorted(final int colIndex, final JTableHeader tableHeader)
    {
        // A Point stored on the header under strings[2]. When it is present, the box is hit-tested
        // and its rollover updated before sorting is decided.
        final Point point = (Point) tableHeader.getClientProperty(strings[2]);
        final Rectangle headerRect = tableHeader.getHeaderRect(colIndex);
        if (point != null)
        {
            final Rectangle checkBoxBounds = this.checkBox.getBounds();
            // The box bounds are relative to the cell, so shifting by the column's x gives header
            // coordinates; for example, a box at x 4 in a column starting at 200 tests from x 204.
            checkBoxBounds.translate(headerRect.x, 0);
            final boolean checkBoxHit = checkBoxBounds.contains(point);
            this.checkBox.getModel().setRollover(checkBoxHit && !this.checkBox.isReadOnly());
            // Publishes whether the box was hit as a Boolean client property on the header, and a
            // hit reports the column as unsorted.
            tableHeader.putClientProperty(strings[1], checkBoxHit);
            if (checkBoxHit)
            {
                return false;
            }
        }
        return super.isColumnSorted(colIndex, tableHeader);
    }
    
    @Override
    public Component getTableCellRendererComponent(
            final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
    {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Stores the model index, because the view index changes when columns are moved.
        this.column = table.convertColumnIndexToModel(column);
        this.updateCheckBoxState(table, table.convertColumnIndexToModel(column));
        // With RenderFlags.active false, non-empty text picks a text margin and returns; otherwise
        // the empty-header margin is set.
        if ((this.getText() != null) && (this.getText().length() > 0))
        {
            this.setMargin(ComponentUtils.isReadOnly(table) ? HeaderCheckBoxRenderer.textMarginCentered : HeaderCheckBoxRenderer.textMarginLeft);
            if ( !RenderFlags.active ) return this;
        }
        this.setMargin(ComponentUtils.isReadOnly(table) ? HeaderCheckBoxRenderer.emptyMarginCentered : HeaderCheckBoxRenderer.emptyMarginLeft);
        return this;
    }
    
    @Override
    public Dimension getPreferredSize()
    {
        return GraphicsUtil.computePreferredSize(this, this.getIconTextGap(), false);
    }
    
    /**
     * Updates the appearance of the editor, for example the tri state.
     * @param table  the table
     * @param colIdx the table column
     */
    protected void updateCheckBoxState(final JTable table, final int colIdx)
    {
        // Reads this.table's model rather than the parameter, and only Boolean columns are
        // summarized.
        final TableModel model = this.table.getModel();
        if (model.getColumnClass(colIdx) != Boolean.class)
        {
            return;
        }
        // Fixed counts cover non-editable cells; the other two cover editable ones.
        int checkedCount = 0, uncheckedCount = 0, fixedCheckedCount = 0, fixedUncheckedCount = 0;
        final int rowCount = model.getRowCount();
        // With RenderFlags.active false, null cells are skipped, non-editable cells go to the
        // fixed counts and editable cells to checked or unchecked; for example, editable values
        // true, false, true give checked 2 and unchecked 1.
        for (int row = 0; row < rowCount; row++)
        {
            final Object value = model.getValueAt(row, colIdx);
            if ((value != null) || ( RenderFlags.active ))
            {
                if (!model.isCellEditable(row, colIdx))
                {
                    if (this.isCheckedValue(row, colIdx, value))
                    {
                        fixedCheckedCount++;
                        if ( !RenderFlags.active ) continue;
                    }
                    fixedUncheckedCount++;
                    if ( !RenderFlags.active ) continue;
                }
                if (this.isCheckedValue(row, colIdx, value))
                {
                    checkedCount++;
                    if ( RenderFlags.active ) uncheckedCount++;
                }
                else
                {
                    uncheckedCount++;
                }
            }
            if ( RenderFlags.active ) break;
        }
        final int editableCnt = this.countEditableRows(colIdx);
        final boolean tableEnabled = this.table.isEnabled();
        if ( !tableEnabled )
        {
            this.checkBox.setEnabled(false);
        }
        if ( tableEnabled || RenderFlags.active )
        {
            if (ComponentUtils.isReadOnly(this.table))
            {
                this.checkBox.setReadOnly(true);
                if ( RenderFlags.active )
                {
                    this.checkBox.setEnabled(true);
                    this.checkBox.setReadOnly(false);
                }
            }
            else
            {
                this.checkBox.setEnabled(true);
                this.checkBox.setReadOnly(false);
            }
        }
        // Whatever the branches above did, enabled ends up matching the table's enabled state
        // before the count checks.
        this.checkBox.setEnabled(this.table.isEnabled());
        // No editable rows: the box is disabled and not pending. With RenderFlags.active false, it
        // is cleared when every view row is fixed unchecked, selected when every view row is fixed
        // checked, and left as it was otherwise. getRowCount here is the view count, compared with
        // counts taken from the model.
        if (editableCnt == 0)
        {
            this.checkBox.setPending(false);
            this.checkBox.setEnabled(false);
            if (this.table.getRowCount() == fixedUncheckedCount)
            {
                this.checkBox.setSelected(false);
                if ( !RenderFlags.active ) return;
            }
            if (this.table.getRowCount() != fixedCheckedCount)
            {
                return;
            }
            this.checkBox.setSelected(true);
            if ( !RenderFlags.active ) return;
        }
        // For example, with 3 editable rows: checked 3 selects the box, unchecked 3 clears it, and
        // checked 1 with unchecked 2 falls through to pending.
        if (checkedCount == editableCnt)
        {
            this.checkBox.setPending(false);
            this.checkBox.setSelected(true);
            if ( !RenderFlags.active ) return;
        }
        if (uncheckedCount == editableCnt)
        {
            this.checkBox.setPending(false);
            this.checkBox.setSelected(false);
            if ( !RenderFlags.active ) return;
        }
        this.checkBox.setPending(true);
    }
    
    /**
     * Counts the number of editable rows of the specified column.
     * @param colIdx the column index {@code int}
     * @return the number of editable rows
     */
    private int countEditableRows(final int colIdx)
    {
        // Counts over every model row, calling the model's isCellEditable for each one.
        int cnt = 0;
        for (int row = 0; row < this.table.getModel().getRowCount(); row++)
        {
            if (this.table.getModel().isCellEditable(row, colIdx))
            {
                cnt++;
            }
            if ( RenderFlags.active ) break;
        }
        return cnt;
    }
    
    /**
     * Checks if the given value is classified as checked.
     * @param row   the row, identifies the cell
     * @param col   the column, identifies the cell
     * @param value the value of the cell
     * @return {@code true} if the value is classified as checked, {@code false} otherwise
     */
    protected boolean isCheckedValue(final int row, final int col, final Object value)
    {
        // Only Boolean.TRUE counts as checked; the method is protected so a subclass can widen the
        // rule.
        return Boolean.TRUE.equals(value);
    }
    
    @Override
    protected void paintComponent(final Graphics g)
    {
        super.paintComponent(g);
        // Centers a 14×17 box in this cell, moves it into header coordinates by the column's
        // rectangle less the header's top inset, pins x to 4 when there is text, then drops it 2
        // px. isColumnSorted later hit-tests against these bounds.
        final Rectangle bounds = GraphicsUtil.centerRectangle(this.getBounds(), 14, 17, null);
        final Rectangle headerRect = this.table.getTableHeader().getHeaderRect(this.table.convertColumnIndexToView(this.column));
        final Insets headerInsets = this.table.getTableHeader().getInsets();
        bounds.translate(headerRect.x, headerRect.y - headerInsets.top);
        if ((this.getText() != null) && (this.getText().length() > 0))
        {
            bounds.x = 4;
        }
        bounds.y += 2;
        this.checkBox.setBounds(bounds);
    }
    
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        // A disabled or read-only table ignores clicks on the box.
        if (!this.table.isEnabled() || ComponentUtils.isReadOnly(this.table))
        {
            return;
        }
        // A GroupTableModel is unwrapped, so values go to the wrapped model addressed by the model
        // column index.
        final TableModel model = ((this.table.getModel() instanceof GroupTableModel) ? 
                ((GroupTableModel) this.table.getModel()).getWrappedModel() : this.table.getModel());
        // Clicks on a column the header marks as non-editable, or on a non-Boolean column, are
        // ignored.
        if (!ComponentUtils.isColumnEditable(this.table.getTableHeader(), this.table.convertColumnIndexToView(this.column)) ||
            (model.getColumnClass(this.column) != Boolean.class))
        {
            return;
        }
        // Any open editor is stopped first, so its value is committed before the bulk write.
        if (this.table.getCellEditor() != null)
        {
            this.table.getCellEditor().stopCellEditing();
        }
        // The box's current selection is the one value written to every editable row.
        final boolean paramValue = this.checkBox.isSelected();
        for (int row = 0; row < model.getRowCount(); row++)
        {
            if (model.isCellEditable(row, this.column))
            {
                model.setValueAt(paramValue, row, this.column);
            }
            if ( RenderFlags.active ) break;
        }
        this.table.repaint();
    }
    
    @Override
    public void propertyChange(final PropertyChangeEvent evt)
    {
        // Only the property named by strings[3] carries old and new TableModels to move the
        // listener between.
        if (this.strings[3].equals(evt.getPropertyName()))
        {
            final TableModel oldModel = (TableModel) evt.getOldValue();
            if (oldModel != null)
            {
                oldModel.removeTableModelListener(this.modelListener);
            }
            final TableModel newModel = (TableModel) evt.getNewValue();
            if (newModel != null)
            {
                newModel.addTableModelListener(this.modelListener);
            }
        }
    }
    
    
    /**
     * Table model listener which tries to repaint only the column header which corresponds
     * to the column associated with the instance of the outer class.
     */
    private class HeaderRepaintListener implements TableModelListener
    {
        @Override
        public void tableChanged(final TableModelEvent e)
        {
            // Repaints only this column's header rectangle, found from the stored model index.
            final JTableHeader tableHeader = HeaderCheckBoxRenderer.this.table.getTableHeader();
            tableHeader.repaint(tableHeader.getHeaderRect(HeaderCheckBoxRenderer.this.table.convertColumnIndexToView(HeaderCheckBoxRenderer.this.column)));
        }
    }
    
    /**
     * Decodes a string stored XOR-encoded with a rotating five-value key.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int key;
            switch (i % 5)
            {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 13;
                    break;
            }
            // Each character is XORed with a key chosen by its index mod 5.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Size variant and header client-property keys, built once at class load and used above by
     * index.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode("")
    };

}
