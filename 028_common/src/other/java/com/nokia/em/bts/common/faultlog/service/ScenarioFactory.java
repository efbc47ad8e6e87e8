/*
 * Holds replaceable factory functions that turn a BTSLogSettingsOnlineService into a ParamsTask.
 * Each default adapts the service with CoreUtils.adapt and calls the matching create method on
 * CoreContext.getScenario() when it is applied, not when the factory is built. Getters and setters
 * let callers swap any factory, for example for a stub, and setResourceSupplier replaces where the
 * resource stream comes from.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.coreasset.scenario.ParamsTask;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogParam;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

public class ScenarioFactory {
	
	private ScenarioCreator scenarioCreator;
	private Function<BTSLogSettingsOnlineService, ParamsTask> simpleFactory;
	/**
	 * Set at declaration, while the constructor sets the other factories, so every factory is
	 * non-null once the constructor has run.
	 */
	private BiFunction<BTSLogSettingsOnlineService, String, ParamsTask> stringFactory = 
			(s, t) -> CoreContext.getScenario().createStringScenario(CoreUtils.adapt(s), t);
	/**
	 * Curried: the first apply binds the service and returns a function of an id and a parameter
	 * list, used as getIdListFactory().apply(service).apply(id, params).
	 */
	private Function<BTSLogSettingsOnlineService, BiFunction<Integer, List<TechLogParam>, ParamsTask>> idListScenarioFactory
			= s -> 
				(i, l) -> CoreContext.getScenario().createIdListScenario(CoreUtils.adapt(s), i, l);
	private BiFunction<BTSLogSettingsOnlineService, List<TechLogFile>, ParamsTask> listFactory;
	private BiFunction<BTSLogSettingsOnlineService, String, ParamsTask> namedFactory;
	private Supplier<InputStream> resourceSupplier;
	
	private static final String unusedText = "";
	private static final String resourcePath = "";

	public ScenarioFactory() {
		simpleFactory = s -> CoreContext.getScenario().createSimpleScenario(CoreUtils.adapt(s));
		// Passes the text, size and value map through to createValuesScenario unchanged and adapts
		// only the first argument.
		scenarioCreator = (s, t, i, m) -> CoreContext.getScenario().createValuesScenario(CoreUtils.adapt(s), t, i, m);
		listFactory = (s, l) -> CoreContext.getScenario().createListScenario(CoreUtils.adapt(s), l);
		namedFactory = (s, n) -> CoreContext.getScenario().createNamedScenario(CoreUtils.adapt(s), n);
		// getResourceAsStream returns null when the resource is not found; each get() opens a new
		// stream that the caller must close.
		resourceSupplier = () -> getClass().getClassLoader().getResourceAsStream(resourcePath);
	}

	public ScenarioCreator getScenarioCreator() {
		return scenarioCreator;
	}

	/**
	 * Setters do no null check, so a null factory fails only when it is first used.
	 */
	public void setScenarioCreator(ScenarioCreator scenarioCreator) {
		this.scenarioCreator = scenarioCreator;
	}

	public Function<BTSLogSettingsOnlineService, ParamsTask> getSimpleFactory() {
		return simpleFactory;
	}

	public void setSimpleFactory(Function<BTSLogSettingsOnlineService, ParamsTask> simpleFactory) {
		this.simpleFactory = simpleFactory;
	}

	public BiFunction<BTSLogSettingsOnlineService, String, ParamsTask> getStringFactory() {
		return stringFactory;
	}

	public void setStringFactory(BiFunction<BTSLogSettingsOnlineService, String, ParamsTask> stringFactory) {
		this.stringFactory = stringFactory;
	}

	public Function<BTSLogSettingsOnlineService, BiFunction<Integer, List<TechLogParam>, ParamsTask>> getIdListFactory() {
		return idListScenarioFactory;
	}

	public void setIdListFactory(Function<BTSLogSettingsOnlineService, BiFunction<Integer, List<TechLogParam>, ParamsTask>> idListFactory) {
		this.idListScenarioFactory = idListFactory;
	}

	public BiFunction<BTSLogSettingsOnlineService, List<TechLogFile>, ParamsTask> getListFactory() {
		return listFactory;
	}

	public void setListFactory(BiFunction<BTSLogSettingsOnlineService, List<TechLogFile>, ParamsTask> factory) {
		this.listFactory = factory;
	}

	public BiFunction<BTSLogSettingsOnlineService, String, ParamsTask> getNamedFactory() {
		return namedFactory;
	}

	public void setNamedFactory(BiFunction<BTSLogSettingsOnlineService, String, ParamsTask> namedFactory) {
		this.namedFactory = namedFactory;
	}
	
	/**
	 * Protected, unlike the public setter, so only subclasses and classes in this package read the
	 * supplier.
	 */
	protected Supplier<InputStream> getResourceSupplier() {
		return resourceSupplier;
	}
	
	public void setResourceSupplier(Supplier<InputStream> supplier) {
		resourceSupplier = supplier;
	}

}
