/*
 * Represents a notice that a configuration object was inserted, updated or deleted, either built
 * from codes passed in or parsed from a DOM node. The parsing constructor resets every field to -1
 * or null and then walks only the node's direct children. It sends each recognised element to a
 * helper: setOperationType and setObjectType turn text into integer codes. setObjectData looks
 * inside the object-data element for a child named after an object type, sets the type code again
 * and keeps that child's own children as the data. Text that matches no known name leaves the -1
 * defaults in place.
 */
package com.nokia.em.bts.coreasset.message;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataChangeNotif extends BTSMessage {   

   /**
    * Stays -1 when the parsed node has no _configObjectId element.
    */
   private int           myConfigObjectId;
   private int           myConfigObjectType;
   private int           myOperationType;
   /**
    * Holds the children of the object-type element found inside _objectData, not the children of
    * _objectData itself. It is null when nothing matched.
    */
   private NodeList   myObjectDataNodeList;
	
	//***********************************
	// NODE/TAG STUFF
	//***********************************
	private static final String CONFIG_OPERATION_TYPE_NODENAME         = "_configOperationType";
	/**
	 * Operation and object-type values are matched ignoring case, so "Update" and "UPDATE" both
	 * map to the same code.
	 */
	private static final String CONFIG_OPERATION_TYPE_INSERT_NODEVALUE = "insert";
	private static final String CONFIG_OPERATION_TYPE_UPDATE_NODEVALUE = "update";
	private static final String CONFIG_OPERATION_TYPE_DELETE_NODEVALUE = "delete";

    private static final String CONFIG_OBJECT_ID_NODENAME = "_configObjectId";

	private static final String CONFIG_OBJECT_TYPE_NODENAME                 = "_configObjectType";
	private static final String CONFIG_OBJECT_TYPE_BS_NODEVALUE             = "BS";
	private static final String CONFIG_OBJECT_TYPE_UNIT_NODEVALUE           = "Unit";
	private static final String CONFIG_OBJECT_TYPE_CABINET_NODEVALUE        = "Cabinet";
	private static final String CONFIG_OBJECT_TYPE_LINK_NODEVALUE           = "Link";
	private static final String CONFIG_OBJECT_TYPE_SUBUNIT_NODEVALUE        = "Subunit";
	private static final String CONFIG_OBJECT_TYPE_CELL_NODEVALUE           = "Cell";
	private static final String CONFIG_OBJECT_TYPE_EACINPUT_NODEVALUE       = "EACInput";
	private static final String CONFIG_OBJECT_TYPE_EACOUTPUT_NODEVALUE      = "EACOutput";	
	private static final String CONFIG_OBJECT_TYPE_OBJECT_RELATION_NODEVALUE = "ObjectRelation";	
	private static final String CONFIG_OBJECT_TYPE_CELLGROUP_NODEVALUE = "CellGroup";

	private static final String OBJECT_DATA_NODENAME = "_objectData";	

   public int getConfigObjectId() {

      return myConfigObjectId;   
   }
   
   public final int getConfigObjectType() {

      return myConfigObjectType;   
   }   

   public final int getOperationType() {

      return myOperationType;   
   } 
   
   public final NodeList getConfigObjectData() {
	   
      return myObjectDataNodeList;   
   }   	
   
   /**
    * Stores the given codes and node list as they are, without checking them.
    */
   public DataChangeNotif(int messageId, int configObjectId, int configObjectType, int operationType, NodeList list) {
      
	   super(messageId);
      
	   myConfigObjectId = configObjectId;
	   myConfigObjectType = configObjectType;
	   myOperationType = operationType;
	   myObjectDataNodeList = list;
		   
   }      
	
   /**
    * If both _configObjectType and _objectData carry a type, whichever comes later in the document
    * sets the final myConfigObjectType.
    */
   public DataChangeNotif(int messageId, Node node) throws Exception {
  	
	   super(messageId);
	   
      myConfigObjectId = -1;
      myConfigObjectType = -1;
      myOperationType = -1;
      myObjectDataNodeList = null;

      String value;
      
      String nodeName;
      
      NodeList list = node.getChildNodes();
      
      for (int i=0;  i < list.getLength(); i++)
      {
            
         Node msgElement = list.item(i);
         
         // Children with no content, such as whitespace text nodes or empty elements, are skipped.
         if (msgElement.hasChildNodes()) {
            
            nodeName = msgElement.getNodeName();
            // When the first child is itself an element, getNodeValue returns null and value stays
            // null.
            value =  msgElement.getFirstChild().getNodeValue();
            if (value != null) {
               value = value.trim();
            }
            
			// The operation-type and object-data names are compared ignoring case, but
			// _configObjectId and _configObjectType must match exactly.
			if (nodeName.compareToIgnoreCase(CONFIG_OPERATION_TYPE_NODENAME) == 0) {
				// A null value throws NullPointerException inside setOperationType.
				setOperationType(value);				
			}
			
			else if (nodeName.compareTo(CONFIG_OBJECT_ID_NODENAME) == 0) {
				// Non-numeric text throws NumberFormatException, which passes out of the
				// constructor.
				myConfigObjectId = Integer.parseInt(value) ;
			}
					
 			else if (nodeName.compareTo(CONFIG_OBJECT_TYPE_NODENAME) == 0) {
				setObjectType(value);
			}
			
			else if (nodeName.compareToIgnoreCase(OBJECT_DATA_NODENAME) == 0) {								
				// Passes the element's children rather than its text, because the object data is
				// nested markup.
				setObjectData(msgElement.getChildNodes());
			}
         }  
      }
   }
   
   /**
    * Maps "update" to 23, "insert" to 22 and "delete" to 24. Any other text leaves the code as it
    * was, which is -1 after the parsing constructor's reset.
    */
   private void setOperationType(String valueIn)  {
   	
	   if (valueIn.compareToIgnoreCase(CONFIG_OPERATION_TYPE_UPDATE_NODEVALUE) == 0) {
	   	   
		   myOperationType = 23;
	   }
	   
	   else if (valueIn.compareToIgnoreCase(CONFIG_OPERATION_TYPE_INSERT_NODEVALUE) == 0) {
	   		  
		   myOperationType = 22;   
	   }
	   
	   else if (valueIn.compareToIgnoreCase(CONFIG_OPERATION_TYPE_DELETE_NODEVALUE) == 0) {
	   		  
		   myOperationType = 24;
	   }
   }   
   
	/**
	 * Converts an object-type name, ignoring case, to its integer code. For example, "cabinet"
	 * gives 4 and "CellGroup" gives 78. An unknown name leaves the previous value.
	 */
	private void setObjectType(String valueIn)
	{
		if (valueIn.compareToIgnoreCase(CONFIG_OBJECT_TYPE_UNIT_NODEVALUE) == 0) {
		 		  
			myConfigObjectType = 10;
		}
		
		else if (valueIn.compareToIgnoreCase(CONFIG_OBJECT_TYPE_CABINET_NODEVALUE) == 0) {
			   			  
	       myConfigObjectType = 4;
		}
		
		else if (valueIn.compareToIgnoreCase(CONFIG_OBJECT_TYPE_LINK_NODEVALUE) == 0) {
			   			  
		   myConfigObjectType = 13;
		}
		
		else if (valueIn.compareToIgnoreCase(CONFIG_OBJECT_TYPE_BS_NODEVALUE) == 0) {
			   			  
		   myConfigObjectType = 3;
		}
		
		else if (valueIn.compareToIgnoreCase(CONFIG_OBJECT_TYPE_SUBUNIT_NODEVALUE) == 0) {
			   			  
			myConfigObjectType = 14;
		}
			
		else if (valueIn.compareToIgnoreCase(CONFIG_OBJECT_TYPE_EACINPUT_NODEVALUE) == 0) {
			   			  
			myConfigObjectType = 11;
		}
			
		else if (valueIn.compareToIgnoreCase(CONFIG_OBJECT_TYPE_EACOUTPUT_NODEVALUE) == 0) {
			   			  
			myConfigObjectType = 12;
		}		

		else if (valueIn.compareToIgnoreCase(CONFIG_OBJECT_TYPE_CELL_NODEVALUE) == 0) {
			   			  
			myConfigObjectType = 5;
		}
		
		else if (valueIn.compareToIgnoreCase(CONFIG_OBJECT_TYPE_OBJECT_RELATION_NODEVALUE) == 0) {

			myConfigObjectType = 48;
		}
		else if (valueIn.compareToIgnoreCase(CONFIG_OBJECT_TYPE_CELLGROUP_NODEVALUE) == 0) {

			myConfigObjectType = 78;
		}		
		
	}
	
	/**
	 * Uses the same name-to-code numbers as setObjectType, but matches them against child element
	 * names instead of text. Children whose names match no object type, such as whitespace text
	 * nodes, are ignored. If several children match, the last one sets both the type and the data
	 * list.
	 */
	private void setObjectData(NodeList list)
	{
		for (int i=0; i < list.getLength(); i++)
		{
			Node node = list.item(i);
			if (node.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_UNIT_NODEVALUE)) {
				myConfigObjectType = 10;
				myObjectDataNodeList = node.getChildNodes();
			}
			else if (node.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_SUBUNIT_NODEVALUE)) {
				myConfigObjectType = 14;
                myObjectDataNodeList = node.getChildNodes();
			}
			else if (node.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CELL_NODEVALUE)) {
				myConfigObjectType = 5;
                myObjectDataNodeList = node.getChildNodes();
			}
			else if (node.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CABINET_NODEVALUE)) {
				myConfigObjectType = 4;
                myObjectDataNodeList = node.getChildNodes();
			}
			else if (node.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_BS_NODEVALUE)) {
				myConfigObjectType = 3;
                myObjectDataNodeList = node.getChildNodes();
			}
			else if (node.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_EACINPUT_NODEVALUE)) {
				myConfigObjectType = 11;
                myObjectDataNodeList = node.getChildNodes();
			}
			else if (node.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_EACOUTPUT_NODEVALUE)) {
				myConfigObjectType = 12;
                myObjectDataNodeList = node.getChildNodes();
			}
			else if (node.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_LINK_NODEVALUE)) {
				myConfigObjectType = 13;
                myObjectDataNodeList = node.getChildNodes();
			}
			else if (node.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_OBJECT_RELATION_NODEVALUE)) {
				myConfigObjectType = 48;
				myObjectDataNodeList = node.getChildNodes();
			}
			else if (node.getNodeName().equalsIgnoreCase(CONFIG_OBJECT_TYPE_CELLGROUP_NODEVALUE)) {
				myConfigObjectType = 78;
				myObjectDataNodeList = node.getChildNodes();
			}
	
		}
	}
}
