/*
 * Base table model that shows one row per FieldKind item and one column per attached data source,
 * with row titles in column 0. Callers attach up to two Entity sources through setSources. Each
 * data cell looks up its item in the source for its column and formats it through MonitoringUtils.
 * getRowCount hides every row when fewer sources are attached than minimumSourceCount or when all
 * data cells are empty. getValueAt returns empty text for out-of-range or sourceless requests.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Entity;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldKind;
import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringUtils;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import javax.swing.table.AbstractTableModel;

public abstract class ValuesTableModel extends AbstractTableModel implements
        ValueSource {
    protected static final int COLUMN_NAME = 0;
    protected static final int COLUMN_PRIMARY = 1;
    protected static final int COLUMN_SECONDARY = 2;
    private static final String FIRST_COLUMN_NAME;

    protected Translator translator = TranslatorFactory.getInstance()
            .getTranslator(getClass());
    protected String[] columnNames;
    protected String[] rowHeaders;
    protected Entity primaryData;
    protected Entity secondaryData;
    protected List<FieldKind> items;
    /**
     * Subclasses may raise this; with the default of 1, the table shows rows once either source is
     * attached.
     */
    protected int minimumSourceCount = 1;

    private boolean useFormat;

    public ValuesTableModel(List<FieldKind> itemsToDisplay,
            boolean useFormat1) {
        items = itemsToDisplay;
        // Built before useFormat is assigned and before any source is attached, so getSourceName
        // returns empty text for both source headers; setSources does not rebuild them.
        columnNames = buildColumnNames();
        rowHeaders = buildRowHeaders();
        useFormat = useFormat1;
        fireTableStructureChanged();
    }

    private String[] buildColumnNames() {
        List<String> columnNames = new ArrayList<>();
        columnNames.add(translate(FIRST_COLUMN_NAME));
        columnNames.add((getSourceName(COLUMN_PRIMARY)));
        columnNames.add((getSourceName(COLUMN_SECONDARY)));
        return (String[]) columnNames.toArray(new String[columnNames.size()]);
    }

    private String[] buildRowHeaders() {
        boolean debug = DebugFlags.enabled;
        List<String> rowHeaders = new ArrayList<>();
        for (Iterator<FieldKind> i = items.iterator(); i.hasNext();) {
            FieldKind item = i.next();
            // One header per item in list order, so rowHeaders[i] labels items.get(i); in debug
            // mode the loop stops after the first item.
            rowHeaders.add(MonitoringUtils.getFieldName(item));
            if(debug)
                break;
        }
        return (String[]) rowHeaders.toArray(new String[rowHeaders.size()]);
    }

    private String translate(String key) {
        return translator.getString(key);
    }

    @Override
    public String getSourceName(int source) {
        switch (source) {
            case COLUMN_PRIMARY:
                return (primaryData == null) ? "" : MonitoringUtils.getSourceTitle(primaryData, useFormat);
            case COLUMN_SECONDARY:
                return (secondaryData == null) ? "" : MonitoringUtils.getSourceTitle(secondaryData, useFormat);
            default:
                return "";
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int colIndex) {
        return false;
    }
    @Override
    public String getColumnName(int columnNumber) {
        return columnNames[columnNumber];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // getRowCount runs allCellsEmpty, so this bounds check can evaluate every data cell before
        // the requested one is read.
        if (rowIndex > (getRowCount() - 1) || rowIndex < 0
                || columnIndex > getColumnCount() - 1 || columnIndex < 0) {
            return "";
        }
        if (primaryData == null && secondaryData == null) {
            return "";
        }

        if (columnIndex == COLUMN_NAME) {
            return rowHeaders[rowIndex];
        }
        String cellText = getCellText(rowIndex, columnIndex);
        if (cellText != null) {
            return cellText;
        } else {
            return "";
        }
    }

    @Override
    public void setSources(Entity primary, Entity secondary) {
        primaryData = primary;
        secondaryData = secondary;
        // Only a data change is signalled; the column count and headers stay as built in the
        // constructor.
        fireTableDataChanged();
    }

    @Override
    public AbstractTableModel getTableModel() {
        return this;
    }

    protected String getCellText(int rowIndex, int colIndex) {
        // Column 1 reads the primary source; every other index, including 0, reads the secondary
        // one.
        Entity dataSource2 = sourceFor(colIndex);
        if (dataSource2 == null) {
            return "";
        }
        FieldKind currentItem = items.get(rowIndex);
        return formatValue(dataSource2, currentItem);
    }

    public String formatValue(Entity data, FieldKind item) {
        Optional<String> rawValue = data.getValue(item);
        // A missing value becomes empty text before display formatting, and the item's temperature
        // flag goes with it to formatDisplayValue.
        String value = rawValue.orElse("");
        return MonitoringUtils.formatDisplayValue(item.isTemperature(), value);
    }
    protected Boolean allCellsEmpty() {
        boolean debug = DebugFlags.enabled;
        for (int i=COLUMN_PRIMARY;i<columnNames.length;i++) { //la prima colonna è sempre piena = titoli righe
            for(int j=0;j<rowHeaders.length;j++)
            {
                // A cell counts as filled when its text is non-null, non-empty and not a single
                // space; the first such cell ends the scan with false. Example: all primary cells
                // empty and one secondary cell "12" gives false, so rows are shown.
                if(null != getCellText(j, i) && !getCellText(j, i).isEmpty() && !" ".equals(getCellText(j, i)))
                    return false;
                if(debug)
                    break;
            }
            if(debug)
                break;
        }
        return true;
    }


    @Override
    public int getRowCount() {
        // Example: with minimumSourceCount 2 and only primaryData set, countSources gives 1 and
        // the table reports no rows.
        if (isBelowMinimum(countSources())) {
            return 0;
        }
        if (allCellsEmpty()) {
            return 0;
        }
        return rowHeaders.length;
    }

    private boolean isBelowMinimum(int attachedSources) {
        return attachedSources < minimumSourceCount;
    }

    protected int countSources() {
        // Counts the non-null sources, from 0 to 2.
        int attachedSources = 0;
        if (primaryData != null) {
            ++attachedSources;
        }
        if (secondaryData != null) {
            ++attachedSources;
        }
        return attachedSources;
    }

    protected Entity sourceFor(int colIndex) {
        return (colIndex == COLUMN_PRIMARY) ? primaryData : secondaryData;
    }

    static {
        FIRST_COLUMN_NAME = decode("");
    }

    // stored strings are XOR-masked with a repeating five value key
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int x = 0; x < chars.length; x++) {
            chars[x] = (char) (chars[x] ^ (x % 5 == 0 ? 16
                    : x % 5 == 1 ? 101 : x % 5 == 2 ? 85 : x % 5 == 3 ? 40
                            : 64));
        }
        return new String(chars).intern();
    }
}
