package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * FileTransferMessage2 is the message object for file transfer activation/deactivation command.
 */
public class FileTransferMessage2 extends BaseMessage {
	
	private FileTransferInfo transfer;
	private boolean enabled;
		
	private final static String[] elementNames;
	// decoded at class load; not read by this class
	private static final String sixthLabel;
	private static final String firstLabel;
	private static final String seventhLabel;
	private static final String thirdLabel;
	private static final String secondLabel;
	private static final String fifthLabel;
	private static final String eighthLabel;
	private static final String fourthLabel;
	
	static {
		firstLabel = decode("");
		secondLabel = decode("");
		thirdLabel = decode("");
		fourthLabel = decode("");
		fifthLabel = decode("");
		sixthLabel = decode("");
		seventhLabel = decode("");
		eighthLabel = decode("");
		String[] strs = new String[8];
		strs[0] = decode("");
		strs[1] = decode("");
		strs[2] = decode("");
		strs[3] = decode("");
		strs[4] = decode("");
		strs[5] = decode("");
		strs[6] = decode("");
		strs[7] = decode("");
		elementNames = strs;
	}

	// xors each character with a five-value rolling key; the first character is always processed
	private static String decode(String str) {
		char[] chars = str.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 12;
				break;
			case 3:
				key = 21;
				break;
			default:
				key = 55;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/*
	 * create filetransferMessage2 using the enabled status and the filetransferinfo object.
	 */	
	public FileTransferMessage2(int id, FileTransferInfo fileTransferInfo,boolean enabled) {
		super(id);
		this.transfer = fileTransferInfo;
		this.enabled = enabled;
	}

	
	/*
	 * construct Filetransfermessage 2 from the child elements of the given node.
	 */
	public FileTransferMessage2(int id,Node node) throws Exception{
		super(id);
		int sentinel = Config.sentinelValue;
		transfer = new FileTransferInfo();
		enabled = false;
		NodeList nl = node.getChildNodes();

		// with a non-zero sentinel the first pass skips the bound check
		for (int i = 0; (sentinel != 0 && i == 0) || i < nl.getLength()
							  ; i++) {
			
			//check for the mode element
			if (nl.item(i).getNodeName().compareTo( elementNames[6]) == 0) {
				//trim all the spaces and check whether it is the enabling value.
				if(nl.item(i).getFirstChild().getNodeValue().trim().compareTo(elementNames[4]) == 0){

				enabled = true;
				}
				else 
			//trim all the spaces and check whether it is the disabling value.
					if(nl.item(i).getFirstChild().getNodeValue().trim().compareTo(elementNames[1]) == 0){
				
				enabled = false;
			}
			
			}
		
			//check for the element whose children carry the values of the transfer info.
			else if(nl.item(i).getNodeName().compareTo(elementNames[3]) == 0){
				int count = 0;
				NodeList nl1 = nl.item(i).getChildNodes();
				while( (sentinel != 0 && count == 0) || count < nl1.getLength()){
					Node n1 =nl1.item(count++);
					if(n1.getNodeName().compareTo(elementNames[5]) == 0){
						
							transfer.setFirstText(n1.getFirstChild().getNodeValue().trim());
					
					}
					else
						if(n1.getNodeName().compareTo(elementNames[0]) == 0){
							
								transfer.setSecondText(n1.getFirstChild().getNodeValue().trim());
					
				}
						else
							if(n1.getNodeName().compareTo(elementNames[2]) == 0){
								
									transfer.setThirdText(n1.getFirstChild().getNodeValue().trim());
						
					}
							else
								if(n1.getNodeName().compareTo(elementNames[7]) == 0){
			
									transfer.setPassword(n1.getFirstChild().getNodeValue().trim().toCharArray());
			}
				}
			}
		}
		
		}

		

	/**
	 * 
	 * @return whether the transfer is enabled.
	 */
	public final boolean isEnabled(){
		return enabled;
	}
	
	/**
	 * 
	 * @return FileTransferInfo object.
	 */
	public final FileTransferInfo getTransfer(){
		return transfer;
	}
	

}
