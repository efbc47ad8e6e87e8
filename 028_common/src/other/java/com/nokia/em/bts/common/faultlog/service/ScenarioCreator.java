/*
 * Functional hook that builds a ParamsTask from a listener, a text, a size and a value map;
 * ScenarioFactory holds one and lets a setter replace it.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.ParamsListener;

import java.util.Map;

@FunctionalInterface
public interface ScenarioCreator {
	ParamsTask create(ParamsListener listener, String text, int size, Map<Long, Long> values);
}
