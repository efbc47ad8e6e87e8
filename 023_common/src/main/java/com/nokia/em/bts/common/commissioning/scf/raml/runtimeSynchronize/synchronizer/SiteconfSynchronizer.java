/*
 * Base for synchronizers that copy unit data from the hardware model into configuration beans. A
 * subclass supplies the attribute mappings in provideAttributes, and the constructor collects
 * them. synchronize groups the mappings by unit type and then by bean path. For each unit of each
 * type it finds the bean whose dist name covers the unit, and it writes each mapped value that
 * differs and passes every rule. Partial results are combined through
 * RuntimeSynchronizeUtils.process, and any exception is logged, giving false.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util.RuntimeSynchronizeUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.StringUtils;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public abstract class SiteconfSynchronizer implements SpecificSynchronizer {

	private List<AttributeMapping<?, ? extends UnitModel, ? extends ManagedObjectBean>> mappings = new ArrayList<>();

	/**
	 * This is called from the base constructor, before the subclass's instance fields are
	 * initialized, so implementations can rely only on static state and on their arguments.
	 */
	protected abstract List<AttributeMapping<?, ? extends UnitModel, ? extends ManagedObjectBean>> provideAttributes();
	
	public SiteconfSynchronizer() {
		provideAttributes().forEach(this.mappings::add);
	}
	private Map<String, Map<String, List<AttributeMapping<?, ? extends UnitModel, ? extends ManagedObjectBean>>>> getAttributes() {
		// Builds a map keyed by unit type and then by bean path. For example, TILT mappings
		// targeting "EQM/APEQM/ALD.productCode" and "EQM/APEQM/ALD/RETU.angle" end up under TILT
		// in two lists. The map is rebuilt on every call.
		return this.mappings.stream().collect(Collectors.groupingBy(attr -> attr.myUnitType, Collectors.groupingBy(AttributeMapping::getMO)));
	}
	@Override
	public boolean synchronize(MRBTSBean mrbts) {
		try {
			// The cabinet model is fetched once per call and shared by every unit type processed
			// below.
			BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
	        AbstractCabinetModel cabinetModel = hwService.getCabinetModel(AbstractCabinetModel.class);
	        
	        Map<String, Map<String, List<AttributeMapping<?, ? extends UnitModel, ? extends ManagedObjectBean>>>> attributeUnitMap =
	        		getAttributes();
	        return RuntimeSynchronizeUtils.process(attributeUnitMap, 
	        			(unitType, attributeMOMap) -> synchronizeUnits(unitType, mrbts, cabinetModel, attributeMOMap));
		} catch(Exception e) {
			Logger.getLogger(SiteconfSynchronizer.class).
				error("Error when synchronizing siteconf attributes! ", e);
		}
		// Reached only when an exception was caught above.
		return false;
	}
	
	private boolean synchronizeUnits(String unitType, MRBTSBean mrbts, 
			AbstractCabinetModel cabinetModel,
			Map<String, List<AttributeMapping<?, ? extends UnitModel, ? extends ManagedObjectBean>>> attributeMap) {
		List<UnitModel> units = cabinetModel.getUnitModels(unitType);
		return RuntimeSynchronizeUtils.process(units, 
				unit -> synchronizeUnit(attributeMap, mrbts, unit));
	}
	
	private boolean synchronizeUnit(
			Map<String, List<AttributeMapping<?, ? extends UnitModel, ? extends ManagedObjectBean>>> attributeMap,
			MRBTSBean mrbts, UnitModel unit) {
		return RuntimeSynchronizeUtils.process(attributeMap, 
				(mo, attributes) -> synchronizeMO(mrbts, unit, mo, attributes));
	}
	
	private boolean synchronizeMO(MRBTSBean mrbts, UnitModel unit, String mo,
			List<AttributeMapping<?, ? extends UnitModel, ? extends ManagedObjectBean>> attributes) {
		ManagedObjectBean bean = findMatchedBean(unit, mrbts, mo);
		// When no bean matches, this bean path gives false for the unit and none of its attributes
		// is evaluated.
		return bean == null ? false : RuntimeSynchronizeUtils.process(attributes, 
				attribute -> synchronizeAttribute(unit, bean, attribute));
	}
	
	private <T, U extends UnitModel, V extends ManagedObjectBean> boolean
			synchronizeAttribute (UnitModel unit, ManagedObjectBean bean, AttributeMapping<T, U, V> attribute) {
		// The casts are unchecked. They rely on the mapping's unit type matching the units that
		// getUnitModels returns, because the mappings were grouped by that type.
		T siteconfValue = attribute.mySiteconfValueProvider.apply((U) unit);
		T scfValue = attribute.myScfValueProvider.apply((V) bean);
		// Rules run only when the values differ, because && short-circuits. An empty rule list
		// lets the value through, since allMatch on an empty stream is true.
		if (!attribute.myValueComparator.test(siteconfValue, scfValue) &&
				attribute.myRules.stream().allMatch(rule -> rule.test(siteconfValue, scfValue))) {
			attribute.myScfValueSetter.accept((V) bean, siteconfValue);
			return true;
		}
		return false;
	}
	
	private ManagedObjectBean findMatchedBean(UnitModel unit, MRBTSBean mrbts, String mo) {
		// The bean path is split on "/" into its segments, for example "EQM/APEQM/ALD" becomes
		// EQM, APEQM and ALD, to collect all beans of that path.
		List<ManagedObjectBean> targets = mrbts.getChildrenBeans(mo.split("\\/"));
		
		// Returns the first match. Appending "/" before startsWith keeps a unit at "A/B-10/C-1"
		// from matching a bean at "A/B-1", while it still matches "A/B-10". A unit with a null
		// dist name matches nothing.
		return targets.stream().filter(target -> {
			String siteconfDN = unit.getDistNameFromDB();
			String scfDN = target.generateDistName();
			// the unit matches a bean located at its dist name or at one of its ancestors
			return siteconfDN != null && (siteconfDN.equals(scfDN) || siteconfDN.startsWith(scfDN + "/"));
		}).findFirst().orElse(null);
	}

	// ===============================================================================================================================	
	// 										helper methods to create attribute mapping
	// ===============================================================================================================================
	protected <U extends UnitModel> Function<U, String> attributeValue(String attribute) {
		return unit -> {
			String value = unit.getCoreModel().getCustomAttributeValue(attribute);
			// An invalid value becomes "", so the comparator and the rules see an empty string
			// rather than null.
			return StringUtils.isValid(value) ? value : "";
		};
	}

	protected <U extends UnitModel, V extends ManagedObjectBean> AttributeMapping<String, U, V> attr(String unitType,
			String attribute, String target) {
		return attr(unitType, attributeValue(attribute), target);
	}

	protected <U extends UnitModel, V extends ManagedObjectBean> AttributeMapping<String, U, V>
			attr(String unitType, Function<U, String> provider, String target, BiPredicate<String, String>... rules) {
		AttributeMapping<String, U, V> attributeMapping = new AttributeMapping<>(unitType);
		attributeMapping.mySiteconfValueProvider = provider;
		attributeMapping.myTarget = target;
		// The target must contain a dot, otherwise indexing [1] fails. The parameter name is
		// captured once for both the getter and the setter.
		String param = target.split("\\.")[1];
		attributeMapping.myScfValueProvider = bean -> bean.getParameterValue(param);
		attributeMapping.myScfValueSetter = (bean, value) -> bean.setParameterValue(param, value);
		// This guards against a caller passing an explicit null as the varargs array.
		if (rules != null) {
			Stream.of(rules).forEach(attributeMapping::addRule);
		}
		return attributeMapping;
	}

	protected static class AttributeMapping<T, U extends UnitModel, V extends ManagedObjectBean> {
		/**
		 * Used as the first grouping key in getAttributes.
		 */
		private String myUnitType;
		/**
		 * Format "beanPath.parameter". getMO takes the part before the first dot.
		 */
		private String myTarget;
		private Function<U, T> mySiteconfValueProvider;
		private Function<V, T> myScfValueProvider;
		private BiConsumer<V, T> myScfValueSetter;
		private BiPredicate<T, T> myValueComparator;
		private List<BiPredicate<T, T>> myRules = new ArrayList<>();
		
		/**
		 * @param unitType caller must provide a unit type
		 */
		public AttributeMapping(String unitType) {
			this.myUnitType = unitType;
			// The default comparator is a null-safe equals: two nulls count as equal, and a null
			// and a non-null value do not.
			this.myValueComparator = (siteconfValue, scfValue) -> siteconfValue == null ? scfValue == null :
				siteconfValue.equals(scfValue);
		}
		
		public void setTarget(String target) {
			this.myTarget = target;
		}

		public String getMO() {
			return this.myTarget.split("\\.")[0];
		}

		public void setSiteconfValueProvider(Function<U, T> siteconfValueProvider) {
			this.mySiteconfValueProvider = siteconfValueProvider;
		}

		public void setScfValueProvider(Function<V, T> scfValueProvider) {
			this.myScfValueProvider = scfValueProvider;
		}

		public void setValueComparator(BiPredicate<T, T> valueComparator) {
			this.myValueComparator = valueComparator;
		}

		public void setScfValueSetter(BiConsumer<V, T> scfValueSetter) {
			this.myScfValueSetter = scfValueSetter;
		}

		public void addRule(BiPredicate<T, T> rule) {
			this.myRules.add(rule);
		}

		@Override
		public String toString() {
			// Gives the target, so a mapping reads as "beanPath.parameter" when printed.
			return myTarget;
		}
	}
}
