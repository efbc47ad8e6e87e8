/*
 * Lays out an RF unit report as a printable document. The constructor copies the beans, and
 * doPrinting then adds a page header, a three-column table of unit, voltage and power, and a page
 * footer. The class is also its own section, supplying the report name and centred alignment.
 */
package com.nokia.em.bts.common.test.energyefficiency.service.print;

import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringBean;
import com.nokia.em.bts.common.test.energyefficiency.view.EnergyEfficiencyMonitoringTableModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.print.PPrintHelper;
import com.nokia.em.poseidon.frameworks.print.PPrintTable;
import com.nokia.em.poseidon.frameworks.print.PPrintText;
import com.nokia.em.poseidon.frameworks.print.PPrintableDoc;
import com.nokia.em.poseidon.frameworks.print.PPrintableSection;
import com.nokia.widgets.table.PTable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/**
 * Printable document implementation.
 */
public class EnergyEfficiencyMonitoringPrintableDoc extends PPrintableDoc implements PPrintableSection {

    /**
     * Printed as a one-line spacer after each table.
     */
    private static final String SINGLE_SPACE_SEPARATOR = " ";

    protected List<EnergyEfficiencyMonitoringBean> myRfUnitsBeansList;

    protected PPrintHelper myPrintHelper;
    
    protected final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    public EnergyEfficiencyMonitoringPrintableDoc(List<EnergyEfficiencyMonitoringBean> rfUnitsToPrint) {
        super();
        myPrintHelper = new PPrintHelper(this);
        populateRFUnitsList(rfUnitsToPrint);
    }

    /**
     * Adds the header, then the table, then the footer, so the footer follows the table content.
     */
    protected void doPrinting() {
        clear();
        buildHeader();
        buildMain();
        buildEndOfReport();
    }

    private void buildHeader() {
        setPageHeader(myPrintHelper.createPageHeader());
    }
    
    protected void buildMain() {
        JTable dataTable = createDataTable(myRfUnitsBeansList, getString("EnergyEfficiencyMonitoring.RadioModule_Text"));
        printTable(dataTable);
    }

    /**
     * Copies the input, so adding or removing items in the caller's list later does not change the
     * report; a null list fails in addAll. An empty list gets one placeholder row with the no-data
     * text as its variant and null voltage and power, so the table still prints a body row.
     */
    private void populateRFUnitsList(List<EnergyEfficiencyMonitoringBean> unitsToPrint) {
        myRfUnitsBeansList = new ArrayList<EnergyEfficiencyMonitoringBean>();
        myRfUnitsBeansList.addAll(unitsToPrint);

        if (myRfUnitsBeansList.isEmpty()) {
            myRfUnitsBeansList.add(new EnergyEfficiencyMonitoringBean(getString("EnergyEfficiencyMonitoring.NoDataText"), null, null));
        }
    }

    /**
     * Draws the column header with a line under it but no grid, with cell margins of 5 above and
     * below and 10 on the left and right.
     */
    protected void printTable(JTable dataTable) {
        PPrintTable pt = new PPrintTable(dataTable, this);
        pt.setPaintTableHeader(true);
        pt.setPaintHeaderLine(true);
        pt.setDrawTableLines(false);
        pt.setCellBottomMarginal(5);
        pt.setCellTopMarginal(5);
        pt.setCellLeftMarginal(10);
        pt.setCellRightMarginal(10);
        add(pt);
        add(new PPrintText(SINGLE_SPACE_SEPARATOR, this));
    }

    /**
     * The first column title comes from the caller; the voltage and power titles come from the
     * bundle.
     */
    protected JTable createDataTable(List<EnergyEfficiencyMonitoringBean> rfUnitsBeans, String header) {
        List<String> headerNames = new ArrayList<String>();
        headerNames.add(header);
        headerNames.add(getString("EnergyEfficiencyMonitoring.Voltage_Text"));
        headerNames.add(getString("EnergyEfficiencyMonitoring.Power_Text"));

        EnergyEfficiencyMonitoringTableModel myTableModel = new EnergyEfficiencyMonitoringTableModel(headerNames);
        myTableModel.setTableModelData(rfUnitsBeans);
        JTable dataTable = new PTable(myTableModel);

        return dataTable;
    }

    private void buildEndOfReport() {
        add(myPrintHelper.createPageFooter());
    }
    
    /**
     * @return report name
     */
    public String getReportName() {
        return getString("EnergyEfficiencyMonitoring.PrintReportHeader_Text");
    }
    
    /**
     * {@inheritDoc}
     */
    public PPrintText.ALIGN getAlignment() {
        return PPrintText.ALIGN.CENTER;
    }
    
    /**
     * Looks up localized text by key in this class's bundle.
     */
    protected String getString(String text) {
        return myResourceBundle.getString(text);
    }
}
