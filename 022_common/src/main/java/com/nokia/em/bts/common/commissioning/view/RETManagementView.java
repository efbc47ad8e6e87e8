/*
 * Shows the RET management page: a table of tilt models taken from the RET settings model, a
 * property panel for the currently selected row, and an info button describing the antenna tilt
 * support license. The controller listens to both the table's row selection and its data, and
 * activated() refreshes column widths, selection, properties and license display in that order
 * each time the page is shown. When licensing is supported, a table model listener keeps the info
 * button visible only while some unit reports a tilt angle. validateUserInput scans all tilt
 * models and returns a notify result naming units for which configuration or calibration is
 * recommended.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.RETManagementController;
import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETManagementTableModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.sitemgr.gui.commission.pages.TemplateToolTip;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.jalsalor.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

/**
 * Page view whose layout is built by buildUI; the info button it uses is created there, so license
 * status updates need buildUI to have run first.
 */
public class RETManagementView extends PageView { 
	/**
	 * Bundle and Yes/No texts are read once per class; YES_STRING and NO_STRING are also the
	 * values later compared against label text to decide on warning icons.
	 */
	private static ResourceBundle theRB = I18n.getI18n().getBundle(RETManagementView.class);
	private static final String YES_STRING = theRB.getString("yes_Text");
	private static final String NO_STRING =  theRB.getString("no_Text");
	private PPanel myMainPanel;
	
	private PPanel myRETManagementTitleAndLicensePanel = new PPanel(new MigLayout("insets 0 0 0 0"));
	private PLabel myRETManagementTableTitle = PLabel.createTitle(theRB.getString("RETManagement.Table.Title"));
	private InfoButton myRETManagementLicenseInfoTipButton;
	/**
	 * Created through the overridable createRETManagementTable, so subclasses can supply their own
	 * table type.
	 */
	protected RETManangementTable myRETManangementTable;

	private PLabel myPropertiesLabel = PLabel.createTitle();
	private PLabel myManufactureTextLabel = PLabel.createSystemText(theRB.getString("RetProperties.Manufacturer_Text"));
	private PLabel myManufactureLabel = PLabel.createValueText();
	private PLabel myProductCodeLabel = PLabel.createValueText();
	private PLabel myProductCodeTextLabel = PLabel.createSystemText(theRB.getString("RETSettings.ProductCode_Text"));
	private PLabel mySerialNumberTextLabel= PLabel.createSystemText(theRB.getString("RETSettings.SerialNumber_Text"));
	private PLabel mySerialNumberLabel= PLabel.createValueText();
	private PLabel myAbsoluteAngleTextLabel= PLabel.createSystemText(theRB.getString("RetProperties.AbsAngle_Text"));
	private PLabel myAbsoluteAngleLabel= PLabel.createValueText();
	private PLabel myCalibrationDoneTextLabel= PLabel.createSystemText(theRB.getString("RetProperties.CalibrationDone_Text"));
	private PLabel myCalibrationDoneLabel= PLabel.createValueText();
	private PLabel myConfigurationDoneTextLabel= PLabel.createSystemText(theRB.getString("RetProperties.ConfigurationDone_Text"));
	private PLabel myConfigurationDoneLabel= PLabel.createValueText();
	
	/**
	 * Antenna and site labels are filled directly from the tilt model; their caption labels are
	 * created inline in buildUI and not kept as fields.
	 */
	private final PLabel myAntModelLabel = PLabel.createValueText();
	private final PLabel myAntSerialLabel = PLabel.createValueText();
	private final PLabel myAntBearingLabel = PLabel.createValueText();
	private final PLabel myBtsIDLabel = PLabel.createValueText();
	private final PLabel mySectorIDLabel = PLabel.createValueText();

	/**
	 * Diagram image set once in initStaticProperties and placed in the third layout column
	 * spanning the property rows.
	 */
	private PLabel myPictureLabel = new PLabel();
	
	public RETManagementView(Controller controller, PageModel model) {
		super(controller, model);
		// Creates the table and wires its listeners; the table must exist before buildUI adds it
		// and its header to the panel.
		createRETTable();
		initStaticProperties();
	}
	
