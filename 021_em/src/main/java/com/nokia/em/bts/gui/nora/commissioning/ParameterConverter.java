package com.nokia.em.bts.gui.nora.commissioning;

import com.nokia.em.bts.common.component.xml.XmlTools;
import com.nokia.em.bts.gui.nora.facility.Tools;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * RAN2 new commissioning file topology.<br>
 * <br>
 * This class converts the imported SCF file's version to version 300.
 */

public final class ParameterConverter
{	 
	
	private Document doc;
	private ParameterConverter210 converter210;
	private String fileVersionBeforeConversion = "0";
	private Logger myLogger;
	private static final String SUPPORTED_FILE_VERSION = "300";
	
	/**
	 * Constructor
	 * @param doc Document to convert
	 */
	public ParameterConverter(Document doc)
	{
	    myLogger = Logger.getLogger(this.getClass());
	    this.doc = doc;
           
        if (XmlTools.isValidSCFFile(this.doc))
            fileVersionBeforeConversion = XmlTools.getNodeValue(this.doc, 
                "General.Parameters", "File.Version.Identification");
        else
            myLogger.debug("Constructor: Invalid SCF file.");        
		converter210 = new ParameterConverter210();
	}
	
	public String getFileVersionBeforeConversion()
	{
	    return fileVersionBeforeConversion;
	}
	
	/**
	 * Call this method to convert the the SCF file 
	 *  to be compatible with version 300.
	 */
	public final void convert()
	{
		if(doc==null)
		{
			myLogger.debug("Commissioning document == NULL.");
			return;	
		}
		if(!XmlTools.isValidSCFFile(doc))
		{
		    return;
		}
		
		// handle RAN2 parameters
		if(!checkFileVersion())
		{
		    myLogger.debug("Already correct version of RAN2 parameters. Continuing with possible second conversion...");		    
		}
		else
		{    
	        // The version number is raised first, and checkFileVersion210 later reads this new
	        // value.
	        handleGeneralParameters();
	        createAntennas();
	        convertWcells();
	        createCellGroups();
	        handleTxCables();
	        createAscuUnits();
	        createMissingAlarmTags();
	        // createAscuUnits runs twice, but the second call does nothing because the first call
	        // already created the tag.
	        createAscuUnits();
	        removeOutdatedParameters();
		}
		
		//handle parameters for the current BTS manager
		if(!checkFileVersion210()) {
		    myLogger.debug("Already correct version of parameters for the current manager.");     
		}
		else {
		    converter210.convert(doc); 
		}
		
		// cabinet type 3: intelligent shutdown and EAC lines are cleared
		if (Tools.getCabinetType() == 3) {
		    XmlTools.setNodeValue(doc, "Site", "Intelligent.Shutdown.In.Use", "0");
		    clearEACSettings();
		}
			
	}
	
	/**
     * Call this method to check if the given file is 
     *  with correct versions of all parameters 
     */
	public boolean checkAllVersions()
	{
	    return checkFileVersion210();
	}
	
	/**
     * Checks whether the RAN2 parameters are older than
     * SUPPORTED_FILE_VERSION and thus need converting.
     */
   private final boolean checkFileVersion()
   {
       
       return (Tools.parseInt(XmlTools.getNodeValue(this.doc,
           "General.Parameters", "File.Version.Identification")) < 
           	   Tools.parseInt(ParameterConverter.SUPPORTED_FILE_VERSION));
   }
   
   private final boolean checkFileVersion210()
   {
       
       return (Tools.parseInt(XmlTools.getNodeValue(this.doc,
               "General.Parameters", "File.Version.Identification")) < 
                 Tools.parseInt(ParameterConverter210.getSupportedFileVersion()));
   }
  
	private final void handleGeneralParameters()
	{
	   	// Set versions to 300
	   	XmlTools.setNodeValue(doc.getElementsByTagName("General.Parameters").item(0),
	   			"File.Version.Identification", SUPPORTED_FILE_VERSION);
	}
	
