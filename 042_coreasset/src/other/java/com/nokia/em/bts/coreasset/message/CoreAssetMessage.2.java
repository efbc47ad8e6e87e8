/*
 * Holds one master message's level, time and status settings, filled either from constructor
 * arguments or by walking an XML DOM element. The parsing constructor scans the element's
 * children, reads an activity value from either of two tags, and descends into two container
 * elements whose children are matched by name against a static tag table. Each value is parsed
 * from the trimmed text of the child's first child node. Settings that are not found keep their
 * default of -1 or false.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Only the message id is passed up to MasterMessage; every setting lives in this subclass's
 * private fields and is exposed only through getters, with no setters.
 */
public class CoreAssetMessage extends MasterMessage
{
  /**
   * Builds a message from values already known; locked, ratio, count and index are not set here
   * and keep their defaults.
   */
  public CoreAssetMessage(int messageId,
    float minLevel,
    float maxLevel,
    boolean enabled,
    boolean active,
    long startTime,
    long endTime,
    long reportInterval,
    long holdTime,
    long timeout)
  {
    super(messageId);
    this.minLevel = minLevel;
    this.maxLevel = maxLevel;
    this.enabled = enabled;
    this.active = active;
    this.startTime = startTime;
    this.endTime = endTime;
    this.reportInterval = reportInterval;
    this.holdTime = holdTime;
    this.timeout = timeout;

    if (CoreAssetFlags.flag == true)
    {
      CoreAssetState.toggled = !CoreAssetState.toggled;
    }
  }

  /**
   * Exceptions raised while reading direct children, such as an activity tag with no text child,
   * reach the caller, while parse errors inside the two containers are caught one child at a time.
   */
  public CoreAssetMessage(int messageId, Node element)
    throws Exception
  {
    super(messageId);
    boolean flag = CoreAssetFlags.flag;

    NodeList nodes = element.getChildNodes();
    // Holds the last child name read, so the catch blocks can report which child failed to parse.
    String name = "";
    // with the flag set, each loop body runs once before its bound is checked
    for(int j = 0; (flag && j == 0) || j < nodes.getLength(); j++)
    {
      Node subNode = nodes.item(j);
      if (subNode.getNodeName().equals(tagNames[3])
        || subNode.getNodeName().equals(tagNames[9]))
      {
        // Boolean.valueOf gives true only for the text true in any letter case, so any other text,
        // such as yes or 1, reads as inactive.
        active = Boolean.valueOf(subNode.getFirstChild().getNodeValue().trim());
        // An active entry needs nothing more, so the loop goes on to the next child without
        // testing the container tags.
        if (isActive())
        {
          continue;
        }
        // an inactive entry ends the parsing
        if (!flag)
        {
          return;
        }
      }
      // In this container each child goes through applyElement first, for minimum level, start
      // time and end time, then through the inline checks for enabled, maximum level, report
      // interval, hold time and timeout.
      if (subNode.getNodeName().equals(tagNames[12]))
      {
        NodeList children = subNode.getChildNodes();
        for(int i = 0; (flag && i == 0) || i < children.getLength(); i++)
        {
          // The try wraps each child on its own, so a bad value is logged and the loop goes on
          // with the next child; fields assigned before the failure stay set.
          try
          {
            Node node = children.item(i);
            name = node.getNodeName();
            applyElement(node, name);

            if (name.equals(tagNames[4]))
            {
              enabled = Boolean.valueOf(node.getFirstChild().getNodeValue().trim());
              if (!flag)
              {
                continue;
              }
            }
            if (name.equals(tagNames[13]))
            {
              maxLevel = Float.parseFloat(node.getFirstChild().getNodeValue().trim());
              if (!flag)
              {
                continue;
              }
            }
            if (name.equals(tagNames[18]))
            {
              // Long.parseLong accepts text such as 12, giving 12L, but throws
              // NumberFormatException for 1.5, which the catch below turns into a log line while
              // reportInterval keeps its earlier value.
              reportInterval = Long.parseLong(node.getFirstChild().getNodeValue().trim());
              if (!flag)
              {
                continue;
              }
            }
            if (name.equals(tagNames[10]))
            {
              holdTime = Long.parseLong(node.getFirstChild().getNodeValue().trim());
              if (!flag)
              {
                continue;
              }
            }
            if (name.equals(tagNames[7]))
            {
              timeout = Long.parseLong(node.getFirstChild().getNodeValue().trim());
            }
          }
          catch (Exception e)
          {
            // The log text joins table entries around the failing child name and the exception
            // message.
            logger.error(tagNames[0] + name + tagNames[5] + e.getMessage() + tagNames[1]);
          }
        }
        if (!flag)
        {
          continue;
        }
      }
      // The second container fills locked, ratio, count and index the same way, with its own catch
      // and log text.
      if (subNode.getNodeName().equals(tagNames[16]))
      {
        NodeList childNodes = subNode.getChildNodes();
        for(int i = 0; (flag && i == 0) || i < childNodes.getLength(); i++)
        {
          try
          {
            Node node = childNodes.item(i);
            name = node.getNodeName();
            applyElement(node, name);

            if (name.equals(tagNames[11]))
            {
              locked = Boolean.valueOf(node.getFirstChild().getNodeValue().trim());
              if (!flag)
              {
                continue;
              }
            }
            if (name.equals(tagNames[17]))
            {
              ratio = Float.parseFloat(node.getFirstChild().getNodeValue().trim());
              if (!flag)
              {
                continue;
              }
            }
            if (name.equals(tagNames[14]))
            {
              // Integer.parseInt rejects values outside the int range, for example 3000000000, so
              // such a count is logged and count stays -1 unless an earlier child set it.
              count = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
              if (!flag)
              {
                continue;
              }
            }
            if (name.equals(tagNames[15]))
            {
              index = Integer.parseInt(node.getFirstChild().getNodeValue().trim());
            }

          }
          catch (Exception e)
          {
            logger.error(tagNames[8] + name + tagNames[6] + e.getMessage() + tagNames[2]);
          }
        }
      }
    }
  }

