/*
 * Builds the RF scan test's parameter panel: a three-column table of antenna, capture type and
 * cell id with combo-box editors, plus a label and an info button, and turns the table selection
 * into a test request. Antenna lists either go straight into the table model or wait in a queue
 * while updates are delayed. updateAntennaList replays that queue and checks that the selected
 * antenna and cell are still present and operational, showing an info box otherwise. Restriction
 * updates set the licence icon and enable or disable the components, and a table model listener
 * keeps the start and visualize buttons and the progress panel in step with user edits.
 */
package com.nokia.em.bts.common.rf.view.test;

import com.nokia.em.bts.common.rf.RFTestEnum;
import com.nokia.em.bts.common.rf.service.dataobject.RFAntenna;
import com.nokia.em.bts.common.rf.service.dataobject.RFCellData;
import com.nokia.em.bts.common.rf.service.dataobject.RFScanCaptureType;
import com.nokia.em.bts.common.rf.view.table.RFTableModelListener;
import com.nokia.em.bts.common.rf.view.table.RFTableModelValidator;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFAntennaRequestObject;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFAntennaRequestObjectFactory;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestCellRequestData;
import com.nokia.em.bts.common.rf.view.test.dataobject.RFTestRequestObject;
import com.nokia.em.bts.common.rf.view.test.listener.RFTestViewListener;
import com.nokia.em.bts.common.rf.view.test.table.RFScanTableAntennaCellEditor;
import com.nokia.em.bts.common.rf.view.test.table.RFScanTableCaptureTypeCellEditor;
import com.nokia.em.bts.common.rf.view.test.table.RFScanTableCellIdCellEditor;
import com.nokia.em.bts.common.rf.view.test.table.RFScanTableModel;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

