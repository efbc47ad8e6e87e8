/*
 * Drives an antenna configuration manager from a small Swing window. The constructor first builds
 * the manager and the list of remote method names, then lays out a frame with that list on the
 * left and an output text area on the right. Pressing Execute reads the single selected name,
 * calls the matching manager method with fixed sample arguments, and appends any direct result to
 * the output area. The frame also registers itself as the manager's listener, so results that
 * arrive through callbacks (connection changes, commissioning outcomes, hardware and software
 * info, faults) go to the same text area, which is the only state the two paths share.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.bts.rp.master.alarm.Alarm;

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
 * Demonstration client of Antenna XML-RPC.
 */
public class AntennaClient extends JFrame implements AntennaConfigListener
{
    /**
     * The order of the two calls matters: initData creates methodList and the manager, and jbInit
     * then configures and lays out methodList, so swapping them would fail on a null reference.
     * Any exception from either step is only printed, which can leave the frame partly built.
     */
    public AntennaClient()
    {
        try
        {
            initData();
            jbInit();
        }
        catch (Exception exe)
        {
            exe.printStackTrace();
        }
    }

    /**
     * These components and layouts are created by field initializers, which run before the
     * constructor body even though they are declared after it, so jbInit can configure them
     * directly.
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
     * Left unassigned here because initData builds it from the vector of method names.
     */
    JList methodList;

    /**
     * Performs every remote call; initData creates it and registers this frame as its listener
     * before the window is shown.
     */
    AntennaConfigurationManagerImpl antennaManager;

    /* main function just creates a new client instance with a GUI. */
    public static void main(String[] args)
    {
        // The constructor shows the frame itself. The open window keeps the program running after
        // main returns, and closing it ends the JVM because of the close operation set in jbInit.
        new AntennaClient();
    }
    
    /* For testing purpose, prints out the received message. */
    public void sendMessage(String message)
    {
        // Prefixes incoming text so it can be told apart from the results of Execute.
        this.outputTextArea.append("Message received: " + message + "\n");
    }

