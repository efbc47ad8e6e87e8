package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Conversion step that handles conversion rules for changes affecting
 * resources.
 */
public class ResourceConverter implements ConversionStep {

	private List<Change> entries = new ArrayList<Change>();
	private List<Change> selected = new ArrayList<Change>();

	/**
	 * Constructor. Parses the resource conversion rules from the global list of
	 * conversion rules.
	 * 
	 * @param nodes the nodes holding the conversion rules
	 */
	public ResourceConverter(NodeList nodes) {

		this.entries = ElementTags.parseElements(nodes);
	}

	/**
	 * Selects the resource conversion rules whose id is contained in the given
	 * entries.
	 */
	@Override
	public void applyToEntries(Map<Integer, ConfigEntry> entries) {

		this.selected.clear();

		for (Change change : this.entries) {

			ResourceRule rule = (ResourceRule) change;

			if (entries.keySet().contains(rule.getId())) {

				ResourceRule element_copy = new ResourceRule();
				element_copy.setId(rule.getId());
				this.selected.add(element_copy);
			}
		}
	}

	/**
	 * Applies the selected resource conversion rules to the document tree.
	 */
	@Override
	public void applyToModel(RamlDocument codegenDocumentTree) {

		EntrySorter.orderEntries(this.selected, codegenDocumentTree);

		for (Change element : this.selected) {

			ResourceRule rule = (ResourceRule) element;
			
			List<RamlDocument> locations = codegenDocumentTree.findElements(rule.getTarget().getPath());
			
			for (RamlDocument location : locations) {

				boolean name_empty = rule.getTarget().getName().isEmpty();
				boolean new_name_empty = rule.getTarget().getPropertyName().isEmpty();

				if (name_empty && !new_name_empty) {

					location.removeProperty(rule.getTarget().getPropertyName());
				}
			}
		}
	}

	/**
	 * Parses the resource conversion rules from the rule nodes.
	 */
	private static class ElementTags {

		private static final String tagName;

		private static final String[] tagNames;
		static {
			tagName = decode("");
			String[] names = new String[3];
			names[0] = decode("");
			names[1] = decode("");
			names[2] = decode("");
			tagNames = names;
		}

		/**
		 * Removes the XOR masking from a stored tag name.
		 */
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] ^= pos % 5 == 0 ? 58
						: pos % 5 == 1 ? 99
						: pos % 5 == 2 ? 5
						: pos % 5 == 3 ? 119 : 95;
			}
			return new String(chars).intern();
		}

		private static List<Change> parseElements(NodeList nodes) {

			Element rules = null;

			for (int k = 0; k < nodes.getLength(); k++) {

				if (nodes.item(k).getNodeName().equals(tagNames[1])) {
					rules = (Element) nodes.item(k);
					break;
				}
			}

			List<Change> result = new ArrayList<Change>();

			if (rules != null) {

				NodeList ruleList = rules.getElementsByTagName(tagNames[2]);

				for (int j = 0; j < ruleList.getLength(); j++) {

					Node ruleItem = ruleList.item(j);

					ResourceRule rule = new ResourceRule();

					NodeList subItems = ruleItem.getChildNodes();

					for (int i = 0; i < subItems.getLength(); i++) {

						if (subItems.item(i).getNodeName().equals(tagNames[0])) {
							rule.setId(Integer.parseInt(subItems.item(i).getTextContent()));
						}
					}

					result.add(rule);
				}
			}

			return result;
		}
	}
}
