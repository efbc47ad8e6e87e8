/*
 * Builds a decimal text field for a decimal parameter from its digit count, its minimum and
 * maximum, and its special values converted to a double array. A defined step selects a
 * discontinuous range field that also takes the step. The special values are passed only when the
 * array is non-empty, so one of four factory calls is made.
 */
package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.bts.common.commissioning.view.listtable.RNWEditListTableUtils;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.JComponent;

public class RNWDecimalComponentFactory implements RNWListTableComponentFactory
{
    public RNWDecimalComponentFactory()
    {
    }

    @Override
    public JComponent createComponent(final RAMLMetaParameter metaP)
    {
        final RAMLDecimal decimalValueType = (RAMLDecimal)metaP.getValueType();
        final int digits = decimalValueType.getDigits();
        // The bounds are cast to Double, so a value type whose minimum or maximum is another
        // object type fails here with ClassCastException.
        final double minValue = ((Double)decimalValueType.getMinValue()).doubleValue();
        final double maxValue = ((Double)decimalValueType.getMaxValue()).doubleValue();
        final double[] specialValues = RNWEditListTableUtils.getDoubleSpecialValuesAsArray(decimalValueType
                .getSpecialValues());

        if (decimalValueType.getStep() != null)
        {
            final double step = ((Double)decimalValueType.getStep()).doubleValue();

            // An empty special-values array selects the overload without that argument; the same
            // choice is repeated below for the no-step case.
            if (specialValues.length == 0)
            {
                return TextFieldFactory.createDiscontinuousDecimalRangeTextField(digits, minValue, maxValue, step);
            }

            return TextFieldFactory.createDiscontinuousDecimalRangeTextField(digits, minValue, maxValue, step,
                    specialValues);
        }
        if (specialValues.length == 0)
        {
            return TextFieldFactory.createDecimalTextField(digits, minValue, maxValue);
        }

        return TextFieldFactory.createDecimalTextField(digits, minValue, maxValue, specialValues);
    }

}
