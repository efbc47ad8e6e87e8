/*
 * Builds a text field for string parameters, with its maximum length taken from the StringValue.
 * It uses the flagged createTextField variant when the parameter's pattern accepts any of the
 * single characters &, < or >.
 */
package com.nokia.em.bts.common.commissioning.view.listtable.factory;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StringValue;
import com.nokia.widgets.text.TextFieldFactory;

import java.util.regex.Pattern;

import javax.swing.JComponent;

public class DefaultCellFactory implements CellFactory {
    @Override
    public JComponent create(RamlMetadata2 metadata) {
        StringValue value = (StringValue) metadata.getValue();
        String pattern = metadata.getPattern();
        int maxLength = resolveValue(value);

        // Each character is tested on its own. For example, ".*" matches "&", so the flagged
        // variant is used, while "[a-z]+" matches none of the three. A null pattern always gives
        // the plain field.
        if (pattern != null && (Pattern.matches(pattern, "&") || Pattern.matches(pattern, "<") || Pattern.matches(pattern, ">")))
            return TextFieldFactory.createTextField(maxLength, true);
        else
            return TextFieldFactory.createTextField(maxLength);
    }

    private int resolveValue(StringValue value) {
        int maxValue = value.getMaxLength();
        // -1 means no explicit maximum, so the value's default max length is used instead.
        if (maxValue == -1) maxValue = value.getDefaultMaxLength();
        return maxValue;
    }
}
