/*
 * Carries two configurable settings, each as a parameter name, its current value and the list of
 * values it may take. The getters and setters only store and return fields, with no validation or
 * defaults, so every field stays null until its setter is called.
 */
package com.nokia.em.bts.common.srvc.model.keyfileconfiguration.valueobject;

import java.util.List;

public class KeyFileConfigurationValueObject {

    private String mySystemAcctPermEnableName;
    /**
     * Nothing here checks that this value appears in the allowed-values list below.
     */
    private String mySystemAcctPermEnableValue;
    /**
     * The setter stores the caller's list reference and the getter returns it unchanged, so edits
     * to that list by any holder show up here too.
     */
    private List<String> mySystemAcctPermEnableAllowedValues;
    private String myKeyContinuationName;
    private String myKeyContinuationValue;
    /**
     * Shared by reference in the same way as the other allowed-values list.
     */
    private List<String> myKeyContinuationAllowedValues;

    public String getSystemAcctPermEnableName() {
        return this.mySystemAcctPermEnableName;
    }

    public void setSystemAcctPermEnableName(final String systemAcctPermEnableName) {
        this.mySystemAcctPermEnableName = systemAcctPermEnableName;
    }

    public String getSystemAcctPermEnableValue() {
        return this.mySystemAcctPermEnableValue;
    }

    public void setSystemAcctPermEnableValue(final String systemAcctPermEnableValue) {
        this.mySystemAcctPermEnableValue = systemAcctPermEnableValue;
    }

    public List<String> getSystemAcctPermEnableAllowedValues() {
        return this.mySystemAcctPermEnableAllowedValues;
    }

    public void setSystemAcctPermEnableAllowedValues(final List<String> systemAcctPermEnableAllowedValues) {
        this.mySystemAcctPermEnableAllowedValues = systemAcctPermEnableAllowedValues;
    }

    public String getKeyContinuationName() {
        return this.myKeyContinuationName;
    }

    public void setKeyContinuationName(String keyContinuationName) {
        this.myKeyContinuationName = keyContinuationName;
    }

    public String getKeyContinuationValue() {
        return this.myKeyContinuationValue;
    }

    public void setKeyContinuationValue(String keyContinuationValue) {
        this.myKeyContinuationValue = keyContinuationValue;
    }

    public List<String> getKeyContinuationAllowedValues() {
        return this.myKeyContinuationAllowedValues;
    }

    public void setKeyContinuationAllowedValues(List<String> keyContinuationAllowedValue) {
        this.myKeyContinuationAllowedValues = keyContinuationAllowedValue;
    }

}
