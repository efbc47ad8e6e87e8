package com.nokia.em.bts.gui.nora.commissioning.view;

import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.commissioning.view.PageView;
import com.nokia.em.bts.gui.nora.commissioning.Port;
import com.nokia.em.bts.gui.nora.commissioning.PowerUnitModel;
import com.nokia.em.bts.gui.nora.commissioning.UnitModel;
import com.nokia.em.bts.gui.nora.commissioning.WAFModel;
import com.nokia.em.bts.gui.nora.commissioning.WICModel;
import com.nokia.em.bts.gui.nora.commissioning.WTRModel;
import com.nokia.em.bts.gui.nora.commissioning.controller.TxCablingController;
import com.nokia.em.bts.gui.nora.commissioning.model.LCRRules;
import com.nokia.em.bts.gui.nora.commissioning.model.TxCabling;
import com.nokia.em.bts.gui.nora.commissioning.model.TxCablingModel;
import com.nokia.em.bts.gui.nora.facility.LinearFocusTraversalPolicy;
import com.nokia.em.bts.gui.nora.facility.TableCellComboBox;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.nokia.em.poseidon.widgets.uicl.table.PComboBoxRenderer;
import com.nokia.widgets.table.PTable;
import com.nokia.em.poseidon.widgets.uicl.table.PValidatableTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Wizard page for the TX cabling of the defined WTRs.
 * If WIC is supported, two more columns are shown:
 * - Selection for WIC model
 * - WIC port combobox
 */
public class TxCablingView extends PageView {

	/* Controller of this page */
	private com.nokia.em.bts.gui.nora.commissioning.controller.TxCablingController myTxController;
	/* Model of this page */
	private TxCablingModel myTxCablingModel;
	/* Main panel for table and list */
	private PPanel myPanelArea = new PPanel();
	/* TxCablingTable default model */
	private MyTableModel myTableModel;
	/* TxCablingView Table */
	private MyTxTable myTxTable;
	/* Default scrollbar pane */
	private JScrollPane myListPane;
	/* Table default scrollbar pane */
	private JScrollPane myTablePane;
	/* WTR units defined for cabling */
	private List myListWTRUnits = null;
	/* List model holding the defined WTRs */
	private DefaultListModel myWtrModel;
	/* JList to show the defined WTRs */
	private JList myWtrJList;
	/* Index of the currently selected WTR */
	private int myCurrentWTRIndex = 0;
	/* Combo box editors for the TX port, power unit and WAF columns */
	private TableCellComboBox myTxPortCombo,myWpaBox,myWafBox;
	/* Two extra comboboxes with action listener for supported WIC. */
	private TableCellComboBox myWicBox,myWicPortBox;

	/** Reference to own action listener implementation for ComboBox's */
	private MyComboBoxActionListener myComboBoxListener = new MyComboBoxActionListener();
	/* Own focustraversal policy to control the focus in this page */
	private LinearFocusTraversalPolicy myFocusTraversalPolicy = new LinearFocusTraversalPolicy();

	/** When false, the data is re-initialized in activated() */
	private boolean reInitData = true;
	/** Used for logging */
	private Logger myLogger = Logger.getLogger(TxCablingView.class);

	/* Label showing information about the selected WTR */
	private PLabel myTxInfoLabel = new PLabel("");
	/* Label showing the TX concept information */
	private PLabel myConceptInfoLabel = new PLabel("");
	/* Preferred width of the information area */
	private final static int I_WTR_INFO_WIDTH = 560;

	/**
	 * Creates the TX cabling page.
	 *
	 * @param controller
	 * @param model
	 */
	public TxCablingView(PWizardPageController controller, PageModel model) {
		super( controller, model );
		myTxTable = new MyTxTable();
		myWtrModel = new DefaultListModel();
		myListPane = new JScrollPane();
		myTablePane = new JScrollPane();
		myWtrJList = new JList();
		myTxController = (TxCablingController) controller;
		myTxCablingModel = (TxCablingModel) model;
	}

	/**
	 * Build the user interface of the TxCablingView. It consists of a table
	 * display the cabling for the currently selected WTR. A changing list box to change a
	 * specific WTR, and a short information for the TX concept and text in one
	 * row at the bottom to show information about the selected WTR
	 */
	@Override
	public void buildUI() {
		try {
			init();
		} catch (Exception e) {
			myLogger.error( "Initialization failed: ", e );
		}
		// The init failure is only logged, so the page is still laid out, but possibly with
		// missing parts.
		setLayout( new PVerticalLayout(0,6,12,12) );
		add(myPanelArea);
	} /* END buildUI()... */

	/** To change the "focus cycle" in the current used panel. */
	public void setFocusPolicy() {
		getFocusCycleRootAncestor().setFocusTraversalPolicy( myFocusTraversalPolicy );
	}

	/**
	 * Set the value used in initialization to re-initialize this panel in activated().
	 */
	public void resetPanelActivated() {
		reInitData = false;
	}

	/**
	 * Re-initialize the panel if it was set with resetPanelActivated().
	 */
	@Override
	public void activated() {
		// reInitData is false only after resetPanelActivated(), so the data is rebuilt once on the
		// next activation and not on every later one.
		if ( reInitData == false ) {
			initData();
			reInitData = true;
		}
	}

	/**
	 * Shows the cabling rows of the currently selected WTR.
	 */
	protected void showValues() {
		//if WTR was changed via ListChange trigger this method.
		myCurrentWTRIndex = myWtrJList.getSelectedIndex();
		//reload the table rows for the selected WTR
		myTableModel.showData();
	} /* END showValues()... */

	/** Initialize this panel with necessary components */
	private void init() throws Exception {

		setInfoText( getString("TXCablingGuidance_Text") );

		PLabel emptyLabel = new PLabel(" ");
		emptyLabel.setLabelType(ClientProperties.LABEL_TITLE);

		PPanel labelArea = new PPanel(new PHorizontalLayout(0, 12, 0, 0));

		PLabel label = new PLabel( getString("TxCablingConceptLabel_Text"));
		label.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		PLabel label2 = new PLabel( getString("TxCablingWtrLabel_Text"));
		label2.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		labelArea.add(label);
		labelArea.add(myConceptInfoLabel);
		labelArea.add(Box.createHorizontalStrut(12));
		labelArea.add(label2);
		labelArea.add(myTxInfoLabel);
		//reserve the height of two lines for the information text
		labelArea.setPreferredSize(new Dimension(I_WTR_INFO_WIDTH, (labelArea.getPreferredSize().height * 2 )));

		PPanel panelALL = new PPanel(new BorderLayout(12, 12));
		panelALL.add( emptyLabel, BorderLayout.NORTH );
		panelALL.add( myTablePane, BorderLayout.CENTER );
		panelALL.add( labelArea, BorderLayout.SOUTH );
		myTablePane.getViewport().setBackground(getBackground());

    PPanel listPanel = new PPanel(new BorderLayout(12,12));
    listPanel.add( myListPane, BorderLayout.CENTER );

		PLabel listHeader = new PLabel( getString("TxCablingListHeader_Text") );
		listHeader.setDisplayedMnemonic( getMnemonic("TxCablingListHeader_DisplayedMnemonic") );
		listHeader.setLabelType(ClientProperties.LABEL_TITLE);

		listHeader.setLabelFor( myWtrJList );

    listPanel.add(listHeader, BorderLayout.NORTH);

    myPanelArea.setLayout( new BorderLayout(12,12) );
    myPanelArea.add(listPanel, BorderLayout.WEST);
    myPanelArea.add(panelALL, BorderLayout.CENTER);

		//Set TraversalPolicy for following elements
		myFocusTraversalPolicy.setNextFocusableComponent( myWtrJList );
		myFocusTraversalPolicy.setNextFocusableComponent( myTxTable );

		//localise the components
		localise(this);
	} /* END init()... */

