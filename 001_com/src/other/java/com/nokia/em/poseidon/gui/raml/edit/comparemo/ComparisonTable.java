/*
 * A table showing an entry object in column 0 and left and right values in columns 1 and 3. It
 * picks a renderer and editor for each value cell from the type of the column 0 object. It offers
 * three sort modes and two row filters through its TableRowSorter, and records the chosen mode as
 * flags in the ComparisonTableModel. Renderers call back into paintDifference at paint time to
 * colour cells that differ. Header editing is stopped before every sort, filter, column resize or
 * column selection change.
 */
package com.nokia.em.poseidon.gui.raml.edit.comparemo;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.Bound;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ConstantValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.DecimalRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EnumValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerRangeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NodeBasedValue;
import com.nokia.em.poseidon.gui.raml.edit.NodeOrderComparator;
import com.nokia.em.poseidon.gui.raml.edit.TypeComparator;
import com.nokia.em.poseidon.gui.raml.edit.ValueComparator;
import com.nokia.laf.LafColors;
import com.nokia.laf.WidgetColors;
import com.nokia.widgets.ComboBox;
import com.nokia.widgets.table.ComboCellEditor;
import com.nokia.widgets.table.ExtendedTable;
import com.nokia.widgets.text.TextFieldFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class ComparisonTable extends ExtendedTable {

    /**
     * The same object as the table's model, kept under its concrete type so the sort and filter
     * methods can write view flags to it.
     */
    private ComparisonTableModel compareModel;

    public ComparisonTable( TableModel dp_Model) {
        super(dp_Model);
        // The cast means any model passed in must be a ComparisonTableModel, or construction fails
        // with a ClassCastException.
        compareModel = (ComparisonTableModel)dp_Model;
    }

    @Override
    public TableCellRenderer getCellRenderer(int dp_Row, int dp_Column) {

        // Column 0 holds either a ConstantValue or a RamlMetadataEntry, and that object decides
        // how the value columns are drawn.
        Object l_Cell = getValueAt(dp_Row, 0);

        // Only the two value columns get difference colouring; every other column uses the default
        // renderer.
        if( dp_Column == 1 || dp_Column == 3 ) {

            if( l_Cell instanceof ConstantValue ) {
                return createHighlightRenderer(dp_Row);
            } else {
                RamlMetadataEntry l_Entry = (RamlMetadataEntry) l_Cell;
                NodeBasedValue l_Value = (NodeBasedValue) l_Entry.getValue();
                // Root types and expanded entries fall through to the default renderer instead of
                // being coloured.
                if( !l_Entry.isRootType() && !l_Entry.isExpanded() ) {
                    // Enum and list values are drawn as combos by DifferenceRenderer, and all
                    // other values as text by DifferenceCellRenderer.
                    if( l_Value instanceof EnumValue || l_Value instanceof ListValue) {
                        return createHighlightRenderer(dp_Row);
                    } else {
                        return createDiffRenderer(dp_Row);
                    }
                }
            }
        }

        return super.getCellRenderer(dp_Row, dp_Column);
    }

    private TableCellRenderer createDiffRenderer(int dp_Row) {
        return new DifferenceCellRenderer(this, dp_Row);
    }

    private TableCellRenderer createHighlightRenderer(int dp_Row) {
        return new DifferenceRenderer(this, dp_Row);
    }

    @Override
    public TableCellEditor getCellEditor(int dp_Row, int dp_Column) {

        // The editor choice mirrors getCellRenderer: the type of the column 0 object decides which
        // editor a value column gets.
        Object l_Cell = getValueAt(dp_Row, 0);

        if( dp_Column == 1 || dp_Column == 3 ) {

            if( l_Cell instanceof ConstantValue ) {
                // A constant row offers exactly two fixed choices, texts[0] and texts[1].
                String[] values = { texts[0], texts[1] };
                return new ComboCellEditor(new ComboBox(values));
            } else {
                RamlMetadataEntry l_Entry = (RamlMetadataEntry) l_Cell;
                NodeBasedValue l_Value = (NodeBasedValue) l_Entry.getValue();

                // It is not a root type
                if( !l_Entry.isRootType() ) {
                    if( l_Value instanceof EnumValue ) {
                        // The first enum choice is empty, followed by texts[3] and texts[2] in
                        // that order.
                        String[] values = { "", texts[3], texts[2] };
                        return new ComboCellEditor(new ComboBox(values));
                    } else {
                        // The checks run in this order and the first match wins; a value matching
                        // none of them gets the default editor.
                        if( l_Value instanceof ListValue ) return createListEditor(l_Value);
                        if( l_Value instanceof IntegerRangeValue ) return createIntegerEditor(l_Value);
                        if( l_Value instanceof DecimalRangeValue ) return createDecimalEditor(l_Value);
                        if( l_Value instanceof IntegerValue ) return createRangeEditor(l_Entry, l_Value);
                    }
                }
            }
        }

        return super.getCellEditor(dp_Row, dp_Column);
    }

    /**
     * Picks the first case that applies: a negative value gets a field built from the value's
     * precision, a nullable entry gets a nullable field, a matching pattern gets a pattern field,
     * and anything else gets a plain field for the value.
     */
    private TableCellEditor createRangeEditor(RamlMetadataEntry l_Entry, NodeBasedValue l_Value) {
        IntegerValue val = (IntegerValue) l_Value;
        String l_Pattern = l_Entry.getPattern();

        if( val.getValue() < 0 ) {
            return new ComboCellEditor(TextFieldFactory.createField(val.getPrecision()),1);

        } else if( l_Entry.isNullable() ) {
            return new ComboCellEditor(TextFieldFactory.createNullableField(val.getValue()),1);

        } else if( l_Pattern != null && ( l_Pattern.contains("") ||
                                          l_Pattern.contains("") ||
                                          l_Pattern.contains("") ) ) {
            return new ComboCellEditor(TextFieldFactory.createPatternField(val.getValue(), true), 1);

        } else {
            return new ComboCellEditor(TextFieldFactory.createField(val.getValue()), 1);
        }
    }

    private TableCellEditor createDecimalEditor(NodeBasedValue l_Value) {
        DecimalRangeValue val = (DecimalRangeValue) l_Value;
        // The minimum, maximum and bounds are passed together, so the field knows both the range
        // and the bound list.
        return new ComboCellEditor(TextFieldFactory.createDecimalField(val.getPrecision(), val.getMinimum(),
                                   val.getMaximum(),
                                   toDoubleArray(val.getBounds())), 1);
    }

    private TableCellEditor createIntegerEditor(NodeBasedValue l_Value) {
        IntegerRangeValue val = (IntegerRangeValue) l_Value;
        return new ComboCellEditor(TextFieldFactory.createIntegerField(val.getMinimum(),
                                   val.getMaximum(),
                                   toIntArray(val.getBounds())), 1);
    }

    private TableCellEditor createListEditor(NodeBasedValue l_Value) {
        ListValue val = (ListValue) l_Value;
        // With items [a, b], the combo shows an empty entry followed by a and b.
        List<String> list = val.getItems();
        // Temporarily prepend an empty choice unless the items already have one
        boolean added = !list.contains("");
        if( added ) list.add(0, "");
        Object[] arr = list.toArray();
        // Removing the added entry after toArray leaves the item list as it was, so building the
        // editor again does not stack extra empty entries.
        if( added ) list.remove(0);
        return new ComboCellEditor(new ComboBox(arr));
    }

    /**
     * Copies each bound's value in list order; an empty list gives an empty array.
     */
    private int[] toIntArray(List<Bound<Integer>> dp_Bounds) {
        int[] retval = new int[dp_Bounds.size()];
        for( int i = 0; i < dp_Bounds.size(); i++ ) {
            retval[i] = dp_Bounds.get(i).getValue();
        }
        return retval;
    }

    /**
     * The same conversion as toIntArray, but for decimal bounds.
     */
    private double[] toDoubleArray(List<Bound<Double>> dp_Bounds) {
        double[] retval = new double[dp_Bounds.size()];
        for( int i = 0; i < dp_Bounds.size(); i++ ) {
            retval[i] = dp_Bounds.get(i).getValue();
        }
        return retval;
    }

    // Colours the component depending on whether the source and target values of the row differ
    void paintDifference(JComponent com,  int dp_Row) {

        // Both sides are compared by their string form, so values whose texts are equal count as
        // unchanged.
        String source = getValueAt(dp_Row, 1).toString();
        String target = getValueAt(dp_Row, 3).toString();

        // Sets a client property under key texts[4]: white when the two sides match, the changed
        // colour when they differ. The renderers call this just before painting.
        com.putClientProperty(texts[4], source.equals(target)?WidgetColors.getWhite() : LafColors.getChangedColor());
    }

    /**
     * Overwritten to stop editing and refresh the header when a column margin changes.
     * */
    @Override
    public void columnMarginChanged(ChangeEvent e) {
        super.columnMarginChanged(e);
        // Ends any header cell edit before the header is laid out again for the new column widths.
        stopEditing();
        getTableHeader().resizeAndRepaint();
    }

    /**
     * Overwritten to stop editing when column is selected
     */
    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
        super.columnSelectionChanged(e);
        stopEditing();
    }

    private void stopEditing(){
        // The header must be a CompareHeader; a null header casts without error and is skipped by
        // the check below.
        CompareHeader header =(CompareHeader) getTableHeader();
        if( header != null && header.isEditing()) {
            // Ends the header editor through the standard Swing editor call rather than leaving it
            // open over the table.
            header.getCellEditor().stopCellEditing();
        }

    }

    /**
     * Sets columns 0 to 4 together, so the table is expected to have five columns.
     */
    protected void setAllSortable(TableRowSorter sorter, boolean bol) {
        sorter.setSortable(0, bol);
        sorter.setSortable(1, bol);
        sorter.setSortable(2, bol);
        sorter.setSortable(3, bol);
        sorter.setSortable(4, bol);
    }

    /**
     * Turns sorting on just long enough to apply one ascending sort on column 0 with the
     * node-order comparator, then turns it off again so header clicks cannot change the order. The
     * left flag is set false, the right flag true and the sort flag false.
     */
    protected void sortByFirst() {
        TableRowSorter l_Sorter = (TableRowSorter) getRowSorter();
        stopEditing();
        setAllSortable(l_Sorter, true);
        l_Sorter.setComparator(0, new NodeOrderComparator());
        applySortOrder(SortOrder.ASCENDING);
        l_Sorter.sort();
        setAllSortable(l_Sorter, false);
        compareModel.setLeftVisible(false);
        compareModel.setRightVisible(true);
        compareModel.setSortSelected( false );
    }

    /**
     * The same sequence as sortByFirst with ValueComparator. It sets both visibility flags false
     * and the sort flag true, the only mode that does so.
     */
    protected void sortBySecond() {
        TableRowSorter l_Sorter = (TableRowSorter) getRowSorter();
        stopEditing();
        setAllSortable(l_Sorter, true);
        l_Sorter.setComparator(0, new ValueComparator());
        applySortOrder(SortOrder.ASCENDING);
        l_Sorter.sort();
        setAllSortable(l_Sorter, false);
        compareModel.setLeftVisible(false);
        compareModel.setRightVisible(false);
        compareModel.setSortSelected( true );
    }

    /**
     * The same sequence with TypeComparator. It sets only the left flag true, which matches the
     * model's starting flag values.
     */
    protected void sortByThird() {
        TableRowSorter l_Sorter = (TableRowSorter) getRowSorter();
        stopEditing();
        setAllSortable(l_Sorter, true);
        l_Sorter.setComparator(0, new TypeComparator());
        applySortOrder(SortOrder.ASCENDING);
        l_Sorter.sort();
        setAllSortable(l_Sorter, false);
        compareModel.setLeftVisible(true);
        compareModel.setRightVisible(false);
        compareModel.setSortSelected( false );
    }

    /**
     * Sets a single ascending or descending key on column 0, so the comparator installed for that
     * column decides the entire row order.
     */
    private void applySortOrder(SortOrder order) {
        List <RowSorter.SortKey> l_Keys = new ArrayList<RowSorter.SortKey>();
        l_Keys.add(new RowSorter.SortKey(0, order));
        getRowSorter().setSortKeys(l_Keys);
    }

    protected void showAllRows() {
        stopEditing();
        TableRowSorter l_Sorter = (TableRowSorter) getRowSorter();
        // Replaces any current filter; the model's filtered flag is set true here.
        RowFilter filter = new AllRowsFilter(this);
        l_Sorter.setRowFilter(filter);
        compareModel.setFiltered( true );
    }

    protected void showDifferencesOnly() {
        stopEditing();
        TableRowSorter l_Sorter = (TableRowSorter) getRowSorter();
        // A new ChangedRowFilter is made on each call, so its remembered rows start empty every
        // time the differences view is chosen. The model's filtered flag is set false here.
        RowFilter filter = new ChangedRowFilter(this);
        l_Sorter.setRowFilter(filter);
        compareModel.setFiltered( false );
    }

    /**
     * Five texts built once at class load: indexes 0 to 3 are used as combo choices and index 4 as
     * the client property key in paintDifference.
     */
    private static final String[] texts;
    static {
        // Decode the XOR-obfuscated texts
        String[] encoded = { "", "", "", "", "" };
        texts = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] charBuffer = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                // Each character is combined with a key that repeats every five positions.
                switch (pos % 5) {
                    case 0:
                        key = 15;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 106;
                        break;
                    default:
                        key = 13;
                        break;
                }
                charBuffer[pos] = (char) (charBuffer[pos] ^ key);
                pos++;
            } while (pos < charBuffer.length);
            // Interning makes equal texts share one String instance.
            texts[index] = new String(charBuffer).intern();
        }
    }
}
