package com.nokia.em.bts.common.srvc.utils;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLEnum;

import java.util.List;

/**
 * This class is used for raml meta data file process. Methods here converts the raml to the types and values which would be used by the UI.
 * 
 */
public final class ServiceAccessRAMLMetaUtils {

    private ServiceAccessRAMLMetaUtils() {

    }

    /**
     * Get enum Text from the allowed values of a raml Meta Parameter.
     * 
     * 
     * @param allowedValues
     *            The allowed values of the parameter.
     * @return String
     *         Empty string "" if there is no allowedValues.
     */
    public static String extractEnumTextsFromMetaParam(List<String> allowedValues) {
        if (null != allowedValues) {
            StringBuilder comboItems = new StringBuilder();
            // Add empty record
            comboItems.append(",");
            for (String item : allowedValues) {
                comboItems.append(item + ",");
            }
            return comboItems.toString();
        }

        // A null list gives an empty string, but an empty list gives a single comma.
        return "";
    }

    /**
     * Get Boolean default value from the raml Meta Parameter
     * 
     * @param metaParameter
     *            The raml Meta Parameter
     * @return String
     *         Default value in string format, null if the default value is null.
     */
    public static String getBooleanTypeDefaultValue(RAMLMetaParameter metaParameter) {
        // The parameter's value type must be RAMLBoolean, otherwise this cast throws.
        RAMLBoolean booleanValueType = (RAMLBoolean) metaParameter.getValueType();
        String defaultValue = null;
        if (booleanValueType.getDefaultValue() != null) {
            defaultValue = booleanValueType.getDefaultValue().getValue().toString();
        }
        return defaultValue;
    }

    /**
     * 
     * @param metaParameter
     *            the raml Meta Parameter
     * @return String
     *         Default value in string format, the text of the first enum value if the default value is null
     */
    public static String getEnumTypeDefaultValue(RAMLMetaParameter metaParameter) {
        // The parameter's value type must be RAMLEnum, otherwise this cast throws.
        RAMLEnum enumValueType = (RAMLEnum) metaParameter.getValueType();
        // Without a declared default, index 0 is used, so the first enum text is returned.
        int defaultValue = 0;
        if (enumValueType.getDefaultValue() != null) {
            defaultValue = enumValueType.getDefaultValue().getValue().intValue();
        }
        return enumValueType.getText(defaultValue);
    }
}
