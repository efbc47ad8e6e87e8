/*
 * Reads a flat XML element whose children carry a name and a value, and stores both under two
 * fixed keys in a sorted map. The constructor keeps the element's serialized XML via setXml and
 * walks the direct children in order. It takes the trimmed text of recognized children and logs
 * the rest. It then writes the last name and value seen into entries, which getEntries returns as
 * the live map.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

public class ConfigMessage extends MasterMessage
{
  private Map<String, String> entries;
  private static final String KEY_1;
  private static final String KEY_2;
  public static final String KEY_3;
  public static final String KEY_4;
  private static final String KEY_5;
  private Logger logger;
  private static final String lookupStrings[];

  static
  {
    KEY_1 = decode("");
    KEY_4 = decode("");
    KEY_5 = decode("");
    KEY_3 = decode("");
    KEY_2 = decode("");
    String as[] = new String[12];
    as[0] = decode("");
    as[1] = decode("");
    as[2] = decode("");
    as[3] = decode("");
    as[4] = decode("");
    as[5] = decode("");
    as[6] = decode("");
    as[7] = decode("");
    as[8] = decode("");
    as[9] = decode("");
    as[10] = decode("");
    as[11] = decode("");
    lookupStrings = as;
  }

  // Unmasks a stored string constant by XOR with a repeating five-value pattern
  private static String decode(String s)
  {
    // The mask depends on position modulo 5, so indexes 3 and 8 both use 12.
    char ac[] = s.toCharArray();
    for (int i = 0; i < ac.length; i++)
    {
      int mask;
      switch (i % 5)
      {
      case 0:
        mask = 125;
        break;

      case 1:
        mask = 16;
        break;

      case 2:
        mask = 62;
        break;

      case 3:
        mask = 12;
        break;

      default:
        mask = 120;
        break;
      }
      ac[i] = (char)(ac[i] ^ mask);
    }
    return new String(ac).intern();
  }

  public Map<String, String> getEntries()
  {
    return entries;
  }

  public ConfigMessage(int msgType, Node rootElement) throws Exception
  {
    super(msgType);
    boolean flag = BuildFlags.enabled;
    entries = new TreeMap<>();
    logger = Logger.getLogger(getClass());
    setXml(XmlUtils.toXml(rootElement));
    // These defaults are kept when no matching child is found or its text cannot be read.
    String name = lookupStrings[2];
    String value = lookupStrings[11];
    NodeList children = rootElement.getChildNodes();
    int s = 0;
    // with the flag set, the first child is read before the bound is checked
    boolean checkBound = !flag;

    while (!checkBound || s < children.getLength())
    {
     // From here on the bound is checked; with the flag set and no children, item(0) is null, the
     // outer catch logs it and the loop stops at s = 1.
     checkBound = true;
     // tflag stays true until a child's text is taken; a failed read sets it to flag, so with flag
     // off the later checks and info log are skipped.
     boolean tflag = true;
     try
     {
      Node entry = children.item(s);
      if (entry.getNodeName().equals(lookupStrings[3]))
      {
        try
        {
          name = entry.getFirstChild().getNodeValue().trim();
          tflag = false;
        }
        catch (Exception e)
        {
          logger.warn(lookupStrings[0], e);
          tflag = flag;
        }
      }
      if (tflag && entry.getNodeName().equals(lookupStrings[8]))
      {
        try
        {
          value = entry.getFirstChild().getNodeValue().trim();
          tflag = false;
        }
        catch (Exception e)
        {
          logger.warn(lookupStrings[7], e);
          tflag = flag;
        }
      }

      // Children matching neither name, such as text nodes between elements, are logged by node
      // name.
      if (tflag)
        logger.info((new StringBuilder(lookupStrings[10])).append(entry.getNodeName()).toString());
     }
     catch (Exception e)
     {
       logger.error(lookupStrings[6], e);
     }
     s++;
    }

    logger.trace((new StringBuilder(lookupStrings[5])).append(name).append(lookupStrings[1]).append(value).toString());
    entries.put(lookupStrings[9], name);
    entries.put(lookupStrings[4], value);
  }

}