public class RFScanParameterView extends AbstractRFParameterView
{
    /**
     * MigLayout constraint strings; "hidemode 3" makes a hidden component take no space, and
     * "split 2" puts the table label and the info button into one cell.
     */
    private static final String TABLE_LABEL_CONSTRAINT = "hidemode 3, split 2";
    private static final String INFO_BUTTON_CONSTRAINT = "hidemode 3, wrap 0";
    private static final String TABLE_HEADER_CONSTRAINT = "hidemode 3, wrap 0px";
    private static final String TABLE_CONSTRAINT = "hidemode 3, wrap unrelated";
    private static final String SPAN_WRAP_CONSTRAINT = "span, wrap";
    private static final String SKIP_CONSTRAINT = "skip";
    private static final String FEEDBACK_TX_INFO_TIP_CONSTRAINT = "ay top, skip";
    private static final String WRAP_CONTSRAINT = "wrap";
    private static final String PARAMETER_PANEL_CONSTRAINT = "insets 0 0 0 0";
    private static final RFTestEnum TEST_TYPE = RFTestEnum.RFSCAN;
    private PPanel myParameterPanel;
    private PTable myTable;
    private RFScanTableModel myTableModel;
    private RFTableModelValidator myTableValidator;
    /**
     * Antenna lists received while updates are delayed, replayed in arrival order by
     * updateAntennaList; copy-on-write iteration works on a snapshot, so adds made during the
     * replay do not disturb it.
     */
    private final List<List<RFAntenna>> myAntennaListQueue = new CopyOnWriteArrayList<>();
    /**
     * Antenna lists applied to the table since the last updateAntennaList, which reads the newest
     * one and then clears the list.
     */
    private final List<List<RFAntenna>> myAntennaList = new CopyOnWriteArrayList<>();

    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFScanParameterView.class);
    public RFScanParameterView(RFTestViewListener testViewListener)
    {
        // initUI must run before layoutUI, because the layout adds the table and its header, which
        // initUI creates.
        super(RFTestDrillDownElementFactory.createRFScanDrilldownElement(), testViewListener);
        initUI();
        layoutUI();
    }

    /**
     * Initialise the additional missing items of the parameter panel.
     */
    private void initUI()
    {
        myParameterPanel = new PPanel(new MigLayout(PARAMETER_PANEL_CONSTRAINT));
        myTableModel = new RFScanTableModel();
        // The table is created here, after its model, and before the column renderers are set,
        // since setCellRenderer reaches the columns through myTable.
        initTable();
        myTableValidator = new RFTableModelValidator(myTableModel);
        // One listener is registered in two roles: as a Swing TableModelListener it updates the
        // start button, and as an RFTableModelListener it resets the visualize button and the
        // progress.
        RFScanParameterComponentListener listener = new RFScanParameterComponentListener();
        myTableModel.addTableModelListener(listener);
        myTableModel.addRFParameterTableModelListener(listener);
        // Columns 0, 1 and 2 hold antenna, capture type and cell id; only the capture type column
        // gets a minimum width, 200 scaled for the screen.
        setCellRenderer(new RFScanTableAntennaCellEditor(new PComboBox()), 0);
        setCellRenderer(new RFScanTableCaptureTypeCellEditor(new PComboBox()), 1, 200);
        setCellRenderer(new RFScanTableCellIdCellEditor(new PComboBox()), 2);
        myTable.getTableHeader().setReorderingAllowed(false);
        myTable.packCells(100);
    }

    /**
     * Initialises the table of the RFScanParameterView class.
     */
    private void initTable()
    {
        myTable = new PTable(myTableModel)
        {
            @Override
            public String getToolTipText(MouseEvent ev)
            {
                Point p = ev.getPoint();
                int row = rowAtPoint(p);
                int col = columnAtPoint(p);
                TableModel tableModel = getModel();
                // the capture type is in the column left of the hovered one
                Object captureType = tableModel.getValueAt(row, col-1);
                // Composite RX and raw composite RX captures get the localized text saying the
                // cell id is disabled; every other capture type keeps the default tooltip.
                return !(RFScanCaptureType.RAW_COMPOSITE_RX.equals(captureType) || RFScanCaptureType.COMPOSITE_RX.equals(captureType))
                        ? super.getToolTipText(ev)
                        : myRB.getString("RFScanTest_CellId_Disabled_Tooltip");
            }
        };
    }
    
    /**
     * Installs the renderer and editor, then sets the column's minimum width, passed through
     * ScaleUtils so it grows with display scaling.
     */
    private void setCellRenderer(DefaultCellEditor cellEditor, int columnIndex, int widthSize)
    {
    	setCellRenderer(cellEditor, columnIndex);
        myTable.getColumnModel().getColumn(columnIndex).setMinWidth(ScaleUtils.scale(widthSize));
    }
    
    private void setCellRenderer(DefaultCellEditor cellEditor, int columnIndex)
    {
    	// Display and editing are split: a left-aligned combo renderer draws the cell, and the
    	// given combo editor is used only while it is being edited.
    	PComboBoxRenderer comboRenderer = new PComboBoxRenderer();
    	comboRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        myTable.getColumnModel().getColumn(columnIndex).setCellRenderer(comboRenderer);
        myTable.getColumnModel().getColumn(columnIndex).setCellEditor(cellEditor);
    }

    /**
     * Creates the view layout of all initialized components.
     */
    private void layoutUI()
    {
        // add the table label
        myParameterPanel.add(getTableLabel(), TABLE_LABEL_CONSTRAINT);
        // add the antenna info button
        myParameterPanel.add(createAntennaInfoButton(), INFO_BUTTON_CONSTRAINT);
        // add the table header
        myParameterPanel.add(myTable.getTableHeader(), TABLE_HEADER_CONSTRAINT);
        // add the table
        myParameterPanel.add(myTable, TABLE_CONSTRAINT);
    }

    /**
     * Creates the title panel to display the table description.
     * 
     * @return The title label of the table
     */
    private PLabel getTableLabel()
    {
        PLabel label = PLabel.createSystemText();
        label.setName(myRB.getString("RFScanTest_TableLabel"));
        // set label for
        label.setLabelFor(myTable);
        return label;
    }

    /**
     * Creates and returns the info button for the table antenna column.
     * 
     * @return The info button
     */
    private InfoButton createAntennaInfoButton()
    {
        JPanel infoPanel = new JPanel(new MigLayout());
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_Antenna_Text")));
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_AntennaDescription_Text")), SPAN_WRAP_CONSTRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CaptureType_Text")));
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CaptureType_Description_Text")), SPAN_WRAP_CONSTRAINT);
        // The option rows skip the first column, so each capture type option sits indented under
        // the capture type entry.
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CompositeRXOption_Text")), SKIP_CONSTRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CompositeRXOption_Description_Text")), WRAP_CONTSRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_RawPDRXOption_Text")), SKIP_CONSTRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_RawPDRXOption_Description_Text")), WRAP_CONTSRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CarrierPDRXOption_Text")), SKIP_CONSTRAINT);
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CarrierPDRXOption_Description_Text")), WRAP_CONTSRAINT);
        // The TX feedback option is described only in R&D mode and is top-aligned in its row.
        if (ProductInfo.isRdMode()) {
        	infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_TXOption_Text")), FEEDBACK_TX_INFO_TIP_CONSTRAINT);
        	infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_TXOption_Description_Text")), WRAP_CONTSRAINT);
        }
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CellID_Text")));
        infoPanel.add(PLabel.createTipLabel(myRB.getString("RFScanTest_AntennaInfoTip_CellID_Description_Text")), SPAN_WRAP_CONSTRAINT);
        return new InfoButton(infoPanel);
    }

    @Override
    public RFTestEnum getTestType() 
    {
        return TEST_TYPE;
    }

    @Override
    public void checkSelectedAntennaExist(List<RFAntenna> antennaModels)
    {
         // Uses the antenna and cell selected in the table now, checked against the passed list.
         checkIfSelectedValueIsAvailable(myTableModel.getSelectedAntenna(), antennaModels, myTableModel.getSelectedCellId());
    }
    
    @Override
    protected void checkAndResetAntennasIfEmpty(List<RFAntenna> antennaModels)
    {
        // reset parameter data if there are no antennas and test is not running
        if (antennaModels.isEmpty() && !isTestRunning())
        {
            // Clearing happens only when the list is empty and no test runs, so a running test
            // keeps its parameters visible.
            clearParameterData();
            //reset progress component only if visualisation is not possible to ensure test file is always displayed
            if (!isVisualizeButtonEnabled()){
                resetProgressComponent();
            }
        }
    }
    
    @Override
    public void clearParameterData()
    {
        myTableModel.clearTableData();
    }
    
    @Override
    public void setAntennas(List<RFAntenna> antennaModels)
    {
        // The selection is read before the model gets the new antennas, because setting them can
        // replace the selected antenna object.
        RFAntenna selectedAntenna = myTableModel.getSelectedAntenna();
        myTableModel.setAntennas(antennaModels);
        // Reselects the entry in the new list that corresponds to the old selection, then removes
        // table values that belong to antennas whose names are no longer present.
        setSelectedAntenna(antennaModels, selectedAntenna);
        myTableModel.removeUnnecessaryTableValues(getAntennaNames(antennaModels));
    }
     /**
     * Sets the list of antennas in the view, or queues it while antenna updates are delayed.
     * 
     * @param antennaModels Set of new antennas to be added to the list of antennas
     */
    @Override
    public void updateAntennas(List<RFAntenna> antennaModels)
    {
        // While updates are delayed the table is left untouched and the list only waits in the
        // queue; otherwise it is recorded as applied and set at once.
        if (isAntenaUpdateDelayed()){
            myAntennaListQueue.add(antennaModels);
            return;
        }
        myAntennaList.add(antennaModels);
        setAntennas(antennaModels);
    }

    /**
     * Selects the antenna of antennaModels corresponding to selectedAntenna, if there is one.
     * @param antennaModels
     * @param selectedAntenna
     */
    private void setSelectedAntenna(List<RFAntenna> antennaModels, RFAntenna selectedAntenna) 
	{
		// When no antenna in the new list corresponds, the model keeps whatever selection
		// setAntennas left it with.
		Optional<RFAntenna> correspondingAntenna = findCorrespondingAntenna(antennaModels, selectedAntenna);
		if (correspondingAntenna.isPresent()){
			myTableModel.setSelectedAntenna(correspondingAntenna.get());
		}
	}


	@Override
	public void updateAntennaList()
    {
        // The selected antenna and cell are captured before the queue is replayed, so the checks
        // below compare the user's earlier choice with the new data.
        RFAntenna selectedAntenna = myTableModel.getSelectedAntenna();
        // While delayed, the newest queued list is checked; otherwise the newest list applied
        // since the last call is checked, read before the replay below appends to it.
        List<RFAntenna> lastUpdate = getLastElementOfList(isAntenaUpdateDelayed() ? myAntennaListQueue : myAntennaList);
        RFCellData selectedCell = myTableModel.getSelectedCellId();
        if (!isAntenaUpdateDelayed()){
            // Each queued list goes through updateAntennas, which now applies it to the table and
            // appends it to myAntennaList; the queue is then emptied so no list is replayed twice.
            myAntennaListQueue.forEach(this::updateAntennas);
            myAntennaListQueue.clear();
        }
        checkIfSelectedValueIsAvailable(selectedAntenna, lastUpdate, selectedCell);
        // Clearing the applied lists makes the next call look only at updates that arrive after
        // this one.
        myAntennaList.clear();
    }
    
    
	/**
	 * Checks if the selected antenna/cell are still available in the last received update.
	 * Otherwise, group and cell are both checked at the same time to reduce show info messages on GUI
	 * @param selectedAntenna
	 * @param lastestAntennaUpdate
	 * @param selectedCell
	 */
	private void checkIfSelectedValueIsAvailable(RFAntenna selectedAntenna, List<RFAntenna> lastestAntennaUpdate, RFCellData selectedCell) 
	{
		// Without a selected antenna nothing is checked and no info box is shown.
		if (selectedAntenna == null){
			return;
		}
		// The operational-cell check runs first, and each of the following checks can show its own
		// info box.
		checkIfSelectedAntennaHasOperationalCell(selectedAntenna);
		// verify if antenna is still available in the new list of antennas
        Optional.ofNullable(lastestAntennaUpdate)
        .ifPresent(antennaListUpdate -> checkIfAntennaExist(antennaListUpdate, selectedAntenna));
        //check if user selected cell is still operational and there is no test running, otherwise info message box is shown to user
        Optional.ofNullable(selectedCell)
        .ifPresent(cellUpdate -> checkIfSelectedCellIsAvailable(selectedAntenna,cellUpdate));
	}
	
	/**
	 * Shows an info box if the selected antenna has no operational cell.
	 * 
	 * @param selectedAntenna
	 */
    private void checkIfSelectedAntennaHasOperationalCell(RFAntenna selectedAntenna)
    {   
        if(!getRfTestViewListener().isAntennaHaveOperationalCell(getTestType(), selectedAntenna)) {
            super.showInfoBox(myRB.getString("RFTestTabPanel_CellsStateChange_HeadLine_Text"),
                    myRB.getString("RFTestTabPanel_CellsStateChange_Message_Text"));
         }
    }
    
    private void checkIfSelectedCellIsAvailable(RFAntenna selectedAntenna,
            RFCellData cellUpdate)
    {
        // A cell that is no longer operational resets the cell selection only when no test is
        // running, so a running test keeps its cell.
        if (!getRfTestViewListener().isCellOfAntennaOperational(getTestType(), selectedAntenna, cellUpdate) && !isTestRunning())
        {   
            myTableModel.setSelectedCellId();
            super.showInfoBox(myRB.getString("RFTestTabPanel_CurrentCellStateChange_HeadLine_Text"),
                    myRB.getString("RFTestTabPanel_CurrentCellStateChange_Message_Text"));
        }
    }
    
    @Override
    public void setTxPowerValues(Set<Double> txPowerValues)
    {
        // no txPowerValues available for RFScanView
    }

    @Override
    protected RFTestRequestObject getRequestObject()
    {
        // Combines the selected antenna, the selected capture type and the cell request list into
        // one scan request for this test type.
        RFAntenna selectedAntenna = myTableModel.getSelectedAntenna();
        RFAntennaRequestObject antennaRequestObject =
            RFAntennaRequestObjectFactory.createRFScanAntennaRequestObject(selectedAntenna,
                myTableModel.getSelectedCaptureType(), createRFCellRequestObject());
        return new RFTestRequestObject.Builder(antennaRequestObject, getTestType()).build();
    }
    
    /**
     * Creates the cell request data of the selected cell id
     *
     * @return a list holding the request data of the selected cell, or null if no cell is selected
     */
    private List<RFTestCellRequestData> createRFCellRequestObject()
    {
        List<RFTestCellRequestData> cellRequestObjects = new ArrayList<>();
        RFCellData selectedCellId = myTableModel.getSelectedCellId();
        // The returned list always holds exactly one element, which is null when no cell is
        // selected.
        RFTestCellRequestData requestObject = Optional.ofNullable(selectedCellId).isPresent() ? new RFTestCellRequestData(selectedCellId.getCellId(), selectedCellId.getTxRxUsage()) : null;
        cellRequestObjects.add(requestObject);
        return cellRequestObjects;
    }

    @Override
    public void setCellIds()
    {
    }

    @Override
    public void setParameterComponentsEnabled(boolean isEnabled)
    {
        // The panel is enabled only when the caller asks for it, no test runs and antennas are
        // present; the result is applied to the panel and to each of its direct children.
        boolean isToBeEnabled = !isTestRunning() && !isAntennaEmpty() && isEnabled;
        myParameterPanel.setEnabled(isToBeEnabled);
        Arrays.asList(myParameterPanel.getComponents())
                .forEach(component -> component.setEnabled(isToBeEnabled));
    }
    
    @Override
    public void restrictionsUpdated(List<RFTestRestrictionRulesEnum> rfTestRestrictions)
    {
        // The parent handles the restrictions first; after that the icon and the component states
        // are updated for this view.
        super.restrictionsUpdated(rfTestRestrictions);
        // add licence icon, if test restriction is active
        getDrilldownElement().setIcon(isToSetIcon(rfTestRestrictions) ? CommonIcons.getLicenceInfoIcon() : null);
        updateComponents(isViewEnabled(rfTestRestrictions));
    }
    
    private boolean isToSetIcon(List<RFTestRestrictionRulesEnum> rfTestRestrictions)
    {
        // The licence icon appears only for a missing licence on a module that supports the test;
        // if the module lacks test support, no licence icon is shown.
        return rfTestRestrictions.contains(RFTestRestrictionRulesEnum.RF_SCAN_LICENCE_MISSING) &&  
               !rfTestRestrictions.contains(RFTestRestrictionRulesEnum.RF_SCAN_RF_MODULE_NO_TEST_SUPPORT);
    }
    
    private void updateComponents(boolean isEnabled)
    {
        // Components are enabled only if the restrictions allow the view and the test view
        // listener's installation check passes.
        boolean isComponentEnabled = isEnabled && getRfTestViewListener().isMatlabInstalled();
        setParameterComponentsEnabled(isComponentEnabled);
        // Each restriction update also replays queued antenna lists and rechecks the selection,
        // before the progress panel state is set.
        updateAntennaList();
        setProgressPanelEnabled(isComponentEnabled);
    }

    @Override
    protected String getDisabledDrilldownStartingText()
    {
        return myRB.getString("RFScanTest_TestRestriction_Starting_Text");
    }

    @Override
    protected String getTestDrilldownDescription()
    {
         return myRB.getString("RFScanTest_Info_Text");
    }

    @Override
    protected PPanel getTestParameterPanel()
    {
        return myParameterPanel;
    }

    @Override
    public boolean isParameterValueValid() 
    {
        // Without a validator the parameters count as invalid, which keeps the start button
        // disabled.
        return Optional.ofNullable(myTableValidator).isPresent() ? !myTableValidator.hasInvalidValue() : false;
    }
    
    @Override
    public void setParameterValuesToDefault()
    {
        // nothing to do
    }
    
    /**
     * PTableModelListener which can handle the table changes with the help of the RFTableModelListener
     */
    private class RFScanParameterComponentListener implements TableModelListener, RFTableModelListener
    {
        @Override
        public void tableValueChange()
        {
            // Any value edit invalidates the previous result: visualize is disabled and the
            // progress component is reset.
            RFScanParameterView.this.updateVisualizeButton(false);
            RFScanParameterView.this.resetProgressComponent();
        }
        
        @Override
        public void tableChanged(TableModelEvent e)
        {
            // Events from a disabled table are ignored, so the start button is not touched while
            // the panel is disabled; otherwise the start button is enabled exactly when all
            // parameter values are valid, with the invalid-parameters tooltip passed along.
            if (!myTable.isEnabled()){ return;}
            RFScanParameterView.this.updateStartButton(RFScanParameterView.this.isParameterValueValid(), myRB.getString("RFTestTabPanel_StartButton_InvalidParameters_disabledToolTip"));
        }

        @Override
        public void tableValueChange(Object value, int row, int column)
        {
            //nothing to do here because is not relevant for table
        }
    }
}
