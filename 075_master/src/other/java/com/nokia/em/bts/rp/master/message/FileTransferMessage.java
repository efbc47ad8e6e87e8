/*
 * Holds file transfer entries plus transfer settings, built either directly from one FileEntry, a
 * code and an optional offset or frame count, or from a DOM node. When read from a node, the
 * children supply entries, a kind, text, a flag, a level and a priority. Reading follows
 * DefaultMessage.strictMode: when it is off, each child or field takes its first matching branch;
 * when it is on, matching carries on through the later checks. toDescription renders the first
 * entry with the code, plus the offset and count when they differ from -1. Element names and
 * output fragments come from the strings table that the static block fills.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.poseidon.util.StringUtil;
import com.nokia.em.poseidon.util.xml.XmlUtils;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage extends Message {
  /**
   * Taken from the third constructor argument. The node constructor never sets it, so messages
   * built from a node keep 0.
   */
  private int                   code;
  /**
   * Set to -1 when no offset is given. The node constructor leaves it at 0, and toDescription
   * skips the offset part only for -1.
   */
  private long                  offset;
  private boolean               flag = true;
  /**
   * Set only by the int frame-count overload; -1 keeps the count part out of toDescription.
   */
  private int                   count = -1;
  private int                   priority = -1;
  private int                   level = -1;
  private String                text = "";
  private List<FileEntry>       entries = new ArrayList<FileEntry>();
  private int                   kind = -1;
  /**
   * These initialisers run before the strings array below is created, which is harmless because
   * decode reads only its argument.
   */
  static final String ENTRY_TAG = decode("");
  static final String KIND_TAG = decode("");
  static final String FLAG_TAG = decode("");
  static final String TEXT_TAG = decode("");
  static final String LEVEL_TAG = decode("");
  static final String PRIORITY_TAG = decode("");
  static final String HOST_TAG = decode("");
  static final String USER_TAG = decode("");
  static final String NAME_TAG = decode("");
  static final String PASSWORD_TAG = decode("");
  static final String KIND_NAME_27 = decode("");
  static final String KIND_NAME_36 = decode("");
  static final String KIND_NAME_37 = decode("");
  static final String KIND_NAME_66 = decode("");
  static final String KIND_NAME_88 = decode("");
  static final String KIND_NAME_89 = decode("");
  /**
   * Created here and filled by the static block further down, which relies on this initialiser
   * having run first.
   */
  private final static String[] strings = new String[28];
  
  public FileTransferMessage(int sender, FileEntry entry, final int code) {
      this(sender, entry, code, -1L);
  }
  
  public FileTransferMessage(int sender, FileEntry entry, final int code, MessageContext context) {
      this(sender, entry, code, -1L, context);
  }
  
  public FileTransferMessage(int sender, FileEntry entry, final int code, long offset) {
      super(sender);
      entries.add(entry);
      this.code = code;
      this.offset = offset;
  }
  
  public FileTransferMessage(int sender, FileEntry entry, final int code, long offset, MessageContext context) {
      super(sender, context);
      entries.add(entry);
      this.code = code;
      this.offset = offset;
  }
  
  /**
   * An int fourth argument selects this overload and a long one selects the offset overload.
   * Passing 8 sets count to 8 with offset -1, while 8L sets offset to 8 with count -1.
   */
  public FileTransferMessage(int sender, FileEntry entry, final int code, int frmcnt) {
      this(sender, entry, code, -1L);
      this.count = frmcnt;
  }

  public FileTransferMessage(int src, Node node) throws Exception {
    super(src);
    // Read once, so the whole node is parsed under a single mode.
    boolean strictMode = DefaultMessage.strictMode;
    NodeList children = node.getChildNodes();
    int childIndex = 0;
    while (childIndex < children.getLength()) {
      Node child = children.item(childIndex);
      // in strict mode a matched element falls through to the following checks
      parse: {
        // When strict mode is off, each labelled break leaves the block after the first matching
        // branch, so a child sets at most one value.
        String nodeName = children.item(childIndex).getNodeName();
        if (nodeName.equalsIgnoreCase(strings[18])) {
          FileEntry entry = new FileEntry();
          NodeList entryChildren = children.item(childIndex).getChildNodes();
          int fieldIndex = 0;
          while (fieldIndex < entryChildren.getLength()) {
            Node fieldNode = entryChildren.item(fieldIndex);
            // An element's own node value is null, so fields whose first child is not text are
            // skipped.
            if (fieldNode.hasChildNodes() && !(fieldNode.getFirstChild().getNodeValue() == null)) {
              FileTransferMessage.parseEntryField(entry, fieldNode);
            }
            fieldIndex++;
            // In strict mode the field loop stops after the first field node, whether or not that
            // field was read.
            if (strictMode) {
              break;
            }
          }
          entries.add(entry);
          if (!strictMode) break parse;
        }
        // Children without a text first child end the block here. In strict mode an entry element
        // also reaches this check and the ones below.
        if (!child.hasChildNodes() || (child.getFirstChild().getNodeValue() == null)) break parse;
        if (strings[19].equalsIgnoreCase(child.getNodeName())) {
          kind = FileTransferMessage.parseKind(child.getFirstChild().getNodeValue().trim());
          if (!strictMode) break parse;
        }
        // Matched case-sensitively, unlike the other element names.
        if (strings[21].equals(child.getNodeName())) {
          text = child.getFirstChild().getNodeValue().trim();
          if (!strictMode) break parse;
        }
        if (strings[20].equalsIgnoreCase(child.getNodeName())) {
          // Only the text true, in any letter case, gives true; any other text clears the flag.
          flag = Boolean.valueOf((child.getFirstChild().getNodeValue().trim())).booleanValue();
          if (!strictMode) break parse;
        }
        if (strings[22].equalsIgnoreCase(child.getNodeName())) {
          String value = child.getFirstChild().getNodeValue().trim();
          // Non-numeric text stores -1. Numeric text beyond the int range makes Integer.valueOf
          // throw out of the constructor.
          this.level = StringUtil.isNumeric(value) ? Integer.valueOf(value).intValue() : -1;
          if (!strictMode) break parse;
        }
        // This is the last check, so no break is needed; both modes leave the block after it.
        if (strings[23].equalsIgnoreCase(child.getNodeName())) {
          String value = child.getFirstChild().getNodeValue().trim();
          this.priority = StringUtil.isNumeric(value) ? Integer.valueOf(value).intValue() : -1;
        }
      }
      childIndex++;
      // In strict mode only the first child of node is examined.
      if (strictMode) break;
    }
  }

  /**
   * Maps a kind name, ignoring case, to a number, or to -1 when nothing matches. When strict mode
   * is off, the first match returns. When it is on, every comparison runs and the last match sets
   * the result, so text matching both strings[15] and strings[12] would give 27.
   */
  static int parseKind(String text) {
    boolean strictMode = DefaultMessage.strictMode;
    int kind = -1;
    if (text.equalsIgnoreCase(strings[15])) {
      kind = 36;
      if (!strictMode) return kind;
    } 
    if (text.equalsIgnoreCase(strings[14])) {
      kind = 37;
      if (!strictMode) return kind;
    } 
    if (text.equalsIgnoreCase(strings[13])) {
      kind = 66;
      if (!strictMode) return kind;
    } 
    if (text.equalsIgnoreCase(strings[16])) {
      kind = 88;
      if (!strictMode) return kind;
    } 
    if (text.equalsIgnoreCase(strings[17])) {
      kind = 89;
      if (!strictMode) return kind;
    } 
    if (text.equalsIgnoreCase(strings[12])) {
      kind = 27;
    }
    return kind;
  }

  /**
   * Copies one field's trimmed text into entry according to the element's name, and unknown names
   * change nothing. When strict mode is off, the first match returns; when it is on, the later
   * names are still compared.
   */
  static void parseEntryField(FileEntry entry, Node node) {
    boolean strictMode = DefaultMessage.strictMode;
    if (node.getNodeName().equalsIgnoreCase(strings[25])) {
      entry.setHost(node.getFirstChild().getNodeValue().trim());
      if (!strictMode) return;
    } 
    if (node.getNodeName().equalsIgnoreCase(strings[24])) {
      entry.setUser(node.getFirstChild().getNodeValue().trim());
      if (!strictMode) return;
    } 
    if (node.getNodeName().equalsIgnoreCase(strings[26])) {
      entry.setName(node.getFirstChild().getNodeValue().trim());
      if (!strictMode) return;
    } 
    if (node.getNodeName().equalsIgnoreCase(strings[27])) {
      entry.setPassword(node.getFirstChild().getNodeValue().trim().toCharArray());
    }
  }

  public List<FileEntry> getEntries() {
    return entries;
  }

  public int getKind() {
    return kind;
  }

  public boolean isEnabled() {
    return this.flag;
  }

  public int getPriority() {
    return this.priority;
  }

  public int getLevel() {
    return this.level;
  }

  @Override
  public String toDescription() {
    StringBuilder d = new StringBuilder();
    // Throws IndexOutOfBoundsException when entries is empty, as it is for a node with no entry
    // element.
    FileEntry entry = entries.get(0);
    // Name, host, user and password are escaped and framed by fixed fragments. The stored code is
    // then turned into text by getKindName.
    d.append(strings[10]).append(escapeXml(entry.getName())).append(strings[7]).append(escapeXml(entry.getHost())).append(strings[9]).append(escapeXml(entry.getUser())).append(strings[6]).append(escapeXml(String.valueOf(entry.getPassword())))
      .append(strings[5]).append(getKindName(code)).append(strings[1]);
    // A message made with offset 1024 writes the entry name and 1024 into this part.
    if (offset != -1L) {
      d.append(strings[11]).append(escapeXml(entry.getName())).append(strings[4]).append(offset).append(strings[8]);
    }
    if (count != -1) {
      d.append(strings[3]).append(this.count).append(strings[0]);
    }
    d.append(strings[2]);
    return d.toString();
  }

  private static String escapeXml(Object value) {
    // String.valueOf turns a null into the text null before it is escaped.
    return XmlUtils.encode(String.valueOf(value));
  }

  public String getText() {
    return text;
  }

  public int getCode() {
    return code;
  }

  public long getOffset() {
    return offset;
  }

  // XOR-decodes an obfuscated string constant
  private static String decode(String inputString) {
	  // XOR with this key, which repeats every five characters, is its own inverse, so the same
	  // routine masks and unmasks.
	  char buffer[] = inputString.toCharArray();
	  int ba = 0;
	  int bl = buffer.length;
	  while (bl > ba) {
		  char c = buffer[ba];
		  char f;
		  switch (ba%5) {
		  case 0: f = 41; break;
		  case 1: f = 92; break;
		  case 2: f = 87; break;
		  case 3: f = 106; break;

		  default:
			  f=87;
			  break;
		  }

		  buffer[ba++] = (char) (c^f);
	  }
	  return new String(buffer).intern();
  }

  static {
	  // Runs a small state machine that starts at i = 27. Case 27 stores strings[0] and moves to
	  // 0. Each case k below 26 stores strings[k + 1] and moves to k + 1. Case 26 stores
	  // strings[27] and leaves the loop, so all 28 slots are filled once, in index order.
	  String inputString = "";
	  for (int i = 27;;) {
		  String s = decode(inputString);
		  switch (i) {
		  case 0:
			  strings[1] = s;
			  i = 1;
			  inputString = "";
			  continue;
		  case 1:
			  strings[2] = s;
			  i = 2;
			  inputString = "";
			  continue;
		  case 2:
			  strings[3] = s;
			  i = 3;
			  inputString = "";
			  continue;
		  case 3:
			  strings[4] = s;
			  i = 4;
			  inputString = "";
			  continue;
		  case 4:
			  strings[5] = s;
			  i = 5;
			  inputString = "";
			  continue;
		  case 5:
			  strings[6] = s;
			  i = 6;
			  inputString = "";
			  continue;
		  case 6:
			  strings[7] = s;
			  i = 7;
			  inputString = "";
			  continue;
		  case 7:
			  strings[8] = s;
			  i = 8;
			  inputString = "";
			  continue;
		  case 8:
			  strings[9] = s;
			  i = 9;
			  inputString = "";
			  continue;
		  case 9:
			  strings[10] = s;
			  i = 10;
			  inputString = "";
			  continue;
		  case 10:
			  strings[11] = s;
			  i = 11;
			  inputString = "";
			  continue;
		  case 11:
			  strings[12] = s;
			  i = 12;
			  inputString = "";
			  continue;
		  case 12:
			  strings[13] = s;
			  i = 13;
			  inputString = "";
			  continue;
		  case 13:
			  strings[14] = s;
			  i = 14;
			  inputString = "";
			  continue;
		  case 14:
			  strings[15] = s;
			  i = 15;
			  inputString = "";
			  continue;
		  case 15:
			  strings[16] = s;
			  i = 16;
			  inputString = "";
			  continue;
		  case 16:
			  strings[17] = s;
			  i = 17;
			  inputString = "";
			  continue;
		  case 17:
			  strings[18] = s;
			  i = 18;
			  inputString = "";
			  continue;
		  case 18:
			  strings[19] = s;
			  i = 19;
			  inputString = "";
			  continue;
		  case 19:
			  strings[20] = s;
			  i = 20;
			  inputString = "";
			  continue;
		  case 20:
			  strings[21] = s;
			  i = 21;
			  inputString = "";
			  continue;
		  case 21:
			  strings[22] = s;
			  i = 22;
			  inputString = "";
			  continue;
		  case 22:
			  strings[23] = s;
			  i = 23;
			  inputString = "";
			  continue;
		  case 23:
			  strings[24] = s;
			  i = 24;
			  inputString = "";
			  continue;
		  case 24:
			  strings[25] = s;
			  i = 25;
			  inputString = "";
			  continue;
		  case 25:
			  strings[26] = s;
			  i = 26;
			  inputString = "";
			  continue;
		  case 26:
			  strings[27] = s;
			  // This break leaves only the switch; the break after the switch ends the loop.
			  break;
		  case 27:
			  strings[0] = s;
			  i = 0;
			  inputString = "";
			  continue;
		  }
		  break;
	  }
  }
}
