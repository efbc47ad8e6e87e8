/*
 * Read-only table model over ScanRecord rows. Each row shows the label VisualizeUtils builds from
 * the record and the FileInfo service, the record's level, a label derived from its order, and a
 * formatted percentage. getValueAt reads the list given to setRows and the service given to
 * setService, and the constructor sets four translated column headers. Every cell is read-only.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.util.FileInfo;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.ScanRecord;
import com.nokia.em.bts.common.rf.view.visualize.utils.VisualizeUtils;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.chart.data.ChartSample;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.table.DefaultTableModel;

public class VisualizerTableModel extends DefaultTableModel {
    
    private static final Translator messages;
    
    private final int COLUMN_NAME = 0;
    private static final int COLUMN_VALUE = 1;
    private static final int COLUMN_LABEL = 2;
    private static final int COLUMN_PERCENT = 3;
    private static final int COLUMN_SPARE = 4;
    private static final int COLUMN_UNUSED = 1;
    
    private final List<String> columnNames = new ArrayList<>();
    /**
     * The list is kept as given, not copied.
     */
    private List<ScanRecord> rows;
    
    private FileInfo service;
    
    /**
     * The number pattern comes from the static string table and formats the percentage column.
     */
    private DecimalFormat percentFormat = new DecimalFormat(strings[7]);
    
    public VisualizerTableModel() {
        // The order of these calls fixes the header of each of the four columns.
        columnNames.add(messages.getString(strings[3]));
        columnNames.add(messages.getString(strings[5]));
        columnNames.add(messages.getString(strings[4]));
        columnNames.add(messages.getString(strings[6]));
    }
    
    public void setRows(List<ScanRecord> rows) {
        this.rows = rows;
    }
    
    public void setService(FileInfo service) {
        this.service = service;
    }
    
    @Override
    public Object getValueAt(int row, int column) {
        ScanRecord record = rows.get(row);
        if (column == COLUMN_NAME) {
            return VisualizeUtils.getLabel(record, service);
        } else if (column == COLUMN_VALUE) {
            // Levels of 8 or more show translated text instead of a number; level 7 shows 7 and
            // level 8 shows the text.
            if (record.getLevel() >= 8) {
                return messages.getString(strings[0]);
            }
            return record.getLevel();
        } else if (column == COLUMN_LABEL) {
            // The order value is cast to int, which drops any fraction.
            return toLabel((int) record.getOrder());
        } else if (column == COLUMN_PERCENT) {
            double percent = percentOf(record);
            return percentFormat.format(percent);
        }
        return null;
    }
    
    /**
     * Zero gives translated text, and a positive i gives a fixed prefix followed by 2i + 1, so 1
     * gives prefix "3" and 2 gives prefix "5". Negative values give an empty label.
     */
    private String toLabel(int i) {
        if (i == 0) {
            return messages.getString(strings[2]);
        } else if (i > 0) {
            return strings[1] + (i * 2 + 1);
        } else {
            return "";
        }
    }
    
    private double percentOf(ScanRecord record) {
        // The sample is built from the same label as column 0 and the record's data, and its ratio
        // times 100 is the shown figure, e.g. a ratio of 0.25 gives 25.0 before formatting.
        ChartSample sample = new ChartSample(VisualizeUtils.getLabel(record, service), record.getData());
        return sample.getRatio().doubleValue() * 100;
    }
    
    @Override
    public Class<?> getColumnClass(int column) {
        if (column == COLUMN_LABEL) {
            // Only the order-label column reports String; every other column reports Integer.
            return String.class;
        }
        return Integer.class;
    }
    
    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }
    
    @Override
    public int getColumnCount() {
        // columnNames is null only while the superclass constructor runs, before field
        // initialisers; a call made then gets four.
        return columnNames != null ? columnNames.size() : 4;
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        return columnNames.get(columnIndex);
    }
    
    @Override
    public int getRowCount() {
        // Until setRows is called, the row count is 1.
        return Optional.ofNullable(rows).isPresent() ? rows.size() : COLUMN_UNUSED;
    }
    
    private static final int DEFAULT_SIZE = 8;
    private static final String[] strings;
    private static final String defaultText;
    
    static {
        defaultText = decode("");
        // Eight entries: column header keys, texts for level, order and the prefix, and the
        // percentage pattern, all filled once at class load.
        String[] decoded = new String[DEFAULT_SIZE];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        strings = decoded;
        messages = TranslatorFactory.getInstance().getTranslator(CarrierConfigTableModel.class);
    }
    
    // Reverses the XOR encoding of the string table.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 62;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning lets equal results share one String instance.
        return new String(chars).intern();
    }
}
