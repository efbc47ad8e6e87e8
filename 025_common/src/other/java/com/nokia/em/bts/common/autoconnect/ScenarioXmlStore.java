package com.nokia.em.bts.common.autoconnect;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.nokia.em.bts.common.antenna.swupdate.model.XmlModelUtils;
import com.nokia.em.bts.common.component.xml.XmlUtils2;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.util.NumberUtil;

/**
 * BTS connection settings storage
 */
public class ScenarioXmlStore {

  /**
   * Logger
   */
  private final Logger logger = Logger.getLogger(getClass());

  /**
   * Encoded string constants, decoded once when the class is loaded
   */
  private static final String[] STRINGS;

  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "" };
    STRINGS = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      STRINGS[index] = decode(encoded[index]);
    }
  }

  /**
   * Reverts the character-wise XOR encoding of a string constant
   * @param encoded the encoded string
   * @return the decoded, interned string
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int position = 0;
    do {
      int key;
      switch (position % 5) {
      case 0:
        key = 77;
        break;
      case 1:
        key = 69;
        break;
      case 2:
        key = 13;
        break;
      case 3:
        key = 59;
        break;
      default:
        key = 51;
        break;
      }
      chars[position] = (char) (chars[position] ^ key);
      position++;
    } while (position < chars.length);
    return new String(chars).intern();
  }

  /**
   * Reads the hardware scenario object from the passed file
   * @param file the file containing hardware BTS scenario settings
   */
  public HardwareScenario readScenario(File file) {
    InputStream inputStream = null;
    HardwareScenario newScenario = null;
    // The message logged for a failed close depends on how reading ended
    String closeFailedMessage = STRINGS[16];

    try {
      inputStream = new FileInputStream(file);

      Document document = XmlUtils2.parseDocument(inputStream);

      if (document == null) {
        throw new IllegalArgumentException();
      }

      Element elem = document.getDocumentElement();

      if (elem.getNodeName().equals(STRINGS[3])) {
        newScenario = new HardwareScenario();
        newScenario.setBtsId(readText(elem, STRINGS[4]));
        newScenario.setManagementPlane(readText(elem, STRINGS[12]));
        newScenario.setSubnetPrefix(readText(elem, STRINGS[14]));
        newScenario.setExtraSetting(readText(elem, STRINGS[6]));
        newScenario.setDefaultGateway(readText(elem, STRINGS[0]));
        newScenario.setVlanId(readText(elem, STRINGS[2]));
        newScenario.setIdentificationServer(readText(elem, STRINGS[15]));
        newScenario.setSecurityGateway(readText(elem, STRINGS[11]));
        newScenario.setCmpCaServer(readText(elem, STRINGS[13]));
        newScenario.setCmpCaServerPort(readText(elem, STRINGS[5]));
        newScenario.setCmpCaSubjectName(readText(elem, STRINGS[7]));
        newScenario.setCmpCaDirectory(readText(elem, STRINGS[9]));
      }
      closeFailedMessage = STRINGS[8];
    } catch (Exception e) {
      logger.error(STRINGS[10], e);
      closeFailedMessage = STRINGS[1];
      return newScenario;
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException e) {
        logger.error(closeFailedMessage, e);
      }
    }

    return newScenario;
  }

  /**
   * Gets the value for the passed node name from the passed element
   * @param elem the element to get the value from
   * @param nodeName the node name to get the value for
   * @return the value, or an empty string if there is none
   */
  private String readText(Element elem, String nodeName) {

    if (XmlModelUtils.getValue(elem, nodeName) == null) {
      return "";
    }
    return XmlModelUtils.getValue(elem, nodeName);
  }

  /**
   * Writes the passed hardware BTS scenario settings to the passed file
   * @param scenario the hardware BTS scenario settings to write
   * @param file the file to write the hardware BTS scenario settings to
   * @throws Exception if writing hardware BTS scenario settings fails
   */
  public void writeScenario(HardwareScenario scenario, File file)
      throws Exception {
    Document doc = XmlUtils2.createEmptyDocument();
    if (doc == null) {
      return;
    }

    try {
      Element rootElement = doc.createElement(STRINGS[21]);
      doc.appendChild(rootElement);

      Element btsId = doc.createElement(STRINGS[27]);
      btsId.appendChild(doc.createTextNode(scenario.getBtsId()));
      rootElement.appendChild(btsId);

      Element managementPlane = doc.createElement(STRINGS[19]);
      managementPlane.appendChild(doc.createTextNode(scenario.getManagementPlane()));
      rootElement.appendChild(managementPlane);

      rootElement.appendChild(buildElement(scenario, doc));

      Element defaultGateway = doc.createElement(STRINGS[22]);
      defaultGateway.appendChild(doc.createTextNode(scenario.getDefaultGateway()));
      rootElement.appendChild(defaultGateway);

      Element vlanId = doc.createElement(STRINGS[18]);
      vlanId.appendChild(doc.createTextNode(scenario.getVlanId()));
      rootElement.appendChild(vlanId);

      Element identificationServer = doc.createElement(STRINGS[24]);
      identificationServer.appendChild(doc.createTextNode(scenario.getIdentificationServer()));
      rootElement.appendChild(identificationServer);

      Element securityGateway = doc.createElement(STRINGS[26]);
      securityGateway.appendChild(doc.createTextNode(scenario.getSecurityGateway()));
      rootElement.appendChild(securityGateway);

      Element cmpcaServer = doc.createElement(STRINGS[17]);
      cmpcaServer.appendChild(doc.createTextNode(scenario.getCmpCaServer()));
      rootElement.appendChild(cmpcaServer);

      Element cmpcaServerPort = doc.createElement(STRINGS[20]);
      cmpcaServerPort.appendChild(doc.createTextNode(scenario.getCmpCaServerPort()));
      rootElement.appendChild(cmpcaServerPort);

      Element cmpcaSubjectName = doc.createElement(STRINGS[23]);
      cmpcaSubjectName.appendChild(doc.createTextNode(scenario.getCmpCaSubjectName()));
      rootElement.appendChild(cmpcaSubjectName);

      Element cmpcaDirectory = doc.createElement(STRINGS[25]);
      cmpcaDirectory.appendChild(doc.createTextNode(scenario.getCmpCaDirectory()));
      rootElement.appendChild(cmpcaDirectory);

      XmlUtils2.writeToAbsolutePath(doc, file);
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Builds the subnet prefix element of the passed hardware BTS scenario settings; its name and the format of its
   * value depend on the current environment
   * @param scenario the hardware BTS scenario containing the subnet prefix value to build the element with
   * @param doc the document to build the element for
   * @return the built element
   */
  protected Element buildElement(HardwareScenario scenario, Document doc) {
    String subNetString = "";
    String subnetPrefixTag = null;
    String subNetPrefixVal = scenario.getSubnetPrefix();
    if (CoreContext.isEnabled() || ConnectionInfo.isActive()) {
      subnetPrefixTag = STRINGS[31];
      Element subnetPrefix = doc.createElement(subnetPrefixTag);
      String subnetPrefixVal = Optional.ofNullable(subNetPrefixVal).orElse("");
      subnetPrefix.appendChild(doc.createTextNode((subnetPrefixVal.equals(STRINGS[30]) ? ""
          : subnetPrefixVal)));
      return subnetPrefix;
    } else {
      subnetPrefixTag = STRINGS[29];
      Element subnetPrefix = doc.createElement(subnetPrefixTag);
      if (NumberUtil.isNumeric(subNetPrefixVal)) {
        subNetString = InputChecks.formatPrefix(Integer.valueOf(subNetPrefixVal));
      }
      subNetString = (subNetString.equals(STRINGS[28]) ? "" : subNetString);
      subnetPrefix.appendChild(doc.createTextNode(subNetString));
      return subnetPrefix;
    }
  }
}
