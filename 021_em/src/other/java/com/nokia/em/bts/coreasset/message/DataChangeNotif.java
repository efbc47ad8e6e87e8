/*
 * Describes one configuration data change: the object's id and numeric type, the operation as a
 * numeric code for insert, update or delete, and the node list holding that object's data. It is
 * either built from given values or parsed from an XML node whose direct children are scanned
 * once. Text-valued children set the operation, id and type. An _objectData child supplies both
 * the data list and a type taken from the name of the element inside it. Anything not found in the
 * node keeps -1, or null for the data list.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataChangeNotif extends BTSMessage {

    private int myConfigObjectId;
    private int myConfigObjectType;
    private int myOperationType;
    /**
     * Holds the children of the matched element inside _objectData, not _objectData's own
     * children, and stays null until a match is found.
     */
    private NodeList myObjectDataNodeList;

    // Data Change Notification XML message node names
    private static final String CONFIG_OPERATION_TYPE_NODENAME = "_configOperationType";

    // Data Change Notification XML message node values
    private static final String CONFIG_OPERATION_TYPE_INSERT_NODEVALUE = "insert";
    private static final String CONFIG_OPERATION_TYPE_UPDATE_NODEVALUE = "update";
    private static final String CONFIG_OPERATION_TYPE_DELETE_NODEVALUE = "delete";

    private static final String CONFIG_OBJECT_ID_NODENAME = "_configObjectId";
    private static final String CONFIG_OBJECT_TYPE_NODENAME = "_configObjectType";

    private static final String CONFIG_OBJECT_TYPE_BS_NODEVALUE = "BS"; // BTS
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
     * Stores the given values unchanged; no mapping or check is done, so callers pass the numeric
     * codes directly.
     */
    public DataChangeNotif(int messageId, int myConfigObjectId, int myConfigObjectType, int myOperationType,
            NodeList myObjectDataNodeList) {
        super(messageId);

        this.myConfigObjectId = myConfigObjectId;
        this.myConfigObjectType = myConfigObjectType;
        this.myOperationType = myOperationType;
        this.myObjectDataNodeList = myObjectDataNodeList;
    }

    public DataChangeNotif(int messageId, Node node) throws Exception {
        super(messageId);

        // Starting from -1 and null lets a caller tell which parts were absent from the message.
        myConfigObjectId = -1;
        myConfigObjectType = -1;
        myOperationType = -1;
        myObjectDataNodeList = null;

        NodeList list;
        int index;
        String s, nodeName, nodeValue;
        Node n;

        // Get list of children
        list = node.getChildNodes();
        for (index = 0; index < list.getLength(); ++index) {
            n = list.item(index);
            // Elements without children, such as empty tags, are skipped entirely, including an
            // empty _objectData.
            if (n.hasChildNodes()) {
                nodeName = n.getNodeName();
                // The value is null when the first child is an element rather than text, so such a
                // node sets none of the text fields but can still match _objectData below.
                nodeValue = n.getFirstChild().getNodeValue();
                if (nodeValue != null) {
                    s = nodeValue.trim();
                    // The operation tag name is matched ignoring case, while the id and type tag
                    // names must match exactly.
                    if (nodeName.compareToIgnoreCase(CONFIG_OPERATION_TYPE_NODENAME) == 0) {
                        setOperationType(s);
                    } else if (nodeName.compareTo(CONFIG_OBJECT_ID_NODENAME) == 0) {
                        // A non-numeric id makes parseInt throw NumberFormatException, which
                        // leaves the constructor.
                        myConfigObjectId = Integer.parseInt(s);
                    } else if (nodeName.compareTo(CONFIG_OBJECT_TYPE_NODENAME) == 0) {
                        setObjectType(s);
                    }
                }
                // This check runs whatever the first child holds. Because children are handled in
                // document order, whichever of _configObjectType and a matching _objectData comes
                // later decides the type. For example, _configObjectType Cell followed by
                // _objectData holding a Unit element leaves type 10.
                if (nodeName.compareToIgnoreCase(OBJECT_DATA_NODENAME) == 0) {
                    setObjectData(n.getChildNodes());
                }
            }
        }
    }

    /**
     * @return object id
     */
    public int getConfigObjectId() {
        return myConfigObjectId;
    }

    /**
     * @return object type
     */
    final public int getConfigObjectType() {
        return myConfigObjectType;
    }

    /**
     * @return operation type
     */
    final public int getOperationType() {
        return myOperationType;
    }

    /**
     * @return Config object data Node
     */
    final public NodeList getConfigObjectData() {
        return myObjectDataNodeList;
    }

    /**
     * Set operation type value
     * 
     * @param s String value
     */
    private void setOperationType(String s) {
        // Case is ignored, and an unrecognised value leaves the previous code, which is -1 if none
        // was set.
        if (s.compareToIgnoreCase(CONFIG_OPERATION_TYPE_UPDATE_NODEVALUE) == 0) {
            myOperationType = 23;
        } else if (s.compareToIgnoreCase(CONFIG_OPERATION_TYPE_INSERT_NODEVALUE) == 0) {
            myOperationType = 22;
        } else if (s.compareToIgnoreCase(CONFIG_OPERATION_TYPE_DELETE_NODEVALUE) == 0) {
            myOperationType = 24;
        }
    }

    /**
     * Set object type value
     * 
     * @param s String value
     */
    private void setObjectType(String s) {
        // Maps type names to codes ignoring case, e.g. Cell to 5 and CellGroup to 78; each
        // comparison needs the whole text to match, so Cell never catches CellGroup, and an
        // unknown name leaves the type unchanged.
        if (s.compareToIgnoreCase(CONFIG_OBJECT_TYPE_UNIT_NODEVALUE) == 0) {
            myConfigObjectType = 10;
        } else if (s.compareToIgnoreCase(CONFIG_OBJECT_TYPE_CABINET_NODEVALUE) == 0) {
            myConfigObjectType = 4;
        } else if (s.compareToIgnoreCase(CONFIG_OBJECT_TYPE_LINK_NODEVALUE) == 0) {
            myConfigObjectType = 13;
        } else if (s.compareToIgnoreCase(CONFIG_OBJECT_TYPE_BS_NODEVALUE) == 0) {
            myConfigObjectType = 3;
        } else if (s.compareToIgnoreCase(CONFIG_OBJECT_TYPE_SUBUNIT_NODEVALUE) == 0) {
            myConfigObjectType = 14;
        } else if (s.compareToIgnoreCase(CONFIG_OBJECT_TYPE_EACINPUT_NODEVALUE) == 0) {
            myConfigObjectType = 11;
        } else if (s.compareToIgnoreCase(CONFIG_OBJECT_TYPE_EACOUTPUT_NODEVALUE) == 0) {
            myConfigObjectType = 12;
        } else if (s.compareToIgnoreCase(CONFIG_OBJECT_TYPE_CELL_NODEVALUE) == 0) {
            myConfigObjectType = 5;
        } else if (s.compareToIgnoreCase(CONFIG_OBJECT_TYPE_OBJECT_RELATION_NODEVALUE) == 0) {
            myConfigObjectType = 48;
        } else if (s.compareToIgnoreCase(CONFIG_OBJECT_TYPE_CELLGROUP_NODEVALUE) == 0) {
            myConfigObjectType = 78;
        }
    }

    /**
     * Get object data Data nodes
     * 
     * @param list NodeList
     */
    private void setObjectData(NodeList list) {
        int index;
        Node n;

        // Every child of _objectData is checked, and if several match, the last one sets both the
        // type and the data list. Non-matching children such as whitespace text are ignored, and
        // if none match, the type and list stay as they were.
        for (index = 0; index < list.getLength(); ++index) {
            n = list.item(index);
            if (n.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_UNIT_NODEVALUE)) {
                myConfigObjectType = 10;
                myObjectDataNodeList = n.getChildNodes();
            } else if (n.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_SUBUNIT_NODEVALUE)) {
                myConfigObjectType = 14;
                myObjectDataNodeList = n.getChildNodes();
            } else if (n.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CELL_NODEVALUE)) {
                myConfigObjectType = 5;
                myObjectDataNodeList = n.getChildNodes();
            } else if (n.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CABINET_NODEVALUE)) {
                myConfigObjectType = 4;
                myObjectDataNodeList = n.getChildNodes();
            } else if (n.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_BS_NODEVALUE)) {
                myConfigObjectType = 3;
                myObjectDataNodeList = n.getChildNodes();
            } else if (n.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_EACINPUT_NODEVALUE)) {
                myConfigObjectType = 11;
                myObjectDataNodeList = n.getChildNodes();
            } else if (n.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_EACOUTPUT_NODEVALUE)) {
                myConfigObjectType = 12;
                myObjectDataNodeList = n.getChildNodes();
            } else if (n.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_LINK_NODEVALUE)) {
                myConfigObjectType = 13;
                myObjectDataNodeList = n.getChildNodes();
            } else if (n.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_OBJECT_RELATION_NODEVALUE)) {
                myConfigObjectType = 48;
                myObjectDataNodeList = n.getChildNodes();
            } else if (n.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CELLGROUP_NODEVALUE)) {
                myConfigObjectType = 78;
                myObjectDataNodeList = n.getChildNodes();
            }
        }
    }

}
