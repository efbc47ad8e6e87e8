/*
 * Carries file transfer entries plus a kind, an optional sequence number, a type code and an
 * enabled flag. It is either built from one entry for sending or parsed from a DOM node. Parsing
 * walks the node's children, turning matching elements into entries through applyField and mapping
 * type text through parseTypeCode. serialize writes only the first entry, framing its fields with
 * fixed pieces from stringTable. The static initializer fills that table together with thirteen
 * shared constants before any method can use them.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferEntry;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage2 extends Message {

	/**
	 * The sending constructors add exactly one entry; the Node constructor adds one per matching
	 * element, which may be none.
	 */
	private List<FileTransferEntry> entries = new ArrayList<FileTransferEntry>();
    private int kind;
    /**
     * -1 marks no sequence, and serialize then omits the sequence block.
     */
    private long sequence;
    /**
     * Stays -1 unless a type element is parsed; parseTypeCode also returns -1 for unrecognised
     * text.
     */
    private int typeCode = -1;
    /**
     * Keeps true when the parsed node has no enabled element.
     */
    private boolean enabled = true;
    
    static final String constant0;
	static final String constant1;
	static final String constant2;
	static final String constant3;
	static final String constant4;
	static final String constant5;
	static final String constant6;
	static final String constant7;
	static final String constant8;
	static final String constant9;
	static final String constant10;
	static final String constant11;
	static final String constant12;
	// decodes the shared constants first, then the string table
	static {
		String[] d = new String[23];
		String[] c = new String[13];
		String s = "";
		// n selects where each decoded value goes: 22 through 34 fill c in a fixed scattered
		// order, then -1 onward fills d in sequence.
		int n = 22;
		int i = 0;
		decoding:
		for (;;) {
			char[] x = s.toCharArray();
			int l = x.length;
			int k = 0;
			// the first character is decoded before the length is checked
			do {
				int key;
				switch (k % 5) {
				case 0:
					key = 95;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 64;
					break;
				}
				x[k] = ((char) (x[k] ^ key));
				k++;
			} while (k < l);

			String decoded = new String(x).intern();
			// After case 34 sets n to -1, the default branch stores d[0] at n=-1, d[1] at n=0, and
			// so on up to d[21] at n=20. Case 21 then stores d[22] and leaves the loop, so 13
			// constants and 23 table entries are decoded, exactly filling both arrays.
			switch (n) {
			case 22:
				c[0] = decoded;
				n = 23;
				break;
			case 23:
				c[4] = decoded;
				n = 24;
				break;
			case 24:
				c[9] = decoded;
				n = 25;
				break;
			case 25:
				c[1] = decoded;
				n = 26;
				break;
			case 26:
				c[10] = decoded;
				n = 27;
				break;
			case 27:
				c[7] = decoded;
				n = 28;
				break;
			case 28:
				c[8] = decoded;
				n = 29;
				break;
			case 29:
				c[12] = decoded;
				n = 30;
				break;
			case 30:
				c[3] = decoded;
				n = 31;
				break;
			case 31:
				c[6] = decoded;
				n = 32;
				break;
			case 32:
				c[2] = decoded;
				n = 33;
				break;
			case 33:
				c[5] = decoded;
				n = 34;
				break;
			case 34:
				c[11] = decoded;
				n = -1;
				break;
			case 21:
				d[i] = decoded;
				break decoding;
			default:
				d[i] = decoded;
				i++;
				n++;
				break;
			}
		}
		constant0 = c[0];
		constant1 = c[1];
		constant2 = c[2];
		constant3 = c[3];
		constant4 = c[4];
		constant5 = c[5];
		constant6 = c[6];
		constant7 = c[7];
		constant8 = c[8];
		constant9 = c[9];
		constant10 = c[10];
		constant11 = c[11];
		constant12 = c[12];
		stringTable = d;
	}

	public FileTransferMessage2(int streamdId, FileTransferEntry entry, int kind, long sequence, MessageEndpoint endpoint) {
		super(streamdId, endpoint);
    	entries.add(entry);
    	this.kind = kind;
    	this.sequence = sequence;
    }
	
	/**
	 * Delegates with -1L so the message carries no sequence.
	 */
	public FileTransferMessage2(int streamdId, FileTransferEntry entry, int kind, MessageEndpoint endpoint) {
    	this(streamdId, entry, kind, -1L, endpoint);
    }

	public FileTransferMessage2(int streamdId, FileTransferEntry entry, int kind, long sequence) {
		super(streamdId);
    	entries.add(entry);
    	this.kind = kind;
    	this.sequence = sequence;
    }
	
	public FileTransferMessage2(int streamdId, FileTransferEntry entry, int kind) {
		this(streamdId, entry, kind, -1L);
    }	
	
	public FileTransferMessage2(int streamdId, Node node) throws Exception {
	
		super(streamdId);

		NodeList nodes = node.getChildNodes();
	
		for(int i = 0; i < nodes.getLength(); i++) {		
			
			// Entry elements are recognised before the text check, so an entry element with no
			// children still adds an empty FileTransferEntry.
			if(nodes.item(i).getNodeName().equalsIgnoreCase(stringTable[6])){
			
				FileTransferEntry entry = new FileTransferEntry();		
				
				NodeList subNodes = nodes.item(i).getChildNodes();
				for(int j=0; j < subNodes.getLength(); j++){
					
					Node subNode = subNodes.item(j);		
					// Only children whose first child has a non-null value are applied, which
					// skips empty elements and children whose first child is itself an element.
					if(subNode.hasChildNodes() && subNode.getFirstChild().getNodeValue() != null) {
						applyField(entry, subNode);
					}					
				}
				
				entries.add(entry);
				continue;
			}
			
			Node currentNode = nodes.item(i);
			
			if(!currentNode.hasChildNodes() || currentNode.getFirstChild().getNodeValue() == null) {
				continue;
			}
					
			if(currentNode.getNodeName().equalsIgnoreCase(stringTable[4])) {
				typeCode = parseTypeCode(currentNode.getFirstChild().getNodeValue().trim());
				continue;
			}
			
			if(currentNode.getNodeName().equalsIgnoreCase(stringTable[5])) {
				// Boolean.valueOf gives true only for "true" ignoring case, so "yes" or "1" sets
				// enabled to false.
				enabled = Boolean.valueOf(currentNode.getFirstChild().getNodeValue().trim());
				continue;
			}
		}
	}
	
	/**
	 * Compares case-insensitively in a fixed order and returns the code of the first match, or -1
	 * when nothing matches.
	 */
	static int parseTypeCode(String s){
		
		int result = -1;

		if (s.equalsIgnoreCase(stringTable[19])) 			
		{
			result = 36;
			return result;
		}
		if (s.equalsIgnoreCase(stringTable[18]))
		{
			result = 37;
			return result;
		}
		if (s.equalsIgnoreCase(stringTable[21]))
		{
			result = 66;
			return result;
		}
		if (s.equalsIgnoreCase(stringTable[17]))
		{
			result = 88;
			return result;
		}
		if (s.equalsIgnoreCase(stringTable[20]))
		{
			result = 89;
			return result;
		}
		if (s.equalsIgnoreCase(stringTable[22]))
		{
			result = 27;
		}
		return result;
	}
	
	/**
	 * Sets at most one field per node, chosen by the node name; unmatched names are ignored, and
	 * the password is stored as a char array.
	 */
	static void applyField(FileTransferEntry entry, Node node) {
		
		if(node.getNodeName().equalsIgnoreCase(stringTable[2])){
			entry.setFileName(node.getFirstChild().getNodeValue().trim());
			return;
		}
		
		if(node.getNodeName().equalsIgnoreCase(stringTable[0])){
			entry.setSourcePath(node.getFirstChild().getNodeValue().trim());
			return;
		}
		
		if(node.getNodeName().equalsIgnoreCase(stringTable[1])){
			entry.setTargetPath(node.getFirstChild().getNodeValue().trim());
			return;
		}

		if(node.getNodeName().equalsIgnoreCase(stringTable[3])){
			entry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
		}
	}
	
    public List<FileTransferEntry> getEntries() {
		return entries;
	}

    public int getTypeCode() {
		return typeCode;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	@Override
	public String serialize() {
		
		StringBuilder sb = new StringBuilder();		 
		// Only the first entry is written; an empty list, which parsing can produce, makes get(0)
		// throw IndexOutOfBoundsException.
		FileTransferEntry fte = entries.get(0);
		
    	sb.append(stringTable[9]);
    	sb.append(fte.getFileName());
    	sb.append(stringTable[16]);
    	sb.append(fte.getSourcePath());
    	sb.append(stringTable[15]);
    	sb.append(fte.getTargetPath());
    	sb.append(stringTable[11]);
    	sb.append(String.valueOf(fte.getPassword()));
    	sb.append(stringTable[13]);
    	sb.append(formatKind(kind));
    	sb.append(stringTable[10]);

    	// The sequence block repeats the file name and is added only when a sequence was given:
    	// for example, 5 is written but -1 is not.
    	if(sequence != -1L) {
    		sb.append(stringTable[8]);
    		sb.append(fte.getFileName());
    		sb.append(stringTable[7]);
    		sb.append(sequence);
    		sb.append(stringTable[12]);
    	}
    	
    	sb.append(stringTable[14]);
		
		return sb.toString();
	}

	public int getKind() {
		return kind;
	}

	public long getSequence() {
		return sequence;
	}
	
	private static final String[] stringTable;
}
