package com.nokia.em.bts.coreasset.ascu;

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
 * Antenna Server is small implementation of ASCU and
 * ETA xmlrpc functionality for testing purposes.
 */
public class AntennaServer extends JFrame
{

  /**
   * Constructor; inits ASCU and all antenna information.
   * Builds the window and creates an XmlRpcClient to localhost port 61011.
   */
  public AntennaServer()
  {
	// These five antenna tables are what the server reports as commissioned until a commission
	// call replaces them.
	Hashtable ASCUInfo = new Hashtable();
	Hashtable antenna1 = new Hashtable();
	Hashtable antenna2 = new Hashtable();
	Hashtable antenna3 = new Hashtable();
	Hashtable antenna4 = new Hashtable();
	Hashtable antenna5 = new Hashtable();
	// init ascu
	ASCUInfo.put("ASCU_Name", "My RET1 Controller");
	// The network values are fixed sample data; nothing in this class reads them back except
	// getCommissionData.
	ASCUInfo.put("ASCU_IPAddress", "192.168.255.144");
	ASCUInfo.put("ASCU_IPGateway", "192.168.255.254");
	ASCUInfo.put("ASCU_IPSubnetMask", "255.255.255.0");
	ASCUInfo.put("ASCU_MACAddress", "0e 00 00 02 01 02");
	ASCUInfo.put("UserDefinedInUse", "true");
	// set ascu to be commissioned
	ascuParams = ASCUInfo;
	// init antenna 1
	antenna1.put("AntennaId", "My Antenna1");
	antenna1.put("AntennaType","Small Antenna");
	antenna1.put("AntennaSerialNumber", "ANT12349987-7863");
	// Tilt limits are stored as Integer objects, unlike the other fields, which are Strings.
	antenna1.put("AntennaMinTilt", 0);
	antenna1.put("AntennaMaxTilt", 14);
	antenna1.put("LCRId","10000");
	// init antenna2
	antenna2.put("AntennaId", "My Antenna2");
	antenna2.put("AntennaType","Big Antenna");
	antenna2.put("AntennaSerialNumber", "ANT12349987-7864");
	antenna2.put("AntennaMinTilt", 2);
	antenna2.put("AntennaMaxTilt", 10);
	antenna2.put("LCRId","20000");
	// init antenna3
	antenna3.put("AntennaId", "My Antenna3");
	antenna3.put("AntennaType","Big Antenna");
	antenna3.put("AntennaSerialNumber", "ANT12349987-7865");
	antenna3.put("AntennaMinTilt", 2);
	antenna3.put("AntennaMaxTilt", 8);
	antenna3.put("LCRId","30000");
	// init antenna4
	antenna4.put("AntennaId", "My Antenna4");
	antenna4.put("AntennaType","Big Antenna");
	antenna4.put("AntennaSerialNumber", "ANT12349987-7866");
	antenna4.put("AntennaMinTilt", 0);
	antenna4.put("AntennaMaxTilt", 14);
	// Antennas 3, 4 and 5 share the LCRId "30000", so LCRId does not identify a single antenna.
	antenna4.put("LCRId","30000");
	// init antenna5
	antenna5.put("AntennaId", "My Antenna5");
	antenna5.put("AntennaType","Big Antenna");
	antenna5.put("AntennaSerialNumber", "ANT12349987-7867");
	antenna5.put("AntennaMinTilt", 0);
	antenna5.put("AntennaMaxTilt", 11);
	antenna5.put("LCRId","30000");
    // set antennas to be commissioned
    antennaParams.addElement(antenna1);
    antennaParams.addElement(antenna2);
    antennaParams.addElement(antenna3);
    antennaParams.addElement(antenna4);
    antennaParams.addElement(antenna5);
    // Tilt keys must match the AntennaId values above; every antenna starts at tilt 0.
    antennaTilts.put("My Antenna1", 0);
    antennaTilts.put("My Antenna2", 0);
    antennaTilts.put("My Antenna3", 0);
    antennaTilts.put("My Antenna4", 0);
    antennaTilts.put("My Antenna5", 0);
    try
    {
	  // If jbInit throws, server stays null and the later send buttons fail with an exception that
	  // is only printed.
	  jbInit();
	  // The client points at the same port that main serves on, so alarms and messages go back to
	  // this process.
	  server=new XmlRpcClient("http://localhost:61011");
    }
    catch(Exception e)
    {
	  e.printStackTrace();
    }
  }

