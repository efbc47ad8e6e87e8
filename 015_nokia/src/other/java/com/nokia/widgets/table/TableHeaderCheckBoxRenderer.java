/*
 * Paints a table column header that embeds a tri-state check box summarizing a Boolean column, and
 * applies a click on that box to every editable row. Each render stores the model column index,
 * recomputes the box state from the model's values and editability, and picks margins depending on
 * whether the header has text and whether the table is compact. Painting positions the box in
 * header coordinates, and the hover test later uses those bounds to decide whether the pointer is
 * on the box or elsewhere in the column. Listeners on the table's components, its model and its
 * model property trigger header repaints and keep the model listener attached to whichever model
 * is current.
 */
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

import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;
import com.nokia.widgets.util.ComponentUtil;

public class TableHeaderCheckBoxRenderer extends TableHeaderRenderer implements ActionListener, PropertyChangeListener {

    /**
     * Default insets apply when the header has text and alternate ones when it has none; each pair
     * has a compact variant chosen by ComponentUtil.isCompact.
     */
    private static final Insets defaultMargin = new Insets(4, 24, 3, 3);
    private static final Insets defaultTextMargin = new Insets(3, 19, 1, 4);
    private static final Insets alternateMargin = new Insets(4, 38, 3, 8);
    private static final Insets alternateTextMargin = new Insets(2, 34, 3, 4);
    private TriStateCheckBox checkBox = new TriStateCheckBox();
    private JTable table;
    /**
     * Model index of the column last rendered; painting, clicks and repaints convert it back to a
     * view index.
     */
    private int column;
    /**
     * Kept as a field so propertyChange can move this same listener from the old model to the new
     * one.
     */
    private TableModelListener modelListener = new HeaderRepaintListener();
    private static final String[] strings;

    // Decodes the string table used for the client property keys and names.
    static {
        String[] decoded = new String[4];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Each pass converts one entry with a position-cycling key, interns it and stores it in
        // the slot chosen by the previous pass, so slots 0 through 3 fill in order and state 2
        // ends the loop.
        decode: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 81;
                                break;
                            case 1:
                                key = 101;
                                break;
                            case 2:
                                key = 13;
                                break;
                            case 3:
                                key = 121;
                                break;
                            default:
                                key = 36;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
        strings = decoded;
    }

    public TableHeaderCheckBoxRenderer(final JTable table) {
        super();
        this.table = table;
        checkBox.setOpaque(false);
        checkBox.setSizeVariant(strings[3]);
        checkBox.setBorder(BorderFactory.createEmptyBorder());
        add(checkBox);
        checkBox.addActionListener(this);
        
        // Repaints the header whenever a component, such as a cell editor, is added to or removed
        // from the table, so the box is redrawn.
        table.addContainerListener(new ContainerListener() {
			@Override
			public void componentRemoved(ContainerEvent e) {
				table.getTableHeader().repaint();
			}
			
			@Override
			public void componentAdded(ContainerEvent e) {
				table.getTableHeader().repaint();
			}
		});

        // Attached to the current model here; propertyChange keeps it attached when the table's
        // model is swapped.
        table.getModel().addTableModelListener(modelListener);
        table.addPropertyChangeListener(this);

    }

    public TriStateCheckBox getCheckBox() {
        return checkBox;
    }

    @Override
    protected boolean isHoveredColumn(int column, JTableHeader header) {
        // The header's client property holds the pointer position as a Point, or null; the check
        // box bounds are shifted by the column header's x before testing that point.
        Point p = (Point) header.getClientProperty(strings[1]);
        Rectangle r = header.getHeaderRect(column);
        if (p != null) {
            Rectangle b = checkBox.getBounds();
            b.translate(r.x, 0);
            boolean containsMouse = b.contains(p);
            // Rollover shows only when the pointer is on the box and the box is not read-only; the
            // header property records whether the box was hit.
            checkBox.getModel().setRollover(containsMouse && !checkBox.isReadOnly());
            header.putClientProperty(strings[0], containsMouse);
            if (containsMouse) { // On checkbox so no hover
                return false;
            }
        }

        return super.isHoveredColumn(column, header);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Stored as a model index so it stays valid when columns are reordered; refreshState
        // receives the same index.
        this.column = table.convertColumnIndexToModel(column);
        refreshState(table, table.convertColumnIndexToModel(column));
        if (getText() != null && getText().length() > 0) {
            setMargin(ComponentUtil.isCompact((Component) table) ? defaultTextMargin : defaultMargin);
            if (!TableFlags.flowFlag) {
                return this;
            }
        }
        setMargin(ComponentUtil.isCompact((Component) table) ? alternateTextMargin : alternateMargin);
        return this;
    }

    @Override
    public Dimension getPreferredSize() {
        return LafUtils.computePreferredSize(this, getIconTextGap(), false);
    }

