package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RAEFileData;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Two-column table model listing RAE weight and pattern files, with localized text in the
 * information column.
 */
public class RaeFilesTableModel extends AbstractTableModel {

    protected final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());

    // a column number that hold file name information in table
    private final static int FILE_NAME_COLUMN_INDEX = 0;

    // a column number that hold information in table
    private final static int INFORMATION_COLUMN_INDEX = 1;

    public static final String RAE_TYPE_WEIGHT = "weight";

    public static final String RAE_TYPE_PATTERN = "pattern";

    // weight text displayed in information column
    private final String RAE_TYPE_WEIGHT_TEXT;

    // pattern text displayed in information column
    private final String RAE_TYPE_PATTERN_TEXT;

    // text displayed if the weight file isn't uploaded
    private final String RAE_TYPE_WEIGHT_FILE_MISSING_TEXT;

    // text displayed if the pattern file isn't uploaded
    private final String RAE_TYPE_PATTERN_FILE_MISSING_TEXT;

    // list of rae files information
    private final List<RAEFileData> myRaeFilesDatas = new ArrayList<RAEFileData>();

    // list of table column names
    private final List<String> myTableColumnNames = new ArrayList<String>();

    public RaeFilesTableModel() {

        // Display texts are looked up from the resource bundle once, when the model is built.
        RAE_TYPE_WEIGHT_TEXT = myRB.getString("Rae.Weight_FileType_Text");
        RAE_TYPE_PATTERN_TEXT = myRB.getString("Rae.Pattern_FileType_Text");
        RAE_TYPE_WEIGHT_FILE_MISSING_TEXT = myRB.getString("Rae.WeightFileMissing_Text");
        RAE_TYPE_PATTERN_FILE_MISSING_TEXT = myRB.getString("Rae.PatternFileMissing_Text");

        // The column count follows this list, so entries must stay in the same order as the column
        // index constants.
        myTableColumnNames.add(myRB.getString("Rae.FileName_Column_Text"));
        myTableColumnNames.add(myRB.getString("Rae.Information_Column_Text"));
    }

    @Override
    public int getRowCount() {

        return myRaeFilesDatas.size();
    }

    @Override
    public int getColumnCount() {

        return myTableColumnNames.size();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {

        // A negative row or column gives null; a row at or past the row count throws from the
        // list.
        if ((rowIndex > -1) && (columnIndex > -1)) {
            RAEFileData data = myRaeFilesDatas.get(rowIndex);
            switch (columnIndex) {
                case FILE_NAME_COLUMN_INDEX:
                    // file name column
                    return data.getFileName();
                case INFORMATION_COLUMN_INDEX:
                    // information column
                    if (RAE_TYPE_WEIGHT.equals(data.getRAEType())) {
                        // An empty file name means the file has not been uploaded, so the missing
                        // text is shown in its place.
                        return (data.getFileName().isEmpty()) ? RAE_TYPE_WEIGHT_FILE_MISSING_TEXT : RAE_TYPE_WEIGHT_TEXT;
                    } else if (RAE_TYPE_PATTERN.equals(data.getRAEType())) {
                        return (data.getFileName().isEmpty()) ? RAE_TYPE_PATTERN_FILE_MISSING_TEXT
                                : RAE_TYPE_PATTERN_TEXT;
                    } else {
                        // Unrecognized types are shown as their raw type string.
                        return data.getRAEType();
                    }
            }

        }
        // Column indexes beyond the known columns also end up here and return null.
        return null;
    }

    @Override
    public Class<?> getColumnClass(final int columnIndex) {

        return String.class;
    }

    @Override
    public String getColumnName(final int columnIndex) {

        return myTableColumnNames.get(columnIndex);
    }

    /**
     * Update the table with new data.
     * 
     * @param raeFilesDatas
     *            set of new data.
     */
    public void updateTableDatas(final List<RAEFileData> raeFilesDatas) {
        // The old rows are replaced rather than merged; the new list is copied, so later changes
        // to the caller's list do not affect the table.
        myRaeFilesDatas.clear();
        myRaeFilesDatas.addAll(raeFilesDatas);
        fireTableDataChanged();
    }

    /**
     * Remove all table data.
     */
    public void removeAll() {
        myRaeFilesDatas.clear();
        fireTableDataChanged();
    }
}