  /**
   * Sets ASCU params to ascup hashtable. Only an empty
   * Hashtable is rejected.
   *
   * @param ascup Hashtable that is set into ascuParams.
   * @return String Returns "OK" if the params were set, "SMALL" if ascup is empty.
   */
  public String commission(Hashtable ascup)
  {
	outputTextArea.append("Commission of ASCU asked. \n");
	// Only emptiness is checked; a null ascup throws NullPointerException instead of returning
	// "SMALL".
	if (!ascup.isEmpty())
	{
	  // The caller's table is stored as is, so later changes the caller makes to it show up here.
	  ascuParams = ascup;
	  return "OK";
	}
	else
	  return "SMALL";
  }

  /**
   * Sets ascuParams and antennaParams and resets antennaTilts.
   * Right now no checking
   * is done, just set Hashtable.
   *
   * @param ascup Hashtable what is set into the ascuParams.
   * @param antennap Vector including Antennas that are set into antennaParams.
   * @return String Returns "OK" if all went ok.
   */
  public String commission(Hashtable ascup, Vector antennap)
  {
	outputTextArea.append("Commission asked. \n");
	ascuParams = ascup;
	// antennap is kept by reference, and the tilts are rebuilt from it, so the two stay matched
	// only at this moment.
	antennaParams = antennap;
	// Old tilts are cleared first so antennas dropped from the new list do not keep an entry.
	antennaTilts.clear();
	for(int i=0;i<antennap.size();i++)
	{
	  // Every entry must be a Hashtable with an "AntennaId", or the cast or the put fails;
	  // duplicate ids collapse into one tilt entry.
	  antennaTilts.put( ((Hashtable)antennap.elementAt(i)).get("AntennaId") ,
						0);
	}
    return "OK";
  }

  /**
   * Put message to text area that reboot has been asked.
   * @return String always returns OK.
   */
  public String reboot()
  {
	outputTextArea.append("Reboot requested. \n");
	return "OK";
  }

  /**
   * Returns int 557.
   * @return int 557
   */
  public int getInServiceTime()
  {
	outputTextArea.append("In service time asked. \n");
	// This is a fixed sample value; the server does not measure service time.
	return 557;
  }

  /**
   * Returns Vector with dummy error messages.
   * @return Vector with dummy error messages.
   */
  public Vector getErrorStatus()
  {
	outputTextArea.append("Error status asked. \n");
	Vector result = new Vector();
	result.addElement("RS 485 Comms broken");
	result.addElement("RS 767 Comms broken");
	return(result);
  }

  /**
   * Returns Vector with three Strings.
   * @return Vector with 3 Strings.
   */
  public Vector selfTest()
  {
    Vector tests = new Vector();
    tests.addElement("Test1");
    tests.addElement("Test2");
    tests.addElement("Test3");

	outputTextArea.append("Self test asked. \n");
    return (tests);
  }