    /* When you press execute-button this function is called. Will change according to the selected method. */
    void executeButton_actionPerformed()
    {
        // Returns null when nothing is selected; each comparison below then calls equalsIgnoreCase
        // with null, which yields false, so no branch runs and nothing is appended. Matching
        // ignores case but otherwise needs the exact list strings, including the parenthesised
        // interval suffixes.
        String selectedMethod = (String) methodList.getSelectedValue();
        if ("setDateTime".equalsIgnoreCase(selectedMethod))
        {
            // Sends the client machine's current time; the manager's return value is printed as it
            // is.
            this.outputTextArea.append(antennaManager.setDateTime(new Date()) + "\n");
        }
        else if ("getDateTime".equalsIgnoreCase(selectedMethod))
        {
            this.outputTextArea.append(antennaManager.getDateTime() + "\n");
        }
        else if ("setTilt".equalsIgnoreCase(selectedMethod))
        {
            // Fixed sample request of tilt 1.2 for the antenna named Antenna1; the listener
            // methods setTiltReady and setTiltFailed also report tilt outcomes per antenna.
            this.outputTextArea.append(antennaManager.setTilt("Antenna1", 1.2f) + "\n");
        }
        else if ("getTilt".equalsIgnoreCase(selectedMethod))
        {
            this.outputTextArea.append(antennaManager.getTilt("Antenna1") + "\n");
        }
        else if ("getInServiceTime".equalsIgnoreCase(selectedMethod))
        {
            this.outputTextArea.append(antennaManager.getInServiceTime() + "\n");
        }
        else if ("getAntennaTypes".equalsIgnoreCase(selectedMethod))
        {
            // Each element of the returned vector is cast to a Hashtable and each key to a String,
            // so any other element type throws ClassCastException. Hashtable key order is
            // unspecified, so the lines printed for one entry can come out in any order.
            Vector response = antennaManager.getAntennaTypes("");
            Hashtable ht;
            Enumeration en = response.elements();
            Enumeration enu;
            while (en.hasMoreElements())
            {
                ht = (Hashtable)en.nextElement();
                enu = ht.keys();
                while (enu.hasMoreElements())
                {
                    String key = (String)enu.nextElement();
                    this.outputTextArea.append(key + ": " + ht.get(key).toString() + "\n");
                }
            }
        }
        else if ("getCommissionData".equalsIgnoreCase(selectedMethod))
        {
            // Nothing is returned here; commission data is printed by ascuCommissionDataReceived
            // and etaCommissionDataReceived, and the notice below has no trailing newline.
            antennaManager.getCommissionData();
            this.outputTextArea.append("Commission data requested");

        }
        else if ("getStatus".equalsIgnoreCase(selectedMethod))
        {
            // Flattened the same way as getAntennaTypes: every key and value pair of every
            // returned table becomes one output line.
            Vector response = antennaManager.getStatus("");
            Hashtable ht;
            Enumeration en = response.elements();
            Enumeration enu;
            while (en.hasMoreElements())
            {
                ht = (Hashtable)en.nextElement();
                enu = ht.keys();
                while (enu.hasMoreElements())
                {
                    String key = (String)enu.nextElement();
                    this.outputTextArea.append(key + ": " + ht.get(key).toString() + "\n");
                }
            }
        }
        else if ("getHwInfo".equalsIgnoreCase(selectedMethod))
        {
            // The info itself is printed by hwInfoReceived or hwInfoReceiveFailed, not here.
            antennaManager.getHwInfo();
            this.outputTextArea.append("HW info requested.\n");
        }
        else if ("getSwInfo".equalsIgnoreCase(selectedMethod))
        {
            // The notice is appended before the call, so it shows even if getSwInfo throws; the
            // result arrives through swInfoReceived or swInfoReceiveFailed.
            this.outputTextArea.append("SW info requested.\n");
            antennaManager.getSwInfo();
        }       
        else if ("selfTest".equalsIgnoreCase(selectedMethod))
        {
            this.outputTextArea.append("Self test requested.\n");
           // Every returned element is cast to a String and printed on its own line; an empty
           // vector prints nothing after the notice.
           Vector response = antennaManager.selfTest();
            Enumeration en = response.elements();
            while (en.hasMoreElements())
            {
                String error = (String)en.nextElement();
                this.outputTextArea.append(error + "\n");
            }
        }
        else if ("getErrorStatus".equalsIgnoreCase(selectedMethod))
        {
            // Prints the error statuses returned by the manager, one string per line.
            Vector response = antennaManager.getErrorStatuses();
            Enumeration en = response.elements();
            while (en.hasMoreElements())
            {
                String error = (String)en.nextElement();
                this.outputTextArea.append(error + "\n");
            }
        }        
        else if ("getSerialNumber".equalsIgnoreCase(selectedMethod))
        {
            // Same pattern as getErrorStatus: each returned string on its own line.
            Vector response = antennaManager.getSerialNumber("");
            Enumeration en = response.elements();
            while (en.hasMoreElements())
            {
                String error = (String)en.nextElement();
                this.outputTextArea.append(error + "\n");
            }
        }        
        else if ("setPollingInterval(1s)".equalsIgnoreCase(selectedMethod))
        {
            antennaManager.setPollingInterval(1000); //Set the interval 1000 ms (=1s)
        }
        else if ("setPollingInterval(10s)".equalsIgnoreCase(selectedMethod))
        {
            antennaManager.setPollingInterval(10000); //Set the interval 10000 ms (=10s)
        }
        else if ("setPollingInterval(100s)".equalsIgnoreCase(selectedMethod))
        {
            antennaManager.setPollingInterval(100000); //Set the interval 100000 ms (=100s)
        }
        else if ("setPollingInterval(1000s)".equalsIgnoreCase(selectedMethod))
        {
            antennaManager.setPollingInterval(1000000); //Set the interval 1000000 ms (=1000s)
        }
         else if ("calibrate".equalsIgnoreCase(selectedMethod))
        {
            // Nothing is appended here; completion is reported through calibrationReady or
            // calibrationFailed.
            antennaManager.calibrate("Antenna1");
        }
        else if ("clearErrorStatus".equalsIgnoreCase(selectedMethod))
        {
            // Prints whatever the manager returns for clearing errors on the antenna named here.
            this.outputTextArea.append(antennaManager.clearErrorStatus("Antenna 12") + "\n");
        }
        else if ("reset".equalsIgnoreCase(selectedMethod))
        {
            this.outputTextArea.append(antennaManager.reset() + "\n");
        }
        else if ("reboot".equalsIgnoreCase(selectedMethod))
        {
            this.outputTextArea.append(antennaManager.reboot() + "\n");
        }
        else if ("subscribeNotifications".equalsIgnoreCase(selectedMethod))
        {
            // Asks for notifications on local port 61012, separate from port 61011 used for the
            // manager in initData. Neither appended string ends with a newline, so the returned
            // text follows the notice on one line.
            this.outputTextArea.append("Subscribing notifications to port 61012");
            this.outputTextArea.append(antennaManager.subscribeNotifications(61012, this));
        }
        else if ("unsubscribeNotifications".equalsIgnoreCase(selectedMethod))
        {
            this.outputTextArea.append(antennaManager.unsubscribeNotifications() + "\n");
        }
        else if ("connect".equalsIgnoreCase(selectedMethod))
        {
            this.outputTextArea.append("Connecting... \n");
            // The outcome arrives through ascuConnected or ascuConnectionFailed; later drops and
            // recoveries are reported by ascuConnectionDropped and ascuConnectionResumed.
            antennaManager.connect();
        }
        else if ("disconnect".equalsIgnoreCase(selectedMethod))
        {
            this.outputTextArea.append("Disconnecting... \n");
            // The outcome arrives through ascuDisconnected or ascuDisconnectionFailed.
            antennaManager.disconnect();
        }
        else if ("setStatusOK".equalsIgnoreCase(selectedMethod))
        {
            this.outputTextArea.append("ETA status set OK... \n");
            // Each status entry passes its integer straight to setStatus; the label text printed
            // comes from the list entry name.
            antennaManager.setStatus(0);
        }
        else if ("setStatusBUSY".equalsIgnoreCase(selectedMethod))
        {
            this.outputTextArea.append("ETA status set BUSY... \n");
            antennaManager.setStatus(5);
        }
        else if ("setStatusFAILED".equalsIgnoreCase(selectedMethod))
        {
            this.outputTextArea.append("ETA status set FAILED (6)... \n");
            antennaManager.setStatus(6);
        }
        else if ("commission".equalsIgnoreCase(selectedMethod))
        {
            // Only a notice is printed for this entry; no manager call is made.
            outputTextArea.append("Outdated. Please use commissionNew.\n");
        }
        else if ("commissionNew".equalsIgnoreCase(selectedMethod))
        {
            outputTextArea.append("Commissioning... \n");
            // Builds a full sample commissioning request: one controller record and four antenna
            // unit records, all with fixed values, sent together in a single commission call.
            EtaCommissionData ETAInfo = new EtaCommissionData();
            AscuCommissionData ASCUInfo = new AscuCommissionData();
            
            EtaUnitCommissionData antenna1 = new EtaUnitCommissionData();
            
            EtaUnitCommissionData antenna2 = new EtaUnitCommissionData();
            
            EtaUnitCommissionData antenna3 = new EtaUnitCommissionData();
            
            EtaUnitCommissionData antenna4 = new EtaUnitCommissionData();
            
            // Controller name, network settings and the user-defined flag, all fixed sample
            // values.
            ASCUInfo.setASCU_Name("My RET1 Controller");
            ASCUInfo.setASCU_IPAddress("192.168.255.144");
            ASCUInfo.setASCU_IPGateway("192.168.255.254");
            ASCUInfo.setASCU_IPSubnetMask("255.255.255.0");
            ASCUInfo.setASCU_MACAddress("0e 00 00 02 01 02");
            ASCUInfo.setASCU_UserDefinedInUse("1");

            // Each antenna gets an id, type, serial number and a tilt range starting at 0; the
            // maximum tilt differs per unit (14, 8, 14, 18) while all four share the same LCR id.
            antenna1.setAntennaId("My Antenna1");
            antenna1.setAntennaType("Small Antenna"); //AntennaType
            antenna1.setAntennaSerialNumber("ANT12349987-7863");
            antenna1.setAntennaMinTilt(0.0f);
            antenna1.setAntennaMaxTilt(14.0f);
            antenna1.setLCRId("10000");

            antenna2.setAntennaId("My Antenna2");
            antenna2.setAntennaType("Big Antenna"); //AntennaType
            antenna2.setAntennaSerialNumber("ANT12349987-7864");
            antenna2.setAntennaMinTilt(0.0f);
            antenna2.setAntennaMaxTilt(8.0f);
            antenna2.setLCRId("10000");

            antenna3.setAntennaId("My Antenna3");
            antenna3.setAntennaType("Small Antenna"); //AntennaType
            antenna3.setAntennaSerialNumber("ANT12349987-7865");
            antenna3.setAntennaMinTilt(0.0f);
            antenna3.setAntennaMaxTilt(14.0f);
            antenna3.setLCRId("10000");

            antenna4.setAntennaId("My Antenna4");
            antenna4.setAntennaType("Big Antenna"); //AntennaType
            antenna4.setAntennaSerialNumber("ANT12349987-7866");
            antenna4.setAntennaMinTilt(0.0f);
            antenna4.setAntennaMaxTilt(18.0f);
            antenna4.setLCRId("10000");
           
            // All four units go into one ETA record before the commission call.
            ETAInfo.addUnit(antenna1);
            ETAInfo.addUnit(antenna2);
            ETAInfo.addUnit(antenna3);
            ETAInfo.addUnit(antenna4);

            // The outcome is reported through ascuCommissioned or ascuCommissioningFailed.
            antennaManager.commission (ASCUInfo, ETAInfo);
        }
    }
    
