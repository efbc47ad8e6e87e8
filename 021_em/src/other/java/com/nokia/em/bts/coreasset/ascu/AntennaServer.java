/*
 * Runs a Swing window that answers antenna-controller XML-RPC calls with fixed or stored data,
 * appending a line to its output area for each call. It can also push an alarm or a typed message
 * to the XML-RPC endpoint in server_url. main registers one instance under the handler name "ascu"
 * and passes the same instance to an EtaServer under "eta". Commissioning calls replace the public
 * parameter fields and reset antennaTilts, and getCommissionData hands back a copy of the stored
 * ASCU parameters. Pushes and updateFiles run synchronously on the calling thread.
 */
package com.nokia.em.bts.coreasset.ascu;

import com.nokia.em.poseidon.util.concurrency.CachedThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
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

public class AntennaServer extends JFrame {

	//JScrollPane
	JScrollPane mainScrollPane = new JScrollPane();
	/**
	 * Every request handler appends a line here, so the window shows the sequence of incoming
	 * calls.
	 */
	JTextArea outputTextArea = new JTextArea();

	//BorderLayout which includes both messagePanel and mainScrollPane.
	BorderLayout mainBorderLayout = new BorderLayout();

	//JPanel which includes messageTextField and messageButton()
	JPanel messagePanel = new JPanel();
	BorderLayout messageBorderLayout = new BorderLayout();
	JTextField messageTextField = new JTextField();
	JButton messageButton = new JButton();

	/**
	 * The client built from this URL targets port 61011, the same port main gives the WebServer.
	 */
	private static final String server_url = "http://localhost:61011";
        private XmlRpcClient server;

	//ASCU related parameters
	public Hashtable ascuParams=new Hashtable(); 
	//Antenna related parameters
	public Vector antennaParams=new Vector(); 
	//The tilt per antenna, keyed by antenna id
	public Hashtable antennaTilts = new Hashtable();
	public int myASCUStatus = 0;

