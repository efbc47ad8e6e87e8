/*
 * Builds a decimal input field from a RangeValue2. Precision, min and max always apply. The step
 * and excluded values are added only when present, which picks one of four createDecimalField
 * overloads. Min, max and step are cast to Double, so the range value must hold Double objects.
 */
package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue2;
import com.nokia.em.bts.common.commissioning.view.listtable.ValueUtils;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.JComponent;

/**
 * Cell factory for decimal values.
 */
public class IntegerCellFactory implements CellFactory {
	
    @Override
	public JComponent create(RamlMetadata2 metadata) {
		RangeValue2 value = (RangeValue2) metadata.getValue();
		int precision = value.getPrecision();
		double min = (Double) value.getMin();
		double max = (Double) value.getMax();
		// An empty array means there are no excluded values; that case takes an overload without a
		// blacklist rather than passing an empty one.
		double[] blacklist = ValueUtils.toDoubleArray(value.getExcludedValues());
		
		// Example: step 0.5 with excluded values {1.0} takes the five-argument overload, while no
		// step and no exclusions take the three-argument one.
		if( value.getStep()!=null ) {
			double step = (Double) value.getStep();
			if( blacklist.length == 0 ) {
				return TextFieldFactory.createDecimalField(precision, min, max, step);
			} else {
				return TextFieldFactory.createDecimalField(precision, min, max, step, blacklist);
			}
		} else {
			if( blacklist.length == 0 ) {
				return TextFieldFactory.createDecimalField(precision, min, max);
			} else {
				return TextFieldFactory.createDecimalField(precision, min, max, blacklist);
			}
		}
	}
}