    //AntennaConfigListener interface implementation:
    @Override
    public void hwInfoReceived (AscuHwInfo ascuHwInfo) 
    {
        // Prints the collection of hardware unit infos through its toString.
        this.outputTextArea.append("HW info received. \n");
        this.outputTextArea.append(ascuHwInfo.getAscuHwUnitInfos().toString() + "\n");
    }
    @Override
    public void hwInfoReceiveFailed(int intFaultCode, String strFaultString) 
    {
        // Failure callbacks of this kind print both the fault string and the numeric fault code.
        this.outputTextArea.append("HW info receiving failed. \n");
        this.outputTextArea.append("Faultstring: " + strFaultString + ", Faultcode: " + intFaultCode + "\n");  
    }
    
    @Override
    public void ascuCommissionDataReceived(AscuCommissionData CommissionData) 
    {
        // Prints the whole controller commission record through its toString.
        this.outputTextArea.append("ASCU commission data received. \n");
        this.outputTextArea.append(CommissionData.toString() + "\n");   
    }    
    @Override
    public void ascuCommissionDataReceiveFailed(int intFaultCode, String strFaultString) 
    {
        // Same format as the other failure callbacks: fault string, then code.
        this.outputTextArea.append("ASCU commission data receiving failed. \n");
        this.outputTextArea.append("Faultstring: " + strFaultString + ", Faultcode: " + intFaultCode + "\n");  
    }
   
