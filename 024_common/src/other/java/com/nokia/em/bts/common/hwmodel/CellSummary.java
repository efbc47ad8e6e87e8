package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Describes cell summary.
 *
 */
public class CellSummary extends BaseCell {

	private Logger logger = Logger.getLogger(getClass());

	/** Log message prefix for a value that cannot be parsed. */
	private static final String NOT_PARSEABLE_MESSAGE = decode("");

	/**
	 * Initialize cell summary
	 */
	public CellSummary(Carrier carrier, String name, int groupIndex) {
		super(carrier, name, groupIndex);
	}

	/**
	 * Return maximum value of the cell data in this group. Return zero if
	 * no cell data exists.
	 */
	@Override
	public double getMaxValue() {
		double maxValue = 0.0;
		for (CellData data:getCellData()) {
			maxValue = Math.max(maxValue, data.getMaxValue());
		}
		return maxValue;
	}

	/**
	 * Return minimum positive value of the cell data in this group. Return zero
	 * if no cell data has a positive value.
	 */
	@Override
	public double getMinPositiveValue() {
		double minPositive = 0.0;
		for (CellData data:getCellData()) {
			if (data.getMinPositiveValue()>0) {
				if (Double.doubleToLongBits(minPositive) == Double.doubleToLongBits(0.0)) {
					minPositive = data.getMinPositiveValue();
				}
				else {
					minPositive = Math.min(minPositive,data.getMinPositiveValue());
				}
			}
		}
		return minPositive;
	}

	/**
	 * Return the primary values of the first cell data, or an empty map.
	 */
	public Map<String, Double> getPrimaryMap() {
		if (!getCellData().isEmpty()) {
			return getCellData().get(0).getPrimaryValues();
		}
		return new HashMap<String, Double>();
	}

	/**
	 * Return the secondary values of the first cell data, or an empty map.
	 */
	public Map<String, Double> getSecondaryMap() {
		if (!getCellData().isEmpty()) {
			return getCellData().get(0).getSecondaryValues();
		}
		return new HashMap<String, Double>();
	}


	/**
	 * Tells whether the summary has at least as many models as cell data entries times the highest stacking.
	 */
	@Override
	public boolean hasEnoughModels() {
		if (getCarrier()!=null && getCarrier().getConfiguration()!=null && !getCarrier().getConfiguration().getEntries().isEmpty()) {
			int stacking = 1;
			for (CellModel model: getCarrier().getCellModels()) {
				if (model.getStackInfo().getDepth()>stacking) {
					stacking=model.getStackInfo().getDepth();
				}
			}
			// the highest stacking of the carrier's models sets how many models each cell data needs
			if (getAssignedModels().size()>0 && getAssignedModels().size() >= (getCellData().size() * stacking)) {
				return true;
			}
		}
		return false;
	}


	public boolean hasIdentifier() {
		return null!=firstIdentifier();
	}

	private String firstIdentifier() {
		String value = null;
		Iterator<CellData>it = this.getAllCellData().iterator();
		if (it.hasNext()) {
			value = ((LabeledCellData) it.next()).getNameText();
		}
		return value;
	}

	public List<String> getDistinctValues() {
		List<String> sortedList = new ArrayList<String>();
		String currentValue = this.firstIdentifier();
		if (currentValue!=null) {
			String[] numbers = currentValue.split("");
			Set<Double> set = new TreeSet<Double>();
			for (int i=0;i<numbers.length;i++) {
				try {
					set.add(Double.valueOf(numbers[i]));
				}
				catch (NumberFormatException e) {
					//This exception is caught, the value is logged and skipped.
					logger.error(NOT_PARSEABLE_MESSAGE+numbers[i]);
				}
			}
			Iterator<Double> iter = set.iterator();
			while (iter.hasNext()) {
				sortedList.add(iter.next().toString());
			}

		}
		return sortedList;
	}

	public String getSecondaryIdentifier() {
		String value = null;
		Iterator<CellData>it = this.getAllCellData().iterator();
		if (it.hasNext()) {
			value = ((LabeledCellData) it.next()).getLabelBg();
		}
		return value;
	}

	public String getFirstLabel() {
		String value = null;
		Iterator<CellData>it = this.getAllCellData().iterator();
		if (it.hasNext()) {
			value = ((LabeledCellData) it.next()).getLabelText();
		}
		return value;
	}

	/**
	 * Decode a stored text by XOR with a repeating five-value key.
	 */
	private static String decode(String text) {
		int[] key = {103, 58, 52, 82, 66};
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % 5]);
		}
		return new String(chars).intern();
	}
}
