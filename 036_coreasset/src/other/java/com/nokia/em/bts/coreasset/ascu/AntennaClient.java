/*
 * Builds a Swing test window for trying out an AntennaConfigurationManagerImpl that talks to a
 * local server. The user picks an operation name from a list and presses Execute, which maps that
 * name to one manager call and appends any direct return value to the output area. Setup runs in a
 * fixed order: initData creates the manager, registers this window as its listener and fills the
 * list, then jbInit lays out the frame and shows it. Results that come back later arrive through
 * the AntennaConfigListener callbacks. Each callback either appends a line of text to the same
 * output area or does nothing.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.coreasset.alarm.Alarm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * Creates a GUI for testing the AntennaConfigurationManager interface.
 */
public class AntennaClient extends JFrame implements AntennaConfigListener {
    /**
     * These panels and layouts are created when the fields are initialized, but they are only
     * wired together in jbInit. The shown code never replaces any of them afterwards.
     */
    JPanel leftPanel = new JPanel();
    BorderLayout mainBorderLayout = new BorderLayout();
    JPanel rightPanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    JPanel outputPanel = new JPanel();
    BorderLayout rightBorderLayout = new BorderLayout();
    JButton executeButton = new JButton();
    FlowLayout buttonFlowLayout = new FlowLayout();
    BorderLayout outputBorderLayout = new BorderLayout();
    JScrollPane outputScrollPane = new JScrollPane();
    JTextArea outputTextArea = new JTextArea();
    BorderLayout leftBorderLayout = new BorderLayout();
    JScrollPane methodScrollPane = new JScrollPane();
    /**
     * methodList stays null until initData builds it, so jbInit must not run before initData.
     */
    JList methodList;

    /**
     * One manager instance serves every Execute request and every callback. initData creates it
     * and registers this window as its listener.
     */
    AntennaConfigurationManagerImpl antennaManager;
    private static final String server_url = "http://localhost:61011/RPC";
  
