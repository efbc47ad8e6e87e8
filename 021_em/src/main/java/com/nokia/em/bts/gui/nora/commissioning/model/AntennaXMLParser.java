package com.nokia.em.bts.gui.nora.commissioning.model;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.nora.facility.Tools;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * AntennaXMLParser class is parser that parses antenna settings from XML files.
 */
public class AntennaXMLParser extends AntennaParser {
	/**
	 * Config file
	 */
	private Document myDoc;
	/** 
	 * Current antenna node
	 */
	private Node myAntennaNode;
	/** 
	 * Current RTT node
	 */
	private Node myRttNode;
	/** 
	 * Current MHA node
	 */
	private Node myMhaNode;
	/** 
	 * Current BTU node
	 */
	private Node myBtuNode;
	
	private static final String S_ID = "Id";
	
	/**
	 * Constructor for compilation.
	 * @param doc config file
	 * @param model antennaSystemConfigModel
	 */
	public AntennaXMLParser(final Document doc,final AntennaLineSettingsModel model) {
		myDoc = doc;
		myModel = model;
	}
	
	/**
	 * Stores all the needed antenna data (antenna, mha, btu) from config file for every antenna to model.
	 * Loop includes both main and diversity antenna (using id case 'antenna1')
	 * @param componentId Antenna id
	 * @param usage orignial used antenna usage
	 * @param configuredAntenna configured antenna from xml
	 */
	public AntennaUsage setAntennaInformation(final String componentId,final AntennaUsage usage,final String configuredAntenna){
		myAntennaNode = getMainAntennaNode(componentId,configuredAntenna);
		// The RTT, MHA and BTU nodes are shared fields read by the parse methods, so they must be
		// set before readAntInfo runs for each side.
		myRttNode = (myAntennaNode==null) ? null : XmlTools.getNode(myAntennaNode,"RTT");
		myMhaNode = (myAntennaNode==null) ? null : XmlTools.getNode(myAntennaNode,"MHA");
		myBtuNode = (myAntennaNode==null) ? null : XmlTools.getNode(myAntennaNode,"BTU");
		//Main
		readAntInfo(componentId,usage,true);
		AntennaSettings mainAntennaSettings = usage.getAntennaSettings();
		// The main RTT usage flag is true exactly when the parsed main cable length is empty or
		// whitespace.
		mainAntennaSettings.setAntennaRTTUsage((mainAntennaSettings.getCableLength(true).trim().length() == 0),true);		
		// Must run after the main read, because the diversity node is derived from the Id of the
		// current main antenna node.
		myAntennaNode = getDiversityAntennaNode();
		//Diversity
		myRttNode = myAntennaNode == null ? null :XmlTools.getNode(myAntennaNode,"RTT");
		myMhaNode = myAntennaNode == null ? null :XmlTools.getNode(myAntennaNode,"MHA");
		myBtuNode = myAntennaNode == null ? null :XmlTools.getNode(myAntennaNode,"BTU");
		readAntInfo(componentId,usage,false);
		AntennaSettings divAntennaSettings = usage.getAntennaSettings();
		// Reads the diversity cable length through the same AntennaSettings object as the main
		// one, since both calls return usage.getAntennaSettings(); the RTT flag is true when that
		// length is blank.
		divAntennaSettings.setAntennaRTTUsage((mainAntennaSettings.getCableLength(false).trim().length() == 0),false);
		return usage;
	}

	/**
	 * Read all the required data (antenna, mha, btu) from config file.
	 * @param componentId		Antenna id
	 * @param usage			antenna usage to fill
	 * @param isMain is main or diversity 
	 */
	private void readAntInfo(final String componentId,final AntennaUsage usage,final boolean isMain) {
		readAntAntennaInformation(componentId,usage,isMain);
		readMHAAntennaInformation(componentId,usage,isMain);
		readBTUAntennaInformation(componentId,usage,isMain);
	}
	
	
	/**
	 * Get node for main antenna.
	 * @return node if found, otherwise <code>null</code>
	 */
	private Node getMainAntennaNode(final String componentId,final String configuredAntenna) {
		// The matched node is a child of the antenna element, so its parent is returned; a null
		// match yields null and every parse method then falls back to its default.
		Node node = XmlTools.getNodeByValues(myDoc,"Antenna","WAF.Id",componentId,"Antenna",configuredAntenna);
		return node == null ? null : node.getParentNode(); 
	}
	
