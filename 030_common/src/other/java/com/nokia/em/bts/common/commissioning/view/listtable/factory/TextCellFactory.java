/*
 * Builds an integer input field from an IntegerRangeValue. It falls back to an empty FormLabel
 * when min or max is not an integer string. The step and excluded values are applied only when
 * present and valid, choosing among the createIntegerField overloads. The public static created is
 * shared state: ChoiceCellFactory raises it, NumericCellFactory reads it, and this class never
 * changes it.
 */
package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.bts.common.commissioning.view.listtable.ValueUtils;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.IntegerRangeValue;
import com.nokia.em.poseidon.util.NumericChecker;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.JComponent;

/**
 * Cell factory for integer range values.
 */
public class TextCellFactory implements CellFactory {

	/**
	 * Starts at zero. Any nonzero value makes NumericCellFactory add only the first enum value.
	 */
	public static int created = 0;
	
	@Override
	public JComponent create(RamlMetadata2 metadata) {
		
		IntegerRangeValue range = (IntegerRangeValue) metadata.getValue();
		String min = range.getMin().toString();
		String max = range.getMax().toString();

		// The bounds are checked as strings before parsing, so a bound such as "1.5" yields a
		// label instead of a parse exception.
		if (!NumericChecker.isInteger(min) || !NumericChecker.isInteger(max)) {
			return new FormLabel();
		}

		int minValue = Integer.parseInt(min);
		int maxValue = Integer.parseInt(max);
		int[] blacklist = ValueUtils.toIntArray(range.getExcludedValues());

		if (range.getStep() != null) {
			String stepStr = range.getStep().toString();

			// An unparsable step drops both the step and any excluded values. For example, step
			// "0.5" returns createIntegerField(min, max).
			if (!NumericChecker.isInteger(stepStr)) {
				return TextFieldFactory.createIntegerField(minValue, maxValue);
			} else {

				int step = Integer.parseInt(stepStr);

				if (blacklist.length == 0) {
					return TextFieldFactory.createIntegerField(minValue, maxValue, step);
				} else {
					return TextFieldFactory.createIntegerField(minValue, maxValue, step, blacklist);
				}
			}
		}
		// Reached only when no step is set.
		if (blacklist.length == 0) {
			return TextFieldFactory.createIntegerField(minValue, maxValue);
		} else {
			return TextFieldFactory.createIntegerField(minValue, maxValue, blacklist);
		}
	}
}