	/**
	 * Initialize the static properties of the RET management view. 
	 * 
	 * Static properties are the properties which does not need to be updated 
	 * all the time.
	 */
	private void initStaticProperties() {
		myPictureLabel.setIcon(theRB.getImageIcon("Ret.AntennaDiagram_Icon"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void activated() {
		// Selection is fixed before updateRETProperties because the properties panel reads the
		// selected row and shows nothing when no row is selected.
		updateTableColumn();
		updateTableRowSelection();
		updateRETProperties();	
		updateRETManagementLicenseInfoTip();
		updateRETManangementLicenseStatus();
	}
	
	/**
	 * Update the RET Management License Info Tip.
	 */
	private void updateRETManagementLicenseInfoTip() {
		myRETManagementLicenseInfoTipButton.getInfoTip().setTipContent(getRETSettingsLicenseInfoButtonToolTip());
	}
	
	/**
	 * Update the RET row selection.
	 */
	private void updateTableRowSelection() {
		// Resets to the first row when nothing is selected or the old selection lies past the end,
		// e.g. row 3 selected while the table now has 2 rows gives 3 >= 2, so row 0 is selected;
		// the resulting row, possibly still -1, is then passed to the controller.
		if (myRETManangementTable.getSelectedRow() >=  myRETManangementTable.getRowCount() 
				|| myRETManangementTable.getSelectedRow() == -1) {
			myRETManangementTable.changeSelection(0, -1, false, false);
		}
		
		((RETManagementController)getController()).updateSelectedTiltModel(myRETManangementTable.getSelectedRow());
	}
	
	/**
	 * Build the UI of the RET management page.
	 */
	@Override
	public void buildUI() {		
		setInfoText(theRB.getString("RETSettings.Info_Text"));
		createRETSettingsLicense();
		// Three-column grid: caption, value, and the picture column; "span" rows fill the full
		// width.
		myMainPanel = new PPanel(new MigLayout("wrap 3"));
		
		myRETManagementTitleAndLicensePanel.add(myRETManagementTableTitle);
		// The license info button is only placed on the panel when licensing is supported,
		// although it is always created.
		if (StaticInfo.isLicenseSupported()) {
			myRETManagementTitleAndLicensePanel.add(myRETManagementLicenseInfoTipButton);
		}
		myMainPanel.add(myRETManagementTitleAndLicensePanel, "span, gapbottom 6, wrap");

		// The header is added as its own component because the table is placed directly in the
		// panel rather than in a scroll pane that would show the header.
		myMainPanel.add(myRETManangementTable.getTableHeader(), "span, wrap 0");
		myMainPanel.add(myRETManangementTable, "span, wrap 15");
		
		myMainPanel.add(myPropertiesLabel, "span, wrap 20");
		
		// hidemode 3 lets the manufacturer row take no space when setManufactureStatus hides it
		// for inactive units.
		myMainPanel.add(myManufactureTextLabel, "hidemode 3");
		myMainPanel.add(myManufactureLabel, "hidemode 3, wrap");

		myMainPanel.add(myProductCodeTextLabel);
		myMainPanel.add(myProductCodeLabel);
		// spany makes the picture span the following rows, so those rows wrap after their two
		// cells.
		myMainPanel.add(myPictureLabel, "spany, gapLeft 60");
		
		myMainPanel.add(mySerialNumberTextLabel);
		myMainPanel.add(mySerialNumberLabel,"wrap");
		
		myMainPanel.add(myAbsoluteAngleTextLabel);
		myMainPanel.add(myAbsoluteAngleLabel, "wrap");
		
		myMainPanel.add(myCalibrationDoneTextLabel);
		myMainPanel.add(myCalibrationDoneLabel, "wrap");
		
		myMainPanel.add(myConfigurationDoneTextLabel);
		myMainPanel.add(myConfigurationDoneLabel, "wrap");
		
		myMainPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.AntennaModelNumber")));
		myMainPanel.add(myAntModelLabel, "wrap");
		
		myMainPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.AntennaSerialNumber")));
		myMainPanel.add(myAntSerialLabel, "wrap");
		
		myMainPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.AntennaBearing")));
		myMainPanel.add(myAntBearingLabel, "wrap");
		
		myMainPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.BaseStationID")));
		myMainPanel.add(myBtsIDLabel, "wrap");
		
		myMainPanel.add(PLabel.createSystemText(theRB.getString("AntDeviceAdditionData.SectorID")));
		myMainPanel.add(mySectorIDLabel, "wrap");

		add(myMainPanel, BorderLayout.CENTER);
	}

	/**
	 * Create the component for the RET Settings license.
	 */
	private void createRETSettingsLicense() {
		// The tooltip content built here is rebuilt on each activation by
		// updateRETManagementLicenseInfoTip.
		myRETManagementLicenseInfoTipButton = createInfoButton(getRETSettingsLicenseInfoButtonToolTip());
		updateRETManangementLicenseStatus();
	}

	/**
	 * Get the RET Settings license info button tool tip.
	 * 
	 * @return TemplateToolTip the retult template tool tip.
	 */
     private TemplateToolTip getRETSettingsLicenseInfoButtonToolTip() {
		TemplateToolTip toolTip = new TemplateToolTip();
		// The ALM model is looked up from the parent page model under a fixed key and cast; the
		// key must map to an ALMModel.
		ALMModel model = (ALMModel) getModel().getParentModel().get("ANTENNA_LINE_MANAGEMENT");
		// A null or empty license text leaves the tooltip without lines; the emptiness check also
		// keeps formatLicense from calling substring on an empty string.
		if (model.getAntennaTiltSupportLicenseText() != null && !model.getAntennaTiltSupportLicenseText().isEmpty()) {
			toolTip.addLine(formatLicense(model.getAntennaTiltSupportLicenseText(), model.isAntennaTiltSupportInUse()), "");
		}

		return toolTip;
	}

	/**
     * Add license in use to license text.
     * 
     * @param licenseText
     *            the license text.
     * @return String the result string.
     */
    private String formatLicense(String licenseText, boolean isAntennaTiltSupportInUse) {
        // When the license is not in use, the last character of the text is dropped and a space
        // plus a bundle text is appended, e.g. "Tilt license;" becomes "Tilt license " followed by
        // that text; in use, the text is returned unchanged.
        return isAntennaTiltSupportInUse ? licenseText : licenseText.substring(0, licenseText.length() - 1) + " "
                + myRB.getString("RETManagement.license");
    }
    
	/*
	 * Create the RET management table.
	 */
	private void createRETTable() {
		// Only with licensing supported does a data change in the table model re-evaluate the info
		// button's visibility.
		if (StaticInfo.isLicenseSupported()) {
			getModel().getRETManagementTableModel().addTableModelListener(new TableModelListener() {

				@Override
				public void tableChanged(TableModelEvent e) {
					updateRETManangementLicenseStatus();
				}
				
			});
		}
		myRETManangementTable = createRETManagementTable();
		// The controller is cast to both listener types, so the controller supplied to this view
		// must implement ListSelectionListener and TableModelListener.
		myRETManangementTable.getSelectionModel().addListSelectionListener((ListSelectionListener) getController());
		myRETManangementTable.getModel().addTableModelListener((TableModelListener) getController());
		// Replaces the header renderer of the column at index 6 with a checkbox header, so the
		// table model needs at least seven columns.
		myRETManangementTable.getColumnModel().getColumn(6).setHeaderRenderer(new CheckBoxHeaderRenderer(myRETManangementTable));
	}
	
	protected RETManangementTable createRETManagementTable() {
		return new RETManangementTable(getModel().getRETManagementTableModel());
	}
	
	private void updateRETManangementLicenseStatus() {
		// Visible as soon as one tilt model has a non-null "TiltAngle" angle; with no such model,
		// or an empty table, the button is hidden.
		for (TiltModel model : getModel().getRETManagementTableModel().getTiltModels()) {
			if (model.getAngle("TiltAngle") != null) {
				myRETManagementLicenseInfoTipButton.setVisible(true);
				return;
			}
		}
		
		myRETManagementLicenseInfoTipButton.setVisible(false);
	}
	
	/**
	 * Tells whether a RET of the table gets a configuration file activated (a selected file, or
	 * the current one activated again); the BTS then needs recommissioning.
	 */
	public boolean isRecommissioningNeeded() {
		// Returns on the first tilt model whose configuration file exists and needs activation;
		// models without a file are skipped.
		for (TiltModel model : getModel().getRETManagementTableModel().getTiltModels()) {
			if (model.getConfigurationFile() != null && model.getConfigurationFile().isActivationNeeded()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initData() {

	}	

	/**
	 * Update the RET Properties
	 */
	public void updateRETProperties() {
		// Null when no row is selected; nothing is refreshed then.
		TiltModel tiltModel = getSelectedTiltModel();
		// Early return leaves the labels showing whatever the previous selection wrote.
		if (tiltModel == null) {
			return;
		}
		
		// The title is formatted with the unit name built by getTiltUnitName, such as the owner's
		// instance name followed by the unit number.
		myPropertiesLabel.setText(TextUtils.format(theRB.getString("RETManangement.RETProperties"), getTiltUnitName(tiltModel)));
		myManufactureLabel.setText(getPropertyText(tiltModel.getManufacturer()));
		/*Manufacturer is shown only for active units*/
		if( !tiltModel.isActiveUnit()){
			setManufactureStatus(false);
		}else{
			setManufactureStatus(true);
		}
		myProductCodeLabel.setText(getPropertyText(tiltModel.getProductCode()));
		mySerialNumberLabel.setText(getPropertyText(tiltModel.getSerialNumber()));
		myAbsoluteAngleLabel.setText(getAbsoluteAngle(tiltModel));
		myCalibrationDoneLabel.setText(getCalibrationDone(tiltModel));
		
		// The warning icon follows the displayed text: only a "No" value gets it, while an empty,
		// unknown value clears it like "Yes".
		if (NO_STRING.equalsIgnoreCase(myCalibrationDoneLabel.getText())) {
			myCalibrationDoneLabel.setIcon(CommonIcons.getWarningIcon());
		} else {
			myCalibrationDoneLabel.setIcon(null);
		}
		
		myConfigurationDoneLabel.setText(getConfigurationDone(tiltModel));
		if (NO_STRING.equalsIgnoreCase(myConfigurationDoneLabel.getText())) {
			myConfigurationDoneLabel.setIcon(CommonIcons.getWarningIcon());
		} else {
			myConfigurationDoneLabel.setIcon(null);
		}
		
		myAntModelLabel.setText(tiltModel.getAntennaModelNumber());
		myAntSerialLabel.setText(tiltModel.getAntennaSerialNumber());
		myAntBearingLabel.setText(getPropertyText(tiltModel.getAntennaBearing() != null ? tiltModel.getAntennaBearing().toString() : null));
		myBtsIDLabel.setText(tiltModel.getBTSID());
		mySectorIDLabel.setText(tiltModel.getSectorID());
		
		// Calibration and configuration rows are still filled but shown disabled when
		// commissioning is not online.
		if(!getModel().getParentModel().isOnlineCommissioning()) {
			myCalibrationDoneTextLabel.setEnabled(false);
			myCalibrationDoneLabel.setEnabled(false);
			myConfigurationDoneTextLabel.setEnabled(false);
			myConfigurationDoneLabel.setEnabled(false);
		} else {
			myCalibrationDoneTextLabel.setEnabled(true);
			myCalibrationDoneLabel.setEnabled(true);
			myConfigurationDoneTextLabel.setEnabled(true);
			myConfigurationDoneLabel.setEnabled(true);
		}		
		// Revalidation is needed because label texts, icons and the manufacturer row's visibility
		// may have changed the layout.
		revalidate();
	}
	
	/**
	 * Set the manufacture status.
	 * @param isShow true show it , 
	 * 		  false hide it 
	 */
	private void setManufactureStatus(boolean isShow) {
		myManufactureTextLabel.setVisible(isShow);
		myManufactureLabel.setVisible(isShow);
	}

	private String getTiltUnitName(final TiltModel tiltModel) {
		StringBuilder tiltName = new StringBuilder();
		
		// The owner of the antenna model chosen by the tilt model prefixes the name when present.
		AntennaModel am = tiltModel.getSmallestComparableAntennaModel(tiltModel);
		RFModel owner = am.getOwner();
		if(owner!=null) {
		    tiltName.append(owner.getInstanceName()).append(" ");
		}
		// Sub-units add the antenna unit in brackets, e.g. owner "RF1", number 2, sub-unit 1 gives
		// "RF1 " + unit text + " 2 (Antenna unit 1)".
		if (tiltModel.isSubUnit()) {
			tiltName.append(theRB.getString("RetProperties.UnitName_Text")).append(" ").append(tiltModel.getNumber()).append(" (Antenna unit ").append(tiltModel.getSubUnitID()).append(")");
		} else {
			tiltName.append(theRB.getString("RetProperties.UnitName_Text")).append(" ").append(tiltModel.getNumber());
		}
		
		return tiltName.toString();
	}
	
	private TiltModel getSelectedTiltModel() {
		// The selected view row is used as the model index unchanged, so rows must not be sorted
		// or filtered differently from the model.
		if (myRETManangementTable.getSelectedRow() != -1) {
			RETManagementTableModel retManagementTableModel = ((RETManagementTableModel) myRETManangementTable.getModel());
			return retManagementTableModel.getTiltModel(myRETManangementTable.getSelectedRow());
		}
		
		return null;
	}
	
	private String getPropertyText(String originalProperty) {
		// Null, empty and the "Coreasset_Unknown" marker all display as an empty string; any other
		// value is shown as is.
		return (originalProperty == null || originalProperty.isEmpty() || originalProperty.equals("Coreasset_Unknown")) ? "" : originalProperty;
	}
	
	/**
	 * Get the absolute angle value (Tilt Angle + Mechanical Angle).
	 * @param tiltModel the tilt model.
	 * @return String the result String.
	 */
	private String getAbsoluteAngle(TiltModel tiltModel) {
		// Absolute angle is shown only when both angles are known, e.g. tilt 3 and mechanical 2
		// give the text of their sum 5; otherwise it is empty.
		if (tiltModel.getTiltAngle() != null && tiltModel.getMechanicalAngle() != null) {
			return tiltModel.getTiltAngle().add(tiltModel.getMechanicalAngle()).toString();
		}
		
		return "";
	}
	
	/**
	 * Get the calibration done of one tilt model.
	 * @param tiltModel the tilt model.
	 * @return String the result String.
	 */
	private String getCalibrationDone(TiltModel tiltModel) {
		// The value's text decides: null gives "", text equal to "true" in any letter case gives
		// Yes, any other text gives No.
		String calibrationDone =  tiltModel.getCaribrationDone() == null ? null : String.valueOf(tiltModel.getCaribrationDone());
		
		if (calibrationDone == null || calibrationDone.length() == 0) {
			return "";
		}
		
		if ("TRUE".equalsIgnoreCase(calibrationDone)) {
			return YES_STRING;
		} else {
			return NO_STRING;
		}
	}
	
	/**
	 * Get the configuration done of one tilt model.
	 * @param tiltModel the tilt model.
	 * @return String the result String.
	 */
	private String getConfigurationDone(TiltModel tiltModel) {
		// Same mapping as getCalibrationDone, applied to the configuration-done value.
		String configurationDone =  tiltModel.getConfigurationDone() == null ? null : String.valueOf(tiltModel.getConfigurationDone());
		
		if (configurationDone == null || configurationDone.length() == 0) {
			return "";
		}
		
		if ("TRUE".equalsIgnoreCase(configurationDone)) {
			return YES_STRING;
		} else {
			return NO_STRING;
		}
	}
	
	@Override
	public void closeOpenBalloonMessages()
	{
		super.closeOpenBalloonMessages();
		// Besides the page's own balloons, any balloon open on the table is closed too.
		myRETManangementTable.closeBalloon();
	}
	
	@Override
	public ValidationResult validateUserInput() {
		// The message always starts with the common text; the not-configured and not-calibrated
		// parts are appended only when their lists are non-empty.
		StringBuilder notifyMessage = new StringBuilder();
		
		notifyMessage.append(theRB.getString("RETManagement.CanNotSetAngle.CommmonText"));
		String headline = theRB.getString("Continue_Confirm_Txt");
		if (getNotConfiguredRETsWithoutFileActivation().size() > 0) {
			final String notConfiguredMessage = TextUtils.format(theRB.getString("RETManagement.NotConfigured"), getTiltUnitNames(getNotConfiguredRETsWithoutFileActivation()));
			notifyMessage.append(notConfiguredMessage);	
		}
		
		if (getNotCalibratedRETsWithoutCalibration().size() > 0) {
			// A line break separates the two parts only when both are present.
			if (getNotConfiguredRETsWithoutFileActivation().size() > 0) {
				notifyMessage.append("\n");
			}
			
			final String notCalibratedMessage = TextUtils.format(theRB.getString("RETManagement.NotCalibrated"), getTiltUnitNames(getNotCalibratedRETsWithoutCalibration()));
			notifyMessage.append(notCalibratedMessage);	
		}
		
		// Each list getter rescans all tilt models, so the lists are rebuilt on every check; with
		// both empty the result is OK and no dialog text is used.
		if (getNotConfiguredRETsWithoutFileActivation().size() > 0 || getNotCalibratedRETsWithoutCalibration().size() > 0) {
			final ValidationResult validateResult = ValidationResult.createNotifyResult(theRB.getString("RETManagement.Message.Tilte"),
					headline,
					notifyMessage.toString(),
					"RETManagement.ContinueButton");			
			return validateResult;
		}
		
		return ValidationResult.createOkResult();
	}
	
	/**
	 * Collects, in table order, every tilt model that reports configuration as recommended.
	 */
	private List<TiltModel> getNotConfiguredRETsWithoutFileActivation() {
		final List<TiltModel> notConfiguredWithoutActivationFileRETs = new ArrayList<TiltModel>();
		for (final TiltModel model : getModel().getRETManagementTableModel().getTiltModels()) {
			if (model.isConfigurationRecommended()) {
				notConfiguredWithoutActivationFileRETs.add(model);
			}
		}
		return notConfiguredWithoutActivationFileRETs;		
	}
	
	/**
	 * Collects, in table order, every tilt model that reports calibration as recommended.
	 */
	private List<TiltModel> getNotCalibratedRETsWithoutCalibration() {
		final List<TiltModel> notCalibratedWithoutCalibrationRETs = new ArrayList<TiltModel>();
		for (final TiltModel model : getModel().getRETManagementTableModel().getTiltModels()) {
			if (model.isCalibrationRecommended()) {
				notCalibratedWithoutCalibrationRETs.add(model);
			}
		}
		
		return notCalibratedWithoutCalibrationRETs;
	}
	
	/**
	 * Joins unit names with ", " and no trailing separator; an empty list gives an empty string.
	 */
	private String getTiltUnitNames(List<TiltModel> tiltModels) {
		final StringBuilder tiltUnitNames = new StringBuilder();
		boolean first=true;
		for(TiltModel tilt :tiltModels) {
			if(!first) {
				tiltUnitNames.append(", ");
			} else {
				first=false;
			}
			tiltUnitNames.append(getTiltUnitName(tilt));
		}
		return tiltUnitNames.toString();
	}
	
	@Override
	public RETSettingsModel getModel() {
		// Narrowing cast; the page model given to the constructor must be a RETSettingsModel or
		// every model access here fails.
		return (RETSettingsModel) super.getModel();
	}
	
	public void updateTableColumn(){
		// Delegates width handling to the table; called first in activated() on each page show.
		myRETManangementTable.setColumnWidth();
	}
	
}