  /**
   * Returns -1 when no minimum level was supplied or parsed.
   */
  public float getMinLevel()
  {
    return minLevel;
  }

  public float getMaxLevel()
  {
    return maxLevel;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  public boolean isActive()
  {
    return active;
  }

  public long getStartTime()
  {
    return startTime;
  }

  public long getEndTime()
  {
    return endTime;
  }

  public long getReportInterval()
  {
    return reportInterval;
  }

  public long getHoldTime()
  {
    return holdTime;
  }

  public long getTimeout()
  {
    return timeout;
  }

  public boolean isLocked()
  {
    return locked;
  }

  public float getRatio()
  {
    return ratio;
  }

  public int getCount()
  {
    return count;
  }

  public int getIndex()
  {
    return index;
  }

  public float getWeight()
  {
    return weight;
  }

  public boolean isPaused()
  {
    return paused;
  }

  public long getSequenceNumber()
  {
    return sequenceNumber;
  }

  public long getLastSequence()
  {
    return lastSequence;
  }

  public float getGain()
  {
    return gain;
  }

  public long getBaseTime()
  {
    return baseTime;
  }

  public long getDeadline()
  {
    return deadline;
  }

  /**
   * Handles minimum level, start time and end time for children of both containers, since both
   * loops call it for every child. Parse errors are not caught here and reach the calling loop's
   * catch.
   */
  private void applyElement(Node node, String name)
  {
    boolean flag = CoreAssetFlags.flag;
    if (name.equals(tagNames[21]))
    {
      minLevel = Float.parseFloat(node.getFirstChild().getNodeValue().trim());
      if (!flag)
      {
        return;
      }
    }
    if (name.equals(tagNames[19]))
    {
      startTime = Long.parseLong(node.getFirstChild().getNodeValue().trim());
      if (!flag)
      {
        return;
      }
    }
    if (name.equals(tagNames[20]))
    {
      endTime = Long.parseLong(node.getFirstChild().getNodeValue().trim());
    }
  }

  /**
   * Numeric settings start at -1 to mark a value that was never supplied, unlike a parsed zero;
   * booleans start false.
   */
  private float minLevel = -1.0F;
  private float maxLevel = -1.0F;
  private boolean enabled;
  private boolean active;
  private long startTime = -1L;
  private long endTime = -1L;
  private long reportInterval = -1L;
  private long holdTime = -1L;
  private long timeout = -1L;

  private float ratio = -1.0F; 
  private boolean locked;
  private int count = -1;
  private int index = -1;

  private float weight = -1.0F; 
  private boolean paused;
  private long sequenceNumber = -1L;

  private long lastSequence = -1L;
  private float gain = -1.0F;
  private long baseTime = -1L;
  private long deadline = -1L; 
  /**
   * getClass makes instances of any subclass log under that subclass's name.
   */
  private Logger logger = Logger.getLogger(getClass());

  /**
   * Indexed by fixed positions in the parsing code, so it must hold at least 22 entries, as index
   * 21 is read.
   */
  private static final String tagNames[];

  private static final String tagName01;

  private static final String tagName02;

  private static final String tagName03;

  private static final String tagName04;

  private static final String tagName05;

  private static final String tagName06;

  private static final String tagName07;

  private static final String tagName08;

  private static final String tagName09;

  private static final String tagName10;
  private static final String tagName11;
  private static final String tagName12;
  private static final String tagName13;
  private static final String tagName14;
  private static final String tagName15;
  private static final String tagName16;

  // the string constants are stored XOR-encoded and decoded when the class loads
  private static String decode(String encoded)
  {
    char ac[] = encoded.toCharArray();
    for(int l = 0; l < ac.length; l++)
    {
      char c1;
      switch(l % 5)
      {
      case 0:
        c1 = '_';
        break;

      case 1:
        c1 = '|';
        break;

      case 2:
        c1 = 'F';
        break;

      case 3:
        c1 = 'I';
        break;

      default:
        c1 = '8';
        break;
      }
      ac[l] = (char)(ac[l] ^ c1);
    }
    return new String(ac).intern();
  }

  /**
   * Runs once when the class loads; the table is filled through a local array and assigned to the
   * final field only after every slot is set.
   */
  static
  {
    tagName09 = decode("");
    tagName04 = decode("");
    tagName06 = decode("");
    tagName10 = decode("");
    tagName13 = decode("");
    tagName12 = decode("");
    tagName02 = decode("");
    tagName16 = decode("");
    tagName01 = decode("");
    tagName03 = decode("");
    tagName05 = decode("");
    tagName11 = decode("");
    tagName14 = decode("");
    tagName15 = decode("");
    tagName08 = decode("");
    tagName07 = decode("");

    // Twenty-two slots cover the highest index, 21, that applyElement reads.
    String tmp_tagNames[] = new String[22];
    tmp_tagNames[0] = decode("");
    tmp_tagNames[1] = decode("");
    tmp_tagNames[2] = decode("");
    tmp_tagNames[3] = decode("");
    tmp_tagNames[4] = decode("");
    tmp_tagNames[5] = decode("");
    tmp_tagNames[6] = decode("");
    tmp_tagNames[7] = decode("");
    tmp_tagNames[8] = decode("");
    tmp_tagNames[9] = decode("");
    tmp_tagNames[10] = decode("");
    tmp_tagNames[11] = decode("");
    tmp_tagNames[12] = decode("");
    tmp_tagNames[13] = decode("");
    tmp_tagNames[14] = decode("");
    tmp_tagNames[15] = decode("");
    tmp_tagNames[16] = decode("");
    tmp_tagNames[17] = decode("");
    tmp_tagNames[18] = decode("");
    tmp_tagNames[19] = decode("");
    tmp_tagNames[20] = decode("");
    tmp_tagNames[21] = decode("");
    tagNames = tmp_tagNames;
  }
}