	private final void removeOutdatedParameters()
	{
        deleteNodes("Code.Tracking");
        deleteNodes("WIC.In.TxPath");
        deleteNodes("WPA.Output.Splitter");
        deleteNodes("Rt.Bus.Data.Select");
        deleteNodes("WSP.Pool.Selection");
	}
	
	private final void deleteNodes(String tagName)
	{
	    NodeList nodes = doc.getElementsByTagName(tagName);
	    
	    // Iterates backwards because getElementsByTagName returns a live list. Removing an item
	    // shifts every later index.
	    for(int i=nodes.getLength()-1; i>=0; i--)
	    {
	        Node currentNode = nodes.item(i);
	        currentNode.getParentNode().removeChild(currentNode);
	    } 
	}

	private final void createAntennas()
	{   
	    // check if already in correct version
	    if(doc.getElementsByTagName("Antenna").getLength() != 0)
	    {
	        return;
	    }
	    	    	    
	    Node antennaSubSystem = doc.getElementsByTagName("Antenna.Sub-System").item(0);
	    Node WIAUnit = doc.getElementsByTagName("WIA.Unit").item(0);
	    
	    NodeList tempMHA = doc.getElementsByTagName("MHA");
	    NodeList tempBTU = doc.getElementsByTagName("BTU");   
	    
	    int mhaLength = tempMHA.getLength();
	    int btuLength = tempBTU.getLength();
	    
	    int defaultId = 1;
	    
	    // loop through all original MHAs 
	    for (int i = 0; i < mhaLength ; i++)
	    {
	        Node mha = tempMHA.item(i);
        
	        String mhaWAFId = XmlTools.getNodeValue(mha, "WAF.Id");
	        String mhaRXSignalUsage = XmlTools.getNodeValue(mha, "RX.Signal.Usage");
	        
	        // loop through BTUs to find corresponding BTU
	        for (int j = 0; j < btuLength ; j++)
	        {
	            Node btu = tempBTU.item(j);
	            
	            String btuWAFId = XmlTools.getNodeValue(btu, "WAF.Id");
	            String btuRXSignalUsage = XmlTools.getNodeValue(btu, "RX.Signal.Usage");
	            
	            // if equal, combine MHA + BTU + RTT -> Antenna
	            if(btuWAFId.equals(mhaWAFId) && btuRXSignalUsage.equals(mhaRXSignalUsage))
	            {    	            
	                // create antenna tag 
	                Element antenna = doc.createElement("Antenna");
	                antenna.setAttribute("Id", "Antenna" + (defaultId++)); 
	                
	                // create antenna child tags
	                XmlTools.makeNode(doc, antenna, "In.Use", "0");
	                XmlTools.makeNode(doc, antenna, "WAF.Id", mhaWAFId);
	                XmlTools.makeNode(doc, antenna, "RX.Signal.Usage", mhaRXSignalUsage);
	                XmlTools.makeNode(doc, antenna, "Feeder.Loss", XmlTools.getNodeValue(mha, "Feeder.Loss", false));
	                XmlTools.makeNode(doc, antenna, "Antenna.Round.Trip.Delay", "");            
	                
	                // create MHA child tag
	                Element newMHA = doc.createElement("MHA");
	                // MHA IDs should be ok, as they are same as in original file
	                newMHA.setAttribute("Id", (mha.getAttributes().getNamedItem("Id")).getNodeValue());   
	                XmlTools.makeNode(doc, newMHA, "In.Use", XmlTools.getNodeValue(mha, "In.Use", false));
	                XmlTools.makeNode(doc, newMHA, "MHA.Gain", XmlTools.getNodeValue(mha, "MHA.Gain", false));
	                XmlTools.makeNode(doc, newMHA, "Serial.Number", XmlTools.getNodeValue(mha, "Serial.Number", false));
	                XmlTools.makeNode(doc, newMHA, "Product.Code", XmlTools.getNodeValue(mha, "Product.Code", false));    
	                XmlTools.makeNode(doc, newMHA, "Manufacturer", "Nokia");                
	                
	                // create BTU child tag
	                Element newBTU = doc.createElement("BTU");
	                newBTU.setAttribute("Id", (btu.getAttributes().getNamedItem("Id")).getNodeValue());
	                XmlTools.makeNode(doc, newBTU, "In.Use", XmlTools.getNodeValue(btu, "In.Use", false));
	                XmlTools.makeNode(doc, newBTU, "VSWR.Alarm.Detection", XmlTools.getNodeValue(btu, "VSWR.Alarm.Detection", false));
	                XmlTools.makeNode(doc, newBTU, "Serial.Number", XmlTools.getNodeValue(btu, "Serial.Number", false));
	                XmlTools.makeNode(doc, newBTU, "Product.Code", XmlTools.getNodeValue(btu, "Product.Code", false));   
	                
	                // create RTT child tag
	                Element newRTT = doc.createElement("RTT");
	                XmlTools.makeNode(doc, newRTT, "Cable.Length", " ");
	                XmlTools.makeNode(doc, newRTT, "Duplexer.In.Use", " ");
	                XmlTools.makeNode(doc, newRTT, "Triplexer.In.Use", " ");
	                
	                // append new tags in place
	                antenna.appendChild(newMHA);
	                antenna.appendChild(newBTU);
	                antenna.appendChild(newRTT);	      
	                // Each antenna goes before the first WIA.Unit, or at the end when there is
	                // none, since insertBefore with a null reference appends.
	                antennaSubSystem.insertBefore(antenna, WIAUnit);
	            }	            
	        } // for j
	    } // for i
	    
	    // remove old nodes
	    XmlTools.removeNode(doc, "Antenna.Sub-System", "Mast.Head.Amplifiers");
	    XmlTools.removeNode(doc, "Antenna.Sub-System", "Bias-T.Units");
	}
	
