/*
 * Shows a read-only Swing table of current values with a label column and two value columns, one
 * for each data set. Row labels come from the field list given at construction. setResults stores
 * the primary and secondary data sets and fires a data change so views re-read their cells.
 * getValueAt reaches the data through getCellText, getSourceForColumn and the overridable
 * formatEntryValue, so subclasses change only how cell text is produced. getRowCount reports no
 * rows while fewer than minSourceCount data sets are present or while every value cell is blank.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.DataSet;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.FieldSpec;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public abstract class CurrentValuesTableModel extends AbstractTableModel implements CellValueSource {

    protected static final int LABEL_COLUMN = 0;
    protected static final int FIRST_VALUE_COLUMN = 1;
    protected static final int SECOND_VALUE_COLUMN = 2;
    protected Translator translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
    private static final String firstColumnTitle;

    static {
        firstColumnTitle = "";
    }
    
    protected String[] columnNames;
    protected String[] rowLabels;
    protected DataSet primaryResults;
    protected DataSet secondaryResults;
    protected List<FieldSpec> entries;
    /**
     * Number of non-null data sets needed before any rows are shown. Subclasses may raise it; the
     * formatted model sets it to 2.
     */
    protected int minSourceCount = 1;
    
    private boolean formatFlag;

    public CurrentValuesTableModel(List<FieldSpec> entries_, boolean formatResults) {
        entries = entries_;
        // Titles are built here while both data sets are still null, so both value column titles
        // come out as empty text. The translator is already set because field initializers run
        // before this body.
        columnNames = buildColumnNames();
        // entries must be assigned first, since the labels are read from it.
        rowLabels = buildRowLabels();
        // Set after the titles are built. That does not matter because getSourceText returns ""
        // without reading it while no results exist.
        formatFlag = formatResults;

        this.fireTableStructureChanged();
    }

    private String[] buildColumnNames() {
        List<String> cols = new ArrayList<>();
        
        cols.add(translate(firstColumnTitle));
        cols.add(getSourceText(FIRST_VALUE_COLUMN));
        cols.add(getSourceText(SECOND_VALUE_COLUMN));
        
        return cols.toArray(new String[cols.size()]);
    }

    private String[] buildRowLabels() {
        List<String> labs = new ArrayList<>();

        for (FieldSpec spec : entries) {
            labs.add(Formatter.getLabel(spec));
        }

        return labs.toArray(new String[labs.size()]);
    }

    private String translate(String key) {
        return translator.getText(key);
    }

    @Override
    public String getSourceText(int c) {

        // Column 0 and any unknown column fall to the default and get empty text.
        switch (c) {
            
            case FIRST_VALUE_COLUMN:
                return this.primaryResults == null ? "" : Formatter.getSourceName(primaryResults, formatFlag);
                
            case SECOND_VALUE_COLUMN:
                return this.secondaryResults == null ? "" : Formatter.getSourceName(secondaryResults, formatFlag);
            
            default:
                return "";
        }
    }

    @Override
    public boolean isCellEditable(int r, int c) {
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
    public Object getValueAt(int r, int c) {

        // The row bound comes from getRowCount, so while it reports 0 rows (too few sources or all
        // cells blank), every cell reads as empty text.
        if (r > getRowCount() - 1 || r < 0 || c > getColumnCount() - 1 || c < 0) {
            return "";
        }

        if (primaryResults == null && secondaryResults == null) {
            return "";
        } else if (c == LABEL_COLUMN) {
            return rowLabels[r];
        } else {
            String cell = getCellText(r, c);
            // A null from an overriding getCellText is shown as empty text.
            return cell == null ? "" : cell;
        }
    }

    @Override
    public void setResults(DataSet primary, DataSet secondary) {
        primaryResults = primary;
        secondaryResults = secondary;
        fireTableDataChanged();
    }

    @Override
    public AbstractTableModel asTableModel() {
        return this;
    }

    protected String getCellText(int r, int c) {
        DataSet res = getSourceForColumn(c);
        
        if (res == null) {
            return "";
        }
        
        // r indexes entries directly, so value rows line up with rowLabels.
        FieldSpec spec = entries.get(r);
        
        return formatEntryValue(res, spec);
    }
    
    // Overridden by FormattedCurrentValuesModel to format the value together with its unit.
    public String formatEntryValue(DataSet res, FieldSpec spec) {
        String v = res.getValue(spec).orElse("");
        return Formatter.formatValue(spec.isTemperature(), v);
    }

    /**
     * Any column other than 1 maps to the secondary set, including the label column, so callers
     * handle column 0 first.
     */
    protected DataSet getSourceForColumn(int c) {
        if (c == FIRST_VALUE_COLUMN) {
            return primaryResults;
        } else {
            return secondaryResults;
        }
    }

    protected Boolean isAllBlank() {
        // Starts at column 1 to skip the labels. A cell holding a single space counts as blank,
        // and getCellText may run up to three times for each cell.
        for(int c = 1; c < columnNames.length; c ++) {
            for(int r = 0; r < rowLabels.length; r ++) {
                if(null != getCellText(r, c) &&
                    !getCellText(r, c).isEmpty() &&
                    !" ".equals(getCellText(r, c)) ) {
                        return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getRowCount() {
        // Each call re-scans every value cell through isAllBlank. Example: with minSourceCount 2
        // and only primary set, countSources gives 1 and the table shows no rows.
        if (isBelowMinimum(countSources())) {
            return 0;
        }
        
        if(isAllBlank()){
            return 0;
        }
        
        return rowLabels.length;
    }

    private boolean isBelowMinimum(int count) {
        return count < minSourceCount;
    }

    protected int countSources() {
        int count = 0;
        if (primaryResults != null) {
            ++count;
        }
        if (secondaryResults != null) {
            ++count;
        }
        return count;
    }

}
