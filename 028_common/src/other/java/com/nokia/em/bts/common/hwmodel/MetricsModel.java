/*
 * Aggregates child hardware models into one metrics view. Value bounds are folded over every child
 * from getModels(). The metric maps come from the first entry of getModels(), and the value text,
 * label and code come from the first entry of getModelList(). hasEnoughItems compares the item
 * count with the model count scaled by the highest primary-capability priority among the locator's
 * cells. hasFirstValue and getDistinctDigits both depend on the first child's value text.
 */
package com.nokia.em.bts.common.hwmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class MetricsModel extends AbstractModel {
    private Logger log = Logger.getLogger(getClass());
    private static final String parseErrorMessage = ""; //$NON-NLS-1$

    public MetricsModel(final HwItem owner, final String label, final int capability) {
        super(owner, label, capability);
    }

    @Override
    public double getMaxValue() {
        // Starts at 0, so an empty model list, or children whose maxima are all negative, yields
        // 0.
        double value = 0;
        for (final BaseHwModel model : getModels()) {
            value = Math.max(value, model.getMaxValue());
        }
        return value;
    }

    @Override
    public double getMinValue() {
        // 0 also means "nothing found yet": non-positive child minima are skipped, and 0 is
        // returned when no child has a positive minimum. Example: minima 0, 4 and 2 give 2.
        double value = 0;
        for (final BaseHwModel model : getModels()) {
            if (model.getMinValue() > 0) {
                if (value == 0) {
					value = model.getMinValue();
				} else {
					value = Math.min(value, model.getMinValue());
				}
            }
        }
        return value;
    }

    public Map<String, Double> getPrimaryMetrics() {
        // Metric maps come from the first child only; with no children a new empty HashMap is
        // returned on every call.
        return !getModels().isEmpty() ? getModels().get(0).getPrimaryMetrics() : new HashMap<String, Double>();
    }

    public Map<String, Double> getSecondaryMetrics() {
        return !getModels().isEmpty() ? getModels().get(0).getSecondaryMetrics() : new HashMap<String, Double>();
    }
    
    public Map<String, Double> getTertiaryMetrics() {
        return !getModels().isEmpty() ? getModels().get(0).getTertiaryMetrics() : new HashMap<String, Double>();
    }

    public Map<String, Double> getQuaternaryMetrics() {
        return !getModels().isEmpty() ? getModels().get(0).getQuaternaryMetrics() : new HashMap<String, Double>();
    }

    @Override
    public boolean hasEnoughItems() {
        // if locator empty. then return false.
        if (null == getLocator()
            || null == getLocator().getActiveModels()
            || getLocator().getActiveModels().getItems().isEmpty()) {
			return false;
		}
        // The priority never counts below 1, so with no cells the requirement is just one item per
        // model.
        int highestPriority = 1;
        for (CellModelBase cell : getLocator().getCells()) {
            if (cell.getPrimaryCapability().getPriority() > highestPriority) {
                highestPriority = cell.getPrimaryCapability().getPriority();
            }
        }
        // Example: 2 models and a top priority of 3 need at least 6 items; with no models any
        // non-empty item list passes.
        return getItems().size() > 0 && getItems().size() >= getModels().size() * highestPriority;
    }

    public boolean hasFirstValue() {
        return null != getFirstValue();
    }

    /**
     * Reads the first element of getModelList(), which must be a LabeledHwModel or the cast throws
     * ClassCastException; returns null when the list is empty.
     */
    private String getFirstValue() {
        String sValue = null;
        Iterator<? extends BaseHwModel> iterator = getModelList().iterator();
        if (iterator.hasNext()) {
			sValue = ((LabeledHwModel) iterator.next()).getValueText();
		}
        return sValue;
    }

    public List<String> getDistinctDigits() {
        List<String> digits = new ArrayList<String>();

        String sValue = getFirstValue();
        if (sValue != null) {
            // Each character is parsed on its own. Characters that Double.valueOf rejects, such as
            // a space, are logged and skipped, and the TreeSet sorts the rest and drops
            // duplicates. Example: "3 1 3" gives ["1.0", "3.0"].
            String[] tmpArray = sValue.split("");
            Set<Double> tmpDigits = new TreeSet<Double>();
            for (int index = 0; index < tmpArray.length; index++) {
                try {
                    tmpDigits.add(Double.valueOf(tmpArray[index]));
                } catch (NumberFormatException nfe) {
                    log.error(parseErrorMessage + tmpArray[index]);
                }
            }
            for (Double digit : tmpDigits) {
                digits.add(digit.toString());
            }
        }
        return digits;
    }

    public String getFirstLabel() {
        String sValue = null;
        Iterator<? extends BaseHwModel> iterator = getModelList().iterator();
        if (iterator.hasNext()) {
			sValue = ((LabeledHwModel) iterator.next()).getLabel();
		}
        return sValue;
    }

    public String getFirstCode() {
        String sValue = null;
        Iterator<? extends BaseHwModel> iterator = getModelList().iterator();
        if (iterator.hasNext()) {
			sValue = ((LabeledHwModel) iterator.next()).getCode();
		}
        return sValue;
    }
}
