/*
 * Holds a metadata value made of nested metadata elements, built from the child nodes of one DOM
 * node, and checks RAML element groups against those elements. The constructor fills the element
 * list once. validate first compares the group's item count with the element's maximum
 * occurrences. It then walks every child element over every item group, and either reports a
 * missing value (through checkValues, checkSet and reportError) or applies the child to the value
 * found. Message keys come from the STRINGS table, and the target document's source is switched
 * per item group and cleared at the end.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.raml.ElementGroup;
import com.nokia.em.poseidon.frameworks.raml.ItemGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.MetadataText;
import com.nokia.em.poseidon.util.MathUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This value type represents the value of a metadata value type that is composed of a group of 
 * nested metadata elements.
 */
public class ComplexValue implements Value, Serializable {

	private static final long serialVersionUID = -6788000719388326704L;

	/**
	 * Excluded from serialization and assigned only in the constructor.
	 */
	private transient ResourceNode messages;
            /**
             * Filled in DOM order, so iteration and toString follow the order of the source nodes.
             */
            private List<MetadataElement2> children = new ArrayList<>();
            private MetadataEntry context;

	/** Encoded texts, decoded once when the class is loaded */
	private static final String[] STRINGS;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
	}

	/**
	 * XORs each character with a key that repeats every five positions and interns the result; an
	 * empty input gives an empty string.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 61;
				break;
			case 1:
				key = 126;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 75;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
    
	public ComplexValue(Node n, MetadataEntry context) {
		this.context = context;
		this.messages = I18nManager.getInstance().getResources(getClass());
		loadChildren(n);
	}
	
	/**
	 * Only direct children are scanned, not deeper descendants; each matching node becomes an
	 * element sharing this value's context.
	 */
	private void loadChildren(Node parent) {
		NodeList nl = parent.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node current = nl.item(i);

			if (current.getNodeName().equals("")) {
				children.add(new MetadataElement2(current, context));
				
			}	
		}		
	}

	/**
	 * @return The child elements
	 */
	public List<MetadataElement2> getChildren() {
		return children;
	}
	
	/**
	 * Find the child element with the given name.
	 * @param elementName The name of the element
	 * @return The matching child, or null if there is none
	 */
	public MetadataElement2 findChild(String elementName) {
		// Linear search by exact name; returns the first match, so with duplicate names later ones
		// are never found.
		for (MetadataElement2 m: children) {
			if (m.getName().equals(elementName)) return m;
		}
		return null;
	}

	@Override
	public Kind getType() {

		return Kind.COMPLEX;
	}

	@Override
	public void validate(RamlDocument2 target, Object element, Object parent) {
		ElementGroup e = (ElementGroup)parent;
		MetadataElement2 m = (MetadataElement2) element;
		List<ItemGroup> values = e.getItemList();
		// Adds one error entry for the whole group, before any per-child checks, and carries the
		// group name, actual count and maximum as format parameters.
		if (values.size() > m.getMaxOccurs() && !m.isOptional()) {
			ValidationMessage msg = new ValidationMessage(ValidationMessage.Severity.ERROR);
			msg.setTarget(e.getName());
			msg.setFile(e.getSource().getFileName());
			msg.setLine(e.getSource().getLineNumber());
			msg.setTitle(messages.getString(STRINGS[4]));
			Object[] params = new Object[] {
					e.getName(),
					Integer.valueOf(values.size()),
					Integer.valueOf(m.getMaxOccurs()),
			};
			msg.setMessage(MessageFormat.format(messages.getString(STRINGS[7]), params));

			target.setSource(e.getSource());
			target.addEntry(msg);
		}
		
		// Child elements form the outer loop, so all of one child's messages across item groups
		// come before the next child's.
		for (MetadataElement2 c: getChildren()) {
			for (int i = 0; i < values.size(); i++) {
				ItemGroup grp = values.get(i);

				
				RamlElement value = grp.getItem(c.getName());
				// Validate element with respect to request source, if available.
				target.setSource(grp);
				boolean matched = c.matches(grp, e.getSource());

				// A value counts as missing when the child is required or matches the item group,
				// is neither optional nor nullable, and has no item or only whitespace; for
				// example, a required child whose item text is "  " is reported.
				boolean specified = c.isRequired() || matched;
				boolean apply = !c.isOptional() && !c.isNullable();
				boolean blank = value == null || value.getText().trim().length() == 0;
				if (specified && apply && blank) {
					checkValues(target, e, c);
				}
				// Otherwise apply the child element to the value present
				else if(value != null && !c.isOptional() && !c.isUnbounded() ){
					if(c.needsAttribute()){
						AbstractMetadataValue am = (AbstractMetadataValue)c.getValueObject();
						// The attribute text joins the group name and the parent element's
						// description around a fixed separator.
						am.setAttribute(STRINGS[5], e.getName() + STRINGS[6] + m.getDescription() + "");
					}

					c.apply(target, value);
				}
				
			}
		}
		// Clears the per-group source so later entries added to the target do not point at the
		// last item group.
		target.setSource((Object) null);
	}

	private void checkValues(RamlDocument2 target,ElementGroup e, MetadataElement2 c) {
		List<SortedSet<String>> choices2 = c.getChoiceSets();
		List<String> names = c.getChoiceLabels();
		// Without choice sets one error is reported with an empty choice list; otherwise there is
		// one error per set, paired with the label at the same index.
		if (choices2.isEmpty()) {
			reportError(target, e, c, "", null);
			return;
		}
		for (int i = 0; i < choices2.size(); i++) {
			SortedSet<String> set = choices2.get(i);
			checkSet(target, e, c, set, names.get(i));
		}
	}

	private void checkSet(RamlDocument2 target,ElementGroup e,
			MetadataElement2 c, SortedSet<String> set, String format) {
		String list = MetadataText.join(set);
		reportError(target, e, c, list, format);
	}

	private void reportError(RamlDocument2 target,ElementGroup e,
			MetadataElement2 c, String choices, String names) {
		// A blank choice list both drops the suffix and picks the other message template.
		boolean listed = !MathUtil.isBlank(choices);
		String suffix = (listed ? messages.getString(STRINGS[1]) + " " + choices : "");
		// Uses the definition's display name when both the definition and its name exist,
		// otherwise the group name.
		String reference = (e.getDefinition() != null && e.getDefinition().getDisplayName() != null) ? e.getDefinition().getDisplayName() : e.getName();
		ValidationMessage msg = new ValidationMessage(ValidationMessage.Severity.ERROR);
		msg.setTarget(c.getName());
		msg.setFile(e.getSource().getFileName());
		msg.setLine(e.getSource().getLineNumber());
		msg.setTitle(messages.getString(STRINGS[2]));
		
		Object[] params = new Object[] {
				c.getName(),
				c.getDescription(),
				e.getName(),
				reference,
				suffix
		};
		String mssg;
		if (listed) {
			mssg = MessageFormat.format(messages.getString(STRINGS[0]), params);
		} else {
			mssg = MessageFormat.format(messages.getString(STRINGS[3]), params);
		}
		msg.setMessage(mssg);
		// Detail holds the choice label, or null when the child has no choice sets.
		msg.setDetail(names);
		target.addEntry(msg);
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(STRINGS[8]);
		for (MetadataElement2 c: getChildren()) {
			buf.append(c.toString());
		}
		return buf.toString();
	}
}