    @Override
    public void etaCommissionDataReceived(EtaCommissionData CommissionData) 
    {
        // Prints the whole ETA commission record, including its units, through its toString.
        this.outputTextArea.append("ETA commission data received. \n");
        this.outputTextArea.append(CommissionData.toString() + "\n");   
    } 
    /**
     * Status updates are accepted but nothing is shown.
     */
    @Override
    public void ascuStatus(String status)
    {
    }
    @Override
    public void etaCommissionDataReceiveFailed(int intFaultCode, String strFaultString) 
    {
        // Same fault format as the controller commission data failure.
        this.outputTextArea.append("ETA commission data receiving failed. \n");
        this.outputTextArea.append("Faultstring: " + strFaultString + ", Faultcode: " + intFaultCode + "\n");  
    }
    
     @Override
    public void swFilesUpdateStarted()
    {
         // Only a notice; no file details are passed to this callback.
         this.outputTextArea.append("SW files update started.\n");
    }
    
    @Override
    public void swFilesUpdated()
    {
        // Marks the end of a file update that swFilesUpdateStarted announced.
        this.outputTextArea.append("SW files updated.\n");
    }
    
    @Override
    public void swFilesUpdateFailed(int intFaultCode, String strFaultString) 
    {
        // Prints fault string and code like the other failure callbacks.
        this.outputTextArea.append("SW files update failed. \n");
        this.outputTextArea.append("Faultstring: " + strFaultString + ", Faultcode: " + intFaultCode + "\n");  
    } 

