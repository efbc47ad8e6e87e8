/*
 * Shows the remote electrical tilt units of a commissioning page as a table, with a property panel
 * for the row that is selected. The constructor builds the table and registers the page controller
 * as its selection and data listener. buildUI then lays the table and the labels out in one grid.
 * On activation the view makes sure a row is selected and reports it to the controller. It then
 * fills the labels from that row's tilt model. validateUserInput runs only in online
 * commissioning. It warns when some units are neither configured nor set up for file activation,
 * or neither calibrated nor marked for calibration.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.controller.RETManagementController;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETManagementTableModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.Const;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

/**
 * Commissioning page for tilt units: a table of units above the properties of the selected one.
 */
public class RETManagementView extends PageView {
   
    /**
     * Bundle for every label text and icon of this page, shared by all instances.
     */
    private static ResourceBundle theRB = I18n.getI18n().getBundle(RETManagementView.class);
    private PPanel myMainPanel;
    private RETManangementTable myRETManangementTable;
    /**
     * Title over the property panel; its text names the selected unit and is set in
     * updateRETProperties.
     */
    private PLabel myPropertiesLabel = PLabel.createTitle();
    private PLabel myManufactureTextLabel = PLabel.createSystemText(theRB.getString("RetProperties.Manufacturer_Text"));
    /**
     * Value labels paired with the system-text captions around them; each is refreshed from the
     * selected tilt model.
     */
    private PLabel myManufactureLabel = new PLabel();
    private PLabel myProductCodeLabel = new PLabel();
    private PLabel myProductCodeTextLabel = PLabel.createSystemText(theRB.getString("RETSettings.ProductCode_Text"));
    private PLabel mySerialNumberTextLabel = PLabel.createSystemText(theRB.getString("RETSettings.SerialNumber_Text"));
    private PLabel mySerialNumberLabel = new PLabel();
    private PLabel myAbsoluteAngleTextLabel = PLabel.createSystemText(theRB.getString("RetProperties.AbsAngle_Text"));
    private PLabel myAbsoluteAngleLabel = new PLabel();
    private PLabel myErrorCodeTextLabel = PLabel.createSystemText(theRB.getString("RetProperties.ErrorCode_Text"));
    private PLabel myErrorCodeLabel = new PLabel();

    private final PLabel myAntModelLabel = new PLabel();
    private final PLabel myAntSerialLabel = new PLabel();
    private final PLabel myAntBearingLabel = new PLabel();
    private final PLabel myBtsIDLabel = new PLabel();
    private final PLabel mySectorIDLabel = new PLabel();

    /**
     * Hint shown only when StaticInfo reports license support; updateRETProperties appends it to
     * the panel.
     */
    private PLabel myRequiresLicenseLabel = PLabel.createSystemText();
    private PLabel myPictureLabel = new PLabel();

    /**
     * The table must exist before buildUI runs, because buildUI places the table and its header
     * into the main panel.
     */
    public RETManagementView(Controller theController, PageModel theModel) {
        super(theController, theModel);
        createRETTable(); 
        initStaticProperties();
    }
    
    /**
     * Sets the fixed antenna diagram and license hint, which do not depend on the selected row.
     */
    private void initStaticProperties() {
        myPictureLabel.setIcon(theRB.getImageIcon("Ret.AntennaDiagram_Icon"));
        myRequiresLicenseLabel.setText(theRB.getString("RetProperties.RequiresLicense"));
        myRequiresLicenseLabel.setIcon(theRB.getImageIcon("Info16"));
    }

    /**
     * Selection must be fixed first, since updateRETProperties reads the selected row and returns
     * early when none is selected.
     */
    public void activated() {
        // update selection
        updateTableRowSelection();
        updateRETProperties();
    }