	/**
	 * Builds the table model, column editors and WTR list from the controller data. This runs on
	 * first use and again after resetPanelActivated().
	 */
	@Override
	public void initData() {
		// The list is cleared first because createWtrList() appends the defined WTRs, and a
		// repeated initData() would otherwise show each WTR twice.
		myWtrModel.clear();
		// The data store and the rules must be ready before MyTableModel is created, because its
		// constructor loads the rows through the controller.
		myTxController.createDataStore();
		myTxController.updateRules();

		//create Txcabling table with initial model
		myTableModel = new MyTableModel();
		myTxTable.setModel( myTableModel );

		//get WIC columns
		TableColumn wicColumn = myTxTable.getColumnModel().getColumn(1);
		TableColumn wicPortColumn = myTxTable.getColumnModel().getColumn(2);
		// The editors are created before the WIC columns are removed, so the fixed view indices 0
		// to 4 used in the create methods still hold here.
		createTxPortColumn();
		createWicColumn(wicColumn);
		createWicPortColumn(wicPortColumn);
		createWpaColumn();
		createWafColumn();

		createWtrList();
		myTablePane.getViewport().add( myTxTable );

		myPanelArea.revalidate();
		myPanelArea.repaint();

		//select first item from list and load cabling ID's
		myCurrentWTRIndex = 0;
		// Selecting an index fires ListSelectionHandler, which loads the rows of this WTR and sets
		// the information labels. With an empty WTR list there is nothing to select, so the labels
		// keep the empty-list text.
		myWtrJList.setSelectedIndex(myCurrentWTRIndex);

		//remove WIC columns if not supported
		if( !Tools.isWicSupported() ) {
			// removeColumn only hides the column in the view. The model still has five columns, so
			// from here on view index 1 is the power unit and view index 2 is the WAF, which is
			// why prepareEditor has a separate non-WIC branch.
			myTxTable.removeColumn(wicColumn);
			myTxTable.removeColumn(wicPortColumn);
		}

		//columns may neither be reordered nor resized
		myTxTable.getTableHeader().setReorderingAllowed(false);
		// Fixed column positions are required, because the editors and setValueAt address columns
		// by index.
		myTxTable.getTableHeader().setResizingAllowed(false);
	} /* END initData()... */

	/**
	 * Fills the TX port combo box with the free ports of the selected WTR.
	 */
	private void updateWTRPortCombo(int currentRow, int column) {
		// The TX port combo box offers an empty entry to clear the row, the current port if it is
		// no longer free, and then all free ports of the WTR.
		LCRRules lcrRules = myTxController.getCommissioningModel().getLCRModel().getLCRRules();
		//current TX port of this row
		String currentTxPortLabel  = (String)myTxTable.getValueAt(currentRow, column);

		//always add an empty row first
		myTxPortCombo.removeAllItems();
		myTxPortCombo.addItem("");
		//get all free ID's from the current selected WTR
		WTRModel wtrUnit = (WTRModel)myWtrJList.getSelectedValue();
		List allFreeWtrPorts = new ArrayList();
		// For a WTR with sub units, only the free ports of the selected sub units are offered.
		if(wtrUnit.hasSubUnits()) {
			//collect the free ports of the selected sub units
			for(WTRModel subUnit : wtrUnit.getSubUnits().values()) {
				if(subUnit.isSelected()) {
					allFreeWtrPorts.addAll(lcrRules.getWTRFreePorts(subUnit, 2));
				}
			}
		}
		else {
			allFreeWtrPorts.addAll(lcrRules.getWTRFreePorts(wtrUnit, 2));
		}

		//add current selected TxPort to list if it is not free anymore.
		if(!currentTxPortLabel.equals("") &&
				!allFreeWtrPorts.contains(new Port(currentTxPortLabel, false))) {
			myTxPortCombo.addItem(currentTxPortLabel);
		}

		// Add after that all free ID to the list of ID's
		for(int idx=0; idx<allFreeWtrPorts.size(); idx++) {
			myTxPortCombo.addItem(allFreeWtrPorts.get(idx).toString());
		}
	} /* END updateWTRPortCombo(...)... */

	/**
	 * Prepare the data to be shown in WIC combo box.
	 * Only WICs of the same frequency band with ports, or the WIC already mapped to this row, are shown.
	 */
	private void updateWICCombo(int currentRow, int column) {
		if(Tools.isWicSupported()) {
			//WIC currently mapped to this row
			Object wicSn = myTxTable.getValueAt(currentRow, column);
			// This lookup uses the WIC text of the row. An empty text is expected to give no
			// model, so mappedWic may be null.
			WICModel mappedWic = (WICModel)myTxController.getCommissioningModel().getUnitModel(wicSn.toString());
			//get all WIC units
			List allWicUnits = myTxController.getCommissioningModel().getUnits("WIC");
			/*
			 * Put the selectable WICModel's into the current wic-units combo-box
			 */
			myWicBox.removeAllItems();
			myWicBox.addItem("");
			for(int wicNr=0; wicNr<allWicUnits.size(); wicNr++) {
				WICModel wicUnit = (WICModel)allWicUnits.get(wicNr);
				if(!wicUnit.operatesWithinSameFrequencyBand((UnitModel)myWtrJList.getSelectedValue())) {
					continue;
				}
				// A WIC with no ports left is still offered when it is the one already mapped to
				// this row.
				if(wicUnit.hasPorts() || (mappedWic != null && mappedWic.equals(wicUnit))) {
					myWicBox.addItem(wicUnit.getNormalFormat());
				}
			} /* END for(...)... */
		}
	}

	/**
	 * Prepare the data to be shown in WIC port combo box.
	 */
	private void updateWICPortCombo(int currentRow, int column) {
		if(Tools.isWicSupported()) {
			//current WIC port and selected WIC of this row
			String currentWicPortLabel = myTxTable.getValueAt(currentRow, column).toString();
			// The selected WIC is in the column to the left of the WIC port column.
			String selectedWicSn = myTxTable.getValueAt(currentRow, column-1).toString();

			WICModel wicModel = (WICModel)myTxController.getCommissioningModel().getUnitModel(selectedWicSn);
			myWicPortBox.removeAllItems();
			myWicPortBox.addItem("");
			//keep the current port selectable
			if(!currentWicPortLabel.equals(""))
				myWicPortBox.addItem(currentWicPortLabel);

			if(wicModel != null) {
				//get all free ID's from the current selected WIC
				List freeWicPorts = wicModel.getPorts();
				for(int idx=0; idx<freeWicPorts.size(); idx++) {
					Port currentPort = (Port)freeWicPorts.get(idx);
					// The current port was already added above, so it is skipped here to avoid
					// listing it twice.
					if(!currentPort.isUsed() && !currentWicPortLabel.equalsIgnoreCase(currentPort.toString())) {
						myWicPortBox.addItem(currentPort.toString());
					}
				}
			} /* END if(wicModel...)... */
		}
	}

