package com.nokia.em.poseidon.services.alarmsview;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintHelper;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableArea;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.frameworks.print.PPrintableSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

/**
 * The default implementation of the PAlarmPrinter interface.
 */
public class PDefaultAlarmPrinter extends PPrintableDoc implements PAlarmPrinter, PPrintableSection {

    /**
     * The number of the fields used for printing purposes. 
     * We have 8 default fields and additionally our customized printable fields.
     */
    static final int PRINTABLE_FIELDS = 8;
    
    /**
     * The list of the alarms to print.
     */
    private List<PAlarmEntry> myPAlarmEntryList =
        Collections.synchronizedList(new ArrayList<PAlarmEntry>());

    /**
     * The resource bundle for the printer
     */
    private ResourceBundle myResourceBundle;

    /**
     * Have there been any alarms in the alarm view when the report was created?
     */
    private boolean myNoAlarms;

    /**
     * JTable to be printed
     */
    private JTable myAlarmTable;
    
    /**
     * PrintHelper
     */
    private PPrintHelper myPrintHelper;
    
    /**
     * The name of the report page.
     */
    private String myReportName;
    
    /**
     * The alignment of the alarm report header
     */
    private static final PPrintText.ALIGN myAlignment = PPrintText.ALIGN.CENTER;
    
    private List<String> myCustomizedPrintableColumns;
    /**
     * Constructor
     * 
     * @param alarmList
     *            the list of the alarms to print.
     * @param siteName
     *            The current site.
     * @param criteria
     *            The alarms filter criteria, that has been applied when the user clicks on the print.
     * @param noAlarms
     *            whether the printout should only show "no alarms" text instead of the alarm table.
     */
    public PDefaultAlarmPrinter(List<PAlarmEntry> alarmList, String siteName, PFilteringCriteria criteria,
            boolean noAlarms) {
        // The entries are copied into an internal synchronized list, so later changes to the
        // caller's list do not change this printout.
        myPAlarmEntryList.addAll(alarmList);
        myNoAlarms = noAlarms;
        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myPrintHelper = new PPrintHelper(this);
        myReportName = myResourceBundle.getString("PDefaultAlarmPrinter.ReportTitle_Text");
    }

    /**
     * Set the list of the current document alarmList
     * @param alarmList The list of the current document alarmList
     */
    @Override
    public void setAlarmList(List<PAlarmEntry> alarmList) {
        // Clear and addAll are two separate calls, so another thread can briefly see an empty
        // list.
        myPAlarmEntryList.clear();
        myPAlarmEntryList.addAll(alarmList); 
    }

    /**
     * Starts the printing of the alarms.
     */
    @Override
    public void doPrinting() {   
        createAlarmsPrintOut(); 
    }
    
    /**
     * Creates the header part for the alarm report.
     * 
     * @return The page header part
     */
    @Override
    public PPrintableArea createPageHeader() {    
        //add the second row of the header which shows some data for the alarms
        //and information how alarms are filtered.
        StringBuilder headerSecondRow =  new StringBuilder();
        headerSecondRow.append(AlarmTextFormatter.formatAlarmReportSubHeader(myPAlarmEntryList));
        // An empty sub-header is taken to mean every alarm was filtered out.
        if (headerSecondRow.length() == 0) {
            headerSecondRow.append(myResourceBundle.getString("PDefaultAlarmFileWriter.AllFiltered_Text"));
        } else {
            headerSecondRow.append(" ");
            headerSecondRow.append(myResourceBundle.getString("PAlarmPrinter.AlarmsPrinted_Text"));
        }
        PPrintText secondRowText = new PPrintText(headerSecondRow.toString(), this);
        secondRowText.setAlignment(myAlignment);
        myPrintHelper.addHeaderRow(secondRowText);
        // The second row is added to the helper on each call, so calling this again adds the row
        // again.
        return myPrintHelper.createPageHeader(1);
    }

    /**
     * Prints the alarms.
     */
    private void createAlarmsPrintOut() {
        setPageHeader(createPageHeader());
        if (myNoAlarms) {
            add(new PPrintText(myResourceBundle.getString("PDefaultAlarmFileWriter.NoAlarms_Text"), this));
        } else {
            // Holding the list's lock keeps the size used for the array in step with the get calls
            // while the table is built.
            synchronized (myPAlarmEntryList) {
                createAlarmPrintOut();
            } 
        }
        add(createPageFooter());
    }

