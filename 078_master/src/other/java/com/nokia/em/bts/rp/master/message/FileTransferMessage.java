/*
 * Holds a file transfer description: a list of FileEntry objects plus a status code, an enabled
 * flag, a label, a version, a duration and a repeat count. It is built either from one FileEntry
 * passed in directly, or from a DOM node whose child element names are matched against the strings
 * table, with parseFileElement filling each entry. describe turns the first file and the timing
 * values back into text pieces taken from the same table. The value -1 marks an unset status,
 * duration or repeat count, and both text tables are filled by unmask when the class is loaded.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends BaseMessage
{
	/**
	 * Holds one of the parseType codes 36, 37, 66, 88, 89 or 27, or -1.
	 */
	private int status;
	
	private boolean enabled;
	
	/**
	 * The direct constructors store exactly one entry; the node constructor stores one per file
	 * group found, which may be none. describe reads only index 0.
	 */
	private List<FileEntry> files;
	
	/**
	 * Never set by the node constructor, so it stays 0 there, as does duration, which describe
	 * then treats as present because only -1 skips it.
	 */
	private int version;
	
	private long duration;
	
	private int repeatCount;
	
	private String label;
	
	public FileTransferMessage(int id, FileEntry file, int version, long duration) {
		super(id);
		
		this.enabled = true;
		this.repeatCount = -1;
        this.label = "";
        this.files = new ArrayList<FileEntry>();
        this.status = -1;
        this.files.add(file);
        this.version = version;
        this.duration = duration;
	}

	/**
	 * Repeats the field setup of the constructor above, adding the context for BaseMessage, so the
	 * two must be changed together.
	 */
	public FileTransferMessage(int id, FileEntry file, int version, long duration, MessageContext context) {
        super(id, context);
        
        this.enabled = true;
        this.repeatCount = -1;
        this.label = "";
        this.files = new ArrayList<FileEntry>();
        this.status = -1;
        this.files.add(file);
        this.version = version;
        this.duration = duration;
	}
	
	public FileTransferMessage(int id, FileEntry file, int version, MessageContext context) {
        this(id, file, version, -1L, context);
	}
	
	/**
	 * Duration -1L makes describe leave out the duration part.
	 */
	public FileTransferMessage(int id, FileEntry file, int version) {
	    this(id, file, version, -1L);
	}
	
	public FileTransferMessage(int id, FileEntry file, int version, int repeatCount) {
        this(id, file, version, -1L);
        // Set after delegating, because the chained constructor resets repeatCount to -1.
        this.repeatCount = repeatCount;
    }
	
	public FileTransferMessage(int id, Node node) throws Exception {
		super(id);
		this.enabled = true;
		this.repeatCount = -1;
        this.label = "";
        this.files = new ArrayList<FileEntry>();
        this.status = -1;
        
        for(int i=0;i<node.getChildNodes().getLength();i++) {
        	// A child named like entry 25, ignoring case, is a file group.
        	if(node.getChildNodes().item(i).getNodeName().equalsIgnoreCase(strings[25])) {       		
                FileEntry file = new FileEntry();
                NodeList files = node.getChildNodes().item(i).getChildNodes();
            		for(int j=0;j<files.getLength();j++) {
                        Node f = files.item(j);
                            try {
                                // Only children whose first child has a value are read, so empty
                                // elements and bare text nodes are skipped.
                                if(f.hasChildNodes() && f.getFirstChild().getNodeValue() != null) {
                                	parseFileElement(file, f);
                            }
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                // An entry is added even if none of its fields matched.
                this.files.add(file);
                // Skips the status, label and enabled checks for a file group.
                continue;
            }
             try {
                if (node.getChildNodes().item(i).hasChildNodes() && node.getChildNodes().item(i).getFirstChild().getNodeValue() != null) {
                    if (node.getChildNodes().item(i).getNodeName().equalsIgnoreCase(
                            strings[23])) {
                        this.status = parseType(
                            node.getChildNodes().item(i).getFirstChild().getNodeValue().trim());
                    }
                    else if (node.getChildNodes().item(i).getNodeName().equals(
                            strings[24])) {
                        // Unlike the other names, the label element is matched case-sensitively.
                        this.label = node.getChildNodes().item(i).getFirstChild().getNodeValue().trim();
                    }
                    else if (node.getChildNodes().item(i).getNodeName().equalsIgnoreCase(
                            strings[22])) {
                        // Boolean.valueOf gives true only for "true" in any case; any other text
                        // disables the message.
                        this.enabled =
                            Boolean.valueOf(node.getChildNodes().item(i).getFirstChild().getNodeValue().trim());
                    }
                }

            } catch (Exception e) {
                throw e;
            }
        }
        
        
	}
	
	static int parseType(String status)
    {
       // The text is compared, ignoring case, against entries 1, 0, 5, 2, 4 and 3 in that order.
       // Entry 5, for example, yields 66, and text matching none of them yields -1.
       if (status.equalsIgnoreCase(FileTransferMessage.strings[1]))
           return 36;
       else if (status.equalsIgnoreCase(FileTransferMessage.strings[0]))
           return 37;
       else if (status.equalsIgnoreCase(FileTransferMessage.strings[5]))
           return 66;
       else if (status.equalsIgnoreCase(FileTransferMessage.strings[2]))
           return 88;
       else if (status.equalsIgnoreCase(FileTransferMessage.strings[4]))
           return 89;
       else if (status.equalsIgnoreCase(FileTransferMessage.strings[3]))
           return 27;
       else
           return -1;
    }

   public String getLabel() { return label; }

   /**
    * The name checks run in order, and each one returns after setting its field, so a node sets at
    * most one field. Size is passed on as text and the name as a char array.
    */
   static void parseFileElement(FileEntry file, Node f)
   {
      if (f.getNodeName().equalsIgnoreCase(FileTransferMessage.strings[19]))
      {
         file.setPath(f.getFirstChild().getNodeValue().trim());
         return;
      }
      if (f.getNodeName().equalsIgnoreCase(FileTransferMessage.strings[20]))
      {
         file.setDescription(f.getFirstChild().getNodeValue().trim());
         return;
      }
      if (f.getNodeName().equalsIgnoreCase(FileTransferMessage.strings[18]))
      {
         file.setSize(f.getFirstChild().getNodeValue().trim());
         return;
      }
      if (f.getNodeName().equalsIgnoreCase(FileTransferMessage.strings[21]))
      {
    	  file.setName(f.getFirstChild().getNodeValue().trim().toCharArray());
       }
   }

	public List<FileEntry> getFiles() {
		return files;
	}

	public int getStatus() {
		return status;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public String describe() {
        StringBuilder sb = new StringBuilder();
        
        // Requires at least one file.
        FileEntry file = files.get(0);
        
        sb.append(strings[11]).append(escapeXml(String.valueOf(file.getName())));
        sb.append(strings[17]).append(escapeXml(file.getPath()));
        sb.append(strings[9]).append(escapeXml(file.getDescription()));
        sb.append(strings[8]).append(escapeXml(String.valueOf(file.getSize())));
        sb.append(strings[14]).append(toTypeName(this.version));
        sb.append(strings[15]);
        // The duration part repeats the file name and is added only when duration is not -1; the
        // repeat part below likewise needs a repeatCount other than -1.
        if (this.duration != -1L) sb.append(strings[16]).append(escapeXml(String.valueOf(file.getName()))).append(strings[6]).append(duration).append(strings[12]);
        if (this.repeatCount != -1) sb.append(strings[7]).append(repeatCount).append(strings[10]);
        sb.append(strings[13]);
        return sb.toString();
	}

	private static String escapeXml(Object value) {
		// String.valueOf turns a null value into the text "null" before encoding.
		return XmlUtils.encode(String.valueOf(value));
	}

	public int getVersion() {
		return version;
	}

    public long getDuration()
    {
        return duration;
    }

	static final String SHARED_TEXT_1;

	static final String SHARED_TEXT_2;

	static final String SHARED_TEXT_3;

	static final String SHARED_TEXT_4;

	static final String SHARED_TEXT_5;

	static final String SHARED_TEXT_6;

	static final String SHARED_TEXT_7;

	static final String SHARED_TEXT_8;

	static final String SHARED_TEXT_9;

	static final String SHARED_TEXT_10;

	static final String SHARED_TEXT_11;

	static final String SHARED_TEXT_12;

	static final String SHARED_TEXT_13;

	static final String SHARED_TEXT_14;
    
private static final String[] strings;
	
	static {
		// The assignments run out of numeric order, which does no harm because each unmask call is
		// independent.
		SHARED_TEXT_8 = unmask("");
		SHARED_TEXT_7 = unmask("");
		SHARED_TEXT_12 = unmask("");
		SHARED_TEXT_5 = unmask("");
		SHARED_TEXT_1 = unmask("");
		SHARED_TEXT_10 = unmask("");
		SHARED_TEXT_3 = unmask("");
		SHARED_TEXT_6 = unmask("");
		SHARED_TEXT_2 = unmask("");
		SHARED_TEXT_9 = unmask("");
		SHARED_TEXT_11 = unmask("");
		SHARED_TEXT_14 = unmask("");
		SHARED_TEXT_4 = unmask("");
		SHARED_TEXT_13 = unmask("");

		// Table of 26 entries, indexed 0 to 25 by the parsing and describe code.
		final String[] s = new String[26];
		for (int i = 0; i < s.length; i++) {
			s[i] = unmask("");
		}
		strings = s;
	}

	/**
	 * Reverses the XOR masking of the embedded string constants.
	 * The first character is always processed, even for empty input.
	 */
	private static String unmask(String masked) {
		// Each character is XORed with a key chosen by its position modulo 5: 127, 29, 94, 69,
		// then 127 again. Position 8, for example, gives 8 % 5 = 3 and key 69, and applying the
		// XOR a second time restores the input.
		char[] chars = masked.toCharArray();
		int length = chars.length;
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 69;
					break;
				default:
					key = 127;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < length);
		return new String(chars).intern();
	}
}
