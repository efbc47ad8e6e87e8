package com.nokia.em.bts.common.rf.view.test.table;

import com.nokia.em.bts.common.rf.service.util.RFTestMetadata;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.RFDesensitizationOutputData;
import com.nokia.em.bts.common.rf.view.visualize.utils.RFVisualizationUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.chart.data.XYSeries;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.table.DefaultTableModel;

/**
 * This class creates a result table containing selected Cells, with Worst Case PIM Energy.
 */
public class RFDesensitizationTestResultsTableModel extends DefaultTableModel {
    private final int CELL_ID_COLUMN = 0;
    private static final int PIM_DESENSITIZATION_COLUMN = 1;
    private static final int AFFECTING_IM_COLUMN = 2;
    private static final int MAX_PIM_ENERGY_COLUMN = 3;
    private static final int COLUMN_COUNT = 4;
    /**
     * No rows are reported before any data has been set.
     */
    private static final int ROW_COUNT = 0;
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFScanTableModel.class);
    private final List<String> myColumnNames = new ArrayList<>();
    private List<RFDesensitizationOutputData> myRFDesensitizationOutputData;
    private RFTestMetadata myRFTestMetadata;
    /**
     * One decimal place with no trailing zero, as in 12.34 giving "12.3" and 5.0 giving "5".
     */
    private DecimalFormat myDecimalFormat = new DecimalFormat("#.#");
    private static final String IM = "IM";
    private static final int MAX_DESENS_VALUE = 8;

    /**
     * Constructor adds all the columns names to myColumnNames list
     */
    public RFDesensitizationTestResultsTableModel() {
        myColumnNames.add(myRB.getString("RFPIMDesensitizationTest_TableChartCellColumn_Text"));
        myColumnNames.add(myRB.getString("RFPIMDesensitizationTest_TableChartPIMDesenColumn_Text"));
        myColumnNames.add(myRB.getString("RFPIMDesensitizationTest_TableChartAffectingPIMColumn_Text"));
        myColumnNames.add(myRB.getString("RFPIMDesensitizationTest_TableChartMaxPIMColumn_Text"));
    }

    /**
     * Sets the input to list of desensitization output data
     *
     * @param outputData This is list of outputData.
     */
    public void setRFDesensitizationData(List<RFDesensitizationOutputData> outputData) {
        this.myRFDesensitizationOutputData = outputData;
    }

    /**
     * Sets the input to test metadata
     *
     * @param rfTestMetadata Test metadata
     */
    public void setTestMetadata(RFTestMetadata rfTestMetadata) {
        myRFTestMetadata = rfTestMetadata;
    }

    /**
     * Provides the value to be placed in each cell of table
     *
     * @param row    Row to get
     * @param column Column to get
     * @return Value of the cell based on selected Cells
     */
    @Override
    public Object getValueAt(int row, int column) {
        RFDesensitizationOutputData outputData = myRFDesensitizationOutputData.get(row);
        if (column == CELL_ID_COLUMN) {
            return RFVisualizationUtils.getCellId(outputData, myRFTestMetadata);
        } else if (column == PIM_DESENSITIZATION_COLUMN) {
           // Values from 8 upward show the "above" text instead of the number.
           if(outputData.getPIMDesensitization() >= MAX_DESENS_VALUE) {
                return myRB.getString("RFPIMDesensitizationTest_Above_Text");
            }
            return outputData.getPIMDesensitization();
        } else if (column == AFFECTING_IM_COLUMN) {
            final String affectingIM = getAffectingIM((int) outputData.getImOrder());
            return affectingIM;
        } else if (column == MAX_PIM_ENERGY_COLUMN) {
            final double highest = getHighestPIMEnergy(outputData);
            return myDecimalFormat.format(highest);
        }
        return null;
    }


    private String getAffectingIM(int hitOrder) {
        if (hitOrder == 0) {
            return myRB.getString("RFPIMDesensitizationTest_NoIMHit_Text");
        } else if (hitOrder > 0) {
            // The order maps to odd intermodulation numbers, as in 1 giving IM3 and 2 giving IM5.
            return IM + (2 * hitOrder + 1);
        } else {
            // A negative order gives an empty cell.
            return "";
        }
    }

    private double getHighestPIMEnergy(RFDesensitizationOutputData outputData) {
        XYSeries energy = new XYSeries(RFVisualizationUtils.getCellId(outputData, myRFTestMetadata), outputData.getCorrelation());
        // The highest Y is scaled by 100, as in 0.123 giving 12.3 once formatted.
        final double highest = energy.getHighestYAsNumber().doubleValue() * 100;
        return highest;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (columnIndex == AFFECTING_IM_COLUMN) {
            return String.class;
        } else {
            // Every column but the affecting IM one is reported as Integer, even when it returns a
            // formatted string or the "above" text.
            return Integer.class;
        }
    }

    /**
     * @param row    the row to be edited
     * @param column the column to be edited
     * @return always false, table cells cannot be edited
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }


    /**
     * Gets the column size of the table.
     *
     * @return myColumnNames size
     */

    @Override
    public int getColumnCount() {
        return Optional.ofNullable(myColumnNames).isPresent() ? myColumnNames.size() : COLUMN_COUNT;
    }

    /**
     * Used to get the names of the column.
     *
     * @param column the column being queried
     * @return column name of Result table
     */
    @Override
    public String getColumnName(int column) {
        return myColumnNames.get(column);
    }


    /**
     * Gets the row size of the table.
     *
     * @return Row count of the table
     */
    @Override
    public int getRowCount() {
        return Optional.ofNullable(myRFDesensitizationOutputData).isPresent() ? myRFDesensitizationOutputData.size() : ROW_COUNT;
    }


}
