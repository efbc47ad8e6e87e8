/*
 * Reads default entries (each carrying a rule id) from a DOM node list and, for the entries whose
 * rule id is in a given rule map, sets the rule's attribute name as the display attribute on the
 * matching RAML elements. The constructor parses once into entries, filterEntries rebuilds matched
 * from them, and applyTo works only on matched, so filterEntries must run before applyTo. In
 * applyTo, EntryApplier.resolve is called on the matched entries before their rules are read.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RamlElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RamlDefaultApplier implements Converter {
	
	private static class DefaultParser {
		
		private static final String valueKey;
		private static final String[] tagNames;

		/**
		 * Only the first top-level node named tagNames[1] is used as the container.
		 * getElementsByTagName then finds tagNames[0] elements at any depth below it, and each one
		 * becomes one entry. With no container the list is empty.
		 */
		private static List<ConversionEntry> parseDefaults(final NodeList nodes) {
			Element entryList = null;
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeName().equals(tagNames[1])) {
					entryList = (Element) nodes.item(i);
					break;
				}
			}

			final List<ConversionEntry> entries = new ArrayList<ConversionEntry>();
			if (entryList != null) {
				final NodeList items = entryList.getElementsByTagName(tagNames[0]);
				for (int i = 0; i < items.getLength(); i++) {
					final Node current = items.item(i);
					DefaultEntry parsedEntry = new DefaultEntry();
					NodeList nestedItems = current.getChildNodes();
					for (int j = 0; j < nestedItems.getLength(); j++) {
						// If an item has several rule-id children, the last one wins. If it has
						// none, the entry is still added without a rule id.
						if (nestedItems.item(j).getNodeName().equals(tagNames[2])) {
							// Non-numeric text makes Integer.parseInt throw NumberFormatException,
							// which ends the whole parse.
							parsedEntry.setRuleId(Integer.parseInt(nestedItems.item(j).getTextContent()));
						}
					}
					entries.add(parsedEntry);
				}
			}

			return entries;
		}

		static {
			// The static initializer runs at class initialization, so the names are set before
			// parseDefaults can read them.
			valueKey = decode("");
			final String[] tmpTagNames = new String[3];
			tmpTagNames[0] = decode("");
			tmpTagNames[1] = decode("");
			tmpTagNames[2] = decode("");
			tagNames = tmpTagNames;
		}

		// Unmasks a stored name with a repeating five-value XOR key.
		private static String decode(final String masked) {
			final char[] data = masked.toCharArray();
			int i = 0;
			do {
				// The key position cycles with i % 5, so index 7 uses 7 % 5 = 2 and is XORed with
				// 87. Applying XOR twice restores a value, so the same routine masks and unmasks.
				switch (i % 5) {
					case 0: data[i] ^= 56; break;
					case 1: data[i] ^= 39; break;
					case 2: data[i] ^= 87; break;
					case 3: data[i] ^= 46; break;
					default: data[i] ^= 27; break;
				}
				i++;
			} while (i < data.length);
			return new String(data).intern();
		}
	}

	private List<ConversionEntry> entries = new ArrayList<ConversionEntry>();
	private List<ConversionEntry> matched = new ArrayList<ConversionEntry>();
	
	public RamlDefaultApplier(final NodeList nodes) {
		entries = DefaultParser.parseDefaults(nodes);
	}
	
	@Override
	public void filterEntries(final Map<Integer, ConversionRule> rules) {
		// Clearing first means repeated calls replace the previous selection instead of adding to
		// it.
		matched.clear();
		for (ConversionEntry entry : entries) {
			DefaultEntry defaultEntry = ((DefaultEntry) entry);
			if (rules.keySet().contains(defaultEntry.getRuleId())) {
				// Only the rule id is copied, so state set later by resolve lands on the copy and
				// leaves the parsed originals untouched.
				DefaultEntry copy = new DefaultEntry();
				copy.setRuleId(defaultEntry.getRuleId());
				matched.add(copy);
			}
		}
	}
	
	@Override
	public void applyTo(final RamlElement element) {
		EntryApplier.resolve(matched, element);
		for (ConversionEntry entry : matched) {
			DefaultEntry defaultEntry = ((DefaultEntry) entry);
			List<RamlElement> actualElements = element.findElements(defaultEntry.getRule().getPath());
			for (RamlElement actualInstance : actualElements) {
				// An entry acts only when its rule value is empty and its attribute name is not.
				// For example, attribute name "name" with an empty value makes "name" the display
				// attribute of every element found at the rule's path.
				boolean isBlankValue = defaultEntry.getRule().getValue().isEmpty();
				boolean isBlankTarget = defaultEntry.getRule().getAttributeName().isEmpty();
				if (isBlankValue && !isBlankTarget) {
					actualInstance.setDisplayAttribute(defaultEntry.getRule().getAttributeName());
				}
			}
		}
	}

	
}