    @Override
    public void ascuCommissioned()
    {
        // Success counterpart of ascuCommissioningFailed for the commission call.
        this.outputTextArea.append("ASCU commissioned. \n");
    }

    @Override
    public void ascuCommissioningFailed(int intFaultCode, String strFaultString)
    {
        // The fault string is printed on both lines here, the second time with the code.
        this.outputTextArea.append("Commisioning failed. Fault string: " + strFaultString + ".\n");
        this.outputTextArea.append("Faultstring: " + strFaultString + ", Faultcode: " + intFaultCode + "\n");  
    }

    @Override
    public void ascuConnected()
    {
        // Confirms the connect request made from the dispatcher.
        this.outputTextArea.append("ASCU connected. \n");
    }
    
    @Override
    public void ascuDisconnected()
    {
        // Confirms the disconnect request made from the dispatcher.
        this.outputTextArea.append("ASCU disconnected. \n");
    }
    
    @Override
    public void ascuConnectionFailed(int intFaultCode, String strFaultString)
    {
        // Only the fault string is shown; the numeric code is not printed.
        this.outputTextArea.append("Connection failed. Fault string: " + strFaultString + ".\n");
    }
    
    @Override
    public void ascuDisconnectionFailed(int intFaultCode, String strFaultString)
    {
        // As with connection failures, only the fault string is shown.
        this.outputTextArea.append("Disconnection failed. Fault string: " + strFaultString + ".\n");
    }
    
    @Override
    public void ascuConnectionDropped()
    {
        // Reported without a fault string; ascuConnectionResumed reports the matching recovery.
        this.outputTextArea.append("Connection dropped. \n");
    }
    
    @Override
    public void ascuConnectionResumed()
    {
        // Counterpart of ascuConnectionDropped.
        this.outputTextArea.append("Connection resumed. \n");
    }
    
    @Override
    public void setTiltFailed(String strAntennaID, String strFaultCode, String strFaultString)
    {
        // The fault code here is a String, unlike the int codes of the other callbacks, and it is
        // not printed.
        this.outputTextArea.append("Tilting for " + strAntennaID + " failed: " + strFaultString + ".\n");
    }
    
    @Override
    public void calibrationFailed(String strAntennaID, String strFaultCode, String strFaultString)
    {
        // Same shape as setTiltFailed: antenna id and fault string, with the String code left out.
        this.outputTextArea.append("Calibration of " + strAntennaID + " failed: " + strFaultString + ".\n");
    }
    
    @Override
    public void ascuError(int intFaultCode, String strFaultString)
    {
        // Only the fault string is shown; the int code is not printed.
        this.outputTextArea.append("Ascu error:" + strFaultString + "\n");
    }
    
    @Override
    public void etaError(int intFaultCode, String strFaultString)
    {
        // Mirrors ascuError for antenna-side faults, again printing only the fault string.
        this.outputTextArea.append("Eta error:" + strFaultString + "\n");
    }
    
    @Override
    public void setTiltReady(String strAntennaID)
    {
        // Success counterpart of setTiltFailed, keyed by antenna id.
        this.outputTextArea.append("Antenna tilt for antenna " + strAntennaID + " ready.\n");
    }
    
