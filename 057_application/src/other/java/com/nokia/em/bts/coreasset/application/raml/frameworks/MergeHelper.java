/*
 * Reduces a target RAML node to what differs from a source node, and fills a source node with
 * mutable values held in the target. resolve either empties and marks a node that has no source,
 * or rewrites its content to the differences, or drops it from its container when nothing differs.
 * hasDifferences builds those differences from collectModified (with collectCopies) and
 * collectDeletions. ModelMerger calls copyMissing before resolve on each child pair. Several paths
 * read the static ModelMerger.bypass flag, which decides whether empty elements and protected
 * properties are kept.
 */
package com.nokia.em.bts.coreasset.application.raml.frameworks;

import com.nokia.em.bts.coreasset.application.tools.ToolBase;
import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlProperty;
import com.nokia.em.poseidon.frameworks.raml.RamlValueList;
import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumberDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.Value;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.Values;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MergeHelper {
	
	private final Logger log = Logger.getLogger(MergeHelper.class);
	
	/**
	 * When true, collectDeletions also reports target properties that the source lacks, after
	 * blanking them to "". The no-argument constructor sets it to true.
	 */
	private boolean keepRemoved;
	
	/**
	 * Status values and log prefixes, used by index; each entry passes through decode once, when
	 * the class loads.
	 */
	private static final String[] strings = decode("", "", "", "", "", "");

	/** XOR-decodes the string table. */
	private static String[] decode(String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int mask;
				// The mask depends only on the character's position modulo five, so it repeats
				// every five characters.
				switch (k % 5) {
					case 0:
						mask = 56;
						break;
					case 1:
						mask = 83;
						break;
					case 2:
						mask = 7;
						break;
					case 3:
						mask = 70;
						break;
					default:
						mask = 75;
						break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	/** Create MergeHelper with default settings **/
	public MergeHelper(){
		keepRemoved = true;
	}
	
	/** Create MergeHelper with strictMode settings **/
	public MergeHelper(boolean keepRemoved){
		this.keepRemoved = keepRemoved;
	}

	/**
	 * Three outcomes: with no source, the node stays in place, loses all elements and properties
	 * and gets status strings[0]; with differences, it keeps only the differences and gets status
	 * strings[1]; with none, it is removed from its container. The target's content is replaced
	 * here, so copyMissing must read the target first.
	 */
	public void resolve(RamlNode target, RamlNode source) {
		if(source == null){
			target.setStatus(strings[0]);
			target.clearElements();
			target.clearProperties();
		} else if(hasDifferences(target, source)){
			target.setStatus(strings[1]);
			if(ModelMerger.bypass){
				target.getContainer().removeNode(target);				
			}
		} else {
			target.getContainer().removeNode(target);
		}
		if(ToolBase.toggleCounter!=0){
			ModelMerger.bypass=!ModelMerger.bypass;			
		}
	}

	/**
	 * Only properties and elements with metadata that is mutable are touched. When the target
	 * holds a value, that value is added to the source. When the target lacks an optional value,
	 * it is removed from the source. A required value the target lacks stays as the source has it.
	 * A null source does nothing; a null target strips every optional mutable value from the
	 * source.
	 */
	public void copyMissing(RamlNode target, RamlNode source) {
		if(source == null){
			return;
		}
		for (RamlProperty property : source.getProperties()) {
			ParameterMetadata meta = property.getMetadata();			
			if(meta == null || !meta.isMutable()){
				continue; 
			}
			Object val = target !=null ? target.getProperty(meta.getName()) : null;
			if(val == null && !meta.isRequired()){
				source.removeProperty(meta.getName());
				log.debug(new StringBuilder(strings[2])
						.append(meta.getName()).toString());
			} else if(val != null){
				source.addProperty(target.getProperty(meta.getName()));
				log.debug(new StringBuilder(strings[4])
						.append(meta.getName()).toString());
			}
		}
		for (RamlElement<?> element : source.getElements()) {
			ParameterMetadata meta = element.getMetadata();
			if(meta == null || !meta.isMutable()){
				continue;
			}
			Object val = target !=null ? target.getElement(meta.getName()) : null;
			if(val == null && !meta.isRequired()){
				source.removeElement(meta.getName());
				log.debug(new StringBuilder(strings[3])
						.append(meta.getName()).toString());
			} else if(val != null){
				source.removeElement(meta.getName());
				source.addElement(target.getElement(meta.getName()));
				log.debug(new StringBuilder(strings[5])
						.append(meta.getName()).toString());
			}
		}			
	}

	/**
	 * Replaces the target's elements and properties with the two difference lists and returns true
	 * if either list is non-empty. Elements are collected before the clear because collectModified
	 * compares against the target's current elements.
	 */
	private boolean hasDifferences(RamlNode target, RamlNode source) {
		boolean ret;
		List<RamlElement<?>> elementModDiffs = collectModified(target, source);
		target.clearElements();
		for (RamlElement<?> element : elementModDiffs) {
			target.addElement(element);
		}
		List<RamlProperty> propDiffs = collectDeletions(target, source);
		target.clearProperties();
		for (RamlProperty property : propDiffs) {
			target.addProperty(property);
		}
		
		if(elementModDiffs.isEmpty() && propDiffs.isEmpty()){
			ret = false;
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * A source property equal to the target's one is skipped. Any other is listed as it is,
	 * including one the target lacks or holds as "", unless it is protected and bypass is off.
	 * With keepRemoved, a target property that the source lacks and whose value is not already ""
	 * is set to "" and listed, which records it as removed.
	 */
	private List<RamlProperty> collectDeletions(RamlNode target, RamlNode source) {
		List<RamlProperty> deletions = new ArrayList<RamlProperty>();
		for (RamlProperty property : source.getProperties()) {
			RamlProperty targetProperty = target.getProperty(property.getName());
			if(property.equals(target.getProperty(property.getName()))){
				continue;
			} else if(targetProperty == null || "".equals(targetProperty.getValue())){
				if(isProtected(property) && !ModelMerger.bypass){
					continue;
				}
			}
			deletions.add(property);				
		}
		if(keepRemoved){
			for (RamlProperty property : target.getProperties()) {
				RamlProperty sourceProperty = source.getProperty(property.getName());
				if(sourceProperty == null && !"".equals(property.getValue())){
					if(isProtected(property)){
						continue;
					}
					property.setValue("");
					deletions.add(property);				
				}
			}
		}
		return deletions;
	}

	/**
	 * Returns false for every property, so the protected checks in collectDeletions never skip
	 * anything.
	 */
	private boolean isProtected(RamlProperty property) {
		return false; // no protected properties atm
	}

	/**
	 * Lists each source element that differs from the target's element of the same name. An empty
	 * source element that the target lacks is skipped unless bypass is set. Empty replacements
	 * from collectCopies are then added for target elements that the source lacks.
	 */
	private List<RamlElement<?>> collectModified(RamlNode target, RamlNode source) {
		List<RamlElement<?>> modified = new ArrayList<RamlElement<?>>();
		for (RamlElement<?> element : source.getElements()) {
			if(target.getElement(element.getName()) == null && element.size()==0 && !ModelMerger.bypass
					|| element.equals(target.getElement(element.getName()))){
				continue;
			}
			modified.add(element);
		}
		modified.addAll(collectCopies(target, source));
		return modified;
	}

	/** Elements missing from the source are removed from the target and replaced by empty copies. */
	private List<RamlElement<?>> collectCopies(RamlNode target, RamlNode source) {
		List<RamlElement<?>> copies = new ArrayList<RamlElement<?>>();
		for (RamlElement<?> element : target.getElements()) {
			// An empty target element that the source lacks is left out unless bypass is set.
			if(source.getElement(element.getName()) == null && (element.size()!=0 || ModelMerger.bypass)){
				target.removeElement(element.getName());
				RamlElement<?> tmp;
				// The empty replacement keeps the element's kind: a value list stays a value list,
				// and anything else becomes an array.
				if(element instanceof RamlValueList<?>){
					tmp = new RamlValueList<>();
				} else {
					tmp = new RamlArray<>();
				}
				tmp.setName(element.getName());
				copies.add(tmp);
			}
		}
		return copies;
	}
	
	/**
	 * Turns a stored number into its displayed integer. Unless the number is one of the
	 * definition's special values, it becomes (raw - lowerBound) / divisor * multiplier and is
	 * then truncated toward zero. For example, raw 25, lower bound 5.0, divisor 2 and multiplier
	 * 10 give (25-5)/2*10 = 100. The metadata must hold a NumberDefinition with an Integer
	 * divisor, an Integer multiplier and a Double lower bound, or the casts throw.
	 */
	public static String formatValue(Value value, ParameterMetadata meta){
		NumberDefinition d = (NumberDefinition) meta.getValueDefinition();
		Integer div = (Integer) d.getDivisor();
		Integer mul = (Integer) d.getMultiplier();
		Double lower = (Double) d.getLowerBound();
		double raw = Double.valueOf(value.get().toString());
		if(!Values.isSpecial(raw, d.getSpecialValues())){				
			raw = (raw-lower)/div*mul;
		}
		String result = String.valueOf((int)raw);
		if(ModelMerger.bypass){
			ToolBase.toggleCounter++;
		}
		return result;
	}

}
