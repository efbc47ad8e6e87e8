package com.nokia.em.bts.common.antenna;

import com.jalsalor.sb.frameworks.operation.commissioning.ProductSpecificProperties;
import com.nokia.em.bts.common.commissioning.scf.raml.BTSSCFBean;
import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.coreasset.ascu.AntennaConfigAdapter;
import com.nokia.em.bts.coreasset.ascu.AscuCommissionData;
import com.nokia.em.bts.coreasset.ascu.EtaUnitCommissionData;
import com.nokia.em.bts.coreasset.commissioning.CommissioningAdapter;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.state.FileModeState;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.Timer;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/*
 * This class implements the functionality behind the antenna wizard. It's
 * functionality is divided between five different panel controllers.
 */
public final class AntennaWizardController extends WizardController implements SCFDeliveryListener
{

  /** Localization resource manager */
  private ResourceBundle myRB;

  /** commissioning data bean */
  private BTSSCFBean commissioningBean = null;

  /** View of the wizard dialog */
  private AntennaWizardView view;

  /** Controller of the antenna communication */
  private AntennaConnectController connController;

  /** Packagewide address panel controller */
  private AntennaWizardAddressController antennaWizardAddressController;

  /** Packagewide cell panel controller */
  private AntennaWizardCellController antennaWizardCellController;

  /** Packagewide settings panel controller */
  private AntennaWizardSettingsController antennaWizardSettingsController;

  /** Packagewide send panel controller */
  private AntennaWizardSendController antennaWizardSendController;

  /** Packagewide report panel controller */
  private AntennaWizardReportController antennaWizardReportController;

  /** State variable indicating if ASCU addresses are defaults */
  private boolean blnDefaultAddresses;

  /** State variable indicating number of commissioned antennas */
  private int numCommissionedAntennas;

  /**
   * Storage for antenna types information (arrTypes[][0 = typename, 1 = mintilt,
   * 2 = maxtilt])
   */
  private String[][] arrTypes;

  /**
   * Storage for antenna data (arrSettings[][0 = id, 1 = type, 2 = serial, 3 =
   * mintilt, 4 = maxtilt, 5 = LCR ID, 6 = angle])
   */
  private String[][] arrSettings = new String[12][7];

  /**
   * Storage for ASCU settings (arrAddresses[0 = name, 1 = ipaddr, 2 =
   * subnetmask, 3 = gateway, 4 = macaddr])
   */
  private String[] arrAddresses;

  /** Storage for antenna serial numbers (arrSerialNumbers[]) */
  private String[] arrSerialNumbers;

  /** Antenna listener for passing antenna specific information */
  private final AntennaWizardListener antennaListener = new AntennaWizardListener();

  /**
   * Field indicating the operations current status (I_STATUS_IDLE if no current
   * operation)
   */
  private int intOperationStatus = I_STATUS_IDLE;

  /** Boolean indicating result of last wait */
  private boolean blnOperationResult;

  /** Antennatimer (for timing the operations in progress) */
  private javax.swing.Timer antennaTimer;

  /** Array for keeping the last status of antenna calibration "process" */
  private final int[] arrCalibrationStatuses = new int[12];

  /** Array for keeping the last status of antenna set angle "process" */
  private final int[] arrSetAngleStatuses = new int[12];

  /** State variable indicating if last data sending was succesful */
  private boolean blnDataSendingOk = true;

  /** Indicator that ASCU is connected */
  private boolean blnAscuConnected = true;

  private Logger myLogger = Logger.getLogger(getClass());

  // field indexes in antenna data arrays
  protected final static int IDX_ANT_ID = 0;
  protected final static int IDX_ANT_TYPE = 1;
  protected final static int IDX_ANT_SN = 2;
  protected final static int IDX_ANT_MINT = 3;
  protected final static int IDX_ANT_MAXT = 4;
  protected final static int IDX_ANT_LCR = 5;
  protected final static int IDX_ANT_ANG = 6;

  // field indexes in antenna type array
  protected final static int IDX_TYP_NAME = 0;
  protected final static int IDX_TYP_MIN = 1;
  protected final static int IDX_TYP_MAX = 2;

  // field indexes in ascu-address array
  protected final static int IDX_ASC_NAME = 0;
  protected final static int IDX_ASC_IP = 1;
  protected final static int IDX_ASC_SUB = 2;
  protected final static int IDX_ASC_GW = 3;
  protected final static int IDX_ASC_MAC = 4;

  // Time interval for different waiting operations [ms]
  private final static int I_TIME_WAIT_SEND_DATA = 60000;
  private final static int I_TIME_WAIT_RESET = 30000;
  private final static int I_TIME_WAIT_CALIBRATE = 180000;
  private final static int I_TIME_WAIT_SET_ANGLE = 60000;