	private final void convertWcells()
	{   
		NodeList cellList = doc.getElementsByTagName("WCEL");
		int cellCount = cellList.getLength();
	    Node currentWcell; 
	    
	    // check if converted already
	    if( doc.getElementsByTagName("WTR.Information").getLength() != 0)	        
	    {
	        return;
	    }
	    
	    ArrayList alreadyAddedWtrIds = new ArrayList();
	    
	    // ready tag for storing WTR Information
	    Element wtrInformation = doc.createElement("WTR.Information");
	    	    
	    // find WTR.Id:s from Wcells of commissioning file
	    for(int i=0 ; i < cellCount ; i++)	
	    {	        
	        currentWcell = cellList.item(i);
	        
	        // loop through all child nodes, and if a WTR node is found
	        // do handling
            NodeList wcellChildNodes = currentWcell.getChildNodes();
            int cellChildCount = wcellChildNodes.getLength();	        

            for (int m = 0; m < cellChildCount; m++)
            {
                Node currentChild = wcellChildNodes.item(m);
                
                // After the removeChild below, the child list is live and shorter than
                // cellChildCount, so item() returns null near the end. Stopping there avoids a
                // null dereference.
                if (currentChild == null)
                    break;
                
                if ((currentChild != null) && (currentChild.getNodeName().equals("WTR")))
                {
                    // if not blank, and is not already found have added, add to new list
                    String wtrId = ((currentChild.getAttributes()).getNamedItem("Id")).getNodeValue().trim();
                    // Each WTR id is copied into WTR.Information only once. Blank or repeated ids
                    // are skipped, but their WTR nodes are still removed from the cell.
                    if(!wtrId.equals("") && !alreadyAddedWtrIds.contains(wtrId))
                    {
                        alreadyAddedWtrIds.add(wtrId);
                        
                        // Intended loop for transforming old WTR Information to
                        // new format of WTR Info
                        // copy wtr node and all its children 
                        Node wtrCopy = currentChild.cloneNode(true);
                        
                        // copy values TX.RX.Usage and In.Use from WTR.Information
                        String txRxUsageValue = " ";
                        String inUseValue = " ";
                        NodeList wtrChildNodes = wtrCopy.getChildNodes();
                        
                        // read In.Use and TX.RX.Usage, and remove 
                        // TX.RX.Usage from WTR Information 
                        for(int k=0; k<wtrChildNodes.getLength(); k++)
                        {		         
                            Node currentWTRChild = wtrChildNodes.item(k);
                            String nodeName = currentWTRChild.getNodeName();
                            if(nodeName.equals("TX.RX.Usage"))
                            {   
                                txRxUsageValue = currentWTRChild.getChildNodes().item(0).getNodeValue().trim();
                                wtrCopy.removeChild(currentWTRChild);
                                // Steps back because removing the child shifts the following nodes
                                // down one place in the live list.
                                k--;
                            }
                            else if(nodeName.equals("In.Use"))
                                inUseValue = currentWTRChild.getChildNodes().item(0).getNodeValue().trim();
                        }
                        
                        // create, append and initialize the first TRX node for current WTR
                        Element trx1 = doc.createElement("TRX");
                        // Example: WTR id "WTR2" gives TRX id "WTR2-TRX1", and the cell's new
                        // TRX.Id points to that id.
                        trx1.setAttribute("Id",wtrId + "-TRX1" );
                        XmlTools.makeNode(doc, trx1, "In.Use", inUseValue);
                        XmlTools.makeNode(doc, trx1, "TX.RX.Usage", txRxUsageValue);
                        wtrCopy.appendChild(trx1);
                        
                        // create and append new TRX.Id for Wcell, pointing to the new TRX node created before 
                        Node trxIdNode = doc.createElement("TRX.Id");             
                        trxIdNode.appendChild(doc.createTextNode(wtrId + "-TRX1"));
                        currentWcell.appendChild(trxIdNode);
                        
                        // append also an initialized empty second TRX node for current WTR
                        Element trx2 = doc.createElement("TRX");
                        trx2.setAttribute("Id", "");
                        XmlTools.makeNode(doc, trx2, "In.Use", " ");
                        XmlTools.makeNode(doc, trx2, "TX.RX.Usage", " ");
                        wtrCopy.appendChild(trx2);
                        
                        // keep record of added wtr nodes
                        wtrInformation.appendChild(wtrCopy);	        
                    }
                    // Removing from the live child list moves the next node into this index,
                    // so the index steps back to visit it.
                    currentWcell.removeChild(currentChild);
                    m--;
                    
                } // if (currentChild != null)
            }// for (int m = 0; m < cellChildCount; m++)
        
	    } // for(int i=0 ; i < cellCount ; i++)
	    
	    // add recorded WTR Information nodes to file
	    doc.getElementsByTagName("Non.LCR.Sub-Systems").item(0).appendChild(wtrInformation);  
	   	}

