/*
 * Swing test window that drives an antenna configuration manager by hand: the user picks an
 * operation name from a list, presses Execute, and the matching manager call runs with fixed
 * sample arguments. The constructor first builds the manager and the operation list in initData,
 * then lays out and shows the frame in jbInit; both steps share the methodList and antennaManager
 * fields, so that order matters. Values the manager returns directly are appended to the output
 * area at once. The frame also registers itself as the manager's listener, so replies, faults and
 * progress reports that come through the callback methods are appended to the same area.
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
 * Acts both as the window and as the AntennaConfigListener registered with its own manager, so
 * every callback below writes into the same outputTextArea that the Execute handler uses.
 */
public class AntennaClient extends JFrame implements AntennaConfigListener {

    /**
     * Field initializers have already created the panels, layouts, button and text area before
     * this body runs; only methodList and antennaManager are still null here.
     */
    public AntennaClient() {
        try {

            // initData must come first: jbInit calls methodList.setSelectionMode and adds
            // methodList to a viewport, and methodList is only created in initData, so swapping
            // the calls would throw a NullPointerException inside jbInit.
            initData();
            jbInit();

        } catch(Exception e) {
            // Any failure in either step is only printed; since setVisible(true) is the last
            // statement of jbInit, an exception before it leaves the frame constructed but never
            // shown.
            e.printStackTrace();
        }
    }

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
     * Created in initData rather than here because its contents come from the operation Vector
     * built there.
     */
    JList methodList;

    /**
     * Set in initData from host and port strings with this frame as listener; every branch of the
     * Execute handler calls through it.
     */
    AntennaConfigurationManagerImpl antennaManager;
    private final static String server_url = "http://localhost:61011/RPC";

    /**
     * Constructing the frame is enough to start: jbInit makes it visible, and EXIT_ON_CLOSE ends
     * the process when the window is closed.
     */
    public static void main(String args[]) {
        new AntennaClient();
    }

    /**
     * Appends the text with a fixed prefix and a trailing newline, e.g. sendMessage("hi") adds the
     * line Message received: hi.
     */
    public void sendMessage(String message) {
        outputTextArea.append("Message received: " + message + "\n");
    }

