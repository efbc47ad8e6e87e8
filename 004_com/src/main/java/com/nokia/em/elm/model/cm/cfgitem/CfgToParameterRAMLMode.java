package com.nokia.em.elm.model.cm.cfgitem;

import com.nokia.em.elm.model.cm.xc.AbstractRAMLMode;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple RAMLMode for items that correspond to a single parameter in the raml.
 */
public class CfgToParameterRAMLMode extends AbstractRAMLMode {

    public CfgToParameterRAMLMode() {
        // Intentionally empty
    }

    /**
     * The item given here becomes the single parameter that getRAMLParameters returns.
     */
    public CfgToParameterRAMLMode(CfgItemImpl cfgItem) {
        this.cfgItem = cfgItem;
    }

    /**
     * Returns the RAML parameter for this CfgItem as a list.
     */
    @Override
    public List<RAMLParameter> getRAMLParameters() {
        // Always a new list holding exactly one parameter.
        List<RAMLParameter> parameters = new ArrayList<RAMLParameter>();

        parameters.add(getRAMLParameter(cfgItem));

        return parameters;
    }

}
