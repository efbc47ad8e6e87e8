/*
 * Supplies a read-only Swing table model whose first column holds one label per FieldKey item and
 * whose next two columns show that item's value from up to two DirectionData sources. Column
 * headers and row labels are built once in the constructor, while setSources swaps the sources and
 * fires a data change so the view reads the cells again. Each cell read goes through getValueAt,
 * which guards the indices and then hands off to cellValue, sourceAt and formatValue; subclasses
 * can override cellValue. getRowCount hides every row when fewer sources are set than minRowCount
 * or when every value cell is blank.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.test.rxtxmonitoring.LabelUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DirectionData;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldKey;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * common base class for values displayed in tables
 *
 */
public abstract class BaseValuesTableModel extends AbstractTableModel implements ValuesSource {

    /**
     * Column indices: the row label sits at 0, followed by one column per source.
     */
    protected static final int COLUMN_LABEL = 0;
    protected static final int COLUMN_FIRST = 1;
    
    protected static final int COLUMN_SECOND = 2;

    /**
     * translation service
     */
    protected MessageBundle messages = TranslatorFactory.getInstance().getBundle(getClass());

    protected String[] columnNames;
    protected String[] rowLabels;
    protected DirectionData firstSource;
    protected DirectionData secondSource;
    /**
     * Row order of the table: row i shows items.get(i), and rowLabels is built from the same list
     * so that the indices line up.
     */
    protected List<FieldKey> items;

    /**
     * Minimum number of non-null sources needed before any row is shown; with the default of 1,
     * the table stays empty until at least one source is set.
     */
    protected int minRowCount = 1;

    private boolean useShortForm;

    private static final String labelHeader = decode("");

    // reverses the XOR scrambling of the string constants
    private static String decode(String text) {
        // The key cycles through five values by index mod 5, so characters 0 and 5 both use 12 and
        // character 6 uses 70; XOR with the same key applied twice gives back the input.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the canonical pooled instance of the resulting string.
        return new String(chars).intern();
    }

    /**
     * Constructor
     * 
     * @param items items known to exist in the table.
     * @param useShortForm passed on when the column headers are built
     */
    public BaseValuesTableModel(List<FieldKey> items, boolean useShortForm) {
        this.items = items;

        columnNames = buildColumnNames();
        rowLabels = buildRowLabels();
        this.useShortForm = useShortForm;
        // Tells attached views that the columns changed, so they rebuild their column setup from
        // getColumnCount and getColumnName.
        fireTableStructureChanged();
    }

    private String[] buildColumnNames() {
        List<String> result = new ArrayList<String>();

        // Only the label header goes through the message bundle; the two source headers come from
        // getHeader.
        result.add(translate(labelHeader));
        result.add(getHeader(COLUMN_FIRST));
        result.add(getHeader(COLUMN_SECOND));

        return result.toArray(new String[result.size()]);
    }

    private String[] buildRowLabels() {
        int mode = Settings.mode;
        List<String> result = new ArrayList<String>();

        for (FieldKey item : items) {
            result.add(LabelUtil.getItemLabel(item));
            if (mode != 0) {
                break;
            }
        }

        return result.toArray(new String[result.size()]);
    }

    private String translate(String key) {
        return messages.getText(key);
    }

    /**
     * returns the headers of each column
     * 
     * @param column index of column to be displayed
     * @return headers of column
     */
    @Override
    public String getHeader(int column) {
        // Returns "" for the label column or for an unset source; otherwise it returns the
        // source's label in short or long form according to useShortForm.
        switch (column) {
            case COLUMN_FIRST:
                return firstSource == null ? "" : LabelUtil.getSourceLabel(firstSource, useShortForm);
            case COLUMN_SECOND:
                return secondSource == null ? "" : LabelUtil.getSourceLabel(secondSource, useShortForm);
            default:
                return "";
        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // No cell is editable
        return false;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Out-of-range coordinates give "" rather than an exception; because getRowCount is called
        // here, and it scans the value cells through allCellsEmpty, each cell read also triggers
        // that scan.
        if (row > getRowCount() - 1 || row < 0 || column > getColumnCount() - 1 || column < 0) {
            return "";
        }

        // With no source set, even the label column is blank.
        if (firstSource == null && secondSource == null) {
            return "";
        }

        if (column == COLUMN_LABEL) {
            return rowLabels[row];
        }

        // A subclass cellValue may return null; it is shown as "".
        String value = cellValue(row, column);

        return value == null ? "" : value;
    }

    @Override
    public void setSources(DirectionData newFirstSource, DirectionData newSecondSource) {
        firstSource = newFirstSource;
        secondSource = newSecondSource;

        // The data-changed event makes the view ask getRowCount again, which can switch between 0
        // and the full label count.
        fireTableDataChanged();
    }

    @Override
    public AbstractTableModel getTableModel() {
        return this;
    }

    /**
     * For example, row 2 and column 2 read secondSource and items.get(2); a column whose source is
     * unset gives "".
     */
    protected String cellValue(int row, int column) {
        DirectionData source = sourceAt(column);
        if (source == null) {
            return "";
        }

        FieldKey item = items.get(row);

        return formatValue(source, item);
    }

    /**
     * formats values
     * 
     * @param source datasource
     * @param item (conntype, measurement, info)
     * @return formatted string value
     */
    public String formatValue(DirectionData source, FieldKey item) {
        
        // A value missing from the source becomes "" before LabelUtil formats it according to the
        // item's temperature flag.
        String value = source.findValue(item).orElse("");

        return LabelUtil.formatValue(item.isTemperature(), value);
    }

    /**
     * Checks if {@link BaseValuesTableModel#cellValue(int, int)} values for all cells (except first column - row label) empty or blank
     * 
     * @return true if all cells are blank or empty
     */
    protected Boolean allCellsEmpty() {
        int mode = Settings.mode;

        // A cell counts as filled when it is non-null, non-empty and not a single space; the first
        // filled cell ends the scan with false.
        for (int j = COLUMN_FIRST; j < columnNames.length; j++) {
            for (int i = 0; i < rowLabels.length; i++) {
                if (null != cellValue(i, j) && !cellValue(i, j).isEmpty() && !" ".equals(cellValue(i, j))) {
                    return false;
                }
                if (mode != 0) {
                    break;
                }
            }
            if (mode != 0) {
                break;
            }
        }
        return true;
    }

    @Override
    public int getRowCount() {
        if (isBelowMinimum(countSources())) {
            return 0;
        }

        if (allCellsEmpty()) {
            return 0;
        }

        // When at least one value is present, the row count equals the number of labels.
        return rowLabels.length;
    }

    private boolean isBelowMinimum(int sourceCount) {
        return sourceCount < minRowCount;
    }

    protected int countSources() {
        int count = 0;

        if (firstSource != null) {
            count++;
        }

        if (secondSource != null) {
            count++;
        }

        return count;
    }

    /**
     * which datasource has been selected by user?
     * 
     * @param column first or second datasource
     * @return datasource where data should be taken from
     */
    protected DirectionData sourceAt(int column) {
        // Any column other than COLUMN_FIRST maps to secondSource, including the label column 0.
        return column == COLUMN_FIRST ? firstSource : secondSource;
    }
}
