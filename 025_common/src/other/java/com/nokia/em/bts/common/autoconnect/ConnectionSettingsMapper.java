package com.nokia.em.bts.common.autoconnect;

import java.util.AbstractMap;

import com.nokia.em.bts.coreasset.scenario.hwmanagement.HardwareScenario;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

/**
 * Connection settings mapper
 */
public class ConnectionSettingsMapper {

  private Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

  /**
   * Encoded string constants, decoded once when the class is loaded
   */
  private static final String[] STRINGS;

  static {
    String[] encoded = { "", "", "", "", "" };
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
        key = 75;
        break;
      case 1:
        key = 48;
        break;
      case 2:
        key = 7;
        break;
      case 3:
        key = 14;
        break;
      default:
        key = 68;
        break;
      }
      chars[position] = (char) (chars[position] ^ key);
      position++;
    } while (position < chars.length);
    return new String(chars).intern();
  }

  /**
   * Creates an entry of a connection setting style map out of the connection setting type and the hardware scenario
   * object
   * @param connectionSettingType the connection setting type
   * @param hardwareScenario the hardware scenario object
   * @return an entry of a connection setting style map
   */
  public AbstractMap.SimpleEntry<ConnectionSettings.Type, ConnectionSetting> createEntry(
      ConnectionSettings.Type connectionSettingType, HardwareScenario hardwareScenario) {
    final String value = getValue(connectionSettingType, hardwareScenario);
    final String key = getLabel(connectionSettingType);

    ConnectionSetting connectionSetting = new ConnectionSetting(value, key);

    return new AbstractMap.SimpleEntry<>(connectionSettingType, connectionSetting);
  }

  /**
   * Gets the label of the passed connection setting type
   * @param connectionSettingType the connection setting type identifier 
   * @return the label of the connection setting type
   */
  public String getLabel(ConnectionSettings.Type connectionSettingType) {
    String label = null;

    switch (connectionSettingType) {
    case MANAGEMENTPLANE:
      label = STRINGS[1];
      break;
    case DEFAULTGATEWAY:
      label = STRINGS[0];
      break;
    case IDENTIFICATIONSERVER:
      label = STRINGS[3];
      break;
    case CMPCASERVER:
      label = STRINGS[2];
      break;
    case SECURITYGATEWAY:
      label = STRINGS[4];
      break;
    default:
      ;// Empty default case
    }

    if (label == null) {
      return label;
    } else {
      return messages.translate(label);
    }
  }

  /**
   * Gets the value of the passed connection setting type
   * @param connectionSettingType the connection setting type identifier 
   * @param hardwareScenario the hardware scenario object
   * @return  the value of the connection setting type
   */
  public String getValue(ConnectionSettings.Type connectionSettingType, HardwareScenario hardwareScenario) {
    switch (connectionSettingType) {
    case MANAGEMENTPLANE:
      return hardwareScenario.getManagementPlane();
    case DEFAULTGATEWAY:
      return hardwareScenario.getDefaultGateway();
    case IDENTIFICATIONSERVER:
      return hardwareScenario.getIdentificationServer();
    case CMPCASERVER:
      return hardwareScenario.getCmpCaServer();
    case SECURITYGATEWAY:
      return hardwareScenario.getSecurityGateway();
    case CMPCASERVERPORT:
      return hardwareScenario.getCmpCaServerPort();
    case CMPCASUBJECTNAME:
      return hardwareScenario.getCmpCaSubjectName();
    case CMPCADIRECTORY:
      return hardwareScenario.getCmpCaDirectory();
    case VLANID:
      return hardwareScenario.getVlanId();
    case BTSID:
      return hardwareScenario.getBtsId();
    case SUBNETPREFIX:
      return hardwareScenario.getSubnetPrefix();
    default:
      return null;
    }
  }

  /**
   * Sets the value of the passed connection setting type to the passed hardware scenario object
   * @param connectionSettingType the connection setting type identifier 
   * @param value the value of the connection setting type to set
   * @param hardwareScenario the hardware scenario object
   */
  public void setValue(ConnectionSettings.Type connectionSettingType, String value,
      HardwareScenario hardwareScenario) {
    switch (connectionSettingType) {
    case MANAGEMENTPLANE:
      hardwareScenario.setManagementPlane(value);
      break;
    case DEFAULTGATEWAY:
      hardwareScenario.setDefaultGateway(value);
      break;
    case IDENTIFICATIONSERVER:
      hardwareScenario.setIdentificationServer(value);
      break;
    case CMPCASERVER:
      hardwareScenario.setCmpCaServer(value);
      break;
    case SECURITYGATEWAY:
      hardwareScenario.setSecurityGateway(value);
      break;
    case CMPCASERVERPORT:
      hardwareScenario.setCmpCaServerPort(value);
      break;
    case CMPCASUBJECTNAME:
      hardwareScenario.setCmpCaSubjectName(value);
      break;
    case CMPCADIRECTORY:
      hardwareScenario.setCmpCaDirectory(value);
      break;
    case VLANID:
      hardwareScenario.setVlanId(value);
      break;
    case BTSID:
      hardwareScenario.setBtsId(value);
      break;
    case SUBNETPREFIX:
      hardwareScenario.setSubnetPrefix(value);
      break;
    default:
      ;// Empty default case
    }
  }
}