  // Status codes for different operations (SWverTiltChange,..)
  private final static int I_STATUS_TIMEOUT = 1;
  private final static int I_STATUS_CALIB_FAILED = 2;
  private final static int I_STATUS_ANGLE_FAILED = 4;
  private final static int I_STATUS_COMMIS_FAILED = 6;
  private final static int I_STATUS_COMMIS_OK = 7;
  private final static int I_STATUS_CONNECT_OK = 8;
  private final static int I_STATUS_CONNECT_FAILED = 9;

  // Status codes for different operations (AntennaStatus)
  private static final int I_STATUS_IDLE = 0;
  protected static final int I_STATUS_CALIB_OK = 3;
  protected static final int I_STATUS_ANGLE_OK = 5;
  protected static final int I_STATUS_ANGLE_SKIPPED = 10;
  protected static final int I_STATUS_RECONNECT = 11;

  // Sleep interval while waiting for operation results [ms]
  private final static int I_TIME_WAIT_SLEEP = 1000;

  /**
   * Constructor
   */
  public AntennaWizardController(AntennaConnectController controller)
  {
    // create localization resource manager
    myRB = I18n.getI18n().getBundle(getClass());

    // Create the view instance and put it on JFrame
    view = new AntennaWizardView(this, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());

    connController = controller;

    // Fetch commissioning information from the ascu
    fetchCommissioningInformation();
    // Get Bean containing System Configuration File data
    commissioningBean = getCommissioningInfo();

    // Create panelcontrollers
    antennaWizardAddressController = new AntennaWizardAddressController(this, view);
    antennaWizardCellController = new AntennaWizardCellController(this, view);
    antennaWizardSettingsController = new AntennaWizardSettingsController(this, view);
    antennaWizardSendController = new AntennaWizardSendController(this, view);
    antennaWizardReportController = new AntennaWizardReportController(this, view);

    addPanelController(antennaWizardAddressController);
    addPanelController(antennaWizardCellController);
    addPanelController(antennaWizardSettingsController);
    addPanelController(antennaWizardSendController);
    addPanelController(antennaWizardReportController);

    myView = view;

    setView(view);

    // Create antenna timer
    antennaTimer = new javax.swing.Timer(I_TIME_WAIT_SEND_DATA, new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        // A timeout only ends the wait; intOperationStatus keeps whatever the caller preset,
        // normally I_STATUS_TIMEOUT, which the switch statements then treat as failure.
        blnOperationResult = true;
      }
    });
    // One-shot timer: each operation re-arms it with setInitialDelay followed by restart, and
    // listener callbacks stop it when the real result arrives first.
    antennaTimer.setRepeats(false);
    // Get first panel ready
    moveNext();

    // Get SCF data and create commissioning data for this window:

    if (!(PoseidonRuntime.getRuntime().getService(PStateManager.class).getCurrentState() instanceof FileModeState))
    {
      SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
      // Commissioning data is only requested over SCF when the tool is not in file mode; in file
      // mode commissioningBean stays as read from getCommissioningInfo() above, which at that
      // point is still null.
      scfReceiver.addSCFDeliveryListener(this);
      scfReceiver.startSCFTransfer();
    }

  } // Constructor

  protected final void showView()
  {
    resetPanelIndex();
    // Update commissioning data variables
    fetchCommissioningInformation();
    // Update data to panels
    antennaWizardAddressController.updateData();
    antennaWizardCellController.updateData();
    antennaWizardSendController.updateData();
    // Clear error indicators
    antennaWizardSettingsController.closeErrorMessage();
    antennaWizardAddressController.closeErrorMessage();
    // Move to first panel and view
    view.setNextButtonEnabled(true);
    moveNext();
    // Inform the view that we are starting
    view.raiseStartEvent();
    // Show the wizard
    view.showRequest();
  }

  public final void controllerCreated(ControllerEvent e)
  {
  }

  public final void controllerDestroyed(ControllerEvent e)
  {
  }

  /**
   * Wrapper method for MSControllers getASCUIPaddress-function
   *
   * @return Current ASCU IP-address
   */
  protected final String getRETIPaddress()
  {
    return connController.getASCUIPAddress();
  }

  /**
   * Wrapper for connControllers removeAntennaConfigListener-function
   */
  protected final void removeAntennaListener()
  {
    connController.getAntennaManager().removeAntennaConfigListener(antennaListener);
  }

  /**
   * Accessor for the antenna calibration status array
   *
   * @return The antenna calibration status array
   */
  protected final int[] getCalibrationStatuses()
  {
    return arrCalibrationStatuses;
  }

  /**
   * Accessor for the antenna set angle status array
   *
   * @return The antenna set angle status array
   */
  protected final int[] getSetAngleStatuses()
  {
    return arrSetAngleStatuses;
  }

  /**
   * Checks if last commissioning data sending was successful
   *
   * @return The state of last data sending operation
   */
  protected final boolean isDataSendingOk()
  {
    return blnDataSendingOk;
  }

  /**
   * Checks if ASCU has been connected
   *
   * @return The ASCU connection
   */
  protected final boolean isAscuConnected()
  {
    return blnAscuConnected;
  }

  /**
   * Checks if there is still a commissioning operation running
   *
   * @return True if still working
   */
  protected final boolean isCommissioningRunning()
  {
    return intOperationStatus != I_STATUS_IDLE;
  }

  /**
   * Wrapper method for addAntennaConfigListner
   *
   * @param ascuListener
   *          The AscuListener to add
   */
  protected void addAscuListener(AntennaConfigAdapter ascuListener)
  {
    connController.getAntennaManager().addAntennaConfigListener(ascuListener);
  }

  /**
   * Gets the angle for the antenna with the given ID
   *
   * @param antennaId
   *          The antenna under inspection
   * @return The set or last fetched value
   */
  protected final String getTiltAngle(String antennaId)
  {
    // Returns "-1" when the ID is not among the first numCommissionedAntennas rows or when the
    // antenna could not be read (-1 or -2).
    String angle = "-1";

    // Loop through arrSettings
    for (int i = 0; i < numCommissionedAntennas; i++)
    {
      // Find out if this setting matches the given antenna ID
      if (arrSettings[i][IDX_ANT_ID].equals(antennaId))
      {
        // Check if angle in wizard settings has been set
        if (!arrSettings[i][IDX_ANT_ANG].equals("-1"))
        {
          // Angle in wizard has been set -> use it
          angle = arrSettings[i][IDX_ANT_ANG];
        }
        else
        {
          // Try to read angle from the antenna
          float readAngle = connController.getAntennaTilt(antennaId);
          // Check if angle was received
          if ((readAngle != -1) && (readAngle != -2))
          {
            // Angle was read successfully!
            angle = String.valueOf(readAngle);
          }
        }
        break;
      }
    }

    return angle;
  }

  /**
   * Method for getting all commissioning information from the ascu
   *
   * @return True if all went ok
   */
  protected final boolean fetchCommissioningInformation()
  {
    // Never set to false; every failure returns false early and leaves the later fields holding
    // their earlier values.
    boolean blnAllOk = true;
    // ASCU-serial numbers:
    List tmplist = connController.getSerialNumbers();
    if (tmplist == null)
    {
      return false;
    }
    arrSerialNumbers = new String[tmplist.size()];

    // Elements that are not Strings would throw ArrayStoreException here.
    tmplist.toArray((Object[]) arrSerialNumbers);

    // Ascu supported antenna types:
    AntennaType[] types = connController.getAntennaTypes();
    if (types == null)
    {
      return false;
    }
    else
    {
      arrTypes = new String[types.length][3];
      for (int i = 0; i < types.length; i++)
      {
        arrTypes[i][IDX_TYP_NAME] = types[i].getName();
        // The ASCU reports tilt in tenths of a degree; for example 25 becomes "2.5".
        arrTypes[i][IDX_TYP_MIN] = String.valueOf((float) types[i].getMinTilt() / 10);
        arrTypes[i][IDX_TYP_MAX] = String.valueOf((float) types[i].getMaxTilt() / 10);
      }
    } // endif types == null

    // ASCU-data
    AscuCommissionData aD = connController.getASCUData();
    if (aD == null)
    {
      return false;
    }
    else
    {
      arrAddresses = new String[5];
      arrAddresses[IDX_ASC_NAME] = aD.getASCU_Name();
      arrAddresses[IDX_ASC_IP] = aD.getASCU_IPAddress();
      arrAddresses[IDX_ASC_SUB] = aD.getASCU_IPSubnetMask();
      arrAddresses[IDX_ASC_GW] = aD.getASCU_IPGateway();
      arrAddresses[IDX_ASC_MAC] = aD.getASCU_MACAddress();
      // The ASCU reports whether user-defined addresses are in use, so defaults are in use when
      // that flag is not "true".
      blnDefaultAddresses = !Boolean.valueOf(aD.getASCU_UserDefinedInUse()).booleanValue();
    }

    // Antenna settings
    EtaUnitCommissionData[] settings = connController.getAntennaData();

    if (settings != null)
    {
      // sort antenna settings as per their IDs
      Arrays.sort(settings);
      // arrSettings holds 12 rows, so more than 12 antennas would overflow the array; rows beyond
      // the count keep stale data from earlier fetches.
      numCommissionedAntennas = settings.length;
      for (int i = 0; i < numCommissionedAntennas; i++)
      {
        EtaUnitCommissionData ed = settings[i];
        arrSettings[i][IDX_ANT_ID] = ed.getAntennaId();
        arrSettings[i][IDX_ANT_TYPE] = ed.getAntennaType();
        arrSettings[i][IDX_ANT_SN] = ed.getAntennaSerialNumber();
        arrSettings[i][IDX_ANT_MINT] = String.valueOf(ed.getAntennaMinTilt());
        arrSettings[i][IDX_ANT_MAXT] = String.valueOf(ed.getAntennaMaxTilt());
        arrSettings[i][IDX_ANT_LCR] = ed.getLCRId();
        // "-1" marks the angle as not yet chosen in the wizard; getTiltAngle then reads the angle
        // from the antenna instead.
        arrSettings[i][IDX_ANT_ANG] = "-1";
      } // endfor
    }

    return blnAllOk;
  }

  /*
   * Is ETA Data Available
   */
  protected boolean isETADataAvailable()
  {
    return connController.isETADataAvailable();
  }

  /*
   * Getters & Setters
   */

  // Get BTSSCFBean containing commissioning data
  protected final BTSSCFBean getCommissioningBean()
  {
    return commissioningBean;
  }

  /**
   * Accessor for the number of ASCU serial numbers (for creating selection
   * components)
   *
   * @return The number of serial numbers in ascu
   */
  protected final int getMaxNumberOfCells()
  {
    // Throws if serial numbers were never fetched successfully, because the array is then still
    // null.
    return getSerialNumbers().length;
  }

  /**
   * Accessor for the number of commissioned antennas
   *
   * @return The number of commissioned antennas
   */
  protected final int getNumberOfCommissionedAntennas()
  {
    return numCommissionedAntennas;
  }

  /**
   * Accessor for state variable indicating if wizard was opened with default
   * address information or not
   *
   * @return True if default settings in use
   */
  protected final boolean getAddressDefaultsInUse()
  {
    return blnDefaultAddresses;
  }

  /**
   * Setter for state variable indicating if default address information is in
   * use or not
   *
   * @param blnNewValue
   *          True if default settings in use
   */
  protected final void setAddressDefaultsInUse(boolean blnNewValue)
  {
    blnDefaultAddresses = blnNewValue;
  }

  protected final synchronized void comFileReceivingFinished(File file)
  {
    notifyAll();
  }

  /**
   * Accessor for the ASCU addresses
   */
  protected final String[] getAddresses()
  {
    return arrAddresses;
  }

  /**
   * Accessor for the ASCU serial numbers
   */
  protected final String[] getSerialNumbers()
  {
    return arrSerialNumbers;
  }

  /**
   * Accessor for the antenna types
   */
  protected final String[][] getAntennaTypes()
  {
    return arrTypes;
  }

  /**
   * Accessor for the antenna settings
   */
  protected final String[][] getAntennaSettings()
  {
    return arrSettings;
  }

  /**
   * Accessor for the ascu addresses
   */
  protected final void setAddresses(String[] addresses)
  {
    arrAddresses = addresses;
  }

  /**
   * Accessor for the amount of commissioned antennas in ascu
   */
  protected final void updateSettingCount(int numberOfSettings)
  {
    numCommissionedAntennas = numberOfSettings;
  }

  /**
   * Accessor for sending the commissioning data to ASCU
   */
  protected final void sendCommissioningData()
  {
    // Configuration object to be sent (ASCU address data)
    AscuCommissionData aD = new AscuCommissionData();
    aD.setASCU_Name(arrAddresses[IDX_ASC_NAME]);
    aD.setASCU_IPAddress(arrAddresses[IDX_ASC_IP]);
    aD.setASCU_IPGateway(arrAddresses[IDX_ASC_GW]);
    aD.setASCU_IPSubnetMask(arrAddresses[IDX_ASC_SUB]);
    aD.setASCU_MACAddress(arrAddresses[IDX_ASC_MAC]);
    // The stored flag means defaults are in use, so it is sent inverted as the user-defined flag.
    aD.setASCU_UserDefinedInUse(blnDefaultAddresses ? "false" : "true");

    connController.updateAscuData(aD);

    // Configuration objects to be sent (Antenna data)
    EtaUnitCommissionData[] settings = new EtaUnitCommissionData[numCommissionedAntennas];
    // Set antenna data:
    for (int i = 0; i < numCommissionedAntennas; i++)
    {
      EtaUnitCommissionData ed = new EtaUnitCommissionData(arrSettings[i][IDX_ANT_ID], arrSettings[i][IDX_ANT_TYPE], arrSettings[i][IDX_ANT_SN],
          Float.parseFloat(arrSettings[i][IDX_ANT_MINT]), Float.parseFloat(arrSettings[i][IDX_ANT_MAXT]), arrSettings[i][IDX_ANT_LCR]);

      settings[i] = ed;
    }
    // Update settings
    connController.updateAntennaData(settings);

    // Add ascu listener (for listening to time elapsed events)
    addAscuListener(antennaListener);

    // Set antenna date & time
    connController.getAntennaManager().setDateTime(new Date(System.currentTimeMillis()));
    // Start watching time elapsed
    SwingWorker dataSending = new SwingWorker()
    {
      protected final Object construct()
      {
        // Write data to asc-unit, wait for "commissioned" event (or timeout)
        intOperationStatus = I_STATUS_TIMEOUT;
        blnOperationResult = false;
        // Start sending operation
        connController.sendCommissioningData();
        // Start antennatimer
        antennaTimer.setInitialDelay(I_TIME_WAIT_SEND_DATA);
        antennaTimer.restart();
        // Wait from operation to complete
        waitForOperationResult();
        // Act according to response
        switch (intOperationStatus)
        {
        case I_STATUS_COMMIS_OK:
        {
          antennaWizardSendController.dataSendingOk();
          // Advances progress by the full send budget even when the ASCU answers early, keeping
          // the bar in line with getEstimatedCommissioningTime.
          antennaWizardSendController.makeProgress(I_TIME_WAIT_SEND_DATA);
          blnDataSendingOk = true;
          return Boolean.TRUE;
        }
        default:
        {
          antennaWizardSendController.dataSendingFailed();
          blnDataSendingOk = false;
          return Boolean.FALSE;
        }
        }// endswitch
      } // ends construct()
      protected final void finished()
      {
        try
        {
          // Only a successful send moves the wizard on; on failure dataSendingFailed was already
          // called from construct.
          if (((Boolean) get()).equals(Boolean.TRUE))
          {
            antennaWizardSendController.continueAfterDataSending();
          } // endif
        } // endtry
        catch (Exception E)
        {
        }
      } // ends finished()
    }; // ends SwingWorker dataSending
    dataSending.start();
  } // ends method sendCommissioningData()

  /**
   * Method for calculating estimated time of commissioning
   *
   * @return Estimated time in millisecs
   */
  protected final long getEstimatedCommissioningTime()
  {
    // Data sending time
    int sendingTime = I_TIME_WAIT_SEND_DATA;
    // ASCU reset time
    int resetTime = I_TIME_WAIT_RESET;
    // Antenna calibration + "after calibration" waiting (hardcoded atm)
    int calibrationTime = (I_TIME_WAIT_CALIBRATE) * numCommissionedAntennas;
    // Setting the angle after calibration (hardcoded atm)
    int setAngleTime = (I_TIME_WAIT_SET_ANGLE) * numCommissionedAntennas;
    // Since last operation is taken immediately after setAngle -> no extra
    // waiting
    return sendingTime + resetTime + calibrationTime + setAngleTime;
  }

  protected final void scanAntennas()
  {

    SwingWorker scanning = new SwingWorker()
    {
      protected final Object construct()
      {
        // Polls the ASCU status every 10 s (60000 / 6); the loop has no overall limit and keeps
        // waiting until the status is "OK" or "INITIALIZING_OK".
        antennaTimer.setInitialDelay(I_TIME_WAIT_SEND_DATA / 6);
        boolean scanningAntennas = true;
        // Loop until the ASCU reports a ready status, waiting a timeout between
        // checks
        while (scanningAntennas)
        {
          String status = connController.getAscuStatus();
          // A null status from getAscuStatus would throw here and end the worker without setting
          // the return value.
          if (status.equalsIgnoreCase("OK") | status.equalsIgnoreCase("INITIALIZING_OK"))
          {
            scanningAntennas = false;
          }
          else
          {
            // Set operation as not ready
            blnOperationResult = false;
            antennaTimer.restart();
            // Wait operation to be ready
            waitForOperationResult();
          }
        }
        // All done
        return Boolean.TRUE;
      }

      protected void finished()
      {
        antennaWizardSendController.continueAfterScanninAntennas();

      }
    };

    scanning.start();

  }

  /**
   * Method for starting antennas calibration
   */
  protected final void calibrateAntennas()
  {
    SwingWorker calibrating = new SwingWorker()
    {
      // Indicator if calibration operation is skipped due to no antennas (to
      // avoid jumping to different thread)
      boolean blnSkipped = false;

      protected final Object construct()
      {
        // Check the number of antennas in ascu
        if (numCommissionedAntennas == 0)
        {
          // Indicate that calibration is skipped
          blnSkipped = true;
        }
        else
        { // If antennas available -> continue normally
          // message sending and status waiting
          antennaTimer.setInitialDelay(I_TIME_WAIT_CALIBRATE);
          // Start calibrating antennas
          for (int i = 0; i < numCommissionedAntennas; i++)
          {
            // Start calibration
            intOperationStatus = I_STATUS_TIMEOUT;
            // Marked as timeout before waiting, so an antenna whose calibration never answers
            // stays recorded as failed for setTiltAngles.
            arrCalibrationStatuses[i] = I_STATUS_TIMEOUT;
            blnOperationResult = false;
            // Start sending operation
            connController.calibrateAntenna(arrSettings[i][IDX_ANT_ID]);
            // Start antennatimer
            antennaTimer.restart();
            // Wait for operation to complete
            waitForOperationResult();
            // Save antenna status (note: angle is not updated to setangles,
            // this is made later)
            arrCalibrationStatuses[i] = intOperationStatus;
            // Act according to response
            switch (intOperationStatus)
            {
            case I_STATUS_CALIB_OK:
            {
              antennaWizardSendController.calibrationOk(arrSettings[i][IDX_ANT_ID]);
              break;
            }
            default:
            {
              antennaWizardSendController.calibrationFailed(arrSettings[i][IDX_ANT_ID]);
              break;
            }
            }
            // Make progress
            antennaWizardSendController.makeProgress(I_TIME_WAIT_CALIBRATE);
          }
        }
        // All done
        return Boolean.TRUE;
      }

      protected void finished()
      {
        // Calibration is finished
        antennaWizardSendController.continueAfterCalibration(blnSkipped);
      }
    };
    // Start calibration operation (which continues in different thread)
    calibrating.start();
  }

  /**
   * Method for setting the tilt angle for antennas after calibrating
   */
  protected final void setTiltAngles()
  {
    // Set response waiting timer
    antennaTimer.setInitialDelay(I_TIME_WAIT_SET_ANGLE);

    SwingWorker angling = new SwingWorker()
    {
      // Indicator if setting angles is skipped due to no antennas (to avoid
      // jumping to different thread)
      boolean blnSkipped = false;

      protected final Object construct()
      {
        // Check the number of antennas in ascu
        if (numCommissionedAntennas == 0)
        {

          // Indicate that setting angles is skipped
          blnSkipped = true;
        }
        else
        { // If antennas available -> continue normally
          // Loop through all the antennas and set their tilt angles
          for (int i = 0; i < numCommissionedAntennas; i++)
          {
            // Check if the antenna is calibrated OK
            if (arrCalibrationStatuses[i] == I_STATUS_CALIB_OK)
            {
              // If calibration successful start set tilt angle operation
              float tiltAngle = connController.setAntennaTilt(arrSettings[i][IDX_ANT_ID], Float.parseFloat(arrSettings[i][IDX_ANT_ANG]));

              // Check if the set angle operation was successful
              if ((tiltAngle != -1) && (tiltAngle != -2))
              {
                // Wait for the result of setting the angle
                intOperationStatus = I_STATUS_TIMEOUT;
                arrSetAngleStatuses[i] = I_STATUS_TIMEOUT;
                blnOperationResult = false;

                // Start antennatimer
                antennaTimer.restart();
                // Wait for operation to complete
                waitForOperationResult();

                // Save status information
                arrSetAngleStatuses[i] = intOperationStatus;
                // Act according to response
                switch (intOperationStatus)
                {
                case I_STATUS_ANGLE_OK:
                {
                  antennaWizardSendController.setTiltOk(arrSettings[i][IDX_ANT_ID]);
                  break;
                }
                default:
                {
                  antennaWizardSendController.setTiltFailed(arrSettings[i][IDX_ANT_ID]);
                  break;
                }
                }
              } // ends (if angle ok)
              else
              {
                // Angle set starting failed! So angle shall remain -1
                antennaWizardSendController.setTiltStartFailed(arrSettings[i][IDX_ANT_ID]);
              } // ends else (angle error)
            } // ends (if calibrationOK)
            else
            {
              // Calibration failed, skip setting the angle
              antennaWizardSendController.setTiltStartSkipped(arrSettings[i][IDX_ANT_ID]);

              // Not successful so mark the status as skipped
              arrSetAngleStatuses[i] = I_STATUS_ANGLE_SKIPPED;
            }
            antennaWizardSendController.makeProgress(I_TIME_WAIT_SET_ANGLE);
          } // ends (for each antennas)
        } // ends else (if antennas available)
        return Boolean.TRUE;
      } // ends construct()

      protected void finished()
      {
        // Angles set, inform the send panel about the situation
        antennaWizardSendController.anglesSet(blnSkipped);
      }

    };
    // Start setting angles (continues in alternative thread)
    angling.start();

  } // ends setTiltAngles

  /**
   * Method for resetting the ASCU
   */
  protected final void resetASCU()
  {
    SwingWorker resetting = new SwingWorker()
    {
      protected final Object construct()
      {
        // Reset operation not ready
        blnOperationResult = false;
        // Start timer
        if (!connController.isNewAscuAddressInUse())
        {
          // When a new ASCU address is in use no timeout is armed, so the wait ends only through a
          // connect, connect-failed or connection-resumed callback.
          antennaTimer.setInitialDelay(I_TIME_WAIT_RESET);
          antennaTimer.restart();
        }
        // Let the reset begin
        connController.startASCUReset();
        // Wait for the reset to complete
        waitForOperationResult();
        // A failed connection counts only when switching to a new address; with the old address a
        // timeout or any other status is reported as success.
        if (connController.isNewAscuAddressInUse() && (intOperationStatus == I_STATUS_CONNECT_FAILED))
        {
          // Return connection failed
          return Boolean.FALSE;
        }
        // All done
        return Boolean.TRUE;
      }

      protected final void finished()
      {
        try
        {
          if (((Boolean) get()).equals(Boolean.TRUE))
          {
            antennaWizardSendController.makeProgress(I_TIME_WAIT_RESET);
            antennaWizardSendController.continueAfterReset();
          } // endif
          else
          {
            // Failed to connect to new addresses
            antennaWizardSendController.makeProgress(I_TIME_WAIT_RESET);
            antennaWizardSendController.resetFailed(arrAddresses[IDX_ASC_IP]);
          }
        } // endtry
        catch (Exception E)
        {
        }
        // Set operation ready state as idle
        intOperationStatus = I_STATUS_IDLE;

      } // ends finished()
    }; // ends SwingWorker resetting

    // Start reset (which continues in different thread)
    resetting.start();
  }

  /**
   * Method for resetting the connection in the final panel
   */
  protected final void reconnectASCU()
  {
    SwingWorker workingAfter = new SwingWorker()
    {
      protected final Object construct()
      {
        // Reset operation not ready
        blnOperationResult = false;
        // Preset so a timeout leaves a recognisable reconnect status instead of the previous
        // operation's status.
        intOperationStatus = I_STATUS_RECONNECT;
        // Reconnect to antennas
        connController.getAntennaManager().connect();
        // Set reconnect time
        antennaTimer.setInitialDelay(I_TIME_WAIT_RESET);
        // restart the antenna timer
        antennaTimer.restart();
        // Wait for the reconnection to complete
        waitForOperationResult();
        // All done
        return Boolean.TRUE;
      }

      protected final void finished()
      {
        // Set operation ready state as idle
        intOperationStatus = I_STATUS_IDLE;
        // Remove the antennalistener
        connController.getAntennaManager().removeAntennaConfigListener(antennaListener);
        // Inform report panel of (re)connection
        antennaWizardReportController.continueAfterSecondReconnect(blnAscuConnected);
      } // ends finished()
    }; // ends SwingWorker workingAfter

    // Start reconnection (which continues in different thread)
    workingAfter.start();
  }

  /** Method for operation waiting */
  private final void waitForOperationResult()
  {
    // Busy-waits on a worker thread, polling once per second; it returns only when a listener
    // callback or the antenna timer sets blnOperationResult, so every caller must clear that flag
    // before starting the operation and arm the timer unless an event is certain to arrive.
    while (!blnOperationResult)
    {
      try
      {
        Thread.sleep(I_TIME_WAIT_SLEEP);
      } // endtry
      catch (InterruptedException e)
      {
      } // endcatch
    }
  }

  /**
   * Synchronized access for commissioning info
   */
  private final synchronized BTSSCFBean getCommissioningInfo()
  {
    // Synchronized on the controller, the same monitor that comFileReceivingFinished notifies.
    return commissioningBean;
  }

  /**
   * creates the Document object we use.
   *
   * @param str
   *          filename of xml fil
   * @return the Document, null if failed
   */
  private final Document createDocument(String str)
  {
    Document doc;
    try
    {
      // Any parse or I/O error yields null after logging, so callers must check the result.
      doc = XmlTools.parseDoc(new FileInputStream(str), null, null);
    } // try
    catch (Exception e)
    {
      doc = null;
      myLogger.error("Failed to create commissioning document: ", e);
    }
    return doc;
  }

  /*
   * Inner class for listening to different events the antenna objects send
   */
  private final class AntennaWizardListener extends AntennaConfigAdapter
  {
    public final void setTiltReady(String antennaID)
    {
      intOperationStatus = I_STATUS_ANGLE_OK;
      blnOperationResult = true;
      antennaTimer.stop();
    }

    public final void setTiltFailed(String antennaID, String errorCode, String errorCause)
    {
      StringBuffer debugInfo = new StringBuffer("Set tilt failure, ID:<");
      debugInfo.append(antennaID).append(">, Code:<").append(errorCode).append(">, Text:<").append(errorCause).append(">");
      myLogger.debug(debugInfo.toString());
      intOperationStatus = I_STATUS_ANGLE_FAILED;
      blnOperationResult = true;
      antennaTimer.stop();
    }

    public final void calibrationReady(String antennaID)
    {
      intOperationStatus = I_STATUS_CALIB_OK;
      blnOperationResult = true;
      antennaTimer.stop();
    }

    public final void calibrationFailed(String antennaID, String errorCode, String errorCause)
    {
      StringBuffer debugInfo = new StringBuffer("Calibration failure, ID:<");
      debugInfo.append(antennaID).append(">, Code:<").append(errorCode).append(">, Text:<").append(errorCause).append(">");
      myLogger.debug(debugInfo.toString());
      intOperationStatus = I_STATUS_CALIB_FAILED;
      blnOperationResult = true;
      antennaTimer.stop();
    }

    public void ascuCommissioned()
    {
      intOperationStatus = I_STATUS_COMMIS_OK;
      blnOperationResult = true;
      antennaTimer.stop();
    } // ends ascuCommissioned

    public void ascuCommissioningFailed(int errorCode, String errorCause)
    {
      intOperationStatus = I_STATUS_COMMIS_FAILED;
      blnOperationResult = true;
      antennaTimer.stop();

    } // ends asuCommissionedFailed

    public void ascuConnectionResumed()
    {
      blnOperationResult = true;
      antennaTimer.stop();
      blnAscuConnected = true;
    }

    public void ascuConnectionDropped()
    {
      // Does not end any pending wait; only ascuConnectionResumed, or the timer, releases a
      // waiting worker after a drop.
      blnAscuConnected = false;
    }

    public final void ascuConnected()
    {
      intOperationStatus = I_STATUS_CONNECT_OK;
      // Unlike the other callbacks this does not stop the timer; the one-shot timer may still fire
      // later and set blnOperationResult once it has been cleared for a new wait.
      blnOperationResult = true;
      blnAscuConnected = true;
    }

    public final void ascuConnectionFailed(int errorCode, java.lang.String errorCause)
    {
      intOperationStatus = I_STATUS_CONNECT_FAILED;
      blnOperationResult = true;
      blnAscuConnected = false;
    }
  }

  /*
   * Inner class for receiving events from ascu
   */
  private final class CommissioningReceiver extends CommissioningAdapter
  {
    public final void fileReceivingFailed(int iErrorCode)
    {
      // A failed transfer still wakes waiters, passing null in place of a file.
      comFileReceivingFinished(null);
    }

    public final void fileNonexistent()
    {
    }

    public final void fileReceived(File file)
    {
      comFileReceivingFinished(file);
    } // ends fileReceived
  }

  /*
   * Inner class for receiving file transfer events
   */
  private final class FileTransferReceiver extends FileTransferAdapter
  {
  }


  public boolean acceptsSCF(String fileName)
  {
    // Accepts any file name that contains the upload-SCF prefix anywhere in the name, not only at
    // its start.
    return (fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1);
  }

  public void scfDelivered(RAMLFile f, String dstDir)
  {
    RAMLEntry commissioningEntry = RAMLUtils.getRAMLEntryForTarget(f, "BTSSC");

    RAMLMetaDataFile metaDataFile = null;
    try
    {

      String version = myRB.getString("SCFMajorVersion");
      // Dots are stripped and the text lowercased before it is placed into the SCFMetaDataPath
      // pattern, so "A.B" becomes "ab" in the {0} slot.
      version = version.replaceAll("\\.", "").toLowerCase();

      // Build metaData file path by SCFMetaDataPath and SCFMajorVersion properties
      String path = myRB.getString("SCFMetaDataPath");

      metaDataFile = ProductSpecificProperties.getRAMLMetaDataFileByPath(MessageFormat.format(path, version));
    }
    catch (Exception e)
    {
      Logger.getLogger(getClass()).fatal("Failed to create metadata file.", e);
    }

    // The bean is rebuilt here even if the metadata lookup failed, so it may carry a null metadata
    // file; the SCF entry is looked up for the "BTSSC" target.
    commissioningBean = new BTSSCFBean(commissioningEntry, metaDataFile);

  }

  public void nonRAMLFileDelivered(File f, String dstDir)
  {
  }

  public void scfDeliveryFailed(String fileName)
  {
    myLogger.debug("SCF " + fileName + " transfer failed");
  }

  public void scfDeliveryStarted()
  {
  }

} // <-- class AntennaWizardController ends
