/*
 * Simulates an ASCU controller as a Swing window that answers XML-RPC calls. main starts a web
 * server on port 61011 and registers this frame under the handler name "ascu" and an EtaServer
 * wrapping the same frame under "eta", so both handlers see the same state. Remote calls reach the
 * public methods here, and nearly all of them log a line to the output area and return canned data
 * or "OK". The commission calls replace the shared ascuParams, antennaParams and antennaTilts
 * fields, which the constructor seeds. The "Send Alarm" and "Send message" buttons push
 * omc.alarmNotification and omc.sendMessage calls through an XmlRpcClient aimed at
 * localhost:61011.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.WebServer;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Antenna (ASCU) Server simulator.
 * Program opens a simple text window.
 *
 */
public class AntennaServer extends JFrame
{

	/**
	 * Swing components laid out by jbInit; the output text area is where the handler methods
	 * report each request they receive.
	 */
	JScrollPane mainScrollPane = new JScrollPane();
	JTextArea outputTextArea = new JTextArea();
	BorderLayout mainBorderLayout = new BorderLayout();
	JPanel messagePanel = new JPanel();
	BorderLayout messageBorderLayout = new BorderLayout();
	JTextField messageTextField = new JTextField();
	JButton messageButton = new JButton();

	/** URL of the XML-RPC server that alarms and messages are sent to. */
	static private final String server_url = "http://localhost:61011";
	/**
	 * Created in the constructor only after jbInit returns. If jbInit throws, this stays null, and
	 * sendAlarm and messageButton_actionPerformed catch the resulting exception in their generic
	 * catch and just print its stack trace.
	 */
	private XmlRpcClient server;
	private RandomThread thread = null;

	/**
	 * Replaced by reference, not copied, by either commission call; getCommissionData returns a
	 * shallow clone of it.
	 */
	public Hashtable ascuParams = new Hashtable();
	/**
	 * One Hashtable per antenna, using the same keys that AntennaImpl.getHashtablePresentation
	 * writes (AntennaId, AntennaType, AntennaSerialNumber, AntennaMinTilt, AntennaMaxTilt, LCRId).
	 */
	public Vector antennaParams = new Vector();
	/**
	 * Maps each AntennaId to an Integer tilt; every entry starts at 0 and is rebuilt by the
	 * two-argument commission.
	 */
	public Hashtable antennaTilts = new Hashtable();

	public int myASCUStatus = 0;

