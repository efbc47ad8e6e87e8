/*
 * Wraps one hardware unit and the antenna settings chosen for it. The current selection (antenna
 * key, lower and upper bound, low and high scale, index) is held in a RaeDataSet. Three caches are
 * keyed off that selection: scenario data by antenna key, band info by a range key, and parameter
 * maps by a parameter key. Set the selection fields before storing or reading cached data, because
 * each getter and setter looks up the entry for the selection as it is at the time of the call.
 * reset() empties the caches but leaves the selection as it is.
 */
package com.nokia.em.bts.common.antenna.rae;

import com.nokia.em.bts.common.component.module.ModuleUtil;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeAntennaId;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeParameter;
import com.nokia.em.bts.coreasset.scenario.antennamanagement.raemanagement.RaeValueEntry;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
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

public class AntennaUnit implements Comparable<AntennaUnit> {

	public boolean isSupported() {
		return supported;
	}

	final private HardwareModel model;

	private String label;
	private String moduleName;
	private String typeName;
	
	private RaeSettings settings;
	
	/**
	 * Insertion-ordered, so getAntennaKeys lists keys in the order they were registered. A key may
	 * map to null until its scenario data is stored.
	 */
	final private Map<RaeAntennaId, RaeScenarioData> scenarioDataMap = new LinkedHashMap<RaeAntennaId, RaeScenarioData>();
	final private Map<String, RaeBandInfo> bandInfoMap = new LinkedHashMap<String, RaeBandInfo>();
	/**
	 * Parameter key, then index, then the parameters at that index.
	 */
	final private Map<String, Map<Integer, Set<RaeParameter>>> parameterMap = new LinkedHashMap<String, Map<Integer, Set<RaeParameter>>>();
	private RaeDataSet dataSet = new RaeDataSet();
	
	private boolean dirty = false;

	private String dataKey;

	// listener associated to this unit
	private RaeFileHandler.Listener listener;

	private boolean supported;
	private boolean marked = false;

	/**
	 * Instance field initializers run in textual order before the constructor body, so this and
	 * defaultType are set before init() reads them.
	 */
	private final MessageBundle translator = TranslatorFactory.getInstance().getBundle(getClass());

	public AntennaUnit(HardwareModel model) {
		this.model = model;
		init();
	}

	/**
	 * Checks whether the model is available and of unit type 39.
	 */
	public boolean checkSupported() {
		return model != null && model.isAvailable() && model.getUnitType() == 0x27;
	}

	public RaeDataSet getDataSet() {
		return dataSet;
	}

	public int getModuleId() {
		return model.getModuleId();
	}

	public String getLabel() {
		return label;
	}

	public String getModuleName() {
		return moduleName;
	}

	/**
	 * Resolved through the translator from defaultTypeKey, which the static initializer sets at
	 * class load, before any instance exists.
	 */
	private final String defaultType = translator.getString(defaultTypeKey);

	public String getTypeName() {
		return typeName;
	}

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	public boolean hasValues() {
		// True once setParameters has stored a map under the full current selection, even if that
		// map is empty.
		return parameterMap.get(buildParameterKey()) != null;
	}

	public Set<RaeParameter> getParameters(Integer index) {
		// Returns a new set, so callers can change it without touching the cache; a missing entry
		// or index gives an empty set.
		final Set<RaeParameter> parameters = new HashSet<RaeParameter>();
		Map<Integer,Set<RaeParameter>> paramEntry = parameterMap.get(buildParameterKey());
		if(paramEntry != null) {
			final Set<RaeParameter> parameterSet = paramEntry.get(index);
			if(parameterSet != null) parameters.addAll(parameterSet);
		}
		return parameters;
	}

