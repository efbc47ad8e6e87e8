/*
 * Read-only four-column table over a list of AnalysisRecord items that computes each cell on
 * demand from the record and the CabinetItem provider. Header texts and fixed labels come from the
 * message bundle registered under ResultTableModel's class, with keys and the number pattern taken
 * from static strings decoded when the class loads. Items and provider are set on their own
 * through setItems and setProvider. Items must be set before any cell is read, because getValueAt
 * indexes into the list directly.
 */
package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.util.CabinetItem;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.AnalysisRecord;
import com.nokia.em.bts.common.rf.view.files.visualize.utils.VisualizeUtils;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.chart.data.ChartRatio;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.table.DefaultTableModel;

public class DataItemTableModel extends DefaultTableModel
{
    private final int COLUMN_ITEM = 0;
    private static final int COLUMN_VALUE = 1;
    private static final int COLUMN_LABEL = 2;
    private static final int COLUMN_PERCENT = 3;
    private static final int COLUMN_MAX = 4;
    private static final int DEFAULT_COLUMN = 1;
    
    private static final MessageBundle messages;
    private final List<String> columnNames = new ArrayList<>();

    private List<AnalysisRecord> items;
    private CabinetItem provider;
    /**
     * Instance initialisers run after the static block, so strings is already filled when this
     * pattern is read.
     */
    private DecimalFormat percentFormat = new DecimalFormat(strings[4]);

    private static final String labelPrefix;
    
    private static final int HIGH_THRESHOLD = 8;

    private static final String[] strings;

    static
    {
        labelPrefix = decode("");
        strings = new String[] {
                decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
        messages = TranslatorFactory.getInstance().getMessageBundle(ResultTableModel.class);
    }

    // strings are kept XOR-encoded and decoded once when the class loads
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        // The key cycles through five values by position, so the sixth character reuses the first
        // character's key.
        do
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public DataItemTableModel()
    {
        
        // Headers for columns 0 to 3 come from the decoded keys at positions 3, 6, 5 and 2, in
        // that order.
        columnNames.add(messages.getString(strings[3]));
        columnNames.add(messages.getString(strings[6]));
        columnNames.add(messages.getString(strings[5]));
        columnNames.add(messages.getString(strings[2]));
    }

    public void setItems(List<AnalysisRecord> items) {
        this.items = items;
    }

    public void setProvider(CabinetItem provider)
    {
        this.provider = provider;
    }
    
    @Override
    public Object getValueAt(int row, int column)
    {
        // Each call works from the record again and nothing is cached per cell; row must be a
        // valid index into items.
        AnalysisRecord data = items.get(row);
        
        if (column == 0) {
            return VisualizeUtils.getValue(data, provider);
        }
        
        if (column == 1)
        {
            // Thresholds of 8 or more show a fixed translated text instead of the number. For
            // example, 9 shows the text and 7 shows 7.
            if (data.getThreshold() >= HIGH_THRESHOLD) {
                return messages.getString(strings[7]);
            }
            return data.getThreshold();
        }
        
        if (column == 2) {
            // The unit id is truncated to int before formatting.
            return formatIndex((int) data.getUnitId());
        }

        if (column == 3)
        {
            double value = computePercent(data);
            return percentFormat.format(value);
        }
        
        return null;
    }

    /**
     * Zero maps to a translated text, and a positive index n maps to the decoded prefix followed
     * by 2n+1, so index 3 gives the prefix plus 7. Negative indexes map to an empty string.
     */
    private String formatIndex(int index)
    {
        if (index == 0)
        {
            return messages.getString(strings[1]);
        }

        if (index > 0) {
            return strings[0] + (2 * index + 1);
        }
        
        return "";
    }
    
    private double computePercent(AnalysisRecord item)
    {
        ChartRatio ratio = new ChartRatio(VisualizeUtils.getValue(item, provider), item.getDisplayText());
        // The ratio is scaled to percent, so a ratio of 0.25 becomes 25 before percentFormat
        // renders it.
        return ratio.getRatio().doubleValue() * 100;
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
        if (columnIndex == 2) {
            return String.class;
        }
        
        return Integer.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }


    @Override
    public int getColumnCount() {
        return columnNames != null ? columnNames.size() : COLUMN_MAX;
    }
    
    @Override
    public String getColumnName(int column) {
        return columnNames.get(column);
    }

    @Override
    public int getRowCount() {
        return Optional.ofNullable(items).isPresent() ? items.size() : DEFAULT_COLUMN;
    }
}
