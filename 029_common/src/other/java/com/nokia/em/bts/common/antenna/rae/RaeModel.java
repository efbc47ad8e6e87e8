package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.component.module.ModuleUtil;
import com.nokia.em.bts.common.hwmodel.AntennaData;
import com.nokia.em.bts.common.hwmodel.ModuleUnit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.NodeValue;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeNode;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RangeKey;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The model class for RAE management.
 */
public class RaeModel implements Comparable<RaeModel> {

    /**
     * Key for translating unnamed module label.
     */
    private static final String MESSAGE_KEY = "";
    /**
     * Editable or non-editable RAE.
     */
    private boolean editable;
    /**
     * The original hardware unit this entry was created of.
     */
    private final ModuleUnit hwUnit;
    /**
     * The container for loop guards.
     */
    private final Map<RangeKey, LoopGuard> entries = new LinkedHashMap<RangeKey, LoopGuard>();
    /**
     * The container for power control tables.
     */
    private final Map<String, PowerControlController> tablesByKey = new LinkedHashMap<String, PowerControlController>();
    /**
     * The container for nodes.
     */
    private final Map<String, Map<Integer, Set<RaeNode>>> nodesByKey = new LinkedHashMap<String, Map<Integer, Set<RaeNode>>>();
    /**
     * The selection model.
     */
    private RaeSelection selection = new RaeSelection();
    /**
     * The description of unit.
     */
    private String description;
    /**
     * The module name of unit.
     */
    private String moduleName;
    /**
     * The name of unit.
     */
    private String name;
    /**
     * The label of unit.
     */
    private String label;
    /**
     * Whether model is dirty or not.
     */
    private boolean dirty = false;
    private ItemNode settings;
    /**
     * The message label for unnamed module.
     */
    private final String unnamedLabel;
    /**
     * Whether the model is locked or not.
     */
    private boolean locked = false;
    /**
     * The listener of this model.
     */
    private RaeCallback.Listener listener;
    /**
     * Translator for this class.
     */
    private final Translator messages = TranslatorFactory.getInstance().getTranslator(getClass());

    /**
     * Returns whether RAE is editable or not.
     * @return <code>true</code> if RAE is editable, <code>false</code> otherwise.
     */
    public boolean isEditable() {
        return (this.editable);
    }

    /**
     * Constructor.
     * @param unit The source ModuleUnit.
     */
    public RaeModel(final ModuleUnit unit) {
        this.unnamedLabel = this.messages.getString(RaeModel.MESSAGE_KEY);
        this.hwUnit = unit;
        this.initialize();
    }

    /**
     * Checks whether unit is supported or not.
     * @return <code>true</code> if unit is supported, <code>false</code> otherwise.
     */
    public boolean isSupported() {
        return ((this.hwUnit != null) && (this.hwUnit.isValid()) && (this.hwUnit.getType() == 39));
    }

    /**
     * Returns the selection.
     * @return The selection.
     */
    public RaeSelection getSelection() {
        return (this.selection);
    }

    /**
     * Returns the ID of unit.
     * @return The ID of unit.
     */
    public int getUnitId() {
        return (this.hwUnit.getId());
    }

    /**
     * Returns the description.
     * @return The description of unit.
     */
    public String getDescription() {
        return (this.description);
    }

    /**
     * Returns the module name.
     * @return The module name of unit.
     */
    public String getModuleName() {
        return (this.moduleName);
    }

    /**
     * Returns the name.
     * @return The name of unit.
     */
    public String getName() {
        return (this.name);
    }

    /**
     * Returns the label.
     * @return The label of unit.
     */
    public String getLabel() {
        return (this.label);
    }

    /**
     * Sets label.
     * @param label The label of unit.
     */
    public void setLabel(final String label) {
        this.label = label;
    }

    /**
     * Checks whether nodes data exist or not.
     * @return <code>true</code> if nodes exists, <code>false</code> otherwise.
     */
    public boolean hasNodes() {
        return (this.nodesByKey.get(this.buildNodeKey()) != null);
    }

    /**
     * Returns the nodes.
     * @param index The index of nodes.
     * @return The nodes.
     */
    public Set<RaeNode> getNodes(final Integer index) {
        Set<RaeNode> toReturn = new HashSet<RaeNode>();
        Map<Integer, Set<RaeNode>> map = this.nodesByKey.get(this.buildNodeKey());
        if (map != null) {
            Set<RaeNode> nodes = map.get(index);
            if (nodes != null) {
                toReturn.addAll(nodes);
            }
        }
        return (toReturn);
    }