	/**
	 * Maps the list's selected string to one manager call by case-insensitive comparison, so each
	 * branch name must match an entry added in initData apart from case. Arguments are fixed
	 * samples such as antenna id Antenna1 or tilt 1.2. Some branches print a returned value at
	 * once; others only issue the call and print a notice.
	 */
	void executeButton_actionPerformed(ActionEvent e) {

        // With SINGLE_SELECTION set in jbInit, getSelectedValue yields the one chosen entry, or
        // null when nothing is selected.
        String selectedMethod = ((String)methodList.getSelectedValue());

		// Nothing selected in the list
		if (selectedMethod == null)
		{
			return;
		}

		Vector params = new Vector();

		if(selectedMethod.equalsIgnoreCase("setDateTime")) 
		{
			// The current local time from new Date() is sent; the returned value is printed
			// through string concatenation, so a null result shows as the text null.
			outputTextArea.append(antennaManager.setDateTime(new Date()) + "\n");
		}
		else if (selectedMethod.equalsIgnoreCase("getDateTime")) 
		{
			outputTextArea.append(antennaManager.getDateTime() + "\n");
		}
		else if (selectedMethod.equalsIgnoreCase("setTilt"))
		{
			outputTextArea.append(antennaManager.setTilt("Antenna1",(float)1.2) + "\n");
		}
		else if (selectedMethod.equalsIgnoreCase("getTilt"))
		{
			outputTextArea.append(antennaManager.getTilt("Antenna1") + "\n");
		}
		else if (selectedMethod.equalsIgnoreCase("getInServiceTime"))
		{
			outputTextArea.append(antennaManager.getInServiceTime() + "\n");
		}
		else if (selectedMethod.equalsIgnoreCase("getAntennaTypes"))
		{
			// The reply is a Vector of Hashtables; each table's entries are printed as key: value
			// lines. Keys are cast to String, and Hashtable enumeration is not in insertion order,
			// so lines within one table may appear in any order.
			Vector response;
			response = antennaManager.getAntennaTypes("");

			Enumeration en = response.elements();
			while(en.hasMoreElements())
			{
				Hashtable ht = (Hashtable) en.nextElement();
				for( Enumeration enu = ht.keys(); enu.hasMoreElements();)
				{
					String key = (String) enu.nextElement();
					outputTextArea.append(key + ": " + ht.get(key).toString() + "\n");
				}
			}

			return;
		}
		else if (selectedMethod.equalsIgnoreCase("getCommissionData"))
		{
			// The call's return value, if any, is not used, and the notice has no trailing
			// newline, so the next appended text continues on the same line.
			antennaManager.getCommissionData();
            outputTextArea.append("Commission data requested");
			return;
		}
		else if (selectedMethod.equalsIgnoreCase("getStatus"))
		{
			// Same printing scheme as getAntennaTypes: every Hashtable in the reply contributes
			// one key: value line per entry.
			Vector response;
			response = antennaManager.getStatus("");

			Enumeration en = response.elements();
			while(en.hasMoreElements())
			{
				Hashtable ht = (Hashtable) en.nextElement();
				for( Enumeration enu = ht.keys(); enu.hasMoreElements();)
				{
					String key = (String) enu.nextElement();
					outputTextArea.append(key + ": " + ht.get(key).toString() + "\n");
				}
			}

			return;
		}
		else if (selectedMethod.equalsIgnoreCase("getHwInfo"))
		{
			// Nothing from the call itself is printed; HW info is shown only by the hwInfoReceived
			// and hwInfoReceiveFailed callbacks below.
			antennaManager.getHwInfo();
			outputTextArea.append("HW info requested.\n");
			return;
		}
		else if (selectedMethod.equalsIgnoreCase("getSwInfo"))
		{
			// Unlike the HW branch, the notice is appended before the call, so it appears even if
			// getSwInfo throws.
			outputTextArea.append("SW info requested.\n");
			antennaManager.getSwInfo();
			return;
		}
		else if (selectedMethod.equalsIgnoreCase("selfTest"))
		{
			Vector response;
			outputTextArea.append("Self test requested.\n");
			// selfTest, getErrorStatus and getSerialNumber each return a Vector whose elements are
			// cast to String and printed one per line; an element of another type would throw
			// ClassCastException.
			response = antennaManager.selfTest();

			Enumeration en = response.elements();
			while(en.hasMoreElements())
			{
				outputTextArea.append( (String) en.nextElement() + "\n");
			}

			return;
		}
		else if (selectedMethod.equalsIgnoreCase("getErrorStatus"))
		{
			Vector response;
			response = antennaManager.getErrorStatuses();

			Enumeration en = response.elements();
			while(en.hasMoreElements())
			{
				outputTextArea.append((String) en.nextElement() + "\n");
			}

			return;
		}
		else if (selectedMethod.equalsIgnoreCase("getSerialNumber"))
		{
			Vector response;
			response = antennaManager.getSerialNumber("");

			Enumeration en = response.elements();
			while(en.hasMoreElements())
			{
				outputTextArea.append((String) en.nextElement() + "\n");
			}

			return;
		}	
		else if (selectedMethod.equalsIgnoreCase("setPollingInterval(1s)"))
		{
			// The list label gives the interval in seconds and the argument is that value times
			// 1000, so setPollingInterval(100s) passes 100000, i.e. milliseconds.
			antennaManager.setPollingInterval(1000);
		}
		else if (selectedMethod.equalsIgnoreCase("setPollingInterval(10s)"))
		{
			antennaManager.setPollingInterval(10000);
		}
		else if (selectedMethod.equalsIgnoreCase("setPollingInterval(100s)"))
		{
			antennaManager.setPollingInterval(100000);
		}
		else if (selectedMethod.equalsIgnoreCase("setPollingInterval(1000s)"))
		{
			antennaManager.setPollingInterval(1000000);
		}
		else if (selectedMethod.equalsIgnoreCase("calibrate"))
		{
			antennaManager.calibrate("Antenna1");
		}
		else if (selectedMethod.equalsIgnoreCase("clearErrorStatus"))
        {
			// The antenna id passed here is the literal Antenna 12, not the Antenna1 used by
			// setTilt, getTilt and calibrate.
			outputTextArea.append(antennaManager.clearErrorStatus("Antenna 12") + "\n");
		}
		else if (selectedMethod.equalsIgnoreCase("reset"))
		{
			outputTextArea.append(antennaManager.reset() + "\n");
		}		
		else if (selectedMethod.equalsIgnoreCase("reboot"))
		{
			outputTextArea.append(antennaManager.reboot() + "\n");
		} else if (selectedMethod.equalsIgnoreCase("subscribeNotifications")) {
			// The port in the notice is typed separately from the argument, so changing one means
			// changing the other; the returned string is appended without a newline.
			outputTextArea.append("Subscribing notifications to port 61012");
			outputTextArea.append(antennaManager.subscribeNotifications(61012, this));
		}
		else if (selectedMethod.equalsIgnoreCase("unsubscribeNotifications"))
        {
			outputTextArea.append(antennaManager.unsubscribeNotifications() + "\n");
		} else if(selectedMethod.equalsIgnoreCase("updateFiles")) {

		} else if(selectedMethod.equalsIgnoreCase("connect")) {
			outputTextArea.append("Connecting... \n");
			antennaManager.connect();
		} else if(selectedMethod.equalsIgnoreCase("disconnect")) {
			outputTextArea.append("Disconnecting... \n");
			antennaManager.disconnect();
		} else if(selectedMethod.equalsIgnoreCase("setStatusOK")) {
			outputTextArea.append("ETA status set OK... \n");
			// Status codes are sent as raw integers: 0 for OK, 5 for BUSY and 6 for FAILED,
			// matching the notices printed with them.
			antennaManager.setStatus(0);
		} else if(selectedMethod.equalsIgnoreCase("setStatusBUSY")) {
			outputTextArea.append("ETA status set BUSY... \n");
			antennaManager.setStatus(5);
		} else if(selectedMethod.equalsIgnoreCase("setStatusFAILED")) {
			outputTextArea.append("ETA status set FAILED (6)... \n");
			antennaManager.setStatus(6);
		} else if (selectedMethod.equalsIgnoreCase("commission")) {
			// The commission entry only prints this notice and calls nothing on the manager.
			outputTextArea.append("Outdated. Please use commissionNew.\n");
		} else if (selectedMethod.equalsIgnoreCase("commissionNew")) {
			// Builds a complete sample configuration in memory: one ASCU record with name, network
			// settings and MAC, plus per-antenna records with id, type, serial number, tilt range
			// and LCR id, then passes both to commission, whose return value is not used.
			outputTextArea.append("Commissioning... \n");

			// Create ASCU & ETA commissioning data
			EtaCommissionData ETAInfo = new EtaCommissionData();
			AscuCommissionData ASCUInfo = new AscuCommissionData();

			// Create & set-up antenna-specific data
			EtaUnitCommissionData antenna1 = new EtaUnitCommissionData();
			EtaUnitCommissionData antenna2 = new EtaUnitCommissionData();
			EtaUnitCommissionData antenna3 = new EtaUnitCommissionData();
			EtaUnitCommissionData antenna4 = new EtaUnitCommissionData();
			EtaUnitCommissionData antenna5 = new EtaUnitCommissionData();

			// Fill in ASCU info
			ASCUInfo.setASCU_Name("My RET1 Controller");
			// set ASCU IP address, gateway & subnet mask
			ASCUInfo.setASCU_IPAddress("192.168.255.144");
			ASCUInfo.setASCU_IPGateway("192.168.255.254");
			ASCUInfo.setASCU_IPSubnetMask("255.255.255.0");
			// ASCU MAC address
			ASCUInfo.setASCU_MACAddress("0e 00 00 02 01 02");
			ASCUInfo.setASCU_UserDefinedInUse("1");

			// Fill in data for antenna1
			antenna1.setAntennaId("My Antenna1");
			antenna1.setAntennaType("Small Antenna");
			antenna1.setAntennaSerialNumber("ANT12349987-7863");
			// Each antenna carries its own tilt range; antenna1 allows 0.0 to 14.0 while antenna2
			// below allows 0.0 to 8.0.
			antenna1.setAntennaMinTilt((float)(0.0));
			antenna1.setAntennaMaxTilt((float)(14.0));
			antenna1.setLCRId("10000");

			// Fill in data for antenna2
			antenna2.setAntennaId("My Antenna2");
			antenna2.setAntennaType("Big Antenna");
			antenna2.setAntennaSerialNumber("ANT12349987-7864");
			antenna2.setAntennaMinTilt((float)(0.0));
			antenna2.setAntennaMaxTilt((float)(8.0));
			antenna2.setLCRId("10000");

			// Fill in data for antenna3
			antenna3.setAntennaId("My Antenna3");
			antenna3.setAntennaType("Small Antenna");
			antenna3.setAntennaSerialNumber("ANT12349987-7865");
			antenna3.setAntennaMinTilt((float)(0.0));
			antenna3.setAntennaMaxTilt((float)(14.0));
			antenna3.setLCRId("10000");

			// Fill in data for antenna4
			antenna4.setAntennaId("My Antenna4");
			antenna4.setAntennaType("Big Antenna");
			antenna4.setAntennaSerialNumber("ANT12349987-7866");
			antenna4.setAntennaMinTilt((float)(0.0));
			antenna4.setAntennaMaxTilt((float)(18.0));
			antenna4.setLCRId("10000");

			// Only these four units go into ETAInfo, added in order antenna1 to antenna4, before
			// the commission call.
			ETAInfo.addUnit(antenna1);
			ETAInfo.addUnit(antenna2);
			ETAInfo.addUnit(antenna3);
			ETAInfo.addUnit(antenna4);

			// Call commissioning function
			antennaManager.commission(ASCUInfo, ETAInfo);
		} else
			selectedMethod = "ascu." + selectedMethod;
    }

// AntennaConfigListener callbacks
    public void hwInfoReceived(AscuHwInfo ascuHwInfo) {
		// The HW unit list is printed through its toString, so the format of this line depends on
		// that collection type.
		outputTextArea.append( "HW info received. \n" );
        outputTextArea.append( ascuHwInfo.getAscuHwUnitInfos().toString() + "\n");
    }

