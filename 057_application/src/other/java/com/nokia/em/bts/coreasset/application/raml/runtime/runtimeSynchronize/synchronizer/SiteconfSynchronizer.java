/*
 * Pushes setting values from antenna units into a RAML tree wherever they differ. Subclasses
 * supply Binding objects once, at construction. synchronize groups them by binding name and then
 * by path key, fetches the config units for each name, and finds the RAML child matching each unit
 * for each path. Each binding is then applied to that child, and writes only when the unit value
 * and RAML value differ and all its conditions pass. The result is true if any write happened; an
 * exception is logged and yields false.
 */
package com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.synchronizer;

import com.nokia.em.bts.coreasset.application.raml.runtime.runtimeSynchronize.util.CollectionUtil;
import com.nokia.em.bts.coreasset.application.raml.util.RamlUtils;
import com.nokia.em.bts.coreasset.application.util.StringValidator;
import com.nokia.em.bts.coreasset.configuration.AntennaConfig;
import com.nokia.em.bts.coreasset.configuration.AntennaUnit;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.log4j.Logger;

public abstract class SiteconfSynchronizer implements Synchronizer {

	private List<Binding<?>> bindings;
	
	/**
	 * createBindings runs from this constructor, before any subclass constructor body, so it must
	 * not rely on subclass instance fields.
	 */
	public SiteconfSynchronizer() {
		bindings = new ArrayList<>();
		createBindings().forEach(bindings::add);
	}
	
	protected abstract List<Binding<?>> createBindings();

	/**
	 * The outer key is the binding name, used as the unit type for config.getUnits; the inner key
	 * comes from getName, derived from the path, so bindings sharing both keys are applied to the
	 * same RAML node.
	 */
	private Map<String, Map<String, List<Binding<?>>>> groupBindings() {
		return bindings.stream().collect(
				Collectors.groupingBy(i -> i.name, Collectors.groupingBy(Binding::getName)));
	}
	
	@Override
	public boolean synchronize(AntennaConfig config, RamlNode root) {
		try {
			Map<String, Map<String, List<Binding<?>>>> apps = groupBindings();
			// Every name is processed even after one reports a change, because anyEntryMatch does
			// not stop early; writes made before an exception stay in the tree although false is
			// returned.
			return CollectionUtil.anyEntryMatch(apps, (name, paths) -> synchronizeNode(name, root, config, paths));
		} catch (Exception e) {
			Logger.getLogger(SiteconfSynchronizer.class).error(
					"", e);
		}
		return false;
	}

	private boolean synchronizeNode(String node, RamlNode root, AntennaConfig config, Map<String, List<Binding<?>>> paths) {
		return CollectionUtil.anyMatch(config.getUnits(node), unit -> synchronizeEntries(paths, root, unit));
	}
	
	private boolean synchronizeEntries(Map<String, List<Binding<?>>> paths, RamlNode root, AntennaUnit unit) {
		return CollectionUtil.anyEntryMatch(paths, (path, bindings) -> synchronizeGroup(root, unit, path, bindings));
	}
	
	private boolean synchronizeGroup(RamlNode root, AntennaUnit unit, String path, List<Binding<?>> bindings) {
		RamlNode modular = findMatchingRaml(unit, root, path);
		// A unit with no matching RAML child is skipped for this path without error.
		if(modular == null)
			return false;
		
		return CollectionUtil.anyMatch(bindings, b -> applyBinding(unit, modular, b));
	}
	
	private <T> boolean applyBinding(AntennaUnit unit, RamlNode node, Binding<T> b) {
		T o_value = b.nodeGetter.apply(unit);
		T o_ramlValue = b.ramlGetter.apply(node);
		
		// Conditions are checked only once the values differ, and with no conditions allMatch is
		// true. Example: unit value x, RAML value y, no conditions, so the setter writes x and
		// true is returned.
		if(!b.matcher.test(o_value, o_ramlValue))
			if(b.conditions.stream().allMatch(cond -> cond.test(o_value, o_ramlValue))){
				b.setter.accept(node, o_value);
				return true;
			}
		return false;
	}

	private RamlNode findMatchingRaml(AntennaUnit unit, RamlNode root,
			String path) {
		// Only the segment after the last slash names the child; a path with no slash is used
		// whole, since lastIndexOf gives -1 and substring starts at 0.
		String nodePath = path.substring(path.lastIndexOf('/') + 1);
		List<RamlNode> nodes = root.getChildren(nodePath);
		
		return nodes.stream().filter(n -> {
				String u1 = unit.getId();
				String u2 = n.getId();
				// A unit with a null id matches no child; otherwise the first child whose id the
				// unit id equals or begins with is chosen.
				if(u1 != null && (u1.equals(u2) || u1.startsWith(u2 + "")))
						return true;
				else
					return false;
			}).findFirst().orElse(null);
	}

	protected Function<AntennaUnit, String> createSettingReader(String name) {
		return unit -> {
			String value = unit.getSetting(name);
			// Values rejected by StringValidator.isValid read as an empty string, so they are
			// compared and written as empty.
			return StringValidator.isValid(value) ? value : "";
		};
	}
	
	protected Binding<String> bindingFor(String rule, String setting, String path){
		return createBinding(rule, createSettingReader(setting), path);
	}
	
	protected Binding<String> createBinding(String name, Function<AntennaUnit, String> func, String path, BiPredicate<String,String>... predictes){
		Binding<String> b = new Binding<>(name);
		b.setNodeGetter(func);
		b.setPath(path);
		String property = path.split("")[1];
		// The cast makes a non-String RAML value throw, which synchronize catches and logs.
		b.setRamlGetter(raml-> (String)RamlUtils.getValue(raml, property));
		b.setSetter((raml,value)-> RamlUtils.setValue(raml, property, value));
		// The null check covers an explicitly passed null array; each predicate becomes a
		// condition that must pass before a write.
		if(predictes != null)
			Stream.of(predictes).forEach(p-> b.addCondition(p));
		return b;
	}
	

	
	protected static class Binding<T>{
		
		private String name;

		private String path;

		private Function<AntennaUnit, T> nodeGetter;
		private Function<RamlNode, T> ramlGetter;
		private BiConsumer<RamlNode,T> setter;
		
		private BiPredicate<T,T> matcher;
		
		private List<BiPredicate<T,T>> conditions = new ArrayList<>();
		
		public Binding(String name) {
			this.name = name;
			// The default matcher is a null-safe equals; setMatcher replaces it.
			matcher = (t1,t2)-> t1==null?t2==null:t1.equals(t2);
		}

		public void setPath(String path) {
			this.path = path;
		}
		
		public String getName() {
			return path.split("")[0];
		}
		
		public void setNodeGetter(Function<AntennaUnit, T> nodeGetter) {
			this.nodeGetter = nodeGetter;
		}
		
		public void setRamlGetter(Function<RamlNode, T> ramlGetter) {
			this.ramlGetter = ramlGetter;
		}

		public void setMatcher(BiPredicate<T, T> matcher) {
			this.matcher = matcher;
		}

		public void setSetter(BiConsumer<RamlNode, T> setter) {
			this.setter = setter;
		}

		public void addCondition(BiPredicate<T, T> condition) {
			this.conditions.add(condition);
		}
		
		@Override
		public String toString() {
			return path;
		}
		
	}

}
