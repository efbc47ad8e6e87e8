/*
 * Represents an inbound change notification for one configuration object, holding its numeric id,
 * object type code, operation code and the DOM child list carrying the object's data. It is built
 * either from values the caller already has or by walking the children of a parsed XML element. In
 * the XML case, the text of the operation and object-type elements is mapped to BTSConfigObject
 * constants, and the _objectData element both supplies the data list and may reset the type.
 * Fields are set only during construction, since the setters are private and called only from the
 * constructor, and callers read them through the getters.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.configuration.BTSConfigObject;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataChangeNotif extends BTSInboundMessage {

	/**
	 * Stores the caller's values as given, with no mapping or checks; the node list is kept as the
	 * same reference the caller passed.
	 */
	public DataChangeNotif(int intSeqNbr, int intConfigObjectId, int intConfigObjectType, int intOperationType, NodeList objectDataNodeList)
	{
		super(intSeqNbr);

		myConfigObjectId = intConfigObjectId;
		myConfigObjectType = intConfigObjectType;
		myOperationType = intOperationType;
		myObjectDataNodeList = objectDataNodeList;
	}

	/**
	 * Starts every field at -1 or null so that an element absent from the XML leaves a
	 * recognisable unset value; a later element of the same kind overwrites an earlier one.
	 */
	public DataChangeNotif(int intSeqNbr, Node xmlNode) throws Exception
	{
		super(intSeqNbr);

		myConfigObjectId = -1;
		myConfigObjectType = -1;
		myOperationType = -1;

		myObjectDataNodeList = null;

		NodeList nodeList = xmlNode.getChildNodes();

		for ( int i=0; i< nodeList.getLength(); i++)
		{
			Node node = nodeList.item(i);

			// Only nodes with children are examined; text nodes between elements have no children
			// and are skipped here.
			if (node.hasChildNodes())
			{
				String nodeName = node.getNodeName();
				// For a node whose first child is an element, getNodeValue returns null, so only
				// the _objectData check below can still apply to it.
				String nodeValue = node.getFirstChild().getNodeValue();

				if ( nodeValue != null )
				{
					nodeValue = nodeValue.trim();

					// The operation-type name is matched ignoring case, whereas the id and type
					// names below must match exactly.
					if ( nodeName.compareToIgnoreCase(CONFIG_OPERATION_TYPE_NODENAME) == 0 )
					{
						setOperationType(nodeValue);
					}
					else if ( nodeName.compareTo(CONFIG_OBJECT_ID_NODENAME) == 0 )
					{
						// A non-numeric id throws NumberFormatException out of the constructor, so
						// no message object is created.
						myConfigObjectId = Integer.parseInt(nodeValue);
					}
					else if ( nodeName.compareTo(CONFIG_OBJECT_TYPE_NODENAME) == 0 )
					{
						setObjectType(nodeValue);
					}
				}

				// Checked outside the null test so that an _objectData element whose first child
				// is an element rather than text is still handled.
				if ( nodeName.compareToIgnoreCase(OBJECT_DATA_NODENAME) == 0 )
				{
					setObjectData(node.getChildNodes());
				}

			}
		}

	}

	public int getConfigObjectId()
	{
	    return myConfigObjectId;
	}

	public final int getConfigObjectType()
	{
		return myConfigObjectType;
	}

	public final int getOperationType()
	{
		return myOperationType;
	}

	/**
	 * Returns the children of the object element matched under _objectData, or null when the XML
	 * constructor matched none.
	 */
	public final NodeList getConfigObjectData()
	{
		return myObjectDataNodeList;
	}

	/**
	 * Maps update, insert or delete, ignoring case, to the BTSConfigObject operation codes; any
	 * other text leaves the operation at its earlier value, -1 if none was set.
	 */
	private void setOperationType(String nodeValue)
	{
		if ( nodeValue.compareToIgnoreCase(CONFIG_OPERATION_TYPE_UPDATE_NODEVALUE) == 0 )
		{
			myOperationType = BTSConfigObject.OPERATION_UPDATE;
		}
		else if ( nodeValue.compareToIgnoreCase(CONFIG_OPERATION_TYPE_INSERT_NODEVALUE) == 0 )
		{
			myOperationType = BTSConfigObject.OPERATION_INSERT;
		}
		else if ( nodeValue.compareToIgnoreCase(CONFIG_OPERATION_TYPE_DELETE_NODEVALUE) == 0 )
		{
			myOperationType = BTSConfigObject.OPERATION_DELETE;
		}
	}

	/**
	 * Maps the object-type text, ignoring case, to a BTSConfigObject type code, so "bs" becomes
	 * OBJECT_TYPE_SITE. Unknown text leaves the type unchanged, and that includes "Cells", which
	 * only setObjectData recognises.
	 */
	private void setObjectType(String nodeValue)
	{
		if ( nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_UNIT_NODEVALUE) == 0 )
		{
			myConfigObjectType = BTSConfigObject.OBJECT_TYPE_UNIT;
		}
		else if ( nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_CABINET_NODEVALUE) == 0 )
		{
			myConfigObjectType = BTSConfigObject.OBJECT_TYPE_CABINET;
		}
		else if ( nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_LINK_NODEVALUE) == 0 )
		{
			myConfigObjectType = BTSConfigObject.OBJECT_TYPE_LINK;
		}
		else if ( nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_BS_NODEVALUE) == 0 )
		{
			myConfigObjectType = BTSConfigObject.OBJECT_TYPE_SITE;
		}
		else if ( nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_SUBUNIT_NODEVALUE) == 0 )
		{
			myConfigObjectType = BTSConfigObject.OBJECT_TYPE_SUBUNIT;
		}
		else if ( nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_EACINPUT_NODEVALUE) == 0 )
		{
			myConfigObjectType = BTSConfigObject.OBJECT_TYPE_EACINPUT;
		}
		else if ( nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_EACOUTPUT_NODEVALUE) == 0 )
		{
			myConfigObjectType = BTSConfigObject.OBJECT_TYPE_EACOUTPUT;
		}
		else if ( nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_CELL_NODEVALUE) == 0 )
		{
			myConfigObjectType = BTSConfigObject.OBJECT_TYPE_CELL;
		}
        else if ( nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_OBJECT_RELATION_NODEVALUE) == 0 )
        {
            myConfigObjectType = BTSConfigObject.OBJECT_TYPE_OBJECT_RELATION;
        }
		else if ( nodeValue.compareToIgnoreCase(CONFIG_OBJECT_TYPE_CELLGROUP_NODEVALUE) == 0 )
		{
            myConfigObjectType = BTSConfigObject.OBJECT_TYPE_CELLGROUP;
		}
	}

	/**
	 * Scans the children of _objectData for an element named after an object type, ignoring case.
	 * Each match sets both the type and the data list to that element's children, so the last
	 * matching child wins. For example, <_objectData><Cell><x>1</x></Cell></_objectData> yields
	 * OBJECT_TYPE_CELL and a list holding the x element. A type set here replaces one set earlier
	 * from _configObjectType, and a later _configObjectType replaces it in turn.
	 */
	private void setObjectData(NodeList objNodeList)
	{
		for ( int j=0; j< objNodeList.getLength(); j++)
		{
			Node objNode = objNodeList.item(j);

			if ( objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_UNIT_NODEVALUE))
			{
				myConfigObjectType = BTSConfigObject.OBJECT_TYPE_UNIT;
				myObjectDataNodeList = objNode.getChildNodes();
			}
			else if ( objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_SUBUNIT_NODEVALUE))
			{
				myConfigObjectType = BTSConfigObject.OBJECT_TYPE_SUBUNIT;
				myObjectDataNodeList = objNode.getChildNodes();
			}
			else if ( objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CELLS_NODEVALUE))
			{
				myConfigObjectType = BTSConfigObject.OBJECT_TYPE_CELLS;
				myObjectDataNodeList = objNode.getChildNodes();
			}
			else if ( objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CELL_NODEVALUE))
			{
				myConfigObjectType = BTSConfigObject.OBJECT_TYPE_CELL;
				myObjectDataNodeList = objNode.getChildNodes();
			}
			else if ( objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CABINET_NODEVALUE))
			{
				myConfigObjectType = BTSConfigObject.OBJECT_TYPE_CABINET;
				myObjectDataNodeList = objNode.getChildNodes();
			}
			else if ( objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_BS_NODEVALUE))
			{
				myConfigObjectType = BTSConfigObject.OBJECT_TYPE_SITE;
				myObjectDataNodeList = objNode.getChildNodes();
			}
			else if ( objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_EACINPUT_NODEVALUE))
			{
				myConfigObjectType = BTSConfigObject.OBJECT_TYPE_EACINPUT;
				myObjectDataNodeList = objNode.getChildNodes();
			}
			else if ( objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_EACOUTPUT_NODEVALUE))
			{
				myConfigObjectType = BTSConfigObject.OBJECT_TYPE_EACOUTPUT;
				myObjectDataNodeList = objNode.getChildNodes();
			}
			else if ( objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_LINK_NODEVALUE))
			{
				myConfigObjectType = BTSConfigObject.OBJECT_TYPE_LINK;
				myObjectDataNodeList = objNode.getChildNodes();
			}
            else if ( objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_OBJECT_RELATION_NODEVALUE))
            {
                myConfigObjectType = BTSConfigObject.OBJECT_TYPE_OBJECT_RELATION;
                myObjectDataNodeList = objNode.getChildNodes();
            }  
            else if ( objNode.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CELLGROUP_NODEVALUE))
            {
                myConfigObjectType = BTSConfigObject.OBJECT_TYPE_CELLGROUP;
                myObjectDataNodeList = objNode.getChildNodes();
            }  
		}
	}

	/**
	 * Holds -1 after the XML constructor unless a matching element supplied a value.
	 */
	private int myConfigObjectId;
	private int myConfigObjectType;
	private int myOperationType;

	private NodeList myObjectDataNodeList;

	private final static String CONFIG_OPERATION_TYPE_NODENAME = "_configOperationType";
	private final static String CONFIG_OPERATION_TYPE_INSERT_NODEVALUE = "insert";
	private final static String CONFIG_OPERATION_TYPE_UPDATE_NODEVALUE = "update";
	private final static String CONFIG_OPERATION_TYPE_DELETE_NODEVALUE = "delete";

	private final static String CONFIG_OBJECT_ID_NODENAME = "_configObjectId";

	private final static String CONFIG_OBJECT_TYPE_NODENAME = "_configObjectType";
	private final static String CONFIG_OBJECT_TYPE_BS_NODEVALUE = "BS";
	private final static String CONFIG_OBJECT_TYPE_UNIT_NODEVALUE = "Unit";
	private final static String CONFIG_OBJECT_TYPE_CABINET_NODEVALUE = "Cabinet";
	private final static String CONFIG_OBJECT_TYPE_LINK_NODEVALUE = "Link";
	private final static String CONFIG_OBJECT_TYPE_SUBUNIT_NODEVALUE = "Subunit";
	private final static String CONFIG_OBJECT_TYPE_CELLS_NODEVALUE = "Cells";
	private final static String CONFIG_OBJECT_TYPE_CELL_NODEVALUE = "Cell";
	private final static String CONFIG_OBJECT_TYPE_EACINPUT_NODEVALUE = "EACInput";
	private final static String CONFIG_OBJECT_TYPE_EACOUTPUT_NODEVALUE = "EACOutput";
    private final static String CONFIG_OBJECT_TYPE_OBJECT_RELATION_NODEVALUE = "ObjectRelation";
    private final static String CONFIG_OBJECT_TYPE_CELLGROUP_NODEVALUE = "CellGroup";

	private final static String OBJECT_DATA_NODENAME = "_objectData";
}
