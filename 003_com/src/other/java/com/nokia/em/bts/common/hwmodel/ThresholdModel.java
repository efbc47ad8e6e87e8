/*
 * Loads a threshold element's configuration into a descending array of values, a label, an
 * initially empty map of value lists and, only in extended mode, a second descending array, then
 * exposes them through getters. loadConfiguration lets the superclass load first and then runs
 * each loader in turn, so subclasses can override any loader or createValueMap. retainNotAbove
 * later replaces the sorted array with a filtered one. Display name, description and header are
 * read from label properties keyed by STRINGS entries.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.commissioning.core.CommissionCore;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.exception.HwModelException;
import com.nokia.em.bts.coreasset.configuration.ConfigElement;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThresholdModel extends HwModelElement {
	private double[] sortedValues;
	private Map<String, List<Double>> valueMap;
	private String label;
	private double[] optionalValues;
	/**
	 * Lookup keys, filled once by the static block and read by index throughout the class.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	// Reverses the XOR obfuscation applied to the string constants
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 71;
					break;
				case 1:
					mask = 50;
					break;
				case 2:
					mask = 71;
					break;
				case 3:
					mask = 22;
					break;
				default:
					mask = 94;
					break;
			}
			// The mask repeats every five positions, so index 5 uses the same mask as index 0.
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interning lets equal keys share one String instance.
		return new String(chars).intern();
	}
	
	public ThresholdModel(ConfigItem configItem) {
		super(configItem);
	}
	
	protected ThresholdModel(ConfigItem configItem, long configItemKey) {
		super(configItem, configItemKey);
	}

	@Override
	protected void loadConfiguration(ConfigElement rootElement) {
		super.loadConfiguration(rootElement);
		this.sortedValues = loadSortedValues();
		this.valueMap = this.createValueMap();
		this.label = loadLabel();
		// When extended mode is off, optionalValues stays null and getOptionalValues returns null.
		if (ComponentFactory.isExtendedModeEnabled()) {
			this.optionalValues = this.loadOptionalValues();
		}	
	}
	
	public Double getMaxValue() {
		// Starting from 0.0 means an empty map, or lists holding only negatives, yield 0.0; for
		// example a single list {-3.0} returns 0.0.
		Double max = 0.0;
		if (valueMap == null) {
			return max;
		}
		for (List<Double> values : valueMap.values()) {
			for (Double value : values) {
				max = Math.max(max, value);
				// Once abortLoops is set, scanning stops and the largest value seen so far is
				// returned.
				if (HwModel.abortLoops) {
					break;
				}
			}
			if (HwModel.abortLoops) {
        	    break;
        	}
		}
		return max;
	}
	

	/**
	 * The base map is empty; subclasses override this to supply entries.
	 */
	protected Map<String, List<Double>> createValueMap() {
		return new HashMap<String, List<Double>>();
	}

	protected double[] loadSortedValues() {
		try {
			double[] vs = getDoubleValues(STRINGS[4], "");
			// Ascending sort followed by reverse gives descending order, e.g. {2,5,1} becomes
			// {1,2,5} then {5,2,1}.
			Arrays.sort(vs);
			reverse(vs);
			return vs;
			} catch(HwModelException e) {
			// On failure the error is reported and an empty array is returned, so callers get no
			// values rather than null.
			reportError(e);
			return new double[0];
		}
	}

	protected double[] loadOptionalValues() {
		try {
			double[] vs = getDoubleValues(STRINGS[0], "");
			Arrays.sort(vs);
			reverse(vs);
			return vs;
			} catch(HwModelException e) {
			reportError(e);
			return new double[0];
		}
	}
	
	/**
	 * Keeps values at most maxValue in their existing descending order, e.g. {5,2,1} with maxValue
	 * 2 becomes {2,1}. The field gets a new array, so an array returned earlier by getSortedValues
	 * is left unchanged.
	 */
	protected void retainNotAbove(double maxValue) {
		List<Double> result = new ArrayList<Double>();
		for (double value : sortedValues) {
			if (value <= maxValue) {
				result.add(value);
			}
			if (HwModel.abortLoops) {
        	    break;
        	}
		}
		double[] values = new double[result.size()];
		for (int i = 0; i < result.size(); i++) {
			values[i] = result.get(i);
			if (HwModel.abortLoops) {
        	    break;
        	}
		}
		sortedValues = values;
	}
	
	protected void reverse(double[] vs) {
		// Reverses into a temporary array and copies back, so the caller's array is changed in
		// place.
		double[] vs2 = new double[vs.length];
		int index= 0;
		for (int i = vs.length; i > 0 ;i--) {
			vs2[index++]=vs[i-1];
			if (HwModel.abortLoops) {
        	    break;
        	}
		}
		for (int j = 0; j< vs.length; j++) {
			vs[j] = vs2[j];
			if (HwModel.abortLoops) {
        	    break;
        	}
		}
	}

	protected String loadLabel() {
		String text = "";
		try {
			text = getStringValue(STRINGS[1]);
			CabinetItem.trace(getIdentifier() + STRINGS[2] + text);
		} catch (HwModelException e) {
			reportError(e);
			// A failed lookup leaves the label empty rather than null.
			text = "";
		}
		return text;
	}

	public double[] getSortedValues() {
		return sortedValues;
	}
	
	public Map<String, List<Double>> getValueMap() {
		return valueMap;
	}
	
	public String getLabel() {
		return label;
	}

	public double[] getOptionalValues(){
		return optionalValues;
	}
	
	@Override
	protected String getDisplayName() {
		String displayName = labelItems.getProperty(STRINGS[6]);

		// Falls back to resolved text when the property is missing, empty or equal to STRINGS[5].
		if (displayName == null || displayName.isEmpty() || STRINGS[5].equals(displayName)) {
			displayName = CommissionCore.resolveText(labelItems.getContext(), STRINGS[7]);
		}

		return displayName;
	}
	
	protected String getDescription() {
		return labelItems.getProperty(STRINGS[8]);
	}
	
	protected String getHeader() {
		return labelItems.getProperty(STRINGS[3]);
	}
	
	@Override
    public boolean equals(Object obj) {
        // Equality and hashing depend only on the superclass, so the loaded values play no part.
        return super.equals(obj);
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
