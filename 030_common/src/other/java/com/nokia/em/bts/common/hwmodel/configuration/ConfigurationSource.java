/*
 * Supplies the rules for one cell model or all rules, and judges whether a pending cell model may
 * take a rule.
 */
package com.nokia.em.bts.common.hwmodel.configuration;

import com.nokia.em.bts.common.hwmodel.CellHwModel;

import java.util.List;

public interface ConfigurationSource {

    List<Configuration> getRulesFor(CellHwModel cell);

    List<Configuration> getAllRules();

    boolean isPermitted(CellHwModel pending, Configuration configuration);
}
