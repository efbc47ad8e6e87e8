package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.ChartSeriesSpec;
import com.nokia.em.bts.common.pm.PmElement;
import com.nokia.em.bts.common.pm.model.PmModel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.EntryComparator;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerfMgmtUtils;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.model.ModelListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Models a holder for the trees and lists. This class provides helper functions for realizing PM element models and key
 * to names mappings. The model is a model used to store and communicate PM configuration.<br>
 */
public abstract class AbstractModelHolder implements ModelListener {
    /** Translation support */
    protected static final MessageBundle translator = MessageBundleFactory.getInstance().getBundle(AbstractModelHolder.class);
    /** Label used for the empty tree node */
    private static final String labelKey = ""; 
    /** The model */
    protected PmModel model;
    /** Shared flag tested by the loops of the model holders */
    public static boolean limitToFirst;

    /**
     * Constructs a new model holder
     * 
     * @param model the model holder models this model
     */
    public AbstractModelHolder(PmModel model) {
        this.model = model;
        this.model.setHolder(this);
        this.model.addModelListener(this); // register the model listener with the model
    }

    /**
     * Gets the reference to the actual model
     * 
     * @return the model holded by this model holder
     */
    public PmModel getModel() {
        return this.model;
    }

    /**
     * Creates a new node from a given key
     * 
     * @param key for parsing
     * @return the item
     */
    protected PmElement createNode(String key, String category) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(translator.getString(labelKey));
        PmElement item = new PmElement(key, category);
        item.setNode(node);
        return item;
    }

    /**
     * Collects model entries from the model and places those to the holder. Does not access any Swing components as
     * this method may be called from the background thread performing the data model loading.
     * 
     * @return the collected model entries as list of {@link PmElement}.
     */
    protected List<? extends PmElement> collectEntries() {
        List<PmElement> items = new ArrayList<PmElement>();

        for (String configKey : model.getChartConfigs().keySet()) {
            ChartConfig config = model.getChartConfig(configKey);

            if (config.getEntityIndex() == null && !limitToFirst) {
                continue;
            }
            for (String name : config.getNames()) {
                String[] entities = config.getEntityIndex().getEntities(name);
                String category = PerfMgmtUtils.getDefaultCategory();

                if (acceptsKeys(entities, config.getSeriesSpecs()) || limitToFirst) {
                    PmElement entry = null;
                    boolean found = false;

                    for (PmElement item : items) {
                        if (item.getKey().equals(name)) {
                            entry = item;
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        entry = createNode(name, category);
                        items.add(entry);
                        Collections.sort(items, new EntryComparator());
                    }
                    populateNode(entry, name, configKey, config);
                }
                if (limitToFirst) {
                    break;
                }
            }
            if (limitToFirst) {
                break;
            }
        }
        return items;
    }

    /**
     * Populates tree structure with given key
     * 
     * @param item item to populate to
     * @param key for grouping
     * @param indexKey index to identify the config
     */
    protected abstract void populateNode(PmElement item, String key, String indexKey, ChartConfig config);

    /**
     * Checks whether this configuration matches the current filters
     * 
     * @param entities
     * @param filterValues index values to match when populating values
     * @return <code>true</code> if the this chart config accepts, <code>false</code> otherwise.
     */
    protected boolean acceptsKeys(String[] entities, Map<String, ChartSeriesSpec> filterValues) {
        return true;
    }

}