    /**
     * Exceptions thrown during setup are printed rather than passed on, so a failure can leave a
     * window that is only partly built.
     */
    public AntennaClient() {
        try {
            // initData must run first, because it creates methodList, which jbInit then configures
            // and places in the scroll pane.
            initData();
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Constructing the client is enough to start it: jbInit makes the frame visible, and
     * EXIT_ON_CLOSE ends the program when the frame is closed.
     */
    public static void main(String[] args) {
       AntennaClient client = new AntennaClient();
    }

    /**
     * Shows a received message in the output text area.
     * @param message    The received message.
     */
    public void sendMessage(String message) {
        // Each message goes on its own line with a fixed prefix.
        this.outputTextArea.append("Message received: " + message + "\n");
    }

    /**
     * Compares the selected list text against each known name in turn, ignoring case, and runs the
     * first match. Values returned straight away are appended here. For calls whose return value
     * is not read, such as getHwInfo or commissionNew, any output can only come from the listener
     * callbacks further down.
     */
    void executeButton_actionPerformed(ActionEvent e) {

        //Find out which method is selected
        String selectedMeth = (String)methodList.getSelectedValue();
        //Initialize parameter vector
        Vector paramVector = new Vector();

        if (selectedMeth.equalsIgnoreCase("setDateTime")) {
            // Sends the client's current clock time. The call's return value is printed.
            outputTextArea.append(antennaManager.setDateTime(new Date()) + "\n");
        } else if (selectedMeth.equalsIgnoreCase("getDateTime")) {
            outputTextArea.append(antennaManager.getDateTime() + "\n");
        } else if (selectedMeth.equalsIgnoreCase("setTilt")) {
            // Uses fixed test values: the antenna id Antenna1 and a tilt of 1.2.
            outputTextArea.append(antennaManager.setTilt("Antenna1", 1.2f) + "\n");
        } else if (selectedMeth.equalsIgnoreCase("getTilt")) {
            outputTextArea.append(antennaManager.getTilt("Antenna1") + "\n");
        } else if (selectedMeth.equalsIgnoreCase("getInServiceTime")) {
            outputTextArea.append(antennaManager.getInServiceTime() + "\n");
        } else if (selectedMeth.equalsIgnoreCase("getAntennaTypes")) {
            // getAntennaTypes returns a Vector of Hashtables, and each entry is printed as "key:
            // value". Keys come out in Hashtable enumeration order, which is not insertion order.
            // toString needs no null check because a Hashtable cannot hold null values.
            Enumeration enumer = antennaManager.getAntennaTypes("").elements();
            while (enumer.hasMoreElements()) {
                Hashtable tempHash = (Hashtable)enumer.nextElement();
                Enumeration enum1 = tempHash.keys();
                while (enum1.hasMoreElements()) {
                    String key = (String)enum1.nextElement();
                    outputTextArea.append(key + ": " + tempHash.get(key).toString() + "\n");
                }
            }
        } else if (selectedMeth.equalsIgnoreCase("getCommissionData")) {
            // The return value is not read here. Commission data is printed by the
            // ascuCommissionDataReceived and etaCommissionDataReceived callbacks.
            antennaManager.getCommissionData();
            outputTextArea.append("Commission data requested");
        } else if (selectedMeth.equalsIgnoreCase("getStatus")) {
            // Prints the status the same way as the antenna types: one "key: value" line per entry
            // of each Hashtable.
            Enumeration enumer = antennaManager.getStatus("").elements();
            while (enumer.hasMoreElements()) {
                Hashtable tempHash = (Hashtable)enumer.nextElement();
                Enumeration enum1 = tempHash.keys();
                while (enum1.hasMoreElements()) {
                    String key = (String)enum1.nextElement();
                    outputTextArea.append(key + ": " + tempHash.get(key).toString() + "\n");
                }
            }
        } else if (selectedMeth.equalsIgnoreCase("getHwInfo")) {
            antennaManager.getHwInfo();
            outputTextArea.append("HW info requested.\n");
        } else if (selectedMeth.equalsIgnoreCase("getSwInfo")) {
            // The notice is appended before the call, unlike getHwInfo, so it appears even if
            // getSwInfo throws.
            outputTextArea.append("SW info requested.\n");
            antennaManager.getSwInfo();
        } else if (selectedMeth.equalsIgnoreCase("selfTest")) {
            outputTextArea.append("Self test requested.\n");
            // Every element of the returned Vector is cast to String. A non-String element would
            // throw ClassCastException partway through the printing.
            Enumeration enumer = antennaManager.selfTest().elements();
            while (enumer.hasMoreElements()) {
                outputTextArea.append((String)enumer.nextElement() + "\n");
            }
        } else if (selectedMeth.equalsIgnoreCase("getErrorStatus")) {
            Enumeration enumer = antennaManager.getErrorStatuses().elements();
            while (enumer.hasMoreElements()) {
                outputTextArea.append((String)enumer.nextElement() + "\n");
            }
        }  else if (selectedMeth.equalsIgnoreCase("getSerialNumber")) {
            Enumeration enumer = antennaManager.getSerialNumber("").elements();
            while (enumer.hasMoreElements()) {
                outputTextArea.append((String)enumer.nextElement() + "\n");
            }
        } else if (selectedMeth.equalsIgnoreCase("setPollingInterval(1s)")) {
            // The seconds in each list label are multiplied by 1000 to get the argument. For
            // example, 100s is passed as 100000.
            antennaManager.setPollingInterval(1000);
        } else if (selectedMeth.equalsIgnoreCase("setPollingInterval(10s)")) {
            antennaManager.setPollingInterval(10000);
        } else if (selectedMeth.equalsIgnoreCase("setPollingInterval(100s)")) {
            antennaManager.setPollingInterval(100000);
        } else if (selectedMeth.equalsIgnoreCase("setPollingInterval(1000s)")) {
            antennaManager.setPollingInterval(1000000);
        } else if (selectedMeth.equalsIgnoreCase("calibrate")) {
            antennaManager.calibrate("Antenna1");
        } else if (selectedMeth.equalsIgnoreCase("clearErrorStatus") ) {
            outputTextArea.append(antennaManager.clearErrorStatus("Antenna 12") + "\n");
        } else if (selectedMeth.equalsIgnoreCase("reset")) {
            outputTextArea.append(antennaManager.reset() + "\n");
        } else if (selectedMeth.equalsIgnoreCase("reboot")) {
            outputTextArea.append(antennaManager.reboot() + "\n");
        } else if (selectedMeth.equalsIgnoreCase("subscribeNotifications")) {
            outputTextArea.append("Subscribing notifications to port 61012");
            // Passes this window as the listener together with port 61012, and appends whatever
            // string the call returns.
            outputTextArea.append(antennaManager.subscribeNotifications(61012, this));
        } else if (selectedMeth.equalsIgnoreCase("unsubscribeNotifications")) {
            outputTextArea.append(antennaManager.unsubscribeNotifications() + "\n");
        } else if (selectedMeth.equalsIgnoreCase("updateFiles")) {
        } else if (selectedMeth.equalsIgnoreCase("connect")) {
            outputTextArea.append("Connecting... \n");
            antennaManager.connect();
        } else if (selectedMeth.equalsIgnoreCase("disconnect")) {
            outputTextArea.append("Disconnecting... \n");
            antennaManager.disconnect();
        } else if (selectedMeth.equalsIgnoreCase("setStatusOK")) {
            outputTextArea.append("ETA status set OK... \n");
            // The three status entries send the codes that their own output lines name: 0 for OK,
            // 5 for BUSY and 6 for FAILED.
            antennaManager.setStatus(0);
        } else if (selectedMeth.equalsIgnoreCase("setStatusBUSY")) {
            outputTextArea.append("ETA status set BUSY... \n");
            antennaManager.setStatus(5);
        } else if (selectedMeth.equalsIgnoreCase("setStatusFAILED")) {
            outputTextArea.append("ETA status set FAILED (6)... \n");
            antennaManager.setStatus(6);
        } else if (selectedMeth.equalsIgnoreCase("commission")) {
            // Only prints a notice and makes no manager call.
            outputTextArea.append("Outdated. Please use commissionNew.\n");
        } else if (selectedMeth.equalsIgnoreCase("commissionNew")) {
            outputTextArea.append("Commissioning... \n");
            // Builds fixed test data: one ASCU record with its network settings, plus antenna unit
            // records. Both are then sent in a single commission call.
            EtaCommissionData etaData = new EtaCommissionData();
            AscuCommissionData ascuData = new AscuCommissionData();
            EtaUnitCommissionData eta1 = new EtaUnitCommissionData();
            EtaUnitCommissionData eta2 = new EtaUnitCommissionData();
            EtaUnitCommissionData eta3 = new EtaUnitCommissionData();
            EtaUnitCommissionData eta4 = new EtaUnitCommissionData();
            EtaUnitCommissionData eta5 = new EtaUnitCommissionData();
            
            // The ASCU settings are plain strings. The user-defined flag is the text "1", not a
            // number.
            ascuData.setASCU_Name("My RET1 Controller");
            ascuData.setASCU_IPAddress("192.168.255.144");
            ascuData.setASCU_IPGateway("192.168.255.254");
            ascuData.setASCU_IPSubnetMask("255.255.255.0");
            ascuData.setASCU_MACAddress("0e 00 00 02 01 02");
            ascuData.setASCU_UserDefinedInUse("1");
            
            eta1.setAntennaId("My Antenna1");
            eta1.setAntennaType("Small Antenna");
            eta1.setAntennaSerialNumber("ANT12349987-7863");
            // The tilt limits give ranges of 0 to 14 and 0 to 8 for the first two units, and 0 to
            // 14 and 0 to 18 for the next two. All four units share the LCR id "10000".
            eta1.setAntennaMinTilt(0);
            eta1.setAntennaMaxTilt(14);
            eta1.setLCRId("10000");
        
            eta2.setAntennaId("My Antenna2");
            eta2.setAntennaType("Big Antenna");
            eta2.setAntennaSerialNumber("ANT12349987-7864");
            eta2.setAntennaMinTilt(0);
            eta2.setAntennaMaxTilt(8);
            eta2.setLCRId("10000");
            
            eta3.setAntennaId("My Antenna3");
            eta3.setAntennaType("Small Antenna");
            eta3.setAntennaSerialNumber("ANT12349987-7865");
            eta3.setAntennaMinTilt(0);
            eta3.setAntennaMaxTilt(14);
            eta3.setLCRId("10000");
        
            eta4.setAntennaId("My Antenna4");
            eta4.setAntennaType("Big Antenna");
            eta4.setAntennaSerialNumber("ANT12349987-7866");
            eta4.setAntennaMinTilt(0);
            eta4.setAntennaMaxTilt(18);
            eta4.setLCRId("10000");
            
            // Only these four units are added to the ETA data, in order from 1 to 4.
            etaData.addUnit(eta1);
            etaData.addUnit(eta2);
            etaData.addUnit(eta3);
            etaData.addUnit(eta4);
            
            // The call's return value is not read. A result would show up through ascuCommissioned
            // or ascuCommissioningFailed.
            antennaManager.commission(ascuData, etaData);
        } else {
            //Variable for the name of the remote method
            String fullName = "ascu." + selectedMeth;
        }
    }

    /**
     * From here on the listener callbacks only write text to the output area. hwInfo is assumed
     * non-null, since its unit infos are read without a check.
     */
    public void hwInfoReceived(AscuHwInfo hwInfo) {
        outputTextArea.append("HW info received. \n");
        outputTextArea.append(hwInfo.getAscuHwUnitInfos().toString() + "\n");
    }

    /**
     * Failure callbacks like this one print both the fault string and the numeric code. Some of
     * the later ones print only the string.
     */
    public void hwInfoReceiveFailed(int errorCode, String errorString) {
        outputTextArea.append("HW info receiving failed. \n");
        outputTextArea.append("Faultstring: " + errorString + ", Faultcode: " + errorCode + "\n");
    }

    public void ascuCommissionDataReceived(AscuCommissionData ascuData) {
        outputTextArea.append("ASCU commission data received. \n");
        outputTextArea.append(ascuData.toString() + "\n");
    }

    public void ascuCommissionDataReceiveFailed(int errorCode, String errorString) {
        outputTextArea.append("ASCU commission data receiving failed. \n");
        outputTextArea.append("Faultstring: " + errorString + ", Faultcode: " + errorCode + "\n");
    }

    public void etaCommissionDataReceived(EtaCommissionData etaData) {
        outputTextArea.append("ETA commission data received. \n");
        outputTextArea.append(etaData.toString() + "\n");
    }
    
    public void etaCommissionDataReceiveFailed(int errorCode, String errorString) {
        outputTextArea.append("ETA commission data receiving failed. \n");
        outputTextArea.append("Faultstring: " + errorString + ", Faultcode: " + errorCode + "\n");
    }

    public void swFilesUpdateStarted() {
        outputTextArea.append("SW files update started.\n");
    }
    
    public void swFilesUpdated() {
        outputTextArea.append("SW files updated.\n");
    }

    public void swFilesUpdateFailed(int errorCode, String errorString) {
        outputTextArea.append("SW files update failed. \n");
        outputTextArea.append("Faultstring: " + errorString + ", Faultcode: " + errorCode + "\n");
    }

    public void ascuCommissioned() {
        outputTextArea.append("ASCU commissioned. \n");
    }

    public void ascuCommissioningFailed(int errorCode, String errorString) {
        outputTextArea.append("Commisioning failed. Fault string: " + errorString + ".\n");
        outputTextArea.append("Faultstring: " + errorString + ", Faultcode: " + errorCode + "\n");
    }

    public void ascuConnected() {
        outputTextArea.append("ASCU connected. \n");
    }

    public void ascuDisconnected() {
        outputTextArea.append("ASCU disconnected. \n");
    }

    /**
     * Only the fault string is shown; errorCode is ignored.
     */
    public void ascuConnectionFailed(int errorCode, String errorString) {
        outputTextArea.append("Connection failed. Fault string: " + errorString + ".\n");
    }

    public void ascuDisconnectionFailed(int errorCode, String errorString) {
        outputTextArea.append("Disconnection failed. Fault string: " + errorString + ".\n");
    }

    public void ascuConnectionDropped() {
        outputTextArea.append("Connection dropped. \n");
    }

    public void ascuConnectionResumed() {
        outputTextArea.append("Connection resumed. \n");
    }

    /**
     * Reports by antennaId. The unitId argument is not used.
     */
    public void setTiltFailed(String antennaId, String unitId, String errorString) {
        outputTextArea.append("Tilting for " + antennaId + " failed: " + errorString + ".\n");
    }

    public void calibrationFailed(String antennaId, String unitId, String errorString) {
        outputTextArea.append("Calibration of " + antennaId + " failed: " + errorString + ".\n");
    }

    public void ascuError(int errorCode, String errorString) {
        outputTextArea.append("Ascu error:" + errorString + "\n");
    }

    public void etaError(int errorCode, String errorString) {
        outputTextArea.append("Eta error:"+ errorString + "\n");
    }

    /**
     * The unitId argument is printed in the place of the antenna name.
     */
    public void setTiltReady(String unitId) {
        outputTextArea.append("Antenna tilt for antenna " + unitId + " ready.\n");
    }

    public void calibrationReady(String unitId) {
        outputTextArea.append("Calibration of antenna " + unitId + " ready.\n");
    }

    public void swInfoReceived(AscuSwInfo swInfo) {
        outputTextArea.append("SW info received. \n");
        outputTextArea.append(swInfo.getAscuUnitSwInfos().toString() + "\n");
    }

    public void swInfoReceiveFailed(int faultCode, String faultString) {
        outputTextArea.append("SW info receiving failed error:" +  faultString + "\n");
    }

    /**
     * Empty handlers like this one satisfy the listener interface, but their events leave the
     * output unchanged.
     */
    public void ascuStatus(String status) {
    }

    /**
     * Alarms are received but nothing is done with them.
     */
    public void alarmReceived(Alarm alarm) {}

  /**
   * The activation, erasure and file callbacks below follow the same rule: some append a fixed
   * line and the rest are empty.
   */
  public void activationCompleted()
  {
    outputTextArea.append("Activation completed \n");
  }
  public void activationFailed(int ErrorCode)
  {
  }
  public void erasureCompleted()
  {
  }
  public void erasureFailed(int ErrorCode)
  {
  }
  public void filesUpdated()
  {
  }
  public void fileUpdateFailed(int ErrorCode)
  {
    outputTextArea.append("File update failed.\n");
  }
  public void fileUpdateCancellingFailed(int ErrorCode)
  {
    outputTextArea.append("File update cancelling failed.\n");
  }
  public void fileUpdateCancelled()
  {
    outputTextArea.append("File update cancelled.\n");
  }
  public void comFileUpdated()
  {
  }
  public void comFileUpdateFailed(int ErrorCode)
  {
  }
  public void editComFile(String ComFileData)
  {
  }
  public void fileTransferSucceeded(String FileName)
  {
    outputTextArea.append("File " + FileName + " transfer succeeded.\n");
  }
  public void fileTransferFailed(String FileName)
  {
    outputTextArea.append("File " + FileName + " transfer failed.\n");
  }
  /**
   * totalBytes is not shown; only the file name is printed.
   */
  public void fileTransferStarted(String FileName, long totalBytes)
  {
    outputTextArea.append("File " + FileName + "transfer started.\n");
  }
  /**
   * The float is printed as is. For example, 42.5 gives "File transfer: 42.5% completed."
   */
  public void fileTransferUpdated(float percentOfReady)
  {
    outputTextArea.append("File transfer: " + percentOfReady + "% completed.\n");
  }
  public void comFileDistributed()
  {
  }
  public void comFileDistributeFailed(int ErrorCode)
  {
  }

  /**
   * Creates the manager from separate host and port strings and registers this window as its
   * listener before any request can be sent. It then builds the list of operation names.
   */
  private void initData() {
    //Create the Antenna Configuration Manager (XMLRPC client).
    antennaManager= new AntennaConfigurationManagerImpl("localhost", "61011");     
    //Add the supplied listener:
    antennaManager.addAntennaConfigListener(this);
      
    // The order of the entries is the order shown in the list. An entry does anything only if it
    // matches a branch name in executeButton_actionPerformed, ignoring case.
    Vector array = new Vector();
    array.addElement("connect");
    array.addElement("disconnect");
    array.addElement("commission");
    array.addElement("commissionNew");
    array.addElement("getSerialNumber");
    array.addElement("getInServiceTime");
    array.addElement("getErrorStatus");
    array.addElement("getDateTime");
    array.addElement("setDateTime");
    array.addElement("getTilt");
    array.addElement("setTilt");
    array.addElement("selfTest");
    array.addElement("getAntennaTypes");
    array.addElement("getCommissionData");
    array.addElement("getHwInfo");
    array.addElement("getSwInfo");
    array.addElement("getStatus");
    array.addElement("clearErrorStatus");
    array.addElement("calibrate");
    array.addElement("reset");
    array.addElement("reboot");
    array.addElement("updateFiles");
    array.addElement("subscribeNotifications");
    array.addElement("unsubscribeNotifications");
    // Polling entries include their parentheses and unit, because the handler matches the whole
    // label text.
    array.addElement("setPollingInterval(1s)");
    array.addElement("setPollingInterval(10s)");
    array.addElement("setPollingInterval(100s)");
    array.addElement("setPollingInterval(1000s)");
    array.addElement("setStatusOK");
    array.addElement("setStatusBUSY");
    array.addElement("setStatusFAILED");
    array.addElement("getSome");
    
    //Build a list to show all the methods
    methodList = new JList(array);
  }

  // Component initialization
  private void jbInit() throws Exception  {
    // Lays out the frame: the method list sits on the west side, and a center panel holds the
    // Execute button at the top with the output area below it.
    setSize(new Dimension(470, 320));
    setTitle("XMLRPC Demo");
    getContentPane().setLayout(mainBorderLayout);
    // The etched titled border sits outside an empty padding border of 0, 4, 10 and 4 pixels (top,
    // left, bottom, right).
    leftPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Remote Methods"),BorderFactory.createEmptyBorder(0, 4, 10, 4)));
    // BorderLayout WEST uses only the preferred width of 185. The height of 10 is ignored, because
    // the panel is stretched vertically.
    leftPanel.setPreferredSize(new Dimension(185, 10));
    leftPanel.setLayout(leftBorderLayout);
    rightPanel.setLayout(rightBorderLayout);
    // In the NORTH slot only the height of 60 matters, because the width is stretched to fit.
    buttonPanel.setPreferredSize(new Dimension(10, 60));
    buttonPanel.setLayout(buttonFlowLayout);
    executeButton.setText("Execute");
    // The anonymous listener just forwards the click to executeButton_actionPerformed, which does
    // the dispatch.
    executeButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        executeButton_actionPerformed(e);
      }
    });
    buttonFlowLayout.setAlignment(FlowLayout.LEFT);
    buttonFlowLayout.setVgap(10);
    outputPanel.setLayout(outputBorderLayout);
    outputPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Output"),BorderFactory.createEmptyBorder(0, 10, 10, 10)));
    setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    methodScrollPane.setPreferredSize(new Dimension(140, 132));
    // Single selection makes getSelectedValue return the one chosen name, which the handler relies
    // on.
    methodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    getContentPane().add(leftPanel, BorderLayout.WEST);
    leftPanel.add(methodScrollPane, BorderLayout.CENTER);
    // Adding the list to the viewport makes it the scroll pane's view.
    methodScrollPane.getViewport().add(methodList, null);
    getContentPane().add(rightPanel, BorderLayout.CENTER);
    rightPanel.add(buttonPanel, BorderLayout.NORTH);
    buttonPanel.add(executeButton, null);
    rightPanel.add(outputPanel, BorderLayout.CENTER);
    outputPanel.add(outputScrollPane, BorderLayout.CENTER);
    outputScrollPane.getViewport().add(outputTextArea, null);
    // setVisible is called last, so the frame is only shown once it is fully assembled.
    setVisible(true);
  }

}