    /**
     * Stores nodes for the current selection, updating their values from the selected range.
     * @param nodes The nodes.
     */
    public void setNodes(final Map<Integer, Set<RaeNode>> nodes) {
        boolean flag = ProcessorFlags.singlePass;
        LoopGuard guard = this.entries.get(this.getSelectedKey());
        if (guard != null) {
            Map<?, ?> map = guard.getValueMap();
            if (map != null) {
                for (Map.Entry<Integer, Set<RaeNode>> entry : nodes.entrySet()) {
                    Set<RaeNode> nodeList = entry.getValue();
                    for (RaeNode node : nodeList) {
                        NodeValue values = (NodeValue) map.get(node.getKey());
                        if (values != null) {
                            node.setValue(values.getValue());
                        }
                        if (flag) {
                            break;
                        }
                    }
                    if (flag) {
                        break;
                    }
                }
            }
        }

        this.nodesByKey.put(this.buildNodeKey(), nodes);
    }

    /**
     * Returns the first selection Key.
     * @return The first key.
     */
    public Integer getFirstKey() {
        return (this.getKeys().get(0));
    }

    /**
     * Returns all the Keys.
     * @return All the keys.
     */
    public List<Integer> getKeys() {
        Set<Integer> unsorted = new TreeSet<Integer>();
        Map<Integer, Set<RaeNode>> map = this.nodesByKey.get(buildNodeKey());
        if (map != null) {
            unsorted.addAll(map.keySet());
        }

        return (new ArrayList<Integer>(unsorted));
    }

    /**
     * Returns entry keys.
     * @return The list of entry keys.
     */
    public List<RangeKey> getEntryKeys() {
        return (new ArrayList<RangeKey>(this.entries.keySet()));
    }

    /**
     * Sorts and stores the given range keys.
     * @param keys The range keys.
     */
    public void addEntryKeys(final List<RangeKey> keys) {
        boolean flag = ProcessorFlags.singlePass;
        if (!keys.isEmpty()) {
            Collections.sort(keys);
            for (RangeKey entryKey : keys) {
                this.entries.put(entryKey, null);
                if (flag) {
                    break;
                }
            }
        }
    }

    /**
     * Returns the low limits from range by using the selected key.
     * @return The List of the BigDecimal.
     */
    public List<BigDecimal> getLowerLimits() {
        List<BigDecimal> lowerLimits = new ArrayList<BigDecimal>();
        LoopGuard guard = this.entries.get(this.getSelectedKey());
        if (guard != null) {
            lowerLimits.addAll(guard.getLowerLimits());
        }

        return (lowerLimits);
    }

    /**
     * Returns the high limit from range by using the selected key.
     * @return The List of the BigDecimal.
     */
    public List<BigDecimal> getUpperLimits() {
        List<BigDecimal> upperLimits = new ArrayList<BigDecimal>();
        LoopGuard guard = this.entries.get(this.getSelectedKey());
        if (guard != null) {
            upperLimits.addAll(guard.getUpperLimits());
        }

        return (upperLimits);
    }

    /**
     * Returns the low values from table by using the table key built from the selection.
     * @return The List of the BigDecimal.
     */
    public List<BigDecimal> getLowValues() {
        List<BigDecimal> lowValues = new ArrayList<BigDecimal>();
        PowerControlController table = this.tablesByKey.get(this.buildTableKey());
        if (table != null) {
            lowValues.addAll(table.getLowValues());
        }

        return (lowValues);
    }

    /**
     * Returns the high values from table by using the table key built from the selection.
     * @return The List of the BigDecimal.
     */
    public List<BigDecimal> getHighValues() {
        List<BigDecimal> highValues = new ArrayList<BigDecimal>();
        PowerControlController table = this.tablesByKey.get(this.buildTableKey());
        if (table != null) {
            highValues.addAll(table.getHighValues());
        }

        return (highValues);
    }

    /**
     * Checks whether range data exist or not.
     * @return <code>true</code> if range exists, <code>false</code> otherwise.
     */
    public boolean hasEntry() {
        return (this.entries.get(this.getSelectedKey()) != null);
    }

    /**
     * Checks whether table data exist or not.
     * @return <code>true</code> if table exists, <code>false</code> otherwise.
     */
    public boolean hasTable() {
        return (this.tablesByKey.get(this.buildTableKey()) != null);
    }

