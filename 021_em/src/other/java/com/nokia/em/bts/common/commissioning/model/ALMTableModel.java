package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.MHAModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.util.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * <code>ALMTableModel</code> encapsulates the data that is presented in the ALM page antennas
 * table.
 */
public class ALMTableModel extends DefaultTableModel implements PEditTableModel, PageModelListener {
  /**
   * These column indices must match the order in which the headers are added in the constructor.
   */
  public static final int ANTENNAS = 0;
  public static final int COMMUNICATION = 1;
  public static final int VOLTAGE = 2;
  public static final int DECTECTED_DEVICES = 3;
  private ResourceBundle myRB;
  private List<String> myColumnNames = new ArrayList<String>();
  private List<AntennaModel> myAntennas;
  private CabinetModel myCabinet;
  private boolean my3GPPCommunicationChanged;

  /**
   * Constructor
   * 
   * @param antennas
   *          list of antennas shown in the table
   */
  public ALMTableModel(List<AntennaModel> antennas) {
    // Four headers are added, so getColumnCount is always 4 once construction finishes.
    myRB = I18n.getI18n().getBundle(this.getClass());
    myColumnNames = new ArrayList<String>(4);
    myAntennas = antennas;
    
    myColumnNames.add(myRB.getString("ALM.TableHeaderAntenna_Text"));
    myColumnNames.add(myRB.getString("ALM.TableHeaderCommunication_Text"));
    myColumnNames.add(myRB.getString("ALM.TableHeaderVoltage_Text"));
    myColumnNames.add(myRB.getString("ALM.TableHeaderDetectedDevices_Text"));
    BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
    // The table reads devices from the editable commissioning site model, not from the model held
    // by ALMModel.
    SiteModel siteModel = hwModelService.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
    myCabinet = siteModel.getCabinet();
  }

  /**
   * Gets the class of a selected cell
   * 
   * @param row
   *          the row of the cell.
   * @param column
   *          the column of the cell.
   * @return the class of the cell.
   */
  public Class<?> getCellClass(int row, int column) {
    AntennaModel antennaInterface = myAntennas.get(row);
    // For antennas that are not 3GPP-capable, the communication cell holds an empty String instead
    // of a Boolean, so its renderer has to be String.
    if (column == COMMUNICATION && !antennaInterface.is3GPPCapable()) {
      return String.class;
    }
    return getColumnClass(column);
  }

  /**
   * From {@link PEditTableModel}.
   */
  @Override
  public Class<?> getColumnClass(int columnIndex) {
    Class<?> colClass = null;

    switch (columnIndex) {
    case ANTENNAS:
    case DECTECTED_DEVICES:
      colClass = String.class;
      break;
    case COMMUNICATION:
    case VOLTAGE:
      colClass = Boolean.class;
      break;

    // Any index outside 0 to 3 returns null.
    default:
      break;
    }

    return colClass;
  }

  /**
   * From {@link PEditTableModel}.
   */
  public String getCellToolTipText(int row, int column) {
    return null;
  }

  /**
   * From {@link PEditTableModel}.
   */
  @Override
  public String getColumnName(int column) {
    // An index outside 0 to 3 throws IndexOutOfBoundsException.
    return myColumnNames.get(column);
  }

  /**
   * From {@link PEditTableModel}.
   */
  @Override
  public int getColumnCount() {
    if (myColumnNames == null) {
      return 0;
    }
    return myColumnNames.size();
  }

  /**
   * From {@link PEditTableModel}.
   */
  @Override
  public int getRowCount() {
    if (myAntennas == null) {
      return 0;
    }
    return myAntennas.size();
  }

  /**
   * From {@link PEditTableModel}.
   */
  @Override
  public Object getValueAt(int row, int column) {
    AntennaModel antennaInterface = myAntennas.get(row);
    switch (column) {
    case ANTENNAS:
      return antennaInterface.toString();

    case COMMUNICATION:
      // This blank value matches the String class that getCellClass reports, and the disabled and
      // non-editable state shown further down.
      if (!antennaInterface.is3GPPCapable()) {
        return "";
      }
      return antennaInterface.is3GPPCommunicationEnabled();

    case VOLTAGE:
      return antennaInterface.isDCVoltageEnabled();

    case DECTECTED_DEVICES:
      return getDetectedDevicesText(antennaInterface);

    default:
      return "";
    }
  }

  /**
   * From {@link PEditTableModel}.
   */
  public boolean isCellDeleted(int row, int column) {
    return false;
  }

  /**
   * From {@link PEditTableModel}.
   */
  public boolean isCellDisabled(int row, int column) {
    boolean isDisabled = false;
    AntennaModel antennaInterface = myAntennas.get(row);

    switch (column) {
    case COMMUNICATION:
      isDisabled = !antennaInterface.is3GPPCapable();
      break;

    default:
      break;
    }

    return isDisabled;
  }