  /**
   * Returns HW Info in vector. One element of
   * that vector is one hashtable of HW info.
   * @return Vector with HW info.
   */
  public Vector getHwInfo()
  {
    outputTextArea.append("HW info requested. \n");
    Vector result = new Vector();
    Hashtable HWUnit1 = new Hashtable();
    Hashtable HWUnit2 = new Hashtable();
    Hashtable HWUnit3 = new Hashtable();

    // ComponentId and HwSerialNumber carry the same value for each unit.
    HWUnit1.put("ComponentId", "ANT12349987-7863");
    HWUnit1.put("HwUnit", "KATHREIN_ANTENNA_4X");
    HWUnit1.put("HwSerialNumber", "ANT12349987-7863");
    HWUnit1.put("HwVersion", "AN123-456.7");

    HWUnit2.put("ComponentId", "ANT12349987-7864");
    HWUnit2.put("HwUnit", "KATHREIN_ANTENNA_4X");
    HWUnit2.put("HwSerialNumber", "ANT12349987-7864");
    HWUnit2.put("HwVersion", "AN123-456.6");

    HWUnit3.put("ComponentId", "ANT12349987-7865");
    HWUnit3.put("HwUnit", "KATHREIN_ANTENNA_4X");
    HWUnit3.put("HwSerialNumber", "ANT12349987-7865");
    HWUnit3.put("HwVersion", "AN123-456.8");

	result.addElement(HWUnit1);
    result.addElement(HWUnit2);
    result.addElement(HWUnit3);
    return (result);
  }

  /**
   * This is called when notifications are subscribed
   * from an ASCU. The Tcp port for Alarm handling is only
   * printed to the textarea.
   * @param subscriptionParams Hashtable that includes TCP port
   *	for Alarm handling.
   * @return String that is "OK".
   */
  public String subscribeNotifications(Hashtable subscriptionParams)
  {
	// A missing "TcpPort" entry, or one that is not an Integer, throws here before anything is
	// appended.
	outputTextArea.append(
		"Subscription for alarms requested on port " +
		((Integer)subscriptionParams.get("TcpPort")).intValue() +
		". \n" );
	return "OK";
  }

  /**
   * This is called when notifications are unsubscribed
   * from an ASCU. Just prints to textarea that this is unsubscribed.
   * @return String that is "OK".
   */
  public String unsubscribeNotifications()
  {
	outputTextArea.append( "Unsubscription from alarms requested. \n");
	return "OK";
  }

  /**
   * Returns Commission data (ascuParams) as Hashtable.
   * Clones the ascuParams and returns that.
   * @return Clone of ascuParams.
   */
  public Hashtable getCommissionData()
  {
	outputTextArea.append("Commission data from ASCU requested. \n");
	// A shallow copy: the caller can add or remove keys without touching ascuParams, but the
	// values themselves are shared.
	Hashtable result = (Hashtable)ascuParams.clone();
	return result;
  }

  /**
   * This returns SwInfo Vector that includes first Hashtable
   * with general information and the second element in vector is
   * another Vector that includes Hashtables of SwUnits.
   * @return Vector including information of SW in ASCU: general and
   * SwUnits.
   */
  public Vector getSwInfo()
	{
	outputTextArea.append("SW Info requested. \n");
	// Element 0 is the general info table and element 1 is the Vector of unit tables; callers read
	// them by position.
	Vector result = new Vector();
	Hashtable SwGeneralInfo = new Hashtable();
	Hashtable SwInfoUnit1 = new Hashtable();
	Hashtable SwInfoUnit2 = new Hashtable();
	Hashtable SwInfoUnit3 = new Hashtable();
	Vector units = new Vector();

	// General
	SwGeneralInfo.put("SoftwareReleaseVersion", "ascu_1.0.2");
	SwGeneralInfo.put("BuildDescriptorId", "ID123");

	// Unit1
	SwInfoUnit1.put("Name", "Kathrein-Ant-SW-RT1");
	SwInfoUnit1.put("Version", "_A0109.bin");
	SwInfoUnit1.put("Path", "C:\\USER\\ASCU\\");
	SwInfoUnit1.put("HwUnit", "Kathrein-Antenna");
	SwInfoUnit1.put("CheckSum", 653481);
	SwInfoUnit1.put("ActiveFlag", "TRUE");
	SwInfoUnit1.put("NewFlag", "FALSE");

	// Unit2
	SwInfoUnit2.put("Name", "Kathrein-Ant-SW-RT2");
	SwInfoUnit2.put("Version", "_A0110.bin");
	SwInfoUnit2.put("Path", "C:\\USER\\ASCU\\");
	SwInfoUnit2.put("HwUnit", "Kathrein-Antenna");
	SwInfoUnit2.put("CheckSum", 653481);
	SwInfoUnit2.put("ActiveFlag", "FALSE");
	SwInfoUnit2.put("NewFlag", "TRUE");

	// Unit3
	SwInfoUnit3.put("Name", "Kathrein-Ant-SW-RT3");
	SwInfoUnit3.put("Version", "_A0111.bin");
	SwInfoUnit3.put("Path", "C:\\USER\\ASCU\\");
	SwInfoUnit3.put("HwUnit", "Kathrein-Antenna");
	SwInfoUnit3.put("CheckSum", 553781);
	SwInfoUnit3.put("ActiveFlag", "TRUE");
	SwInfoUnit3.put("NewFlag", "TRUE");

	units.addElement(SwInfoUnit1);
	units.addElement(SwInfoUnit2);
	units.addElement(SwInfoUnit3);

	result.addElement(SwGeneralInfo);
	result.addElement(units);
	return result;
  }