	private final void createCellGroups()
	{     
	    // check if already converted
	    if(doc.getElementsByTagName("Cell.Group").getLength() != 0)
	    {
	        return;
	    }
	    
	    Node lcrSubSystem = doc.getElementsByTagName("LCR.Sub-System").item(0);
	    Node WCEL = doc.getElementsByTagName("WCEL").item(0);
	    
	    Element cellGroup = doc.createElement("Cell.Group");
	    cellGroup.setAttribute("Id", "1"); 
	    XmlTools.makeNode(doc, cellGroup, "In.Use", "1");
	    
	    // fetch LCR Ids from commissioning file
	    NodeList cellList = doc.getElementsByTagName("WCEL");
	    
	    // get the logical Id of all cells in file and add as values of new elements
	    for (int i = 0; i < cellList.getLength(); i++)
	    {
	        try
	        {   
	            // getNamedItem returns null when the attribute is absent, and the catch turns that
	            // failure into a skip.
	            String lcrId = ((cellList.item(i)).getAttributes()).getNamedItem("LCR.Id").getNodeValue();
	            XmlTools.makeNode(doc, cellGroup, "LCR.Id", lcrId);
	        }
	        catch(Exception e)
	        {
	            /* Cells without an LCR.Id attribute are skipped */
	        }
	    }
	    /* The Cell Group node is inserted before the first WCEL node,
	     * but after the other child nodes of the LCR sub-system. */
	    lcrSubSystem.insertBefore(cellGroup, WCEL);   
	}

