/*
 * Reads replacement entries (a rule id plus replacement text) from a DOM node list, keeps those
 * whose rule id is in a rule map, and applies them to a RAML element tree. When a rule has an
 * empty value and an empty attribute name, each element at its path is given the replacement as
 * its class name, or merged into an existing element of that class with the same instance. When
 * only the value is empty, the named attribute gets the replacement as its value. The call order
 * is the constructor, then filterEntries, then applyTo.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.MeasurementSelection;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReplacementConverter implements Converter {
	
	private static class EntryParser {
		private static final String valueKey;
		private static final String typeKey;
		private static final String[] tagNames;

		/**
		 * The container is the first top-level node named tagNames[2]. Each tagNames[3] element
		 * below it at any depth becomes one entry. Its tagNames[1] child gives the rule id and its
		 * tagNames[0] child gives the replacement; for repeated children the last one wins.
		 */
		private static List<ConversionEntry> parseEntries(final NodeList nodes) {
			Element entryList = null;
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i).getNodeName().equals(tagNames[2])) {
					entryList = (Element) nodes.item(i);
					break;
				}
			}

			final List<ConversionEntry> entries = new ArrayList<ConversionEntry>();
			if (entryList != null) {
				final NodeList items = entryList.getElementsByTagName(tagNames[3]);
				for (int i = 0; i < items.getLength(); i++) {
					final Node current = items.item(i);
					ReplacementEntry parsedEntry = new ReplacementEntry();
					NodeList nestedItems = current.getChildNodes();
					for (int j = 0; j < nestedItems.getLength(); j++) {
						if (nestedItems.item(j).getNodeName().equals(tagNames[1])) {
							// Non-numeric text throws NumberFormatException and aborts the whole
							// parse.
							parsedEntry.setRuleId(Integer.parseInt(nestedItems.item(j).getTextContent()));
						} else if (nestedItems.item(j).getNodeName().equals(tagNames[0])) {
							parsedEntry.setReplacement(nestedItems.item(j).getTextContent());
						}
					}
					entries.add(parsedEntry);
				}
			}

			return entries;
		}

		static {
			typeKey = decode("");
			valueKey = decode("");
			final String[] tmpTagNames = new String[4];
			tmpTagNames[0] = decode("");
			tmpTagNames[1] = decode("");
			tmpTagNames[2] = decode("");
			tmpTagNames[3] = decode("");
			tagNames = tmpTagNames;
		}

		// Unmasks a stored name with a repeating five-value XOR key.
		private static String decode(final String masked) {
			final char[] data = masked.toCharArray();
			int i = 0;
			do {
				switch (i % 5) {
					// This uses its own five-value key, cycled by i % 5.
					case 0: data[i] ^= 29; break;
					case 1: data[i] ^= 101; break;
					case 2: data[i] ^= 77; break;
					case 3: data[i] ^= 42; break;
					default: data[i] ^= 93; break;
				}
				i++;
			} while (i < data.length);
			return new String(data).intern();
		}
	}

	private List<ConversionEntry> entries = new ArrayList<ConversionEntry>();
	private List<ConversionEntry> matched = new ArrayList<ConversionEntry>();
	
	public ReplacementConverter(final NodeList nodes) {
		entries = EntryParser.parseEntries(nodes);
	}
	
	@Override
	public void filterEntries(final Map<Integer, ConversionRule> rules) {
		// Clearing resets the selection on every call.
		matched.clear();
		for (ConversionEntry entry : entries) {
			ReplacementEntry replacementEntry = ((ReplacementEntry) entry);
			if (rules.keySet().contains(replacementEntry.getRuleId())) {
				// The copy carries both the rule id and the replacement text.
				ReplacementEntry copy = new ReplacementEntry();
				copy.setRuleId(replacementEntry.getRuleId());
				copy.setReplacement(replacementEntry.getReplacement());
				matched.add(copy);
			}
		}
	}

	@Override
	public void applyTo(final RamlElement element) {
		// resolve is called before any entry's rule is read below.
		EntryApplier.resolve(matched, element);
		for (ConversionEntry entry : matched) {
			ReplacementEntry replacementEntry = ((ReplacementEntry) entry);
			List<RamlElement> actualElements = element.findElements(replacementEntry.getRule().getPath());
			for (RamlElement actualTarget : actualElements) {
				if (replacementEntry.getRule().getValue().isEmpty() && replacementEntry.getRule().getAttributeName().isEmpty()) {
					// Check whether an element with the new name already exists for this instance.
					RamlElement withInstance = element.findElement(replacementEntry.getReplacement(), actualTarget.getInstance());
					// A null result means no element with the new class name and this instance
					// exists yet, so a plain rename cannot collide.
					if (withInstance == null) {
						// Safe to rename to new name, but children still need to be handled.
						renameChildren(actualTarget, replacementEntry.getReplacement());
						
						// The parent is captured before removeElement so the renamed element can
						// be added back under the same parent.
						RamlElement origParent = actualTarget.getParent();
						
						actualTarget.getOwner().removeElement(actualTarget);
						actualTarget.setClassName(replacementEntry.getReplacement());
						// The new distName is the new class name followed by the instance, so
						// class "B" with instance "3" becomes "B3".
						actualTarget.setDistName(actualTarget.getClassName() + "" + actualTarget.getInstance());
						
						// An element with no parent is not re-attached here.
						if (origParent != null) origParent.addChild(actualTarget);
					} else {
						mergeNode(actualTarget, withInstance);
					}
				} else if (replacementEntry.getRule().getValue().isEmpty()) {
					// Update value instead of parent tag-name.
					RamlAttribute targetAttribute = actualTarget.getAttribute(replacementEntry.getRule().getAttributeName());
					// If the element lacks the attribute, the entry is skipped for that element.
					if (targetAttribute != null) {
						targetAttribute.setValue(replacementEntry.getReplacement());
						// The changed attribute is put back on the element after its value is
						// updated.
						actualTarget.putAttribute(targetAttribute);
						actualTarget.setDisplayAttribute(replacementEntry.getRule().getAttributeName());
					}
				}
			}
			// Each entry is reset once its targets are handled, so the next applyTo call resolves
			// it again first.
			replacementEntry.reset();
			actualElements.clear();
		}
	}
	
	/**
	 * On a name clash the target keeps its own attribute or selection; entries from the source are
	 * added only when missing. Children are added unless the target's child list already contains
	 * them by equals. After that the source is cleared and removed from its owner.
	 */
	private void mergeNode(final RamlElement from, final RamlElement to) {
		// Copy the attributes and selections that the target does not have yet.
		for (RamlAttribute attr : from.getAttributes()) {
			if (to.getAttribute(attr.getName()) == null) to.putAttribute(attr);
		}
		for (MeasurementSelection selection : from.getSelections()) {
			if (to.getSelection(selection.getName()) == null) to.addSelection(selection);
		}
		// Copy all the subelements from source, too.
		for (RamlElement child : from.getChildren()) {
			if (!to.getChildren().contains(child)) to.addChild(child);
		}
		// Clean out the old node.
		from.clear();
		from.getOwner().removeElement(from);
	}
	
	/**
	 * String.replace changes every occurrence of the old class name inside each direct child's
	 * distName, including partial matches. For example, parent "AB" renamed to "CD" turns "AB1"
	 * into "CD1". Grandchildren are not visited.
	 */
	private void renameChildren(final RamlElement parent, final String newParentName) {
		String parentName = parent.getClassName();
		for (RamlElement child : parent.getChildren()) {
			child.setDistName(child.getDistName().replace(parentName, newParentName));
		}
	}

	
}
