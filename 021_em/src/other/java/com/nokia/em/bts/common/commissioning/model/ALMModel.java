package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.ALMModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorBase;
import com.nokia.em.bts.common.hwmodel.AntennaLineDeviceModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * <code>ALMModel</code> class presents the Antenna Line Manager data model.
 */
public class ALMModel extends CommissioningPageModel implements Observer {

  /**
   * The antenna list is never stored here; every read goes through this LCR model, so the table
   * and the report always show the LCR's current antennas.
   */
  private LCRModel myLCRModel;
  private ALMTableModel myTableModel;
  /**
   * Holds -1 until setSelectedAntenna is called; any other value is kept exactly as the caller
   * passed it.
   */
  private int mySelectedAntenna = -1; // No antenna

  /**
   * Constructor
   * 
   * @param parentModel
   *          The parent model which this model is stored into.
   * @param modelProcessor
   *          The processor which this model uses for processing the corresponding SCF
   *          scenarios and macros.
   * @param ramlInitializer
   *          the parser/initializer for RAML file
   */
  public ALMModel(CommissioningModel parentModel, PageModelSCFProcessor modelProcessor, RAMLMetadataInitializer ramlInitializer) {
    super(parentModel, modelProcessor, null, ramlInitializer);
    // The parent must already hold an LCRModel under this key; a missing entry causes a
    // NullPointerException on the next line, and another type causes a ClassCastException.
    myLCRModel = (LCRModel) getParentModel().get("LOCAL_CELL_RESOURCES");
    // Registering here lets update() push the new antenna list to the table whenever the LCR model
    // notifies its observers.
    myLCRModel.addObserver(this);
  }

  /**
   * Gets the TableModel corresponding to the data in this model
   * 
   * @return the table model.
   */
  public ALMTableModel getTableModel() {
    // The table model is built lazily, once, and registered as a page listener, so later antenna
    // lists arrive through firePartialDataChanged and the table is not rebuilt.
    if (myTableModel == null) {
      List<AntennaModel> antennas = getAntennas();
      myTableModel = new ALMTableModel(antennas);
      addPageModelListener(myTableModel);
    }

    return myTableModel;
  }

  /**
   * Gets the report node for ALM page
   * 
   * @param detailLevel
   *          Level of the details for which this report node is created
   * @return the report node for ALM page
   */
  @Override
  public List<PAbstractNode> getReportNode(ParameterLevel detailLevel) {
    
    // A single title node holds one child per antenna, and the method always returns a one-element
    // list, even when there are no antennas.
    PTitleNode parentNode = new PTitleNode(getString("ALM.ReportTitle_Text"), true, 1, null);

    List<AntennaModel> antennaInteraces = myLCRModel.getAntennas();

    for (AntennaModel ifModel : antennaInteraces) {

      PTitleNode antnTNode = new PTitleNode(ifModel.getCommissioningName(), true, 1, null);
      PTableLeafNode settingsTLNode = new PTableLeafNode(false, false);
      Vector<String> settingsVector = new Vector<String>();

      // The communication row exists only for 3GPP-capable antennas; the DC voltage row is always
      // added.
      if (ifModel.is3GPPCapable()) {
        settingsVector.add(getString("ALM.ReportCommunication_Text"));
        String communication = ifModel.is3GPPCommunicationEnabled() ? getString("yes_Text") : getString("no_Text");
        settingsVector.add(communication);
        settingsTLNode.addRow(settingsVector);
      }

      // Each row needs a fresh Vector, because addRow may keep the reference it is given.
      settingsVector = new Vector<String>();
      settingsVector.add(getString("ALM.ReportDCVoltage_Text"));
      String voltage = ifModel.isDCVoltageEnabled() ? getString("yes_Text") : getString("no_Text");
      settingsVector.add(voltage);
      settingsTLNode.addRow(settingsVector);
      antnTNode.addChild(settingsTLNode);
      parentNode.addChild(antnTNode);
    }

    List<PAbstractNode> reportNodes = new ArrayList<PAbstractNode>();
    reportNodes.add(parentNode);

    return reportNodes;
  }