	/**
	 * Get antenna node for diversity antenna.
	 * @return node if found, otherwise <code>null</code>
	 */
	private Node getDiversityAntennaNode() {
		if (myAntennaNode == null) {
			return null;
		}	
		// Throws if the antenna node has no Id attribute, since getNamedItem then returns null.
		char[] idString = myAntennaNode.getAttributes().getNamedItem(S_ID).getNodeValue().toCharArray();
		StringBuffer tmp = new StringBuffer(10);
		//PARSE number
		for (int i = 0; i<idString.length;i++) {
			if (Character.isDigit(idString[i])) {
				tmp.append(idString[i]);
			}
		}
		//Creates Div antenna id
		if (tmp.length() > 0) { 
		Node node = XmlTools.getNodeByAttribute(myDoc,"Antenna.Sub-System",
				"Antenna", S_ID, "Antenna"+(Tools.parseInt(tmp.toString())+1));
		return node;
		}
		// An Id without digits leaves no diversity node, so the diversity side gets all defaults.
		return null;
	}
	
	/**
	 * Check is antenna in use or not.
	 * @return <code>true</code> if is, otherwise <code>false</code>
	 */
	protected boolean parseAntennaUsage() {
		if (myAntennaNode == null) {
			return false;
		}
		// Only the exact text "1" counts as in use; any other value, including "true", gives
		// false.
		return XmlTools.getNodeValue(myAntennaNode,"In.Use",true).equals("1");
	}
	
	/**
	 * Parses WOU feeder loss from config file.
	 * @return WOU feeder loss
	 */
	protected String parseWOUFeeder() {
		String strWOUFeeder = "";
		if (myAntennaNode == null) {
			return "";
		}
		return  XmlTools.getNodeValue(myAntennaNode,"Feeder.Loss",true);
	}

	/**
	 * Parses antenna feeder loss from config file
	 * @return feeder loss
	 */
	protected String parseAntennaFeeder() {
		String feederLoss = "";
		if (myAntennaNode == null) {
			return Double.toString(AntennaLineSettingsModel.getDefaultFeederLoss());
		}
		feederLoss = XmlTools.getNodeValue(myAntennaNode,"Feeder.Loss",true);
		if (!feederLoss.equals("") && Tools.isFloat(feederLoss)) { //scale stored value down by ten
			// The stored loss is in tenths, so "25" becomes "2.5"; an empty or non-numeric value
			// falls back to the model default.
			return Float.toString(Tools.parseFloat(feederLoss) / 10);
		}
		return Double.toString(AntennaLineSettingsModel.getDefaultFeederLoss());
	}
	
	/**
	 * Parses antenna cable length value from config file.
	 * @return cable length
	 */
	protected String parseAntennaCableLength() {
		// Without an RTT node the model default length is used; with one, a missing Cable.Length
		// gives whatever getNodeValue returns, which can be empty and then marks RTT usage as
		// true.
		if (myRttNode == null) {
			return Integer.toString(AntennaLineSettingsModel.getDefaultCableLength());
		}
			return XmlTools.getNodeValue(myRttNode,"Cable.Length",true);
	}
	
	/**
	 * Parses antenna velocity factor value from config file.
	 * @return velocity factor value
	 */
	protected String parseAntennaVelocityFactor() {
		if (myRttNode == null) {
			return Double.toString(AntennaLineSettingsModel.getDefaultVelocityFactor());
		}
		return XmlTools.getNodeValue(myRttNode,"Velocity.Factor",true);
	}
	
	/**
	 * Parses duplexer usage.
	 * @return duplexer usage.
	 */
	protected String parseAntennaDuplexer() {
		if (myRttNode == null) {
			return "";
		}
		return XmlTools.getNodeValue(myRttNode,"Duplexer.In.Use",true);
	}
	
	/**
	 * Parses Triplexer usage.
	 * @return triplexer usage.
	 */
	protected String parseAntennaTriplexer() {
		if (myRttNode == null) {
			return "";
		}
		return XmlTools.getNodeValue(myRttNode,"Triplexer.In.Use",true);
	}

    /**	
     * Parses antenna round trip delay from config file.
     * @return antenna round trip delay
     */
	protected String parseAntennaRoundTripDelay(final String cableLength,final String velocityfactor) {
		// Without an antenna node the delay is calculated from cable length and velocity factor
		if (myAntennaNode == null) {
			int cableLen = myModel.parseCableLength(cableLength);
			double velFactor = myModel.parseVelocityFactor(velocityfactor);
			return Double.toString(myModel.calculateAntennaDelayFromCableLength(velFactor, cableLen));
		} else {
			try {
				// Any exception while reading or parsing the stored delay leads to the same
				// calculation as the missing-node case.
				return Double.valueOf(Double.parseDouble(XmlTools.getNodeValue(myAntennaNode,
				"Antenna.Round.Trip.Delay",true))).toString();
			} catch (Exception e) { 
				// the "Antenna.Round.Trip.Delay" value is missing or invalid, so it is
				// calculated from cable length and velocity factor
				int cableLen = myModel.parseCableLength(cableLength);
				double velFactor = myModel.parseVelocityFactor(velocityfactor);
				return Double.toString(myModel.calculateAntennaDelayFromCableLength(velFactor, cableLen));
			}
		}
	}
	