	public void setParameters(Map<Integer,Set<RaeParameter>> map) {
		// Scale indexes come from the scenario data of the current antenna key, so set the antenna
		// key first.
		final RaeScenarioData scenarioData = scenarioDataMap.get(getAntennaKey());
		if(scenarioData != null) {
			final Map<String,RaeValueEntry> values = scenarioData.getValueEntries();
			if(values != null) {
				for( final Map.Entry<Integer,Set<RaeParameter>> entry : map.entrySet() ) {
					// Parameters are matched to value entries by name. A parameter with no
					// matching entry keeps its scale index. The caller's parameter objects are
					// changed in place.
					for( final RaeParameter p : entry.getValue() ) {
						final RaeValueEntry value = values.get(p.getName());
						if(value != null) {
							final BigDecimal scaleIndex = value.getScaleIndex();
							p.setScaleIndex(scaleIndex);
						}
					}
				}
			}
		}
		// Stored even when no scenario data was found, in which case no scale indexes are copied.
		parameterMap.put(buildParameterKey(), map);
	}

	public Integer getFirstIndex() {
		// Needs at least one index under the current parameter key; on an empty list get(0) throws
		// IndexOutOfBoundsException.
		return getIndexes().get(0);
	}

	public List<Integer> getIndexes() {
		// TreeSet sorts ascending, so keys {5, 2} come back as [2, 5].
		final Set<Integer> indexList = new TreeSet<Integer>();
		Map<Integer,Set<RaeParameter>> paramEntry = parameterMap.get(buildParameterKey());
		if(paramEntry != null) indexList.addAll(paramEntry.keySet());
		return new ArrayList<Integer>( indexList );
	}

	public List<RaeAntennaId> getAntennaKeys() {
		return new ArrayList<RaeAntennaId>(scenarioDataMap.keySet());
	}

	public void setAntennaKeys(List<RaeAntennaId> keyList) {
		if(!keyList.isEmpty()) {
			// Sorts the caller's list in place.
			Collections.sort(keyList);
			for( final RaeAntennaId key : keyList) {
				// Registers the key with no data, so hasAntennaData stays false until
				// setScenarioData. A key that is already present has its data replaced by null.
				scenarioDataMap.put(key, null);
			}
		}
	}

	public List<BigDecimal> getLowerValues() {
		List<BigDecimal> list = new ArrayList<BigDecimal>();
		final RaeScenarioData scenarioData = scenarioDataMap.get(getAntennaKey());
		if(scenarioData != null) list.addAll(scenarioData.getLowerValues());
		return list;
	}

	public List<BigDecimal> getUpperValues() {
		final List<BigDecimal> list = new ArrayList<BigDecimal>();
		final RaeScenarioData scenarioData = scenarioDataMap.get(getAntennaKey());
		if(scenarioData != null) list.addAll( scenarioData.getUpperValues() );
		return list;
	}

	public List<BigDecimal> getRangeLow() {
		final List<BigDecimal> list = new ArrayList<BigDecimal>();
		final RaeBandInfo bandInfo = bandInfoMap.get(buildRangeKey());
		if(bandInfo != null) list.addAll(bandInfo.getRangeLow());
		return list;
	}

	public List<BigDecimal> getRangeHigh() {
		final List<BigDecimal> list = new ArrayList<BigDecimal>();
		final RaeBandInfo bandInfo = bandInfoMap.get(buildRangeKey());
		if(bandInfo != null) list.addAll(bandInfo.getRangeHigh());
		return list;
	}

	public boolean hasAntennaData() {
		return scenarioDataMap.get(getAntennaKey()) != null;
	}

