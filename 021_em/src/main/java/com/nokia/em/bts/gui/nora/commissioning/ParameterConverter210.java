package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.nora.facility.Tools;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ParameterConverter210 {
	
	/**
	 * setVersion writes this value into General.Parameters/File.Version.Identification of every
	 * converted document.
	 */
	private static final String SUPPORTED_FILE_VERSION = "452";
	
	
	private static final String S_MAIN ="Main";
	
	private static final String S_DIV ="Diversity";
	public static final String S_OTHER ="Other";
	public static final String S_NOKIA ="Nokia";
	
	 /**
	 * Converts the commissioning data document in XML format to correspond to the
	 * 2.1.0 structure and content.
	 * PRECONDITION: The Document object must contain the correct commissioning data for BTS version 2.0.0.
	 * @param doc Document object containing the commissioning data from BTS 2.0.0.
	 * POSTCONDITION: The Document object will contain the commissioning data converted to the format in BTS 2.1.0,
	 * and the format and sub element tags of the XML document are also transformed to correspond to the
	 * structure of BTS 2.1.0 XML file. Upon exit, it is safe to call serialization method to create an XML output from
	 * the data.
	 */
	 public void convert(Document doc) 
	 {
		
		 // The order of these steps matters. parseWCEL reads WCDMA.Carriers before removing it.
		 // createFeederVoltageTags must run before createMHATags, which writes Feeder.Voltage on
		 // mixed MHA pairs. createMHATags reads MHA/Manufacturer, which removeUnsupportedTags then
		 // deletes. changeFeederVoltageValues relies on the MHA.Type and WMH.Connector values
		 // written by createMHATags.
		 setVersion(doc);
		 removeUnnecessaryNodes(doc);
		 // parseWCEL turns every "CEC with WOC" Concept into "CEC". createBtsSpecificNodes, which
		 // runs later, therefore rebuilds that name from WOC.In.Use instead of reading it back.
		 parseWCEL(doc);
		 parseRX(doc);
		 parseTX(doc);
		 parseAntennas(doc);
		 createVelocityFactorTags(doc);
		 createFeederVoltageTags(doc);
		 
		 createBtsSpecificNodes(doc);
		 createMHATags(doc);
		 parseWTRInformation(doc);
		 removeUnsupportedTags(doc);
		 removeUnneededElements(doc);
		 changeFeederVoltageValues(doc);
		 fixTXAndRXUsages(doc);
		 fixNoiseKitInUse(doc);
		 fixMibbuType(doc);
		 createWIATags(doc);
		 createMissingSiteSubElements(doc);
		 createSiteTags(doc);
		 addMissingWSPs(doc);
		 createHSUPATags(doc);
		 createQosTags(doc);
		 removeA2EATags(doc);
		 
	   }
	
	 /**
	  * Remove some unnecessary nodes from the xml, that exist in 2.0, but not in 2.1
	 * @param doc
	 */
	private void removeUnnecessaryNodes(Document doc) 
	 {
		XmlTools.removeNode(doc, "General.Parameters",              "Commissioning.Mode");
		XmlTools.removeNode(doc, "General.Parameters",              "Authentication.Server.Identification");
		XmlTools.removeNode(doc, "Non.LCR.Sub-Systems",             "Architectural.Mode");
		XmlTools.removeNode(doc, "WBTS.Identification",             "Id");
		XmlTools.removeNode(doc, "WBTS.Identification",             "IP.Address");
		XmlTools.removeNode(doc, "Site",                            "RNC.Identification");
		XmlTools.removeNode(doc, "RF.Cabling.Definitions",          "Cabling.Diagram.Filename");
	}
	

	private void fixNoiseKitInUse(Document doc) 
	{
		if(doc.getElementsByTagName("Noise.Kit.In.Use").getLength() == 0)
		{
			// Only the first Site element receives the default, so a document with several Site
			// elements gets just one Noise.Kit.In.Use.
			Node site = doc.getElementsByTagName("Site").item(0);
			XmlTools.makeNode(doc, site, "Noise.Kit.In.Use", "0");
		}
		
	}

	//TODO: Could create these only for Nokia branded mha
	private final void createWIATags(Document doc) 
	{
		// The WIA.Unit block is added only when no WIA.Unit exists anywhere. It is attached under
		// the first Antenna.Sub-System with In.Use "0" and empty serial and product codes.
		if(doc.getElementsByTagName("WIA.Unit").getLength() == 0)
		{
			Node antennaSubSystem = doc.getElementsByTagName("Antenna.Sub-System").item(0);
			Node wia = XmlTools.makeEmptyNode(doc, antennaSubSystem, "WIA.Unit");
			XmlTools.makeNode(doc, wia, "In.Use", "0");
			XmlTools.makeNode(doc, wia, "Serial.Number", "");
			XmlTools.makeNode(doc, wia, "Product.Code", "");
		}
	}
	
	private final void createSiteTags(Document doc)
	{
		// Each default below is added only if it is missing, so a value already present in the
		// input is kept. The Iub delay defaults run 1000 > 250 > 50 for maximum, middle and
		// minimum.
		Node site = XmlTools.getNode(doc, "Site", "Non.LCR.Sub-Systems");
		
		if(!XmlTools.doesNodeExist(doc, "HSDPA.BB.Resource.Allocation", "Site"))
		{
			XmlTools.makeNode(doc, site, "HSDPA.BB.Resource.Allocation", "BTS");
		}
		
		if(!XmlTools.doesNodeExist(doc, "Iub.Delay.Maximum.Threshold", "Site"))
		{
			XmlTools.makeNode(doc, site, "Iub.Delay.Maximum.Threshold", "1000");
		}
		if(!XmlTools.doesNodeExist(doc, "Iub.Delay.Middle.Threshold", "Site"))
		{
			XmlTools.makeNode(doc, site, "Iub.Delay.Middle.Threshold", "250");
		}
		if(!XmlTools.doesNodeExist(doc, "Iub.Delay.Minimum.Threshold", "Site"))
		{
			XmlTools.makeNode(doc, site, "Iub.Delay.Minimum.Threshold", "50");
		}
		
		if(!XmlTools.doesNodeExist(doc, "Happy.Bit.Ping.Filter.In.Use", "Site"))
		{
			XmlTools.makeNode(doc, site, "Happy.Bit.Ping.Filter.In.Use", "1");
		}
		if(!XmlTools.doesNodeExist(doc, "Happy.Bit.UPH.Threshold", "Site"))
		{
			XmlTools.makeNode(doc, site, "Happy.Bit.UPH.Threshold", "10");
		}
		
	}

	private void fixTXAndRXUsages(Document doc) 
	{
		NodeList wtrs = doc.getElementsByTagName("WTR");
		for(int i=0;i<wtrs.getLength();i++)
		{
			Node wtr = wtrs.item(i);
			String summing = XmlTools.getNodeValue(wtr, "Internal.TX.Summing.In.Use");
			// Only the exact text "1" counts as summing in use; any other value, including empty,
			// leaves the RX/TX-only mapping below in effect.
			boolean summingInUse = summing.equals("1");
			List trxs = XmlTools.getNodeList(wtr, "TRX");
			for(int j=0;j<trxs.size();j++)
			{
				Node trx = (Node)trxs.get(j);
				String used = XmlTools.getNodeValue(trx,"In.Use");
				if(used.equals("1"))
				{
					Node trUsage = XmlTools.getNode(trx,"TX.RX.Usage");
					Node usage = trUsage.getFirstChild();
					// With internal TX summing every used TRX gets usage code 2, whatever its old
					// value. An empty TX.RX.Usage gets a new text node. Otherwise "RX_Used" maps
					// to 1 and "TX_Used" maps to 4, and any other value is left as it is.
					if(summingInUse)
					{
						if(usage != null)
						{
							usage.setNodeValue(WTRModel.getTxRxUsageForXML(2));
						}
						else
						{
							trUsage.appendChild(doc.createTextNode(WTRModel.getTxRxUsageForXML(2)));
						}
					}
					else if(usage != null && usage.getNodeValue().equals("RX_Used"))
					{
						usage.setNodeValue(WTRModel.getTxRxUsageForXML(1));
					}
					else if(usage != null && usage.getNodeValue().equals("TX_Used"))
					{
						usage.setNodeValue(WTRModel.getTxRxUsageForXML(4));
					}
				}
			}	
		}
	}

	private void fixMibbuType(Document doc) 
	{
		// If MIBBU.Type is missing it is first created under the first Site, so the lookup below
		// always finds an element.
		if(doc.getElementsByTagName("MIBBU.Type").getLength() == 0)
		{
			Node site = doc.getElementsByTagName("Site").item(0);
			XmlTools.makeNode(doc, site, "MIBBU.Type", "0");
		}
		Node node = doc.getElementsByTagName("MIBBU.Type").item(0);
		// Old text values become codes: "Not Equipped" or blank gives "0", "56Ah" gives "1",
		// "90Ah" gives "2" (case-insensitive). Any other text, such as a value that is already
		// numeric, is kept.
		if(node.getFirstChild() == null) 
		{
			node.appendChild(doc.createTextNode("0"));
		} 
		else if(node.getFirstChild().getNodeValue().equalsIgnoreCase("Not Equipped") || node.getFirstChild().getNodeValue().trim().length() == 0)
		{
			node.getFirstChild().setNodeValue("0");
		}
		else if(node.getFirstChild().getNodeValue().equalsIgnoreCase("56Ah"))
		{
			node.getFirstChild().setNodeValue("1");
		}
		else if(node.getFirstChild().getNodeValue().equalsIgnoreCase("90Ah"))
		{
			node.getFirstChild().setNodeValue("2");
		}
		
	}

	private void createMissingSiteSubElements(Document doc) 
	{
		if(!XmlTools.doesNodeExist(doc, "RNC.Type", "Site"))
		{
			//must add default value "NSN"
			Node site = XmlTools.getNode(doc, "Site", "Non.LCR.Sub-Systems");
			XmlTools.makeNode(doc, site, "RNC.Type", "NSN");
		}
	}

	/**
	 * 
	 * Removes the WPA.Id, WSM.Id, WAF.Id and WIC.Id elements from the given
	 * WCEL element.
	 * @param wCell	WCEL element from the document object.	
	 */
	private void removeUnneededTagsFromWCEL(Node wCell) 
	{
		NodeList ns = wCell.getChildNodes();
		for (int j = ns.getLength() - 1; j >= 0; j--) 
		{
			Node child = ns.item(j);
			if (child != null) 
			{
				String name = child.getNodeName();
				if (name.equals("WPA.Id") || name.equals("WSM.Id") || name.equals("WAF.Id") || name.equals("WIC.Id"))
				{
					wCell.removeChild(child);
				}
			}
		}
	}

	/**
	 * In 2.0, <RNC.Parameters> element contained Local Cell Resource specific information, but in
	 * 2.1, this information is contained in a separate <Local.Cell.Parameters> element. This method
	 * encapsulates the first within the second.
	 * @param wcell	WCEL element from the document object.	
	 */
	private void parseLocalCellResources(Node wcell) 
	{
		Document doc = wcell.getOwnerDocument();
		NodeList ns = wcell.getChildNodes();
		boolean found = false;
		for (int j = 0; j < ns.getLength(); j++) 
		{
			Node child = ns.item(j);
			// Both the 2.0 name (RNC.Parameters) and the 2.1 name (Local.Cell.Parameters) are
			// handled, so a file already partly in 2.1 form converts the same way.
			if(child.getNodeName().equals("RNC.Parameters") || child.getNodeName().equals("Local.Cell.Parameters"))
			{	
				/* 
				 * Add a default Expiration.Time if it is missing.
				 */
				if(XmlTools.getNode(child, "Expiration.Time") == null)
                {
                	XmlTools.makeNode(doc, child, "Expiration.Time", "1");
                }
				
				/* Properly locate the intelligent shutdown timeout element.
				 * We need to check for it in both 
				 *  WCEL/Local.Cell.Parameters (or WCEL/RNC.Parameters)
				 *  and
				 *  WCEL
				 */
				if(XmlTools.getNode(child, "Intelligent.Shutdown.Timeout") != null)
                {
					// ns holds the WCEL's children, so only a timeout sitting directly under WCEL
					// is matched and moved here.
					moveIntelligentNode(ns, child);
                }
				else if(XmlTools.getNode(wcell, "Intelligent.Shutdown.Timeout") != null)
				{
					moveIntelligentNode(ns, child);
				}
				else
				{
					XmlTools.makeNode(doc, child, "Intelligent.Shutdown.Timeout", "0");
				}
                
				/*
				 * If the node in input file is the RNC.Parameters node, it's contents
				 * have to be copied to a new Local.Cell.Parameters node inserted before
				 * *this* element, and the *this* element removed.
				 */
				if(child.getNodeName().equals("RNC.Parameters"))
				{
					// The replacement is a deep copy inserted at the same position, which keeps
					// the element order of the WCEL.
					Element newElement = doc.createElement("Local.Cell.Parameters");
					copyChildren(child, newElement);
                    wcell.insertBefore(newElement, child);
                    wcell.removeChild(child);
				}
				
				found = true;
			}
		}
		
		
		/* In case of CD 2.0 we might not find Local.Cell.Parameter nodes at all, in that case we
		 * have to generate these nodes ourselves.
		 */
		if(!found)
		{
			 Element newElement = doc.createElement("Local.Cell.Parameters");
             // If WOC.In.Use is absent, the reference node is null and DOM insertBefore appends
             // the element at the end of the WCEL.
             wcell.insertBefore(newElement, XmlTools.getNode(wcell, "WOC.In.Use"));
             XmlTools.makeNode(doc, newElement, "Cell.Range", "2000");
             XmlTools.makeNode(doc, newElement, "RACH.Capacity", "2");
             XmlTools.makeNode(doc, newElement, "Shutdown.Window", "15");
             XmlTools.makeNode(doc, newElement, "Shutdown.Step.Amount", "10");
             XmlTools.makeNode(doc, newElement, "Expiration.Time", "1");
             XmlTools.makeNode(doc, newElement, "Intelligent.Shutdown.Timeout", "120");
		}
		
	}


	

	
	/**
	 * Creates the Concept.Name sub element of BTS.Manager.Specific.Parameters
	 * if it does not exist yet.
	 * 
	 * @param doc
	 */
	private void createBtsSpecificNodes(Document doc) 
	{
		if(!XmlTools.doesNodeExist(doc,"BTS.Manager.Specific.Parameters", "Concept.Name"))
		{ 
			Node btsSpecific = XmlTools.getNode(doc, "BTS.Manager.Specific.Parameters", "WBTS");
			// WOC usage is read from the WCEL with index 1 only, and that single flag decides
			// whether a CEC concept becomes "CEC with WOC".
			boolean isWocUsed = XmlTools.getNodeValue(doc, "WCEL", 1, "WOC.In.Use").equalsIgnoreCase("1") ? true : false;
			
			/* The Concept.Name element is created from the concept of the
			 * first WCEL element.
			 */
				String val = "";
				NodeList wCells = doc.getElementsByTagName("WCEL");
				int len = wCells.getLength();
				for (int i = 0; i < len; i++) 
				{
					Node wCell = wCells.item(i);
					String s = XmlTools.getNodeValue(wCell,	"Concept");
					/*
					 * CEC with WOC in use gets its own concept name.
					 */
					if(s.trim().equals("CEC") && isWocUsed)
					{
						XmlTools.makeNode(doc, btsSpecific, "Concept.Name", "CEC with WOC");
					}
					else
					{
						XmlTools.makeNode(doc, btsSpecific, "Concept.Name", s);
					}
					// The loop stops after the first WCEL, so Concept.Name comes from that cell
					// only. With no WCEL at all, no Concept.Name is created.
					break;
				}
		}
	}
	
	/**
	 * Removes the Ramp-up.Power.Steps and Ramp-up.Window elements.
	 * 
	 * @param doc
	 */
	private void removeRampUpNodes(Document doc) 
	{
		NodeList n = doc.getElementsByTagName("Ramp-up.Power.Steps");
		
		if(n != null)
		{
			// getElementsByTagName returns a live list, so removing item 0 shrinks it. Repeating
			// until the list is empty removes every match.
			while (n.getLength() > 0) 
			{
				Node item = n.item(0);
				Node parent = item.getParentNode();
				parent.removeChild(item);
			}
		}
		
		n = doc.getElementsByTagName("Ramp-up.Window");
		
		if(n != null)
		{
			while (n.getLength() > 0) 
			{
				Node item = n.item(0);
				Node parent = item.getParentNode();
				parent.removeChild(item);
			}
		}
	}
	
	public static String getSupportedFileVersion()
	{
		return SUPPORTED_FILE_VERSION;
	}

	public String serializeNode(Node node) throws TransformerException 
	{
		//TODO: Pretty print
		Transformer tf = TransformerFactory.newInstance().newTransformer();
		DOMSource domSource = new DOMSource(node);
		StringWriter stringWriter = new StringWriter();
		StreamResult streamResult = new StreamResult(stringWriter);
		tf.transform(domSource, streamResult);
		return stringWriter.toString();
	}
	/**
	 * Sets the file version identification of the General.Parameters element
	 * to the supported file version.
	 * 
	 * @param doc
	 */
	
	private void setVersion(Document doc) 
	{
		Node genParams = doc.getElementsByTagName("General.Parameters").item(0);
		XmlTools.setNodeValue(genParams, "File.Version.Identification", ParameterConverter210.getSupportedFileVersion());
	}



	
	/**
	 * Carries out specific alterations to the WCEL elements in the document data
	 * when converting from 2.0.0 to 2.1.0 format.
	 * Note that WCEL nodes are checked because each WCEL node may represent a different cell such as
	 * cec or cec woc.
	 * @param doc	Document object containing BTS commissioning data
	 */
	private void parseWCEL(Document doc) 
	{
		NodeList wCells = doc.getElementsByTagName("WCEL");
		// The first four WCDMA.Carriers/Carrier values are read (positions 1 to 4) before that
		// element is removed below. After this point they are only available in nums.
		String[] nums = new String[4];
		for (int i = 0; i < nums.length; i++) 
		{
			nums[i] = XmlTools.getNodeValue(doc, "WCDMA.Carriers", "Carrier", i+1);
		}
			
		/*
		 * The WCDMA.Carriers data is moved to the WCEL elements, so it is
		 * removed from the WBTS.
		 */
		XmlTools.removeNode(doc, "WBTS", "WCDMA.Carriers");
		
		
		for (int i = 0; i < wCells.getLength(); i++) 
		{
			Node wcelNode = wCells.item(i);
			parseLocalCellResources(wcelNode);
			removeUnneededTagsFromWCEL(wcelNode);
			
			/*
			 * In 2.1.0, the CEC and CEC WOC variants both
			 * use Concept "CEC".
			 */
			if(XmlTools.getNodeValue(wcelNode, "Concept").trim().equals("CEC with WOC"))
			{
				XmlTools.setNodeValue(wcelNode, "Concept", "CEC");
			}	
			
			handleCarriers(wcelNode, nums);
		}
		 // Ramp-up nodes are removed throughout the document only if one exists under
		 // Local.Cell.Parameters, which is why this runs after parseLocalCellResources for every
		 // cell.
		 if(XmlTools.doesNodeExist(doc, "Ramp-up.Power.Steps", "Local.Cell.Parameters"))
        {
			 removeRampUpNodes(doc);
        }
		
	}



	/**
	 * Adds Default Carrier, and Allowed Carriers elements to the WCEL in
	 * the xml if they do not exist.
	 * @param wcelNode
	 * @param nums
	 */
	private void handleCarriers(Node wcelNode, String[] nums) 
	{
			Document doc = wcelNode.getOwnerDocument();
			Node defaultCarrier = XmlTools.getNode(wcelNode, "Default.Carrier");
			Node allowedCarriers = XmlTools.getNode(wcelNode, "Allowed.Carriers");
			
			if(defaultCarrier == null)
			{
				// The default carrier is the first WBTS carrier, nums[0]. All four values are
				// copied into Allowed.Carriers, even empty ones.
				XmlTools.makeNode(doc, wcelNode, "Default.Carrier", nums[0]);
			}
			
			if(allowedCarriers == null)
			{
				allowedCarriers = XmlTools.makeEmptyNode(doc, wcelNode, "Allowed.Carriers");
				for (int i = 0; i < 4; i++)
				{
					XmlTools.makeNode(doc, allowedCarriers, "Carrier", nums[i]);
				}
			}
	}


	/**
	 * Moves intelligentShutdownTimeoutNode from its original the parent to the
	 * parentLCR node.
	 * @param childnodes A node list of the current cells child nodes
	 * @param parentLCR Is the local.cell.parameters node of a given cell.
	 */
	private void moveIntelligentNode(NodeList childnodes, Node parentLCR) {
		
		for(int i=0;i<childnodes.getLength();i++)
		{
			Node child = childnodes.item(i);
			if(child.getNodeName().equals("Intelligent.Shutdown.Timeout"))
			{
				// The node is cloned into the parameters element and the original is detached from
				// its own parent, wherever that is.
				Node intelligentShutdownNode = child.cloneNode(true);
				parentLCR.appendChild(intelligentShutdownNode);
				child.getParentNode().removeChild(child);
			}
		}
	}
	
	/**
	 * Carries out specific alterations to the RX.Cabel elements in the document data
	 * when converting from 2.0.0 to 2.1.0 format.
	 * @param doc	Document object containing BTS commissioning data
	 */
	private void parseRX(Document doc) {
		NodeList cables = doc.getElementsByTagName("RX.Cable");
		for (int i = 0; i < cables.getLength(); i++) 
		{
			Node cable = cables.item(i);
			parseRXCable(cable);
		}
	}
	
	/**
	 * 
	 * Carries out specific alterations to the RX.Cabel element in the document data
	 * when converting from 2.0.0 to 2.1.0 format.
	 * @param cable		RX.Cable element in the xml data
	 */
	private void parseRXCable(Node cable) {
		NodeList ns = cable.getChildNodes();
		for (int j = 0; j < ns.getLength(); j++) 
		{
			Node item = ns.item(j);

			if (item.getNodeName().equals("WAF.Id")) 
			{
				Document d = item.getOwnerDocument();
				// Afterwards the cable holds Input (where WAF.Id was), then WIC.Id, then
				// External.Gain. WIC.Id is inserted before the External.Gain that was added right
				// after Input.
				Node input = parseRXCreateInput(d, item, cable);
				Node externalGain = createExternalGain(d, cable, input);
				createWICNode(d, cable, externalGain);
			}
		}
	}

	private void createMHATags(Document doc) 
	{
		// If MHA.Type exist parsing has already been done...
		if( doc.getElementsByTagName("MHA.Type").getLength() > 0)
		{
			return;
		}
		
		NodeList antennas = doc.getElementsByTagName("Antenna");
		for (int i = 0,k = antennas.getLength(); i < k; i++) 
		{
			Node antenna = antennas.item(i);
			String manufactured = XmlTools.getNodeValue(XmlTools.getNode(antenna, "MHA"), "Manufacturer", true);
			// A manufacturer other than "Other" or "Nokia" keeps the single-space type. Alarm
			// detection below is "1" for every manufacturer except "Other".
			String type = " ";
			if(S_OTHER.equals(manufactured))
			{
				type = S_OTHER;
			}
			else if(S_NOKIA.equals(manufactured))
			{
				type = "WMHB";
			}
			
			Node mhaType = doc.createElement("MHA.Type");
			mhaType.appendChild(doc.createTextNode(type));
			
			Node mhaConnector = doc.createElement("WMH.Connector");
			mhaConnector.appendChild(doc.createTextNode(" "));
			
			Node mhaUplinkDelay = doc.createElement("Uplink.Delay");
			mhaUplinkDelay.appendChild(doc.createTextNode(" "));
			
			Node mhaDownLinkDelay = doc.createElement("Downlink.Delay");
			mhaDownLinkDelay.appendChild(doc.createTextNode(" "));
			
			Node mhaAlarmDetection = doc.createElement("MHA.Alarm.Detection");
			mhaAlarmDetection.appendChild(doc.createTextNode(
					   //If the manufacturer is not known, no alarm detection can be done. For
			          // Nokia, alarms are detected.
					   S_OTHER.equals(manufactured)?"0":"1"));
			
			
			
			XmlTools.getNode(antenna, "MHA").appendChild(mhaType);
			XmlTools.getNode(antenna, "MHA").appendChild(mhaConnector);
			XmlTools.getNode(antenna, "MHA").appendChild(mhaUplinkDelay);
			XmlTools.getNode(antenna, "MHA").appendChild(mhaDownLinkDelay);
			XmlTools.getNode(antenna, "MHA").appendChild(mhaAlarmDetection);
			
		}
		
	
		for (int k = 0; k < antennas.getLength(); ++k) 
		{
			Node antenna = antennas.item(k);
			String manufactured = XmlTools.getNodeValue(XmlTools.getNode(antenna, "MHA"), "Manufacturer", true);
			String type = XmlTools.getNodeValue(antenna, "RX.Signal.Usage");
			String wafId = XmlTools.getNodeValue(antenna, "WAF.Id");
			String amplInUse = XmlTools.getNodeValue(XmlTools.getNode(antenna, "MHA"), "In.Use");
			
			// Only a Main antenna with an MHA in use is paired with a Diversity antenna on the
			// same WAF.Id. When one MHA is "Other" and the other is "Nokia", both become WMHC:
			// Other on BTS1 with 0 V and no alarms, Nokia on BTS2 with 10 V and alarms.
			if(S_MAIN.equals(type) && "1".equals(amplInUse))
			{
				//Try to find the DIV antenna that is also used
				Node divAntenna = getDivAntennaNode(doc, wafId);
				if(divAntenna != null)
				{
					String divManufactured = XmlTools.getNodeValue(XmlTools.getNode(divAntenna, "MHA"), "Manufacturer", true);
					//Are they mixed?
					 Node nokiaMha = null,otherMha=null;
					if(S_OTHER.equals(manufactured) && S_NOKIA.equals(divManufactured))
					{
						otherMha = XmlTools.getNode(antenna, "MHA");
						nokiaMha = XmlTools.getNode(divAntenna, "MHA");
					}
					else if(S_OTHER.equals(divManufactured) && S_NOKIA.equals(manufactured))
					{
						nokiaMha = XmlTools.getNode(antenna, "MHA");
						otherMha = XmlTools.getNode(divAntenna, "MHA");
					}
					if(nokiaMha != null && otherMha!=null)
					{
						//OK, they are mixed, set mha type to mixed
						XmlTools.setNodeValue(otherMha,"MHA.Type", "WMHC");
						XmlTools.setNodeValue(nokiaMha,"MHA.Type", "WMHC");
						XmlTools.setNodeValue(otherMha,"WMH.Connector", "BTS1");
						XmlTools.setNodeValue(nokiaMha,"WMH.Connector", "BTS2");
						XmlTools.setNodeValue(otherMha,"MHA.Alarm.Detection", "0");
						XmlTools.setNodeValue(nokiaMha,"MHA.Alarm.Detection", "1");
						XmlTools.setNodeValue(otherMha.getParentNode(),"Feeder.Voltage", "0");
						XmlTools.setNodeValue(nokiaMha.getParentNode(),"Feeder.Voltage", "10");
					}
				}
			}
			// Wrong feeder voltage, remove this value...
			if(!amplInUse.equals("1"))
			{
				XmlTools.setNodeValue(antenna,"Feeder.Voltage", "");
			}
		}
	}
	
		
	private Node getDivAntennaNode(Document doc, String wafId)
	{
		NodeList antennas = doc.getElementsByTagName("Antenna");
		for (int i = 0; i < antennas.getLength(); ++i) 
		{
			Node antenna = antennas.item(i);
			String type = XmlTools.getNodeValue(antenna, "RX.Signal.Usage");
			String waf = XmlTools.getNodeValue(antenna, "WAF.Id");
			String amplInUse = XmlTools.getNodeValue(XmlTools.getNode(antenna, "MHA"), "In.Use");
			if(S_DIV.equals(type) && wafId.equals(waf) && "1".equals(amplInUse))
			{
				return antenna; 
			}
		}
		return null;
	}
	
	
	private void createFeederVoltageTags(Document doc) {
		// If Feeder.Voltage exists parsing has already been done...
		if( doc.getElementsByTagName("Feeder.Voltage").getLength() > 0)
		{
			return;
		}
		
		NodeList antennas = doc.getElementsByTagName("Antenna");
		for (int i = 0; i < antennas.getLength(); i++) 
		{
			Node antenna = antennas.item(i);
			Node refNode = XmlTools.getNode(antenna, "Antenna.Round.Trip.Delay");
			Node newChild = doc.createElement("Feeder.Voltage");
			newChild.appendChild(doc.createTextNode(""));
			// The empty Feeder.Voltage goes just before Antenna.Round.Trip.Delay, or at the end of
			// the Antenna when that element is absent.
			antenna.insertBefore(newChild, refNode);
		}
	}

	private Node parseRXCreateInput(Document doc, Node child, Node cable) {
		Element input = doc.createElement("Input");

		copyChildren(child, input);
		copyAttributes(child, input);
		cable.insertBefore(input, child);
		cable.removeChild(child);

		return input;
	}

	private void createWICNode(Document doc, Node cable, Node refChild) {
		Node wicId = doc.createElement("WIC.Id");
		// The new Port attribute has an empty value. The element text is a single space.
		wicId.getAttributes().setNamedItem(doc.createAttribute("Port"));
		wicId.appendChild(doc.createTextNode(" "));
		cable.insertBefore(wicId, refChild);
	}

	private Node createExternalGain(Document doc, Node cable, Node refChild) {
		Node externalGain = doc.createElement("External.Gain");
		externalGain.appendChild(doc.createTextNode(" "));
		cable.insertBefore(externalGain, refChild.getNextSibling());

		return externalGain;
	}
	
	/**
	 * Carries out specific alterations to the TX.Cabel elements in the document data
	 * when converting from 2.0.0 to 2.1.0 format.
	 * @param doc	Document object containing BTS commissioning data
	 */
	private void parseTX(Document doc) {
		NodeList cables = doc.getElementsByTagName("TX.Cable");
		for (int i = 0; i < cables.getLength(); i++) 
		{
			parseTXCable(cables.item(i));
		}
	}
	
	/**
	 * Carries out specific alterations to the Tx.Cabel element in the document data
	 * when converting from 2.0.0 to 2.1.0 format.
	 * @param cable	TX.Cable element in the xml data
	 */
	private void parseTXCable(Node cable) {
		NodeList ns = cable.getChildNodes();
		for (int j = 0; j < ns.getLength(); j++) {
			Node child = ns.item(j);
			if (child.getNodeName().equals("WAF.Id")) {
				Document doc = child.getOwnerDocument();
				Element newElement = doc.createElement("Output");
				copyChildren(child, newElement);
				copyAttributes(child, newElement);
				cable.insertBefore(newElement, child);
				cable.removeChild(child);
			}
		}
	}

	private void parseAntennas(Document doc) {
		NodeList antennas = doc.getElementsByTagName("Antenna");
		for (int i = 0; i < antennas.getLength(); i++) 
		{
			parseAntenna(antennas.item(i));
		}
	}

	private void parseAntenna(Node antenna) {
		NodeList ns = antenna.getChildNodes();
		for (int i = 0; i < ns.getLength(); i++) 
		{
			Node child = ns.item(i);
			if (child.getNodeName().equals("WAF.Id")) 
			{
				try 
				{
					// Under the DOM specification, removeNamedItem throws NOT_FOUND_ERR when the
					// attribute is absent. That is why the exception is swallowed.
					child.getAttributes().removeNamedItem("antenna");
				} 
				catch (DOMException de) 
				{
					// Removal of an attribute raises an error if it does not exist.
				}

				// Attribute names are case-sensitive: lowercase "antenna" is dropped and "Antenna"
				// is always set to "1".
				Attr attr = child.getOwnerDocument().createAttribute("Antenna");
				attr.setValue("1");
				child.getAttributes().setNamedItem(attr);
			}
		}
	}

	
	private void copyAttributes(Node originalNode, Node newNode) 
	{
		NamedNodeMap originalNodeAttributes = originalNode.getAttributes();
		NamedNodeMap attributes = newNode.getAttributes();
		for (int i = 0; i < originalNodeAttributes.getLength(); i++)
		{
			Node originalNodeAttribute = originalNodeAttributes.item(i);
			// Attributes are cloned, because an Attr still owned by the original element cannot be
			// set on another element.
			attributes.setNamedItem(originalNodeAttribute.cloneNode(true));
		}
	}

	private void copyChildren(Node node, Node newNode) 
	{
		NodeList ns = node.getChildNodes();
		for (int i = 0; i < ns.getLength(); i++) {
			Node child = ns.item(i);
			newNode.appendChild(child.cloneNode(true));
		}
	}


	

	/**
	 * In BTS 2.1.0 description of each RTT element contains a new sub-element
	 * called Velocity Factor. In case Velocity Factor element does not exist
	 * in a document from BTS 2.0.0, this method generates it and sets its value
	 * to 0.85.
	 * @param doc	Document object containing BTS commissioning data
	 */
	private final void createVelocityFactorTags(Document doc) 
	{
		// Velocity.Factor "0.85" is added to every RTT only when no Velocity.Factor exists
		// anywhere in the document.
		if(doc.getElementsByTagName("Velocity.Factor").getLength() == 0)
		{
			NodeList rttList = doc.getElementsByTagName("RTT");
			for (int i = 0; i < rttList.getLength(); i++) 
			{
				XmlTools.makeNode(doc, rttList.item(i), "Velocity.Factor", "0.85");
			}
		}
	}

	/**
	 * In BTS 2.1.0 parsing has been enhanced so that WTR elements with empty Id
	 * attributes are not included in the generated Node object.
	 * @param doc	Document object containing BTS commissioning data
	 */
	private void parseWTRInformation(Document doc) 
	{
		NodeList wtrlist = doc.getElementsByTagName("WTR");
		Node wtrInformationNode = doc.getElementsByTagName("WTR.Information").item(0);
		/* In 2.1.0, WTRs with id attributes that are empty strings are
		 * skipped in parsing. If we encounter empty Id attribute for any WTRs,
		 * we remove it from DOM to get the XML in same format as 2.1.0 does.
		 */
		List wtrToBeRemoved = new ArrayList();
		// WTRs are collected first and removed afterwards, because removing them from the live
		// list while looping would shift the indices.
		for (int i = 0; i < wtrlist.getLength(); i++) 
		{
			Node wtr = wtrlist.item(i);
			NamedNodeMap atrs = wtr.getAttributes();
			Node id = atrs.getNamedItem("Id");
			// A WTR is dropped when its Id attribute is missing or contains only whitespace. Each
			// one is assumed to be a direct child of the first WTR.Information.
			if(id == null || id.getNodeValue().trim().length() == 0)
			{
				wtrToBeRemoved.add(wtr);
			}
		}
		
		for (Iterator iter = wtrToBeRemoved.iterator(); iter.hasNext();) 
		{
			Node wtr = (Node) iter.next();
			wtrInformationNode.removeChild(wtr);
		}
	}

	private void removeUnsupportedTags(Document doc) 
	{
		// Only the first occurrence of each chaining flag is removed.
		if (doc.getElementsByTagName("RF.Cabinet.Chaining.In.Use").getLength() > 0) 
		{
			Node obsolete = doc.getElementsByTagName("RF.Cabinet.Chaining.In.Use").item(0);
			Node parent = obsolete.getParentNode();
			parent.removeChild(obsolete);
		}
		if (doc.getElementsByTagName("Baseband.Cabinet.Chaining.In.Use").getLength() > 0) 
		{
			Node obsolete = doc.getElementsByTagName("Baseband.Cabinet.Chaining.In.Use").item(0);
			Node parent = obsolete.getParentNode();
			parent.removeChild(obsolete);
		}
		if(doc.getElementsByTagName("MHA").getLength() > 0 )
		{
			NodeList mhaNodes = doc.getElementsByTagName("MHA");
			for(int i=0;i<mhaNodes.getLength();i++)
			{
				Node mha = mhaNodes.item(i);
				Node mfString = XmlTools.getNode(mha, "Manufacturer");
				if(mfString != null)
				{
					mha.removeChild(mfString);
				}
			}
		}
		// 2.1.0 does not handle NTP.IP.Address sub-elements, so they are removed.
		deleteNodes(doc, "NTP.IP.Address");
	}
	
	private void changeFeederVoltageValues(Document doc) 
	{
		NodeList antennas = doc.getElementsByTagName("Antenna");
		for (int i = 0; i < antennas.getLength(); i++) 
		{
			Node antenna = antennas.item(i);
			Node mha = XmlTools.getNode(antenna, "MHA");
			String mhaType = XmlTools.getNodeValue(mha, "MHA.Type");
			String mhaConnector = XmlTools.getNodeValue(mha, "WMH.Connector");
			
			// Feeder voltage follows the MHA type: WMHA, WMHB or WMHC on BTS2 give "10", while
			// Other or WMHC on BTS1 give "0". Other types keep their current value.
			if(mhaType.equals("WMHA") || mhaType.equals("WMHB") || (mhaType.equals("WMHC") && mhaConnector.equals("BTS2"))) 
			{
				XmlTools.setNodeValue(antenna, "Feeder.Voltage", "10");
			}
			else if(mhaType.equals("Other") || (mhaType.equals("WMHC") && mhaConnector.equals("BTS1")))
			{
				XmlTools.setNodeValue(antenna, "Feeder.Voltage", "0");
			}
		}
	}
	
	
	private final void deleteNodes(Document doc, String name)
	{
		NodeList nl = doc.getElementsByTagName(name);
		// Walking backwards over the live list keeps the indices of the remaining items valid
		// while each item is removed.
		for (int i = nl.getLength()-1; i >= 0; i--) 
		{
			Node item = nl.item(i);
			Node p = item.getParentNode();
			p.removeChild(item);
		}
	}
	

	private final void removeUnneededElements(Document doc) 
	{
		removeEmptyElements(doc, "WSP.Id");
		removeEmptyElements(doc, "LCR.Id");
		
		// If the In.Use element of a RX.Cable is not set to '1' the whole
		// RX.Cable should not be written in the commissioning file.
		removeUnusedElements(doc, "RX.Cable");
		removeUnusedElements(doc, "TX.Cable");
		removeUnusedElements(doc, "Cell.Group");
		
		NodeList terminationPoints = doc.getElementsByTagName("WAM.ATM.Terminations");
		for (int i = 0; i < terminationPoints.getLength(); i++) 
		{
			Node n = terminationPoints.item(i);
			String trafficTpId = XmlTools.getNodeValue(n, "Traffic.TP.Identification");
			// An empty Traffic.TP.Identification is set to "0" rather than removed.
			if(trafficTpId.length() == 0)
			{
				XmlTools.setNodeValue(n, "Traffic.TP.Identification", "0");
			}
		}
	}
	
	/**
	 * Adds WSPIds ( if not already present in the other cell groups ) to the first
	 * cell group. The existing WSP Ids of the first cell group are replaced, so that
	 * all available WSP Ids not used by other cell groups will be present in the
	 * first cell group.
	 * @param doc
	 */
	private void addMissingWSPs(Document doc) 
	{
		// For example, with a maximum of 4 and WSP2 used by the second group, the first group ends
		// up with WSP1, WSP3 and WSP4 in that order.
		int WSP_COUNT_IN_EACH_CELLGROUP = Tools.getMaxWspsInCellGroup();
		NodeList cellGroups = doc.getElementsByTagName("Cell.Group");
		
		List wspIds = new ArrayList();
		//WSP ids of cellGroups 2 .. n are read here in order to avoid duplication
		//when adding missing wsp id to 1st cellGroup.
		if(cellGroups.getLength() > 1)
		{
			for (int i = 1; i < cellGroups.getLength(); i++) 
			{
				Node cellGroup = cellGroups.item(i);
				NodeList childNodes = cellGroup.getChildNodes();
				for (int j = 0; j < childNodes.getLength(); j++) 
				{
					Node child = childNodes.item(j);
					if(child.getNodeName().equals("WSP.Id") )
					{
						if( child.getFirstChild() != null)
						{
							wspIds.add(child.getFirstChild().getNodeValue());
						}
					}
				}
			}
		}
		
		// This assumes at least one Cell.Group. All groups after the first keep their WSP ids
		// unchanged.
		Node firstCellGroup = cellGroups.item(0);
		//remove existing WSP ids, they are added again below
		NodeList childNodes = firstCellGroup.getChildNodes();
		
		for (int k = childNodes.getLength() - 1; k >= 0; k--) 
		{
			Node child = childNodes.item(k);
			if(child.getNodeName().equals("WSP.Id") )
			{
				// WSP.Id elements with no text are not removed here. removeUnneededElements has
				// already dropped empty ones.
				if( child.getFirstChild() != null)
				{
					child.getParentNode().removeChild(child);
				}
			}
		}
		
		//Add missing WSPs
		for (int j = 0; j < WSP_COUNT_IN_EACH_CELLGROUP ; j++) 
		{
			if(!wspIds.contains("WSP"+(j+1)))
			{
				XmlTools.makeNode(doc, firstCellGroup, "WSP.Id", "WSP"+(j+1));
			}
		}
	}

	/**
	 * In BTS 2.1.0 each Cell Group tag may contain extra nodes
	 * containing HSUPA config data. In case none of the HSUPA nodes
	 * exists in a document from BTS 2.0.0, this method generates them
	 * with values all set to 0.
	 * @param doc	Document object containing BTS commissioning data
	 */
	private void createHSUPATags(Document doc) 
	{
		// HSUPA defaults are added to every Cell.Group only if no HSUPA.BB.Sharing.In.Use exists
		// anywhere.
		if(doc.getElementsByTagName("HSUPA.BB.Sharing.In.Use").getLength() == 0)
		{
			NodeList cellGroups = doc.getElementsByTagName("Cell.Group");
			for (int i = 0; i < cellGroups.getLength(); i++) 
			{
				Node cGroup = cellGroups.item(i);
				XmlTools.makeNode(doc, cGroup, "HSUPA.BB.Sharing.In.Use", "0");
				XmlTools.makeNode(doc, cGroup, "HSUPA.BB.Minimum.Users", "0");
				XmlTools.makeNode(doc, cGroup, "HSUPA.BB.Decoding.Capacity", "0");
			}
		}
	}
	
	/**
	 * In BTS 2.1.0 QOS element may contain the following extra info : QOS.Scheduling and its
	 * sub elements: SPI.Class elements and their sub-elements.
	 * 
	 * In case no QOS.Scheduling element exists in a document from BTS 2.0.0, this method generates it
	 * with 16 SPI.Class elements holding default values.
	 * @param doc	Document object containing BTS commissioning data
	 */
	private void createQosTags(Document doc) 
	{
		if(doc.getElementsByTagName("QOS.Scheduling").getLength() == 0)
		{
			Node site = XmlTools.getNode(doc, "Site", "Non.LCR.Sub-Systems");
			Node qoss = XmlTools.makeEmptyNode(doc, site, "QOS.Scheduling");
			
			// Default values for QOS.Scheduling.SPI.Class Elements
			String[] defaultWeights   = {"1", "2", "5", "6", "8", "9", "10", "15", "20", "25", "30", "35", "40", "0", "0", "0"};
			String[] defaultCcPolicys = {"0", "0", "0", "0",   "0", "0", "0",       "0",      "0",    "0",   "0",  "0",   "0",    "1",   "1",   "1"};
			
			for (int i = 0; i < 16; i++) 
			{
				Node spi = XmlTools.makeNodeWithAttribute(doc, qoss, "SPI.Class", "Id", String.valueOf(i));
				
				XmlTools.makeNode(doc, spi, "Weight", defaultWeights[i]);
				XmlTools.makeNode(doc, spi, "CC.Policy", defaultCcPolicys[i]);
			}
		}
	}
	
	private static void removeEmptyElements(Document doc, String s) 
	{
		NodeList nodeList = doc.getElementsByTagName(s);
		
		for (int i = 0; i < nodeList.getLength(); i++) 
		{
			Node node = nodeList.item(i);
			Node child = node.getChildNodes().item(0);
			// An element counts as empty when it has no first child, a child with no value, or
			// whitespace-only text.
			if (child == null || child.getNodeValue() == null || child.getNodeValue().trim().length() == 0) {
				node.getParentNode().removeChild(node);
				// The list is live, so the index steps back to revisit the position that the next
				// element has moved into.
				--i;
			}
		}
	}
	
	private static void removeUnusedElements(Document doc, String name)
	{
		NodeList rxCables = doc.getElementsByTagName(name);
		 
		for (int i = 0; i < rxCables.getLength(); i++) 
		{
			Node rxCable = rxCables.item(i);
			String inUse = XmlTools.getNodeValue(rxCable, "In.Use");
			
			/*
			 * Getting rid of empty or '0'-valued In.Use nodes
			 */
			if (inUse.trim().length() == 0 || "0".equals(inUse)) 
			{
				rxCable.getParentNode().removeChild(rxCable);
				--i;	// DOM list updated dynamically...
			}
		}
	}
	
	private void removeA2EATags(Document doc) 
	{
		// Only the first ATM.Transport.Sub-System is removed, together with all of its contents.
		if(doc.getElementsByTagName("ATM.Transport.Sub-System").getLength() > 0)
		{
			Node node = doc.getElementsByTagName("ATM.Transport.Sub-System").item(0);
			node.getParentNode().removeChild(node);
		}
	}
}
