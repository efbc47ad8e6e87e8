package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.core.CommissioningCore;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.bts.coreasset.configuration.ModuleConfigurationImpl;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Helper to populate the model.
 *
 * Reads candidates from the BTS properties.
 *
 */
public class BtsConfigurator {

    private BtsConfigurator() {}

    /**
     * @return the cabinet of the editable site model, or null if there is no editable model.
     */
    private static CabinetType currentSiteModel() {
        if (editableSiteModel() == null) {
            return null;
        }
        return editableSiteModel().getCabinetType();
    }

    /**
     * @return the editable model
     */
    private static AbstractSiteModel editableSiteModel() {
        return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
              .getEditableSiteModel(AbstractSiteModel.class, keys[1]);
    }

    /**
     * Updates the site model with the edited copy of its own.
     */
    public static void refreshSiteModel() {
        try {
          ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).updateEditableSiteModel(keys[5]);
      } catch (Exception e) {
          e.printStackTrace();
      }
    }

    /**
     * Inserts a new configuration with a newly attached configuration subtree.
     * @param moduleName the type of unit
     * @param indent the number given to the new configuration
     * @return the new row
     */
    public static ModuleConfiguration createConfiguration(String moduleName, int indent) {
        BtsProperty towerRootProperty = CommissioningCore.getInstance().getModuleProperty(moduleName);

        ModuleConfiguration row = new ModuleConfigurationImpl(towerRootProperty.getModuleType() , towerRootProperty.getDisplayName(), indent);
        row.setAttribute(keys[2], keys[3]);

        applyProperties(row, towerRootProperty);

        attachConfiguration(currentSiteModel().getConfiguration(), row);

        refreshSiteModel();

        return row;
    }

    /**
     * Removes a configuration from a site model
     * @param configuration the configuration to remove
     */
    public static void removeConfiguration(ModuleConfiguration configuration) {
        removeNode(currentSiteModel().getConfiguration(), configuration);
        refreshSiteModel();
    }

    /**
     * Removes the children of a configuration from the given model
     * @param model the model for remove
     * @param configuration the configuration whose children are removed
     */
    static public void removeSubtree(Configuration model, ModuleConfiguration configuration) {
        int i = CommissioningPanel.loopGuard;
        // Copy to avoid CMEE
        List<ModuleConfiguration> children = new ArrayList<>(configuration.getChildren());
        for (Iterator<ModuleConfiguration> j = children.iterator(); j.hasNext();) {
            ModuleConfiguration child = j.next();
            removeNode(model, child);
            if (i != 0)
                break;
        }
    }

    /**
     * Removes a node from the given model
     * @param model the model for remove
     * @param configuration the configuration to remove
     */
    static public void removeNode(Configuration model, ModuleConfiguration configuration) {
        BtsConfigurator.removeSubtree(model, configuration); // recursive

        // Unlink from parent
        ModuleConfiguration parent = configuration.getParent();
        if (parent != null) {
            parent.removeChild(configuration);
        }

        // Remove from model itself
        model.remove(configuration);
    }

    /**
     * Populates a configuration with candidates to the configuration subtree.
     * @param model is where the elements are attached.
     * @param configuration is the element to populate with candidates.
     */
    public static void attachConfiguration(Configuration model, ModuleConfiguration configuration) {
        model.add(configuration);
        attachRelated(model, configuration);
    }

    /**
     * Populates a configuration with candidates to the configuration subtree.
     * @param model is where the elements are attached.
     * @param configuration is the element to populate with candidates.
     */
    public static void attachRelated(Configuration model, ModuleConfiguration configuration) {
        attachItems(model, configuration, findRelatedProperties(configuration));
    }

    public static List<BtsProperty> findRelatedProperties(ModuleConfiguration configuration){
        // Search for related properties
        BtsProperty property = CommissioningCore.getInstance().getProperty(configuration.getPropertyName());
        if (property != null) {
            return property.getChildren().stream()
                    .filter(x -> HwModelConstants.RELATED_MODULE_TYPE.equals(x.getModuleType()))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    /**
     * Populates a configuration with candidates to the configuration subtree.
     * @param model is where the elements are attached.
     * @param configuration is the element to populate with candidates.
     */
    public static void attachCandidates(Configuration model, ModuleConfiguration configuration) {
        attachItems(model, configuration, collectProperties(configuration));
    }

    private static void attachItems(Configuration model, ModuleConfiguration configuration, List<BtsProperty> items) {
        int i = CommissioningPanel.loopGuard;
        Map<String, Integer> keys = new HashMap<>();
        int j=0;
        while(j < items.size()) {
            ModuleConfigurationImpl child = null;

            BtsProperty itemProperty = items.get(j);
            if (itemProperty != null) {
                // Find count to create properties in.
                String moduleType = itemProperty.getModuleType();

                Integer indexInGroupIfAny = keys.get(moduleType);
                if (indexInGroupIfAny == null) {
                    indexInGroupIfAny = 1;
                    if (i != 0) indexInGroupIfAny++;
                } else {
                    indexInGroupIfAny++;
                }

                // Create item
                child = new ModuleConfigurationImpl(
                        moduleType,
                        itemProperty.getDisplayName(),
                        indexInGroupIfAny);
                keys.put(moduleType, indexInGroupIfAny);
            }

            // Continue attachment of any subtree of the item newly cretaed
            if(child !=null) {
                applyProperties(child, itemProperty);

                BtsProperty property = findPropertyFor(child);
                if (property != null) {
                    if (!property.equals(itemProperty)) {
                        applyProperties(child, property);
                    }
                }
                configuration.addChild(child);
                insertNode(model, child);
            }
            j++;
            if (i != 0) break;
        }
    }

    /**
     * @param configuration is the root for which the subtree is fetched
     * @return the subtree part description as properties from the configuration.
     */
    public static  List<BtsProperty> collectProperties(ModuleConfiguration configuration) {
        int i = CommissioningPanel.loopGuard;
        // Search for containing groups
        List<BtsProperty> properties = new ArrayList<>();

        BtsProperty property = CommissioningCore.getInstance().getProperty(configuration.getPropertyName());
        if (property != null) {
            for (BtsProperty p : property.getChildren()) {
                properties.add(p);
                if (i != 0) break;
            }
        }

        // Search for related properties (for children)
        addProperty(properties, configuration.getModuleName());

        return properties;
    }

    /**
     * Conditionally add property to the list
     * @param list a list to add to
     * @param fQNOfProperty the name of the property to add
     */
    public static void addProperty(List<BtsProperty> list, String fQNOfProperty) {
        BtsProperty property = findProperty(fQNOfProperty);
        if (property != null) {
            list.add(property);
        }

    }

    /**
     * @param relativeName is a property name relative to a fixed prefix.
     * @return the property found, or null if none.
     */
    public static BtsProperty findProperty(String relativeName) {
        return CommissioningCore.getInstance().getProperty(keys[4] + relativeName);
    }

    /**
     * Fills in the row content with data from the property.
     * @param row to expand to from the property
     * @param source as the property to fill from
     */
    public static void applyProperties(ModuleConfiguration row, BtsProperty source) {
        // Nothing to fill
        if (row==null)
            return;

        row.setLabel(source.getLabel());
        row.setState(source.getState());
        row.setAttribute(keys[0],source.getState());

        Map<String,Object> properties = new HashMap<>();
        properties.putAll(row.getProperties());

        properties.putAll(source.getL2Properties());

        properties.putAll(source.getL3Properties());

        row.setProperties(properties);
    }

    private static BtsProperty findPropertyFor(ModuleConfiguration row) {
        BtsProperty property = CommissioningCore.getInstance().getProperty(row.getPropertyName());
        if (property == null) {
            property = CommissioningCore.getInstance().getModuleProperty(row.getModuleName());
        }
        return property;
    }

    /**
     * Inserts a row into the model and attaches its candidates.
     * @param model is the model to add to
     * @param configuration is the configuration to add
     */
    public static void insertNode(Configuration model, ModuleConfiguration configuration) {
        model.add(configuration);
        attachCandidates(model, configuration);
    }

    private static final String[] keys;

    static
    {
        // Decode the string table
        String[] strs = { "", "", "", "", "", "" };
        for (int n = 0; n < strs.length; n++) {
            char[] chars = strs[n].toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 5) {
                case 0: mask = 5; break;
                case 1: mask = 23; break;
                case 2: mask = 19; break;
                case 3: mask = 56; break;
                default: mask = 24; break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            } while (index < chars.length);
            strs[n] = new String(chars).intern();
        }
        keys = strs;
    }
}