    public void hwInfoReceiveFailed(int intFaultCode, String strFaultString) {
		outputTextArea.append( "HW info receiving failed. \n" );
        // Fault callbacks share the Faultstring: ..., Faultcode: ... line format, e.g. code 3 with
        // text timeout prints Faultstring: timeout, Faultcode: 3.
        outputTextArea.append( "Faultstring: "+strFaultString+", Faultcode: "+ intFaultCode + "\n");
    }

    public void ascuCommissionDataReceived(AscuCommissionData CommissionData) {
		outputTextArea.append( "ASCU commission data received. \n");
		outputTextArea.append( CommissionData.toString() + "\n");
	}

    public void ascuCommissionDataReceiveFailed(int intFaultCode, String strFaultString) {
		outputTextArea.append("ASCU commission data receiving failed. \n");
        outputTextArea.append( "Faultstring: "+strFaultString+", Faultcode: "+ intFaultCode + "\n");
	}
    
    /**
     * The status string is ignored; nothing is written for it.
     */
    public void ascuStatus(String strStatus) {
    }

    public void etaCommissionDataReceived (EtaCommissionData CommissionData) {
		outputTextArea.append( "ETA commission data received. \n");
		outputTextArea.append( CommissionData.toString() + "\n");
    }
    
    public void etaCommissionDataReceiveFailed(int intFaultCode, String strFaultString) {
		outputTextArea.append( "ETA commission data receiving failed. \n");
        outputTextArea.append( "Faultstring: "+strFaultString+", Faultcode: "+ intFaultCode+"\n");
    }

