/*
 * Builds the antenna line management page: an antenna table, an ALD scanning interval combo box
 * and feature checkboxes, all bound to an ALMModel. buildUI creates the components, sizes the
 * table columns, lays them out, sets info button visibility and then localizes the component tree;
 * initData later loads model values into the controls. Listeners write user changes straight back
 * to the model, and table selection is mirrored into the model's selected unit. The same license
 * and product checks guard creating, initializing and laying out each checkbox, so they must stay
 * in step.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.ALMTableModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.core.FlagManager;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.CcnUpdatedModel;
import com.nokia.em.bts.common.util.StringUtils;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.bts.common.util.ui.RAMLInfo;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.gui.commission.pages.TemplateToolTip;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.widgets.table.PTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * View for ALM page
 * 
 */
public class ALMView extends PageView
{
	/**
	 * Separator placed around the localized "and" word when antenna names are joined.
	 */
	private static final String SPACE = " ";

	/**
	 * Replaced by a new instance when activated rebuilds the table, so other code must read this
	 * field each time rather than cache the table.
	 */
	protected PTable myManagementTable;
	protected PPanel myMainPanel;
	private PLabel myTitleLabel;
	/**
	 * Section title shared by the license checkboxes and the LTE macro checkboxes; either branch
	 * of createUIComponents may create it.
	 */
	private PLabel myAntennaLineFeatures;
	private PComboBox myAldScanningIntervalCombo;
	@RAMLInfo(moName = "APEQM", pName = "aldScanningInterval")
	private PLabel myAldScanningIntervalLabel;

	@RAMLInfo(moName = "FEATCADM", pName = "actAldSwUpdate")
	private JCheckBox myActALDSwUpdateInUse;

	/**
	 * The four license checkboxes and their info buttons exist only when
	 * StaticInfo.isLicenseSupported() is true; elsewhere they stay null.
	 */
	private JCheckBox myAntennaSwUpdateInUse;
	private JCheckBox myAntennaTiltSupportInUse;
	private JCheckBox myAntennaLineSupervisionInUse;
	private JCheckBox myRxSignalLevelMonitoringInUse;
	/**
	 * Created only when the product is both LTE macro and FDLTE; every use checks both.
	 */
	@RAMLInfo(moName = "FEATCADM", pName = "actMhaAutoConfig")
	private JCheckBox myMHAAutoConfigurationInUse;
	@RAMLInfo(moName = "FEATCADM", pName = "actAntennaPathDelayMeasurement")
	protected JCheckBox myActAntennaPathDelayMeasurementInUse;

	private ALMModel myModel;
	private InfoButton myAntennaSwUpdateInUseInfoTipButton;
	private InfoButton myAntennaTiltSupportInUseInfoTipButton;
	private InfoButton myAntennaLineSupervisionInUseInfoTipButton;
	private InfoButton myRxSignalLevelMonitoringInUseInfoTipButton;
	protected InfoButton myActAntPathDelayMeasurementInUseInfoTipButton;
    
	/**
	 * Whether the "Used in 3G" column was present when the columns were last built; activated
	 * compares it with the model to detect a change, and validateNext uses it to decide whether to
	 * validate.
	 */
	private boolean myCurrentUsedIn3GColumnShown;
	/**
	 * Constructor
	 * 
	 * @param controller
	 * @param model
	 */
	public ALMView(Controller controller, PageModel model)
	{
		// The superclass keeps the model as well; a typed copy is kept so ALM-specific calls need
		// no cast. A PageModel that is not an ALMModel fails here with ClassCastException.
		super(controller, model);
		myModel = (ALMModel)model;
	}

	/**
	 * Builds (and lays out) the user interface components.
	 * 
	 */
	@Override
	public void buildUI()
	{
		myMainPanel = new PPanel(new MigLayout());
		// Components must exist before column sizing and layout, which read the table and add the
		// controls.
		createUIComponents();
		createTableColumns();
		setInfoText(myRB.getString("ALM.TitleInfo_Text"));
		layoutUI();
		// Runs after layout so that info buttons start hidden or shown to match the model's
		// current license flags.
		updateInfoTipButtonState();
		
		Localizer myLocalizer = LocalizerRegistry.lookup( "swing" );
		myLocalizer.setResourceBundle(myRB);
		// Localization runs last so that the walk from this view reaches every component already
		// added by layoutUI.
		myLocalizer.localizeObjectHierarchy( new SwingHierarchyIterator(this) );
	}