  /**
   * From {@link Observer}
   */
  @Override
  public void update(Observable o, Object arg) {

    // change event from LCR
    if (o instanceof LCRModel) {
      // The current list is re-read from the LCR model; this path reaches the table through
      // modelChanged(Object).
      List<AntennaModel> antennas = getAntennas();
      firePartialDataChanged(antennas);
    }
  }

  /**
   * Gets the antennas for which 3GPP communication has changed in this model.
   * 
   * @return The list of antennas which are no more used for 3GPP communication
   */
  public List<AntennaModel> getCommunicationConflictAntennas() {
    // One obsolete device per antenna would be enough; the contains check keeps each antenna in
    // the result only once when it has several devices.
    List<AntennaModel> conflictingAntennas = new ArrayList<AntennaModel>();
    List<AntennaLineDeviceModel> obsoleteAntLineDevices = getObsoleteAntennaLineDevices();
    for (AntennaLineDeviceModel model : obsoleteAntLineDevices) {
      AntennaModel antennaInterface = model.getScannedAntennaInterface();
      if (!conflictingAntennas.contains(antennaInterface)) {
        conflictingAntennas.add(antennaInterface);
      }
    }

    // This sets the Observable changed flag, but no notifyObservers call follows here.
    if (getTableModel().is3GPPCommunicationChanged() || conflictingAntennas.size() > 0) {
      setChanged();
    }

    return conflictingAntennas;
  }

  /**
   * @return the antennaInterfaces
   */
  public List<AntennaModel> getAntennas() {
    return (List<AntennaModel>) myLCRModel.getAntennas();
  }

  /**
   * Selects the antenna in the table.
   * 
   * @param antennaId
   *          the ID of the antenna to be selected.
   */
  public void setSelectedAntenna(int antennaId) {
    mySelectedAntenna = antennaId;
    fireDataChanged();
  }

  /**
   * Gets the ID of the antenna button that is selected.
   * 
   * @return the ID of the antenna that is selected. -1 if there is no antenna selected.
   */
  public int getSelectedAntennaId() {
    return mySelectedAntenna;
  }

  /**
   * From {@link CommissioningPageModel}
   */
  @Override
  protected ValidatorBase createModelValidator(String pageComponentId) {
    return new ALMModelValidator();
  }

  /**
   * Gets a list of AntennaLineDeviceModels that are going to be obsolete on this page.
   * 
   * @return The obsolete AntennaLineDeviceModels.
   */
  private List<AntennaLineDeviceModel> getObsoleteAntennaLineDevices() {
    List<AntennaLineDeviceModel> antennaLineDevices = new ArrayList<AntennaLineDeviceModel>();
    List<AntennaModel> _3GPPDisabledAntennas = get3GPPDisabledAntennas();
    List<AntennaLineDeviceModel> activeALDevices = new ArrayList<AntennaLineDeviceModel>();
    // MHA and tilt devices are checked together; a device counts as obsolete when its scanned
    // antenna has 3GPP communication turned off.
    activeALDevices.addAll(getCabinet().getActiveMHAModels());
    activeALDevices.addAll(getCabinet().getActiveTiltModels());
    for (AntennaModel ifModel : _3GPPDisabledAntennas) {
      for (AntennaLineDeviceModel aldModel : activeALDevices) {
        if (ifModel.equals(aldModel.getScannedAntennaInterface())) {
          antennaLineDevices.add(aldModel);
        }
      }
    }
    return antennaLineDevices;
  }

  /**
   * Gets list of antennas for which 3GPP communication is disabled.
   * 
   * @return List of disabled antennas.
   */
  private List<AntennaModel> get3GPPDisabledAntennas() {
    List<AntennaModel> _3GPPDisabledAntennas = new ArrayList<AntennaModel>();
    List<AntennaModel> antennaInterfaces = getAntennas();
    for (AntennaModel model : antennaInterfaces) {
      // This includes antennas that are not 3GPP-capable, if their communication flag is false.
      if (!model.is3GPPCommunicationEnabled()) {
        _3GPPDisabledAntennas.add(model);
      }
    }
    return _3GPPDisabledAntennas;
  }
}