  /**
   * From {@link PEditTableModel}.
   */
  @Override
  public boolean isCellEditable(int row, int column) {
    boolean isEditable = false;

    AntennaModel antennaInterface = myAntennas.get(row);
    switch (column) {
    case ANTENNAS:
    case DECTECTED_DEVICES:
      isEditable = false;
      break;

    case COMMUNICATION:
      isEditable = antennaInterface.is3GPPCapable();
      break;

    case VOLTAGE:
      isEditable = true;
      break;

    default:
      isEditable = false;
      break;
    }

    return isEditable;
  }

  /**
   * From {@link PEditTableModel}.
   */
  public boolean isCellModified(int row, int column) {
    return false;
  }

  /**
   * From {@link PEditTableModel}.
   */
  @Override
  public void setValueAt(Object value, int row, int column) {
    AntennaModel antennaInterface = myAntennas.get(row);
    switch (column) {
    case COMMUNICATION:

      // Values sent to antennas that are not capable are ignored, though the table still fires a
      // change.
      if (antennaInterface.is3GPPCapable()) {
        Boolean communicationEnabled = (Boolean) value;
        // The new value is compared with the current communication setting of the antenna.
        // So the flag is set only when the setting actually changes.
        if (!communicationEnabled.equals(antennaInterface.is3GPPCommunicationEnabled())) {
          // The flag is never cleared once set, and ALMModel reads it to decide on setChanged.
          my3GPPCommunicationChanged = true;
        }
        antennaInterface.set3GPPCommunicationEnabled(communicationEnabled);
      }
      break;

    case VOLTAGE:
      antennaInterface.setDCVoltageEnabled((Boolean) value);
      break;

    default:
      break;
    }

    // This fires a full refresh for every column, including the ones that take no input.
    fireTableDataChanged();
  }

  /**
   * From {@link PageModelListener}.
   */
  @Override
  public void modelChanged() {
  }

  /**
   * From {@link PageModelListener}.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void modelChanged(Object data) {
    if (data instanceof List) {
      // Any List is accepted as the new row source, with no check on its element type.
      myAntennas = (List<AntennaModel>) data;
      fireTableDataChanged();
    }
  }

  /**
   * From {@link PageModelListener}.
   */
  @Override
  public void modelDataValidated(ValidationResult result) {
  }

  /**
   * Gets the 3GPP communication setting changed status .
   * 
   * @return true, if 3GPP communication setting is changed, otherwise false.
   */
  public boolean is3GPPCommunicationChanged() {
    return my3GPPCommunicationChanged;
  }

  /**
   * Gets the detected ALD text for given antenna button model.
   * 
   * @param ifModel
   *          The antenna button model.
   * @return The detected ALD text.
   */
  private String getDetectedDevicesText(AntennaModel ifModel) {
    int mhaCount = getMHACount(ifModel);
    // tilt type 1 counts RET devices, tilt type 2 counts RASS devices
    int retCount = getTiltCount(ifModel, 1);
    int rassCount = getTiltCount(ifModel, 2);
    
    StringBuilder modelText = new StringBuilder();
    
    if (mhaCount > 0) {
      modelText.append(mhaCount + " ");
      modelText.append(myRB.getString("ALM.Mhas_Text"));
      if (retCount > 0 || rassCount > 0) {
        modelText.append(" " + myRB.getString("ALM.and_Text"));
      }
    }
    if (retCount > 0) {
      modelText.append(" " + retCount + " ");
      modelText.append(myRB.getString("ALM.Rets_Text"));
      if (rassCount > 0) {
        modelText.append(" " + myRB.getString("ALM.and_Text"));
      }
    }
    if (rassCount > 0) {
      modelText.append(" " + rassCount + " ");
      modelText.append(myRB.getString("ALM.Rass_Text"));
    }    
    return modelText.toString();
  }

  /**
   * Gets the number of mast head amplifiers which are attached to the antenna.
   * 
   * @param antennaInterface
   *          The antenna model to which the Mha devices are searched.
   * @return The number of Mha devices which are associated to the antenna.
   */
  private int getMHACount(AntennaModel antennaInterface) {
    int mhaCount = 0;
    for (MHAModel mha : myCabinet.getActiveMHAModels()) {
      AntennaModel antennaInterfaceModel = mha.getScannedAntennaInterface();
      // Devices with no scanned antenna are skipped, so equals is never called on null.
      if (antennaInterfaceModel != null && antennaInterfaceModel.equals(antennaInterface)) {
        mhaCount++;
      }
    }
    return mhaCount;
  }

  /**
   * Gets the number of ret or rass devices which are attached to the antenna.
   * 
   * @param antennaInterface
   *          The antenna model to which the Ret/Rass devices are searched.
   * @param tiltType
   *          The type of tilting device.
   * @return The number of tilt devices which are associated to the antenna.
   */
  private int getTiltCount(AntennaModel antennaInterface, int tiltType) {
    int tiltCount = 0;
    for (TiltModel tilt : myCabinet.getActiveTiltModels(tiltType)) {
      AntennaModel antennaInterfaceModel = tilt.getScannedAntennaInterface();
      if (antennaInterfaceModel != null && antennaInterfaceModel.equals(antennaInterface)) {
        tiltCount++;
      }
    }
    return tiltCount;
  }
}