	public void swFilesUpdateStarted() {
		outputTextArea.append("SW files update started.\n");
	}
		
	public void swFilesUpdated() {
        outputTextArea.append("SW failed updated.\n");
	}

    public void swFilesUpdateFailed(int intFaultCode, String strFaultString) {
        outputTextArea.append( "SW files update failed. \n" );
        outputTextArea.append( "Faultstring: "+strFaultString+", Faultcode: "+ intFaultCode + "\n");
    }
    
    public void ascuCommissioned() {

		outputTextArea.append( "ASCU commissioned. \n" );
    }

	/**
	 * Alarms are ignored by this window; nothing is appended.
	 */
	public void alarmReceived(Alarm alarm) {
	}

    public void ascuCommissioningFailed(int intFaultCode, String strFaultString) {
		// The fault string appears twice: once in the summary line and again beside the code.
		outputTextArea.append( "Commisioning failed. Fault string: " + strFaultString + ".\n" );
        outputTextArea.append( "Faultstring: "+strFaultString+", Faultcode: "+ intFaultCode + "\n");
    }
    
    public void ascuConnected() {
        outputTextArea.append( "ASCU connected. \n" );
    }
    
    public void ascuDisconnected() {
        outputTextArea.append( "ASCU disconnected. \n" );
    }
    