	private final void handleTxCables()
	{
		// Let the dynamic style allocating provide initial space
		// to three cables from each WTR
		ArrayList twoDynamicStructure[] = new ArrayList[6];
		for (int i=0;i<twoDynamicStructure.length;i++) {
			twoDynamicStructure[i] = new ArrayList(3); 
		}
		
		NodeList txCableList = doc.getElementsByTagName("TX.Cable");
		int length = txCableList.getLength(); 
		NodeList cableChildren = null;
		
		Node wtrNode = null;
		Node fNode = null;
		
		for(int i = 0; i < length; i++)
		{
			cableChildren = txCableList.item(i).getChildNodes();
			int count = cableChildren.getLength();
			boolean wtrNotFound = true;
			for (int k=0;k<count && wtrNotFound;k++) {
				wtrNode = cableChildren.item(k);					
				if (wtrNode.hasChildNodes() && wtrNode.getNodeName().equals("WTR.Id")) {
					wtrNotFound = false;
					fNode = wtrNode.hasChildNodes()?wtrNode.getFirstChild():null;
					int compareValue = -1;
					if (fNode!=null) {
						// Only the first child's toString is checked for "WTR", then the last
						// character of its value becomes the index. For example, "WTR3" goes to
						// bucket 2. Ids 10 or higher give their last digit.
						compareValue = fNode.toString().indexOf("WTR");
					}					
					if (compareValue>-1) {
						// Valid data, Should be something like "WTR1" currently
						String numbering = fNode.getNodeValue();
						numbering = numbering.substring(numbering.length()-1);
						int index = Tools.parseInt(numbering);						
						// Indices 1 to 6 map to buckets 0 to 5. Other indices are skipped.
						if (index-1>=6 || index-1<0) {
							myLogger.debug("handleTxCables(): too large WTR ID.");								
						}
						else {
							twoDynamicStructure[index-1].add(txCableList.item(i));
							// Certain old file might find these two attributes missing
							// so make sure they are existing at this phase!
							String currentAttribute = ((Element)wtrNode).getAttribute("Port");
							if (currentAttribute==null||currentAttribute.equals("")) {
								((Element)wtrNode).setAttribute("Port", "");
							}
						}
					}
				}
			}
		}
        insertEmptyTxCables(twoDynamicStructure);
	}
	
	private void insertEmptyTxCables(ArrayList twoDynamicStructure[]) {
		
		 // Finally also bring empty <TX.Cable> tags into the file
         Node txCabling = doc.getElementsByTagName("TX.Cabling").item(0);
         // The next sibling is saved before removal so the replacement TX.Cabling can go back in
         // the same position.
         Node n1 = txCabling.getNextSibling(); // Save next sibling so it can be used a reference point
         Node n0 = txCabling.getParentNode();
         // Replace TX.Cabling with a new, empty node in the same place
         n0.removeChild(txCabling);
         Element cableElement = null;
         Node newCableNode = doc.createElement("TX.Cabling");
         newCableNode = n0.insertBefore(newCableNode,n1);
         int i=0, k=0;
         ArrayList wtrSubList = null;
         
         for (i=0;i<twoDynamicStructure.length;i++) {
             // And add the <TX.Cable> tags inside there
             wtrSubList = twoDynamicStructure[i];
             int size = wtrSubList.size();
             for (k=0;k<size;k++) {
                 cableElement = (Element)wtrSubList.get(k);
                 // As nodes are used in different order now, update Ids too
                 cableElement.setAttribute("Id",String.valueOf(k+1));
                 // Appending moves each existing cable out of the old, detached container into the
                 // new one.
                 newCableNode.appendChild(cableElement);
             }
             // Each WTR bucket is padded with empty cables up to 6. With 2 cables in every bucket,
             // that gives 6 x 6 = 36 entries in total.
             for (k=size;k<6;k++) {
                 cableElement = createEmptyTxNode();
                 newCableNode.appendChild(cableElement);
             }
         }
         // Update all Ids just in case
         NodeList newNodes = newCableNode.getChildNodes();
         int length = newNodes.getLength();
         // Overrides the per-bucket ids, so the final ids run 1 to 36 in order. This assumes every
         // child is an Element, which holds because only elements are appended.
         for (i=0;i<length;i++) {
             ((Element)newNodes.item(i)).setAttribute("Id",String.valueOf(i+1));
         }
	}
	
