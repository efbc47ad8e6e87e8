/*
 * Reads a message node's child elements into a kind code, a mode code and a label, or takes the
 * kind straight from the caller. Element names and expected texts come by position from
 * lookupKeys, which the static initializer fills once through decode; the getters return whatever
 * the chosen constructor set.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage2
  extends BaseMessage
{
  private int kind;
  private int mode;
  private String label;
  private static final String keyC;
  private static final String keyE;
  private static final String keyD;
  private static final String keyJ;
  private static final String keyI;
  private static final String keyH;
  private static final String keyG;
  private static final String keyF;
  private static final String keyA;
  private static final String[] lookupKeys;
  
  /**
   * Sets only kind, so mode stays 0 and label stays null, unlike the -1 defaults of the parsing
   * constructor.
   */
  public CoreAssetMessage2(int msgLength, int kindId)
  {
    super(msgLength);
    this.kind = kindId;
  }
  
  public CoreAssetMessage2(int msgLength, Node msgNode)
    throws Exception
  {
    super(msgLength);
    // -1 stays when no child matches; a later matching child overwrites an earlier result, and an
    // unlisted text keeps the previous code.
    mode = -1;
    kind = -1;
    NodeList nodes2 = msgNode.getChildNodes();
    for (int i = 0; i < nodes2.getLength(); i++)
    {
      try
      {
        // This name check is case-sensitive, while the mode and label checks below ignore case.
        if ((nodes2.item(i).getNodeName().compareTo(lookupKeys[5]) == 0) && 
          (nodes2.item(i).getFirstChild() != null))
        {
          String value = nodes2.item(i).getFirstChild().getNodeValue().trim();
          if (value.compareTo(lookupKeys[2]) == 0) {
            kind = 36;
          } else if (value.compareTo(lookupKeys[7]) == 0) {
            kind = 37;
          }
        }
      }
      catch (Exception ex)
      {
        throw ex;
      }
      if ((nodes2.item(i).getNodeName().equalsIgnoreCase(lookupKeys[8])) && 
        (nodes2.item(i).getFirstChild() != null))
      {
        String value = nodes2.item(i).getFirstChild().getNodeValue().trim();
        // Texts are tried in order; for example a text equal to lookupKeys[4] gives mode 3.
        if (value.equalsIgnoreCase(lookupKeys[6])) {
          mode = 2;
        } else if (value.equalsIgnoreCase(lookupKeys[1])) {
          mode = 1;
        } else if (value.equalsIgnoreCase(lookupKeys[4])) {
          mode = 3;
        } else if (value.equalsIgnoreCase(lookupKeys[0])) {
          mode = 4;
        }
      }
      if (nodes2.item(i).getNodeName().equalsIgnoreCase(lookupKeys[3])) {
        if (nodes2.item(i).getFirstChild() != null) {
          label = nodes2.item(i).getFirstChild().getNodeValue().trim();
        }
      }
    }
  }
  
  public final int getKind()
  {
    return kind;
  }
  
  public final int getMode()
  {
    return mode;
  }
  
  public final String getLabel()
  {
    return label;
  }
  
  /* Reverses the XOR masking applied to the stored strings. */
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      // Each char is XORed with the key char at i mod 5, so index 7 uses key index 2.
      chars[i] = ((char)(chars[i] ^ "$oEx\013".charAt(i % 5)));
    }
    return new String(chars).intern();
  }
  
  static
  {
    keyA = decode("");
    keyH = decode("");
    keyD = decode("");
    keyF = decode("");
    keyE = decode("");
    keyJ = decode("");
    keyC = decode("");
    keyG = decode("");
    keyI = decode("");
    // Reordering these entries changes which names and texts the constructor maps to which codes.
    lookupKeys = new String[] {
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
}
