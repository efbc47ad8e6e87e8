package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferRequest;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.NodeList;

public class CoreAssetMessage3 extends BaseMessage {

	// Enabled
	private boolean enabled;

	// File transfer info
	private FileTransferRequest transferInfo;

	private static final String encodedTagG = decode("");
	private static final String encodedTagC = decode("");
	private static final String encodedTagA = decode("");
	private static final String encodedTagH = decode("");
	private static final String encodedTagB = decode("");
	private static final String encodedTagF = decode("");
	private static final String encodedTagE = decode("");
	private static final String encodedTagD = decode("");

	private static final String[] xmlTagNames = new String[8];

	// Init the xml tag names
	static{

		xmlTagNames[0] = decode("");
		xmlTagNames[1] = decode("");
		xmlTagNames[2] = decode("");
		xmlTagNames[3] = decode("");
		xmlTagNames[4] = decode("");
		xmlTagNames[5] = decode("");
		xmlTagNames[6] = decode("");
		xmlTagNames[7] = decode("");
	}

	public CoreAssetMessage3(int messageId, FileTransferRequest transferReq, boolean enabled){
		super(messageId);
		this.transferInfo = transferReq;
		this.enabled = enabled;
	}

	public CoreAssetMessage3(int messageId, org.w3c.dom.Node root) throws Exception{

		super(messageId);

		// Create a new FileTransferRequest to populate it with the data received
		this.transferInfo = new FileTransferRequest();

		// The enabled flag is false by default. If the input XML has
		// a matching flag tag, it will be updated accordingly
		this.enabled = false;

		// Recover the children nodes
		final NodeList nodeList = root.getChildNodes();

		// For each node ...

		for (int index = 0; index < nodeList.getLength(); index++) {

			// If the node is the flag tag, its value selects the enabled state;
			// any other value leaves the flag unchanged
			if ((nodeList.item(index).getNodeName().compareTo(xmlTagNames[1]) == 0)){
				if (nodeList.item(index).getFirstChild().getNodeValue().trim().compareTo(xmlTagNames[7])==0)
				{	this.enabled = true;
				}else if (nodeList.item(index).getFirstChild().getNodeValue().trim().compareTo(xmlTagNames[6])==0){
					this.enabled = false;
				}

			}
			// If the node is the transfer tag, then
			// we have to read its children (the values to be assigned)
			else if (nodeList.item(index).getNodeName().compareTo(xmlTagNames[5]) == 0){

				// Recover the information to be assigned to the object fields
				final org.w3c.dom.Node node = nodeList.item(index);
				final NodeList set_value = node.getChildNodes();

				// Just check each information tag and assign the value of the child node to the proper object field
				for (int index2 = 0; index2 < set_value.getLength(); index2++) {

					// Get the node field TAG and check against all the possible ones
					final org.w3c.dom.Node nodeField = set_value.item(index2);

					if (nodeField.getNodeName().compareTo(xmlTagNames[2]) == 0){
						this.transferInfo.setServer(nodeField.getFirstChild().getNodeValue().trim());
					}

					else if (nodeField.getNodeName().compareTo(xmlTagNames[0]) == 0){
						this.transferInfo.setPath(nodeField.getFirstChild().getNodeValue().trim());
					}

					else if (nodeField.getNodeName().compareTo(xmlTagNames[4]) == 0){
						this.transferInfo.setUser(nodeField.getFirstChild().getNodeValue().trim());
					}

					else if (nodeField.getNodeName().compareTo(xmlTagNames[3]) == 0){
						this.transferInfo.setPassword(nodeField.getFirstChild().getNodeValue().trim().toCharArray());
					}

				}
			}
		}

	}

	/**
	 * @return the enabled
	 */
	public final boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * @return the transferInfo
	 */
	public final FileTransferRequest getTransferInfo() {
		return this.transferInfo;
	}

	private static String decode(String encoded)
 {
char[] chars = encoded.toCharArray();
 for (int pos = 0; pos < chars.length; pos++)
  chars[pos] ^= pos % 5 == 0 ? 19 : pos % 5 == 1 ? 16 : pos % 5 == 2 ? 127 : pos % 5 == 3 ? 23 : 108;
return new String(chars).intern();
}
}