	/**
	 * Fills the parameter fields with five sample antennas and their zero tilts before building
	 * the window. If jbInit throws, for example when the local host address cannot be resolved,
	 * the exception is only printed and the XML-RPC client is never created, so later pushes fail
	 * inside their catch blocks.
	 */
	public AntennaServer() {

		Hashtable ascuparams = new Hashtable();
		Hashtable antennaparams1 = new Hashtable();
		Hashtable antennaparams2 = new Hashtable();
		Hashtable antennaparams3 = new Hashtable();
		Hashtable antennaparams4 = new Hashtable();
		Hashtable antennaparams5 = new Hashtable();

		ascuparams.put("ASCU_Name","My RET1 Controller");
		ascuparams.put("ASCU_IPAddress","192.168.255.144");	
		ascuparams.put("ASCU_IPGateway","192.168.255.254");	
		ascuparams.put("ASCU_IPSubnetMask","255.255.255.0");	
		ascuparams.put("ASCU_MACAddress","0e 00 00 02 01 02");	
		ascuparams.put("UserDefinedInUse","true");	

		ascuParams = ascuparams;

		antennaparams1.put("AntennaId","My Antenna1"); 					//string
		antennaparams1.put("AntennaType","Small Antenna"); 				//string
		antennaparams1.put("AntennaSerialNumber","ANT12349987-7863"); 			//string
		antennaparams1.put("AntennaMinTilt",0);
		antennaparams1.put("AntennaMaxTilt",14);
		antennaparams1.put("LCRId","10000");

		antennaparams2.put("AntennaId","My Antenna2"); 					//string
		antennaparams2.put("AntennaType","Big Antenna"); 				//string
		antennaparams2.put("AntennaSerialNumber","ANT12349987-7864"); 			//string
		antennaparams2.put("AntennaMinTilt",2);
		antennaparams2.put("AntennaMaxTilt",10);
		antennaparams2.put("LCRId","20000");

		antennaparams3.put("AntennaId","My Antenna3"); 					//string
		antennaparams3.put("AntennaType","Big Antenna"); 				//string
		antennaparams3.put("AntennaSerialNumber","ANT12349987-7865"); 			//string
		antennaparams3.put("AntennaMinTilt",2);
		antennaparams3.put("AntennaMaxTilt",8);
		antennaparams3.put("LCRId","30000");

		antennaparams4.put("AntennaId","My Antenna4"); 					//string
		antennaparams4.put("AntennaType","Big Antenna"); 				//string
		antennaparams4.put("AntennaSerialNumber","ANT12349987-7866"); 			//string
		antennaparams4.put("AntennaMinTilt",0);
		antennaparams4.put("AntennaMaxTilt",14);
		antennaparams4.put("LCRId","30000");

		antennaparams5.put("AntennaId","My Antenna5"); 					//string
		antennaparams5.put("AntennaType","Big Antenna"); 				//string
		antennaparams5.put("AntennaSerialNumber","ANT12349987-7867"); 			//string
		antennaparams5.put("AntennaMinTilt",0);
		antennaparams5.put("AntennaMaxTilt",11);
		antennaparams5.put("LCRId","30000");

		antennaParams.addElement(antennaparams1);
		antennaParams.addElement(antennaparams2);
		antennaParams.addElement(antennaparams3);
		antennaParams.addElement(antennaparams4);
		antennaParams.addElement(antennaparams5);		

		// One zero tilt per antenna, keyed by the same strings used as AntennaId above.
		antennaTilts.put("My Antenna1", 0);
		antennaTilts.put("My Antenna2", 0);
		antennaTilts.put("My Antenna3", 0);
		antennaTilts.put("My Antenna4", 0);
		antennaTilts.put("My Antenna5", 0);

		try {
			jbInit();

			//create Apache XML-RPC client object
			server = new XmlRpcClient(server_url);	    	    
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}	


	/**
	 * An empty table is refused with "SMALL" and the stored parameters stay as they were; a
	 * non-empty one replaces the stored reference, not a copy, and antenna data is untouched.
	 */
	public String commission(Hashtable ascuParams){
		outputTextArea.append("Commission of ASCU asked. \n");
		if(!ascuParams.isEmpty()){
		    this.ascuParams = ascuParams; 
		    return "OK"; 
		}
		else return "SMALL";
	}

	/**
	 * Replaces both parameter sets without checks and rebuilds antennaTilts from scratch, so every
	 * listed antenna restarts at tilt 0 and antennas no longer listed lose their entries. Each
	 * element must be a Hashtable with an AntennaId; a missing id makes Hashtable.put throw
	 * NullPointerException after the parameters are already replaced. Duplicate ids collapse: ids
	 * A, B, A give tilts {A=0, B=0}.
	 */
	public String commission(Hashtable ascuParams, Vector antennaParams){

		outputTextArea.append("Commission asked. \n");
		this.ascuParams = ascuParams;
		this.antennaParams = antennaParams;
		antennaTilts.clear();
		for (int i=0; i< antennaParams.size(); i++){
		    antennaTilts.put(((Hashtable)antennaParams.elementAt(i)).get("AntennaId"),0);
		}
		return "OK";
	}


	public String updateFiles(Hashtable serverParameters, Hashtable updateSTatusParams, Vector files){
	    outputTextArea.append("Update files asked. \n");

	    // Missing keys read as null; the password is printed only as **** or null.
	    String ip_address = (String)serverParameters.get("ServerAddress");
	    String user = (String)serverParameters.get("UserName");
	    String passwd = (String)serverParameters.get("Password");
	    System.out.println("host: " + ip_address);
	    System.out.println("user name: " + user);
	    System.out.println("password: " + (passwd == null ? null : "****"));
	    // Blocks this request thread for about 30 seconds so a reply can be typed into the message
	    // field; the reply is whatever the field holds after the wait, "ok" by default.
	    WaitTimer timer = new WaitTimer();
	    timer.startTimer();
	    return messageTextField.getText();
	}

	public String reboot(){
		outputTextArea.append("Reboot requested. \n");
		return "OK";
	}

	public int getInServiceTime(){
		outputTextArea.append("In service time asked. \n");
		return 557;
	}

	public Vector getErrorStatus(){
		outputTextArea.append("Error status asked. \n");	    
		Vector errors = new Vector();
		errors.addElement("RS 485 Comms broken");
		errors.addElement("RS 767 Comms broken");
		return errors;
	}

	public Vector selfTest(){
	    	Vector tests = new Vector();
	    	tests.addElement("Test1");
	    	tests.addElement("Test2");
	    	tests.addElement("Test3");
	    	outputTextArea.append("Self test asked. \n");
	    	return tests;
	}

	/**
	 * Returns three component tables with the same four keys; their serial numbers match the first
	 * three sample antennas.
	 */
	public Vector getHwInfo(){
		outputTextArea.append("HW info requested. \n");    
		
		Vector hwInfo = new Vector();
		Hashtable data1 = new Hashtable();
		Hashtable data2 = new Hashtable();
		Hashtable data3 = new Hashtable();
	
	    	data1.put("ComponentId","ANT12349987-7863");
		data1.put("HwUnit","KATHREIN_ANTENNA_4X");
		data1.put("HwSerialNumber","ANT12349987-7863");
		data1.put("HwVersion","AN123-456.7");

	    	data2.put("ComponentId","ANT12349987-7864");
		data2.put("HwUnit","KATHREIN_ANTENNA_4X");
		data2.put("HwSerialNumber","ANT12349987-7864");
		data2.put("HwVersion","AN123-456.6");

	    	data3.put("ComponentId","ANT12349987-7865");
		data3.put("HwUnit","KATHREIN_ANTENNA_4X");
		data3.put("HwSerialNumber","ANT12349987-7865");
		data3.put("HwVersion","AN123-456.8");

		hwInfo.addElement(data1);
		hwInfo.addElement(data2);
		hwInfo.addElement(data3);

		return hwInfo;
	}

	public String subscribeNotifications(Hashtable nodeId) {
	    	// TcpPort must be an Integer: a missing entry throws NullPointerException and another
	    	// type throws ClassCastException before anything is logged. The port is only logged,
	    	// not stored.
	    	outputTextArea.append("Subscription for alarms requested on port " + ((Integer)nodeId.get("TcpPort")).intValue() + ". \n");
	    	return "OK";
	}

	public String unsubscribeNotifications() {
	    	outputTextArea.append("Unsubscription from alarms requested. \n");
		return "OK";
	}

	public Hashtable getCommissionData(){
		outputTextArea.append("Commission data from ASCU requested. \n");
		// Hashtable.clone is shallow: the caller gets its own table, but the values are the same
		// objects held here.
		return (Hashtable)(ascuParams.clone());
	}

	public Vector getSwInfo(){

	    	outputTextArea.append("SW Info requested. \n");
	    	// The reply has two elements: index 0 holds the release table and index 1 a Vector of
	    	// three file tables with seven keys each.
	    	Vector swInfo = new Vector();
		Hashtable swReleaseInformation = new Hashtable();
		Hashtable file1 = new Hashtable();
		Hashtable file2 = new Hashtable();
		Hashtable file3 = new Hashtable();
		Vector swFiles = new Vector();

		swReleaseInformation.put("SoftwareReleaseVersion", "ascu_1.0.2");
		swReleaseInformation.put("BuildDescriptorId","ID123");

		file1.put("Name","Kathrein-Ant-SW-RT1");
		file1.put("Version","_A0109.bin");
		file1.put("Path","C:\\USER\\ASCU\\");
		file1.put("HwUnit","Kathrein-Antenna");
		file1.put("CheckSum", new Integer(653481));
		file1.put("ActiveFlag","TRUE");
		file1.put("NewFlag","FALSE");

		file2.put("Name","Kathrein-Ant-SW-RT2");
		file2.put("Version","_A0110.bin");
		file2.put("Path","C:\\USER\\ASCU\\");
		file2.put("HwUnit","Kathrein-Antenna");
		file2.put("CheckSum", new Integer(653481));
		file2.put("ActiveFlag","FALSE");
		file2.put("NewFlag","TRUE");

		file3.put("Name","Kathrein-Ant-SW-RT3");
		file3.put("Version","_A0111.bin");
		file3.put("Path","C:\\USER\\ASCU\\");
		file3.put("HwUnit","Kathrein-Antenna");
		file3.put("CheckSum", new Integer(553781));
		file3.put("ActiveFlag","TRUE");
		file3.put("NewFlag","TRUE");

		swFiles.addElement(file1);
		swFiles.addElement(file2);
		swFiles.addElement(file3);

		swInfo.addElement(swReleaseInformation);
		swInfo.addElement(swFiles);

		return swInfo;
	}

	public Vector getAntennaSerialNumbers(){
		// Fixed list, independent of antennaParams; only the first entry matches a sample antenna
		// serial number.
		Vector antennaSerialNumbers = new Vector();
		antennaSerialNumbers.addElement("ANT12349987-7863");
		antennaSerialNumbers.addElement("ANT12349987-3475");
		antennaSerialNumbers.addElement("ANT12349987-8347");

		outputTextArea.append("Antenna serial numbers asked. \n");
		return antennaSerialNumbers;
	}

	public Date getDateTime(){
		outputTextArea.append("Date time asked.\n");	

		Date d = new Date();
		return d;
	}
    
	public String setDateTime(Date date){
		outputTextArea.append("New date time is set. \n");
		return "OK";
	}

	public static void main(String[] arg){
		try {
			// The same instance is handed to EtaServer and registered as "ascu", whose public
			// methods XML-RPC callers reach as ascu.<method>.
			WebServer webServer = new WebServer(61011);
			AntennaServer coreAssetAgentA = new AntennaServer();

			webServer.addHandler("eta", new EtaServer(coreAssetAgentA));

			webServer.addHandler("ascu", coreAssetAgentA);
		}
		catch (Exception exception) {
			System.err.println("AntennaServer " + exception.toString());
			Logger.getLogger(AntennaServer.class).error(exception);
		}
	}

	public void sendAlarm(){

		// The alarm table is wrapped in a Vector because XmlRpcClient.execute takes the list of
		// call parameters, so the remote method receives a single struct argument.
		Hashtable alarmData = new Hashtable();

		alarmData.put("ComponentId","AN12349988-8866");
		alarmData.put("AlarmSeverity","a2");
		alarmData.put("AlarmCode","0x04");
	    	alarmData.put("Time",new Date());	
		alarmData.put("Event","set");
		alarmData.put("AlarmDescription","BLOCK_NUMBER_SEQUENCE_ERROR");

	    	Vector alarmList = new Vector();
	    	alarmList.addElement(alarmData);

		try {	
		    // execute blocks until the remote side answers; from the button this runs on the Swing
		    // event thread, so the window does not repaint meanwhile.
		    server.execute("omc.alarmNotification", alarmList);
		}
		catch (XmlRpcException exception) {
		    outputTextArea.append("AntennaServer: " + "XML-RPC Fault #" +  Integer.toString(exception.code) + ": " +  exception.toString());
		    exception.printStackTrace();
		}
		catch (Exception exception) {
		    exception.printStackTrace();
		}

 	}

	void sendAlarmButton_actionPerformed(ActionEvent e){
		sendAlarm();		    
	}

	void sendSWupdateButton_actionPerformed(ActionEvent e){
		Vector param = new Vector();
		param.addElement("OK");	
	}

	/**
	 * Sends the field's current text as the only parameter of omc.sendMessage; failures are
	 * reported as in sendAlarm.
	 */
	void messageButton_actionPerformed(ActionEvent e){

	    	Vector params = new Vector();
	       	params.addElement(messageTextField.getText());		

		try {
		    server.execute("omc.sendMessage", params);
		}
		catch (XmlRpcException exception) {
		    outputTextArea.append("AntennaServer: " + "XML-RPC Fault #" +  Integer.toString(exception.code) + ": " +  exception.toString());
		    exception.printStackTrace();
		}
		catch (Exception exception) {
		    exception.printStackTrace();
		}

	}

	/**
	 * InetAddress.getLocalHost can throw here, and the constructor catches that before the client
	 * is created.
	 */
	private void jbInit() throws Exception{

		//Java Swing graphic user interface
		setSize(new Dimension(400, 320));
		setLocation(500, 300);
		// Closing the window ends the whole JVM, which also ends XML-RPC serving.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setTitle("Antenna Server    " + InetAddress.getLocalHost().getHostAddress());
		Container contentPane = getContentPane();
		contentPane.setLayout(mainBorderLayout);

		mainScrollPane.setBorder(
		    BorderFactory.createCompoundBorder(
			new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),
			"Output"),BorderFactory.createEmptyBorder(0,10,10,10)));
		messagePanel.setBorder(
		    BorderFactory.createEmptyBorder(5,5,7,5));
		messagePanel.setPreferredSize(new Dimension(10, 40));
		messagePanel.setLayout(messageBorderLayout);
		messageButton.setMargin(new Insets(2, 12, 2, 12));
		messageButton.setText("Send message");
		messageButton.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			messageButton_actionPerformed(e);
			}
		});

 		JButton sendAlarmButton = new JButton();
		sendAlarmButton.setText("Send Alarm");
		sendAlarmButton.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    sendAlarmButton_actionPerformed(e);
			}
		});

 		JButton sendSWupdateButton = new JButton();
		sendSWupdateButton.setText("Send SW update resp");
		sendSWupdateButton.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    sendSWupdateButton_actionPerformed(e);
			}
		});

		messageBorderLayout.setHgap(10);

		outputTextArea.setLineWrap(true);
		outputTextArea.setEditable(false);
		contentPane.add(mainScrollPane, BorderLayout.CENTER);
		contentPane.add(messagePanel, BorderLayout.SOUTH);

		JPanel smallPanel = new JPanel();

		messageTextField.setSize(50,8);
		messageTextField.setText("ok");
		// A default GridLayout puts the field and the two buttons in one row of equal-width cells.
		smallPanel.setLayout(new GridLayout());
		smallPanel.add(messageTextField);
		smallPanel.add(messageButton);
		smallPanel.add(sendAlarmButton);
		messagePanel.add(smallPanel);

		mainScrollPane.getViewport().add(outputTextArea, null);

		// Shown only after every component is added, so the first paint already has the full
		// layout.
		setVisible(true);
	}

    /**
     * startTimer is called directly, not as a started thread, so its sleep blocks the caller; an
     * interrupt ends the wait early and is ignored, and it returns 1 either way.
     */
    private static class WaitTimer extends CachedThread
    {
	public WaitTimer(){}

	public int startTimer(){
	    try{
		Thread.sleep(30000);
	    }
	    catch(Exception e){}
	    return 1;
	}
    }
}
