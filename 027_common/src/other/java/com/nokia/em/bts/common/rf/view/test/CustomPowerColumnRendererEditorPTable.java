/*
 * Gives the power column of a cell table a per-row editor and renderer. When the model's DT&P
 * spinner flag is on and the row's cell uses only TX precision, the row gets a spinner bounded by
 * the cell's build limits, its carrier power and the common maximum; otherwise it gets a combo box
 * offering the powers last passed to updatePowers. Editors are built anew on every request and
 * stored by row, while renderers are built once per row and reused.
 * showInvalidCellsPowerLowerThanMinimumPower scans every row for powers below the cell's minimum
 * common power, turns them into a title row plus detail rows, and asks the user whether to
 * continue. The power-column paths cast the model to RFTXTableModel, so the table must be built
 * with one.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCellModel;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.view.test.table.RFTXTableModel;
import com.nokia.em.bts.common.rf.view.test.table.RFTestTablePowerComboboxCellEditor;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.laf.NetTableHeaderRenderer;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.spinner.PSpinner;
import com.nokia.widgets.spinner.SpinnerDoubleModel;
import com.nokia.widgets.table.PComboBoxRenderer;
import com.nokia.widgets.table.PDefaultCellEditor;
import com.nokia.widgets.table.PSpinnerRenderer;
import com.nokia.widgets.table.PTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Custom PTable to replace power column editor and renderer on the cell
 * table.
 * Depending on the DT&P spinner setting and the cell's TX usage, a spinner
 * instead of the combo box is rendered on the power column. Otherwise the
 * combo box is rendered.
 */
public class CustomPowerColumnRendererEditorPTable extends PTable {
    /**
     * Supplies the dialog texts, the Continue button label and mnemonic, and the spinner step
     * string.
     */
    private ResourceBundle myRB;
    /**
     * Keyed by row index and filled lazily in getCellRenderer; no code here removes entries, so a
     * row index keeps its first renderer of each kind.
     */
    private Map<Integer, PSpinnerRenderer> mySpinnerRenderer =
        new HashMap<Integer, PSpinnerRenderer>();
    private Map<Integer, PComboBoxRenderer> myComboboxRenderer =
        new HashMap<Integer, PComboBoxRenderer>();
    /**
     * Holds only the last editor handed out for each row, because getComboboxEditor and
     * getSpinnerEditor overwrite the entry on every call.
     */
    private Map<Integer, RFTestTablePowerComboboxCellEditor>
        myPowerComboboxCellEditor =
            new HashMap<Integer, RFTestTablePowerComboboxCellEditor>();
    private Map<Integer, PDefaultCellEditor> mySpinnerCellEditor =
        new HashMap<Integer, PDefaultCellEditor>();
    /**
     * Compared with the column argument of getCellEditor and getCellRenderer, and used as the
     * column read by the minimum-power check.
     */
    private int myPowerColumnIndex = 0;
    /**
     * Passed to each combo editor when it is created; the set is stored as given, not copied here.
     */
    private Set<Double> myTxPowerValues = new HashSet<Double>();
    
    CustomPowerColumnRendererEditorPTable(DefaultTableModel tableModel,
        int columnIndex) {
        super(tableModel);
        myRB = I18n.getI18n().getBundle(getClass());
        myPowerColumnIndex = columnIndex;
    }
    
    /**
     * Sets the TX power values offered by the power combo box editors.
     * 
     * @param txPowerValues
     */
    public void updatePowers(Set<Double> txPowerValues) {
        // Only combo editors created after this call receive the new set; editors already returned
        // keep the values they were given.
        myTxPowerValues = txPowerValues;
    }
    
    /**
     * In case a cell power is lower than the cell's minimum common power,
     * a dialog message is displayed to the user with the cell id of the
     * affected cell, the power entered and the minimum power.
     * 
     * @return - True if all powers are within boundaries or the user chose
     * to continue, false otherwise
     */
    public boolean showInvalidCellsPowerLowerThanMinimumPower() {

        // An empty list means no row is below its minimum; otherwise index 0 maps cell id to
        // entered power and index 1 maps cell id to minimum power.
        List<Map<String, String>> cells =
            getInvalidCellsPowerLowerThanMinimumPower();

        if (cells.isEmpty()) {
            return true;
        }
        // Row 0 of the result holds the column titles, which InfoDialogTableModel later uses as
        // headers.
        List<List<String>> detailcells =
            getInvalidAntennaMinimumPowerDetails(cells);

        String topMessage =
            myRB.getString("LCR.InvalidMinimumCellPower.Message_Text");
        String bottomMessage =
            myRB.getString("LCR.InvalidMinimumCellPower.ActionMessage_Text");

        // The three widths line up with the three title columns: cell id, entered power and
        // minimum power.
        PPanel message =
            createInformationDialogTable(topMessage, bottomMessage,
                detailcells, new int[] { 20, 100, 100 });
        ContinueAction continueAction = new ContinueAction();
        continueAction.putValue("Default", true);
        // Cancel is an empty action, so choosing it leaves the Continue flag false.
        Action[] actions = { continueAction, PStaticDialogs.getEmptyAction("Cancel")  };

        // The result is read from continueAction once this call returns; Cancel, or any path that
        // does not fire the Continue action, yields false.
        PStaticDialogs.showQuestionMessage(
            ((UserInterface) PoseidonRuntime.getRuntime().getService(
                UserInterface.class)).getFrame(), "",
            myRB.getString("LCR.InvalidMinimumCellPower.Header_Text"), message,
            null, actions);

        return continueAction.shouldContinue();
    }

