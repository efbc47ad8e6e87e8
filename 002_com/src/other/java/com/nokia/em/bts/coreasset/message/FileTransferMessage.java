/*
 * Holds a numeric kind plus either a text string or a FileTransferInfo, set directly by the two
 * plain constructors or parsed from the child elements of a DOM node. The XML constructor first
 * sets defaults, then scans each child element. It matches element names against entries of a
 * static string table built once at class load by decode. One element's trimmed text picks a kind
 * code, another gives the text, and a third is handed to parseTransfer, which builds the
 * FileTransferInfo from its own children.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferInfo;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends BaseMessage {

	private static final String kindTag;
	private static final String textTag;
	private static final String transferTag;
	private static final String hostTag;
	private static final String userTag;
	private static final String directoryTag;
	private static final String passwordTag;
	private static final String deleteFileListKind;
	private static final String deleteFilesKind;
	private static final String filterListKind;

	private static final String[] stringTable;
	
	static{
		hostTag=decode("");
		directoryTag=decode("");
		passwordTag=decode("");
		deleteFilesKind=decode("");
		textTag=decode("");
		kindTag=decode("");
		userTag=decode("");
		transferTag=decode("");
		filterListKind=decode("");
		deleteFileListKind=decode("");
		stringTable=new String[]{
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};
	}

	// Decodes an obfuscated string literal with a repeating five-value XOR key.
	private static String decode(String encoded)
	{
		// Each character is XORed with a key value chosen by its index mod 5, so positions 0, 5
		// and 10 share one key. Applying the same transform twice restores the input, and an empty
		// input yields an empty string.
		char[] a=encoded.toCharArray();
		for(int i=0;i<a.length;i++)
		{
			int x;
			switch(i%5)
			{
				case 0:
					x=0x65;
					break;
				case 1:
					x=0x49;
					break;
				case 2:
					x=0x2b;
					break;
				case 3:
					x=0x18;
					break;
				default:
					x=0x70;
					break;
			}
			a[i]=(char)(a[i]^x);
		}
		// Interning makes equal results share one String instance.
		return new String(a).intern();
	}

	private FileTransferInfo transfer;
	private String text;
	private int kind;

	/**
	 * This form leaves transfer null.
	 */
	public FileTransferMessage(int messageId, int kind, String text) {
		super(messageId);
		this.kind = kind;
		this.text = text;
	}

	/**
	 * This form leaves text null.
	 */
	public FileTransferMessage(int messageId, int messageKind, FileTransferInfo info) {
		super(messageId);
		this.kind = messageKind;
		this.transfer = info;
	}

	/**
	 * Builds the message from the child elements of the given XML node.
	 */
	public FileTransferMessage(int messageId, Node messageNode) throws Exception {
		super(messageId);
		// These defaults stay when no matching child is present. Kind also stays -1 when the kind
		// element's text equals none of the four table entries.
		this.kind = -1;
		this.text = stringTable[6];
		this.transfer = null;

		NodeList childNodes = messageNode.getChildNodes();
		// Children are handled in document order, so if an element name repeats, the last
		// occurrence overwrites earlier values.
		for(int i=0;i<childNodes.getLength();i++){			
			
			// Names are compared exactly and are case-sensitive, because compareTo returns 0 only
			// for identical strings. Elements with no first child are skipped.
			if(childNodes.item(i).getNodeName().compareTo(stringTable[0])==0 && childNodes.item(i).getFirstChild() != null){
				final String stringVal = childNodes.item(i).getFirstChild().getNodeValue().trim();
				// map the textual kind to its numeric code
				if(stringVal.compareTo(stringTable[7]) == 0)
					this.kind = 10;
				else
				if(stringVal.compareTo(stringTable[3]) == 0)
					this.kind = 11;
				else if(stringVal.compareTo(stringTable[2]) == 0)
					this.kind = 43;
				else if(stringVal.compareTo(stringTable[1]) == 0)
					this.kind = 54;
			}						
			else if(childNodes.item(i).getNodeName().compareTo(stringTable[5])==0 && childNodes.item(i).getFirstChild() != null){
				this.text = childNodes.item(i).getFirstChild().getNodeValue().trim();				
			}
			else if(childNodes.item(i).getNodeName().compareTo(stringTable[4])==0 && childNodes.item(i).getFirstChild() != null){
				// The element's own child nodes are passed on, not its text.
				this.transfer = parseTransfer(childNodes.item(i).getChildNodes());
			}	
		}				
	}

	public final int getKind() {
		return this.kind;
	}

	public final String getText() {
		return this.text;
	}
	public final FileTransferInfo getTransfer() {
		return this.transfer;
	}

	private FileTransferInfo parseTransfer(NodeList transferNode) {
		
		FileTransferInfo info = new FileTransferInfo();
		// Host is set to null explicitly, so it stays null when no matching child is found.
		info.setHost(null);
		
		for(int t=0;t<transferNode.getLength();t++){		
			Node paramNode = transferNode.item(t);
			// Children without a text-bearing first child are ignored. The checks below are
			// independent ifs, so a node is tested against all four names.
			if(paramNode.getFirstChild()!= null && paramNode.getFirstChild().getNodeValue() != null){
				if(paramNode.getNodeName().compareTo(stringTable[10]) == 0){
					info.setHost(paramNode.getFirstChild().getNodeValue().trim());
				}
				if(paramNode.getNodeName().compareTo(stringTable[11]) == 0){
					info.setUser(paramNode.getFirstChild().getNodeValue().trim());
				}
				if(paramNode.getNodeName().compareTo(stringTable[9]) == 0){
					info.setDirectory(paramNode.getFirstChild().getNodeValue().trim());
				}
				if(paramNode.getNodeName().compareTo(stringTable[8]) == 0){
					// The password is stored as a char array rather than a String.
					info.setPassword(paramNode.getFirstChild().getNodeValue().trim().toCharArray());
				}
			}
		}		
		return info;
	}
}
