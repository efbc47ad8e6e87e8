/*
 * Builds an integer text field for an integer parameter, bounded by its minimum and maximum. The
 * bounds are read as text and parsed only after TextUtils confirms both are integers; otherwise a
 * blank PLabel is returned. A defined integer step selects a discontinuous range field. A step
 * that fails the integer check falls back to a plain range field.
 */
package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.bts.common.commissioning.view.listtable.RNWEditListTableUtils;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLInteger;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.JComponent;

public class RNWIntegerComponentFactory implements RNWListTableComponentFactory
{
    public RNWIntegerComponentFactory()
    {
    }

    @Override
    public JComponent createComponent(final RAMLMetaParameter metaP)
    {
        final RAMLInteger ramlIntegerValueType = (RAMLInteger)metaP.getValueType();
        // The bounds are turned into text with toString so they can be checked before
        // Integer.parseInt is called.
        final String minValueString = ramlIntegerValueType.getMinValue().toString();
        final String maxValueString = ramlIntegerValueType.getMaxValue().toString();

        // to avoid exceptions check if the below values are really integers
        if (TextUtils.isInteger(minValueString) && TextUtils.isInteger(maxValueString))
        {
            final int minValue = Integer.parseInt(minValueString);
            final int maxValue = Integer.parseInt(maxValueString);
            final int[] specialValues = RNWEditListTableUtils.getIntegerSpecialValuesAsArray(ramlIntegerValueType
                    .getSpecialValues());

            if (ramlIntegerValueType.getStep() != null)
            {
                final String stepString = ramlIntegerValueType.getStep().toString();
                if (!TextUtils.isInteger(stepString))
                {
                    // Special values are dropped on this path even when the parameter has some.
                    return TextFieldFactory.createIntegerTextField(minValue, maxValue);
                }

                final int step = Integer.parseInt(stepString);

                // An empty special-values array selects the overload without that argument; e.g.
                // min 0, max 10, step 2 and no special values gives the three-argument call.
                if (specialValues.length == 0)
                {
                    return TextFieldFactory.createDiscontinuousIntegerRangeTextField(minValue, maxValue, step);
                }

                return TextFieldFactory.createDiscontinuousIntegerRangeTextField(minValue, maxValue, step,
                        specialValues);
            }
            if (specialValues.length == 0)
            {
                return TextFieldFactory.createIntegerTextField(minValue, maxValue);
            }

            return TextFieldFactory.createIntegerTextField(minValue, maxValue, specialValues);

        }
        // it is not a TextField but is is JComponent
        return new PLabel();
    }

}