    /**
     * Checks the table for cell power values lower than the cell's minimum
     * common power.
     * 
     * @return - List containing map of cell id's and power with lower value
     * and map of cell id's and minimum power, or an empty one in case correct
     * power values are used
     */
    public List<Map<String, String>> getInvalidCellsPowerLowerThanMinimumPower() {
        List<Map<String, String>> invalidCellsResult =
            new ArrayList<Map<String, String>>();
        // TreeMaps sort by the cell id string, so "10" is listed before "9". If two rows share a
        // cell id, only the last of them is kept.
        Map<String, String> invalidCellPower = new TreeMap<String, String>();
        Map<String, String> invalidCellMinPower = new TreeMap<String, String>();

        int rowCount = getRowCount();
        for (int i = 0; i < rowCount; i++) {
            // Throws ClassCastException if the model is not an RFTXTableModel.
            RFTXTableModel rftxTableModel =
                (RFTXTableModel) this.getModel();
            // Rows without selected cell data are skipped and never reported.
            RFCellData rfCellData =
                rftxTableModel.getSelectedRFCellData(i);
            if (rfCellData != null) {
                AbstractCellModel cellModel = rfCellData.getCellModel();
                double minimumPower =
                    cellModel.getPower().getMinimumPowerOfCommonPowers();
                // The cell value must be a Double; it is unboxed by Double.compare below.
                Double power = (Double) getValueAt(i, myPowerColumnIndex);
                // Example: power 40.0 with minimum 43.0 compares negative, so "40.0 dBm" and "43.0
                // dBm" are recorded under the cell id. A power equal to the minimum passes.
                if (Double.compare(power, minimumPower) < 0) {
                    invalidCellPower.put(
                        String.valueOf(cellModel.getCellId()),
                        String.valueOf(power) + " dBm");
                    invalidCellMinPower.put(
                        String.valueOf(cellModel.getCellId()),
                        String.valueOf(minimumPower) + " dBm");
                }
            }
        }
        //invalidCellsResult to be populated with Map content only if there is 
        // any invalid cells
        if (!invalidCellPower.isEmpty() || !invalidCellMinPower.isEmpty()) {
            // Both maps always receive the same keys, and the order of these two adds is the
            // contract getInvalidAntennaMinimumPowerDetails relies on.
            invalidCellsResult.add(invalidCellPower);
            invalidCellsResult.add(invalidCellMinPower);
        }
        return invalidCellsResult;
    }

    /**
     * Builds the title row and one detail row per invalid cell.
     * 
     * @param cells
     *            - List of cells with lower power value
     * @return - Details of the cell having power outside of boundaries
     */
    protected List<List<String>> getInvalidAntennaMinimumPowerDetails(
        List<Map<String, String>> cells) {
        // Expects the two-map list from getInvalidCellsPowerLowerThanMinimumPower; an empty list
        // would fail at cells.get(0).
        List<List<String>> detailCells = new ArrayList<List<String>>();

        String cellIdTitle =
            myRB.getString("LCR.InvalidMinimumCellPower.CellId.Title_Text");
        String cellPowerTitle =
            myRB.getString("LCR.InvalidMinimumCellPower.CellPower.Title_Text");
        String minimumPowerTitle =
            myRB.getString("LCR.InvalidMinimumCellPower.Minimum.Title_Text");

        List<String> titles = new ArrayList<String>();
        titles.add(cellIdTitle);
        titles.add(cellPowerTitle);
        titles.add(minimumPowerTitle);

        detailCells.add(titles);

        // Walks the power map's keys in sorted order and takes the minimum for the same key from
        // the second map, giving rows of cell id, power and minimum.
        for (String key : cells.get(0).keySet()) {
            List<String> contents = new ArrayList<String>();
            contents.add(key);
            contents.add(cells.get(0).get(key));
            contents.add(cells.get(1).get(key));
            detailCells.add(contents);
        }
        return detailCells;
    }