    @Override
    public void calibrationReady(String strAntennaID)
    {
        // Success counterpart of calibrationFailed, keyed by antenna id.
        this.outputTextArea.append("Calibration of antenna " + strAntennaID + " ready.\n");
    }
  
    @Override
    public void swInfoReceived(AscuSwInfo ascuSwInfo)
    {
        this.outputTextArea.append("SW info received. \n");
        // Prints the collection of per-unit software infos through its toString.
        this.outputTextArea.append(ascuSwInfo.getAscuUnitSwInfos().toString() + "\n");
    }
    
    @Override
    public void swInfoReceiveFailed(int intFaultCode, String strFaultString)
    {
        // Only the fault string is shown, unlike the hardware info failure, which also prints the
        // code.
        this.outputTextArea.append("SW info receiving failed error:" + strFaultString + "\n");
    }  
    
    /**
     * Alarms are accepted but not displayed.
     */
    @Override
    public void alarmReceived(Alarm alarm)
    {
    }

    /*Create an antenna configuration manager. */
    private void initData()
    {
        // The manager targets port 61011 on the local host. Registering this frame right away,
        // before any button can be pressed, means every later command's callbacks reach the output
        // area.
        antennaManager = new AntennaConfigurationManagerImpl("localhost","61011");
        antennaManager.addAntennaConfigListener(this);   
      
        // Store the method names in methods vector.
        Vector methods = new Vector();
        
        // Entries appear in the list in this order; a string has an effect only if it matches a
        // branch of executeButton_actionPerformed, ignoring case.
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

        // Create the methodList out of it
        methodList = new JList(methods);
    }

    /* Creates the GUI */
    private void jbInit() throws Exception
    { 
        // Fixed 470 by 320 window; the left panel keeps its preferred width and the centre region
        // takes the rest.
        this.setSize(new Dimension(470, 320));
        this.setTitle("XMLRPC Demo");
        this.getContentPane().setLayout(mainBorderLayout);
        leftPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)), "Remote Methods"),BorderFactory.createEmptyBorder(0, 4, 10, 4)));
        // The height of 10 is nominal: BorderLayout stretches a WEST component to the full height
        // and uses only its preferred width of 185.
        leftPanel.setPreferredSize(new Dimension(185, 10));
        leftPanel.setLayout(leftBorderLayout);
        rightPanel.setLayout(rightBorderLayout);
        // Likewise a NORTH component uses only its preferred height of 60 and is stretched across
        // the width.
        buttonPanel.setPreferredSize(new Dimension(10, 60));
        buttonPanel.setLayout(buttonFlowLayout);
        executeButton.setText("Execute");
        // Action listeners run on the Swing event thread, so the time the dispatched manager call
        // takes is spent on that thread.
        executeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                executeButton_actionPerformed();
            }
        });
        buttonFlowLayout.setAlignment(FlowLayout.LEFT);
        buttonFlowLayout.setVgap(10);
        outputPanel.setLayout(outputBorderLayout);
        outputPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)), "Output"), BorderFactory.createEmptyBorder(0, 10, 10, 10)));
        // Closing the window ends the JVM, which also stops any manager activity.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        methodScrollPane.setPreferredSize(new Dimension(140, 132));
        // Single selection keeps getSelectedValue unambiguous for the dispatcher.
        methodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.getContentPane().add(leftPanel, BorderLayout.WEST);
        leftPanel.add(methodScrollPane, BorderLayout.CENTER);
        // Adding to the viewport makes the list the scrolled view.
        methodScrollPane.getViewport().add(methodList, null);
        this.getContentPane().add(rightPanel, BorderLayout.CENTER);
        rightPanel.add(buttonPanel, BorderLayout.NORTH);
        buttonPanel.add(executeButton, null);
        rightPanel.add(outputPanel, BorderLayout.CENTER);
        outputPanel.add(outputScrollPane, BorderLayout.CENTER);
        // The output text area scrolls the same way, so long results stay reachable.
        outputScrollPane.getViewport().add(outputTextArea, null);
        
        // Shown last, after every component is added, so the first paint has the full layout.
        this.setVisible(true);
    }
}
