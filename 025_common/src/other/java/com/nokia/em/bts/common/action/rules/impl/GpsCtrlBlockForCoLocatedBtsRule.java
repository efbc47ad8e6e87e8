package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeProcessor;
import com.nokia.em.bts.common.scf.SCFListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlSection;

import java.io.File;
import java.util.List;

/**
 * Disables the GPS action if a GPS unit is available and the configuration
 * blocks GPS control; configuration change notifications update the state as well.
 */
public class GpsCtrlBlockForCoLocatedBtsRule extends GPSAvailableRule implements SCFListener, ConfigurationChangeListener {
  private static final String[] lookupStrings;

  // Obfuscated string constants, decoded once when the class is loaded.
  static {
    String[] encoded = { "", "", "", "", "" };
    lookupStrings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      lookupStrings[i] = decode(encoded[i]);
    }
  }

  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 6;
          break;
        case 1:
          key = 5;
          break;
        case 2:
          key = 48;
          break;
        case 3:
          key = 60;
          break;
        default:
          key = 60;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * The last delivered SCF.
   */
  private RamlFile scfFile;

  /**
   * Localized resources of this class.
   */
  private final Translator logger = TranslatorFactory.getInstance().getTranslator(getClass());

  /**
   * Registers itself as SCF delivery listener and as configuration change listener
   */
  public GpsCtrlBlockForCoLocatedBtsRule() {
    ((SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class)).addSCFDeliveryListener(this);
    ((ConfigurationChangeReceiver) PoseidonRuntime.getInstance().getService(ConfigurationChangeReceiver.class)).addConfigurationChangeListener(this);
  }

  @Override
  protected boolean isGpsAvailable() {
    if (!super.isGpsAvailable())
      return true;
    return !hasBlockingConfig();
  }

  /**
   * Inspects the current SCF for the GPS control block setting
   * @return true if the setting is found and holds the blocking value
   */
  public boolean hasBlockingConfig() {
    int forceTryCount = NoSWUpdateOngoingRule.loopGuard;
    if (scfFile != null) {
      for (RamlSection section : (List<RamlSection>) (List) scfFile.getSections()) {
        for (RamlNode node : (List<RamlNode>) (List) section.getNodes(getConfigKey())) {
          RamlAttribute attribute = node.getAttribute(lookupStrings[3]);
          if (attribute != null) {
            return lookupStrings[2].equalsIgnoreCase(attribute.getValue());
          }
          if (forceTryCount != 0)
            break;
        }
        if (forceTryCount != 0)
          return false;
      }
    }
    return false;
  }

  
  
  /**
   * Gets the configuration key from where the configuration can be looked up
   * 
   * @return key to the configuration
   */
  protected String getConfigKey() {
    return logger.getString(lookupStrings[4]);
  }

  @Override
  public void scfDeliveryStarted() {}

  @Override
  public void scfDelivered(RamlFile scfFile, String connectionName) {
    this.scfFile = scfFile;
    setEnabled(isGpsAvailable());
  }

  @Override
  public void nonRAMLFileDelivered(File scfFile, String connectionName) {
    // we dont do anything with non-RAML files
  }

  @Override
  public void scfDeliveryFailed(String connectionName) {}

  @Override
  public boolean acceptsSCF(String connectionName) {
    return (connectionName.indexOf(ScfConstants.NAME_PART) > -1);
  }

  @Override
  public void configurationChangeNotificationReceived(ConfigurationChangeProcessor processor) {
    RamlNode node = processor.getNode();
    if (getConfigKey().equals(node.getName())) {
      RamlAttribute attribute = node.getAttribute(lookupStrings[0]);
      if (attribute != null) {
        setEnabled(!lookupStrings[1].equalsIgnoreCase(attribute.getValue()));
      }
    }
  }
}
