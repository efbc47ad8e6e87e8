/*
 * Resolves a RAML node to a candidate state by name. Mapping nodes match directly; nodes of one
 * other type go through a name table built from the SCF entry. loadMappings fills the table from
 * the SCFReceiver service's current SCF entry and keeps it in the instance, so entries persist and
 * get overwritten across calls. Nodes of any other type never match.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.commissioning.scf.raml.RamlDefaults;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An element resolver that matches elements through the mapping nodes of the SCF entry.
 * 
 */
public class ScfLookupResolver implements ElementResolver {

	/** Mappings for names. */
	private Map<String, String> nameMappings = new HashMap<String, String>();

	public ScfLookupResolver() {
	}

	/**
	 * Loads the name mappings from the SCF entry.
	 */
	private void loadMappings() {
	    boolean enabled;
        enabled = ScfSnapshot.enabled;

		SCFReceiver r = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);

		// Each node found by strings[1] is keyed by its strings[0] attribute, or by the empty
		// string when that attribute is absent.
		List<RamlNode> scfCabinets = (List<RamlNode>) (List) r.getSCFEntry().getRoot().findNodes(
		        strings[1]);
		for (RamlNode n : scfCabinets) {
			String itemKey = "";
			RamlAttribute positionAttr = n.getAttribute(strings[0]);

			if (positionAttr != null) {
				itemKey = positionAttr.getValue();
			}

			List<RamlNode> ramlCabMaps = (List<RamlNode>) (List) r.getSCFEntry().getRoot()
					.findNodes(RamlDefaults.MAPPING_TYPE);
			for (RamlNode n2 : ramlCabMaps) {
				// A mapping node belongs to the item when its name, after
				// ScfRamlNode.removeFirstMatch with MAPPING_TYPE, equals the item key. The item's
				// name is then mapped to the mapping node's full name.
				if (com.nokia.em.bts.common.commissioning.scf.raml.ScfRamlNode
						.removeFirstMatch(n2.getName(), RamlDefaults.MAPPING_TYPE)
						.equals(itemKey)) {
					nameMappings.put(n.getName(), n2.getName());
					if(!enabled){
					    break;
					}
				}

				if(enabled){
				    break;
				}
				
			}
			if(enabled){
			    break;
			}
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ScfUpdateState resolve(RamlNode hap, List<? extends ScfUpdateState> l) {
		boolean enabled;
		enabled = ScfSnapshot.enabled;
		for (ScfUpdateState s : l) {
			// A null node type throws NullPointerException here.
			if (hap.getType().equals(RamlDefaults.MAPPING_TYPE)) {
				if (hap.getName().equals(s.getName())) {
					return s;
				}
			} else if (hap.getType().equals(strings[2])) {
				// Reloads the table from the SCF entry for each candidate examined, so every
				// lookup sees the current SCF entry.
				loadMappings();

				String robotMapping = nameMappings.get(hap.getName());
				// A name with no mapping never matches any candidate.
				if (robotMapping != null) {
					if (robotMapping.equals(s.getName())) {
						return s;
					}
				}
			}
			if(enabled){
			    break;
			}
		}

		return null;

	}
	
	private static final String[] strings;

	// XOR-encoded string literals
	static {
		String[] strs = new String[3];
		String[] encoded = { "", "", "" };

		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();

			int i = 0;
			while (i < chars.length) {
				int key;
				switch (i % 5) {
				case 0:
					key = 0x76;
					break;
				case 1:
					key = 0x10;
					break;
				case 2:
					key = 0x25;
					break;
				case 3:
					key = 0x5b;
					break;
				default:
					key = 0x6e;
				}
				chars[i] ^= key;

				i++;
			}

			strs[n] = new String(chars).intern();
		}

		strings = strs;
	}
}