    /**
     * Falls back to the first row when there is no selection (-1) or the selected index is past
     * the last row. For example, row 3 selected while only 2 rows exist becomes row 0. The
     * controller is then told the resulting row index.
     */
    private void updateTableRowSelection() {

        if ((myRETManangementTable.getSelectedRow() >= myRETManangementTable.getRowCount()) || (myRETManangementTable.getSelectedRow() == -1)) {
            myRETManangementTable.changeSelection(0,-1,false,false);
        }
        ((RETManagementController)getController()).updateSelectedTiltModel(myRETManangementTable.getSelectedRow());
    } 
    
    
    @Override
    public void buildUI() {
        setInfoText(theRB.getString("RETSettings.Info_Text"));

        // Three-column grid: caption, value and a third column the picture label spans vertically.
        myMainPanel = new PPanel(new MigLayout("wrap 3"));

        // The header is added by hand because the table is not wrapped in a scroll pane, which
        // would otherwise supply it.
        myMainPanel.add(myRETManangementTable.getTableHeader(), "span, wrap 0");
        myMainPanel.add(myRETManangementTable, "span, wrap 15");
        
        myMainPanel.add(myPropertiesLabel,"span 2");

        // spany lets the diagram fill the third column beside all following property rows.
        myMainPanel.add(myPictureLabel, " spany, wrap 20");        
        
        myMainPanel.add(myManufactureTextLabel);
        myMainPanel.add(myManufactureLabel, "wrap");
        
        myMainPanel.add(myProductCodeTextLabel);
        myMainPanel.add(myProductCodeLabel, "wrap");
        
        myMainPanel.add(mySerialNumberTextLabel);
        myMainPanel.add(mySerialNumberLabel, "wrap");
        
        myMainPanel.add(myAbsoluteAngleTextLabel);
        myMainPanel.add(myAbsoluteAngleLabel,"wrap");
        
        myMainPanel.add(myErrorCodeTextLabel);
        myMainPanel.add(myErrorCodeLabel, "wrap");
        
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

        // the error code is only shown as active during online commissioning
        if (!getModel().getParentModel().isOnlineCommissioning()) {
            myErrorCodeTextLabel.setEnabled(false);
        }   

        add(myMainPanel, BorderLayout.CENTER);
    }

    /**
     * Casts the controller to both listener types, so the controller given to the constructor must
     * implement ListSelectionListener and TableModelListener or a ClassCastException follows.
     */
    private void createRETTable() {
        myRETManangementTable = new RETManangementTable(getModel().getRETManagementTableModel());
        myRETManangementTable.getSelectionModel().addListSelectionListener((ListSelectionListener) getController());
        myRETManangementTable.getModel().addTableModelListener((TableModelListener) getController());
    }
    
    public void initData() {
    }
    
