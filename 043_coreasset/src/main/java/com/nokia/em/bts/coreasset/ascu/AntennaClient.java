/*
 * A Swing test window that drives an AntennaConfigurationManagerImpl by hand and shows everything
 * it returns or reports. The constructor runs initData, which creates the manager, registers the
 * frame as its listener and builds the list of method names, and then jbInit, which lays out the
 * frame and wires the Execute button. Execute reads the selected name and dispatches it, by string
 * comparison, to one manager call, appending any direct result to the output area. Results that
 * arrive later come through the AntennaConfigListener callbacks, which append to the same text
 * area.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.alarm.Alarm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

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
 * This class creates the GUI for demo client
 *
 * This class can be used to test the AntennaConfigurationManagerImpl class
 */
public class AntennaClient extends JFrame implements AntennaConfigListener {

    /**
     * Construct the frame
     */
    public AntennaClient() {
        // initData must run first because it assigns methodList and antennaManager; jbInit calls
        // methodList.setSelectionMode and would throw a NullPointerException on a null list. Any
        // exception is only printed, so the frame may be left partly built and never shown.
        try {
            initData();
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Main
    public static void main(String[] args) {
        // Construction alone is enough because jbInit ends with setVisible(true); closing the
        // window ends the process through EXIT_ON_CLOSE.
        new AntennaClient();
    }

    /**
     * This method solely prints out the received messages
     * @param message
     */
    public void sendMessage(String message) {
        // Appends each message on its own line with a fixed prefix and does nothing else with it.
        outputTextArea.append("Message received: "+message + "\n");
    }

    /**
     * Used to decide what method was selected from the "Remote Methods" list
     * and to execute the method
     */
    void executeButton_actionPerformed() {

        // getSelectedValue returns null when nothing is selected, and equalsIgnoreCase(null) is
        // false, so no branch runs. Each branch matches case-insensitively against the exact
        // strings added in initData, so renaming a list entry without changing its branch makes
        // that entry do nothing.
        String selectedMethod = (String) methodList.getSelectedValue();

        if ("setDateTime".equalsIgnoreCase(selectedMethod)) {
            // Sends the current local time, and the manager's return value is appended as text.
            outputTextArea.append(
                antennaManager.setDateTime(new java.util.Date()) + "\n");
        }

        else if ("getDateTime".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append(antennaManager.getDateTime() + "\n");
        }

        else if ("setTilt".equalsIgnoreCase(selectedMethod)) {
            // Uses a fixed antenna id and tilt value of 1.2; only the direct return value is shown
            // here, while setTiltReady and setTiltFailed report any later outcome.
            outputTextArea.append(antennaManager.setTilt("Antenna1", 1.2f) + "\n");
        }

        else if ("getTilt".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append(antennaManager.getTilt("Antenna1") + "\n");
        }

        else if ("getInServiceTime".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append(antennaManager.getInServiceTime() + "\n");
        }

        else if ("getAntennaTypes".equalsIgnoreCase(selectedMethod)) {
            // The response is treated as a Vector of Hashtables, and each one is printed as key:
            // value lines. Hashtable key order is not fixed, so line order can vary between runs,
            // and a non-String key throws ClassCastException.
            java.util.Vector response = antennaManager.getAntennaTypes("");
            java.util.Enumeration en = response.elements();

            while (en.hasMoreElements()) {
                java.util.Hashtable ht = (java.util.Hashtable) en.nextElement();
                java.util.Enumeration enu = ht.keys();
                while (enu.hasMoreElements()) {
                    String key = (String) enu.nextElement();
                    outputTextArea.append(key + ": " + ht.get(key).toString() + "\n");
                }
            }
        }

        else if ("getCommissionData".equalsIgnoreCase(selectedMethod)) {
            // The return value is ignored; any data that arrives later is shown by the
            // commission-data callbacks.
            antennaManager.getCommissionData();
            outputTextArea.append("Commission data requested");
        }

        else if ("getStatus".equalsIgnoreCase(selectedMethod)) {
            // Uses the same Vector-of-Hashtables printing as getAntennaTypes, with an empty string
            // as the argument.
            java.util.Vector response = antennaManager.getStatus("");
            java.util.Enumeration en = response.elements();

            while (en.hasMoreElements()) {
                java.util.Hashtable ht = (java.util.Hashtable) en.nextElement();
                java.util.Enumeration enu = ht.keys();
                while (enu.hasMoreElements()) {
                    String key = (String) enu.nextElement();
                    outputTextArea.append(key + ": " + ht.get(key).toString() + "\n");
                }
            }
        }

        else if ("getHwInfo".equalsIgnoreCase(selectedMethod)) {
            // The call's return value is not used; hwInfoReceived or hwInfoReceiveFailed appends
            // the outcome when the manager calls the listener.
            antennaManager.getHwInfo();
            outputTextArea.append( "HW info requested.\n" );
        }

        else if ("getSwInfo".equalsIgnoreCase(selectedMethod)) {
            // Here the note is appended before the call, so it precedes anything the call itself
            // causes to be appended on this thread.
            outputTextArea.append( "SW info requested.\n" );
            antennaManager.getSwInfo();
        }

        else if ("selfTest".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append( "Self test requested.\n" );
            // Each element of the returned Vector is cast to String and printed on its own line;
            // any other element type throws ClassCastException.
            java.util.Vector response = antennaManager.selfTest();
            java.util.Enumeration en = response.elements();

            while (en.hasMoreElements()) {
                outputTextArea.append((String)en.nextElement() + "\n");
            }
        }

        else if ("getErrorStatus".equalsIgnoreCase(selectedMethod)) {
            // Prints error statuses one per line with the same String cast as selfTest.
            java.util.Vector response = antennaManager.getErrorStatuses();
            java.util.Enumeration en = response.elements();

            while (en.hasMoreElements()) {
                outputTextArea.append((String)en.nextElement() + "\n");
            }
        }

        else if ("getSerialNumber".equalsIgnoreCase(selectedMethod)) {
            // An empty string is passed as the argument, and each serial-number entry is printed
            // on its own line.
            java.util.Vector response = antennaManager.getSerialNumber("");
            java.util.Enumeration en = response.elements();

            while (en.hasMoreElements()) {
                outputTextArea.append((String)en.nextElement() + "\n");
            }
        }

        else if ("setPollingInterval(1s)".equalsIgnoreCase(selectedMethod)) {
            // The argument is in milliseconds, matching the labels: 1s gives 1000, and each
            // following entry multiplies by ten, up to 1000s giving 1000000.
            antennaManager.setPollingInterval(1000);
        }

        else if ("setPollingInterval(10s)".equalsIgnoreCase(selectedMethod)) {
            antennaManager.setPollingInterval(10000);
        }

        else if ("setPollingInterval(100s)".equalsIgnoreCase(selectedMethod)) {
            antennaManager.setPollingInterval(100000);
        }

        else if ("setPollingInterval(1000s)".equalsIgnoreCase(selectedMethod)) {
            antennaManager.setPollingInterval(1000000);
        }

        else if ("calibrate".equalsIgnoreCase(selectedMethod)) {
            // Nothing is appended here; AntennaCalibrationHandler later calls calibrationReady or
            // calibrationFailed on the registered listeners, and this frame prints those.
            antennaManager.calibrate("Antenna1");
        }

        else if ("clearErrorStatus".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append(antennaManager.clearErrorStatus("Antenna 12") + "\n");
        }

        else if ("reset".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append(antennaManager.reset() + "\n");
        }

        else if ("reboot".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append(antennaManager.reboot() + "\n");
        }

        else if ("subscribeNotifications".equalsIgnoreCase(selectedMethod)) {
            // Passes this frame as the notification listener together with port 61012 and appends
            // the returned text directly.
            outputTextArea.append( "Subscribing notifications to port 61012" );
            outputTextArea.append(antennaManager.subscribeNotifications(61012,this));
        }

        else if ("unsubscribeNotifications".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append(antennaManager.unsubscribeNotifications() + "\n");
        }

        else if ("connect".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append("Connecting... \n");
            // Success or failure is reported through ascuConnected or ascuConnectionFailed rather
            // than by a return value.
            antennaManager.connect();
        }

        else if ("disconnect".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append("Disconnecting... \n");
            antennaManager.disconnect();
        }

        else if ("setStatusOK".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append("ETA status set OK... \n");
            // The integer passed here is paired only with the label shown in the message; BUSY and
            // FAILED below pass 5 and 6.
            antennaManager.setStatus(0);
        }

        else if ("setStatusBUSY".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append("ETA status set BUSY... \n");
            antennaManager.setStatus(5);
        }

        else if ("setStatusFAILED".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append("ETA status set FAILED (6)... \n");
            antennaManager.setStatus(6);
        }

        else if ("commission".equalsIgnoreCase(selectedMethod)) {
            // This entry only prints a message and sends nothing to the manager.
            outputTextArea.append("Outdated. Please use commissionNew.\n");
        }

        else if ("commissionNew".equalsIgnoreCase(selectedMethod)) {
            outputTextArea.append("Commissioning... \n");

            // Builds one controller record and one ETA record holding four antenna units, then
            // hands both to commission; ascuCommissioned or ascuCommissioningFailed reports the
            // result.
            EtaCommissionData ETAInfo = new EtaCommissionData();
            AscuCommissionData ASCUInfo = new AscuCommissionData();
            EtaUnitCommissionData antenna1 = new EtaUnitCommissionData();
            EtaUnitCommissionData antenna2 = new EtaUnitCommissionData();
            EtaUnitCommissionData antenna3 = new EtaUnitCommissionData();
            EtaUnitCommissionData antenna4 = new EtaUnitCommissionData();

            // The controller's name and network settings are fixed literals, so every
            // commissioning run sends identical values.
            ASCUInfo.setASCU_Name("My RET1 Controller");
            ASCUInfo.setASCU_IPAddress("192.168.255.144");
            ASCUInfo.setASCU_IPGateway("192.168.255.254");
            ASCUInfo.setASCU_IPSubnetMask("255.255.255.0");
            ASCUInfo.setASCU_MACAddress("0e 00 00 02 01 02");
            ASCUInfo.setASCU_UserDefinedInUse("1");

            antenna1.setAntennaId("My Antenna1");
            antenna1.setAntennaType("Small Antenna");
            antenna1.setAntennaSerialNumber("ANT12349987-7863");
            // Each unit carries a tilt range; here the range is 0 to 14, the second unit has 0 to
            // 8 and the fourth has 0 to 18.
            antenna1.setAntennaMinTilt(0f);
            antenna1.setAntennaMaxTilt(14f);
            // All four units share the same LCR id string.
            antenna1.setLCRId("10000");

            antenna2.setAntennaId("My Antenna2");
            antenna2.setAntennaType("Big Antenna");
            antenna2.setAntennaSerialNumber("ANT12349987-7864");
            antenna2.setAntennaMinTilt(0f);
            antenna2.setAntennaMaxTilt(8f);
            antenna2.setLCRId("10000");

            antenna3.setAntennaId("My Antenna3");
            antenna3.setAntennaType("Small Antenna");
            antenna3.setAntennaSerialNumber("ANT12349987-7865");
            antenna3.setAntennaMinTilt(0f);
            antenna3.setAntennaMaxTilt(14f);
            antenna3.setLCRId("10000");

            antenna4.setAntennaId("My Antenna4");
            antenna4.setAntennaType("Big Antenna");
            antenna4.setAntennaSerialNumber("ANT12349987-7866");
            antenna4.setAntennaMinTilt(0f);
            antenna4.setAntennaMaxTilt(18f);
            antenna4.setLCRId("10000");

            // Units are added in the order antenna1 to antenna4.
            ETAInfo.addUnit(antenna1);
            ETAInfo.addUnit(antenna2);
            ETAInfo.addUnit(antenna3);
            ETAInfo.addUnit(antenna4);

            // The return value of commission is not read.
            antennaManager.commission(ASCUInfo, ETAInfo);
        }
    }


    //Callbacks
    //----------

    public void hwInfoReceived( com.nokia.em.bts.coreasset.ascu.AscuHwInfo ascuHwInfo ) {
        // Prints the unit list through its toString form.
        outputTextArea.append( "HW info received. \n" );
        outputTextArea.append( ascuHwInfo.getAscuHwUnitInfos().toString() + "\n" );
    }

    /**
     * Prints both the fault string and the numeric fault code.
     */
    public void hwInfoReceiveFailed( int intFaultCode, String strFaultString ) {
        outputTextArea.append( "HW info receiving failed. \n" );
        outputTextArea.append( "Faultstring: " + strFaultString + ", Faultcode: " + intFaultCode + "\n" );
    }

    /**
     * AntennaConfigListener interface method
     * @param CommissionData AscuCommissionData
     */
    public void ascuCommissionDataReceived(AscuCommissionData CommissionData) {
        // The received object is shown through its own toString.
        outputTextArea.append( "ASCU commission data received. \n" );
        outputTextArea.append( CommissionData.toString() + "\n" );
    }

     /**
      * @param status String
     */
   public void ascuStatus( String status ) {
   }

    /**
     * AntennaConfigListener interface method
     * @param intFaultCode int
     * @param strFaultString String
     */
    public void ascuCommissionDataReceiveFailed( int intFaultCode, String strFaultString ) {
        // Prints the fault string and the fault code in the same format as the other fault
        // callbacks.
        outputTextArea.append( "ASCU commission data receiving failed. \n" );
        outputTextArea.append( "Faultstring: " + strFaultString + ", Faultcode: " + intFaultCode + "\n" );
    }

    /**
     * AntennaConfigListener interface method
     * @param CommissionData EtaCommissionData
     */
    public void etaCommissionDataReceived(EtaCommissionData CommissionData) {
        // Prints the ETA commission data through its toString.
        outputTextArea.append( "ETA commission data received. \n" );
        outputTextArea.append( CommissionData.toString() + "\n" );
    }

    /**
     * AntennaConfigListener interface method
     * @param intFaultCode int
     * @param strFaultString String
     */
    public void etaCommissionDataReceiveFailed( int intFaultCode, String strFaultString ) {
        outputTextArea.append( "ETA commission data receiving failed. \n" );
        outputTextArea.append( "Faultstring: " + strFaultString + ", Faultcode: " + intFaultCode + "\n" );
    }

    /**
     * This and the next two callbacks report the stages of a software file update.
     */
    public void swFilesUpdateStarted() {
        outputTextArea.append( "SW files update started.\n" );
    }

    public void swFilesUpdated() {
        outputTextArea.append( "SW failed updated.\n" );
    }

    /**
     * Prints the fault string and the numeric code.
     */
    public void swFilesUpdateFailed( int intFaultCode, String strFaultString ) {
        outputTextArea.append( "SW files update failed. \n" );
        outputTextArea.append( "Faultstring: " + strFaultString + ", Faultcode: " + intFaultCode + "\n" );
    }

    /**
     * AntennaConfigListener interface method
     */
    public void ascuCommissioned() {
        // Only a confirmation line is written.
        outputTextArea.append( "ASCU commissioned. \n" );
    }

    /**
     * AntennaConfigListener interface method
     * @param alarm Alarm
     */
    public void alarmReceived( Alarm alarm ) {
    }

    /**
     * AntennaConfigListener interface method
     * @param intFaultCode int
     * @param strFaultString String
     */
    public void ascuCommissioningFailed( int intFaultCode, String strFaultString ) {
        // The fault string appears in both lines, and the second line also carries the numeric
        // code.
        outputTextArea.append( "Commisioning failed. Fault string: " + strFaultString + ".\n" );
        outputTextArea.append( "Faultstring: " + strFaultString + ", Faultcode: " + intFaultCode + "\n" );
    }

    /**
     * AntennaConfigListener interface method
     */
    public void ascuConnected() {
       // Only notes the connection; no state is kept in the frame.
       outputTextArea.append( "ASCU connected. \n" );
    }

    /**
     * AntennaConfigListener interface method
     */
    public void ascuDisconnected() {
        outputTextArea.append( "ASCU disconnected. \n" );
    }

    /**
     * AntennaConfigListener interface method
     * @param intFaultCode int
     * @param strFaultString String
     */
    public void ascuConnectionFailed( int intFaultCode, String strFaultString ) {
        // Only the fault string is shown; the code is dropped.
        outputTextArea.append( "Connection failed. Fault string: " + strFaultString + ".\n" );
    }

    /**
     * AntennaConfigListener interface method
     * @param intFaultCode int
     * @param strFaultString String
     */
    public void ascuDisconnectionFailed( int intFaultCode, String strFaultString ) {
        // As with connection failures, the fault code is not printed.
        outputTextArea.append( "Disconnection failed. Fault string: " + strFaultString + ".\n" );
    }

    /**
     * This and ascuConnectionResumed below only log the event text.
     */
    public void ascuConnectionDropped() {
        outputTextArea.append( "Connection dropped. \n" );
    }

    public void ascuConnectionResumed() {
        outputTextArea.append( "Connection resumed. \n" );
    }

    /**
     * The fault code argument is ignored, and only the id and the fault string appear.
     */
    public void setTiltFailed( String strAntennaID, String strFaultCode, String strFaultString ) {
        outputTextArea.append( "Tilting for " + strAntennaID + " failed: " + strFaultString + ".\n" );
    }

    /**
     * AntennaCalibrationHandler calls this with the polled status text as the fault code and
     * "Calibration failed" as the string, or with "-1" and the exception text when a call fails;
     * only the string is printed.
     */
    public void calibrationFailed( String strAntennaID, String strFaultCode, String strFaultString ) {
        outputTextArea.append( "Calibration of " + strAntennaID + " failed: " + strFaultString + ".\n" );
    }

    /**
     * AntennaConfigListener interface method
     * @param intFaultCode int
     * @param strFaultString String
     */
    public void ascuError( int intFaultCode, String strFaultString ) {
        // The fault code is not printed.
        outputTextArea.append( "Ascu error:" + strFaultString + "\n" );
    }

    /**
     * AntennaCalibrationHandler calls this with -1 and the raw reply when calibration does not
     * start with "OK", or with the XML-RPC fault code on a fault while polling.
     */
    public void etaError( int intFaultCode, String strFaultString ) {
        outputTextArea.append( "Eta error:" + strFaultString + "\n" );
    }

    /**
     * AntennaConfigListener interface method
     * @param strAntennaID String
     */
    public void setTiltReady( String strAntennaID ) {
        // Confirms a completed tilt for the given antenna id.
        outputTextArea.append( "Antenna tilt for antenna " + strAntennaID + " ready.\n" );
    }

    /**
     * AntennaCalibrationHandler calls this once the polled ETA status reads "OK".
     */
    public void calibrationReady( String strAntennaID ) {
        outputTextArea.append( "Calibration of antenna " + strAntennaID + " ready.\n" );
    }

    /**
     * AntennaConfigListener interface method
     * @param ascuSwInfo AscuSwInfo
     */
    public void swInfoReceived( com.nokia.em.bts.coreasset.ascu.AscuSwInfo ascuSwInfo ) {
        // Shows the unit software list through its toString.
        outputTextArea.append( "SW info received. \n" );
        outputTextArea.append( ascuSwInfo.getAscuUnitSwInfos().toString() + "\n" );
    }

    /**
     * AntennaConfigListener interface method
     * @param intFaultCode int
     * @param strFaultString String
     */
    public void swInfoReceiveFailed( int intFaultCode, String strFaultString ) {
        // Prints the fault string and drops the code.
        outputTextArea.append( "SW info receiving failed error:" + strFaultString + "\n" );
    }

    /**
     * Initializes and adds data to the 'remote methods' list
     * Data represents methods--> they are added in order the will appear in the
     * methods list
     */
    private void initData() {

        // The host and port are given as strings. The frame registers itself before any command
        // can be run, so callbacks from the first connect already reach it.
        antennaManager = new AntennaConfigurationManagerImpl("localhost","61011");
        antennaManager.addAntennaConfigListener(this);

        // Insertion order is the display order, and each string must equal a branch name in
        // executeButton_actionPerformed to trigger a call.
        java.util.Vector methods = new java.util.Vector();
        methods.addElement("connect");
        methods.addElement("disconnect");
        methods.addElement("commission");
        methods.addElement("commissionNew");
        methods.addElement("getSerialNumber");
        methods.addElement("getInServiceTime");
        methods.addElement("getErrorStatus");
        methods.addElement("getDateTime");
        methods.addElement("setDateTime");
        methods.addElement("getTilt");
        methods.addElement("setTilt");
        methods.addElement("selfTest");
        methods.addElement("getAntennaTypes");
        methods.addElement("getCommissionData");
        methods.addElement("getHwInfo");
        methods.addElement("getSwInfo");
        methods.addElement("getStatus");
        methods.addElement("clearErrorStatus");
        methods.addElement("calibrate");
        methods.addElement("reset");
        methods.addElement("reboot");
        methods.addElement("updateFiles");
        methods.addElement("subscribeNotifications");
        methods.addElement("unsubscribeNotifications");
        methods.addElement("setPollingInterval(1s)");
        methods.addElement("setPollingInterval(10s)");
        methods.addElement("setPollingInterval(100s)");
        methods.addElement("setPollingInterval(1000s)");
        methods.addElement("setStatusOK");
        methods.addElement("setStatusBUSY");
        methods.addElement("setStatusFAILED");
        methods.addElement("getSome");

        // The list reads its entries from this Vector.
        methodList = new JList(methods);
     }

    /**
     * Component initialization
     *
     * @throws Exception
     */
    private void jbInit() throws Exception {

        // Fixed initial size of 470 by 320 pixels.
        setSize(new Dimension(470, 320));
        setTitle("XMLRPC Demo");

        getContentPane().setLayout(mainBorderLayout);

        // An outer etched, titled border with inner empty padding of 0, 4, 10 and 4 pixels (top,
        // left, bottom, right).
        leftPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(134, 134, 134)), "Remote Methods"),
                BorderFactory.createEmptyBorder(0, 4, 10, 4)));
        // In the WEST region BorderLayout keeps the preferred width of 185 and stretches the
        // height, so the 10 has no effect.
        leftPanel.setPreferredSize(new Dimension(185, 10));
        leftPanel.setLayout(leftBorderLayout);

        rightPanel.setLayout(rightBorderLayout);

        // In the NORTH region only the preferred height of 60 matters; the width stretches.
        buttonPanel.setPreferredSize(new Dimension(10, 60));
        buttonPanel.setLayout(buttonFlowLayout);

        executeButton.setText("Execute");
        // The anonymous listener forwards each click to the dispatcher, which reads the current
        // list selection.
        executeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                executeButton_actionPerformed();
            }
        });
        // Left alignment with a 10-pixel vertical gap positions the single button.
        buttonFlowLayout.setAlignment(FlowLayout.LEFT);
        buttonFlowLayout.setVgap(10);

        outputPanel.setLayout(outputBorderLayout);
        outputPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(134, 134, 134)), "Output"),
                BorderFactory.createEmptyBorder(0, 10, 10, 10)));

        // Closing the window exits the JVM rather than just hiding the frame.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // Sets the preferred size of the list's scroll pane to 140 by 132 pixels.
        methodScrollPane.setPreferredSize(new Dimension(140, 132));
        // Single selection ensures getSelectedValue names exactly one method.
        methodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        getContentPane().add(leftPanel, BorderLayout.WEST);
        leftPanel.add(methodScrollPane, BorderLayout.CENTER);
        // The list is placed in the scroll pane's viewport so long lists can scroll.
        methodScrollPane.getViewport().add(methodList, null);

        getContentPane().add(rightPanel, BorderLayout.CENTER);
        rightPanel.add(buttonPanel, BorderLayout.NORTH);
        buttonPanel.add(executeButton, null);
        rightPanel.add(outputPanel, BorderLayout.CENTER);
        outputPanel.add(outputScrollPane, BorderLayout.CENTER);
        // The output area sits in a scroll pane, so appended text grows without limit and can be
        // scrolled.
        outputScrollPane.getViewport().add(outputTextArea, null);

        // Called last so the frame is shown only after every component has been added.
        setVisible(true);
    }

    /**
     * These fields are initialised before the constructor body runs, so jbInit can use them;
     * methodList and antennaManager are left null until initData assigns them.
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
    // Remote Methods list
    JList methodList;
    /**
     * The single manager this frame sends every command to and listens on.
     */
    AntennaConfigurationManagerImpl antennaManager;

}