    /**
     * Creates the dialog content panel with messages and a details table.
     * 
     * @param topMessage
     * @param bottomMessage
     * @param details
     * @param columnWidth
     * @return PPanel
     */
   protected PPanel createInformationDialogTable(String topMessage, String bottomMessage, List<List<String>> details, int[] columnWidth) {
        PPanel panel = new PPanel();
        // Leaves a 12-pixel vertical gap between the top message, the table and the optional
        // bottom message.
        BorderLayout layout = new BorderLayout(0, 12);

        panel.setLayout(layout);

        JLabel topLabel = new JLabel(topMessage);

        topLabel.setForeground(Color.BLACK);
        panel.add(topLabel, BorderLayout.NORTH);

        // The bottom label is added only for a non-null, non-empty message, so SOUTH stays empty
        // otherwise.
        if (!TextUtils.isNullOrEmpty(bottomMessage)) {
            JLabel bottomLabel = new JLabel(bottomMessage);

            bottomLabel.setForeground(Color.BLACK);
            panel.add(bottomLabel, BorderLayout.SOUTH);
        }

        // The first inner list becomes the column headers and the remaining lists become the rows.
        InfoDialogTableModel tableModel = new InfoDialogTableModel(details);
        PTable detailsTable = new PTable(tableModel);
        // remove column dragging
        detailsTable.getTableHeader().setReorderingAllowed(false);

        detailsTable.getTableHeader().setReorderingAllowed(false);

        // The cast assumes the header's default renderer is a NetTableHeaderRenderer and throws
        // ClassCastException otherwise.
        NetTableHeaderRenderer renderer = (NetTableHeaderRenderer) detailsTable.getTableHeader().getDefaultRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEFT);
        detailsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        detailsTable.packColumns();

        // Widths set after packColumns override the packed ones; columnWidth must not be longer
        // than the column count, or getColumn throws.
        for (int i = 0; i < columnWidth.length; i++) {
            detailsTable.getColumnModel().getColumn(i).setPreferredWidth(columnWidth[i]);
        }

