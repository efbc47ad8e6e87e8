/*
 * Prints a list of alarms as a header page, an optional summary line, and a table. The constructor
 * copies the alarms into a synchronized list and loads this class's resources. print calls
 * printDocument, which sets the header page from buildPage and then, under the list's lock, runs
 * buildTable. buildTable calls collectExtraColumns first, because that result sizes the caption
 * array and every row from buildRow, so these must run in that order. The table has eight fixed
 * columns followed by one column per attribute key, in first-seen order. AlarmTextFormatter
 * supplies the filter description and the status and time cells.
 */
package com.nokia.em.poseidon.services.alarmsview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

import com.nokia.em.poseidon.frameworks.alarm.Alarm;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.print.PrintContext;
import com.nokia.em.poseidon.frameworks.print.PrintDocument;
import com.nokia.em.poseidon.frameworks.print.PrintOptions;
import com.nokia.em.poseidon.frameworks.print.PrintPageBuilder;
import com.nokia.em.poseidon.frameworks.print.PrintStyle;
import com.nokia.em.poseidon.frameworks.print.PrintStyle.PrintStyleKind;
import com.nokia.em.poseidon.frameworks.print.PrintTableBase;
import com.nokia.em.poseidon.frameworks.print.TablePrintLayout;

public class AlarmsPrintPanel extends PrintDocument
        implements AlarmsPrintSource, PrintOptions {

    // Each entry is XOR-decoded with a five-value key.
    static {
        // Twelve labels. Index 9 is the title, 11 and 10 are header text, 0 is the summary line,
        // and 1 to 8 are the eight fixed column captions in the order set in buildTable.
        String[] labels = new String[12];
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 79 : 40 : 87 : 33 : 125)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            labels[0] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 79 : 40 : 87 : 33 : 125)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            labels[1] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 79 : 40 : 87 : 33 : 125)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            labels[2] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 79 : 40 : 87 : 33 : 125)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            labels[3] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 79 : 40 : 87 : 33 : 125)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            labels[4] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 79 : 40 : 87 : 33 : 125)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            labels[5] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 79 : 40 : 87 : 33 : 125)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            labels[6] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 79 : 40 : 87 : 33 : 125)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            labels[7] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 79 : 40 : 87 : 33 : 125)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            labels[8] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 79 : 40 : 87 : 33 : 125)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            labels[9] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 79 : 40 : 87 : 33 : 125)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            labels[10] = title0;
        }
        {
            String title0 = "";
            char[] title1 = title0.toCharArray();
            int idx = 0;
            do {
                char chr = title1[idx];
                title1[idx] = ((char) (chr ^ (idx % 5 != 0 ? idx % 5 != 1 ? idx % 5 != 2 ? idx % 5 != 3 ? 79 : 40 : 87 : 33 : 125)));
                idx++;
            } while (idx < title1.length);
            title0 = new String(title1);
            title0 = title0.intern();
            labels[11] = title0;
        }
        // Both fields are final statics declared later without initializers, so this block is
        // their only assignment.
        columnLabels = labels;
        alignment = PrintStyleKind.CENTER;
    }

    /**
     * Shared by the header text in buildPage and by getStyle, so both report the same alignment.
     */
    private static final PrintStyleKind alignment;

    /**
     * Owned by this panel. buildPage adds the header text to it and creates page 1, and
     * getPrintedPage reads its current page.
     */
    private PrintPageBuilder printHelper;
    private String title;
    /**
     * The lock of this synchronized wrapper is the list itself. printDocument holds that same lock
     * around buildTable, so the iteration in collectExtraColumns and the indexed reads stay
     * consistent with each other.
     */
    private List<Alarm> alarms = 
        Collections.synchronizedList(new ArrayList<Alarm>());
    /**
     * Assigned only in buildTable. Its model is what TablePrintLayout prints.
     */
    private JTable table;
    private String heading;
    private AlarmFilters filter;
    /**
     * When set, printDocument adds the label 0 line before the table section.
     */
    private boolean withSummary;
    private ResourceNode messages;
    private static final String[] columnLabels;
    /**
     * Rebuilt on each buildTable. buildRow must see the same list that sized the captions, or the
     * cell and caption counts differ.
     */
    private List<String> extraColumns;

    /**
     * Copies the elements of alarmList instead of keeping the caller's list, so later changes to
     * that list only reach the print through setAlarms. The title is resolved once, here, from
     * label 9.
     */
    public AlarmsPrintPanel(List<Alarm> alarmList, String heading, AlarmFilters filter, 
            boolean withSummary) {

        this.heading = heading;
        alarms.addAll(alarmList);
        this.filter = filter;
        this.withSummary = withSummary;
        messages = 
            I18nManager.getInstance().getResources(getClass());
        printHelper = new PrintPageBuilder(this);
        title = messages.getString(columnLabels[9]);
    }

    /**
     * Clears and refills the same synchronized list, so its lock object stays the one
     * printDocument synchronizes on.
     */
    @Override
    public void setAlarms(List<Alarm> alarmList) {
        alarms.clear();
        alarms.addAll(alarmList);
    }

    @Override
    public void print() {
        printDocument();
    }

    /**
     * The header text starts as the filter description from AlarmTextFormatter. If that is empty,
     * label 11 is used instead; otherwise label 10 is appended to the description. The text is
     * centered with the shared alignment, added to printHelper, and page 1 is created from it.
     */
    @Override
    public PrintContext buildPage() {
        StringBuilder string = new StringBuilder();
        string.append(AlarmTextFormatter.describeFilter(filter));
        if (string.length() == 0)
        {
            string.append(messages.getString(columnLabels[11]));
            if (AlarmsView.renderCount != 0)
            {
                string.replace(string.lastIndexOf(""), 
                        string.lastIndexOf("") + 1, " ");
                string.append(messages.getString(columnLabels[10]));
            }
        }
        else
        {
            string.replace(string.lastIndexOf(""), 
                    string.lastIndexOf("") + 1, " ");
            string.append(messages.getString(columnLabels[10]));
        }
        final PrintStyle rc = new PrintStyle(string.toString(), this);
        rc.setAlignment(AlarmsPrintPanel.alignment);
        printHelper.add(rc);
        return printHelper.createPage(1);
    }

    /**
     * Steps run in this order: the header page, then the optional summary line, then the table,
     * then printHelper's current page. When withSummary is set and AlarmsView.renderCount is zero,
     * the summary and current page are added and the method returns before buildTable runs.
     */
    private void printDocument() {
        setHeaderPage(buildPage());
        if (withSummary)
        {
            PrintStyle info =
                new PrintStyle(messages.getString(columnLabels[0]), 
                    this);
            addPrintElement(info);
            if ((!(AlarmsView.renderCount != 0)))
            {
                // The cast requires printHelper's current page to be a PrintTableBase; any other
                // type throws ClassCastException.
                addPrintElement((PrintTableBase)getPrintedPage());
                return;
            }
        }
        // Synchronizing on the wrapper matches its internal lock, so setAlarms cannot clear the
        // list while captions and rows are being built.
        synchronized (alarms)
        {
            buildTable();
        }
        addPrintElement((PrintTableBase)getPrintedPage());
    }

    /**
     * Produces a JTable whose columns are the eight fixed captions plus one per collected
     * attribute key, with one row per alarm from buildRow. It then wraps the table model in a
     * layout with header and grid shown, 90 percent width, and margins of 5 at the top and 2
     * elsewhere. A one-space line is added after the table.
     */
    private void buildTable() {
        int renderCount = AlarmsView.renderCount;
        collectExtraColumns();
        // The width of 8 plus the key count must equal buildRow's cell count. For example, two
        // distinct keys give 10 captions.
        String[] caption = new String[8 + extraColumns.size()];
        // Caption i heads cell i of buildRow. The cells hold identifier, start, source name, alarm
        // text, status, end, alarm number and additional text.
        caption[0] = 
            messages.getString(columnLabels[5]);
        caption[1] =
            messages.getString(columnLabels[7]);
        caption[2] =
            messages.getString(columnLabels[4]);
        caption[3] =
            messages.getString(columnLabels[2]);
        caption[4] =
            messages.getString(columnLabels[8]);
        caption[5] =
            messages.getString(columnLabels[1]);
        caption[6] =
            messages.getString(columnLabels[3]);
        caption[7] =
            messages.getString(columnLabels[6]);
        int i = 8;
        // A non-zero renderCount skips the first emptiness check.
        Iterator<String> columns = extraColumns.iterator();
        if (renderCount != 0 || columns.hasNext())
        {
            do
            {
                caption[i] = columns.next();
                ++i;
            } while (columns.hasNext());
        }
        // One row per alarm, read while the lock is held, so the size matches the one
        // collectExtraColumns iterated over.
        String[][] data = 
            new String[alarms.size()][8 + extraColumns.size()];
        int row = 0;
        if (renderCount != 0 || row < alarms.size())
        {
            do
            {
                data[row] = buildRow(alarms.get(row));
                ++row;
            } while (row < alarms.size());
        }
        // The JTable is built only to supply the TableModel for TablePrintLayout; it is never
        // shown.
        table = new JTable(data, caption);
        TablePrintLayout ctx = 
            new TablePrintLayout(table.getModel(), this);
        ctx.setHeaderVisible(true);
        ctx.setGridVisible(true);
        ctx.setFitToWidth(false);
        ctx.setWidthPercent(90);
        ctx.setTopMargin(5);
        ctx.setLeftMargin(2);
        ctx.setBottomMargin(2);
        ctx.setRightMargin(2);
        addPrintElement(ctx);
        // A single-space line separates the table from anything added after it.
        PrintStyle credits =
            new PrintStyle(
                " ", this);
        addPrintElement(credits);
    }

    /**
     * Fills the eight fixed cells, then one cell per extra key in extraColumns order. A key the
     * alarm lacks leaves that cell null. A present value is cast to String, so a non-String
     * attribute throws ClassCastException.
     */
    private String[] buildRow(Alarm alarm) {
        int renderCount = AlarmsView.renderCount;
        String[] cells = new String[8 + extraColumns.size()];
        cells[0] = alarm.getIdentifier();
        cells[1] = 
            AlarmTextFormatter.formatStart(alarm);
        cells[2] = alarm.getSourceName();
        cells[3] = alarm.getAlarmText();
        cells[4] = 
            AlarmTextFormatter.getStatusText(alarm);
        cells[5] = 
            AlarmTextFormatter.formatEnd(alarm);
        // The number, a space, then the suffix. For example, 1234 with suffix A gives "1234 A",
        // and a null suffix gives "1234" followed by a trailing space.
        cells[6] = 
            new StringBuilder(String.valueOf(Long.valueOf(alarm.getAlarmNumber()).toString())).append(" ").
                    append(alarm.getAlarmNumberSuffix() != null ? alarm.getAlarmNumberSuffix() : "").toString();
        // A null additional text becomes an empty cell instead of a null one.
        cells[7] = alarm.getAdditionalText() == null ? "" : alarm.getAdditionalText();
        int i = 8;
        Iterator<String> keys = extraColumns.iterator();
        if (renderCount != 0 || keys.hasNext())
        {
            do
            {
                String key = keys.next();
                if (alarm.getAttributes().containsKey(key))
                {
                    cells[i] = (String)alarm.getAttributes().get(key);
                }
                ++i;
            } while (keys.hasNext());
        }
        return cells;
    }

    /**
     * Returns whatever page printHelper currently holds, which is the one buildPage created unless
     * something created another since.
     */
    private PrintContext getPrintedPage() {
        return printHelper.getCurrentPage();
    }

    /**
     * Builds the union of attribute keys over all alarms, keeping first-seen order and dropping
     * duplicates via contains. For example, alarms with keys [x, y] and [y, z] yield [x, y, z].
     * The caller must hold the alarms lock while the iterator runs; buildTable does.
     */
    private void collectExtraColumns() {
        int renderCount = AlarmsView.renderCount;
        extraColumns = new ArrayList<String>();
        Iterator<Alarm> alarmIterator = alarms.iterator();
        if (renderCount != 0 || alarmIterator.hasNext())
        {
            do
            {
                Iterator<String> keys = alarmIterator.next().getAttributes().keySet().iterator();
                if (renderCount != 0 || keys.hasNext())
                {
                    do
                    {
                        String key = keys.next();
                        if ((!extraColumns.contains(key)))
                        {
                            extraColumns.add(key);
                        }
                    } while (keys.hasNext());
                }
            } while (alarmIterator.hasNext());
        }
    }

    /**
     * Label 9, resolved once in the constructor.
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * The same centered alignment that buildPage applies to the header text.
     */
    @Override
    public PrintStyleKind getStyle() {
        return alignment;
    }
}