  /**
   * Returns serial numbers as Vector.
   * @return Vector of serial numbers.
   */
  public Vector getAntennaSerialNumbers()
  {
	Vector sn = new Vector();
	sn.addElement("ANT12349987-7863");
	// These numbers do not match the ones in antennaParams, except the first.
	sn.addElement("ANT12349987-3475");
	sn.addElement("ANT12349987-8347");
	outputTextArea.append("Antenna serial numbers asked. \n");
	return sn;
  }

  /**
   * Gets the date time of antenna. In this case,
   * the current time. Puts out to output that this
   * was asked.
   * @return Class Date that is the current date.
   */
  public Date getDateTime()
  {
	outputTextArea.append("Date time asked.\n");
	Date currentDate = new Date();
	return currentDate;
  }


  public static void main(String[] args)
  {
	try
	{
	  // The server listens on 61011 and the frame's client also calls 61011, so both must use the
	  // same port.
	  WebServer webServer = new WebServer( 61011 );
	  AntennaServer antennaServer = new AntennaServer();
	  // EtaServer is given this instance, so "eta" and "ascu" calls act on the same data.
	  EtaServer etaServer = new EtaServer( antennaServer );
	  webServer.addHandler( "eta", etaServer );
	  // Calls are dispatched by handler name, so "ascu.getStatus" and similar requests go to
	  // public methods of this class.
	  webServer.addHandler( "ascu", antennaServer );
	}
	catch ( Exception exception )
	{
	  System.err.println("AntennaServer " + exception.toString());
	  Logger.getLogger(AntennaServer.class).error(exception);
	}
  }

	public void sendAlarm()
	{
	    Hashtable alarm = new Hashtable();
		Vector params = new Vector();
		// The alarm uses fixed sample values; only Time changes on each send.
		alarm.put("ComponentId", "AN12349988-8866");
		alarm.put("AlarmSeverity", "a2");
		alarm.put("AlarmCode", "0x04");
		alarm.put("Time", new java.util.Date());
		alarm.put("Event", "set");
		alarm.put("AlarmDescription", "BLOCK_NUMBER_SEQUENCE_ERROR");
		params.addElement(alarm);
		try {
		  // This is a blocking call on the Swing event thread, so the window freezes until the
		  // call returns or fails.
		  server.execute("omc.alarmNotification", params);
		}
		catch (XmlRpcException exception) {
		  // Faults are shown in the output area; other failures reach only standard error.
		  outputTextArea.append("AntennaServer: XML-RPC Fault #" +
			Integer.toString(exception.code) + ": " +
			exception.toString());
		  exception.printStackTrace();
		}
		catch (Exception exception) {
		  exception.printStackTrace();
		}
	}


	void sendAlarmButton_actionPerformed()
	{
	  sendAlarm();
	}

	void sendSWupdateButton_actionPerformed()
	{
	  // The parameter Vector is built but never sent.
	  Vector params = new Vector();
	  params.addElement("OK");
	}