	 /**
     * Creates and initializes some user interface components. Initializes information tip buttons and their models. Note
     * that the UI components are only created and initialized here, actual positioning among layout is done in layoutUI
     * 
     */
	protected void createUIComponents()
	{
		myTitleLabel = PLabel.createTitle(myRB.getString("ALM.Title_Text"));
		createManagermentTable();
		createALDScaningInterval();
		// When licenses are supported, each feature gets a checkbox and an info button whose
		// tooltip shows the model's license text. Clicking a box writes the value to the model,
		// then shows the button only while the feature is in use.
		if (StaticInfo.isLicenseSupported())
		{
			myAntennaLineFeatures = PLabel.createTitle();
            myAntennaLineFeatures.setName("ALM.AntennaLineFeatures");
            TemplateToolTip toolTip = new TemplateToolTip();
			toolTip.addLine(myModel.getAntennaSwUpdateLicenseText(), "");
			myAntennaSwUpdateInUseInfoTipButton = createInfoButton(toolTip);
			toolTip = new TemplateToolTip();
			toolTip.addLine(myModel.getAntennaTiltSupportLicenseText(), "");
			myAntennaTiltSupportInUseInfoTipButton = createInfoButton(toolTip);
			toolTip = new TemplateToolTip();
			toolTip.addLine(myModel.getAntennaLineSupervisionLicenseText(), "");
			myAntennaLineSupervisionInUseInfoTipButton = createInfoButton(toolTip);
			toolTip = new TemplateToolTip();
			toolTip.addLine(myModel.getRxSignalLevelMonitoringLicenseText(), "");
			myRxSignalLevelMonitoringInUseInfoTipButton = createInfoButton(toolTip);
			myAntennaSwUpdateInUse = new JCheckBox();
			myAntennaSwUpdateInUse.setName("ALM.AntennaSwUpdateInUse");
			myAntennaSwUpdateInUse.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					myModel.setAntennaSwUpdateInUse(myAntennaSwUpdateInUse.isSelected());
					myAntennaSwUpdateInUseInfoTipButton.setVisible(myModel.isAntennaSwUpdateInUse());
				}
			});
			
			myAntennaTiltSupportInUse = new JCheckBox();
			myAntennaTiltSupportInUse.setName("ALM.AntennaTiltSupportInUse");
			myAntennaTiltSupportInUse.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					myModel.setAntennaTiltSupportInUse(myAntennaTiltSupportInUse.isSelected());
					myAntennaTiltSupportInUseInfoTipButton.setVisible(myModel.isAntennaTiltSupportInUse());
				}
			});

			myAntennaLineSupervisionInUse = new JCheckBox();
			myAntennaLineSupervisionInUse.setName("ALM.AntennaLineSupervisionInUse");
			myAntennaLineSupervisionInUse.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					myModel.setAntennaLineSupervisionInUse(myAntennaLineSupervisionInUse.isSelected());
					myAntennaLineSupervisionInUseInfoTipButton.setVisible(myModel.isAntennaLineSupervisionInUse());
				}
			});
			
			myRxSignalLevelMonitoringInUse = new JCheckBox();
			myRxSignalLevelMonitoringInUse.setName("ALM.RxSignalLevelMonitoringInUse");
			myRxSignalLevelMonitoringInUse.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					myModel.setRxSignalLevelMonitoringInUse(myRxSignalLevelMonitoringInUse.isSelected());
					myRxSignalLevelMonitoringInUseInfoTipButton.setVisible(myModel.isRxSignalLevelMonitoringInUse());
				}
			});
		}

		// LTE macro checkboxes differ from the license ones: their listeners also call
		// setModelChanged, and they have no model-driven info button visibility.
		if (ProductInfo.isLTEMacro())
		{
			myAntennaLineFeatures = PLabel.createTitle();
            myAntennaLineFeatures.setName("ALM.AntennaLineFeatures");
			// Act ALD software update feature is available only in LTE
			myActALDSwUpdateInUse = new JCheckBox();
			myActALDSwUpdateInUse.setName("ALM.AntennaSwUpdateInUse");
			myActALDSwUpdateInUse.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					myModel.setActALDSwUpdateInUse(myActALDSwUpdateInUse.isSelected());
					myModel.setModelChanged();
				}
			});
			if(ProductInfo.isFDLTE()){
    			myMHAAutoConfigurationInUse = new JCheckBox();
    			myMHAAutoConfigurationInUse.setName("ALM.MHA_Auto_Configuration_In_Use");
    			myMHAAutoConfigurationInUse.addActionListener(new ActionListener()
    			{
    				@Override
    				public void actionPerformed(ActionEvent e)
    				{
    					myModel.setMHAAutoConfigurationInUse(myMHAAutoConfigurationInUse.isSelected());
    					myModel.setModelChanged();
    				}
    			});
			}
			
			myActAntennaPathDelayMeasurementInUse = new JCheckBox();
			myActAntennaPathDelayMeasurementInUse.setName("ALM.Act_Antenna_Path_Delay_Measurement_In_Use");
			myActAntennaPathDelayMeasurementInUse.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					myModel.setActAntennaPathDelayMeasurementInUse(myActAntennaPathDelayMeasurementInUse.isSelected());
					myModel.setModelChanged();
				}
			});
			
			createActAntPathDelayMeasurementInUseInfoButton();
		}
	}
	
	/**
	 * The tip text is read from the resource bundle on each click, just before the tip is shown,
	 * not when the button is created.
	 */
	protected void createActAntPathDelayMeasurementInUseInfoButton() 
	{
		myActAntPathDelayMeasurementInUseInfoTipButton = new InfoButton();
		myActAntPathDelayMeasurementInUseInfoTipButton.addActionListener(new ActionListener()
		{
			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				String text = myRB.getString("ALM.AntennaDelayMeasurementNotSupported_Text");
				myActAntPathDelayMeasurementInUseInfoTipButton.getInfoTip().setTipContent(text);
			}
		});
	}
	
	private void createALDScaningInterval()
	{
		myAldScanningIntervalLabel = new PLabel();
		myAldScanningIntervalLabel.setName("ALM.AldScanningInterval");
		myAldScanningIntervalLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myAldScanningIntervalCombo = new PComboBox();
		myAldScanningIntervalCombo.setEditable(false);
		// Every action event copies the selected item's text into the model, so the listener
		// relies on an item being selected. JComboBox.setSelectedItem fires action events, so the
		// selection made in initIntervalCombo is also written back to the model.
		myAldScanningIntervalCombo.addActionListener(new ActionListener()
		{	
			@Override
			public void actionPerformed(ActionEvent e)
			{
				myModel.setALDScanningInterval(myAldScanningIntervalCombo.getSelectedItem().toString());
			}
		});
		myAldScanningIntervalCombo.setName("InvervalSelector");
		// Links the label to the combo box so the label's mnemonic and accessibility point at it.
		myAldScanningIntervalLabel.setLabelFor(myAldScanningIntervalCombo);
	}

	private void createManagermentTable()
	{
		// The table shares the model's table model, so rows and columns follow ALMTableModel and
		// refreshColumnNames.
		ALMTableModel tableModel = getModel().getTableModel();
		myManagementTable = new PEditTable(tableModel);
		myManagementTable.getTableHeader().setReorderingAllowed(false);
		myManagementTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myManagementTable.setFocusTraversalKeysEnabled(true);
		// Row selection is pushed into the model by ALMTableSelectionHandler; single selection
		// keeps exactly one antenna as the selected unit.
		myManagementTable.getSelectionModel().addListSelectionListener(new ALMTableSelectionHandler());
        /*
         * Select first unit
         */
		if (!getModel().getAntennas().isEmpty())
		{
            // Selecting row 0 here already fires the selection handler, so the model's selected
            // unit is set to the first antenna during construction.
            myManagementTable.setRowSelectionInterval(0, 0);
        }
		myManagementTable.setName("AntennaLineManagementTable");
		myManagementTable.getTableHeader().setResizingAllowed(false);
	}
	
	@Override
	public void activated() {
		// The rebuild is gated by a feature flag and runs only when the model's column visibility
		// differs from what was last built. refreshColumnNames runs first so the new table picks
		// up the new column set. createTableColumns then stores the new state, and removeAll is
		// needed because layoutUI only appends components.
		if (FlagManager.isLTE2273Supported()) {
			if (myCurrentUsedIn3GColumnShown != myModel.usedIn3GColumnShown()) {
				// refresh column titles based on whether the 3G column is shown, without refreshing the data itself
				getModel().getTableModel().refreshColumnNames();
				createManagermentTable();
				createTableColumns();
				myMainPanel.removeAll();
				layoutUI();
			} 
		}
	}

	@Override
	public void initData()
	{
		// The model must be initialized before its values are copied into the checkboxes and combo
		// box.
		myModel.initData();
		initLicenseState();
		initIntervalCombo();
	}

	private void initIntervalCombo()
	{
		ComboBoxModel model = new DefaultComboBoxModel(getModel().getALDScanningIntervals());
		myAldScanningIntervalCombo.setModel(model);
		myAldScanningIntervalCombo.setMandatoryEntry(true);
		// Items come from getALDScanningIntervals and the selection from
		// getALDScanningIntervalIndex, so both must index the same ordering.
		myAldScanningIntervalCombo.setSelectedIndex(getModel().getALDScanningIntervalIndex());
	}
	
	private void initLicenseState()
	{
		if(StaticInfo.isLicenseSupported())
		{
			// JCheckBox.setSelected fires no action event, so these calls only update the UI and
			// never trigger the model writes in the listeners.
			myAntennaSwUpdateInUse.setSelected(myModel.isAntennaSwUpdateInUse());
			myAntennaTiltSupportInUse.setSelected(myModel.isAntennaTiltSupportInUse());
			myAntennaLineSupervisionInUse.setSelected(myModel.isAntennaLineSupervisionInUse());
			myRxSignalLevelMonitoringInUse.setSelected(myModel.isRxSignalLevelMonitoringInUse());

			// Set license options disabled in case all RF modules are disabled
			if (!getModel().isAllRFEnableAntennaLineSettings())
			{
				myAntennaSwUpdateInUse.setSelected(false);
				myAntennaSwUpdateInUse.setEnabled(false);
				myAntennaSwUpdateInUse.setToolTipText(myRB.getString("ALM.LicenseDisabledToolTip"));
				myAntennaTiltSupportInUse.setSelected(false);
				myAntennaTiltSupportInUse.setEnabled(false);
				myAntennaTiltSupportInUse.setToolTipText(myRB.getString("ALM.LicenseDisabledToolTip"));
				myAntennaLineSupervisionInUse.setSelected(false);
				myAntennaLineSupervisionInUse.setEnabled(false);
				myAntennaLineSupervisionInUse.setToolTipText(myRB.getString("ALM.LicenseDisabledToolTip"));
			}
			
		}
		
		// set status of features
		if(ProductInfo.isLTEMacro())
		{
			myActALDSwUpdateInUse.setSelected(myModel.isActALDSwUpdateInUse());
			if(ProductInfo.isFDLTE()){
                myMHAAutoConfigurationInUse.setSelected(myModel.isMHAAutoConfigurationInUse());
			}
			myActAntennaPathDelayMeasurementInUse.setSelected(myModel.isActAntennaPathDelayMeasurementInUse());
		}
		
	}

	@Override
	public ValidationResult validateUserInput()
	{
		// Always accepts; the page's real check is validateNext, which the caller must invoke
		// separately.
		return ValidationResult.createOkResult();
	}
	
	/**
	 * Joins antenna names as a localized list: [A, B, C] gives "A, B and C", [A, B] gives "A and
	 * B", [A] gives "A". Trace for three: i=1, 2>1 appends ", " then B; i=2, 2>2 fails, so " and "
	 * then C. The list must not be empty, since get(0) throws on an empty list.
	 */
	protected StringBuilder generateConflictAntennasText(List<AntennaModel> conflictAntennas)
	{
		StringBuilder antennasText = new StringBuilder();
        antennasText.append(conflictAntennas.get(0));
        int size = conflictAntennas.size();
        for(int i = 1; i < size; ++i)
        {
        	if(size - 1 > i)
        	{
                antennasText.append(", ");
            }
        	else if(size != 1)
			{
                antennasText.append(SPACE + myRB.getString("ALM.and_Text") + SPACE);
            }
        	
            antennasText.append(conflictAntennas.get(i));
        }
        return antennasText;
	}
	
	/**
	 * Checks whether all conflict devices are MHAs in current mode, which is
	 * checked only when no tilt unit is detected.
	 * 
	 */
	protected boolean isAllConflictDevicesCurrentModeMHA(List<AntennaModel> conflictAntennas)
	{
		// Short-circuits: the tilt and MHA counts are read only for WNBTS products, and an empty
		// list yields true once those two checks pass.
		return ProductInfo.isWNBTS() && !hasTiltDetectedFromAntenna(conflictAntennas) && isAllMHAInCurrentMode(conflictAntennas);
	}
	
	protected String getDetectedUnitAdditionalInfoForCurrentModeMHA(List<AntennaModel> conflictAntennas)
	{

		// Checks in order: non-WNBTS and lists with no MHA yield an empty string. Online
		// commissioning gives the online text whether or not all MHAs are in current mode.
		// Otherwise the text says either that all are in current mode, or the "not current mode"
		// text followed by the current mode text.
		if (!ProductInfo.isWNBTS()) {
			return "";
		}
        final boolean hasMHADetectedFromAntennas = hasMHADetectedFromAntennas(conflictAntennas);
		final boolean isAllMHAInCurrentMode = isAllMHAInCurrentMode(conflictAntennas);
        
        if (!hasMHADetectedFromAntennas)
        {
            return "";
        }

		if (getModel().getParentModel().isOnlineCommissioning()) {
			return myRB.getString("ALM.DetectedUnit_CurrentMode_Online_Text");
		}

		if (isAllMHAInCurrentMode) {
			return myRB.getString("ALM.DetectedUnit_CurrentMode_Text");
		}
        
		return myRB.getString("ALM.DetectedUnit_NotCurrentMode_Text") + " " + myRB.getString("ALM.DetectedUnit_CurrentMode_Text");
	}
	
	private boolean hasMHADetectedFromAntennas(List<AntennaModel> antennas)
    {
        final ALMTableModel almTableModel = getModel().getTableModel();
        for (AntennaModel antenna : antennas)
        {
        	if (almTableModel.getMHACount(antenna) > 0) {
				return true;
			}
        }
        return false;
    }

    
    private boolean hasTiltDetectedFromAntenna(List<AntennaModel> antennas)
	{
		final ALMTableModel almTableModel = getModel().getTableModel();
		for (AntennaModel antenna : antennas) {
			// Tilt counts are queried for the indices 1 and 2; a positive count at either one
			// counts as detected.
			if (almTableModel.getTiltCount(antenna, 1) > 0 || almTableModel.getTiltCount(antenna, 2) > 0) {
				return true;
			}
		}
		return false;
	}
    
    private boolean isAllMHAInCurrentMode(List<AntennaModel> antennas)
    {
        final ALMTableModel almTableModel = getModel().getTableModel();
        for (AntennaModel antenna : antennas)
        {
        	// An antenna fails when it has more MHAs than current-mode MHAs; an empty list returns
        	// true.
        	if (almTableModel.getMHACount(antenna) > almTableModel.getCurrentModeMHACount(antenna)) {
				return false;
			}
        }
        return true;
    }

	/**
	 * Validates ALM page if "Used in 3G" column is shown.
	 * 
	 * 
	 * @return true if valid, false otherwise.
	 */
	public boolean validateNext() {
		// Uses the state recorded at the last column build rather than asking the model again.
		if (myCurrentUsedIn3GColumnShown) { // Used in 3G visible
			return atLeastOneUsedIn3GFromSharedRadioInCell();
		}

		return true;
	}

	/**
	 * Checks whether there are no shared radios without a "Used in 3G" selection, and shows an error balloon
	 * otherwise.
	 * 
	 * 
	 * @return true if no such radios exist, false otherwise
	 */
	public boolean atLeastOneUsedIn3GFromSharedRadioInCell() {

		// Each key is a shared radio with no "Used in 3G" selection. The radios are sorted so the
		// message lists them in a stable order. Example: R1 and R2 build "R1, R2, ", and the
		// substring drops the trailing two characters to give "R1, R2".
		Map<RFModel, List<AntennaModel>> unusedSharedRadios = myModel.getUnUsedIn3GSharedRfModels(false);
		if (!unusedSharedRadios.isEmpty()) { // contains shared rf modules for which unit has no value set
			StringBuilder builder = new StringBuilder();
			List<RFModel> radios = unusedSharedRadios.keySet().stream().sorted().collect(Collectors.toList());
			for (RFModel rfModel : radios) {
				builder.append(rfModel.getInstanceName() + ", ");
			}
			ValidationResult result = ValidationResult.createErrorResult("",
					myRB.getString("ALM.Incorrect_Configuration_Headline"),
					TextUtils.format(myRB.getString("ALM.Used_in_3G_must_be_selected_text"),
							builder.substring(0, builder.length() - 2)));
			result.setBalloonPoint(-1, 1);
			// The balloon is anchored to the management table, and false blocks moving on from the
			// page.
			showBalloonMessage(myManagementTable, result);
			return false;
		}
		return true;
	}

	@Override
	public ALMModel getModel() {
		return (ALMModel)super.getModel();
	}

	/**
	 * Does nothing in this class; being protected, it can be overridden, and the selection handler
	 * calls it after each settled selection.
	 */
	protected void clearALDMgmtProtocolTableSelection() { }

	protected void selectPreviousSelectedRow()
	{
		// Restores the table selection to the model's selected unit by matching column 0 text
		// against the antenna's getNameWithOwner. Units that are not antennas, or names with no
		// matching row, leave the selection empty.
		CcnUpdatedModel unit = myModel.getSelectedUnit();
        if (unit instanceof AntennaModel)
        {
            int selectedRow = -1;
            final ALMTableModel almTableModel = getModel().getTableModel();
            for (int row = 0; row < almTableModel.getRowCount(); row++)
            {
                if (almTableModel.getValueAt(row, 0).equals(((AntennaModel)unit).getNameWithOwner()))
                {
                    selectedRow = row;
                    break;
                }
            }
            if (selectedRow > -1)
            {
                myManagementTable.setRowSelectionInterval(0, selectedRow);
            }
        }
	}
    
    /**
     * @return true if OK, false otherwise
     */
    public boolean checkAndShowMessageBox()
    {
        // Always returns true in this class.
        return true;
    }
    
	private class ALMTableSelectionHandler implements ListSelectionListener
	{
		@Override
		public void valueChanged(ListSelectionEvent e)
		{
			// Ignores intermediate events while a selection is still changing, so the model sees
			// only the settled row.
			if (!e.getValueIsAdjusting())
			{
				int selectedRow = myManagementTable.getSelectedRow();
				// -1 means the selection was cleared; the previous unit is reselected rather than
				// leaving the model without a table selection.
				if (selectedRow == -1)
				{
					selectPreviousSelectedRow();
					return;
				}
                // Row index is used directly as an index into getAntennas, which relies on the
                // table rows being in the same order as that list.
                getModel().setSelectedUnit(getModel().getAntennas().get(selectedRow));
                clearALDMgmtProtocolTableSelection();
            }
		}
	}

	/**
	 * Creates properly sized columns for the management table.
	 * 
	 */
	private void createTableColumns()
	{
		// Columns are fixed by position: antenna, optional "Used in 3G", communication, DC and
		// detected devices. With the 3G column shown, communication is index 2; without it, index
		// 1. Each minimum width is a factor times the pixel width of its header or longest value,
		// rounded up, e.g. 1.2 × 100 px gives 120.
		int columnNumber = 0;

		// The antenna column is sized by its longest cell text rather than its header.
		String longestName = StringUtils.getLongestStringInColumn(myManagementTable, columnNumber);

		TableColumn antennaColumn = myManagementTable.getColumnModel().getColumn(columnNumber++);
		antennaColumn.setMinWidth((int)Math.ceil(1.2 * StringUtils.getStringWidth(getFont(), longestName)));

		// Show 'Used in 3G' column only if the model requires it
		myCurrentUsedIn3GColumnShown = myModel.usedIn3GColumnShown();
		if (myCurrentUsedIn3GColumnShown) {
			TableColumn usedIn3GColumn = myManagementTable.getColumnModel().getColumn(columnNumber++);
			usedIn3GColumn.setMinWidth(
					(int)Math.ceil(1.5 * StringUtils.getStringWidth(getFont(), myRB.getString("ALM.TableHeaderUsedIn3G_Text"))));
			// Check box headers are set on the "Used in 3G" and communication columns only.
			usedIn3GColumn.setHeaderRenderer(new CheckBoxHeaderRenderer(myManagementTable));
		}

		TableColumn communicationColumn = myManagementTable.getColumnModel().getColumn(columnNumber++);
		communicationColumn.setMinWidth((int)Math.ceil(
				1.2 * StringUtils.getStringWidth(getFont(), myRB.getString("ALM.TableHeaderCommunication_Text"))));
		communicationColumn.setHeaderRenderer(new CheckBoxHeaderRenderer(myManagementTable));

		TableColumn dcColumn = myManagementTable.getColumnModel().getColumn(columnNumber++);
		dcColumn.setMinWidth(
				(int)Math.ceil(1.5 * StringUtils.getStringWidth(getFont(), myRB.getString("ALM.TableHeaderVoltage_Text"))));
		TableColumn devicesColumn = myManagementTable.getColumnModel().getColumn(columnNumber++);
		devicesColumn.setMinWidth(
				(int)Math.ceil(2.5 * StringUtils.getStringWidth(getFont(), myRB.getString("ALM.TableHeaderDetectedDevices_Text"))));
	}

	protected void layoutUI() {
		myMainPanel.add(myTitleLabel, "span,gapbottom 6");
		if (!getModel().getAntennas().isEmpty()) {
			// The header is added by hand because the table is not inside a scroll pane, which
			// would otherwise show it. With no antennas, neither header nor table is added.
			myMainPanel.add(myManagementTable.getTableHeader(), "wrap 0");
			myMainPanel.add(myManagementTable, "wrap");
		}

		// "split 2" puts a control and its neighbour in one cell, and "wrap" ends the row.
		myMainPanel.add(myAldScanningIntervalLabel, "split 2,gapleft 2");
		myMainPanel.add(myAldScanningIntervalCombo, "wrap");
		if (StaticInfo.isLicenseSupported()) {
			myMainPanel.add(myAntennaLineFeatures, "wrap");
			myMainPanel.add(myAntennaSwUpdateInUse, "split 2");
			myMainPanel.add(myAntennaSwUpdateInUseInfoTipButton, "wrap");
			myMainPanel.add(myAntennaTiltSupportInUse, "split 2");
			myMainPanel.add(myAntennaTiltSupportInUseInfoTipButton, "wrap");
			myMainPanel.add(myAntennaLineSupervisionInUse, "split 2");
			myMainPanel.add(myAntennaLineSupervisionInUseInfoTipButton, "wrap");
			myMainPanel.add(myRxSignalLevelMonitoringInUse, "split 2");
			myMainPanel.add(myRxSignalLevelMonitoringInUseInfoTipButton, "wrap");
		}
		if (ProductInfo.isLTEMacro()) {
			myMainPanel.add(myAntennaLineFeatures, "wrap");
			myMainPanel.add(myActALDSwUpdateInUse, "wrap");
			if(ProductInfo.isFDLTE()){
    			myMainPanel.add(myMHAAutoConfigurationInUse, "wrap");
			}
			// With MigLayout's hidemode 3, this checkbox takes no space while invisible.
			myMainPanel.add(myActAntennaPathDelayMeasurementInUse, "hidemode 3,split 2");
			myMainPanel.add(myActAntPathDelayMeasurementInUseInfoTipButton, "wrap");
		}
		// Adds the panel at CENTER of the view, so the view's own layout must accept BorderLayout
		// constraints.
		this.add(myMainPanel, BorderLayout.CENTER);
	}

	private void updateInfoTipButtonState()
	{
		if (StaticInfo.isLicenseSupported())
		{
			// Mirrors the show/hide rule of the checkbox listeners so the initial state matches
			// what a click would produce.
			myAntennaSwUpdateInUseInfoTipButton.setVisible(myModel.isAntennaSwUpdateInUse());
			myAntennaTiltSupportInUseInfoTipButton.setVisible(myModel.isAntennaTiltSupportInUse());
			myAntennaLineSupervisionInUseInfoTipButton.setVisible(myModel.isAntennaLineSupervisionInUse());
			myRxSignalLevelMonitoringInUseInfoTipButton.setVisible(myModel.isRxSignalLevelMonitoringInUse());
		}
	}

	@Override
    public void notifyChange()
    {
        // Any change reported to the view marks the whole page model as changed.
        getModel().setModelChanged();
    }
}
