/*
 * Builds a length-limited alphanumeric text field for a string parameter. When the parameter's
 * regular expression accepts any of the characters &, < or >, it uses the variant created with an
 * extra true argument. getMaxFieldLength supplies the limit.
 */
package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLString;
import com.nokia.widgets.text.TextFieldFactory;

import java.util.regex.Pattern;

import javax.swing.JComponent;

public class RNWAlphaNumericComponentFactory implements RNWListTableComponentFactory
{
    @Override
    public JComponent createComponent(final RAMLMetaParameter metaP)
    {
        final RAMLString type = (RAMLString)metaP.getValueType();
        final String regularExp = metaP.getRegularExpression();
        int maxLength = getMaxFieldLength(type);

        /* Special text field when the regular expression accepts XML special characters */
        if ((regularExp != null) && (Pattern.matches(regularExp, "&") || Pattern.matches(regularExp, "<")
                || Pattern.matches(regularExp, ">")))
        {
            // Pattern.matches requires the whole string to match, so each probe asks whether a
            // lone &, < or > would be accepted as a value.
            return TextFieldFactory.createAlphaNumericTextField(maxLength, true);
        }
        return TextFieldFactory.createAlphaNumericTextField(maxLength);
    }

    private int getMaxFieldLength(final RAMLString type)
    {
        int maxLength;
        maxLength = type.getMaxLength();
        // A maximum of -1 means none is set, so the fixed length is used; e.g. max -1 and fixed 8
        // gives 8.
        if (maxLength == -1)
        {
            maxLength = type.getFixedLength();
        }

        return maxLength;
    }
}