    /**
     * Prints the alarms. 
     * The metadata headers will be added by this method and then pass the headers 
     * and table information to a PPrintTable.
     */
    private void createAlarmPrintOut() {
        // Columns are rebuilt from the current list, so setAlarmList can change which customized
        // columns appear.
        initializeCustomizedPrintableColumns();
        String[] headers = new String[PRINTABLE_FIELDS + myCustomizedPrintableColumns.size()];
        headers[0] = myResourceBundle.getString("PAlarmView.Column.Severity_Text");
        headers[1] = myResourceBundle.getString("PAlarmPrinter.Time_Text");
        headers[2] = myResourceBundle.getString("PAlarmView.Column.Description_Text");
        headers[3] = myResourceBundle.getString("PAlarmView.Column.Source_Text");
        headers[4] = myResourceBundle.getString("PDefaultAlarmFileWriter.Status_Text");
        headers[5] = myResourceBundle.getString("PAlarmPrinter.ClearTime_Text");
        headers[6] = myResourceBundle.getString("PAlarmDetailsView.ReportedAlarm_Text");
        headers[7] = myResourceBundle.getString("PAlarmDetailsView.Addtional_Information");
        int column  = PRINTABLE_FIELDS;
        for (String columnName : myCustomizedPrintableColumns) {
            headers[column] = columnName;
            column++;
            
        }
        // The width of each row is replaced by the array from createAlarmDataTable, which has the
        // same length.
        String[][] alarms = new String[myPAlarmEntryList.size()][PRINTABLE_FIELDS + myCustomizedPrintableColumns.size()];
        for (int i = 0; i < myPAlarmEntryList.size(); i++) {
            alarms[i] = createAlarmDataTable(myPAlarmEntryList.get(i));
        }
        myAlarmTable = new JTable(alarms, headers);
        PPrintTable alarmDataTable = new PPrintTable(myAlarmTable.getModel(), this);
        alarmDataTable.setPaintTableHeader(true);
        alarmDataTable.setPaintHeaderLine(true);
        alarmDataTable.setDrawTableLines(false);
        // These widths and margins are handed to PPrintTable; their units are defined there.
        alarmDataTable.setColumnMaxWidth(90);
        alarmDataTable.setCellBottomMarginal(5);
        alarmDataTable.setCellTopMarginal(2);
        alarmDataTable.setCellLeftMarginal(2);
        alarmDataTable.setCellRightMarginal(2);
        add(alarmDataTable);
        add(new PPrintText(" ", this));
    }

    /**
     * Create an array holding the information from the alarm.
     * 
     * @param alarm
     *            the alarm entry.
     * @return the array holding the information from the alarm entry.
     */
    private String[] createAlarmDataTable(PAlarmEntry alarm) {
        String[] alarmRow = new String[PRINTABLE_FIELDS + myCustomizedPrintableColumns.size()];
        alarmRow[0] = alarm.serverityToString();
        alarmRow[1] = AlarmTextFormatter.formatAlarmTimeStamp(alarm);
        alarmRow[2] = alarm.getDescription();
        alarmRow[3] = alarm.getSource();
        alarmRow[4] = AlarmTextFormatter.formatAlarmState(alarm);
        alarmRow[5] = AlarmTextFormatter.formatAlarmClearTime(alarm);
        // This yields "code scope", or "code " with a trailing space when there is no scope.
        alarmRow[6] = String.valueOf(Long.valueOf(alarm.getAlarmCode()).toString()) + " " 
        + (alarm.getAlarmScope() != null ? alarm.getAlarmScope() : "");
        alarmRow[7] = alarm.getAdditionalInformationPrintValue() == null ? "" 
                : alarm.getAdditionalInformationPrintValue();
        int column = PRINTABLE_FIELDS;
        for (String headerName : myCustomizedPrintableColumns) {
            // Cells for keys that this alarm does not have stay null.
            if (alarm.getPrintableValues().containsKey(headerName)) {
                alarmRow[column] = alarm.getPrintableValues().get(headerName);
            }
            column++;
        }
        return alarmRow;
    }
    
    /**
     * This method creates the page footer, containing the current date and the page-number.
     * 
     * @return The pages footer (as a PPrintableArea)
     */
    private PPrintableArea createPageFooter() {
        return myPrintHelper.createPageFooter();
    }

    /**
     * Analyze the alarm entries for dynamic columns header setting. We add the new headers to the default one.
     * The default headers are:
     *   Severity 
     *   Time
     *   Description 
     *   Source
     *   Status
     *   ClearTime
     *   Reported Alarm
     *   Additional Information
     */
    private void initializeCustomizedPrintableColumns() {
        myCustomizedPrintableColumns = new ArrayList<String>();
        // init customized columns
        for (PAlarmEntry alarm : myPAlarmEntryList) {
            for (String label : alarm.getPrintableValues().keySet()) {
                // Column order is the order in which each label is first seen across the alarms. A
                // List lookup makes this quadratic in the number of labels.
                if (!myCustomizedPrintableColumns.contains(label)) {
                    myCustomizedPrintableColumns.add(label);
                }
            }
        }
    }

    @Override
    public String getReportName() {
        return myReportName;
    }

    @Override
    public PPrintText.ALIGN getAlignment() {
        return myAlignment;
    }  

}