        JScrollPane scrollPane = new JScrollPane(detailsTable);
        scrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        scrollPane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );

        // A width of 0 leaves the width to the layout, while the height caps the visible rows and
        // the vertical scroll bar appears as needed.
        detailsTable.setPreferredScrollableViewportSize(new Dimension(0, 77));
        scrollPane.getViewport().add(detailsTable);
        panel.add(scrollPane, BorderLayout.CENTER);
        return panel;

    }

    /**
     * Chooses the editor for each row of the power column. If the row has no cell data or no cell
     * model, it falls through to the default editor.
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (myPowerColumnIndex == column) {
            RFTXTableModel rftxTableModel =
                (RFTXTableModel) this.getModel();
            RFCellData rfCellData =
                rftxTableModel.getSelectedRFCellData(row);
            if (rfCellData != null) {
                AbstractCellModel cellModel = rfCellData.getCellModel();
                if (cellModel != null) {
                    if (rftxTableModel.isDTPSpinnerEnable()
                        && cellModel.onlyTxPrecisionTxUsed()) {
                        return getSpinnerEditor(row, column, rftxTableModel,
                            rfCellData, cellModel);
                    } else {
                        return getComboboxEditor(row);
                    }
                }
            }
        }
        return super.getCellEditor(row, column);
    }

    /**
     * Each call builds a new combo box and editor; the editor starts with an empty set and then
     * gets the current myTxPowerValues.
     */
    private TableCellEditor getComboboxEditor(int row) {
        // A new combobox is created for each row
        PComboBox combo = new PComboBox();
        combo.setMandatoryEntry(true);
        RFTestTablePowerComboboxCellEditor powerComboboxCellEditor = new RFTestTablePowerComboboxCellEditor(
            combo, Collections.<Double> emptySet());
        powerComboboxCellEditor.updateTxPowerValues(myTxPowerValues);
        myPowerComboboxCellEditor.put(row, powerComboboxCellEditor);
        return myPowerComboboxCellEditor.get(row);
    }

    /**
     * Builds a spinner whose model is clamped to the cell's limits and writes each change straight
     * into the table model.
     */
    private TableCellEditor getSpinnerEditor(final int row, 
        final int column,
        final RFTXTableModel rftxTableModel, final RFCellData rfCellData,
        AbstractCellModel cellModel) {
        PSpinner spinner = new PSpinner();
        spinner.setMandatoryEntry(true);
        SpinnerDoubleModel spinnerDoubleModel = cellModel
            .getPowerSpinnerModel();

        // Without a cell spinner model, the spinner keeps its default model and gets no listener,
        // so its edits never reach the model.
        if (spinnerDoubleModel != null) {
            double currentPower = rfCellData.getCarrierPower();
            // Example: build range 0 to 46, carrier power 43 and common maximum 40 give a maximum
            // of min(43, 46) = 43, then min(40, 43) = 40, with a start value of 40. The maximum
            // never exceeds the carrier power.
            double buildMinimum = (Double) spinnerDoubleModel.getMinimum();
            double buildMaximum = (Double) spinnerDoubleModel.getMaximum();
            buildMaximum = Math.min(currentPower, buildMaximum);
            double commonMaximumPower = rftxTableModel
                .getCommonSpinerMaximumPower();
            // A common maximum of zero or less, or exactly Double.MAX_VALUE, is treated as unset
            // and ignored.
            if (commonMaximumPower > 0
                && commonMaximumPower < Double.MAX_VALUE) {
                buildMaximum = Math.min(commonMaximumPower, buildMaximum);
            }
            // Update spinner model with build minimum, maximum and
            // default value.
            currentPower = Math.min(currentPower, buildMaximum);
            // The step is parsed from the resource string, so a non-numeric entry throws
            // NumberFormatException each time this editor is built.
            final SpinnerDoubleModel myPowerSpinnerModel = new SpinnerDoubleModel(currentPower,
                buildMinimum, buildMaximum, 
                Double.parseDouble(myRB.getString("LTE.LCR.Power.PMax.Step")), 1);

            spinner.setModel(myPowerSpinnerModel);

            // Each spinner change is written to the model at once and fires a full data change, so
            // the value lands during editing rather than only when editing stops.
            myPowerSpinnerModel.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent e) {
                    rftxTableModel.setValueAt(myPowerSpinnerModel.getValue(),
                        row, column);
                    rftxTableModel.fireTableDataChanged();
                }

            });
        }
        mySpinnerCellEditor.put(row, new PDefaultCellEditor(spinner));
        return mySpinnerCellEditor.get(row);
    }

    /**
     * Uses the same spinner test as getCellEditor, but a row with cell data and a null cell model
     * gets the combo renderer here, whereas getCellEditor gives it the default editor.
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (myPowerColumnIndex == column) {
            RFTXTableModel rftxTableModel =
                (RFTXTableModel) this.getModel();
            RFCellData rfCellData =
                rftxTableModel.getSelectedRFCellData(row);
            if (rfCellData != null) {
                AbstractCellModel cellModel = rfCellData.getCellModel();
                if (rftxTableModel.isDTPSpinnerEnable() && cellModel != null
                    && cellModel.onlyTxPrecisionTxUsed()) {
                    // The renderer is created once per row and reused, with right alignment set
                    // only at creation.
                    if (mySpinnerRenderer.get(row) == null) {
                        PSpinnerRenderer renderer = new PSpinnerRenderer();
                        // Right alignment
                        renderer
                            .setHorizontalAlignment(SwingConstants.RIGHT);
                        mySpinnerRenderer.put(row, renderer);
                    }
                    return mySpinnerRenderer.get(row);

                } else {
                    if (myComboboxRenderer.get(row) == null) {
                        PComboBoxRenderer renderer = new PComboBoxRenderer();
                        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
                        myComboboxRenderer.put(row, renderer);
                    }
                    return myComboboxRenderer.get(row);
                }
            }
        }
        return super.getCellRenderer(row, column);
    }

    /**
     * One instance is created per dialog; its flag starts false and becomes true only when the
     * Continue button fires it.
     */
    private class ContinueAction extends AbstractAction {
        private boolean myShouldContinue = false;

        public ContinueAction() {
            putValue(Action.NAME, myRB.getString("flexi_ContinueButton_Text"));
            putValue(Action.MNEMONIC_KEY,
                myRB.getMnemonic("flexi_ContinueButton_Mnemonic"));
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            myShouldContinue = true;
        }

        public boolean shouldContinue() {
            return myShouldContinue;
        }
    }

    /**
     * Read-only model for the details table. The first list gives the headers and the rest give
     * the rows, and every column reports String.
     */
    private class InfoDialogTableModel extends AbstractTableModel {
        private final List<List<String>> data;
        private final List<String> myColumnNames;

        public InfoDialogTableModel(List<List<String>> details) {
            myColumnNames = details.get(0);
            // subList is a view of details, so later changes to that list show up in this model.
            data = details.subList(1, details.size());
        }

        @Override
        public int getColumnCount() {
            return myColumnNames.size();
        }

        @Override
        public int getRowCount() {
            return data.size();
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // A row shorter than the header list throws IndexOutOfBoundsException when that column
            // is drawn.
            return data.get(rowIndex).get(columnIndex);
        }

        @Override
        public String getColumnName(int column) {
            return myColumnNames.get(column);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            return String.class;
        }
    }
}
