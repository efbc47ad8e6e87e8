/*
 * Writes the RF unit beans to a file as a fixed-width text table and tells the listener when
 * saving starts and whether it succeeded. save opens the writer, lets FileWriterHelper write the
 * header and footer through this object's getWriter and getTitle, and builds the body in between.
 * For the body, the column widths are first widened to fit the data and scaled toward the
 * separator width. Then the header row, a dash line and one row per bean are printed.
 */
package com.nokia.em.bts.common.test.energyefficiency.service.save;

import com.nokia.em.bts.common.test.energyefficiency.service.EnergyEfficiencyMonitoringBean;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.helper.FileWriterHelper;
import com.nokia.em.poseidon.util.helper.WriterInterFace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * default saver implementation
 */
public class DefaultEnergyEfficiencyMonitoringFileSaver implements EnergyEfficiencyMonitoringFileSaver, WriterInterFace {

    /**
     * Declared before the fields whose initializers call getString, because instance fields
     * initialize in textual order and the bundle would otherwise still be null.
     */
    private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());

    private static final String TABLEHEADERSEPARATOR = "-";

    private static final String SPACE = " ";

    private static final int MAXHEADERFOOTERLINELENGTH = 100;

    private PrintWriter myWriter;

    private final String myTitle = getString("EnergyEfficiencyMonitoring.PrintReportHeaderWithoutReport_Text");
    
    /**
     * Column widths start at their title lengths and each save widens and scales them in place.
     * They are not reset, so a later save on the same instance starts from the earlier widths.
     */
    protected int maxIndentModule = getString("EnergyEfficiencyMonitoring.RadioModule_Text").length();

    protected int maxIndentVoltage = getString("EnergyEfficiencyMonitoring.Voltage_Text").length();

    protected int maxIndentPower = getString("EnergyEfficiencyMonitoring.Power_Text").length();
    
    /**
     * Starts saving.
     * @param rMViewData
     *            List<EnergyEfficiencyMonitoringBean> RM modules.
     * @param sMViewData
     *            List<EnergyEfficiencyMonitoringBean> SM modules.
     * @param listener
     *            EnergyEfficiencyMonitoringSaveOperationListener listener to be informed during saving.
     * @param file
     *            File save destination.
     */
    @Override
    public void save(List<EnergyEfficiencyMonitoringBean> rMViewData,
            List<EnergyEfficiencyMonitoringBean> sMViewData, EnergyEfficiencyMonitoringSaveOperationListener listener,
            File file) {
        listener.saveStarted();
        try {
            FileOutputStream myOutput = new FileOutputStream(file);
            // Assigned before the helper is created, because getWriter, which this object offers
            // to the helper, returns this field.
            myWriter = new PrintWriter(myOutput);

            FileWriterHelper fileWriterHelper = new FileWriterHelper(this);
            fileWriterHelper.writeHeader();
            createBody(rMViewData, sMViewData);
            fileWriterHelper.writeFooter();

            myWriter.flush();
            myWriter.close();
            // PrintWriter does not throw on write errors, so checkError after close is how they
            // are detected; the IOException sends control to the catch and to saveFailed.
            if (myWriter.checkError()) {
                throw new IOException("Writing the file did not complete");
            }
            listener.saveDone();

        } catch (Exception e) {
            e.printStackTrace();
            listener.saveFailed();
        }
    }

    private void createBody(List<EnergyEfficiencyMonitoringBean> rMViewData,
            List<EnergyEfficiencyMonitoringBean> sMViewData) {
        setInitialTableIndents(rMViewData, sMViewData);
        printTable(rMViewData, sMViewData);
    }

    protected void setInitialTableIndents(List<EnergyEfficiencyMonitoringBean> rMViewData,
            List<EnergyEfficiencyMonitoringBean> sMViewData) {

        // Widens a column whenever a non-null RF value is longer than its current width.
        for (EnergyEfficiencyMonitoringBean localData : rMViewData) {
            if (localData.getVariant() != null && localData.getVariant().length() > maxIndentModule) {
                maxIndentModule = localData.getVariant().length();
            }
            if (localData.getVoltage() != null && localData.getVoltage().length() > maxIndentVoltage) {
                maxIndentVoltage = localData.getVoltage().length();
            }
            if (localData.getPower() != null && localData.getPower().length() > maxIndentPower) {
                maxIndentPower = localData.getPower().length();
            }
        }

        scaleIndents();
    }

    /**
     * If the widths total under 100, each is multiplied by 100 over the total and rounded up. For
     * example, module 10, voltage 7 and power 3 sum to 20, giving factor 5 and widths 50, 35 and
     * 15. Totals of 100 or more stay unchanged.
     */
    private void scaleIndents() {
        if (MAXHEADERFOOTERLINELENGTH > (maxIndentModule + maxIndentPower + maxIndentVoltage)) {
            double max = (double) MAXHEADERFOOTERLINELENGTH / (maxIndentModule + maxIndentPower + maxIndentVoltage);
            maxIndentModule = (int) Math.ceil(maxIndentModule * max);
            maxIndentPower = (int) Math.ceil(maxIndentPower * max);
            maxIndentVoltage = (int) Math.ceil(maxIndentVoltage * max);
        }
    }

    protected void printTable(List<EnergyEfficiencyMonitoringBean> rMViewData,
            List<EnergyEfficiencyMonitoringBean> sMViewData) {
        printTableHeader(generateStringWithIndents(maxIndentModule,
                getString("EnergyEfficiencyMonitoring.RadioModule_Text")));
        printTableContent(rMViewData);
    }

    /**
     * An empty list prints the no-data text instead of rows; a blank line follows in either case.
     */
    protected void printTableContent(List<EnergyEfficiencyMonitoringBean> viewData) {
        if (viewData.size() <= 0) {
            myWriter.println(getString("EnergyEfficiencyMonitoring.NoDataText"));
        } else {
            for (EnergyEfficiencyMonitoringBean localData : viewData) {
                myWriter.print(generateStringWithIndents(maxIndentModule, localData.getVariant()));

                myWriter.print(generateStringWithIndents(maxIndentVoltage, localData.getVoltage()));
                myWriter.print(generateStringWithIndents(maxIndentPower, localData.getPower()));
                myWriter.println();
            }

        }
        myWriter.println();
    }

    protected void printTableHeader(String header) {
        myWriter.print(header);
        myWriter.print(generateStringWithIndents(maxIndentVoltage, getString("EnergyEfficiencyMonitoring.Voltage_Text")));
        myWriter.print(generateStringWithIndents(maxIndentPower, getString("EnergyEfficiencyMonitoring.Power_Text")));
        myWriter.println();
        // The dash line is always 100 characters, whatever the column widths.
        myWriter.println(writeSeparatorLine(TABLEHEADERSEPARATOR));
    }

    private String writeSeparatorLine(String s) {
        StringBuilder line = new StringBuilder();
        for (int index = 0; index < MAXHEADERFOOTERLINELENGTH; index++) {
            line.append(s);
        }
        return line.toString();
    }

    /**
     * Pads to spaces plus one characters and never truncates. "abc" with 5 gives "abc" plus three
     * spaces, a null value gives six spaces, and text longer than spaces is returned unchanged.
     */
    protected String generateStringWithIndents(int spaces, String initialString) {
        String localString = initialString == null ? "" : initialString;
        StringBuilder spaceString = getStringBuilder(localString);
        for (int length = localString.length(); length <= spaces; length++) {
            spaceString.append(SPACE);
        }
        return spaceString.toString();
    }

    private StringBuilder getStringBuilder(String initialString) {
        if (initialString.length() == 0) {
            return new StringBuilder("");
        }
        return new StringBuilder(initialString);
    }

    public PrintWriter getWriter() {
        return myWriter;
    }

    public String getTitle() {
        return myTitle;
    }

    protected String getString(String key) {
        return myResourceBundle.getString(key);
    }
}