    /**
     * Needs a selected row. With no selection the tilt model is null and nothing is refreshed.
     */
    public void updateRETProperties() {
        TiltModel selectedTiltModel = getSelectedTiltModel();
        if (selectedTiltModel == null) {
            return;
        }
        
        // The title text is formatted with the unit name from getTiltUnitName.
        myPropertiesLabel.setText(TextUtils.format(theRB.getString("RETManangement.RETProperties"), getTiltUnitName(selectedTiltModel)));
        myManufactureLabel.setText(getPropertyText(selectedTiltModel.getManufacturer()));
        myProductCodeLabel.setText(getPropertyText(selectedTiltModel.getProductCode()));
        
        mySerialNumberLabel.setText(getPropertyText(selectedTiltModel.getSerialNumber()));
        
        // Absolute angle is the tilt angle plus the mechanical angle; see getAbsoluteAngle.
        myAbsoluteAngleLabel.setText(getAbsoluteAngle(selectedTiltModel));
        myErrorCodeLabel.setText(getPropertyText(getErrorCode(selectedTiltModel)));
        // The error icon appears only when a real error text is shown, not the data-unavailable
        // placeholder.
        if (!myErrorCodeLabel.getText().equals(Const.DATA_UNAVAILABLE)) {
            myErrorCodeLabel.setIcon(theRB.getImageIcon("Ret.ErrorCode_Icon"));
        } else {
            myErrorCodeLabel.setIcon(null);
        }
        // the error code is only shown as active during online commissioning
        if (!getModel().getParentModel().isOnlineCommissioning()) {
            myErrorCodeLabel.setEnabled(false);
        }

        myAntModelLabel.setText(getPropertyText(selectedTiltModel.getAntennaModelNumber()));
        myAntSerialLabel.setText(getPropertyText(selectedTiltModel.getAntennaSerialNumber()));
        // Bearing is converted to text only when present, so a missing bearing ends up as the
        // placeholder.
        myAntBearingLabel.setText(getPropertyText(selectedTiltModel.getAntennaBearing() != null ? selectedTiltModel.getAntennaBearing().toString() : null));
        myBtsIDLabel.setText(getPropertyText(selectedTiltModel.getBTSID()));
        mySectorIDLabel.setText(getPropertyText(selectedTiltModel.getSectorID()));

        // The hint goes to the end of the panel spanning two columns.
        if ( StaticInfo.isLicenseSupported() ) {
            myMainPanel.add(myRequiresLicenseLabel, "span 2, wrap");
        }

        // Revalidation makes the layout pick up changed label texts and the possibly added hint.
        this.revalidate();        
    }
    
    /**
     * Builds "<RF type> <RF number> <unit text> <tilt number>" from the detected RF module and the
     * tilt model. Needs a detected RF model, since its type and number are read directly.
     */
    private String getTiltUnitName (TiltModel aTiltModel) {
        StringBuilder name = new StringBuilder();
        
        RFModel rf = aTiltModel.getDetectedRF();
        
        name.append(rf.getType()).append(" ").append(rf.getNumber()).append(" ");
        name.append (theRB.getString("RetProperties.UnitName_Text")).append(" ").append(aTiltModel.getNumber());
        
        return name.toString();
    }
    
    /**
     * Returns null when the table has no selected row; otherwise the tilt model of that row in the
     * table model.
     */
    private TiltModel getSelectedTiltModel() {
        if (myRETManangementTable.getSelectedRow() != -1) {
            return ((RETManagementTableModel)myRETManangementTable.getModel()).getTiltModel(myRETManangementTable.getSelectedRow());
        } else {
            return null;            
        }
    }
    
    /**
     * Maps null, an empty string and the literal "Unknown" to Const.DATA_UNAVAILABLE. For example,
     * "" and "Unknown" both show the placeholder, while "ABC123" is shown as is.
     */
    private String getPropertyText(String theText) {
        return ((theText == null) || theText.isEmpty() || theText.equals("Unknown")) ? Const.DATA_UNAVAILABLE : theText;
    }
    
    /**
     * Either angle missing gives the placeholder. Otherwise the two are summed, e.g. tilt 4.0 plus
     * mechanical 2.5 gives "6.5".
     */
    private String getAbsoluteAngle(TiltModel aTiltModel) {    
        if ((aTiltModel.getTiltAngle()==null) || (aTiltModel.getMechanicalAngle()==null)) {
            return Const.DATA_UNAVAILABLE;
        } else {
            return aTiltModel.getTiltAngle().add(aTiltModel.getMechanicalAngle()).toString();
        }
    }
    
    /**
     * The error code is converted to display text by ModuleTiltProperties.
     */
    private String getErrorCode(TiltModel aTiltModel) {        
        return ModuleTiltProperties.getErrorCodesLine(aTiltModel.getTiltErrorCode());
    }
    
    /**
     * Also closes the table's own balloon, which the base class does not handle.
     */
    @Override
    public void closeOpenBalloonMessages() {
        super.closeOpenBalloonMessages();
        
        myRETManangementTable.closeBalloon();
    }

    @Override
    public RETSettingsModel getModel() {
        return (RETSettingsModel) super.getModel();
    }