	void messageButton_actionPerformed()
	{
	  Vector params = new Vector();
	  // The text field content is sent as it is; an empty field sends an empty string.
	  params.addElement(messageTextField.getText());

	  try {
		server.execute("omc.sendMessage", params);
	  }
	  catch (XmlRpcException exception) {
		outputTextArea.append("AntennaServer: XML-RPC Fault #" +
			Integer.toString(exception.code) + ": " +
			exception.toString());
		exception.printStackTrace();
	  }
	  catch (Exception exception) {
		exception.printStackTrace();
	  }

	}



  JScrollPane mainScrollPane = new JScrollPane();
  JTextArea outputTextArea = new JTextArea();
  BorderLayout mainBorderLayout = new BorderLayout();
  JPanel messagePanel = new JPanel();
  BorderLayout messageBorderLayout = new BorderLayout();
  JTextField messageTextField = new JTextField();
  JButton messageButton = new JButton();
  /**
   * The constructor uses its own literal, so changing this constant alone does not change the
   * target.
   */
  private static final String server_url = "http://localhost:61011";
  private XmlRpcClient server;
  public Hashtable ascuParams = new Hashtable();
  public Vector antennaParams = new Vector();
  public Hashtable antennaTilts = new Hashtable();
  public int myASCUStatus = 0;


  /**
   * The frame becomes visible at the end of this method, after all its components are added.
   */
  private void jbInit() throws Exception
  {
    this.setSize(new Dimension(400, 320));
    this.setLocation(500, 300);
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    // Looking up the local host can throw; that exception goes to the constructor's catch, which
    // leaves server unset.
    this.setTitle("Antenna Server    " + InetAddress.getLocalHost().getHostAddress());

	this.getContentPane().setLayout(mainBorderLayout);
    this.mainScrollPane.setBorder(BorderFactory.createCompoundBorder(
      new TitledBorder(BorderFactory.createEtchedBorder(
                          Color.white,
                          new Color(134, 134, 134)
                          ),
                      "Output"),
      BorderFactory.createEmptyBorder(0, 10, 10, 10)
    ));

    this.messagePanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 7, 5));
    this.messagePanel.setPreferredSize(new Dimension(10, 40));
	this.messagePanel.setLayout(messageBorderLayout);

	messageButton.setMargin(new Insets(2, 12, 2, 12));
	messageButton.setText("Send message");
	messageButton.addActionListener(new ActionListener()
	{
	  public void actionPerformed(ActionEvent e)
	  {
		messageButton_actionPerformed();
	  }
	});

    JButton sendAlarmButton = new JButton();
	sendAlarmButton.setText("Send Alarm");
	sendAlarmButton.addActionListener(new ActionListener()
	{
	  public void actionPerformed(ActionEvent e)
	  {
		sendAlarmButton_actionPerformed();
      }
    });

	// This button is built but never added to a panel, so it is not shown.
	JButton sendSWupdateButton = new JButton();
	sendSWupdateButton.setText("Send SW update resp");
	sendSWupdateButton.addActionListener(new ActionListener()
	{
	  public void actionPerformed(ActionEvent e)
	  {
		sendSWupdateButton_actionPerformed();
	  }
  });

    this.messageBorderLayout.setHgap(10);
	this.outputTextArea.setLineWrap(true);
    this.outputTextArea.setEditable(false);

	this.getContentPane().add(mainScrollPane, BorderLayout.CENTER);
	this.getContentPane().add(messagePanel, BorderLayout.SOUTH);

    JPanel buttonPanel = new JPanel();
    // GridLayout resizes its cells itself, so this setSize has no lasting effect.
    this.messageTextField.setSize(50, 8);

    this.messageTextField.setText("ok");

    // A default GridLayout puts everything in one row with equal widths.
    buttonPanel.setLayout(new GridLayout());
	buttonPanel.add(messageTextField);
	buttonPanel.add(messageButton);
    buttonPanel.add(sendAlarmButton);

    this.messagePanel.add(buttonPanel);

    this.mainScrollPane.getViewport().add(outputTextArea, null);

    this.setVisible(true);
  }


}
