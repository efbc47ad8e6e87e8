/*
 * Builds and tears down trees of configuration nodes in the editable site model, using property
 * templates from the commissioning registry. createConfiguration finds a template by type, copies
 * its values onto a new node and adds the node to the cabinet's configuration set. It then builds
 * child nodes recursively: the first level comes from module-typed template children, and deeper
 * levels come from all template children plus a template found by the node's type. Removal walks
 * the same tree children-first. Both public entry points finish by asking the hardware model
 * service to refresh the editable site model.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BtsConfigurations {

  private BtsConfigurations(){}

  /**
   * A fixed attribute is stamped before the template is merged in, so a template key equal to that
   * attribute's key overwrites it; the node is in the set before the site model refresh runs.
   */
  public static ConfigContext createConfiguration(String btsType, int index) {
    BtsProperty property = CommissioningRegistry.getInstance().findPropertyByType(btsType);
    ConfigContext config = new ConfigNodeImpl(property.getType(), property.getName(),
      index);
    config.setAttribute(strings[5], strings[4]);
    applyProperties(config, property);
    addConfiguration(getCurrentSiteData().getConfigurationSet(), config);
    updateSiteModel();
    return config;
  }

  /**
   * Detaches the whole subtree from the current cabinet's configuration set, then refreshes the
   * site model.
   */
  public static void removeConfiguration(ConfigContext config) {
     removeConfigurationTree(getCurrentSiteData().getConfigurationSet(), config);
     updateSiteModel();
  }

  public static void removeChildConfigurations(ConfigurationSet set, ConfigContext config) {
    // When the CommissioningBalloonPanel flag is set, only the first child subtree is removed.
    boolean breakEarly = CommissioningBalloonPanel.breakEarly;
    // Iterates over a copy because each recursive removal detaches the child from this node's own
    // child list.
    Collection<ConfigContext> children = new ArrayList<>(config.getChildren());
    for (ConfigContext child : children) {
      removeConfigurationTree(set, child);
      if (breakEarly) {
        break;
      }
    }
  }

  /**
   * Children go first, so every descendant has left the set before this node is unlinked from its
   * parent and dropped from the set.
   */
  public static void removeConfigurationTree(ConfigurationSet set, ConfigContext config) {
    removeChildConfigurations(set, config);
    ConfigContext parent = config.getParent();
    if (parent != null) {
      parent.removeChild(config);
    }
    set.remove(config);
  }

  public static void addConfiguration(ConfigurationSet set, ConfigContext config) {
    set.add(config);
    addChildConfigurations(set, config);
  }

  /**
   * Used for the top-level node only; unlike deeper levels it takes just the module-typed template
   * children.
   */
  public static void addChildConfigurations(ConfigurationSet set, ConfigContext config) {
    List<BtsProperty> matchingProperties = findMatchingProperties(config);
    addConfigurationsFromProperties(set, config, matchingProperties);
  }

  public static List<BtsProperty> findMatchingProperties(ConfigContext config) {
    CommissioningRegistry registry = CommissioningRegistry.getInstance();
    BtsProperty property = registry.findProperty(config.getKey());
    if (property != null){
      // Keeps only children whose type is MODULE; a key unknown to the registry yields an empty
      // list, so nothing is added.
      return property.getChildren().stream().filter(prop -> HWModelTypes.MODULE.equals(prop.getType())).collect(Collectors.toList());
    }
    return Collections.emptyList();
  }

  public static void addPropertyConfigurations(ConfigurationSet set, ConfigContext config) {
    List<BtsProperty> properties = collectProperties(config);
    addConfigurationsFromProperties(set, config, properties);
  }

  private static void addConfigurationsFromProperties(ConfigurationSet set, ConfigContext config, List<BtsProperty> properties) {
    boolean earlyBreak = CommissioningBalloonPanel.breakEarly;
    // Counts nodes made per type within this call and numbers each new node from it, e.g.
    // templates of types A, B, A give ids 1, 1 and 2; the counter is local, so numbering restarts
    // for each parent, and null entries leave it unchanged.
    Map<String, Integer> idCounter = new HashMap<>();
    // Add configurations for all properties.
    for (int i = 0; i < properties.size(); i++) {
      BtsProperty property = properties.get(i);
      ConfigNodeImpl mergedConfig = null;
      if (property != null) {
        String type = property.getType();
        Integer configId = idCounter.get(type);
        if (configId == null) {
          configId = 1;
          // With the flag set, the first id of a type becomes 2 instead of 1.
          if (earlyBreak) {
            configId++;
          }
        } else {
          configId++;
        }
        mergedConfig
          = new ConfigNodeImpl(type, property.getName(), configId);
        idCounter.put(type, configId);
      }
      if (mergedConfig != null) {
        applyProperties(mergedConfig, property);
        // The registry entry matched by the new node's key, or failing that its type, is applied
        // after the listed template, so its values win where keys overlap.
        BtsProperty btsProperty = findPropertyForConfiguration(mergedConfig);
        if (btsProperty != null && !btsProperty.equals(property)) {
          // A specific config has a higher priority
          applyProperties(mergedConfig, btsProperty);
        }
        config.addChild(mergedConfig);
        // Recurses: the child joins the set and its own children are built from collectProperties.
        addConfigurationWithChildren(set, mergedConfig);
      }
      if (earlyBreak) {
        // With the flag set, only the first list entry is processed.
        return;
      }
    }
  }

  /**
   * Gathers every child of the template matched by the node key, then appends the template found
   * by name for the node type; either part may be absent.
   */
  public static List<BtsProperty> collectProperties(ConfigContext config) {
    boolean breakEarly = CommissioningBalloonPanel.breakEarly;
    List<BtsProperty> properties = new ArrayList<>();
    CommissioningRegistry registry = CommissioningRegistry.getInstance();
    BtsProperty typeProperty = registry.findProperty(config.getKey());
    if (typeProperty != null) {
      for (BtsProperty childProperty : typeProperty.getChildren()) {
        properties.add(childProperty);
        if (breakEarly) {
          break;
        }
      }
    }
    addPropertyForName(properties, config.getType());
    return properties;
  }

  public static void addPropertyForName(List<BtsProperty> properties, String name) {
    BtsProperty property = findPropertyByName(name);
    if (property != null) {
      properties.add(property);
    }
  }

  public static BtsProperty findPropertyByName(String name) {
    CommissioningRegistry registry = CommissioningRegistry.getInstance();
    // The registry key is a fixed prefix from the strings table followed by the given name.
    return registry.findProperty(strings[0] + name);
  }

  /**
   * Label and identifier are replaced, and attributes are merged in the order existing, template
   * parameters, template attributes; a later map wins on a shared key, so a key present in all
   * three ends with the template attribute's value. A null config is ignored.
   */
  public static void applyProperties(ConfigContext config, BtsProperty property) {
    if (config == null) {
      return;
    }
    config.setLabel(property.getLabel());
    config.setIdentifier(property.getIdentifier());
    config.setAttribute(strings[3], property.getIdentifier());
    Map<String, String> mergedAttributes = new HashMap<>();
    mergedAttributes.putAll(config.getAttributes());
    mergedAttributes.putAll(property.getParameters());
    mergedAttributes.putAll(property.getAttributes());
    config.setAttributes(mergedAttributes);
  }

  private static BtsProperty findPropertyForConfiguration(ConfigContext config){
    CommissioningRegistry registry = CommissioningRegistry.getInstance();
    // Key lookup comes first, with lookup by type as the fallback.
    BtsProperty property = registry.findProperty(config.getKey());
    if (property == null) {
      property = registry.findPropertyByType(config.getType());
    }
    return property;
  }

  public static void addConfigurationWithChildren(ConfigurationSet set, ConfigContext config) {
    set.add(config);
    addPropertyConfigurations(set, config);
  }

  private static CabinetModel getCurrentSiteData() {
    // Yields null when the service holds no editable site model.
    if(getCurrentSiteModel()==null){
      return null;
    }
    return getCurrentSiteModel().getCabinetModel();
  }

  private static AbstractSiteModel getCurrentSiteModel(){
    return PoseidonRuntime.getInstance().getService(BTSHwModelService.class).
      getEditableSiteModel(AbstractSiteModel.class,strings[2]);
  }

  /**
   * Any exception from the refresh is printed and swallowed, so callers carry on with the set
   * already changed.
   */
  public static void updateSiteModel() {
    try {
      PoseidonRuntime.getInstance().getService(BTSHwModelService.class).updateEditableSiteModel(strings[1]);
    }catch (Exception e1){
      e1.printStackTrace();
    }
  }

  /**
   * Keys for the attributes, the registry name prefix and the site model service calls above.
   */
  private static final String[] strings = {"".intern(),"".intern(),"".intern(),"".intern(),"".intern(), "".intern()};

}