	/**
     * Returns the power units: WMP units if supported, otherwise WPA units.
	 */
	private final List<UnitModel> getPowerUnits(LCRRules lcrRules, String correctedLcrId) {

		if(Tools.isWmpSupported()) {
			return myTxController.getCommissioningModel().getUnits("WMP");
		}
		else {
			return myTxController.getCommissioningModel().getUnits("WPA");
		}
	}

	/**
	 * Prepare the data to be shown in the power unit combo box.
	 */
	private void updatePowerUnitCombo(int currentRow, int column) {
		List unitModels = null;
		LCRRules lcrRules = myTxController.getCommissioningModel().getLCRModel().getLCRRules();
		//check if the current WTR or one of its subunits is using summing
		WTRModel wtrModel = (WTRModel)myWtrJList.getSelectedValue();
		// Same summing rule as in handleMapping: summing needs 2 free cells per power unit.
		boolean selectedTxPortSumming = wtrModel.hasSubUnits() ? wtrModel.isInternalSummingInUse() : wtrModel.getTxrxSelection() == 3;
		String currentLCRId = lcrRules.getCorrectLCRId(myTxTable.getValueAt( currentRow, 0).toString(), wtrModel);

		unitModels = getPowerUnits(lcrRules, currentLCRId);
		//mark current PowerUnit as the first item on combo.
		Object currentPAInTable = myTxTable.getValueAt( currentRow, column );
		//WAF of this row
		Object currentWafInTable = myTxTable.getValueAt( currentRow, column+1 );
		UnitModel selectedWaf = myTxController.getCommissioningModel().getUnitModel(currentWafInTable.toString());

		/*
		 * Get all free PW-units and add them to the PA. Check if WAF is set and add on this
		 * WAF mapped PWx additionally to the combo.
		 * The current PA is added as first item, followed by all other possible units.
		 */
		myWpaBox.removeAllItems();
		myWpaBox.addItem("");
		if(currentPAInTable != null && !currentPAInTable.toString().equals("")) {
			myWpaBox.addItem(currentPAInTable);
		}
		//process PW-units
		for(int iUnitNr=0; iUnitNr<unitModels.size(); iUnitNr++) {
			UnitModel paUnit = (UnitModel)unitModels.get(iUnitNr);
			//check if a unit is mapped to the current LCR
			boolean mappedUnit = lcrRules.isUnitUsedInLcr(currentLCRId, paUnit);
			/* Apart from units mapped to this LCR, only free once are considered for mapping.
			 * In case of summing required number of free cells is 2, otherwise 1.
			 * 
			 * In addition, already selected unit is always available.
			 */
			if(mappedUnit || 
				(!selectedTxPortSumming && paUnit.hasFreeCells()) ||
				(selectedTxPortSumming && paUnit.getFreeCellCount()>=2)) {

					// The current unit was already added as the second item, so it is skipped
					// here.
					if(currentPAInTable == null || paUnit.getNormalFormat().equals(currentPAInTable.toString()))
						continue;

					//no WAF selected yet: the unit must fit one of the WAFs.
					if(selectedWaf == null) {
						if(isPowerUnitPossible(lcrRules, paUnit)) {
							//frequency range check
							if(wtrModel.operatesWithinSameFrequencyBand(paUnit)) {
								addPowerUnit(paUnit);
							}
						}
					}
					//WAF was already selected, so show only units supported by that WAF.
					else {
						//check also the frequency range.
						if(lcrRules.isPowerMappingSupported(paUnit, selectedWaf) &&
								selectedWaf.operatesWithinSameFrequencyBand(paUnit)) {
							addPowerUnit(paUnit);
						}
					}
			} /* END if(...)... */
		} /* END for(...)... */
	} /* END updatePowerUnitCombo(...)... */

	/**
	 * Adds the unit to the power unit combo box. If WOC is used, only
	 * power units with an output of at most 30 are added.
	 */
	private void addPowerUnit(UnitModel paUnit) {
		if(myTxController.getCommissioningModel().getBTSSettingsModel().isWOCUsed()) {
			//if WOC is used, only PW units with max 30W.
			if(paUnit instanceof PowerUnitModel) {
				PowerUnitModel power = (PowerUnitModel)paUnit;
				// When WOC is used, only PowerUnitModel units with an output of 30 or less are
				// offered. Other unit types are not offered at all.
				if(power.getPowerOutput() <= 30) {
					myWpaBox.addItem(paUnit.getNormalFormat());
				}
			}
		}
		else {
			myWpaBox.addItem(paUnit.getNormalFormat());
		}
	}

	/**
	 * Check if this power unit is possible to be mapped to one of the WAF's.
	 *
	 * @param lcrRules power mapping rules to check if this PA can be used
	 * @param paUnit selected PA by user
	 * @return true if the unit is a WAF or a WAF supports the mapping with it
	 */
	private boolean isPowerUnitPossible(LCRRules lcrRules, UnitModel paUnit) {
		// A WAF unit offered as a power unit always counts as possible.
		if(paUnit instanceof WAFModel) {
			return true;
		}

		List<UnitModel> wafUnits = myTxController.getCommissioningModel().getUnits("WAF");
		for(int iUnitNr=0; iUnitNr<wafUnits.size(); iUnitNr++) {
			UnitModel wafUnit = wafUnits.get(iUnitNr);
			if(lcrRules.isPowerMappingSupported(paUnit, wafUnit)) {
				return true;
			}
		}
		return false;
	} /* END isPowerUnitPossible()... */

	private void updateWAFCombo( int currentRow, int column ) {
		List wafUnits = null;
		LCRRules lcrRules = myTxController.getCommissioningModel().getLCRModel().getLCRRules();
		wafUnits = myTxController.getCommissioningModel().getUnits("WAF");

		//get the corresponding PAModel for the choosen column ID row
		Object paUnitName = myTxTable.getValueAt( currentRow, column-1 );
		//get the current assigned WAF value to be updated
		Object mappedWaf  = myTxTable.getValueAt( currentRow, column ).toString();
		/*
		 * Get all free waf-units, update the waf-units combobox for that row.
		 */
		//power unit of this row
		UnitModel paUnit = myTxController.getCommissioningModel().getUnitModel(paUnitName.toString());
		myWafBox.removeAllItems();
		myWafBox.addItem("");
		// The mapped WAF is listed first so that it stays selectable even when it is already full.
		if(!mappedWaf.equals(""))
			myWafBox.addItem( mappedWaf.toString() );
		for(int iUnitNr=0; iUnitNr<wafUnits.size(); iUnitNr++) {
			UnitModel wafUnit = (UnitModel)wafUnits.get(iUnitNr);
			//the already mapped WAF was added above
			if(wafUnit.getNormalFormat().equals(mappedWaf.toString()))
				continue;
			//the PA must be allowed by the WAF
			if(lcrRules.isPowerMappingSupported(paUnit, wafUnit)) {
				if(wafUnit.operatesWithinSameFrequencyBand((UnitModel)myWtrJList.getSelectedValue())) {
					//check how many TX ports are already cabled to this WAF
					int numberOfMappedIds = myTxCablingModel.getTxCabledWafNumber(wafUnit.getNormalFormat());
					// A WAF is offered only while fewer TX ports are cabled to it than
					// getCablingIdRange() allows.
					if(numberOfMappedIds < (int) TxCablingModel.getCablingIdRange()) {
						myWafBox.addItem( wafUnit.getNormalFormat() );
					}
				}
			}
		} /* END for(...)... */
	} /* END updateWAFCombo(...)... */

