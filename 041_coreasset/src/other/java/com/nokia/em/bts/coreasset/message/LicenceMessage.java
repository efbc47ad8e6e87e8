/*
 * Builds a licence message from a DOM element: the constructor walks the element's children,
 * turning a status element into an integer code and each entry element into a LicenceEntry whose
 * detail and params children go through parseDetail and parseParams. Each field value is the
 * trimmed text of a child's first child, converted to a date, a number, or a type or state code.
 * Conversion failures are logged per field and do not abort the message. Element names, log texts
 * and the date pattern come from a string table that the static initializer fills before any
 * instance exists.
 */
package com.nokia.em.bts.coreasset.message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceDetail;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceEntry;
import com.nokia.em.bts.coreasset.scenario.licencemanagement.LicenceParams;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlTools;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LicenceMessage extends BaseMessage
{
  /**
   * Shared by all instances and built in the static initializer from the table's last entry; it
   * parses the first 14 characters of each date value.
   */
  private static final SimpleDateFormat dateFormat;

  private Logger log = Logger.getLogger(getClass());

  /**
   * Stays -1 when no status element carries a recognised value.
   */
  private int code = -1;
  private List licences;
  /**
   * Holds element names, log texts and the date pattern at fixed positions, and is filled once by
   * the static initializer.
   */
  private static final String[] strings;

  public LicenceMessage(int msgType, Node licenceNode)
    throws Exception
  {
    super(msgType);

    setNodeData(XmlTools.getNodeData(licenceNode));
    this.licences = new ArrayList();
    this.code = -1;

    NodeList list = licenceNode.getChildNodes();

    // Children are visited in document order, so with several status elements the last recognised
    // one sets the code, and an unrecognised value leaves any earlier code in place.
    for (int i = 0; i < list.getLength(); i++) {
      // The first-child check skips a status element with no text.
      if (list.item(i).getNodeName().compareTo(strings[23]) == 0
          && list.item(i).getFirstChild() != null) {
        String status = list.item(i).getFirstChild().getNodeValue().trim();

        if (status.compareTo(strings[22]) == 0)
          this.code = 36;
        else if (status.compareTo(strings[21]) == 0)
          this.code = 77;
        else if (status.compareTo(strings[26]) == 0)
          this.code = 78;
        else if (status.compareTo(strings[20]) == 0)
          this.code = 83;
      }
      else if (list.item(i).getNodeName().compareTo(strings[19]) == 0)
      {
        LicenceEntry licenceEntry = new LicenceEntry();
        NodeList listEntry = list.item(i).getChildNodes();

        // Children that are neither detail nor params elements are skipped; if one appears twice,
        // the later parse replaces the earlier result.
        for (int a = 0; a < listEntry.getLength(); a++)
        {
          Node entryChild = listEntry.item(a);
          if (entryChild.getNodeName().compareTo(strings[25]) == 0) {
            LicenceDetail details = parseDetail(entryChild.getChildNodes());
            licenceEntry.setDetail(details);
          } else {
            if (entryChild.getNodeName().compareTo(strings[18]) != 0)
              continue;
            LicenceParams params = parseParams(entryChild.getChildNodes());
            licenceEntry.setParams(params);
          }
        }

        // An entry is added even when it had no detail or params child, so those fields keep the
        // LicenceEntry defaults.
        this.licences.add(licenceEntry);
      }
      // anything else must be a text node
      else if (list.item(i).getNodeType() != 3)
      {
        throw new InstantiationException(strings[24]);
      }
    }
  }

  public final int getCode() {
    return this.code;
  }

  public final LicenceEntry[] getLicences() {
    // Returns a new array in document order on each call; an element with no entries gives an
    // empty array.
    return (LicenceEntry[])this.licences.toArray(new LicenceEntry[0]);
  }

  private LicenceDetail parseDetail(NodeList f) {
    LicenceDetail keyDetails = new LicenceDetail();

    for (int i = 0; i < f.getLength(); i++) {
      // The try sits inside the loop, so one bad field is logged and the remaining fields of the
      // detail are still parsed.
      try {
        Node keyChild = f.item(i);
        // Empty elements are skipped, and the matching detail field stays unset.
        if (keyChild.getFirstChild() == null) {
          continue;
        }
        if (keyChild.getNodeName().compareTo(strings[32]) == 0)
          keyDetails.setName(keyChild.getFirstChild().getNodeValue().trim());
        else if (keyChild.getNodeName().compareTo(strings[30]) == 0)
        {
          String startDateStr = keyChild.getFirstChild().getNodeValue().trim();
          // Only the first 14 characters go to the format, so trailing text is ignored; a shorter
          // value throws StringIndexOutOfBoundsException, which the generic catch logs.
          keyDetails.setStartDate(dateFormat.parse(startDateStr.substring(0, 14)));
        }
        else if (keyChild.getNodeName().compareTo(strings[33]) == 0)
        {
          String endDateStr = keyChild.getFirstChild().getNodeValue().trim();
          keyDetails.setEndDate(dateFormat.parse(endDateStr.substring(0, 14)));
        }
        else if (keyChild.getNodeName().compareTo(strings[34]) == 0)
        {
          String lastUseStr = keyChild.getFirstChild().getNodeValue();
          if (lastUseStr != null) {
            lastUseStr = lastUseStr.trim();
            keyDetails.setLastUseDate(dateFormat.parse(lastUseStr.substring(0, 14)));
          }
        } else if (keyChild.getNodeName().compareTo(strings[36]) == 0) {
          // The text is parsed as an int and widened to long, so a value beyond int range throws
          // NumberFormatException and is logged by the generic catch.
          keyDetails.setLongValue((long) Integer.parseInt(keyChild.getFirstChild().getNodeValue().trim()));
        }
        else if (keyChild.getNodeName().compareTo(strings[35]) == 0)
          keyDetails.setIntValue(Integer.parseInt(keyChild.getFirstChild().getNodeValue().trim()));
      }
      catch (ParseException e)
      {
        log.error(strings[31], e);
      }
      catch (Exception e) {
        log.error(strings[8], e);
      }
    }

    return keyDetails;
  }

  private LicenceParams parseParams(NodeList licenseParamsNodeList)
  {
    LicenceParams licenceParams = new LicenceParams();

    for (int i = 0; i < licenseParamsNodeList.getLength(); i++) {
      try {
        Node paramsNameChild = licenseParamsNodeList.item(i);
        // An element without children has no value to read, so it is logged at debug level and
        // skipped.
        if (!(paramsNameChild.hasChildNodes())) {
          log.debug(new StringBuilder().append(strings[17]).append(paramsNameChild.getNodeName()).append(strings[16]).toString());
          continue;
        }
        String paramsName = paramsNameChild.getNodeName();
        String paramsValue = paramsNameChild.getFirstChild().getNodeValue()
          .trim();

        // A compareTo result of 0 means exact, case-sensitive equality, the same test as the
        // equals call used for the state name below.
        if (paramsName.compareTo(strings[10]) == 0)
          licenceParams.setId(Long.parseLong(paramsValue));
        else if (paramsName.compareTo(strings[14]) == 0)
          licenceParams.setName(paramsValue);
        else if (paramsName.compareTo(strings[13]) == 0)
          licenceParams.setType(parseType(paramsValue));
        else if (paramsName.compareTo(strings[7]) == 0)
          licenceParams.setCapacity(Long.parseLong(paramsValue));
        else if (paramsName.compareTo(strings[12]) == 0)
          licenceParams.setUsedCapacity(Long.parseLong(paramsValue));
        else if (paramsName.compareTo(strings[11]) == 0)
          licenceParams.setThreshold(Long.parseLong(paramsValue));
        else if (paramsName.equals(strings[6]))
          licenceParams.setState(parseState(paramsValue));
        else {
          // Unknown parameter names are logged and ignored, and parsing continues with the next
          // child.
          log.error(new StringBuilder().append(strings[9]).append(paramsName).append(strings[15]).toString());
        }
      }
      catch (Exception e)
      {
        // A malformed number is caught here, so that parameter keeps its LicenceParams default.
        log.error(strings[8], e);
      }
    }

    return licenceParams;
  }

  private int parseType(String paramType) {
    // Matching is case-insensitive; an unmatched type returns -1 without logging, unlike
    // parseState.
    int licenceType = -1;

    if (paramType.equalsIgnoreCase(strings[27]))
      licenceType = 1;
    else if (paramType.equalsIgnoreCase(strings[28]))
      licenceType = 2;
    else if (paramType.equalsIgnoreCase(strings[29])) {
      licenceType = 3;
    }
    return licenceType; }

  private int parseState(String paramState) {
    // Matching is case-sensitive, and any unmatched state is logged and returned as -1.
    int licenceState = -1;

    if (paramState.equals(strings[2]))
      licenceState = 1;
    else if (paramState.equals(strings[1]))
      licenceState = 2;
    else if (paramState.equals(strings[5]))
      licenceState = 3;
    else if (paramState.equals(strings[0])) {
      licenceState = 4;
    }
    if (licenceState == -1) {
      log.error(new StringBuilder().append(strings[4]).append(paramState).append(strings[3]).toString());
    }

    return licenceState; }

  // XOR-decodes a text with a repeating five-character key
  private static String decode(String text)
  {
    char[] buffer = text.toCharArray();
    for (int i = 0; i < buffer.length; i++) {
      int key;
      // The key cycles with the index: index 7 gives 7 % 5 = 2 and key 114, and index 10 restarts
      // the cycle with key 121. Because XOR undoes itself, the same routine both encodes and
      // decodes.
      switch (i % 5) {
      case 0:
        key = 121;
        break;
      case 1:
        key = 8;
        break;
      case 2:
        key = 114;
        break;
      case 3:
        key = 90;
        break;
      default:
        key = 48;
      }
      buffer[i] = (char)(buffer[i] ^ key);
    }
    // intern returns the JVM's canonical instance of the decoded text.
    return new String(buffer).intern();
  }

  static
  {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
    };
    // The table holds 38 entries, matching the fixed indexes 0 to 37 used above.
    String[] result = new String[38];
    for (int n = 0; n < result.length; n++) {
      result[n] = decode(encoded[n]);
    }
    strings = result;
    // The table must be assigned before this line, because the date pattern is read from its last
    // entry.
    dateFormat = new SimpleDateFormat(strings[37]);
  }
}
