/*
 * Contract shared by the table model and the rules: a mutable layer-to-WSP-type map, rule
 * registration, WSP hardware presence queries, and the mandatory, enabled and valid answers drawn
 * from the rules.
 */
package com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping;

import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.FrequencyLayer;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.WspType;
import com.nokia.em.bts.gui.nora.commissioning.model.cellgroup.hspamapping.rules.HspaMappingRule;

import java.util.Map;

public interface HspaMappingModel {

    void addHspaMapping(FrequencyLayer theFrequencyLayer, WspType theWspType);

    void addRule(HspaMappingRule theRule);

    void removeAllRules();

    Map<FrequencyLayer, WspType> getHspaMapping();

    boolean hasEubbWsp();

    boolean hasUltraWsp();

    boolean isMandatory(FrequencyLayer theFrequencyLayer);

    boolean shouldEnabled();

    boolean shouldEnabled(FrequencyLayer theFrequencyLayer);

    boolean isValid();
}
