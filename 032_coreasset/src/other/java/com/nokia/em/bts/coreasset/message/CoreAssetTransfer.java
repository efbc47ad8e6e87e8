/*
 * Builds a file transfer description from a DOM node: one child element, found by name in
 * lookupKeys, holds sub-elements whose text becomes the address, user name, directory and password
 * of a new FileTransferInfo. The static initializer fills lookupKeys through decode before the
 * constructor can run, and getTransfer returns the instance built here.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetTransfer extends BaseMessage {

    private FileTransferInfo transfer;

    private static final String[] lookupKeys;
    private static final String constantOne;
    private static final String constantTwo;
    private static final String constantThree;
    private static final String constantFour;
    private static final String constantFive;

	public CoreAssetTransfer(final int id, Node node) throws Exception {
        super(id);
        int flag = CoreAssetMessage.returnFlag;
		NodeList localNL = node.getChildNodes();
		this.transfer  = new FileTransferInfo();
        // Address is set up front so it has a value even without an address sub-element; other
        // fields keep FileTransferInfo's initial values.
        transfer.setAddress("");
		for(int h=0; h<localNL.getLength(); h++){	
			if(localNL.item(h).getNodeName().compareTo(lookupKeys[3])==0 ){
				NodeList innerList = localNL.item(h).getChildNodes();
				for(int i=0; i<innerList.getLength(); i++){
					Node innNode = innerList.item(i);
					// Only sub-elements with children are read, so getFirstChild is non-null
					// below; a later sub-element with the same name overwrites an earlier one.
					if(innNode.hasChildNodes()){
						if(innNode.getNodeName().compareTo(lookupKeys[4])==0){
							transfer.setAddress(innNode.getFirstChild().getNodeValue().trim());
						}else if(innNode.getNodeName().compareTo(lookupKeys[1])==0){
							transfer.setUserName(innNode.getFirstChild().getNodeValue().trim());
						}else if(innNode.getNodeName().compareTo(lookupKeys[0])==0){
							transfer.setDirectory(innNode.getFirstChild().getNodeValue().trim());
						}else if(innNode.getNodeName().compareTo(lookupKeys[2])==0){
							// The password is stored as a char array rather than a String.
							transfer.setPassword(innNode.getFirstChild().getNodeValue().trim().toCharArray());
						}
					}
					// A non-zero shared flag stops both loops after their first item.
					if(flag != 0){
						break;
					}
				}
			}
			if(flag != 0){
				break;
			}
		}
	}

    public FileTransferInfo getTransfer() {
		return transfer;
	}
    
    static {
		constantFour = decode("");
		constantThree = decode("");
		constantOne = decode("");
		constantTwo = decode("");
		constantFive = decode("");
		lookupKeys = new String[] {
				decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

	// Decodes an obfuscated string by XOR with a repeating five-value key.
	private static String decode(String encoded) {
		char[] work = encoded.toCharArray();
		for (int i = 0; i < work.length; i++) {
			int z;
			// Same scheme as in CoreAssetInfo with a different five-value key, chosen by index
			// modulo 5.
			switch (i % 5) {
				case 0:
					z = 55;
					break;
				case 1:
					z = 56;
					break;
				case 2:
					z = 23;
					break;
				case 3:
					z = 38;
					break;
				default:
					z = 115;
					break;
			}
			work[i] = (char) (work[i] ^ z);
		}
		return new String(work).intern();
	}
   
}