    /**
     * Connection and disconnection failures print only the fault string; the integer code is not
     * shown.
     */
    public void ascuConnectionFailed(int intFaultCode, String strFaultString) {
	    outputTextArea.append( "Connection failed. Fault string: " + strFaultString + ".\n" );
    }

    public void ascuDisconnectionFailed(int intFaultCode, String strFaultString) {
	    outputTextArea.append( "Disconnection failed. Fault string: " + strFaultString + ".\n" );
    }
    
    public void ascuConnectionDropped() {
    	outputTextArea.append( "Connection dropped. \n" );
    }
    
    public void ascuConnectionResumed() {
    	outputTextArea.append( "Connection resumed. \n" );
    }

    /**
     * Tilt and calibration callbacks identify the antenna by id and print the fault string but not
     * the string fault code.
     */
    public void setTiltFailed(String strAntennaID, String strFaultCode, String strFaultString) {
	    outputTextArea.append( "Tilting for " + strAntennaID + " failed: "+ strFaultString + ".\n" );
    }

    public void calibrationFailed(String strAntennaID, String strFaultCode, String strFaultString) {
	    outputTextArea.append( "Calibration of " + strAntennaID + " failed: "+ strFaultString + ".\n" );
    }
    
    public void ascuError(int nFaultCode, String strFaultString) {
	    outputTextArea.append( "Ascu error:" + strFaultString + "\n" );
    }

    public void etaError(int nFaultCode, String strFaultString) {
        outputTextArea.append( "Eta error:" + strFaultString + "\n" );
    }
    
    public void setTiltReady(String strAntennaID) {
        outputTextArea.append( "Antenna tilt for antenna " + strAntennaID + " ready.\n" );
    }

    public void calibrationReady(String strAntennaID) {
        outputTextArea.append( "Calibration of antenna " + strAntennaID + " ready.\n" );
    }

	public void swInfoReceived(AscuSwInfo ascuSwInfo) {
		outputTextArea.append("SW info received. \n");
		// Mirrors hwInfoReceived, printing the SW unit list through its toString.
		outputTextArea.append(ascuSwInfo.getAscuUnitSwInfos().toString() + "\n");
	}

    public void swInfoReceiveFailed (int nFaultCode, String strFaultString) {
		outputTextArea.append("SW info receiving failed error:"+strFaultString+"\n");
	}

	public void activationCompleted() {
		outputTextArea.append("Activation completed \n");
	}

	/**
	 * The activation-failure, erasure, files-updated and COM-file callbacks have empty bodies, so
	 * those events leave the output area unchanged.
	 */
	public void activationFailed(int ascuNackReason) {
	}

	public void erasureCompleted() {
	}

	public void erasureFailed(int ascuNackReason) {
	}

	public void filesUpdated() {
	}

	public void fileUpdateFailed(int ascuNackReason) {
		outputTextArea.append("File update failed.\n");
	}

	public void fileUpdateCancellingFailed(int cancellingFailReason) {
		outputTextArea.append("File update cancelling failed.\n");
	}

