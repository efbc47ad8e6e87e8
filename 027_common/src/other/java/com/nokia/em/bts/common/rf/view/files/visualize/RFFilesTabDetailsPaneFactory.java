/*
 * Builds read-only Swing detail panels for the RF files tab, with one static factory method for
 * each result kind: desensitization tests, DTP tests and RF scan files. Each method creates a
 * PPanel with a MigLayout, appends label and value pairs whose label text comes from this class's
 * resource bundle, and returns the panel. The desensitization and DTP panes take the test name,
 * date, site, antenna and cells from test metadata. The desensitization pane also matches output
 * rows to cells by id, and the DTP pane adds the velocity factor and cable length custom
 * parameters. The RF scan pane reads every value from the signal file.
 */
package com.nokia.em.bts.common.rf.view.files.visualize;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.rf.RFTestEnumFactory;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.analyzer.calculator.RFSignalFile;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDesensitizationOutputData;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;
import com.nokia.em.bts.common.rf.view.visualize.utils.RFVisualizationUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.util.List;
import java.util.Optional;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class RFFilesTabDetailsPaneFactory {

    /**
     * MigLayout insets of 8 on top and 12 on the left, bottom and right.
     */
    private static final String DETAILED_PANE_CONSTRAINT = "ins 8 12 12 12";
    private static final String TOP = "top";

    /**
     * A label placed with "span, wrap 0" fills its own row with no gap below, so the value that
     * follows sits directly under it, and "span, wrap unrelated" then ends that value's row with a
     * larger gap.
     */
    private static final String SPAN_WRAP_0_CONSTRAINT = "span, wrap 0";
    private static final String SPAN_WRAP_UNRELATED_CONSTAINT = "span, wrap unrelated";
    private static final String WRAP_0_CONSTRAINT = "wrap 0";
    private static final String POWER_CONSTRAINT = "wrap unrelated";
    private static final String WRAP_CONSTRAINT = "wrap";
    private static final String MHZ = " MHz";
    private static final String DBM = " dBm";

    /**
     * These literal texts replace the formatted number when there is no intermodulation hit or
     * when the value reaches MAX_DESENS_VALUE.
     */
    private static final String ZERO_DB_NO_IM_HIT = "0 [dB] -no IM hit";
    private static final String ABOVE_8_DB = "Above 8 dB";
    /**
     * Loaded once when the class initializes, this bundle supplies every label text used here.
     */
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFFilesTabDetailsPaneFactory.class);

    /**
     * Threshold in dB: a desensitization value at or above 8 is shown as ABOVE_8_DB instead of a
     * number.
     */
    private static final int MAX_DESENS_VALUE = 8;

    /**
     * Private constructor, since the class is only used through its static factory methods.
     */
    private RFFilesTabDetailsPaneFactory() {
    }

    /**
     * Creates details pane for RFFilesTAB
     *
     * @param metadata
     *            from selected test results
     * @return the details JPanel
     */
    public static JPanel createDesensitizationDetailsPane(List<RFDesensitizationOutputData> outputData, RFTestMetadata metadata) {

        PPanel detailsTextPane = new PPanel(new MigLayout(DETAILED_PANE_CONSTRAINT));
        // The bundle key for the test name is the enum's bundle key header followed by
        // "_Name_Text".
        String testNameKey = RFTestEnumFactory.getTestEnum(metadata.getTestName()).getBundleKeyHeader()+"_Name_Text";
        detailsTextPane.append(PLabel.createLabel(myRB.getString("RFFilesTabPanel_DetailsPane_Test_Text")), SPAN_WRAP_0_CONSTRAINT)
                .append(PLabel.createLabel(myRB.getString(testNameKey)), SPAN_WRAP_UNRELATED_CONSTAINT);
        detailsTextPane.append(PLabel.createLabel(myRB.getString("RFFilesTabPanel_DetailsPane_DateAndTime_Text")), SPAN_WRAP_0_CONSTRAINT).append(
                PLabel.createValueText(metadata.getDateAndTime()), SPAN_WRAP_UNRELATED_CONSTAINT);
        detailsTextPane.append(PLabel.createLabel(myRB.getString("RFFilesTabPanel_DetailsPane_Site_Text")), SPAN_WRAP_0_CONSTRAINT).append(
                PLabel.createValueText(metadata.getSiteName()), SPAN_WRAP_UNRELATED_CONSTAINT);
        detailsTextPane.append(PLabel.createLabel(myRB.getString("RFFilesTabPanel_DetailsPane_Antenna_Text")), SPAN_WRAP_0_CONSTRAINT).append(
                PLabel.createValueText(metadata.getAntenna()), SPAN_WRAP_UNRELATED_CONSTAINT);

        // For each cell, in metadata order, the cell heading comes first, then its desensitization
        // rows, then the frequency, bandwidth and power rows.
        for (RFTestCellRequestData cell : metadata.getCells()) {

            detailsTextPane.append(
                    PLabel.createLabel(TextUtils.format(myRB.getString("RFFilesTabPanel_DetailsPane_Cell_Text"), String.valueOf(cell.getCellId()))),
                    SPAN_WRAP_0_CONSTRAINT);

            appendPIMDesensitizationData(outputData, metadata, detailsTextPane, cell);

            Optional.ofNullable(cell.getFrequencyBand()).ifPresent(freq -> {
                // A band containing '(' is split at the first '(' onto two lines, so "B3 (1800)"
                // shows "B3 " and then "(1800)", with no MHz suffix added.
                if (freq.contains("(")) {
                    int index = freq.indexOf('(');
                    appendDetails("RFFilesTabPanel_DetailsPane_FrequencyBand_Text", freq.substring(0, index) + "\n" + freq.substring(index),
                            detailsTextPane);
                } else {
                    appendDetailsWithMHZ("RFFilesTabPanel_DetailsPane_FrequencyBand_Text", freq, detailsTextPane);
                }
            });
            Optional.ofNullable(cell.getTxCenterFreq())
                    .ifPresent(freq -> appendDetailsWithMHZ("RFFilesTabPanel_DetailsPane_TXFrequency_Text", freq, detailsTextPane));
            Optional.ofNullable(cell.getRxCenterFreq())
                    .ifPresent(freq -> appendDetailsWithMHZ("RFFilesTabPanel_DetailsPane_RXFrequency_Text", freq, detailsTextPane));
            Optional.ofNullable(cell.getTxBandwidth())
                    .ifPresent(freq -> appendDetailsWithMHZ("RFFilesTabPanel_DetailsPane_Bandwidth_Text", freq, detailsTextPane));

            // The power row is shown only when the carrier power is greater than -1.0, so -1.0 or
            // any lower value hides it.
            if (-1.0 < cell.getCarrierPower()) {
                // The label is appended without a constraint, so the value sits on the same row,
                // and POWER_CONSTRAINT ends that row with an unrelated gap.
                Optional.ofNullable(cell.getCarrierPower()).ifPresent(freq -> detailsTextPane
                        .append(new Component[] {PLabel.createLabel(myRB.getString("RFFilesTabPanel_DetailsPane_Power_Text"))})
                        .append(PLabel.createValueText(cell.getCarrierPower() + DBM), POWER_CONSTRAINT));
            }
        }

        return detailsTextPane;
    }

    private static void appendDetails(String key, String cellProperty, PPanel detailsTextPane) {
        // The label is top-aligned so that it lines up with the first line of a two-line value,
        // such as a split frequency band.
        detailsTextPane.append(PLabel.createLabel(myRB.getString(key)), TOP).append(PLabel.createValueText(cellProperty), WRAP_0_CONSTRAINT);
    }

    private static void appendDetailsWithMHZ(String key, String cellProperty, PPanel detailsTextPane) {
        // The suffix check ignores case and surrounding spaces, so "20 mhz" is kept as it is,
        // while "20" becomes "20 MHz".
        appendDetails(key, cellProperty.toLowerCase().trim().endsWith(MHZ.toLowerCase().trim()) ? cellProperty : cellProperty + MHZ, detailsTextPane);
    }

    private static void appendPIMDesensitizationData(List<RFDesensitizationOutputData> outputData, RFTestMetadata testData, PPanel detailsTextPane,
            RFTestCellRequestData cell) {

        // Each output row whose resolved cell id equals this cell's id adds one desensitization
        // row, so several matches give several rows and no match gives none.
        for (RFDesensitizationOutputData data : outputData) {
            String cellId = RFVisualizationUtils.getCellId(data, testData);
            if (String.valueOf(cell.getCellId()).equals(cellId)) {
                double ian2n = data.getPIMDesensitization();
                double hit = data.getHitOrder();
                String pimDesenData = getPIMDesenData(ian2n, hit);
                if (!TextUtils.isNullOrEmpty(pimDesenData)) {
                    detailsTextPane.append(new Component[] {new JLabel(myRB.getString("RFFilesTabPanel_DetailsPane_Desensitization_Text"))})
                            .append(PLabel.createLabel(pimDesenData), WRAP_0_CONSTRAINT);
                }
            }
        }
    }

    private static String getPIMDesenData(double ian2n, double hit) {
        String PIMDesenDataString = "";
        // The hit order is checked first, so a hit of 0 shows the no-hit text even when the value
        // is 9. Otherwise 8.0 or more shows "Above 8 dB", and a value such as 3.25 is formatted
        // with the bundle pattern.
        if (hit == 0) {
            PIMDesenDataString = ZERO_DB_NO_IM_HIT;
        } else if (ian2n >= MAX_DESENS_VALUE) {
            PIMDesenDataString = ABOVE_8_DB;
        } else {
            PIMDesenDataString = String.format(myRB.getString("RFFilesTabPanel_DetailsPane_DesensitizationValue_Text"), Double.valueOf(ian2n));
        }
        return PIMDesenDataString;
    }

    /**
     * Creates details pane for RFFilesTAB
     *
     * @param metadata
     *            from selected test results
     * @return the details JPanel
     */
    public static JPanel createDTPDetailsPane(RFTestMetadata metadata) {
        PPanel detailsTextPane = new PPanel(new MigLayout(DETAILED_PANE_CONSTRAINT));
        String testNameKey = RFTestEnumFactory.getTestEnum(metadata.getTestName()).getBundleKeyHeader()+"_Name_Text";
        detailsTextPane.append(PLabel.createLabel(myRB.getString("RFFilesTabPanel_DetailsPane_Test_Text")), SPAN_WRAP_0_CONSTRAINT)
            .append(PLabel.createLabel(myRB.getString(testNameKey)), SPAN_WRAP_UNRELATED_CONSTAINT);
        detailsTextPane.append(new JLabel(myRB.getString("RFFilesTabPanel_DetailsPane_DateAndTime_Text")), SPAN_WRAP_0_CONSTRAINT)
                .append(PLabel.createValueText(metadata.getDateAndTime()), SPAN_WRAP_UNRELATED_CONSTAINT);
        detailsTextPane.append(new JLabel(myRB.getString("RFFilesTabPanel_DetailsPane_Site_Text")), SPAN_WRAP_0_CONSTRAINT)
                .append(PLabel.createValueText(metadata.getSiteName()), SPAN_WRAP_UNRELATED_CONSTAINT);
        detailsTextPane.append(new JLabel(myRB.getString("RFFilesTabPanel_DetailsPane_Antenna_Text")), SPAN_WRAP_0_CONSTRAINT)
                .append(PLabel.createValueText(metadata.getAntenna()), SPAN_WRAP_UNRELATED_CONSTAINT);
        // Each cell gets only an id heading and a power row, with no frequency rows, and power is
        // shown whenever it is non-null, without the -1.0 threshold used in the desensitization
        // pane.
        for (RFTestCellRequestData cell : metadata.getCells()) {
            detailsTextPane
                    .append(new JLabel(TextUtils.format(myRB.getString("RFFilesTabPanel_DetailsPane_Cell_Text"), String.valueOf(cell.getCellId()))),
                            SPAN_WRAP_0_CONSTRAINT);

            Optional.ofNullable(cell.getCarrierPower()).ifPresent(power->detailsTextPane
                    .append(new Component[] {new JLabel(myRB.getString("RFFilesTabPanel_DetailsPane_Power_Text"))})
                    .append(PLabel.createValueText(cell.getCarrierPower() + DBM), POWER_CONSTRAINT));
        }

        // The velocity factor row is added only when that custom parameter is present.
        String velocityFactor=metadata.getCustomParameter("velocityFactor");
        Optional.ofNullable(velocityFactor).ifPresent(vFactor-> detailsTextPane
                                    .append(new JLabel(myRB.getString("RFFilesTabPanel_DetailsPane_VelocityFactor_Text")), SPAN_WRAP_0_CONSTRAINT)
                                    .append(PLabel.createValueText(velocityFactor), SPAN_WRAP_UNRELATED_CONSTAINT));

        // The cable length row is always added, joining the custom parameter with the unit text
        // from the bundle.
        detailsTextPane.append(new JLabel(myRB.getString("RFFilesTabPanel_DetailsPane_CableLength_Text")),SPAN_WRAP_0_CONSTRAINT)
                                .append(PLabel.createValueText(metadata.getCustomParameter("cableLength") + myRB.getString("RFDTPTest_CableLengthUnit_Text")), SPAN_WRAP_UNRELATED_CONSTAINT);

        return detailsTextPane;
    }
    /**
     * Every value comes from the signal file. Date and time are joined by a space, and the antenna
     * is shown as radio name, number, "/" and antenna id, so number 2 and antenna 3 read "<name>
     * 2/3".
     */
    public static JPanel createRFScanDetailsPane(RFSignalFile file) {
        PPanel detailsTextPane = new PPanel(new MigLayout(DETAILED_PANE_CONSTRAINT));
        // The capture type gets its own row after the RF scan label, and this pane uses plain wrap
        // constraints instead of spanning ones.
        detailsTextPane.append(PLabel.createLabel(myRB.getString("RFFilesTabPanel_DetailsPane_Test_Text")), SPAN_WRAP_0_CONSTRAINT)
        .append(PLabel.createLabel(myRB.getString("RFFilesTabPanel_DetailsPane_RFScan_Text")), WRAP_0_CONSTRAINT).append(
                PLabel.createValueText(file.getCaptureType()), WRAP_CONSTRAINT);
        detailsTextPane.append(PLabel.createLabel(myRB.getString("RFFilesTabPanel_DetailsPane_DateAndTime_Text")), WRAP_0_CONSTRAINT).append(
                PLabel.createValueText(file.getCaptureDate() + " " +file.getCaptureTime()), WRAP_CONSTRAINT);
        detailsTextPane.append(PLabel.createLabel(myRB.getString("RFFilesTabPanel_DetailsPane_Site_Text")), WRAP_0_CONSTRAINT).append(
                PLabel.createValueText(file.getBTSName()), WRAP_CONSTRAINT);
        detailsTextPane.append(PLabel.createLabel(myRB.getString("RFFilesTabPanel_DetailsPane_Antenna_Text")), WRAP_0_CONSTRAINT).append(
                PLabel.createValueText(file.getRadioUnitName() +" " + file.getRadioUnitNumber() + "/" + file.getAntennaId()), WRAP_CONSTRAINT);

        String cellName=file.getCellName();
        // The cell row is left out when the cell name is "-".
        if(!"-".equals(cellName)){
            detailsTextPane.append(PLabel.createLabel(myRB.getString("RFFilesTabPanel_DetailsPane_RFScanCell_Text")), WRAP_0_CONSTRAINT).append(
                    PLabel.createValueText(cellName), WRAP_CONSTRAINT);
        }

        return detailsTextPane;
    }
}