	public boolean hasRangeData() {
		return bandInfoMap.get(buildRangeKey()) != null;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * To make it possible to use rangeKey as a map entry.
	 */
	private String buildRangeKey() {
		final StringBuilder sb = new StringBuilder();
		// Each part is turned into a string, with a null part written as "null". For example,
		// antenna key "A", lower bound 10 and low scale 1 give "A101".
		sb.append(""+getAntennaKey()+"");
		sb.append(""+getLowerBound()+"");
		sb.append(""+getScaleLow()+"");
		return sb.toString();
	}

	/**
	 * To make it possible to use valueKey as a map entry.
	 */
	private String buildParameterKey() {
		final StringBuilder sb = new StringBuilder();
		// Extends the range key, so band info depends only on antenna, lower bound and low scale,
		// while parameters also depend on upper bound and high scale.
		sb.append(buildRangeKey());
		sb.append(""+getUpperBound()+"");
		sb.append(""+getScaleHigh()+"");
		return sb.toString();
	}

	/**
	 * Clearing the antenna also clears every field that depends on it; resetValues does the same
	 * for the bounds below it.
	 */
	public void resetAntenna() {
		setAntennaKey(null);
		resetValues();
	}

	public void resetValues() {
		setLowerBound(null);
		setScaleLow(null);
		resetBounds();
	}

	public void resetBounds() {
		setUpperBound(null);
		setScaleHigh(null);
	}

	public RaeSettings getSettings() {
		return settings;
	}

	public void setSettings(RaeSettings settings) {
		this.settings = settings;
	}

	public RaeAntennaId getAntennaKey() {
		return dataSet.getAntennaKey();
	}

	public void setAntennaKey(RaeAntennaId antennaKey) {
		dataSet.setAntennaKey(antennaKey);
	}

	public BigDecimal getLowerBound() {
		return dataSet.getLowerBound();
	}

	public void setLowerBound(BigDecimal lowerBound) {
		dataSet.setLowerBound(lowerBound);
	}

	public BigDecimal getUpperBound() {
		return dataSet.getUpperBound();
	}

	public void setUpperBound(BigDecimal upperBound) {
		dataSet.setUpperBound(upperBound);
	}

	public BigDecimal getScaleLow() {
		return dataSet.getScaleLow();
	}

	public void setScaleLow(BigDecimal scaleLow) {
		dataSet.setScaleLow(scaleLow);
	}

	public BigDecimal getScaleHigh() {
		return dataSet.getScaleHigh();
	}

	public void setScaleHigh(BigDecimal scaleHigh) {
		dataSet.setScaleHigh(scaleHigh);
	}

	public Integer getIndex() {
		return dataSet.getIndex();
	}

	public void setIndex(Integer index) {
		dataSet.setIndex(index);
	}

	@Override
	public int compareTo(AntennaUnit antennaUnit) {
		// Requires both models to be HwUnit instances; otherwise the cast throws
		// ClassCastException.
		return ((HwUnit) getModel()).compareTo(antennaUnit.getModel());
	}

	public HardwareModel getModel() {
		return model;
	}

	public void setScenarioData(RaeScenarioData data) {
		// Stored under the current antenna key, which must be set first.
		scenarioDataMap.put(getAntennaKey(), data);
	}

	public void setBandInfo(RaeBandInfo bandInfo) {
		// Stored under the range key built from the current antenna, lower bound and low scale.
		bandInfoMap.put(buildRangeKey(), bandInfo);
	}

	public RaeFileHandler.Listener getListener() {
		return listener;
	}

	public void setListener(RaeFileHandler.Listener listener) {
		this.listener = listener;
	}

	/**
	 * Leaves the selection, listener and marked flag unchanged.
	 */
	public void reset() {
		setDirty(false);
		scenarioDataMap.clear();
		bandInfoMap.clear();
		parameterMap.clear();
	}

	public void init() {
		label = model.toString();
		moduleName = ModuleUtil.getModuleName(model.getModuleId());
		// Uses the translated default label when the model's type code equals it, and otherwise
		// the model's own type name.
		typeName = defaultType.equals(model.getTypeCode()) ? defaultType : model.getTypeName();
		// Computed once here, so a later change in the model's availability shows only after
		// init() is called again.
		supported = checkSupported();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (obj instanceof AntennaUnit) {
			final AntennaUnit other = (AntennaUnit) obj;
			if (other.getModel() != null && getModel() != null) {
				// Two units are equal when both have a model and their module ids match.
				if (other.getModuleId() == getModuleId()) return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((model == null) ? 0 : model.hashCode());
		return result;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked) {
		this.marked = marked;
	}

    private static final String defaultTypeKey;

    static {
        // decoded in place with a five-value XOR key; at least one character is always decoded
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 99;
                break;
            case 1:
                key = 121;
                break;
            case 2:
                key = 11;
                break;
            case 3:
                key = 110;
                break;
            default:
                key = 114;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interned and kept for the life of the class, for the defaultType lookup in each
        // instance.
        defaultTypeKey = new String(chars).intern();
    }
}