	/**
	 * Fills the WTR list with the defined WTRs.
	 */
	private void createWtrList() {
		//get all defined Wtr's for the WTR-List
		myListWTRUnits = myTxController.getDefinedWtrs();

		for(int nr=0; nr<myListWTRUnits.size(); nr++)
			myWtrModel.addElement( myListWTRUnits.get(nr) );
		if(myListWTRUnits.size()==0) {
			myTxInfoLabel.setText(getString("txCablingEmptyWtr_Text"));
		}

		myWtrJList.setCellRenderer( new JListRenderer() );

		myWtrJList.setModel( myWtrModel );
		myWtrJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		//add listselection for clicks
		myWtrJList.addListSelectionListener( new ListSelectionHandler() );
		// The list width is taken from the width of a sample string in the current font, so it
		// scales with the font size.
		myListPane.getViewport().setPreferredSize( new Dimension(
											Tools.getStringWidth(this.getFont(), "WWWW W WWW"),
											150)
									);
		myListPane.getViewport().add( myWtrJList );
	} /* END createWtrList()... */

	/**
	 * Create ComboBox column for waf. Data are filled in prepareEditor()
	 */
	private void createWafColumn() {
		TableColumn wafCol = myTxTable.getColumnModel().getColumn(4);
		wafCol.setCellRenderer( new PComboBoxRenderer() );
		myWafBox = new TableCellComboBox(wafCol);

		myWafBox.addActionListener( myComboBoxListener );
		wafCol.setCellEditor(new DefaultCellEditor(myWafBox));
		wafCol.setMinWidth(Tools.getStringWidth(getFont(), getString("WafColumn")));
	} /* END createWafColumn()... */

	/**
	 * Create ComboBox column for wpa.
     * The header shows WMP if supported, otherwise WPA.
	 */
	private void createWpaColumn() {
        TableColumn wpaCol = myTxTable.getColumnModel().getColumn(3);
        if(Tools.isWmpSupported()) {
			wpaCol.setHeaderValue(getString("WmpColumn"));
			wpaCol.setMinWidth(Tools.getStringWidth(getFont(), getString("WmpColumn")));
        }
        else {
			wpaCol.setHeaderValue(getString("WpaColumn"));
			wpaCol.setMinWidth(Tools.getStringWidth(getFont(), getString("WpaColumn")));
        }
		wpaCol.setCellRenderer( new PComboBoxRenderer() );
		myWpaBox = new TableCellComboBox(wpaCol);
		myWpaBox.addActionListener( myComboBoxListener );
		wpaCol.setCellEditor(new DefaultCellEditor(myWpaBox));
    } /* END createWpaColumn(...)... */

	/**
	 * Create ComboBox column for the port of the assigned WIC.
	 */
	private void createWicPortColumn( TableColumn wicPortColumn ) {
		if(Tools.isWicSupported()) {
			wicPortColumn.setMinWidth( 100 );

			wicPortColumn.setCellRenderer( new PComboBoxRenderer() );
			this.myWicPortBox = new TableCellComboBox(wicPortColumn);
			myWicPortBox.addActionListener( myComboBoxListener );
			wicPortColumn.setCellEditor(new DefaultCellEditor(myWicPortBox));
			wicPortColumn.setMinWidth(Tools.getStringWidth(getFont(), getString("WicPortColumn")));
			myWicPortBox.setMaximumRowCount( 7 );
		}
	} /* END createWicPortColumn(...)... */

	/**
	 * Create ComboBox column for supported WIC units.
	 * The combobox is filled when editing starts.
	 */
	private void createWicColumn( TableColumn wicColumn ) {
		if(Tools.isWicSupported()) {
			wicColumn.setCellRenderer( new PComboBoxRenderer() );
			this.myWicBox = new TableCellComboBox(wicColumn);
			myWicBox.addActionListener( myComboBoxListener );
			wicColumn.setCellEditor(new DefaultCellEditor(myWicBox));
			wicColumn.setMinWidth(Tools.getStringWidth(getFont(), getString("WicColumn")));
			myWicBox.setMaximumRowCount( 10 );
		}
	} /* END createWicColumn(...)... */

	/**
	 * Create ComboBox column for choosable TxPorts from mapped Wtr unit.
	 */
	private void createTxPortColumn() {
		TableColumn wtrColumn = myTxTable.getColumnModel().getColumn(0);
		wtrColumn.setMinWidth(Tools.getStringWidth(this.getFont(), getString("WtrColumn")));
		wtrColumn.setCellRenderer( new PComboBoxRenderer() );
		myTxPortCombo = new TableCellComboBox( wtrColumn );
		wtrColumn.setCellEditor(new DefaultCellEditor(myTxPortCombo));
		myTxPortCombo.addActionListener( myComboBoxListener );
	} /* END createTxPortColumn(...)... */

	/**
	 * Table that fills the combo box editors of the WAF/WPA/WIC/TX-PORT columns before editing starts.
     *
     */
	private final class MyTxTable extends PTable {

		@Override
		/**
		 * Separate between cases and call for specific table cell the method to update
		 * the combobox entries.
		 */
		public Component prepareEditor( TableCellEditor editor, int row, int column ) {
			//require different handling if WIC is supported
			if(Tools.isWicSupported()) {
				// The column passed here is a view index. With WIC shown, view and model indices
				// are the same (0 port, 1 WIC, 2 WIC port, 3 power unit, 4 WAF).
				if(row > -1 ) {
					switch(column) {
					case 0:
						updateWTRPortCombo(row, column);
						break;
					case 1:
						updateWICCombo(row, column);
						break;
					case 2:
						updateWICPortCombo(row, column);
						break;
					case 3:
						updatePowerUnitCombo(row, column);
						break;
					case 4:
						updateWAFCombo(row, column);
						break;
					}
				}
				// A negative row is replaced by row 0 so that super.prepareEditor still gets a
				// valid row. The combo box fill above is skipped in that case.
				if(row<0) {
					return super.prepareEditor( editor, 0, column );
				}
				return super.prepareEditor(editor, row, column);
			}
			else{
				// Without WIC only three view columns remain: 0 port, 1 power unit, 2 WAF. The
				// update methods read their neighbour cells relative to this index (column+1 or
				// column-1), so they work with either layout.
				if(row > -1) {
					if(column == 0) {
						updateWTRPortCombo(row, column);
					}
					//WPA
					else if( column == 1 ) {
						updatePowerUnitCombo( row, column );
					}
					//WAF
					else if( column == 2 ) {
						updateWAFCombo( row, column );
					}
				}
				if( row < 0 ) {
					return super.prepareEditor( editor, 0, column );
				}
				return super.prepareEditor( editor, row, column );
			}
		} /* END prepareEditor(...)... */
	} /* END class MyTxTable... */