    /**
     * Checks whether data are changed.
     * @return <code>true</code> if data are changed, <code>false</code> otherwise.
     */
    public boolean isDirty() {
        return (this.dirty);
    }

    /**
     * Sets dirty trigger.
     * @param dirty Value of dirty.
     */
    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Builds a table key from selection model values.
     * @return The table key.
     */
    private String buildTableKey() {
        StringBuilder builder = new StringBuilder();
        builder.append("" + this.getSelectedKey() + "");
        builder.append("" + this.getFirstValue() + "");
        builder.append("" + this.getThirdValue() + "");
        return (builder.toString());
    }

    /**
     * Builds a node key from selection model values.
     * @return The node key.
     */
    private String buildNodeKey() {
        StringBuilder builder = new StringBuilder();
        builder.append(this.buildTableKey());
        builder.append("" + this.getSecondValue() + "");
        builder.append("" + this.getFourthValue() + "");
        return (builder.toString());
    }

    public void clearEntry() {
        this.setSelectedKey((RangeKey) null);
        this.clearValues();
    }

    public void clearValues() {
        this.setFirstValue((BigDecimal) null);
        this.setThirdValue(null);
        this.clearLimits();
    }

    public void clearLimits() {
        this.setSecondValue((BigDecimal) null);
        this.setFourthValue(null);
    }

    /**
     * Returns the settings.
     * @return The ItemNode.
     */
    public ItemNode getSettings() {
        return (this.settings);
    }

    /**
     * Sets the settings.
     * @param settings The ItemNode.
     */
    public void setSettings(final ItemNode settings) {
        this.settings = settings;
    }

    public RangeKey getSelectedKey() {
        return (this.selection.getSelectedKey());
    }

    public void setSelectedKey(final RangeKey selectedKey) {
        this.selection.setSelectedKey(selectedKey);
    }

    public BigDecimal getFirstValue() {
        return (this.selection.getFirstValue());
    }

    public void setFirstValue(final BigDecimal firstValue) {
        this.selection.setFirstValue(firstValue);
    }

    public BigDecimal getSecondValue() {
        return (this.selection.getSecondValue());
    }

    public void setSecondValue(final BigDecimal secondValue) {
        this.selection.setSecondValue(secondValue);
    }

    public BigDecimal getThirdValue() {
        return (this.selection.getThirdValue());
    }

    public void setThirdValue(final BigDecimal thirdValue) {
        this.selection.setThirdValue(thirdValue);
    }

    public BigDecimal getFourthValue() {
        return (this.selection.getFourthValue());
    }

    public void setFourthValue(final BigDecimal fourthValue) {
        this.selection.setFourthValue(fourthValue);
    }

    public Integer getIndex() {
        return (this.selection.getIndex());
    }

    public void setIndex(final Integer index) {
        this.selection.setIndex(index);
    }

    @Override
    public int compareTo(final RaeModel o) {
        return (((AntennaData) this.getHwUnit()).compareTo(o.getHwUnit()));
    }

    public ModuleUnit getHwUnit() {
        return (this.hwUnit);
    }

    public void putRange(final LoopGuard range) {
        this.entries.put(this.getSelectedKey(), range);
    }

    public void putTable(final PowerControlController table) {
        this.tablesByKey.put(this.buildTableKey(), table);
    }

    public RaeCallback.Listener getListener() {
        return (this.listener);
    }

    public void setListener(final RaeCallback.Listener listener) {
        this.listener = listener;
    }

    public void reset() {
        this.setDirty(false);
        this.entries.clear();
        this.tablesByKey.clear();
        this.nodesByKey.clear();
    }

    public void initialize() {
        this.description = this.hwUnit.toString();
        this.moduleName = ModuleUtil.getModuleName(this.hwUnit.getId());
        this.name = this.unnamedLabel.equals(this.hwUnit.getUserLabel()) ? this.unnamedLabel : this.hwUnit.getName();
        this.editable = this.isSupported();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return (true);
        }
        if (obj == null) {
            return (false);
        }
        if (obj instanceof RaeModel) {
            RaeModel other = (RaeModel) obj;
            if ((other.getHwUnit() != null) && (this.getHwUnit() != null) && (other.getUnitId() == this.getUnitId())) {
                return (true);
            }
        }
        return (false);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = (prime * result) + ((this.hwUnit == null) ? 0 : this.hwUnit.hashCode());
        return (result);
    }

    public boolean isLocked() {
        return (this.locked);
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }

}
