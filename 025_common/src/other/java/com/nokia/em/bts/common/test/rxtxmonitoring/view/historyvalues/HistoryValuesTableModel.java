/*
 * Backs a read-only, five-column Swing table that shows two series of measurements side by side.
 * Column 0 holds the row label, columns 1 and 2 show the first series' value and timestamp, and
 * columns 3 and 4 show the same for the second series. Each row picks the minimum, maximum or
 * current sample of a series. setSamples stores both series and a label source, then fires a data
 * change. getValueAt then maps each cell through getSample to a Measurement and formats it with
 * the value formatter or the inherited date format, and the table reports no rows until at least
 * one series is set.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view.historyvalues;

import com.nokia.em.bts.common.component.ComponentText;
import com.nokia.em.bts.common.core.CoreDefaults;
import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.ValueFormatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.CableEntry;
import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Measurement;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.LabeledName;
import com.nokia.em.bts.common.test.rxtxmonitoring.view.currentvalues.ParserTableModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryValuesTableModel extends ParserTableModel {

    /**
     * Message keys are filled in by the static block when the class loads. Indices 3, 4 and 2 give
     * the row labels in that order, and indices 1 and 0 give the value and timestamp headers.
     */
    private static final String[] strings;
    public static final int COLUMN_0 = 0;
    public static final int COLUMN_1 = 1;
    public static final int COLUMN_2 = 2;
    public static final int COLUMN_3 = 3;
    public static final int COLUMN_4 = 4;
    private String[] rowLabels;
    private CableEntry firstSeries;
    private CableEntry secondSeries;
    private ValueFormatter valueFormatter;
    private LabeledName labelSource;

    public HistoryValuesTableModel() {
        super();
        // Column names must exist before fireTableStructureChanged, so that listeners rebuilding
        // the columns see all five headers.
        this.columnNames = this.createColumnNames();
        this.rowLabels = this.createRowLabels();
        this.valueFormatter = Formatter.createValueFormatter();
        this.fireTableStructureChanged();
    }

    @Override
    protected String[] createColumnNames() {
        List l;

        // Yields five entries: a blank header over the label column, then the value and timestamp
        // headers repeated for each series, which gives a column count of 5.
        l = new ArrayList();
        final String msg = Formatter.getMessage(HistoryValuesTableModel.strings[1]);
        final String msg2 = ComponentText.formatMessage(HistoryValuesTableModel.strings[0], CoreDefaults.getDefault());
        l.add("");
        l.add(msg);
        l.add(msg2);
        l.add(msg);
        l.add(msg2);
        return (String[]) l.toArray(new String[l.size()]);
    }

    private String[] createRowLabels() {
        List l;

        // Row order here must match the row switch in getSample: row 0 is the minimum, row 1 the
        // maximum and row 2 the current sample.
        l = new ArrayList();
        l.add(Formatter.getMessage(HistoryValuesTableModel.strings[3]));
        l.add(Formatter.getMessage(HistoryValuesTableModel.strings[4]));
        l.add(Formatter.getMessage(HistoryValuesTableModel.strings[2]));
        return (String[]) l.toArray(new String[l.size()]);
    }

    @Override
    public boolean isCellEditable(final int n, final int n2) {
        return false;
    }

    @Override
    public String getColumnName(final int n) {
        if (n >= this.columnNames.length || n < 0) {
            return "";
        }
        return this.columnNames[n];
    }

    @Override
    public int getColumnCount() {
        return this.columnNames.length;
    }

    @Override
    public int getRowCount() {
        // Gives three rows once either series is set, so a single series still fills its own
        // columns while the other side shows blanks.
        return (this.firstSeries == null && this.secondSeries == null) ? 0 : this.rowLabels.length;
    }

    /**
     * Supplies a caption for column 1 from the label source's label and for column 3 from its
     * suffix; any other column, or no label source, gives an empty string.
     */
    public String getLabel(final int n) {
        if (this.labelSource != null) {
            switch (n) {
                case 1: {
                    return this.labelSource.getLabel();
                }
                case 3: {
                    return this.labelSource.getSuffix();
                }
                default: {
                    return "";
                }
            }
        }
        return "";
    }

    @Override
    public Object getValueAt(final int n, final int n2) {
        // Out-of-range cells, including every cell while no series is set, read as empty strings
        // instead of throwing.
        if (n >= this.getRowCount() || n < 0 || n2 >= this.getColumnCount() || n2 < 0) {
            return "";
        }
        // For column 0 the lookup still runs and resolves to the first series, but its result is
        // ignored.
        final Measurement sample = this.getSample(n, n2);
        if (n2 == 0) {
            return this.rowLabels[n];
        }
        if (null != sample) {
            // Value cells are formatted using the name of whichever series is non-null.
            if (n2 == 1 || n2 == 3) {
                return this.valueFormatter.format(sample.getValue(), this.getSampleName());
            }
            if (n2 == 2 || n2 == 4) {
                // A sample without a timestamp shows a blank timestamp cell rather than failing in
                // the date format.
                if (sample.getTimestamp() != null) {
                    return this.dateFormat.format(sample.getTimestamp());
                }
                return "";
            }
        }
        return "";
    }

    private Measurement getSample(final int n, final int n2) {
        // Columns 3 and 4 give n2 - 1 of 2 or 3, which is greater than 1 and selects the second
        // series; columns 1 and 2 give 0 or 1 and select the first. A missing series yields null,
        // so its side of the table shows blanks.
        final CableEntry cableEntry = (n2 - 1 > 1) ? this.secondSeries : this.firstSeries;
        if (cableEntry == null) {
            return null;
        }
        switch (n) {
            case 0: {
                return cableEntry.getMinimum();
            }
            case 1: {
                return cableEntry.getMaximum();
            }
            case 2: {
                return cableEntry.getCurrent();
            }
            default: {
                return null;
            }
        }
    }

    private String getSampleName() {
        // The first series' name wins when both are set. getValueAt reaches this only with a
        // non-null sample, so at least one series is present.
        return (this.firstSeries != null) ? this.firstSeries.getName() : this.secondSeries.getName();
    }

    /**
     * Either series may be null; passing both as null empties the table through getRowCount.
     */
    public void setSamples(final CableEntry firstSeries, final CableEntry secondSeries, final LabeledName labelSource) {
        this.firstSeries = firstSeries;
        this.secondSeries = secondSeries;
        this.labelSource = labelSource;
        this.fireTableDataChanged();
    }

    /** Restores a string literal stored in XOR-masked form. */
    private static String decode(final String masked) {
        // The key repeats every five characters by index: for example, index 7 gives 7 % 5 = 2 and
        // key 59, while index 9 falls to the default key 71.
        final char[] charArray = masked.toCharArray();
        int n3 = 0;
        do {
            int n4;
            switch (n3 % 5) {
                case 0: {
                    n4 = 7;
                    break;
                }
                case 1: {
                    n4 = 5;
                    break;
                }
                case 2: {
                    n4 = 59;
                    break;
                }
                case 3: {
                    n4 = 84;
                    break;
                }
                default: {
                    n4 = 71;
                    break;
                }
            }
            charArray[n3] = (char) (charArray[n3] ^ n4);
            ++n3;
        } while (n3 < charArray.length);
        return new String(charArray).intern();
    }

    static {
        // Runs once at class initialization, before any constructor, so createColumnNames and
        // createRowLabels can index this array.
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }
}
