/*
 * Functional interface that builds a Scenario from a listener, macro, validity timer and trigger
 * map, usable as a lambda.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.RadParamsListener;

import java.util.Map;

@FunctionalInterface
public interface BTSLogSettingsSendTriggersToBTS {
    Scenario getScenario (RadParamsListener listener, String macro, int validityTimer, Map<Long, Long> triggers);
}
