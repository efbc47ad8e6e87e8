/*
 * Holds a list of ConnectionSettings entries, each with host, user, path and password, plus
 * category, sequence, numeral, level, rank, code, text and an active flag. The node constructor
 * walks a DOM data node: children named STRINGS[21] become ConnectionSettings filled by
 * parseEntryField, and other children set code through parseCode, text, active, rank and level.
 * The constructor, parseCode and parseEntryField all read DefaultMessage.flag: when it is false,
 * each matched case ends that step; when it is true, later checks still run and a later match
 * overwrites an earlier one. toXml writes the first entry as XML from STRINGS fragments set in the
 * static block.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.ConnectionSettings;
import com.nokia.em.poseidon.util.xml.XmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FileTransferMessage
  extends BaseMessage
{
  private int category;
  private long sequence;
  private boolean active = true;
  /**
   * A value of -1 means no numeral, and toXml then leaves that element out.
   */
  private int numeral = -1;
  private int level = -1;
  private int rank = -1;
  private String text = "";
  private List<ConnectionSettings> entries = new ArrayList<>();
  /**
   * Stays -1 when no code element is present or parseCode does not recognise its text.
   */
  private int code = -1;
  private static final String[] STRINGS;
  
  /**
   * category is written through formatCode in toXml; a sequence of -1 leaves out the sequence
   * block.
   */
  public FileTransferMessage(int paramInt1, ConnectionSettings paramConnectionSettings, int paramInt2, long paramLong)
  {
    super(paramInt1);
    this.entries.add(paramConnectionSettings);
    this.category = paramInt2;
    this.sequence = paramLong;
  }
  
  public FileTransferMessage(int paramInt1, ConnectionSettings paramConnectionSettings, int paramInt2, long paramLong, BaseMessage.Handler paramHandler)
  {
    // Same as the four-argument form, but also hands the Handler to BaseMessage.
    super(paramInt1, paramHandler);
    this.entries.add(paramConnectionSettings);
    this.category = paramInt2;
    this.sequence = paramLong;
  }
  
  public FileTransferMessage(int paramInt1, ConnectionSettings paramConnectionSettings, int paramInt2, BaseMessage.Handler paramHandler)
  {
    // Passes a sequence of -1L, so toXml writes no sequence block.
    this(paramInt1, paramConnectionSettings, paramInt2, -1L, paramHandler);
  }
  
  public FileTransferMessage(int paramInt1, ConnectionSettings paramConnectionSettings, int paramInt2)
  {
    this(paramInt1, paramConnectionSettings, paramInt2, -1L);
  }
  
  /**
   * Like the three-argument form, but also sets numeral, which toXml writes whenever it is not -1.
   */
  public FileTransferMessage(int paramInt1, ConnectionSettings paramConnectionSettings, int paramInt2, int paramInt3)
  {
    this(paramInt1, paramConnectionSettings, paramInt2, -1L);
    this.numeral = paramInt3;
  }
  
  public FileTransferMessage(int paramInt, Node paramNode)
    throws Exception
  {
    // In this path category and sequence stay 0 and numeral stays -1.
    super(paramInt);
    boolean bool = DefaultMessage.flag;
    NodeList localNodeList = paramNode.getChildNodes();
    for (int m = 0; m < localNodeList.getLength(); m++)
    {
      Node localNode = localNodeList.item(m);
      // Name matched ignoring case. Each matching element yields one ConnectionSettings, even if
      // none of its children are recognised.
      if (localNodeList.item(m).getNodeName().equalsIgnoreCase(STRINGS[21]))
      {
        ConnectionSettings localConnectionSettings = new ConnectionSettings();
        NodeList localEntryNodes = localNodeList.item(m).getChildNodes();
        for (int j = 0; j < localEntryNodes.getLength(); j++)
        {
          Node localEntryNode = localEntryNodes.item(j);
          // Only children whose first child has a non-null value, such as text, are passed on;
          // empty elements and nested elements are skipped.
          if ((localEntryNode.hasChildNodes()) && (localEntryNode.getFirstChild().getNodeValue() != null)) {
            parseEntryField(localConnectionSettings, localEntryNode);
          }
        }
        this.entries.add(localConnectionSettings);
        // With the flag false, an entry element ends this iteration. With it true, the same
        // element is also checked against the field names below.
        if (!bool) {
          continue;
        }
      }
      // Skips empty elements and whitespace text nodes, and also elements whose first child is an
      // element, because getNodeValue is null there.
      if ((!localNode.hasChildNodes()) || (localNode.getFirstChild().getNodeValue() == null)) {
        continue;
      }
      if (STRINGS[20].equalsIgnoreCase(localNode.getNodeName()))
      {
        this.code = parseCode(localNode.getFirstChild().getNodeValue().trim());
        if (!bool) {
          continue;
        }
      }
      // This name uses case-sensitive equals, unlike the other field names, which ignore case.
      if (STRINGS[19].equals(localNode.getNodeName()))
      {
        this.text = localNode.getFirstChild().getNodeValue().trim();
        if (!bool) {
          continue;
        }
      }
      if (STRINGS[18].equalsIgnoreCase(localNode.getNodeName()))
      {
        // Only "true" in any letter case gives true; any other text sets active to false.
        this.active = Boolean.valueOf(localNode.getFirstChild().getNodeValue().trim()).booleanValue();
        if (!bool) {
          continue;
        }
      }
      if (STRINGS[16].equalsIgnoreCase(localNode.getNodeName()))
      {
        String str = localNode.getFirstChild().getNodeValue().trim();
        // Text that TextUtil.isNumeric rejects gives -1 instead of an exception.
        this.rank = com.nokia.em.poseidon.util.TextUtil.isNumeric(str) ? Integer.valueOf(str).intValue() : -1;
        if (!bool) {
          continue;
        }
      }
      if (STRINGS[17].equalsIgnoreCase(localNode.getNodeName()))
      {
        String str = localNode.getFirstChild().getNodeValue().trim();
        this.level = com.nokia.em.poseidon.util.TextUtil.isNumeric(str) ? Integer.valueOf(str).intValue() : -1;
      }
    }
  }
  
  /**
   * Maps type text to a fixed integer, ignoring case. For example, text matching STRINGS[27] gives
   * 66, and text matching none gives -1. With the flag true, all six comparisons run and the last
   * match is kept.
   */
  static int parseCode(String paramString)
  {
    boolean bool = DefaultMessage.flag;
    int i = -1;
    if (paramString.equalsIgnoreCase(STRINGS[25]))
    {
      i = 36;
      if (!bool) {
        return i;
      }
    }
    if (paramString.equalsIgnoreCase(STRINGS[23]))
    {
      i = 37;
      if (!bool) {
        return i;
      }
    }
    if (paramString.equalsIgnoreCase(STRINGS[27]))
    {
      i = 66;
      if (!bool) {
        return i;
      }
    }
    if (paramString.equalsIgnoreCase(STRINGS[24]))
    {
      i = 88;
      if (!bool) {
        return i;
      }
    }
    if (paramString.equalsIgnoreCase(STRINGS[22]))
    {
      i = 89;
      if (!bool) {
        return i;
      }
    }
    if (paramString.equalsIgnoreCase(STRINGS[26])) {
      i = 27;
    }
    return i;
  }
  
  public String getText()
  {
    return this.text;
  }
  
  /**
   * Copies the trimmed text of one known child into host, user, path or password, and ignores any
   * other name. The password is stored as a char array.
   */
  static void parseEntryField(ConnectionSettings paramConnectionSettings, Node paramNode)
  {
    boolean bool = DefaultMessage.flag;
    if (paramNode.getNodeName().equalsIgnoreCase(STRINGS[3]))
    {
      paramConnectionSettings.setHost(paramNode.getFirstChild().getNodeValue().trim());
      if (!bool) {
        return;
      }
    }
    if (paramNode.getNodeName().equalsIgnoreCase(STRINGS[2]))
    {
      paramConnectionSettings.setUser(paramNode.getFirstChild().getNodeValue().trim());
      if (!bool) {
        return;
      }
    }
    if (paramNode.getNodeName().equalsIgnoreCase(STRINGS[1]))
    {
      paramConnectionSettings.setPath(paramNode.getFirstChild().getNodeValue().trim());
      if (!bool) {
        return;
      }
    }
    if (paramNode.getNodeName().equalsIgnoreCase(STRINGS[0])) {
      paramConnectionSettings.setPassword(paramNode.getFirstChild().getNodeValue().trim().toCharArray());
    }
  }
  
  public List<ConnectionSettings> getEntries()
  {
    return this.entries;
  }
  
  public int getCode()
  {
    return this.code;
  }
  
  public boolean isActive()
  {
    return this.active;
  }
  
  public int getLevel()
  {
    return this.level;
  }
  
  public int getRank()
  {
    return this.rank;
  }
  
  @Override
  public String toXml()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    // Only the first entry is written. An empty list, which the node constructor can leave, makes
    // get(0) throw IndexOutOfBoundsException.
    ConnectionSettings localConnectionSettings = this.entries.get(0);
    localStringBuilder.append(STRINGS[8]);
    localStringBuilder.append(escapeXml(localConnectionSettings.getHost()));
    localStringBuilder.append(STRINGS[13]);
    localStringBuilder.append(escapeXml(localConnectionSettings.getUser()));
    localStringBuilder.append(STRINGS[9]);
    localStringBuilder.append(escapeXml(localConnectionSettings.getPath()));
    localStringBuilder.append(STRINGS[5]);
    localStringBuilder.append(escapeXml(String.valueOf(localConnectionSettings.getPassword())));
    localStringBuilder.append(STRINGS[7]);
    localStringBuilder.append(formatCode(this.category));
    localStringBuilder.append(STRINGS[15]);
    if (this.sequence != -1L)
    {
      // This block repeats the host next to the sequence and is written only when the sequence is
      // not -1.
      localStringBuilder.append(STRINGS[12]);
      localStringBuilder.append(escapeXml(localConnectionSettings.getHost()));
      localStringBuilder.append(STRINGS[14]);
      localStringBuilder.append(this.sequence);
      localStringBuilder.append(STRINGS[6]);
    }
    if (this.numeral != -1)
    {
      localStringBuilder.append(STRINGS[11]);
      localStringBuilder.append(this.numeral);
      localStringBuilder.append(STRINGS[10]);
    }
    localStringBuilder.append(STRINGS[4]);
    return localStringBuilder.toString();
  }
  
  private static String escapeXml(Object value)
  {
    // String.valueOf turns null into the text "null" before XmlUtils.encode escapes the value.
    return XmlUtils.encode(String.valueOf(value));
  }
  
  public int getCategory()
  {
    return this.category;
  }
  
  public long getSequence()
  {
    return this.sequence;
  }
  
  // The strings are stored XOR-encoded and decoded once when the class loads.
  static
  {
    // Holds 28 entries, read by position as STRINGS[0] to STRINGS[27] throughout the class.
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    // Character j uses key[j % 5]. For example, j = 6 uses key[1], which is 39, and j = 5 wraps
    // back to key[0], 86.
    char[] key = { 86, 39, 68, 112, 37 };
    STRINGS = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = ((char)(chars[j] ^ key[j % 5]));
      }
      // Interning lets equal texts share one String instance.
      STRINGS[i] = new String(chars).intern();
    }
  }
}
