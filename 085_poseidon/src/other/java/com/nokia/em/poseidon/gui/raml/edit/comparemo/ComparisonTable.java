/*
 * Shows a comparison table with a metadata element in column 0 and the two values being compared
 * in columns 1 and 3. For those two columns, the table picks renderers and editors from the
 * element's value type. Its renderers tint a row when the string forms of columns 1 and 3 differ.
 * The sort and filter methods drive the table's TableRowSorter and set flags on the
 * CompareTableModel, and each of them first stops any header edit, as column resizing and column
 * selection changes also do.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.AbstractMetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ArrayValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.LabeledValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.LengthRestriction;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.LinkValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.gui.raml.edit.FirstItemComparator;
import com.jalsalor.laf.LafRegistrar;
import com.jalsalor.widgets.LocaleComboBox;
import com.jalsalor.widgets.table.ComponentCellEditor;
import com.jalsalor.widgets.table.FlaggedCellRenderer;
import com.jalsalor.widgets.table.StyledTable;
import com.jalsalor.widgets.table.TextCellRenderer;
import com.jalsalor.widgets.text.TextFieldFactory;
import com.jalsalor.widgets.util.ColorUtil;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RowFilter;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class ComparisonTable extends StyledTable {
	
	/**
	 * Built once when the class loads. Entries 0 and 1 are the choices in the combo-box editors,
	 * and entry 2 is the client-property key that highlightRow writes.
	 */
	private static final String [] labels = { decode(""), decode(""), decode("") };

    public static int mode;

    /**
     * The same object as the constructor argument, kept with its CompareTableModel type so the
     * sort and filter methods can set its flags. The cast in the constructor fails for any other
     * model type.
     */
    private CompareTableModel model;

    public ComparisonTable(TableModel model) {
        super(model);
        this.model = (CompareTableModel) model;
    }

    /**
     * Reverses the XOR obfuscation of a string literal.
     */
    private static String decode(String s) {
        // Index 0 and index 5 share a key because the key cycles by index modulo 5. Interning lets
        // equal results share one instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // The element in column 0 decides the renderer for the value columns of the same row.
        final Object element = getValueAt(row, 0);

        // Only columns 1 and 3 get custom renderers. Read-only or composite elements, and all
        // other columns, use the default renderer.
        if (column == 1 || column == 3) {
            if (element instanceof LinkValue) {
                return createFlaggedRenderer(row);
            } else if (!((MetadataElement2) element).isReadOnly() &&
                !((MetadataElement2) element).isComposite()) {
                // Array and list values get the flagged renderer, and any other editable simple
                // value gets a text renderer. Both kinds set the row highlight as they paint.
                if (((AbstractMetadataValue) ((MetadataElement2) element).getValue()) instanceof ArrayValue || ((AbstractMetadataValue) ((MetadataElement2) element).getValue()) instanceof
                    ListValue) {
                    return createFlaggedRenderer(row);
                } else {
                    return createRowRenderer(row);
                }
            }
        }

        return super.getCellRenderer(row, column);
    }

    /**
     * A fresh renderer is built on each lookup and captures its row, so painting can find the two
     * values to compare.
     */
    private TableCellRenderer createRowRenderer(final int row) {
        return new TextCellRenderer() {
            @Override
            protected void paintComponent(Graphics g) {
                // The property is set before the superclass paints, so it is already in place when
                // this cell is drawn.
                highlightRow(this, row);
                super.paintComponent(g);
            }

        };
    }

    private TableCellRenderer createFlaggedRenderer(final int row) {
        return new FlaggedCellRenderer() {
            @Override
            protected void paintComponent(Graphics g) {
                highlightRow(this, row);
                super.paintComponent(g);
            }

        };
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // Editors follow the renderer rule: only columns 1 and 3 get type-specific editors, chosen
        // from the element in column 0.
        final Object element = getValueAt(row, 0);
        if (column == 1 || column == 3) {
            if (element instanceof LinkValue) {
                final String[] strings = {labels[1], labels[0]};
                return new ComponentCellEditor(new LocaleComboBox(strings));
            }
            if (!((MetadataElement2) element).isReadOnly()) {
                if (((AbstractMetadataValue) ((MetadataElement2) element).getValue()) instanceof ArrayValue) {
                    // Array values get the same two choices as link values, preceded by an extra
                    // empty entry.
                    final String[] strings = {"", labels[1], labels[0]};
                    return new ComponentCellEditor(new LocaleComboBox(strings));
                } else if (((AbstractMetadataValue) ((MetadataElement2) element).getValue()) instanceof ListValue) {
                    return createListEditor(((AbstractMetadataValue) ((MetadataElement2) element).getValue()));
                	
                } else if (((AbstractMetadataValue) ((MetadataElement2) element).getValue()) instanceof IntegerRangeValue) {
                    return createIntegerRangeEditor(((AbstractMetadataValue) ((MetadataElement2) element).getValue()));
                } else if (((AbstractMetadataValue) ((MetadataElement2) element).getValue()) instanceof BooleanValue) {
                        // BooleanValue elements are given the double-range editor, which reads a
                        // precision, bounds and labeled values from them.
                        return createDoubleRangeEditor(((AbstractMetadataValue) ((MetadataElement2) element).getValue()));
	                } else if (((AbstractMetadataValue) ((MetadataElement2) element).getValue()) instanceof LengthRestriction) {
                    // Read-only elements and unmatched value types fall through to the default
                    // editor.
                    return createRangeEditor((MetadataElement2) element, ((AbstractMetadataValue) ((MetadataElement2) element).getValue()));
                }
            }
        }
        return super.getCellEditor(row, column);
    }

    private TableCellEditor createRangeEditor(MetadataElement2 element, AbstractMetadataValue value) {
        final LengthRestriction restrictionValue = (LengthRestriction) value;
        final String pattern = ((MetadataElement2) element).getPattern();
        // A negative maximum length switches to the exact length. For example, a maximum of -1
        // with an exact length of 8 creates the field with 8.
        if (restrictionValue.getMaxLength() < 0) {
            return new ComponentCellEditor(TextFieldFactory.createTextField(restrictionValue.getExactLength()),1);
        } else if (((MetadataElement2) element).isPassword()) {
            return new ComponentCellEditor(TextFieldFactory.createPasswordField(restrictionValue.getMaxLength()),1);
        } else {
            // The pattern only decides between the two createTextField overloads, and a null
            // pattern takes the plain one.
            if (pattern != null && (pattern.contains("") || pattern.contains("")
                || pattern.contains(""))) {
                return new ComponentCellEditor(TextFieldFactory.createTextField(restrictionValue.getMaxLength(), true),1);
            } else {
                return new ComponentCellEditor(TextFieldFactory.createTextField(restrictionValue.getMaxLength()),1);
            }
        }
    }

    private TableCellEditor createDoubleRangeEditor(AbstractMetadataValue value) {
        final BooleanValue doubleRangeValue = (BooleanValue) value;
        // The bounds are cast to Double, so this value must hold Double bounds or the cast fails.
        return new ComponentCellEditor(TextFieldFactory.createDoubleField(doubleRangeValue.getPrecision(), (Double) doubleRangeValue.getMinimum(),
            (Double) doubleRangeValue.getMaximum(), toDoubleArray(doubleRangeValue.getLabeledValues())),1);
    }

    private TableCellEditor createIntegerRangeEditor(AbstractMetadataValue value) {
        final IntegerRangeValue integerRangeValue = (IntegerRangeValue) value;
        return new ComponentCellEditor(TextFieldFactory.createIntegerField((Integer) integerRangeValue.getMinimum(), (Integer) integerRangeValue.getMaximum(), toIntArray(
            integerRangeValue.getLabeledValues())),1);
    }

    private TableCellEditor createListEditor(AbstractMetadataValue value) {
        // An extra entry is inserted at index 0 of the item list before it is copied to an array,
        // so the combo box lists it ahead of the items.
        List l = ((ListValue) value).getItems();
        l.add(0, "");
        final Object[] objects = l.toArray();
        return new ComponentCellEditor(new LocaleComboBox(objects));
    }

    private int[] toIntArray(List<LabeledValue<Integer>> list) {
        // Copies each labeled value's number in list order. For example, labels on 1, 5 and 10
        // give {1, 5, 10}.
        int[] toReturn = new int[list.size()];
        for ( int i=0; i<list.size(); i++) {
            toReturn[i] = (list.get(i).getValue()).intValue();
        }

        return toReturn;
    }

    private double[] toDoubleArray(List<LabeledValue<Double>> list) {
        double[] toReturn = new double[list.size()];
        for ( int i=0; i<list.size(); i++) {
            toReturn[i] = (list.get(i).getValue()).doubleValue();
        }

        return toReturn;
    }

    private void highlightRow(JComponent c, int rowNr) {

        // Compares the string forms of the two value columns. For example, "10" and "10" give
        // white, while "10" and "12" give the highlight color.
        String stringOld = getValueAt(rowNr, 1).toString();
        String stringNew = getValueAt(rowNr, 3).toString();
        // The color is stored as a client property under labels[2] rather than set as the
        // background.
        c.putClientProperty(labels[2], stringOld.equals(stringNew) ?
            LafRegistrar.getWhite() : ColorUtil.getHighlightColor());
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
        super.columnMarginChanged(e);
        // Stop header editing when a column is resized.
        stopHeaderEditing();
        // Schedule a repaint.
        getTableHeader().resizeAndRepaint();
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
        super.columnSelectionChanged(e);
        // Stop header editing when the column selection changes.
        stopHeaderEditing();
    }

    private void stopHeaderEditing() {
        // The header must be a CompareTableHeader. A null header, or one with no active editor, is
        // left alone.
        CompareTableHeader header = (CompareTableHeader) getTableHeader();
        if (header != null && header.hasCellEditor()) {
            header.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Sets sortable property on all columns
     *
     * @param sorter   TableRowSorter
     * @param sortable sorter state
     */
    protected void setAllSortable(TableRowSorter sorter, boolean sortable) {
        // The column indices 0 to 4 are fixed, so the sorter's model needs at least five columns.
        sorter.setSortable(0, sortable);
        sorter.setSortable(1, sortable);
        sorter.setSortable(2, sortable);
        sorter.setSortable(3, sortable);
        sorter.setSortable(4, sortable);
    }

    /**
     * Toggles the sort order of the first column using the first item
     * comparator, then disables sorting on all columns and disables the model
     */
    protected void sortAscending() {
        stopHeaderEditing();

        // Sorting is switched on only long enough to toggle column 0, because TableRowSorter
        // ignores toggleSortOrder on a column that is not sortable. The toggle flips the current
        // order, so a repeat call on a column already sorted ascending sorts it descending.
        setAllSortable((TableRowSorter) getRowSorter(), true);
        ((TableRowSorter) getRowSorter()).setComparator(0, new FirstItemComparator());
        ((TableRowSorter) getRowSorter()).toggleSortOrder(0);
        // All columns are locked again, so header clicks cannot re-sort the table.
        setAllSortable((TableRowSorter) getRowSorter(), false);
        // The model ends up disabled here, while sortDescending leaves it enabled.
        model.setEnabled(false);
    }

    /**
     * Toggles the sort order of the first column using the reversed element
     * order, then disables sorting on all columns and enables the model
     */
    protected void sortDescending() {
        stopHeaderEditing();
        setAllSortable((TableRowSorter) getRowSorter(), true);
        ((TableRowSorter) getRowSorter()).setComparator(0, new Comparator() {
            // Swapping the arguments reverses the natural order: if a sorts before b by compareTo,
            // this comparator puts b first.
            public int compare(Object o1, Object o2) {
                return ((MetadataElement2) o2).compareTo((MetadataElement2) o1);
            }
        });
        ((TableRowSorter) getRowSorter()).toggleSortOrder(0);
        setAllSortable((TableRowSorter) getRowSorter(), false);
        model.setEnabled(true);
    }

    /**
     * Sets filter to accept all rows
     */
    protected void showAllRows() {
        stopHeaderEditing();
        ((TableRowSorter) getRowSorter()).setRowFilter(new RowFilter() {
            // Every row passes, which replaces any earlier filter, such as the differences-only
            // one.
            public boolean include(Entry entry) {
                return true;
            }

        });
        // The model is flagged modified when all rows are shown, and unmodified when only
        // differences are shown.
        model.setModified(true);
    }

    /**
     * Sets filtered state for rows where column 1 and column 3 contain
     * different string information
     */
    protected void showDifferencesOnly() {
        stopHeaderEditing();
        ((TableRowSorter) getRowSorter()).setRowFilter(new RowFilter() {
            // This list lives as long as the filter, so a row once found different stays included
            // on later passes even after its two values become equal.
            List<Integer> matchingRows = new ArrayList<Integer>();

            public boolean include(Entry entry) {
                // Differences are judged on the sorter's string values of columns 1 and 3, the
                // same columns that highlightRow compares.
                boolean isDifferent = !entry.getStringValue(1).equals(entry.getStringValue(
                    3));
                if (isDifferent) {
                    matchingRows.add((Integer) entry.getIdentifier());
                }

                // The identifiers are model row indices, so membership is checked by model row,
                // not by view position.
                return matchingRows.contains(entry.getIdentifier());
            }

        });
        model.setModified(false);
    }
}