	/** 
	 * Parses feeder voltage from config file.
	 * @return feeder voltage
	 */
	protected String parseFeederVoltage() {
			if (myAntennaNode == null) {
				return "";
		}
		return XmlTools.getNodeValue(myAntennaNode,"Feeder.Voltage",true);
	}
	
	/**
	 * Parses MHA type from config file.
	 * @return MHA type
	 */
	protected String parseMHAType() {
		if (myMhaNode == null) {
			return "";
		}
		return XmlTools.getNodeValue(myMhaNode,"MHA.Type",true);
	}
	
	/**
	 * Checks is MHA in use or not.
	 * @return <code>true</code> if in use, otherwise <code>false</code>
	 */
	protected boolean parseMHAUsage() {
		if (myMhaNode == null) {
			return false;
		}
		return XmlTools.getNodeValue(myMhaNode,"In.Use",true).equals("1");
	}

	/**
	 * Parses MHA product code from config file.
	 * @return MHA product code
	 */
	protected String parseMHAProductCode() {
		if (myMhaNode == null) {
			return "";
		}
		return XmlTools.getNodeValue(myMhaNode,"Product.Code",true);
	}
	
	/**
	 * Parses MHA serial number from config file.
	 * @return MHA serial number
	 */
	protected String parseMHASerialNumber() {
		if (myMhaNode == null) {
			return "";
		}
		return XmlTools.getNodeValue(myMhaNode,"Serial.Number",true);
	}
	
	/**
	 * Parses WMH connector port from config file.
	 * @return WMH connector port
	 */
	protected String parseWMHCPort() {
		if (myMhaNode == null) {
			return "";
		}
		return XmlTools.getNodeValue(myMhaNode,"WMH.Connector",true);
	}
	
	/**
	 * Parses MHA alarm detection threshold.
	 * @return alarm detection threshold.
	 */
	protected float parseMHAAlarmDetection() {
		if (myMhaNode == null) {
			// -1 marks "no threshold", both with no MHA node and with an empty value.
			return -1;
		}
		String alarmDet = XmlTools.getNodeValue(myMhaNode,"MHA.Alarm.Detection",true);
		return  alarmDet.length() ==	 0  ? -1 : Tools.parseFloat(alarmDet);
	}

	/**
	 * Parses MHA gain from config file.
	 * @return gain
	 */
	protected String parseMHAGain() {
		if (myMhaNode == null) {
			return String.valueOf(-1);
		}
		String gain = XmlTools.getNodeValue(myMhaNode,"MHA.Gain",true);
		// The stored gain is in tenths, so "120" becomes "12.0"; anything else returns "-1".
		if (!gain.equals("") && Tools.isFloat(gain)) {//scale stored value down by ten
			   return Float.toString(Tools.parseFloat(gain) / 10);
			}
		return String.valueOf(-1);
	}

	/**
	 * Parses downlink delay from config file. 
	 * @return downlink delay
	 */
	protected String parseDownlinkDelay() {
		if (myMhaNode == null) {
			return "";
		}
		return XmlTools.getNodeValue(myMhaNode,"Downlink.Delay",true);
	}
	
	/**
	 * Parses uplink delay from config file.
	 * @return uplink delay
	 */
	protected String parseUplinkDelay() {
		if (myMhaNode == null) {
			return "";
		}
		return XmlTools.getNodeValue(myMhaNode,"Uplink.Delay",true);
	}
	
	/**
	 * Checks is BTU is in use or not.
	 * @return <code>true</code> if is, otherwise <code>false</code>
	 */
	protected boolean parseBTUUsage() {
		if (myBtuNode == null) {
			return false;
		}
		// As for the antenna, only "1" marks the BTU as in use.
		return XmlTools.getNodeValue(myBtuNode,"In.Use",true).equals("1");
	}
	
	/**
	 * Parses BTU alarm detection.
	 * @return BTU alarm detection
	 */
	protected boolean parseBTUAlarmDetection() {
		if (myBtuNode == null) {
			return false;
		}
		return XmlTools.getNodeValue(myBtuNode,"VSWR.Alarm.Detection",true).equals("1");
	}
	
	/** 
	 * Parses BTU serial number.
	 * @return serial number
	 */
	protected String parseBTUSerialNumber() {
		if (myBtuNode == null) {
			return "";
		}
		return XmlTools.getNodeValue(myBtuNode,"Serial.Number",true);
	}
	
	/**
	 * Parses BTU product code.
	 * @return product code
	 */
	protected String parseBTUProductCode() {
		if (myBtuNode == null) {
			return "";
		}
		return XmlTools.getNodeValue(myBtuNode,"Product.Code",true);
	}

}
