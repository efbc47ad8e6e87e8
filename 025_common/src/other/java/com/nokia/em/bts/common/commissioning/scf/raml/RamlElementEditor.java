/*
 * Edits one RAML element node by wrapping its managed elements in item containers held in the
 * shared items list. It also reports what may still be added, validates mandatory attributes and
 * builds an expanded copy of the node. buildItems and createMissingItems fill items, and
 * createItem attaches each item's element to the node when no element of that name exists there.
 * isValid, getAddableEntries and expandNodes then read items through findItem or direct iteration.
 * expandNodes resolves references and inherited values before copying attributes, item elements
 * and children into a new node.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ArrayNode;
import com.nokia.em.poseidon.frameworks.raml.ContainerElement;
import com.nokia.em.poseidon.frameworks.raml.ManagedElement;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.ValidationCollector;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeMetaEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.ElementMetaEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ArrayValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ContainerValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ReferenceValue;
import com.nokia.em.poseidon.gui.raml.edit.AddableEntry;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlItem;

public class RamlElementEditor extends AbstractRamlEditor {
	private Logger logger = Logger.getLogger(RamlElementEditor.class);
	private Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

	/**
	 * Index-addressed texts: log prefixes, translator keys, an array property name, one child name
	 * dropped on expansion, and two substrings that exclude element entries.
	 */
	private static final String[] messages;

	// decodes the obfuscated string constants
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] xorStrings = new String[17];

		// Each character is XORed with a key chosen by its position modulo five, then interned so
		// equal texts share one instance.
		for (int j = 0; j < encoded.length; j++) {
			char[] chars = encoded[j].toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 5) {
					case 0 :
						key = 122;
						break;
					case 1 :
						key = 75;
						break;
					case 2 :
						key = 91;
						break;
					case 3 :
						key = 3;
						break;
					default :
						key = 18;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
				i++;
			} while (i < chars.length);
			xorStrings[j] = new String(chars).intern();
		}

		messages = xorStrings;
	}

	public RamlElementEditor() {
		super();
	}

	/**
	 * Creates RamlElementEditor for given RamlNode.
	 * 
	 * @param node --
	 *            the edited node
	 * @param directory --
	 *            directory of this element node
	 */
	public RamlElementEditor(RamlNode node, String directory) {
		super(node, directory);
	}

	/**
	 * Creates RamlElementEditor for given RamlNode and parent editor.
	 * 
	 * @param node --
	 *            the edited node
	 * @param parent --
	 *            parent editor
	 * @param directory --
	 *            directory of this element node
	 */
	public RamlElementEditor(RamlNode node, AbstractRamlEditor parent, String directory) {
		super(node, parent, directory);
	}

	/**
	 * Creates RamlElementEditor from another editor.
	 * 
	 * @param editor --
	 *            source editor
	 * @param parent --
	 *            parent editor
	 */
	public RamlElementEditor(AbstractRamlEditor editor, AbstractRamlEditor parent) {
		super(editor, parent);
	}

	/**
	 * Creates items for the managed elements of the node which are available, not ignored and not skipped.
	 */
	@Override
	protected void buildItems() {
		// Elements with no metadata, or with ignored, unavailable or skipped metadata, get no
		// item. Each container created here is initialised before it joins items.
		List<ManagedElement> mes = (List<ManagedElement>) node.getElements();
		for (int i = 0; i < mes.size(); i++) {
			ManagedElement me = mes.get(i);
			AttributeMetaEntry meta = me.getMetaEntry();
			if (meta == null || meta.isIgnored() || !meta.isAvailable()) {
				continue;
			}
			if (isSkipped(me, meta)) {
				continue;
			}

			InstanceContainer ic = createItem(me, me.getMetaEntry());
			if (ic != null) {
				ic.init();
				items.add(ic);
			}
		}
	}

	/**
	 * Creates an item for the given element, or for the given metadata entry when no element is given, and adds its element to the node if missing.
	 */
	@Override
	protected InstanceContainer createItem(ManagedElement me, AttributeMetaEntry rMeta) {
		InstanceContainer ic = null;

		// The node becomes the parent of a given element before the container wraps it.
		if (me != null) {
			me.setParent(node);
		}
		// Without an element, the container builds its own element from the metadata entry. A
		// given element whose metadata is null yields no item, and the method returns null.
		if (me == null) {
			ic = new RamlItemImpl(rMeta, this);
			ic.getElement().setParent(node);
		} else {
			if (me.getMetaEntry() != null) {
				ic = new RamlItemImpl(me, this);
			}
		}
		if (ic != null) {
			// The element is added only when the node has no element of that name, so repeating
			// the call for an existing name does not duplicate it.
			ManagedElement childAe = node.findElement(ic.getElement().getName());
			if (childAe == null) {
				node.add(ic.getElement());
			}
		}

		return ic;
	}

	/**
	 * Creates empty items for missing mandatory entries which occur more than once or are not simple.
	 */
	@Override
	public void createMissingItems() {
		for (AttributeMetaEntry attMetaEntry : (List<AttributeMetaEntry>) (List) super.getMetadata().getAttributeMetaEntries()) {
			// Only repeatable or non-simple entries get items here; single simple entries are
			// skipped.
			if (attMetaEntry.getMaxOccurs() <= 1 && attMetaEntry.isSimple()) {
				continue;
			}

			if (attMetaEntry.isIgnored()) {
				continue;
			}

			if (attMetaEntry.isMandatory()) {
				if (attMetaEntry.isAvailable()) {
					InstanceContainer curItem = findItem(attMetaEntry.getName());
					// Passing null makes the container build its element from the entry and attach
					// it to the node. Unlike buildItems, init is not called on this container.
					if (curItem == null) {
						InstanceContainer ic = createItem(null, attMetaEntry);
						ic.setName(attMetaEntry.getName());
						items.add(ic);
					}
				}
			}
		}
	}

	/**
	 * Returns list of object which can be added.
	 */
	@Override
	public List<AddableEntry> getAddableEntries() {
		List<AddableEntry> addablEntries = new ArrayList<AddableEntry>();

		// go through all metaData elements
		for (ElementMetaEntry perAttr : (List<ElementMetaEntry>) (List) super.getMetadata().getElementMetaEntries()) {
			// Entries whose names contain either excluded substring are never offered.
			if (isExcluded(perAttr)) {
				continue;
			}

			MetadataEntry attInfo = super.getMetadataEntry(perAttr.getName());
			List<?> meOccurrences = (List<?>) super.getChildrenNamed(perAttr.getName());
			// -1 means unlimited, otherwise only if number of occurrences is not exceeded
			if (perAttr.getMaxOccurs() == -1 || meOccurrences.size() < perAttr.getMaxOccurs()) {
				String attTitle = null;
				if (attInfo.getDescription() != null) {
					attTitle = attInfo.getDescription().getText();
				}
				AttributeMetaEntry meta = attInfo.getAttributeMetaEntry();
				// The hidden check applies only when attribute metadata exists; an entry without
				// such metadata is offered.
				if (meta == null || !meta.isHidden()) {
					addablEntries.add(new AddableEntry(perAttr.getName(), attTitle, perAttr.getName(), attInfo.getType()));
				}
			}
		}

		for (AttributeMetaEntry attMetaEntry : (List<AttributeMetaEntry>) (List) super.getMetadata().getAttributeMetaEntries()) {
			// Offered when the entry is available, not ignored, not both hidden and internal,
			// container-valued or repeatable, and has no item yet. Once an item exists, the entry
			// drops out of the list.
			if (attMetaEntry.isAvailable() && (!attMetaEntry.isHidden() || !attMetaEntry.isInternal()) && !attMetaEntry.isIgnored()
					&& (attMetaEntry.getValueType() instanceof ContainerValue || attMetaEntry.getMaxOccurs() > 1)
					&& findItem(attMetaEntry.getName()) == null) {
				String attMetaDescription = null;
				if (attMetaEntry.getDescription() != null) {
					attMetaDescription = attMetaEntry.getDescription().getText();
				}
				addablEntries.add(new AddableEntry(attMetaEntry.getLabel(), attMetaDescription, attMetaEntry.getName()));
			}
		}

		return addablEntries;

	}

	/**
	 * Collects all validation messages of the mandatory attributes.
	 */
	@Override
	public void collectValidation(ValidationCollector collector) {
		// Only mandatory, non-ignored, non-identifier, available rules are checked. Array elements
		// get a count check plus per-entry validation, container elements use their container
		// value, and anything else is validated as a plain attribute.
		for (AttributeMetaEntry attRule : getRules()) {
			// skip attribute if not mandatory, ignored, identifier or not available
			if (attRule.isMandatory()) {
				if (attRule.isIgnored()) {
					continue;
				}
			} else {
				continue;
			}
			if (attRule.isIdentifier()) {
				continue;
			}

			if (attRule.isAvailable()) {
				ManagedElement attrElement = getElement(attRule.getName());

				if (attrElement instanceof ArrayNode) {
					ArrayNode arr = (ArrayNode) attrElement;
					List<RamlAttribute> attrs = (List<RamlAttribute>) arr.getAttributes();

					// Example: maxOccurs 2 with three entries adds one error. The entries are
					// still validated one by one afterwards.
					if (attrs.size() > attRule.getMaxOccurs()) {
						RamlMessage m = new RamlMessage(RamlMessage.Severity.ERROR);
						m.setElementName(arr.getName());
						m.setLocation(getNode().getLocation());
						m.setDirectory(getDirectory());
						m.setTitle(translator.getString(messages[7]));
						m.setDescription(MessageFormat
								.format(translator.getString(messages[2]), arr.getName(), attrs.size(), attRule.getMaxOccurs()));

						collector.addMessage(m);
						logger.error(messages[0] + m.getSummary());
					}

					ArrayValue vm = (ArrayValue) attRule.getValueType();

					for (int i = 0; i < attrs.size(); i++) {
						RamlAttribute att = attrs.get(i);

						// The position is formatted 1-based, so the entry at index 0 is described
						// as 1.
						String descr = MessageFormat
								.format(translator.getString(messages[5]), arr.getName(), Integer.toString(i + 1));

						// Set before each validate call, so messages from the array value describe
						// the current entry.
						vm.setProperty(messages[1], descr);
						try {
							vm.validate(collector, attRule, att);
						} catch (Exception ex) {
							collector.setArrayNode(arr);
							collector.setIndex(i);

							RamlMessage m = new RamlMessage(
									RamlMessage.Severity.ERROR);
							m.setElementName(attRule.getName());
							m.setLocation(getNode().getLocation());
							m.setDirectory(getDirectory());
							m.setTitle(translator.getString(messages[4]));
							m.setDescription(MessageFormat
									.format(translator.getString(messages[6]), attRule.getName(),
											attRule.getLabel()));

							collector.addMessage(m);
							logger.error(messages[3] + m.getSummary() + " " + ex.toString());
						}
					}

					// Skips the fall-through so an array is not validated a second time as a plain
					// attribute.
					continue;
				}

				if (attrElement instanceof ContainerElement) {
					ContainerValue vm = (ContainerValue) attRule.getValueType();

					vm.validate(collector, attRule, attrElement);
					continue;
				}

				attRule.validate(collector, getAttribute(attRule.getName()));
			}
		}
	}

	/**
	 * Creates a copy of the node with the attributes, item elements and children which are to be kept, and collects the nodes expanded from it.
	 * 
	 * @param expandedNode
	 */
	@Override
	public List<RamlNode> expandNodes(RamlNode expandedNode) {
		List<RamlNode> collectedNodes = new ArrayList<RamlNode>();
		// References and inherited values are resolved first, so copied reference attributes can
		// take their resolved value.
		linkReferences();
		resolveInherited();

		RamlNode expanded = new RamlNode(getPath(), getKey(), expandedNode.getType());

		AttributeMetaEntry permuteDataMetaEntry = getMetadata().getPermuteDataEntry();

		List<RamlAttribute> attributes = (List<RamlAttribute>) node.getAttributes();

		for (int i = 0; i < attributes.size(); i++) {
			RamlAttribute att = attributes.get(i);
			AttributeMetaEntry attributeMetaEntry = getRule(att.getName());
			// the permute data attribute and attributes without metadata are not copied
			if (permuteDataMetaEntry != null && permuteDataMetaEntry.getName().equals(att.getName())
					|| attributeMetaEntry == null) {
				continue;
			}
			if (isSkipped(att, attributeMetaEntry)) {
				logger.debug(
						messages[14] + attributeMetaEntry.getLabel() + messages[12] + attributeMetaEntry.getName() + messages[9]);
				continue;
			}
			if (attributeMetaEntry.isIgnored()) {
				logger.debug(
						messages[8] + attributeMetaEntry.getLabel() + messages[10] + attributeMetaEntry.getName() + messages[11]);
				continue;
			}

			// Only single-occurrence, available and persistent attributes are copied. A non-empty
			// value of reference type is replaced by its resolved value before the attribute is
			// added.
			if (attributeMetaEntry.getMaxOccurs() == 1 && (attributeMetaEntry.isAvailable() && attributeMetaEntry.isPersistent())
					&& !attributeMetaEntry.isIgnored()) {
				if (!"".equals(att.getValue())) {
					if (attributeMetaEntry.getValueType() instanceof ReferenceValue) {
						att.setValue(att.getResolvedValue());
					}
				}
				expanded.add(att);
			}
		}

		// Item elements are rebuilt through buildElement; unavailable items and those returning
		// null are left out.
		for (InstanceContainer ic : items) {
			if (ic.getMetaEntry().isAvailable()) {
				ManagedElement element = ic.buildElement();
				if (element != null) {
					expanded.add(element);
				}
			}
		}
		expanded.setRole(getRole());

		List<String> childNames = (List<String>) node.getChildNames();

		for (int i = 0; i < childNames.size(); i++) {
			String objectName = childNames.get(i);
			// One fixed child name is never carried over to the expanded node.
			if (!objectName.equals(messages[13])) {
				expanded.addChild(objectName, node.getChild(objectName));
			}
		}
		expanded.setDirectory(getDirectory());
		// The collected list gets the nodes that collectNodes derives from the expanded node.
		collectNodes(collectedNodes, expanded);
		return collectedNodes;
	}

	@Override
	public boolean isValid() {
		// Fails as soon as any item is invalid, before the rules are examined.
		for (RamlItem item : getAllItems()) {
			if (!item.isValid()) {
				return false;
			}
		}
		for (AttributeMetaEntry attMetaEntry : this.getRules()) {
			// Each rule gets a fresh collector whose messages are discarded; only the boolean
			// result matters here.
			ValidationCollector result = new ValidationCollector("");
			if (attMetaEntry.isIdentifier()) {
				// an identifier entry requires the editor to have a name
				if (this.getName() == null || this.getName().isEmpty()) {
					return false;
				}
			}
			if (attMetaEntry.isMandatory() && attMetaEntry.isSimple() && !attMetaEntry.isIgnored() && !attMetaEntry.isIdentifier()
					&& attMetaEntry.isAvailable()) {
				// A mandatory simple attribute that fails validation still passes when an item of
				// that name exists and is valid. It fails when there is no such item or the item
				// is invalid.
				if (!attMetaEntry.validate(result, getAttribute(attMetaEntry
						.getName()))) {
					if (this.findItem(attMetaEntry.getName()) == null) {
						return false;
					} else if (!this.findItem(attMetaEntry.getName()).isValid()) {
						return false;
					}
				}
			} else if (attMetaEntry.isMandatory() && !attMetaEntry.isSimple() && !attMetaEntry.isIgnored()) {
				if (!attMetaEntry.isIdentifier()) {
					if (attMetaEntry.isAvailable()) {
						InstanceContainer curItem = this.findItem(attMetaEntry.getName());
						if (curItem == null) {
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * True when the entry name contains either of the two excluded substrings.
	 */
	private boolean isExcluded(ElementMetaEntry perAttr) {
		if (perAttr.getName().contains(messages[15])
				|| perAttr.getName().contains(messages[16])) {
			return true;
		}
		return false;
	}
}