	private Element createEmptyTxNode() {
		Element returnableNode = doc.createElement("TX.Cable");
		XmlTools.makeNode(doc, returnableNode, "In.Use", " ");
		Node newNode = XmlTools.makeNode(doc, returnableNode, "WTR.Id", " ");
		((Element)newNode).setAttribute("Port","");
		returnableNode.appendChild(newNode);
		newNode = XmlTools.makeNode(doc, returnableNode, "WIC.Id", " ");
		((Element)newNode).setAttribute("Port","");
		returnableNode.appendChild(newNode);
		XmlTools.makeNode(doc, returnableNode, "WPA.Id", " ");
		XmlTools.makeNode(doc, returnableNode, "WAF.Id", " ");
		return returnableNode;
	}

	private final void createAscuUnits()
	{ 
	    if(doc.getElementsByTagName("BTS.Manager.Specific.Parameters").getLength() == 0)
	    {
	        // create BTS mgr param tag
	        Element btsManagerSpecParams = doc.createElement("BTS.Manager.Specific.Parameters");
	        
	        // append in WBTS in place
	        Node wbts = doc.getElementsByTagName("WBTS").item(0);
	        wbts.appendChild(btsManagerSpecParams);
	    }   
	}
	
	private final void createMissingAlarmTags()
	{
	    // check first 
	    if(doc.getElementsByTagName("Smoke.Alarm").getLength() != 0)
	    {
	        return;
	    }
	       
	    // get needed nodes
	    Node externalAlarmSubSystem = doc.getElementsByTagName("External.Alarm.Sub-System").item(0);
	    
	    // create Smoke alarm tag and its children
	    Element smokeAlarm = doc.createElement("Smoke.Alarm");
	    XmlTools.makeNode(doc, smokeAlarm, "In.Use", " ");
	    XmlTools.makeNode(doc, smokeAlarm, "Polarity", " ");           
        externalAlarmSubSystem.appendChild(smokeAlarm);
	}
	
	private void clearEACSettings() {
	    NodeList alarmAndControl = doc.getElementsByTagName("Line");
	    
	    for (int i = 0; i < alarmAndControl.getLength(); i++) {
    	    Node lineNode = alarmAndControl.item(i);
    	    Node parent = lineNode.getParentNode();
    	    // Only Line elements under the alarm input and control output containers are cleared.
    	    // Other Line elements keep their values.
    	    if ("External.Alarm.Input.Signals".equals(parent.getNodeName()) ||
    	        "External.Control.Output.Signals".equals(parent.getNodeName()))
    	        {
    	        clearEACSetting(lineNode);
    	    }
	    }
	}
    
    private final void clearEACSetting(Node node)
    {
        // The line is disabled with In.Use "0" and its texts are emptied. The Line element itself
        // is kept.
        XmlTools.setNodeValue(node,"In.Use", "0");
        XmlTools.setNodeValue(node,"Description", "");
        XmlTools.setNodeValue(node,"Polarity", "");
        XmlTools.setNodeValue(node,"Severity", "");                
        XmlTools.setNodeValue(node,"Initial.State", "");
    }   
	
}