	/**
	 * Initialize component and related variables and components.
	 */
	public AntennaServer() {

		// Seed data so the simulator answers sensibly before any commission call arrives.
		Hashtable ascu = new Hashtable();
		Hashtable antenna1 = new Hashtable();
		Hashtable antenna2 = new Hashtable();
		Hashtable antenna3 = new Hashtable();
		Hashtable antenna4 = new Hashtable();
		Hashtable antenna5 = new Hashtable();

		// Create some input data
		ascu.put("ASCU_Name", "My RET1 Controller");
		ascu.put("ASCU_IPAddress", "192.168.255.144");
		ascu.put("ASCU_IPGateway", "192.168.255.254");
		ascu.put("ASCU_IPSubnetMask", "255.255.255.0");
		ascu.put("ASCU_MACAddress", "0e 00 00 02 01 02");
		ascu.put("UserDefinedInUse", new String("true"));
		ascuParams = ascu;

		antenna1.put("AntennaId", "My Antenna1");
		antenna1.put("AntennaType", "Small Antenna");
		antenna1.put("AntennaSerialNumber", "ANT12349987-7863");
		antenna1.put("AntennaMinTilt", new Integer(0));
		antenna1.put("AntennaMaxTilt", new Integer(14));
		antenna1.put("LCRId", "10000");

		antenna2.put("AntennaId", "My Antenna2");
		antenna2.put("AntennaType", "Big Antenna");
		antenna2.put("AntennaSerialNumber", "ANT12349987-7864");
		antenna2.put("AntennaMinTilt", new Integer(2));
		antenna2.put("AntennaMaxTilt", new Integer(10));
		antenna2.put("LCRId", "20000");

		antenna3.put("AntennaId", "My Antenna3");
		antenna3.put("AntennaType", "Big Antenna");
		antenna3.put("AntennaSerialNumber", "ANT12349987-7865");
		antenna3.put("AntennaMinTilt", new Integer(2));
		antenna3.put("AntennaMaxTilt", new Integer(8));
		antenna3.put("LCRId", "30000");

		antenna4.put("AntennaId", "My Antenna4");
		antenna4.put("AntennaType", "Big Antenna");
		antenna4.put("AntennaSerialNumber", "ANT12349987-7866");
		antenna4.put("AntennaMinTilt", new Integer(0));
		antenna4.put("AntennaMaxTilt", new Integer(14));
		antenna4.put("LCRId", "30000");

		antenna5.put("AntennaId", "My Antenna5");
		antenna5.put("AntennaType", "Big Antenna");
		antenna5.put("AntennaSerialNumber", "ANT12349987-7867");
		antenna5.put("AntennaMinTilt", new Integer(0));
		antenna5.put("AntennaMaxTilt", new Integer(11));
		antenna5.put("LCRId", "30000");



		// Insertion order here is the order antennas are returned to callers.
		antennaParams.addElement(antenna1);
		antennaParams.addElement(antenna2);
		antennaParams.addElement(antenna3);
		antennaParams.addElement(antenna4);
		antennaParams.addElement(antenna5);

		// Keys must equal the AntennaId values above, because the two-argument commission uses
		// AntennaId as the key when it rebuilds this table.
		antennaTilts.put("My Antenna1", new Integer(0));
		antennaTilts.put("My Antenna2", new Integer(0));
		antennaTilts.put("My Antenna3", new Integer(0));
		antennaTilts.put("My Antenna4", new Integer(0));
		antennaTilts.put("My Antenna5", new Integer(0));

		// jbInit runs first and ends with setVisible(true), so the window shows before the client
		// exists; any exception from either step is only printed, leaving a partly built object.
		try {
			jbInit();

			// Initialize the Apache XML RPC client (use for sending XML alarms)
			server = new XmlRpcClient(server_url);

		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Commission the ASCU with the given parameters.
	 */
	public String commission(Hashtable ascuParams) {
		// An empty table gives "SMALL" and keeps the previous parameters; any non-empty table
		// replaces them and gives "OK". A null argument throws on isEmpty.
		outputTextArea.append("Commission of ASCU asked. \n");
		String result = "OK";

		if (ascuParams.isEmpty()) {
			result = "SMALL";
		}
		else {
			this.ascuParams = ascuParams;
		}

		return result;
	}


	/**
	 * Commission the ASCU with the given parameters.
	 */
	public String commission(Hashtable ascuParams, Vector antennaParams) {
		outputTextArea.append("Commission asked. \n");
		String result = "OK";

		// Both arguments are stored without checks, then antennaTilts is cleared and rebuilt with
		// 0 for each AntennaId. Duplicate ids collapse into one entry, and an antenna without an
		// AntennaId makes Hashtable.put throw after the fields above are already replaced.
		this.ascuParams = ascuParams;
		this.antennaParams = antennaParams;
		antennaTilts.clear();
		Hashtable antenna;
		for (int i=0;i<antennaParams.size();i++) {
			antenna = (Hashtable)antennaParams.elementAt(i);
			antennaTilts.put(antenna.get("AntennaId"), new Integer(0));
		}

		return result;
	}


	public String updateFiles(Hashtable updateParameters, Hashtable ftpParameters,
			                  Vector fileList) {

		outputTextArea.append("Update files asked. \n");
		String result = "";

		// Only the first entry of fileList is read; an empty list makes firstElement throw, and a
		// missing CheckSum throws on intValue.
		String host = (String)updateParameters.get("ServerAddress");
		String user = (String)updateParameters.get("UserName");
		String passwd = (String)updateParameters.get("Password");
		Hashtable update = (Hashtable)fileList.firstElement();
		String version = (String)update.get("Version");
		String path = (String)update.get("Path");
		int checkSum = ((Integer)update.get("CheckSum")).intValue();

		System.out.println("host: " + host);
		System.out.println("user name: " + user);
		// Never print the password itself
		System.out.println("password: " + (passwd == null ? "null" : "****"));


		// The reply is delayed until startTimer's 30000 ms sleep returns, then whatever text is in
		// the message field is sent back (initially "ok"), so the operator can type the update
		// result during the wait.
		new WaitTimer().startTimer();
		result = messageTextField.getText();

		return result;
	}


	/**
	 * Require reboot of the ASCU
	 */
	public String reboot() {
		outputTextArea.append("Reboot requested. \n");
		return "OK";
	}


	/**
	 * Return the in-service time of the ASCU.
	 */
	public int getInServiceTime() {
		outputTextArea.append("In service time asked. \n");
		// Fixed value; every call reports the same in-service time.
		int ascuInServiceTime = 557;
		return ascuInServiceTime;
	}



	/**
	 * Return the current error status of ASCU
	 */
	public Vector getErrorStatus() {
		// Always reports the same two error lines, whatever the state.
		outputTextArea.append("Error status asked. \n");
		Vector v = new Vector();
		v.addElement("RS 485 Comms broken");
		v.addElement("RS 767 Comms broken");
		return v;
	}


	/**
	 * Return self test results of the ASCU
	 */
	public Vector selfTest() {
		Vector v = new Vector();

		v.addElement("Test1");
		v.addElement("Test2");
		v.addElement("Test3");

		outputTextArea.append("Self test asked. \n");
		return v;
	}

	/**
	 * Returns HW info of connected components (antennas) in list
	 */
	public Vector getHwInfo() {

		outputTextArea.append("HW info requested. \n");
		Vector hwData = new Vector();

		Hashtable comp1 = new Hashtable();
		Hashtable comp2 = new Hashtable();
		Hashtable comp3 = new Hashtable();

		comp1.put("ComponentId", "ANT12349987-7863");
		comp1.put("HwUnit", "KATHREIN_ANTENNA_4X");
		comp1.put("HwSerialNumber", "ANT12349987-7863");
		comp1.put("HwVersion", "AN123-456.7");

		comp2.put("ComponentId", "ANT12349987-7864");
		comp2.put("HwUnit", "KATHREIN_ANTENNA_4X");
		comp2.put("HwSerialNumber", "ANT12349987-7864");
		comp2.put("HwVersion", "AN123-456.6");

		comp3.put("ComponentId", "ANT12349987-7865");
		comp3.put("HwUnit", "KATHREIN_ANTENNA_4X");
		comp3.put("HwSerialNumber", "ANT12349987-7865");
		comp3.put("HwVersion", "AN123-456.8");


		hwData.addElement(comp1);
		hwData.addElement(comp2);
		hwData.addElement(comp3);

		return hwData;
	}



	/**
	 * Registers TCP port to send messages to OMC
	 */
	public String subscribeNotifications(Hashtable parameters) {
		// The caller must send an Integer under "TcpPort", otherwise the cast or intValue throws;
		// the port is only logged and the reply is always "OK".
		int port = ((Integer)parameters.get("TcpPort")).intValue();
		String result = "FAIL";
		outputTextArea.append("Subscription for alarms requested on port " + port + ". \n");
		result = "OK";

		return result;
	}



	/**
	 * Unregisters TCP port to send messages to OMC
	 */
	public String unsubscribeNotifications() {
		outputTextArea.append("Unsubscription from alarms requested. \n");
		return "OK";
	}



	/**
	 * Returns ASCU commission data
	 */
	public Hashtable getCommissionData() {
		outputTextArea.append("Commission data from ASCU requested. \n");
		Hashtable hs = new Hashtable();
		// The clone is shallow: callers get a new table holding the same value objects, so adding
		// or removing keys does not change ascuParams.
		hs = (Hashtable)ascuParams.clone();
		return hs;
	}

	/**
	 * Return s/w info from the ASCU
	 */
	public Vector getSwInfo() {
		outputTextArea.append("SW Info requested. \n");
		// Result has two elements: first a table with release and build ids, then a Vector of
		// three software-package tables.
		Vector vector = new Vector();
		Hashtable room = new Hashtable();
		Hashtable swPack1 = new Hashtable();
		Hashtable swPack2 = new Hashtable();
		Hashtable swPack3 = new Hashtable();
		Vector swPack = new Vector();

		room.put("SoftwareReleaseVersion", "ascu_1.0.2");
		room.put("BuildDescriptorId", "ID123");

		swPack1.put("Name", "Kathrein-Ant-SW-RT1");
		swPack1.put("Version", "_A0109.bin");
		swPack1.put("Path", "C:\\USER\\ASCU\\");
		swPack1.put("HwUnit", "Kathrein-Antenna");
		swPack1.put("CheckSum", new Integer(653481));
		swPack1.put("ActiveFlag", "TRUE");
		swPack1.put("NewFlag", "FALSE");

		swPack2.put("Name", "Kathrein-Ant-SW-RT2");
		swPack2.put("Version", "_A0110.bin");
		swPack2.put("Path", "C:\\USER\\ASCU\\");
		swPack2.put("HwUnit", "Kathrein-Antenna");
		swPack2.put("CheckSum", new Integer(653481));
		swPack2.put("ActiveFlag", "FALSE");
		swPack2.put("NewFlag", "TRUE");

		swPack3.put("Name", "Kathrein-Ant-SW-RT3");
		swPack3.put("Version", "_A0111.bin");
		swPack3.put("Path", "C:\\USER\\ASCU\\");
		swPack3.put("HwUnit", "Kathrein-Antenna");
		swPack3.put("CheckSum", new Integer(553781));
		swPack3.put("ActiveFlag", "TRUE");
		swPack3.put("NewFlag", "TRUE");

		swPack.addElement(swPack1);
		swPack.addElement(swPack2);
		swPack.addElement(swPack3);

		vector.addElement(room);
		vector.addElement(swPack);

		return vector;
	}



	/**
	 * Returns serial numbers of all antennas connected to ASCU
	 */
	public Vector getAntennaSerialNumbers() {
		// Fixed list; only the first number matches a serial number in the seeded antennaParams.
		Vector v = new Vector();

		v.addElement("ANT12349987-7863");
		v.addElement("ANT12349987-3475");
		v.addElement("ANT12349987-8347");
		outputTextArea.append("Antenna serial numbers asked. \n");
		return v;
	}



	/**
	 * Returns date and time
	 */
	public Date getDateTime() {
		outputTextArea.append("Date time asked.\n");
		return new Date();
	}



	/**
	 * Set date and time
	 */
	public String setDateTime(Date date) {
		// Just accept any date time and return success
		outputTextArea.append("New date time is set. \n");
		// The date argument is ignored; the clock reported by getDateTime is not changed.
		return "OK";
	}





	public static void main(String[] args)
	{
		try
		{
			// Setup a Web server on the port that ASCU is expecting the XML_RPC server to be
			// running
			WebServer server = new WebServer(61011);
			AntennaServer antennaServer = new AntennaServer();

			// EtaServer receives this frame, so calls through "eta" and "ascu" work on the same
			// fields.
			server.addHandler("eta", new EtaServer(antennaServer));
			server.addHandler("ascu", antennaServer);
			server.start();
		}
		catch (Exception e)
		{
			System.err.println("AntennaServer " + e.toString());
			Logger.getLogger(AntennaServer.class).error(e);
		}


	}


	/** Send XML-RPC alarm notification to OMC */
	public void sendAlarm() {

		// Every field is fixed except Time, which is stamped when the alarm is built.
		Hashtable alarm = new Hashtable();

		alarm.put("ComponentId", "AN12349988-8866");
		alarm.put("AlarmSeverity", "a2");
		alarm.put("AlarmCode", "0x04");
		alarm.put("Time", new Date());
		alarm.put("Event", "set");
		alarm.put("AlarmDescription", "BLOCK_NUMBER_SEQUENCE_ERROR");

		Vector event = new Vector();
		// XML-RPC parameters are positional, so the alarm table is sent as the only argument.
		event.addElement(alarm);


		try
		{
			// Blocking call on the Swing event thread when fired from the button; the window
			// freezes until the remote side answers or fails.
			server.execute("omc.alarmNotification", event);

		}
		catch(XmlRpcException e) {
			// Fault codes returned by the remote side are shown in the window as well as printed.
			outputTextArea.append("AntennaServer: XML-RPC Fault #" +
					Integer.toString(e.code) + ": " + e.toString());
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}


	/** Listener implementation */
	void sendAlarmButton_actionPerformed(ActionEvent e) {
		sendAlarm();
	}


	/** Listener implementation */
	void sendSWupdateButton_actionPerformed(ActionEvent e) {

		Vector vect = new Vector();
		vect.addElement("OK");
	}

	// Send chat message to OMC
	/** Listener implementation */
	void messageButton_actionPerformed(ActionEvent e) {

		Vector vect = new Vector();
		// Whatever is in the text field is sent as the single message parameter, empty text
		// included.
		String message = messageTextField.getText();

		vect.addElement(message);

		try
		{
			server.execute("omc.sendMessage", vect);
		}
		catch(XmlRpcException ex) {
			outputTextArea.append("AntennaServer: XML-RPC Fault #" +
					Integer.toString(ex.code) + ": " + ex.toString());
			ex.printStackTrace();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Initialize main class frame components
	 */
	private void jbInit() throws Exception
	{
		setSize(new Dimension(400, 320));
		setLocation(500, 300);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// getLocalHost can throw UnknownHostException; it leaves jbInit and is caught by the
		// constructor.
		setTitle("Antenna Server    " + InetAddress.getLocalHost().getHostAddress());
		this.getContentPane().setLayout(mainBorderLayout);
		mainScrollPane.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Output"),BorderFactory.createEmptyBorder(0,10,10,10)));
		messagePanel.setBorder(BorderFactory.createEmptyBorder(5,5,7,5));
		messagePanel.setPreferredSize(new Dimension(10, 40));
		messagePanel.setLayout(messageBorderLayout);
		messageButton.setMargin(new Insets(2, 12, 2, 12));
		messageButton.setText("Send message");
		messageButton.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				messageButton_actionPerformed(e);
			}

		});

		JButton sendAlarmButton = new JButton();
		sendAlarmButton.setText("Send Alarm");
		sendAlarmButton.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				sendAlarmButton_actionPerformed(e);
			}

		});

