/*
 * Parses a message entry carrying a label and two integer codes, kind and mode, or builds one
 * directly from given values. The parsing constructor starts from defaults and scans the direct
 * children of a DOM node. When a child's name matches one of three element names from the tags
 * table, it maps the trimmed text of that child's first child to a code, or keeps it as the label.
 * Every name and value it compares against comes from tags, which the static initializer fills
 * once per class. The getters only report what construction produced.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetEntry extends BaseMessage
{
  /**
   * Private and assigned only in the constructors, so the values never change after construction.
   */
  private String label;
  private int mode;
  private int kind;

  /**
   * Stores the arguments as given, with no check against the codes the parsing constructor can
   * produce.
   */
  public CoreAssetEntry(int messageType, String label, int kind, int mode)
  {
    super(messageType);
    this.label = label;
    this.kind = kind;
    this.mode = mode;
  }

  public CoreAssetEntry(int messageType, Node message) throws Exception
  {
    super(messageType);

    // Defaults that hold when no matching child is found: kind and mode are -1, a value no match
    // ever assigns, so -1 marks an absent or unrecognised value.
    label = tags[Tag.DEFAULT_LABEL];
    kind = -1;
    mode = -1;

    // Only direct children are scanned; elements nested deeper are not searched.
    NodeList nodeList = message.getChildNodes();

    for (int i = 0; i < nodeList.getLength(); i++)
    {
      // compareTo returning 0 is an exact, case-sensitive match, and the else-if chain sends each
      // child to at most one branch.
      if (nodeList.item(i).getNodeName().compareTo(tags[Tag.KIND_ELEMENT]) == 0)
      {
        // An empty element has no first child and is skipped, leaving the current value in place.
        if (nodeList.item(i).getFirstChild() != null)
        {
          String text = nodeList.item(i).getFirstChild().getNodeValue().trim();

          // The text is trimmed first, so surrounding whitespace is ignored; text matching none of
          // the three values leaves kind unchanged, e.g. a kind element matching KIND_VALUE_73
          // followed by one with unknown text leaves kind at 73.
          if (text.compareTo(tags[Tag.KIND_VALUE_72]) == 0)
          {
            kind = 72;
          }
          else if (text.compareTo(tags[Tag.KIND_VALUE_73]) == 0)
          {
            kind = 73;
          }
          else if (text.compareTo(tags[Tag.KIND_VALUE_74]) == 0)
          {
            kind = 74;
          }
        }
      }
      else if (nodeList.item(i).getNodeName().compareTo(tags[Tag.MODE_ELEMENT]) == 0)
      {
        if (nodeList.item(i).getFirstChild() != null)
        {
          String text = nodeList.item(i).getFirstChild().getNodeValue().trim();

          // As with kind, only two values map, to 36 or 37; any other text keeps the current mode.
          if (text.compareTo(tags[Tag.MODE_VALUE_36]) == 0)
          {
            mode = 36;
          }
          else if (text.compareTo(tags[Tag.MODE_VALUE_37]) == 0)
          {
            mode = 37;
          }
        }
      }
      else if (nodeList.item(i).getNodeName().compareTo(tags[Tag.LABEL_ELEMENT]) == 0)
      {
        if (nodeList.item(i).getFirstChild() != null)
        {
          // Unlike kind and mode, any non-empty text is accepted, and a later label element
          // overwrites an earlier one.
          label = nodeList.item(i).getFirstChild().getNodeValue().trim();
        }
      }
    }
  }

  /**
   * Declared final so a subclass cannot change what these getters report.
   */
  public final int getMode()
  {
    return mode;
  }

  public final int getKind()
  {
    return kind;
  }

  public final String getLabel()
  {
    return label;
  }

  // Indices into tags
  private static final class Tag
  {
    /**
     * Slot numbers into tags; each stays below 9, the array length, and the static initializer
     * fills exactly one slot per constant.
     */
    public static final int MODE_ELEMENT = 0;
    public static final int MODE_VALUE_36 = 1;
    public static final int MODE_VALUE_37 = 2;
    public static final int KIND_VALUE_73 = 3;
    public static final int KIND_ELEMENT = 4;
    public static final int KIND_VALUE_72 = 5;
    public static final int KIND_VALUE_74 = 6;
    public static final int DEFAULT_LABEL = 7;
    public static final int LABEL_ELEMENT = 8;
  }


  /**
   * Filled during class initialization, before any constructor can read it.
   */
  private static final String[] tags = new String[9];

  /**
   * Each block builds one string and stores its interned form at a fixed index; the block order
   * does not matter because each block writes a different slot.
   */
  static
  {
    {
      {
        {StringBuilder builder = new StringBuilder();builder.append("MbQ@|");builder.append((char) 47);builder.append((char) 25);builder.append((char) 81);builder.append((char) 0);builder.append((char) 43);builder.append((char) 6);builder.append((char) 84);builder.append((char) 22);builder.append((char) 35);builder.append((char) 17);builder.append((char) 63);String value = builder.toString();tags[8] = (value .intern());}
        {StringBuilder builder = new StringBuilder();builder.append("Ob[");builder.append((char) 62);builder.append((char) 86);builder.append((char) 5);builder.append((char) 46);builder.append((char) 16);String value = builder.toString();tags[2] = (value .intern());}
        {StringBuilder builder = new StringBuilder();builder.append("C[YO");builder.append((char) 59);builder.append((char) 18);builder.append((char) 10);builder.append((char) 82);String value = builder.toString();tags[3] = (value .intern());}
        {StringBuilder builder = new StringBuilder();builder.append("I[@D");builder.append((char) 59);builder.append((char) 7);builder.append((char) 88);builder.append((char) 50);builder.append((char) 52);builder.append((char) 78);builder.append((char) 31);builder.append((char) 120);builder.append((char) 17);builder.append((char) 116);builder.append((char) 33);builder.append((char) 81);builder.append((char) 65);builder.append((char) 62);builder.append((char) 58);String value = builder.toString();tags[4] = (value .intern());}
        {StringBuilder builder = new StringBuilder();builder.append("Z@ZO");builder.append((char) 59);builder.append((char) 72);builder.append((char) 2);builder.append((char) 33);builder.append((char) 72);String value = builder.toString();tags[6] = (value .intern());}
        {StringBuilder builder = new StringBuilder();builder.append("WoBR");builder.append((char) 125);builder.append((char) 6);builder.append((char) 87);builder.append((char) 47);builder.append((char) 2);builder.append((char) 72);builder.append((char) 22);builder.append((char) 105);builder.append((char) 13);builder.append((char) 117);String value = builder.toString();tags[5] = (value .intern());}
        {StringBuilder builder = new StringBuilder();builder.append("F@|Y");builder.append((char) 62);builder.append((char) 68);builder.append((char) 16);builder.append((char) 54);builder.append((char) 67);builder.append((char) 13);builder.append((char) 115);builder.append((char) 62);builder.append((char) 72);builder.append((char) 5);builder.append((char) 37);builder.append((char) 93);builder.append((char) 9);builder.append((char) 118);String value = builder.toString();tags[7] = (value .intern());}
        {StringBuilder builder = new StringBuilder();builder.append("E[R");builder.append((char) 14);builder.append((char) 109);builder.append((char) 11);builder.append((char) 50);builder.append((char) 70);builder.append((char) 78);String value = builder.toString();tags[0] = (value .intern());}
        {StringBuilder builder = new StringBuilder();builder.append("EHm");builder.append((char) 47);builder.append((char) 11);builder.append((char) 72);builder.append((char) 50);String value = builder.toString();tags[1] = (value .intern());}
      }
    }
  }
}
