/*
 * Builds a printable alarm report on the print framework's document class. The report has a page
 * header with title and filter description, an optional no-alarms note, one table with a row per
 * alarm, and a page footer. The constructor or setAlarmList copies the alarms into a synchronized
 * list. doPrinting assembles the document from that list, the site name and the filter criteria.
 * Texts and column order match those of the file writer in this package.
 */
package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintLine;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

public class PDefaultAlarmPrinter extends PPrintableDoc implements PAlarmPrinter {

    /**
     * Synchronized copy of the caller's list; traversal below holds its lock, as synchronized
     * lists require.
     */
    private List<PAlarmEntry> myPAlarmEntryList = Collections.synchronizedList(new ArrayList<PAlarmEntry>());
    private ResourceBundle myResourceBundle;
    private JTable myAlarmTable;
    private String mySiteName;
    private PFilteringCriteria myFilteringCriteria;
    private boolean myNoAlarms;
    /**
     * Column count, also used by the file writer to size its width array.
     */
    static final int PRINTABLE_FIELDS = 8;
    /**
     * Font name is read from the look-and-feel's user text font once, when the class loads.
     */
    final static String FONT_NAME = NetLookAndFeel.getUserTextFont().getName();
    final static int FONT_SIZE = 10;
    final static Font DEFAULT_FONT = new Font(FONT_NAME, Font.PLAIN, FONT_SIZE);

