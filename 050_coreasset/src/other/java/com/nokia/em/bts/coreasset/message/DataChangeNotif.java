/*
 * Holds a configuration data change notification: an operation type, the changed object's id and
 * type as numeric codes, and the child nodes of the changed object's data element. The first
 * constructor takes these values directly. The second parses them from an XML node, walking its
 * children once and handing the text-to-code mappings to setOperationType, setObjectType and
 * setObjectData. Values absent from the XML keep their -1 or null defaults. Both _configObjectType
 * and the element inside _objectData set the object type, so whichever comes later in document
 * order wins.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataChangeNotif extends BTSInboundMessage
{
		
	/**
	 * -1 marks a value not supplied or not recognised; the parsing constructor assigns nothing up
	 * front and relies on these initializers.
	 */
	private int myConfigObjectId = -1;
	private int myConfigObjectType = -1;
	private int myOperationType = -1;
	/**
	 * When parsed, this holds the children of the recognised object element inside _objectData,
	 * not the children of _objectData itself.
	 */
	private NodeList myObjectDataNodeList = null;
	
	
	// Message contents to parse
	private static final String CONFIG_OPERATION_TYPE_NODENAME = "_configOperationType";
	private static final String CONFIG_OPERATION_TYPE_INSERT_NODEVALUE = "insert";
	private static final String CONFIG_OPERATION_TYPE_UPDATE_NODEVALUE = "update";
	private static final String CONFIG_OPERATION_TYPE_DELETE_NODEVALUE = "delete";
	
	private static final String CONFIG_OBJECT_ID_NODENAME = "_configObjectId";
	private static final String CONFIG_OBJECT_TYPE_NODENAME = "_configObjectType";
	private static final String CONFIG_OBJECT_TYPE_BS_NODEVALUE = "BS";
	private static final String CONFIG_OBJECT_TYPE_UNIT_NODEVALUE = "Unit";
	private static final String CONFIG_OBJECT_TYPE_CABINET_NODEVALUE = "Cabinet";
	private static final String CONFIG_OBJECT_TYPE_LINK_NODEVALUE = "Link";
	private static final String CONFIG_OBJECT_TYPE_SUBUNIT_NODEVALUE = "Subunit";
	private static final String CONFIG_OBJECT_TYPE_CELL_NODEVALUE = "Cell";
	private static final String CONFIG_OBJECT_TYPE_EACINPUT_NODEVALUE = "EACInput";
	private static final String CONFIG_OBJECT_TYPE_EACOUTPUT_NODEVALUE = "EACOutput";
	private static final String CONFIG_OBJECT_TYPE_OBJECT_RELATION_NODEVALUE = "ObjectRelation";
	private static final String CONFIG_OBJECT_TYPE_CELLGROUP_NODEVALUE = "CellGroup";
		
	private static final String OBJECT_DATA_NODENAME = "_objectData";
	
	
	/**
	 * Constructor of class DataChangeNotif.
	 * @param intSeqNbr message sequence number. 
	 */
	public DataChangeNotif(final int intSeqNbr,
			final int intConfigObjectId, 
			final int intConfigObjectType,
			final int intOperationType,
			final NodeList objectDataNodeList)
	{
		super(intSeqNbr);
		myConfigObjectId = intConfigObjectId;
		myConfigObjectType = intConfigObjectType;
		myOperationType = intOperationType;
		// The list is stored as passed, without any parsing or checks on its contents.
		myObjectDataNodeList = objectDataNodeList;
	}
	
	
	/**
	 * Constructor of class DataChangeNotif received message.
	 * @param intSeqNbr message sequence number. 
	 * @param xmlNode input xml message.
	 */
	public DataChangeNotif(final int intSeqNbr, final Node xmlNode) throws Exception
	{
		super(intSeqNbr);
		
		// Retrieve message contents
		Node node;
	    NodeList nodeList = xmlNode.getChildNodes();
	    String nodeName;
	    String nodeValue;
	    
	    
	    // Retrieve all message contents
	    for(int i = 0; i < nodeList.getLength(); i++)
	    {
	    	node = nodeList.item(i);
	        
	    	// Nodes without children are skipped, so an empty element leaves its field at the
	    	// default.
	    	if (true == node.hasChildNodes())
	    	{
		    	// get node name and node value
		    	nodeName =  node.getNodeName();
		    	Node firstChild = node.getFirstChild();
		    	// When the first child is itself an element, its DOM node value is null, so the
		    	// scalar checks below are skipped for it.
		    	nodeValue = firstChild.getNodeValue();
		    	if (null != nodeValue)
		    	{
		    		nodeValue = nodeValue.trim();
		    	
		    		// Compare node name and node value with contants
		    		if (0 == nodeName.compareToIgnoreCase(CONFIG_OPERATION_TYPE_NODENAME))
		    		{
		    			setOperationType(nodeValue);
		    		}
		    		else if (0 == nodeName.compareTo(CONFIG_OBJECT_ID_NODENAME))
		    		{
		    			// A non-numeric id makes parseInt throw NumberFormatException, which
		    			// leaves the constructor and aborts the parse.
		    			myConfigObjectId = Integer.parseInt(nodeValue);
		    		}
		    		else if (0 == nodeName.compareTo(CONFIG_OBJECT_TYPE_NODENAME))
		    		{
		    			setObjectType(nodeValue);
		    		}
		    	}
		    	
		    	// Checked outside the null-value test because _objectData normally wraps an
		    	// element, whose node value is null; a leading whitespace text child still reaches
		    	// this check.
		    	if (0 == nodeName.compareToIgnoreCase(OBJECT_DATA_NODENAME))
	    		{
		    		setObjectData(node.getChildNodes());
	    		}
	    	}
	    }
	}
	
	/**
	 * Gets the object id.
	 * @return the object id.
	 */
	public int getConfigObjectId()
	{
		return myConfigObjectId;
	}
	
	/**
	 * Returns the type of the changed configuration object.
	 * @return the configuration object type.
	 */
	public final int getConfigObjectType()
	{
		return myConfigObjectType;
	}
	
	/**
	 * Returns the type of the configuration operation.
	 * @return the operation type.
	 */
	public final int getOperationType()
	{
		return myOperationType;
	}
	
	/**
	 * Returns the data nodes of the changed configuration object.
	 * @return the object data node list.
	 */
	public final NodeList getConfigObjectData()
	{
		return myObjectDataNodeList;
	}
	
	/**
	 * Operation type setter.
	 * @param nodeValue the node value.
	 */
	private void setOperationType(final String nodeValue)
	{
		// Case is ignored, so "Update" yields 23; unrecognised text leaves myOperationType
		// unchanged, so it reads back as -1.
		if (0 == nodeValue.compareToIgnoreCase(CONFIG_OPERATION_TYPE_UPDATE_NODEVALUE))
		{
			myOperationType = 23;
		}
		else if (0 == nodeValue.compareToIgnoreCase(CONFIG_OPERATION_TYPE_INSERT_NODEVALUE))
		{
			myOperationType = 22;
		}
		else if (0 == nodeValue.compareToIgnoreCase(CONFIG_OPERATION_TYPE_DELETE_NODEVALUE))
		{
			myOperationType = 24;
		}
	}
	
	
	/**
	 * Object type setter.
	 * @param nodeValue the node value.
	 */
	private void setObjectType(final String nodeValue)
	{
		// Uses the same codes that setObjectData assigns for matching element names; unrecognised
		// text keeps whatever type was set before.
		if (0 == nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_UNIT_NODEVALUE))
		{
			myConfigObjectType = 10;
		}
		else if (0 == nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_CABINET_NODEVALUE))
		{
			myConfigObjectType = 4;
		}
		else if (0 == nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_LINK_NODEVALUE))
		{
			myConfigObjectType = 13;
		}
		else if (0 == nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_BS_NODEVALUE))
		{
			myConfigObjectType = 3;
		}
		else if (0 == nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_SUBUNIT_NODEVALUE))
		{
			myConfigObjectType = 14;
		}
		else if (0 == nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_EACINPUT_NODEVALUE))
		{
			myConfigObjectType = 11;
		}
		else if (0 == nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_EACOUTPUT_NODEVALUE))
		{
			myConfigObjectType = 12;
		}
		else if (0 == nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_CELL_NODEVALUE))
		{
			myConfigObjectType = 5;
		}
		else if (0 == nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_OBJECT_RELATION_NODEVALUE))
		{
			myConfigObjectType = 48;
		}
		else if (0 == nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_CELLGROUP_NODEVALUE))
		{
			myConfigObjectType = 78;
		}
	}
	
	/**
	 * Object data setter; also sets the object type from the data node name.
	 * @param objNodeList the object data node list.
	 */
	private void setObjectData(final NodeList objNodeList)
	{
		Node objNode;
		
		// Retrieve all message contents
	    for(int j = 0; j < objNodeList.getLength(); j++)
	    {
	    	objNode = objNodeList.item(j);
	    	// Each child whose element name matches an object type sets both the type and the data
	    	// list. If several children match, the last one overwrites the earlier ones. If none
	    	// match, both fields keep their prior values.
	    	if (objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_UNIT_NODEVALUE))
    		{
    			myConfigObjectType = 10;
    			myObjectDataNodeList = objNode.getChildNodes();
    		}
        	else if (objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_SUBUNIT_NODEVALUE))
    		{
    			myConfigObjectType = 14;
    			myObjectDataNodeList = objNode.getChildNodes();
    		}
        	else if (objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CELL_NODEVALUE))
    		{
    			myConfigObjectType = 5;
    			myObjectDataNodeList = objNode.getChildNodes();
    		}
        	else if (objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CABINET_NODEVALUE))
    		{
    			myConfigObjectType = 4;
    			myObjectDataNodeList = objNode.getChildNodes();
    		}
        	else if (objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_BS_NODEVALUE))
    		{
    			myConfigObjectType = 3;
    			myObjectDataNodeList = objNode.getChildNodes();
    		}
        	else if (objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_EACINPUT_NODEVALUE))
    		{
    			myConfigObjectType = 11;
    			myObjectDataNodeList = objNode.getChildNodes();
    		}
        	else if (objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_EACOUTPUT_NODEVALUE))
    		{
    			myConfigObjectType = 12;
    			myObjectDataNodeList = objNode.getChildNodes();
    		}
        	else if (objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_LINK_NODEVALUE))
    		{
    			myConfigObjectType = 13;
    			myObjectDataNodeList = objNode.getChildNodes();
    		}
        	else if (objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_OBJECT_RELATION_NODEVALUE))
    		{
    			myConfigObjectType = 48;
    			myObjectDataNodeList = objNode.getChildNodes();
    		}
        	else if (objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CELLGROUP_NODEVALUE))
    		{
    			myConfigObjectType = 78;
    			myObjectDataNodeList = objNode.getChildNodes();
    		}
		}
	}    	
}