    @Override
    public ValidationResult validateUserInput() {
        if (!getModel().isOnlineCommissioning()) {
            return ValidationResult.createOkResult();
        }

        StringBuilder sb = new StringBuilder();
        String title = null;
        // Two lists are checked: units neither configured nor pending file activation, and units
        // neither calibrated nor marked for calibration.
        List<TiltModel> tiltModels = getModel().getRETManagementTableModel().getTiltModels();

        // at least one RET is not configured and has no configuration file to activate
        if (getNotConfiguredRETsWithoutFileActivation(tiltModels).size() > 0) {
            title = theRB.getString("RETManagement.NotConfigured.Headline");
            sb.append(TextUtils.format(theRB.getString("RETManagement.NotConfigured"), getTiltUnitNames(getNotConfiguredRETsWithoutFileActivation(tiltModels))));
        }
        // at least one RET is not calibrated without selecting calibration 
        if (getNotCalibratedRETsWithoutCalibration(tiltModels).size() > 0) {
            // The headline depends on which lists are non-empty. Only the first gives the
            // not-configured headline, only the second the not-calibrated one. Both give a
            // combined headline with the two messages separated by a newline.
            if (getNotConfiguredRETsWithoutFileActivation(tiltModels).size() > 0) {
                title = theRB.getString("RETManagement.NotConfiguredAndNotCalibrated.Headline");
                sb.append("\n");
            } else {
                title = theRB.getString("RETManagement.NotCalibrated.Headline");
            }
            sb.append(TextUtils.format(theRB.getString("RETManagement.NotCalibrated"), getTiltUnitNames(getNotCalibratedRETsWithoutCalibration(tiltModels))));
        }

        // check if anything have to be reported
        if ((getNotConfiguredRETsWithoutFileActivation(tiltModels).size() > 0) || (getNotCalibratedRETsWithoutCalibration(tiltModels).size() > 0)) {
            // ask the user whether to continue anyway
            sb.append(theRB.getString("RETManagement.ConinueAnyway"));
            // A notify result lets the user continue despite the warning; the last argument is the
            // resource key of the continue button.
            return ValidationResult.createNotifyResult(theRB.getString("RETManagement.Message.Tilte"), title, sb.toString(),
                    "RETManagement.ContinueButton");
        }

        return ValidationResult.createOkResult();
    }

    /**
     * A unit counts when it is not configured and its configuration file needs no activation.
     */
    private List<TiltModel> getNotConfiguredRETsWithoutFileActivation(List<TiltModel> theTiltModels) {
        List<TiltModel> list = new ArrayList<TiltModel>();

        for (TiltModel aTiltModel : getModel().getRETManagementTableModel().getTiltModels()) {
            if (!aTiltModel.isConfigured() && !aTiltModel.getConfigurationFile().isActivationNeeded()) {
                list.add(aTiltModel);
            }
        }

        return list;
    }

    /**
     * A unit counts when it is not calibrated and calibration has not been chosen for it.
     */
    private List<TiltModel> getNotCalibratedRETsWithoutCalibration(List<TiltModel> theTiltModels) {
        List<TiltModel> list = new ArrayList<TiltModel>();

        for (TiltModel aTiltModel : getModel().getRETManagementTableModel().getTiltModels()) {
            if (!aTiltModel.isCalibrated() && !aTiltModel.getCalibrate()) {
                list.add(aTiltModel);
            }
        }

        return list;
    }

    /**
     * Joins unit names with ", " and no leading separator, e.g. two units give "A, B"; an empty
     * list gives "".
     */
    private String getTiltUnitNames(List<TiltModel> theTiltModels) {
        StringBuilder names = new StringBuilder();
        boolean first = true;
        
        for (TiltModel aTiltModel : theTiltModels) {
            if (!first) {
                names.append(", ");
            }
            first = false;
            
            names.append(getTiltUnitName(aTiltModel));
        }
        return names.toString();
    }

}