	/**
	 * Repaints the WTR list when a combo box selection changes.
	 *
	 * @see class TableCellComboBox
	 */
	private class MyComboBoxActionListener implements ActionListener {
        /**
         * When combobox is changed, simply repaint the WTR list to get
         * the new status icons.
         */
		public void actionPerformed( ActionEvent aEvent ) {
			// The repaint matters because it also runs the renderer, which re-checks the cabling
			// status icons and the Next button.
			myWtrJList.repaint();
		}
	} /* END class MyComboBoxActionListener... */

	/**
	 * Change selected wtr from list and update cabling table, show correct cabling
	 * status via WTR list and the information texts for the selected WTR.
	 */
	private class ListSelectionHandler implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent evt) {
            JList source = (JList)evt.getSource();
            if (!evt.getValueIsAdjusting() && source.getSelectedValue() != null) {
                //cancel editing for list
                int row = myTxTable.getEditingRow();
                int column = myTxTable.getEditingColumn();

                if((row != -1) && (column != -1))
                    myTxTable.getCellEditor( row, column ).cancelCellEditing();
                //show table status for the current selected WTR
                showValues();
                String selectedWtr = myWtrJList.getSelectedValue().toString().trim();
                myTxInfoLabel.setText(myTxController.getWtrInformationText(selectedWtr));
                myConceptInfoLabel.setText(myTxController.getConceptInformationText());
                repaint();
            }
        }
	}

	/**
	 * List renderer showing the cabling status of each WTR as an icon.
	 * Also enables the Next button only if no WTR cabling is invalid.
	 *
	 */
	private final class JListRenderer extends JLabel implements ListCellRenderer {

		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus ) {

			setBackground(Color.white);
			setFont(list.getFont());
			setOpaque(true);
			setBorder(new EmptyBorder( 0, 0, 0, 2 ));  //top, left, bottom, right

			//if a wtr is empty then used the empty icon, if a wtr is invalid use notInUse Icon else add InUse Icon
			String selectedWtr = value.toString();
			if(myTxController.isWTRCablingEmpty(selectedWtr)) {
				setIcon(getImageIcon("UnitEmpty"));
			}
			else {
				if(myTxController.isWTRCablingInvalid(selectedWtr)) {
					setIcon(getImageIcon("UnitNotInUse"));
				}
				else {
					setIcon(getImageIcon("UnitInUse"));
				}
			}

			// The Next button is re-evaluated on every cell render, so any change that repaints
			// the WTR list, such as a combo box action, also updates whether the wizard may
			// continue.
			if(myTxController.isAnyWTRCablingInvalid())
				myTxController.setNextEnabled(false);
			else
				myTxController.setNextEnabled(true);

			setText(" " + selectedWtr);
                	setHorizontalTextPosition(SwingConstants.RIGHT);
			setBackground( isSelected ? list.getSelectionBackground() : list.getBackground() );
			setForeground( isSelected ? list.getSelectionForeground() : list.getForeground() );
			return this;
		}
	} /* END class JListRenderer... */

	/**
	 * Table model of the TX cabling rows of the selected WTR.
	 * Changed values are applied to the cabling rows and to the LCR rules.
     * @see com.nokia.em.bts.gui.nora.commissioning.model.TxCablingModel
	 */
	private class MyTableModel extends AbstractTableModel implements PValidatableTableModel {
		//Vector to hold the column names
		private Vector columnNames;
		//the rows of the selected WTR
		private List<com.nokia.em.bts.gui.nora.commissioning.model.TxCabling> rows;

		/**
		 * Creates the data model for the ID table
		 */
		private MyTableModel() {
			columnNames = new Vector();
			columnNames.add(getString("WtrColumn"));
			columnNames.add(getString("WicColumn"));
			columnNames.add(getString("WicPortColumn"));
			//WPA is changed to WMP.
			if(Tools.isWmpSupported()) {
				columnNames.add(getString("WmpColumn"));
			}
			else {
				columnNames.add(getString("WpaColumn"));
			}
			columnNames.add(getString("WafColumn"));
			//load values only for the correcte WTR
			rows = myTxController.getUnitData( myCurrentWTRIndex );
		}

        /**
         * An empty WIC, WIC port, power unit or WAF counts as missing. The TX port column never
         * does.
         */
        public boolean isMissing(int row, int column) {
            TxCabling txCablingPoint = rows.get(row);

            if( (column == 1 && txCablingPoint.getWIC().length() == 0) ||
                (column == 2 && txCablingPoint.getWICPort().length() == 0) ||
                (column == 3 && txCablingPoint.getWPA().length() == 0) || 
                (column == 4 && txCablingPoint.getWAF().length() == 0)) {

                return true;
            }
            return false;
        } /* END isMissing()... */

        public boolean isValid(int row, int col) {
            return true;
        }

        public boolean isMandatory(int row, int column) {
            TxCabling txCablingPoint = rows.get(row);
            // A power unit is required once a TX port is set, and a WIC port once a WIC is set. A
            // WAF is required once a power unit is set, except when the power unit name contains
            // "WOU".
            if( (column == 3 && txCablingPoint.getTXPort().length() != 0) ||
                (column == 2 && txCablingPoint.getWIC().length() != 0) ||
                (column == 3 && txCablingPoint.getWICPort().length() != 0) ||
                (column == 4 && txCablingPoint.getWPA().length() != 0) && txCablingPoint.getWPA().indexOf("WOU") == -1) {
                    return true;
            }
            return false;
        } /* END isMandatory()... */

        public String getColumnName( int columnIndex ) {
			return (columnNames.get(columnIndex)).toString();
		} /* END getColumnName(...)... */

		public int getRowCount() {
			return rows.size();
		} /* END getRowCount()... */

		public int getColumnCount() {
			return columnNames.size();
		}

		public Object getValueAt( int rowIndex, int columnIndex ) {
			TxCabling txCablingPoint = rows.get(rowIndex);
			String value = "";
			switch(columnIndex) {
				case 0:
					value = txCablingPoint.getTXPort();
					break;
				case 1:
					value = txCablingPoint.getWIC();
					break;
				case 2:
					value = txCablingPoint.getWICPort();
					break;
				case 3:
					value = txCablingPoint.getWPA();
					break;
				case 4:
					value = txCablingPoint.getWAF();
					break;
			} /* END switch(...)... */
			return value;
		} /* END getValueAt(...)... */

		/**
		 * A cell is editable only if the cells it depends on are filled.
         * The WIC column is not editable for 850 MHz WTRs.
        */
		public boolean isCellEditable( int rowIndex, int columnIndex ) {
            //the selected WTR
			WTRModel wtr850 = (WTRModel)myWtrJList.getSelectedValue();
			TxCabling txCabEntry = rows.get(rowIndex);
			// Each column is editable only when the value it depends on is set: the WIC and the
			// power unit need a TX port, the WIC port needs a WIC, and the WAF needs a power unit.
			if(columnIndex == 1) {
				//a WIC needs a TX port.
				if(txCabEntry.getTXPort().equals("")) {
					return false;
				}
				//WTR-850MHz is not allowed to use WIC.
                else if(myTxCablingModel.isWtr850MHz(wtr850)) {
                    return false;
                }
			}
			else if(columnIndex == 2) {
				if(txCabEntry.getWIC().equals(""))
					return false;
			}
			else if(columnIndex == 3) {
				if(txCabEntry.getTXPort().equals(""))
					return false;
			}
			else if(columnIndex == 4) {
				//only if WPA has entry a WAF can be choosen
				if(txCabEntry.getWPA().equals(""))
					return false;
			}
			return true;
		}

		/**
		 * Check if the TX port of the given row is also used in another row of the table.
		 * @param rowNr current row(ID)
		 */
        private boolean checkSamePortUsed(int rowNr) {
            for(int i=0; i<rows.size(); i++) {
				if(i != rowNr) {
					String compareEntry = rows.get(i).getTXPort();
					String sourceEntry = rows.get(rowNr).getTXPort();

					// Empty ports never count as shared.
					if(compareEntry != null && sourceEntry != null) {
						if(compareEntry.equals(sourceEntry) &&
								!"".equals(compareEntry)) {
							return true;
						}
					}
				}
			}
            return false;
        }

		/**
         * Applies a changed cell value to the cabling row and the LCR rules,
         * then moves the selection to the next cell.
		 */
		public void setValueAt( Object aObject, int aRow, int aCol ) {
			// A null value from the editor is ignored, and the row is left unchanged.
			if(aObject == null) return;

			TxCabling txCabEntry = rows.get(aRow);

			LCRRules lcrRules = myTxController.getCommissioningModel().getLCRModel().getLCRRules();
			try {
				//Check which table value has been changed. This call is only responsible for ONE value per call!
				switch(aCol) {
				case 0:
					// checkSamePortUsed is evaluated before the port is replaced, so it tells
					// whether the old port is also used in another row. In that case handleMapping
					// keeps the old mapping.
					handleTxPort(checkSamePortUsed(aRow), aObject, lcrRules, txCabEntry);
					break;
				case 1:
					handleWic(aObject, lcrRules, txCabEntry);
					break;
				case 2:
					handleWicPort(aObject, lcrRules, txCabEntry);
					break;
				case 3:
					handleWpa(aObject, lcrRules, txCabEntry);
					break;
				case 4:
					handleWaf(aObject, lcrRules, txCabEntry);
					break;
				}
				// All rows are refreshed, not just one cell, because a single change can clear
				// several columns of the row, for example the power unit and the WAF.
				fireTableDataChanged();
				/* change the cell selection to the next cell behind current cell*/
				if(aCol >= 4)
					myTxTable.changeSelection(aRow, aCol, false, false);
				else
					myTxTable.changeSelection( aRow, aCol+1, false, false);
				} catch ( Exception ex ) {
					// Any failure while storing is logged only at debug level. The cell then keeps
					// whatever partial change was made before the exception.
					myLogger.debug( "Value storing failed: " + ex.getMessage());
				}
		} /* END setValueAt(...)... */

        /**
         * TX port was changed. Updates the mapping of the row and stores the new port
         * together with the WTR it belongs to.
         */
        private void handleTxPort(boolean multiWTP, Object aObject, LCRRules lcrRules, TxCabling txCabEntry) {
            String sourceChangedPort = aObject.toString();
            WTRModel selectedWtrUnit = (WTRModel)myWtrJList.getSelectedValue();

            // Choosing the same port again changes nothing, so no mapping is removed or added.
            if(sourceChangedPort.equals(txCabEntry.getTXPort()))
                return;

            if(sourceChangedPort.equals("")) {
                handleEmptyTxPort(lcrRules, txCabEntry);
            }
            else {
                handleNonEmptyTxPort(multiWTP, sourceChangedPort, lcrRules, txCabEntry);
            }
            // The new port is stored only after the handlers have run, because they still read the
            // old port from txCabEntry to find the old LCR.
            txCabEntry.setTXPort(sourceChangedPort);

            if(!sourceChangedPort.equals("")) {
                // A WTR with sub units has its port resolved to the concrete sub unit, and that
                // sub unit is stored as the WTR of the row.
                WTRModel activeWtr = lcrRules.getCorrectWTRModel(sourceChangedPort, selectedWtrUnit);
                txCabEntry.setWTR(activeWtr.getCommissioningFormat());
            }
        } /* END handleTxPort(...)... */
        
        /**
         * Wtr port was changed to an empty item.
         * Delete the complete cabling for this cabling point.
         */
        private void handleEmptyTxPort(LCRRules lcrRules, TxCabling txCabEntry) {
            WTRModel currentWTR = (WTRModel)myWtrJList.getSelectedValue();
            // The LCR is derived from the old port, which is still stored in the row at this
            // point.
            String currentPortLCR = lcrRules.getCorrectLCRId(txCabEntry.getTXPort(), currentWTR);

            //check usage for WIC
            String wicSN = txCabEntry.getWIC();
            UnitModel wic = myTxController.getCommissioningModel().getUnitModel(wicSN);
            if(txCabEntry.isCabled()) {
                //1. remove the power mapping of this TX port
                lcrRules.removeMapping(currentPortLCR, currentWTR, txCabEntry.getTXPort(),
                    myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWPA()),
                    myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWAF()), null);
                if(!wicSN.equals("")) {
                    //remove the WIC mapping
                    lcrRules.removeWICMapping(currentPortLCR, wic);
                }
            }
            //free the WIC port
            if(!wicSN.equals("") && !txCabEntry.getWICPort().equals("")) {
                wic.freePort(txCabEntry.getWICPort());
            }
            //2. clear the cabling of this row
            txCabEntry.setWIC("");
            txCabEntry.setWICPort("");
            txCabEntry.setWPA("");
            txCabEntry.setWAF("");
        }

        /**
         * TxPort has been changed to another TxPort of the WTR.
         * If the row is cabled, its mapping is moved to the new port.
         */
        private void handleNonEmptyTxPort(boolean multiWTP, String sourceChangedPort,
                LCRRules lcrRules, TxCabling txCabEntry) {

            WTRModel selectedWtrUnit = (WTRModel)myWtrJList.getSelectedValue();

            if(txCabEntry.isCabled()){
                UnitModel pw = myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWPA());
                UnitModel waf = myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWAF());
                handleMapping(multiWTP, sourceChangedPort, lcrRules, txCabEntry, selectedWtrUnit, pw, waf);
            }
        } /* END handleNonEmptyTxPort(...)... */
        
        private void handleMapping(boolean multiWTP, String sourceChangedPort,
                                    LCRRules lcrRules, TxCabling txCabEntry, WTRModel selectedWtrUnit, 
                                    UnitModel pw, UnitModel waf) {
            // The LCR is taken from the old port, because txCabEntry has not been changed yet. lcr
            // keeps it for moving the WIC mapping afterwards.
            String currentWtrLCR = lcrRules.getCorrectLCRId(txCabEntry.getTXPort(), selectedWtrUnit);
            String lcr = currentWtrLCR;
            // Summing means one power unit needs 2 free cells instead of 1. A WTR with sub units
            // answers this from internal summing; otherwise a TX/RX selection of 3 means summing.
            boolean summing = selectedWtrUnit.hasSubUnits() ? selectedWtrUnit.isInternalSummingInUse() :
                                        selectedWtrUnit.getTxrxSelection()==3;
            String currentWti = txCabEntry.getWIC();
            UnitModel wicModel = myTxController.getCommissioningModel().getUnitModel(currentWti);
            //remove the mapping of the old TX port unless the port is also used in another row
            if(!multiWTP) {
                lcrRules.removeMapping(currentWtrLCR, selectedWtrUnit, txCabEntry.getTXPort(), pw, waf, null);
            }
            //the power unit must already be used in the new LCR or have enough free cells
            if(!lcrRules.isUnitUsedInLcr(lcrRules.getCorrectLCRId(sourceChangedPort, selectedWtrUnit), pw) && 
                ((!summing && !pw.hasFreeCells()) ||
                (summing && pw.getFreeCellCount()<2))) {
                    myLogger.debug("Prevented  illegal WPA usage for LCR " + lcrRules.getCorrectLCRId(sourceChangedPort, selectedWtrUnit) +
                        " " + pw.getNormalFormat() +
                        " free cells(" + pw.getFreeCellCount() +
                        "), needed cells(" + (summing?"2":"1") + ").");
                    if(!currentWti.equals("")) {
                        lcrRules.removeWICMapping(lcr, wicModel);
                    }
                    txCabEntry.setWPA("");
                    txCabEntry.setWAF("");
            }
            else {
                lcrRules.putMapping(lcrRules.getCorrectLCRId(sourceChangedPort, selectedWtrUnit),
                    false, selectedWtrUnit, sourceChangedPort, pw, waf, null);
                //move the WIC mapping to the new LCR
                if(!currentWti.equals("")) {
                    // The WIC mapping is moved from the old LCR to the new one only when the power
                    // mapping could be moved; otherwise it is removed with the power unit and WAF.
                    lcrRules.removeWICMapping(lcr, wicModel);
                    lcrRules.putWICMapping(lcrRules.getCorrectLCRId(sourceChangedPort, selectedWtrUnit), wicModel);
                }
            }
        } /* END handleMapping... */

        /**
         * WIC was changed in one edited table row.
         * When a WIC with a WICPort was mapped before, the WICPort of the old WIC is freed.
         * If a new WIC was set and the same WICPort is already used on it, the mapping of a
         * cabled row is removed and the WICPort, PA and WAF are cleared; otherwise the
         * WIC mapping is moved to the new WIC, which then uses the WICPort.
         */
        private void handleWic(Object aObject, LCRRules lcrRules, TxCabling txCabEntry) {
            String newWIC = aObject.toString();
            String oldWIC = txCabEntry.getWIC();
            String currentWicPort = txCabEntry.getWICPort();
            UnitModel oldWICModel = myTxController.getCommissioningModel().getUnitModel(oldWIC);
            UnitModel pw = myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWPA());
            UnitModel waf = myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWAF());

            WTRModel selectedWtrUnit = (WTRModel)myWtrJList.getSelectedValue();
            String currentWtrLCR = lcrRules.getCorrectLCRId(txCabEntry.getTXPort(), selectedWtrUnit);
            boolean isCabled = txCabEntry.isCabled();

            // Selecting the same WIC again changes nothing.
            if(!newWIC.equals(oldWIC)) {
                if(!oldWIC.equals("")) {
                    if(!txCabEntry.getWICPort().equals("")) {
                        // only free current WICPort if it was not empty
                        oldWICModel.freePort(currentWicPort);

                        if(!newWIC.equals("")) {
                            UnitModel newWicUnit = myTxController.getCommissioningModel().getUnitModel(newWIC);
                            //the port is already used on the new WIC
                            if(newWicUnit.isPortUsed(txCabEntry.getWICPort())) {
                                if(isCabled) {
                                    lcrRules.removeMapping(currentWtrLCR, selectedWtrUnit, txCabEntry.getTXPort(), pw, waf, null);
                                    if(!oldWIC.equals(""))
                                        lcrRules.removeWICMapping(currentWtrLCR, oldWICModel);
                                }
                                txCabEntry.setWICPort("");
                                txCabEntry.setWPA("");
                                txCabEntry.setWAF("");
                            }
                            else {
                                if(!oldWIC.equals(""))
                                lcrRules.removeWICMapping(currentWtrLCR, oldWICModel);
                                lcrRules.putWICMapping(currentWtrLCR, newWicUnit);
                                //use the same port on the new WIC
                                newWicUnit.usePort(txCabEntry.getWICPort());
                            }
                        }
                        else {
                            handleEmptyWic(lcrRules, txCabEntry, oldWICModel, pw, waf);
                        }
                    }
                }
                else if(isCabled && !newWIC.equals("")) {
                    lcrRules.putWICMapping(currentWtrLCR, myTxController.getCommissioningModel().getUnitModel(newWIC));
                }
                //in any other case change simply the WIC to new
                txCabEntry.setWIC(newWIC);
            }
        } /* END handleWic(...)... */

        /**
         * No WIC was selected: removes the mapping of a cabled row and
         * clears the WIC port, PA and WAF of the row.
         */
        private void handleEmptyWic(LCRRules lcrRules, TxCabling txCabEntry,
                UnitModel oldWICModel, UnitModel pw, UnitModel waf) {
            WTRModel selectedWtrUnit = (WTRModel)myWtrJList.getSelectedValue();
            //current WTP was not changed...
            String currentPortLCR = lcrRules.getCorrectLCRId(txCabEntry.getTXPort(), selectedWtrUnit);
            //old selected wic, to be replace with nothing
            String oldWic = txCabEntry.getWIC();

            if(txCabEntry.isCabled()) {
                //remove the power mapping and the WIC mapping
                lcrRules.removeMapping(currentPortLCR, selectedWtrUnit, txCabEntry.getTXPort(), pw, waf, null);
                if(!oldWic.equals("")) {
                    lcrRules.removeWICMapping(currentPortLCR, oldWICModel);
                }
            }
            txCabEntry.setWICPort("");
            txCabEntry.setWPA("");
            txCabEntry.setWAF("");
        } /* END handleEmptyWic()... */

        /*
         * WIC port has changed. If no port was selected, the mapping of a cabled row
         * is removed, the old port is freed and PA and WAF are cleared.
         * Otherwise the old port is freed and the chosen port is marked as used.
         */
        private void handleWicPort(Object aObject, LCRRules lcrRules, TxCabling txCabEntry) {
            String newWICPort = aObject.toString();
            String oldWICPort = txCabEntry.getWICPort();
            String currentWIC = txCabEntry.getWIC();

            UnitModel wicModel = myTxController.getCommissioningModel().getUnitModel(currentWIC);

            WTRModel selectedWtrUnit = (WTRModel)myWtrJList.getSelectedValue();
            String currentWtrLCR = lcrRules.getCorrectLCRId(txCabEntry.getTXPort(), selectedWtrUnit);
            boolean isCabled = txCabEntry.isCabled();

            // Clearing the WIC port also clears the power unit and the WAF, because isCellEditable
            // only allows a WAF once a power unit is set.
            if(newWICPort.equals("")) {
                //WICPort none selected...
                if(isCabled) {
                    UnitModel pw = myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWPA());
                    UnitModel waf = myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWAF());
                    lcrRules.removeMapping( currentWtrLCR, selectedWtrUnit,
                        txCabEntry.getTXPort(), pw, waf, null);
                    if(!currentWIC.equals("")) {
                        lcrRules.removeWICMapping(currentWtrLCR, wicModel);
                    }
                }
                if(!oldWICPort.equals("")) {
                    wicModel.freePort(oldWICPort);
                }
                txCabEntry.setWPA("");
                txCabEntry.setWAF("");
            }
            else {
                // The old port is freed before the new one is used. A port equal to the current
                // one is left as it is, so it is not freed and then used again.
                if(!newWICPort.equals(oldWICPort)) {
                    wicModel.freePort(oldWICPort);
                    wicModel.usePort(newWICPort);
                }
            }
            txCabEntry.setWICPort(newWICPort);
        } /* END handleWicPort(...)... */

        /**
         * PA was changed. If set to 'none', the mapping of a cabled row is removed
         * and the WAF is cleared. Otherwise the mapping of a cabled row is moved
         * to the new PA.
         */
        private void handleWpa(Object aObject, LCRRules lcrRules, TxCabling txCabEntry) {
            String newWPA = aObject.toString();

            //required data
            String sourcePort = txCabEntry.getTXPort();
            WTRModel wtrModel = (WTRModel)myWtrJList.getSelectedValue();
            String wtrCableId = lcrRules.getCorrectLCRId(sourcePort, wtrModel);
            boolean isCabled = txCabEntry.isCabled();
            String currentWPA = txCabEntry.getWPA();
            if(!newWPA.equals(currentWPA)) {
                // Clearing the power unit also clears the WAF, because a WAF cell is editable only
                // while a power unit is set.
                if(newWPA.equals("")) {
                    handleEmptyWpa(lcrRules, txCabEntry);
                    txCabEntry.setWAF("");
                }
                else {
                    // In a row that is not cabled yet, only the text is stored. The mapping is
                    // created later, when the WAF is chosen in handleWaf.
                    if(isCabled) {
                        UnitModel oldPwModel = myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWPA());
                        UnitModel oldWafModel = myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWAF());
                        //remove power mapping
                        lcrRules.removeMapping(wtrCableId, wtrModel, sourcePort, oldPwModel, oldWafModel, null);
                        //map the new PA
                        UnitModel newPwModel = myTxController.getCommissioningModel().getUnitModel(newWPA);
                        // The new power unit is mapped with the WAF the row already has.
                        lcrRules.putMapping(wtrCableId, false, wtrModel, sourcePort, newPwModel, oldWafModel, null);
                    }
                }
                txCabEntry.setWPA(newWPA);
            }
        } /* END handleWpa(...)... */

        private void handleEmptyWpa(LCRRules lcrRules, TxCabling txCabEntry) {
            String wtrPort = txCabEntry.getTXPort();
            WTRModel wtr = (WTRModel)myWtrJList.getSelectedValue();
            String lcr = lcrRules.getCorrectLCRId(wtrPort, wtr);

            String wic = txCabEntry.getWIC();
            UnitModel wicUnit = myTxController.getCommissioningModel().getUnitModel(wic);
            // The mapping exists only for cabled rows, so uncabled rows have nothing to remove.
            if(txCabEntry.isCabled()) {
                //remove the mapping only IF it was cabled
                lcrRules.removeMapping(lcr, wtr, wtrPort,
                        myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWPA()),
                        myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWAF()), null);
                if(!wic.equals("")) {
                    lcrRules.removeWICMapping(lcr, wicUnit);
                }
            }
        }

        /**
         * WAF was changed. This can be: <BR>
         * - No WAF -> WAF: the mapping is created <BR>
         * - WAF -> other WAF: the mapping is replaced <BR>
         * - WAF -> no WAF: the mapping is removed <BR>
         */
        private void handleWaf(Object aObject, LCRRules lcrRules, TxCabling txCabEntry) {
            String waf = aObject.toString();
            String wtrPort = txCabEntry.getTXPort();
            WTRModel wtr = (WTRModel)myWtrJList.getSelectedValue();
            String lcr = lcrRules.getCorrectLCRId(wtrPort, wtr);

            if(!waf.equals(wtrPort)) {
                if(waf.equals("")) {
                    //WAF deselected: remove the mapping
                    if(!wtrPort.equals("") && !txCabEntry.getWPA().equals("") && !txCabEntry.getWAF().equals("")) {
                        lcrRules.removeMapping(lcr, wtr, wtrPort,
                            myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWPA()),
                            myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWAF()), null);
                        if(!txCabEntry.getWIC().equals(""))
                            lcrRules.removeWICMapping(lcr,
                                myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWIC()));
                    }
                }
                else {
                    //first WAF for this row: create the mapping
                    if(!wtrPort.equals("") && !txCabEntry.getWPA().equals("") && txCabEntry.getWAF().equals("")) {
                        lcrRules.putMapping(lcr, false, wtr, wtrPort,
                            myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWPA()),
                            myTxController.getCommissioningModel().getUnitModel(waf), null);
                        if(!txCabEntry.getWIC().equals(""))
                            lcrRules.putWICMapping(lcr,
                                myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWIC()));
                    }
                    else {
                        //WAF changed: replace the mapping
                        if(!wtrPort.equals("") && !txCabEntry.getWPA().equals("") && !txCabEntry.getWAF().equals("")) {
                            UnitModel currentWpaUnit = myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWPA());
                            lcrRules.removeMapping(lcr, wtr, wtrPort, currentWpaUnit,
                                myTxController.getCommissioningModel().getUnitModel(txCabEntry.getWAF()), null);
                            lcrRules.putMapping(lcr, false, wtr, wtrPort, currentWpaUnit,
                                myTxController.getCommissioningModel().getUnitModel(waf), null);
                        }
                    }
                }
                //set the current WAF...
                txCabEntry.setWAF(waf);
            } /* END if(!waf.equals...)... */
        } /* END handleWaf(...)... */

		/**
		 * Reloads the rows of the selected WTR.
		 */
		public void showData() {
			// The rows are fetched again by index, so myCurrentWTRIndex must be set before this
			// call.
			rows = myTxController.getUnitData(myCurrentWTRIndex);
			fireTableDataChanged();
		}
	} /* END class MyTableModel... */
}
