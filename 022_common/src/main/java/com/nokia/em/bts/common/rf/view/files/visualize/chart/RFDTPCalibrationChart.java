/*
 * Shows the result of a DTP calibration as text rather than as a plot. It reads a serialized
 * calibration output object from the file and builds a panel. The panel holds an info icon, a
 * result line filled in with the site name from the metadata, and two rows that give the tab delay
 * and fine delay values. createChart sets myUnitName before createChartView reads it. No sparkline
 * is provided.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.chart;

import com.nokia.em.bts.common.rf.service.util.RFFileStreamUtils;
import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDTPCalibrateOutputData;
import com.nokia.em.bts.common.rf.view.visualize.utils.RFVisualizationUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.labels.PLabel;

import java.awt.Dimension;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * RFDTPCalibrationChart
 */
public class RFDTPCalibrationChart extends RFChart {

    private String myUnitName;

    /**
     * Row constraints: a 15 px gap after the first row, no gap after the second, and the default
     * gap after the third.
     */
    private static final String MIG_LAYOUT_ROW_GAP_CONSTRAINT = "[]15[]0[][]";

    /**
     * The icon takes column one, so the result text spans columns two to four and then ends its
     * row.
     */
    private static final String RESULT_LABEL_CONSTRAINT = "gapleft 10,span 3, wrap";

    private static final String CAL_LABEL_CONSTRAINT = "gapleft 10";

    private static final String EQUAL_LABEL_CONSTRAINT = "gapleft 20";

    private static final String CAL_N_CONSTRAINT = "gapleft 20, wrap";

    private static final String CAL_FINE_CONSTRAINT = "gapleft 20";

    private JComponent myChartView;

    private static final ResourceBundle theRB = I18n.getI18n().getBundle(RFDTPCalibrationChart.class);

    public RFDTPCalibrationChart() {

    }

    public RFDTPCalibrateOutputData getDTPCalibrationOutputData(String filename) {

        try {
            // Any failure is logged and turned into a null return, including a read error or a
            // ClassCastException when the file holds another type.
            return (RFDTPCalibrateOutputData) RFFileStreamUtils.readFileStream(filename);
        } catch (Exception ex) {
            Logger.getLogger(getClass()).error("Failed to read output data for DTP Calibration", ex);
            return null;
        }
    }

    @Override
    public void initializeDataFromMetadata(RFTestMetadata metaData) {
        myUnitName = metaData.getSiteName();
    }

    @Override
    public void createChartView(String filename) {

        RFDTPCalibrateOutputData outputData = getDTPCalibrationOutputData(filename);

        JPanel calibrationPanel = new JPanel(new MigLayout("", "", MIG_LAYOUT_ROW_GAP_CONSTRAINT));

        Icon icon = theRB.getImageIcon("RFView.Calibrate_InfoIcon");
        PLabel iconLabel = new PLabel();
        iconLabel.setIcon(icon);

        // MessageFormat puts myUnitName in place of argument {0} of the bundle text.
        PLabel resultLabel = new PLabel(
                MessageFormat.format(theRB.getString("RFDTPCalibrate_Text"), myUnitName));
        PLabel calNLabel = new PLabel(theRB.getString("RFDTPCalibrate_TabDelay_Text"));
        PLabel calNValue = new PLabel(outputData.getCal_delay_n().toString());
        PLabel calFineLabel = new PLabel(theRB.getString("RFDTPCalibrate_FineDelay_Text"));
        PLabel calFineValue = new PLabel(outputData.getCal_delay_fine().toString());

        calibrationPanel.add(iconLabel);
        calibrationPanel.add(resultLabel, RESULT_LABEL_CONSTRAINT);
        // This empty label fills column one below the icon, so each name, "=" and value row lines
        // up under the result text.
        calibrationPanel.add(new PLabel(""));
        calibrationPanel.add(calNLabel, CAL_LABEL_CONSTRAINT);
        calibrationPanel.add(new PLabel("="), EQUAL_LABEL_CONSTRAINT);
        calibrationPanel.add(calNValue, CAL_N_CONSTRAINT);
        calibrationPanel.add(new PLabel(""));
        calibrationPanel.add(calFineLabel, CAL_LABEL_CONSTRAINT);
        calibrationPanel.add(new PLabel("="), EQUAL_LABEL_CONSTRAINT);
        calibrationPanel.add(calFineValue, CAL_FINE_CONSTRAINT);

        // MigLayout insets: none at the top and 12 px on the left, bottom and right.
        myChartView = new JPanel(new MigLayout("ins 0 12 12 12"));
        RFVisualizationUtils.addComponentCenterOfContainer(myChartView, calibrationPanel);
        // This is the same preferred size as the DTP line chart view.
        myChartView.setPreferredSize(new Dimension(1000, 400));
    }

    @Override
    public JComponent getChartView() {
        return myChartView;
    }

    @Override
    public JComponent getChartSparkLine() {
        return null;
    }

}