		JButton sendSwUpdateButton = new JButton();

		sendSwUpdateButton.setText("Send SW update resp");
		sendSwUpdateButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				sendSWupdateButton_actionPerformed(e);
			}
		});

		messageBorderLayout.setHgap(10);

		outputTextArea.setLineWrap(true);
		outputTextArea.setEditable(false);
		this.getContentPane().add(mainScrollPane, BorderLayout.CENTER);
		this.getContentPane().add(messagePanel, BorderLayout.SOUTH);
		JPanel p = new JPanel();

		// The initial text "ok" is also the default reply that updateFiles returns.
		messageTextField.setSize(50, 8);
		messageTextField.setText("ok");
		// A default GridLayout puts the text field and the buttons added to p in one row of
		// equal-width cells.
		p.setLayout(new GridLayout());
		p.add(messageTextField);
		p.add(messageButton);
		p.add(sendAlarmButton);
		messagePanel.add(p);
		mainScrollPane.getViewport().add(outputTextArea, null);
		// Called last, so the frame is shown only after all components are added.
		this.setVisible(true);
	}

	/**
	 * Helper whose startTimer is called directly by updateFiles to hold the reply back; it is not
	 * started as a separate thread there.
	 */
	private class WaitTimer extends CachedThread {

		public void WaitTimer()
		{
		}


		public int startTimer() {
			try {
				// Any exception during the wait, including an interrupt, is swallowed, so
				// startTimer always returns 1 and the caller continues.
				sleep(30000);
			}
			catch (Exception ex) {
			}
			return 1;
		}

	}

}
