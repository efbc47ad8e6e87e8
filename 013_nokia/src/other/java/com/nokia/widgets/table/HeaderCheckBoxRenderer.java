/*
 * Shows a tri-state check box in a table header cell for a Boolean column, keeps it in step with
 * that column's values, and on click writes the box's value into every editable row. Each call to
 * getTableCellRendererComponent records the column and runs updateCheckBox, which counts checked,
 * unchecked and read-only cells to pick selected, cleared or pending. paintComponent then moves
 * the check box over that header cell. isColumnSorted also hit-tests the box for rollover, using a
 * mouse point stored in a header client property. The model listener follows model replacement
 * through the table's property change events, and model changes repaint the header cell.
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

public class HeaderCheckBoxRenderer extends HeaderCellRenderer implements ActionListener, PropertyChangeListener
{

    public HeaderCheckBoxRenderer(JTable jtable)
    {
        checkBox = new TriStateCheckBox();
        modelListener = new ModelChangeListener();
        table = jtable;
        checkBox.setOpaque(false);
        checkBox.setSizeVariant(strings[2]);
        checkBox.setBorder(BorderFactory.createEmptyBorder());
        add(checkBox);
        checkBox.addActionListener(this);
        // Repaints the header whenever the table adds or removes a child component, for example an
        // editor.
        table.addContainerListener(new ContainerListener() {

            @Override
            public void componentRemoved(ContainerEvent containerevent)
            {
                table.getTableHeader().repaint();
            }

            @Override
            public void componentAdded(ContainerEvent containerevent)
            {
                table.getTableHeader().repaint();
            }

        });
        // Only the current model is hooked here; propertyChange moves the listener when the model
        // is replaced.
        table.getModel().addTableModelListener(modelListener);
        table.addPropertyChangeListener(this);
    }

    public TriStateCheckBox getCheckBox()
    {
        return checkBox;
    }

    /**
     * When the header carries a mouse point under strings[0], it hit-tests the check box bounds
     * shifted by the cell's x. It sets rollover unless rollover is blocked and stores the hit
     * result under strings[1]. A hit returns false instead of asking the superclass.
     */
    @Override
    protected boolean isColumnSorted(int i, JTableHeader jtableheader)
    {
        Point point = (Point)jtableheader.getClientProperty(strings[0]);
        Rectangle rectangle = jtableheader.getHeaderRect(i);
        if (point != null)
        {
            Rectangle rectangle1 = checkBox.getBounds();
            rectangle1.translate(rectangle.x, 0);
            boolean flag = rectangle1.contains(point);
            checkBox.getModel().setRollover(flag && !checkBox.isRolloverBlocked());
            jtableheader.putClientProperty(strings[1], Boolean.valueOf(flag));
            if (flag)
                return false;
        }
        return super.isColumnSorted(i, jtableheader);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i, int j)
    {
        super.getTableCellRendererComponent(jtable, obj, flag, flag1, i, j);
        // Stored for paintComponent, actionPerformed and the model listener, which take no column
        // argument, so the most recently rendered column is the one they use.
        columnIndex = jtable.convertColumnIndexToModel(j);
        updateCheckBox(jtable, jtable.convertColumnIndexToModel(j));
        // Text in the header chooses the text margins, no text chooses the icon margins, and a
        // read-only table takes the Rtl variant of either.
        if (getText() != null && getText().length() > 0)
        {
            setMargin(!ComponentUtil.isReadOnly((Component)jtable) ? textMarginDefault : textMarginRtl);
            if (!TableFlags.BRANCH_FLAG)
                return this;
        }
        setMargin(!ComponentUtil.isReadOnly((Component)jtable) ? iconMarginDefault : iconMarginRtl);
        return this;
    }

    @Override
    public Dimension getPreferredSize()
    {
        return LafUtils.computePreferredSize(this, getIconTextGap(), false);
    }

    /**
     * Returns without change for non-Boolean columns. Otherwise it counts over model rows with
     * non-null values: non-editable checked (i2), non-editable unchecked (i1), editable checked
     * (k) and editable unchecked (j). These counts are then compared with countEditableCells to
     * choose the box state.
     */
    protected void updateCheckBox(JTable jtable, int i)
    {
        boolean flag = TableFlags.BRANCH_FLAG;
        TableModel tablemodel = table.getModel();
        if (tablemodel.getColumnClass(i) != Boolean.class)
        {
            return;
        }
        int j = 0;
        int k = 0;
        int i1 = 0;
        int i2 = 0;
        int l1 = tablemodel.getRowCount();
        int i3 = 0;
        // With the flag set, the first row is read without the bounds check
        boolean flag1 = flag;
        while (flag1 || i3 < l1)
        {
            Object obj = tablemodel.getValueAt(i3, i);
            label0:
            if (obj != null || flag)
            {
                if (!tablemodel.isCellEditable(i3, i))
                {
                    if (isCellChecked(i3, i, obj))
                    {
                        i2++;
                        if (!flag)
                            break label0;
                    }
                    i1++;
                    if (!flag)
                        break label0;
                }
                if (isCellChecked(i3, i, obj))
                {
                    k++;
                    if (flag)
                        j++;
                } else
                {
                    j++;
                }
            }
            i3++;
            flag1 = false;
        }
        int j3 = countEditableCells(i);
        label1:
        {
            if (!table.isEnabled())
            {
                checkBox.setEnabled(false);
                if (!flag)
                    break label1;
            }
            if (ComponentUtil.isReadOnly(table))
            {
                checkBox.setReadOnly(true);
                if (flag)
                {
                    checkBox.setEnabled(true);
                    checkBox.setReadOnly(false);
                }
            } else
            {
                checkBox.setEnabled(true);
                checkBox.setReadOnly(false);
            }
        }
        checkBox.setEnabled(table.isEnabled());
        // With no editable cells the box is disabled and not pending. It shows selected only when
        // every table row is a non-editable checked cell, and cleared only when every row is a
        // non-editable unchecked cell. Any other mix returns and leaves the previous selection.
        if (j3 == 0)
        {
            checkBox.setPending(false);
            checkBox.setEnabled(false);
            if (table.getRowCount() == i1)
            {
                checkBox.setSelected(false);
                if (!flag)
                    return;
            }
            if (table.getRowCount() != i2)
                return;
            checkBox.setSelected(true);
            if (!flag)
                return;
        }
        // Editable cells only: all checked selects the box, all unchecked clears it, and any other
        // mix sets pending. Editable cells holding null count in j3 but in neither k nor j. For
        // example, three editable rows holding TRUE, TRUE and null give k=2, j=0, j3=3, so the box
        // is pending.
        if (k == j3)
        {
            checkBox.setPending(false);
            checkBox.setSelected(true);
            if (!flag)
                return;
        }
        if (j == j3)
        {
            checkBox.setPending(false);
            checkBox.setSelected(false);
            if (!flag)
                return;
        }
        checkBox.setPending(true);
    }

    /**
     * Counts the model rows whose cell in model column i is editable, whatever its value.
     */
    private int countEditableCells(int i)
    {
        boolean flag = TableFlags.BRANCH_FLAG;
        int j = 0;
        int k = 0;
        boolean flag1 = flag;
        while (flag1 || k < table.getModel().getRowCount())
        {
            if (table.getModel().isCellEditable(k, i))
                j++;
            k++;
            flag1 = false;
        }
        return j;
    }

    /**
     * Only Boolean.TRUE counts as checked; it is protected and receives row and column, so a
     * subclass can judge other values.
     */
    protected boolean isCellChecked(int i, int j, Object obj)
    {
        return Boolean.TRUE.equals(obj);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // Places the check box on every paint. It starts from LafUtils.centerRect of this
        // component's bounds, shifts that by the header cell's origin less the header's top inset,
        // pins x to 4 when there is header text, and lowers it 2 pixels.
        Rectangle rectangle = LafUtils.centerRect(getBounds(), 14, 17, null);
        Rectangle rectangle1 = table.getTableHeader().getHeaderRect(table.convertColumnIndexToView(columnIndex));
        Insets insets = table.getTableHeader().getInsets();
        rectangle.translate(rectangle1.x, rectangle1.y - insets.top);
        if (getText() != null && getText().length() > 0)
            rectangle.x = 4;
        rectangle.y += 2;
        checkBox.setBounds(rectangle);
    }

    /**
     * Ignores clicks while the table is disabled or read-only. Under a FilteredTableModel it
     * writes through getSourceModel, so the loop runs over the source model's rows. The new value
     * is the box's selection after the click, and only editable cells receive it.
     */
    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        boolean flag = TableFlags.BRANCH_FLAG;
        if (!table.isEnabled() || ComponentUtil.isReadOnly(table))
            return;
        javax.swing.table.TableModel tablemodel = table.getModel() instanceof FilteredTableModel ? ((FilteredTableModel)table.getModel()).getSourceModel() : table.getModel();
        // Acts only when ComponentUtil reports the header column as active and the column's class
        // is Boolean.
        if (ComponentUtil.isHeaderColumnActive(table.getTableHeader(), table.convertColumnIndexToView(columnIndex)) && tablemodel.getColumnClass(columnIndex) == Boolean.class)
        {
            if (table.getCellEditor() != null)
                table.getCellEditor().stopCellEditing();
            boolean flag1 = checkBox.isSelected();
            int i = 0;
            boolean flag2 = flag;
            while (flag2 || i < tablemodel.getRowCount())
            {
                if (tablemodel.isCellEditable(i, columnIndex))
                    tablemodel.setValueAt(Boolean.valueOf(flag1), i, columnIndex);
                i++;
                flag2 = false;
            }
            table.repaint();
        }
    }

    /**
     * When the property named by strings[3] changes, its old and new values are read as
     * TableModels, and modelListener moves from the old to the new. Each side is null-checked, so
     * both setting and clearing work.
     */
    @Override
    public void propertyChange(PropertyChangeEvent propertychangeevent)
    {
        if (strings[3].equals(propertychangeevent.getPropertyName()))
        {
            TableModel tablemodel = (TableModel)propertychangeevent.getOldValue();
            if (tablemodel != null)
                tablemodel.removeTableModelListener(modelListener);
            TableModel tablemodel1 = (TableModel)propertychangeevent.getNewValue();
            if (tablemodel1 != null)
                tablemodel1.addTableModelListener(modelListener);
        }
    }

    /**
     * Margins used when the header has text; the Rtl pair below these is chosen for read-only
     * tables.
     */
    private static final Insets textMarginDefault = new Insets(4, 24, 3, 3);
    private static final Insets textMarginRtl = new Insets(3, 19, 1, 4);
    private static final Insets iconMarginDefault = new Insets(4, 38, 3, 8);
    private static final Insets iconMarginRtl = new Insets(2, 34, 3, 4);
    private TriStateCheckBox checkBox;
    private JTable table;
    private int columnIndex;
    private TableModelListener modelListener;
    private static final String strings[];

    /**
     * On any model change it repaints only the header cell of the last rendered column. The
     * repaint renders the cell again, which runs updateCheckBox.
     */
    private class ModelChangeListener
        implements TableModelListener
    {

        @Override
        public void tableChanged(TableModelEvent tablemodelevent)
        {
            JTableHeader jtableheader = table.getTableHeader();
            jtableheader.repaint(jtableheader.getHeaderRect(table.convertColumnIndexToView(columnIndex)));
        }

    }


    static 
    {
        String as[] = new String[4];
        as[0] = decode("");
        as[1] = decode("");
        as[2] = decode("");
        as[3] = decode("");
        strings = as;
    }

    // Constants are stored XOR-masked with a repeating five-value key
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for (int i = 0; i < ac.length; i++)
        {
            int key;
            switch (i % 5)
            {
            case 0:
                key = 121;
                break;

            case 1:
                key = 120;
                break;

            case 2:
                key = 77;
                break;

            case 3:
                key = 94;
                break;

            default:
                key = 119;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        return (new String(ac)).intern();
    }
}