	public void fileUpdateCancelled() {
		outputTextArea.append("File update cancelled.\n");
	}

	public void comFileUpdated() {
	}

	public void comFileUpdateFailed(int ascuNackReason) {
	}

	public void editComFile(String tempFileID) {
	}

	public void fileTransferSucceeded(String fileID) {
		outputTextArea.append("File " + fileID + " transfer succeeded.\n");
	}

	public void fileTransferFailed(String fileID) {
		outputTextArea.append("File " + fileID + " transfer failed.\n");
	}

	public void fileTransferStarted(String fileID, long startAddress) {
		// startAddress is not shown; only the file id is printed.
		outputTextArea.append("File " + fileID + "transfer started.\n");
	}

	public void fileTransferUpdated(float completedPercentage) {
		// The percentage is printed as a float, e.g. 42.5 gives File transfer: 42.5% completed.
		outputTextArea.append("File transfer: " + completedPercentage +"% completed.\n");
	}
	
	public void comFileDistributed() {
	}

	public void comFileDistributeFailed(int failReason) {
	}

    /**
     * Creates the manager for localhost port 61011 and registers this frame before any operation
     * can be executed, so callbacks caused by the first Execute already reach the output area. The
     * list entries are the names the Execute handler compares against.
     */
    private void initData() {

			antennaManager = new AntennaConfigurationManagerImpl("localhost", "61011");
			antennaManager.addAntennaConfigListener(this);

            Vector methods = new Vector();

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

            // JList(Vector) builds its model from the vector's elements, so the list shows the
            // entries in the order added above.
            methodList = new JList(methods);
    }

    /**
     * Lays out a fixed 470 by 320 frame: the method list sits in the WEST region, and the button
     * bar and output area share the CENTER region.
     */
    private void jbInit() throws Exception {

        this.setSize(new Dimension(470, 320));
        this.setTitle("XMLRPC Demo");
        this.getContentPane().setLayout(mainBorderLayout);

        leftPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Remote Methods"),BorderFactory.createEmptyBorder(0,4,10,4)));
        // In the WEST region BorderLayout uses only the preferred width, so 185 fixes the list
        // column's width while the height of 10 is stretched to fill the frame.
        leftPanel.setPreferredSize(new Dimension(185, 10));
        leftPanel.setLayout(leftBorderLayout);
        rightPanel.setLayout(rightBorderLayout);
        // For NORTH only the preferred height counts, giving the button bar 60 pixels; the width
        // of 10 is stretched.
        buttonPanel.setPreferredSize(new Dimension(10, 60));
        buttonPanel.setLayout(buttonFlowLayout);
        executeButton.setText("Execute");
        // The anonymous listener just forwards to executeButton_actionPerformed, which therefore
        // runs on the Swing event thread, so the window does not repaint while a manager call is
        // running.
        executeButton.addActionListener(new java.awt.event.ActionListener() { public void actionPerformed(ActionEvent e) { executeButton_actionPerformed(e); } }); 
        buttonFlowLayout.setAlignment(FlowLayout.LEFT);
        buttonFlowLayout.setVgap(10);
        outputPanel.setLayout(outputBorderLayout);
        outputPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Output"),BorderFactory.createEmptyBorder(0,10,10,10)));
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        methodScrollPane.setPreferredSize(new Dimension(140, 132));
        methodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        this.getContentPane().add(leftPanel, BorderLayout.WEST);
        leftPanel.add(methodScrollPane,  BorderLayout.CENTER);
        // Adding to the viewport makes the list the scroll pane's view; the text area is placed
        // the same way below.
        methodScrollPane.getViewport().add(methodList, null);
        this.getContentPane().add(rightPanel, BorderLayout.CENTER);
        
        rightPanel.add(buttonPanel,    BorderLayout.NORTH);
        buttonPanel.add(executeButton, null);
        rightPanel.add(outputPanel,  BorderLayout.CENTER);
        outputPanel.add(outputScrollPane,  BorderLayout.CENTER);
        outputScrollPane.getViewport().add(outputTextArea, null);

        // Shown only after every component is in place, so the first paint already has the
        // complete layout.
        setVisible(true);
    }

}
