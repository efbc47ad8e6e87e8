/*
 * Holds an integer type code for a message, either passed in directly or derived from an XML DOM
 * node. The node constructor scans the child nodes and maps the trimmed text of the element named
 * by keyword 5 to one of seven codes. It rejects any other child that is not a text node. The
 * keywords are built once in the static initializer, and getTypeCode exposes the result.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetTypeMessage extends MasterMessage {

	private int typeCode;

	private final static String[] keywords;
	// XOR-decodes the obfuscated keyword strings
	static {
		String[] keywords_tmp = { "", "", "", "", "", "", "", "", "" };
		for (int counter = 0; counter < keywords_tmp.length; counter++) {
			char[] array = keywords_tmp[counter].toCharArray();
			for (int i = 0; i < array.length; i++) {
				int maskInt;
				switch (i % 5) {
				case 0:
					maskInt = 123;
					break;
				case 1:
					maskInt = 122;
					break;
				case 2:
					maskInt = 124;
					break;
				case 3:
					maskInt = 94;
					break;
				default:
					maskInt = 103;
					break;
				}
				array[i] = (char) (array[i] ^ maskInt);
			}
			String keyword = new String(array).intern();
			keywords_tmp[counter] = keyword;
		}
		keywords = keywords_tmp;
	}

	  /**
	   * Stores the given code as is, with no check against the seven values the node constructor
	   * can produce.
	   */
	  public CoreAssetTypeMessage(int id, int pTypeCode) {
		    super(id);
		    this.typeCode = pTypeCode;
		  }
		  
	  	  public CoreAssetTypeMessage(int id, Node node) throws Exception {
		    super(id);
		    // Starting at -1 means that a matching element whose text fits no keyword, or a node
		    // with no such element, yields -1.
		    this.typeCode = -1;
		    NodeList nodeList = node.getChildNodes();
		    
		    for (int i = 0; i < nodeList.getLength(); i++) {
		      if (nodeList.item(i).getNodeName().
		    		compareTo(CoreAssetTypeMessage.keywords[5]) == 0 &&
		          nodeList.item(i).getFirstChild() != null) {
		    	
				String tmpStr = nodeList.item(i).getFirstChild().getNodeValue().trim();
		        if (tmpStr.compareTo(CoreAssetTypeMessage.keywords[4]) == 0) 
		        {
		        	this.typeCode = 36;
		        }
		        else if (tmpStr.compareTo(CoreAssetTypeMessage.keywords[3]) == 0) 
		        {
		        	this.typeCode = 77;
		        }
		        else if (tmpStr.compareTo(CoreAssetTypeMessage.keywords[0]) == 0) 
		        {
		        	this.typeCode = 79;
		        }
		        else if (tmpStr.compareTo(CoreAssetTypeMessage.keywords[2]) == 0) 
		        {
		        	this.typeCode = 80;
		        }
		        else if (tmpStr.compareTo(CoreAssetTypeMessage.keywords[1]) == 0) 
		        {
		        	this.typeCode = 82;
		        }
		        else if (tmpStr.compareTo(CoreAssetTypeMessage.keywords[7]) == 0) 
		        {
		        	this.typeCode = 83;
		        }
		        else if (tmpStr.compareTo(CoreAssetTypeMessage.keywords[8]) == 0) 
		        {
				  this.typeCode = 139;
		        }
		      } else if (nodeList.item(i).getNodeType() != 3) {
				// apart from the type element only text nodes are accepted
				throw new InstantiationException(CoreAssetTypeMessage.keywords[6]);
		      }
		    }
		  }
		  
		  public final int getTypeCode() {
		    return this.typeCode;
		  }

}
