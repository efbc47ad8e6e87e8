/*
 * Builds a message from an XML node by reading the numeric and text values under two known child
 * groups into fields, which the getters then return. The constructor walks the node's direct
 * children, picks a group by tag name, and parses each grandchild into a matching field. Tag names
 * and log texts come from the keys table, which the static block fills when the class loads,
 * before any constructor runs. A field that is never matched or fails to parse keeps its -1 (or
 * null) default.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage4 extends BaseMessage
{
  /**
   * Creates a new instance of the CoreAssetMessage4 class
   *
   * @param seq Message sequence number
   * @param n XML Node
   * @exception Exception Exception when any error happen 
   */
  public CoreAssetMessage4(final int seq, final Node n)
    throws Exception
  {
    // Field initializers run after this call and before the rest of the body, so the -1 defaults
    // are set first and the parsed values below are not overwritten.
    super(seq);
    
    // Must be assigned before the loop, because both catch blocks log through it.
    logger = Logger.getLogger(getClass());

    NodeList childNodes = n.getChildNodes();

    // Declared outside the loops so a catch block can still report which tag was being parsed when
    // the failure happened.
    String sMsgTag = "";

    // Only direct children of n are checked; deeper or unmatched elements are ignored.
    for (int i=0; i < childNodes.getLength(); ++i)
    {
      Node cn = childNodes.item(i);
      
      if (cn.getNodeName().equals(keys[11]) == true)
      {
        NodeList childNodes1 = cn.getChildNodes();
        
        for (int j=0; j < childNodes1.getLength(); ++j)
        {
          // Each grandchild has its own try, so one bad value skips only that tag and parsing goes
          // on with the next one.
          try
          {
            Node cn1 = childNodes1.item(j);
            sMsgTag = cn1.getNodeName();
             
            if (sMsgTag.equals(keys[10]) == true)
            {
              // An element with no child makes getFirstChild return null, and the resulting
              // exception is caught and logged below; trim lets a value such as " 2.5 " parse as
              // 2.5.
              scale = Float.parseFloat(cn1.getFirstChild().getNodeValue().trim());
            }
            else if (sMsgTag.equals(keys[19]) == true)
            {
              // label is also set in the second group, so whichever matching tag comes later in
              // the document wins.
              label = cn1.getFirstChild().getNodeValue().trim();
            }
            else if (sMsgTag.equals(keys[20]) == true)
            {
              endTime = Long.parseLong(cn1.getFirstChild().getNodeValue().trim());
            }
            else if (sMsgTag.equals(keys[12]) == true)
            {
              pageSize = Long.parseLong(cn1.getFirstChild().getNodeValue().trim());
            }
            else if (sMsgTag.equals(keys[7]) == true)
            {
              offset = Long.parseLong(cn1.getFirstChild().getNodeValue().trim());
            }
            else if (sMsgTag.equals(keys[4]) == true)
            {
              startTime = Long.parseLong(cn1.getFirstChild().getNodeValue().trim());
            }
          }      
          catch (Exception e)
          {
            logger.error(keys[2] + sMsgTag + keys[13] + e.getMessage() + keys[6]);
          }
        }
      }
      else if (cn.getNodeName().equals(keys[9]) == true)
      {
        NodeList childNodes1 = cn.getChildNodes();
        
        for (int j=0; j < childNodes1.getLength(); ++j)
        {
          try
          {
            Node cn1 = childNodes1.item(j);
            sMsgTag = cn1.getNodeName();
            
            // This check stands outside the else-if chain that follows, so the same tag is still
            // tested against that chain.
            if (sMsgTag.equals(keys[14]) == true)
            {
              ratio = Float.parseFloat(cn1.getFirstChild().getNodeValue().trim());
            }

            if (sMsgTag.equals(keys[1]) == true)
            {
              weight = Float.parseFloat(cn1.getFirstChild().getNodeValue().trim());
            }
            else if (sMsgTag.equals(keys[16]) == true)
            {
              label = cn1.getFirstChild().getNodeValue().trim();
            }
            else if (sMsgTag.equals(keys[5]) == true)
            {
              count = Long.parseLong(cn1.getFirstChild().getNodeValue().trim());
            }
            else if (sMsgTag.equals(keys[8]) == true)
            {
              limit = Long.parseLong(cn1.getFirstChild().getNodeValue().trim());
            }
            else if (sMsgTag.equals(keys[15]) == true)
            {
              total = Long.parseLong(cn1.getFirstChild().getNodeValue().trim());
            }
            else if (sMsgTag.equals(keys[17]) == true)
            {
              duration = Long.parseLong(cn1.getFirstChild().getNodeValue().trim());
            }
          }      
          catch (Exception e)
          {
            // The log line joins fixed keys pieces with the tag name and the exception text.
            logger.error(keys[0] + sMsgTag + keys[3] + e.getMessage() + keys[18]);
          }
        }
      }
    }
  }

  /**
   * getScale
   *
   * @return float
   */
  public float getScale ()
  {
    // Like every getter here, returns the parsed value, or -1 when the tag was missing or could
    // not be parsed.
    return scale;
  }

  /**
   * getOffset
   *
   * @return long
   */
  public long getOffset ()
  {
    return offset;
  }
  
  /**
   * getStartTime
   *
   * @return long
   */
  public long getStartTime ()
  {
    return startTime;
  }
  
  /**
   * getEndTime
   *
   * @return long
   */
  public long getEndTime ()
  {
    return endTime;
  }  
  
  /**
   * getPageSize
   *
   * @return long
   */
  public long getPageSize ()
  {
    return pageSize;
  }

  /**
   * getLabel
   *
   * @return String
   */
  public String getLabel ()
  {
    // Returns null when no label tag was parsed.
    return label;
  }

  /**
   * getRatio
   *
   * @return float
   */
  public float getRatio ()
  {
    return ratio;
  }

  /**
   * getWeight
   *
   * @return float
   */
  public float getWeight ()
  {
    return weight;
  }

  /**
   * getCount
   *
   * @return long
   */
  public long getCount ()
  {
    return count;
  }

  /**
   * getLimit
   *
   * @return long
   */
  public long getLimit ()
  {
    return limit;
  }

  /**
   * gettotal
   *
   * @return long
   */
  public long getTotal ()
  {
    return total;
  }

  /**
   * getDuration
   *
   * @return long
   */
  public long getDuration ()
  {
    return duration;
  }
  
  // The member variables
  private Logger logger = null;

  /**
   * -1 marks a value that was not read from the XML.
   */
  private float scale = -1;
  private long offset = -1;
  private long startTime = -1;
  private long endTime = -1;
  private long pageSize = -1;
  private String label = null;
  private float ratio = -1;
  private float weight = -1;
  private long count = -1;
  private long limit = -1;
  private long total = -1;
  private long duration = -1;
   
  /**
   * Indexed by fixed positions in the constructor; the static block fills it once at class load.
   */
  private static final String[] keys;

  // The strings are stored XOR-masked and decoded once when the class is loaded
  static
  {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", ""
    };
    // Each decoded entry keeps the same index as its encoded source.
    keys = new String[encoded.length];
    for (int i = 0; i < encoded.length; ++i)
    {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; ++j)
      {
        int mask;
        // The mask cycles by character position with period 5; for example, index 7 gives 7 % 5 =
        // 2, so mask 105 is used, and index 10 gives 0, so mask 61.
        switch (j % 5)
        {
          case 0:
            mask = 61;
            break;
          case 1:
            mask = 55;
            break;
          case 2:
            mask = 105;
            break;
          case 3:
            mask = 24;
            break;
          default:
            mask = 41;
            break;
        }
        // Applying XOR with the same mask a second time restores the original character.
        chars[j] = (char) (chars[j] ^ mask);
      }
      // Interning makes equal decoded strings share one instance.
      keys[i] = new String(chars).intern();
    }
  }
}