    public PDefaultAlarmPrinter(List<PAlarmEntry> aAlarmList, String aSiteName, PFilteringCriteria aFilteringCriteria, boolean aNoAlarmsChecked) {
        mySiteName = aSiteName;
        myPAlarmEntryList.addAll(aAlarmList);
        myFilteringCriteria = aFilteringCriteria;
        myNoAlarms = aNoAlarmsChecked;
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    /**
     * Set the list of alarms to be printed
     * @param aAlarmList list of alarms to be printed 
     */
    public void setAlarmList(List<PAlarmEntry> aAlarmList) {
        // Replaces the contents rather than the list object, so the lock taken during printing
        // stays the same.
        myPAlarmEntryList.clear();
        myPAlarmEntryList.addAll(aAlarmList);
    }

    /**
     * Start printing alarms.
     */
    @Override
    public void doPrinting() {
        setHeaderFooterPrintMode(PPrintHeaderMode.PRINT_FIRST_AND_LAST_FOOTER);
        createAlarmsPrintOut();
    }

    /** {@inheritDoc}**/
    @Override
    public PPrintableArea createPageHeader() {

        // Same title and filter text as the file writer's banner, but with the printed-alarms
        // suffix. Centering and bold weight come from PPrintText settings instead of space
        // padding.
        StringBuilder alarmsHeaderText = new StringBuilder();
        alarmsHeaderText.append(myResourceBundle.getString("PDefaultAlarmFileWriter.ReportHeader_Text"));
        if (mySiteName != null) {
            alarmsHeaderText.append(" " + mySiteName);
        }
        alarmsHeaderText.append("  ").append(PAlarmUtils.getTime()).append(" ").append(PAlarmUtils.getTimezoneText(Calendar.getInstance().getTimeZone()));
        alarmsHeaderText.append(" " + myResourceBundle.getString("PAlarmView.TimeStamp_PcTime_Text"));

        StringBuilder filteringText = new StringBuilder();
        filteringText.append(AlarmTextFormatter.formatFilteringCriterias(myFilteringCriteria));
        if (filteringText.length() == 0) {
            filteringText.append(myResourceBundle.getString("PDefaultAlarmFileWriter.AllFiltered_Text"));
        } else {
            //Replace the last "/" with a space.
            filteringText.replace(filteringText.lastIndexOf("/"), filteringText.lastIndexOf("/") + 1, " ");
            filteringText.append(myResourceBundle.getString("PAlarmPrinter.AlarmsPrinted_Text"));
        }

        // The header stacks a rule, the title, the filter text, a second rule and a one-space line
        // that separates it from the body.
        PPrintLine headerLine = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintLine footerLine = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintText title = new PPrintText(alarmsHeaderText.toString(), this);
        title.setAlignment(PPrintText.ALIGN.CENTER);
        PPrintText filters = new PPrintText(filteringText.toString(), this);
        title.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
        filters.setAttribute("Bold", TextAttribute.WEIGHT_BOLD);
        filters.setAlignment(PPrintText.ALIGN.CENTER);
        PPrintText filtersFooter = new PPrintText(" ", this);

        PPrintableArea pageHeader = new PPrintableArea(this);
        pageHeader.add(headerLine);
        pageHeader.add(title);
        pageHeader.add(filters);
        pageHeader.add(footerLine);
        pageHeader.add(filtersFooter);
        return pageHeader;
    }

    private void createAlarmsPrintOut() {
        setPageHeader(createPageHeader());
        // Unlike the file writer, the table is added even when this flag is set or the list is
        // empty, so its column headers always print.
        if (myNoAlarms) {
            //Add indication text even if no alarms are seen.
            PPrintText noAlarmsText = new PPrintText(myResourceBundle.getString("PDefaultAlarmFileWriter.NoAlarms_Text"), this);
            add(noAlarmsText);
        }
        // Holding the list's lock keeps size and get consistent while the rows are copied.
        synchronized (myPAlarmEntryList) {
            createAlarmPrintOut();
        }
        setPageFooter(createPageFooter());
    }

    private void createAlarmPrintOut() {
        String[] headerNames = new String[PRINTABLE_FIELDS];
        headerNames[0] = myResourceBundle.getString("PAlarmView.Column.Severity_Text");
        headerNames[1] = myResourceBundle.getString("PAlarmPrinter.Time_Text");
        headerNames[2] = myResourceBundle.getString("PAlarmView.Column.Description_Text");
        headerNames[3] = myResourceBundle.getString("PAlarmView.Column.Source_Text");
        headerNames[4] = myResourceBundle.getString("PDefaultAlarmFileWriter.Status_Text");
        headerNames[5] = myResourceBundle.getString("PAlarmPrinter.ClearTime_Text");
        headerNames[6] = myResourceBundle.getString("PAlarmDetailsView.ReportedAlarm_Text");
        headerNames[7] = myResourceBundle.getString("PAlarmDetailsView.Addtional_Information");

        // Rows are copied into a string array so JTable can build a default model; only that model
        // reaches PPrintTable.
        String[][] data = new String[myPAlarmEntryList.size()][PDefaultAlarmPrinter.PRINTABLE_FIELDS];

        for (int i = 0; i < myPAlarmEntryList.size(); i++) {
            data[i] = createAlarmDataTable(myPAlarmEntryList.get(i));
        }

        myAlarmTable = new JTable(data, headerNames);

        // The table has a header row and header rule but no grid lines; the column cap and cell
        // margins are passed to the framework as given.
        PPrintTable printTable = new PPrintTable(myAlarmTable.getModel(), this);
        printTable.setPaintTableHeader(true);
        printTable.setPaintHeaderLine(true);
        printTable.setDrawTableLines(false);
        printTable.setColumnMaxWidth(110);
        printTable.setCellBottomMarginal(5);
        printTable.setCellTopMarginal(2);
        printTable.setCellLeftMarginal(2);
        printTable.setCellRightMarginal(10);

        add(printTable);
        // A one-space text after the table leaves a gap before the footer.
        PPrintText alarmTableFooter = new PPrintText(" ", this);
        add(alarmTableFooter);
    }

    private String[] createAlarmDataTable(PAlarmEntry aAlarmEntry) {
        String[] alarmDataTable = new String[PRINTABLE_FIELDS];

        alarmDataTable[0] = aAlarmEntry.serverityToString();
        alarmDataTable[1] = AlarmTextFormatter.formatAlarmTimeStamp(aAlarmEntry);
        alarmDataTable[2] = aAlarmEntry.getDescription();
        alarmDataTable[3] = aAlarmEntry.getSource();
        alarmDataTable[4] = AlarmTextFormatter.formatAlarmState(aAlarmEntry);
        alarmDataTable[5] = AlarmTextFormatter.formatAlarmClearTime(aAlarmEntry);
        // Same code-and-scope text as the file writer, with an empty scope when it is null.
        alarmDataTable[6] = new Long(aAlarmEntry.getAlarmCode()).toString() + " " + (aAlarmEntry.getAlarmScope() != null ? aAlarmEntry.getAlarmScope() : "");
        alarmDataTable[7] = aAlarmEntry.getAdditionalInformation();
        return alarmDataTable;
    }

    /**
     * The footer is the report footer label between two rules.
     */
    private PPrintableArea createPageFooter() {
        PPrintText footerText = new PPrintText(myResourceBundle.getString("PDefaultAlarmFileWriter.ReportFooter_Text"), this);
        PPrintLine mainHeaderLine = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);
        PPrintLine mainFooterLine = new PPrintLine(0.0, 1.0, 0.0, 0.0, this);

        PPrintableArea pageFooter = new PPrintableArea(this);
        pageFooter.add(mainHeaderLine);
        pageFooter.add(footerText);
        pageFooter.add(mainFooterLine);
        return pageFooter;
    }
}