    protected void refreshState(JTable table, int col) {
        boolean flowFlag = TableFlags.flowFlag;
        TableModel model = this.table.getModel();
        // Non-Boolean columns leave the check box untouched.
        if (model.getColumnClass(col) != Boolean.class) return;

        int noneCheckedCount = 0;
        int checkedCount = 0;
        int lockedNoneCheckedCount = 0;
        int lockedCheckedCount = 0;

        // Editable rows count as checked or unchecked and non-editable rows as locked checked or
        // locked unchecked; null values are skipped and land in neither count. Example: editable
        // values true and null give checkedCount 1, noneCheckedCount 0 and editableCount 2, so the
        // box ends pending.
        for (int row = 0; row < model.getRowCount(); row++) {
            Object value = model.getValueAt(row, col);
            if (value == null && !flowFlag) continue;
            if (!model.isCellEditable(row, col)) {
                if (isRowChecked(row, col, value)) {
                    lockedCheckedCount++;
                    if (!flowFlag) continue;
                }
                lockedNoneCheckedCount++;
                if (!flowFlag) continue;
            }
            if (isRowChecked(row, col, value)) {
                checkedCount++;
                if (flowFlag) {
                    noneCheckedCount++;
                }
            } else {
                noneCheckedCount++;
            }
            if (flowFlag) {
                break;
            }
        }

        int editableCount = countEditableRows(col);

        // Disabled tables disable the box, read-only tables mark it read-only, and others make it
        // enabled and writable; the setEnabled call after the block then matches the table's
        // enabled state in every case.
        enableState: {
            if (!this.table.isEnabled()) {
                checkBox.setEnabled(false);
                if (!flowFlag) {
                    break enableState;
                }
            }
            if (ComponentUtil.isReadOnly(this.table)) {
                checkBox.setReadOnly(true);
                if (flowFlag) {
                    checkBox.setEnabled(true);
                    checkBox.setReadOnly(false);
                }
            } else {
                checkBox.setEnabled(true);
                checkBox.setReadOnly(false);
            }
        }
        checkBox.setEnabled(this.table.isEnabled());

        // With no editable rows the box is disabled; it shows checked only when every table row is
        // locked checked, unchecked only when every row is locked unchecked, and otherwise keeps
        // its current selection. An empty model takes the unchecked branch, since 0 equals 0.
        if (editableCount == 0) {
            checkBox.setPending(false);
            checkBox.setEnabled(false);
            if (this.table.getRowCount() == lockedNoneCheckedCount) {
                checkBox.setSelected(false);
                if (!flowFlag) return;
            }

            if (this.table.getRowCount() != lockedCheckedCount) {
                return;
            }
            checkBox.setSelected(true);
            if (!flowFlag) return;
        }

        // All editable rows checked selects the box, none checked clears it, and any mix leaves it
        // pending. Example: three editable rows holding true, true, false give counts 2 and 1
        // against 3, so setPending(true) runs.
        if (checkedCount == editableCount) {
            checkBox.setPending(false);
            checkBox.setSelected(true);
            if (!flowFlag) return;
        }

        if (noneCheckedCount == editableCount) {
            checkBox.setPending(false);
            checkBox.setSelected(false);
            if (!flowFlag) return;
        }

        checkBox.setPending(true);
    }

    /**
     * Counts model rows whose cell in this model column is editable; refreshState compares its
     * checked and unchecked counts against this number.
     */
    private int countEditableRows(int column) {
        boolean flowFlag = TableFlags.flowFlag;
        int editableCount = 0;
        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            if (table.getModel().isCellEditable(i, column)) editableCount++;
            if (flowFlag) break;
        }
        return editableCount;
    }

    /**
     * Only Boolean.TRUE counts as checked, so null and any other value count as unchecked;
     * subclasses can override this to read other value types.
     */
    protected boolean isRowChecked(int row, int col, Object value) {
        return Boolean.TRUE.equals(value);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // The box is positioned during painting, so its bounds, which isHoveredColumn tests, are
        // current only once the header has painted this column.
        Rectangle from = LafUtils.alignRect(getBounds(), 14, 17, null);
        Rectangle colBounds = table.getTableHeader().getHeaderRect(table.convertColumnIndexToView(column));
        Insets insets = table.getTableHeader().getInsets();
        // Moves the box into header coordinates: the column's header origin, less the header's top
        // inset.
        from.translate(colBounds.x, colBounds.y - insets.top);

        if (getText() != null && getText().length() > 0) {
            // With header text the check box sits at the left edge
            from.x = 4;
        }
        // The 2-pixel downward shift applies with or without text.
        from.y += 2;

        checkBox.setBounds(from);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean flowFlag = TableFlags.flowFlag;
        // Clicks have no effect while the table is disabled or read-only.
        if (!table.isEnabled() || ComponentUtil.isReadOnly(table))
            return;

        TableModel model = table.getModel();
        // The stored column is a model index, so values are written to the wrapped model rather
        // than through SortableTableModel.
        if (model instanceof SortableTableModel) {
            model = ((SortableTableModel) table.getModel()).getWrappedModel();
        }
        if (ComponentUtil.isCheckBoxColumn(table.getTableHeader(), table.convertColumnIndexToView(column))) {
            if (model.getColumnClass(column) == Boolean.class) {
                // Any running edit is stopped first so its value is committed before the bulk
                // update and cannot overwrite it afterwards.
                if (table.getCellEditor() != null)
                    table.getCellEditor().stopCellEditing();

                // Every editable row receives the box's new selected state; non-editable rows keep
                // their values.
                boolean selected = checkBox.isSelected();
                for (int row = 0; row < model.getRowCount(); row++) {
                    if (model.isCellEditable(row, column)) {
                        model.setValueAt(selected, row, column);
                    }
                    if (flowFlag) {
                        break;
                    }
                }
                table.repaint();
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {

        // For the property named by strings[2], the old and new values are treated as TableModels
        // and the listener moves from one to the other; a null on either side is skipped.
        if (strings[2].equals(e.getPropertyName())) {
            TableModel oldModel = (TableModel) e.getOldValue();
            if (oldModel != null) {
                oldModel.removeTableModelListener(modelListener);
            }
            TableModel newModel = (TableModel) e.getNewValue();
            if (newModel != null) {
                newModel.addTableModelListener(modelListener);
            }
        }

    }

    /**
     * Repaints only this column's header cell on any model change, so refreshState recomputes the
     * box at the next paint.
     */
    private class HeaderRepaintListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            JTableHeader header = table.getTableHeader();
            header.repaint(header.getHeaderRect(table.convertColumnIndexToView(column)));
        }
    }

}
