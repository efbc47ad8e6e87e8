/*
 * Builds, checks and exports the editable view of a commissioning RAML element. loadFields and
 * populateFromMetadata fill the inherited items list with ElementChildNode fields, taken from
 * existing child elements and from mandatory metadata that repeats or is not simple. createField
 * builds each field and attaches its element under this node's element. getChoices lists what may
 * still be added, attachTo reports problems into a ValidationContext, and isComplete says whether
 * required parts exist. collectNodes copies the editable attributes, child elements and properties
 * into a new RamlNode, and message keys and log text come from a string table decoded once at
 * class load.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.RamlReference;
import com.nokia.em.poseidon.frameworks.raml.ValidationContext;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChoiceMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.GroupMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.GroupValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ReferenceValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.TextValue;
import com.nokia.em.poseidon.gui.raml.edit.Choice;
import com.nokia.em.poseidon.gui.raml.edit.EditItem;

public class CommissioningRamlNode extends BaseRamlNode {
	
	public CommissioningRamlNode() {
	}

	public CommissioningRamlNode(final RamlNode newParentNode,final  String newKey) {
		super(newParentNode, newKey);
	}

	public CommissioningRamlNode(final RamlNode newRootNode, final BaseRamlNode newParentNode, final String newKey) {
		super(newRootNode, newParentNode, newKey);
	}

	/**
	 * Takes two BaseRamlNode arguments and hands both to the matching superclass constructor,
	 * which decides how each one is used.
	 */
	public CommissioningRamlNode(final BaseRamlNode implInternalRightNode,
			final BaseRamlNode implRamlRightNode) {
		super(implInternalRightNode, implRamlRightNode);
	}

/*=====  Logging  ============================================================*/

    private Logger log2 = Logger.getLogger (CommissioningRamlNode.class);


/*=====  Internationalization  ===============================================*/

    private MessageBundle messages5 = MessageBundleFactory.getInstance().getBundle (this.getClass());


/*=====  Public Methods  =====================================================*/

	@SuppressWarnings("unchecked")
	@Override
	protected  void loadFields() {
		// Only child elements that have metadata, and whose metadata is writable and enabled,
		// become fields; hidden elements are skipped and a null result from createField is
		// dropped.
		final List<RamlElement> children = element.getChildElements();

		for(int i = 0; i < children.size(); i++) {
			final RamlElement childElement = children.get(i);
			final AttributeMetadata meta = childElement.getMetadata();

			if (meta == null)
				continue;
			if (meta.isReadOnly()||!meta.isEnabled()) {
				continue;
			}

			if (!hide(childElement, meta)) {
				final ChildNode childNode = createField(childElement, childElement.getMetadata());
				if(childNode != null) {
					childNode.reset();
					items.add(childNode);
				}
			}
		}
	}


	/**
	 * With a null element, a new ElementChildNode is built from the metadata alone; with an
	 * element that lacks metadata, null is returned. The element is added to this node's element
	 * only when none of the same name is already there, so repeated calls for one name do not
	 * duplicate it.
	 */
	@Override
	protected ChildNode createField(final RamlElement rml, final AttributeMetadata meta) {

		ChildNode childNode = null;
		if(rml != null) {
			// The given element is re-parented under this node's element before it is wrapped,
			// even when it is later rejected for missing metadata.
			rml.setParent(element);
		}
		if(rml == null) {
			childNode = new ElementChildNode(meta, this);
			childNode.getElement().setParent(element);
		}
		else {
			if(rml.getMetadata() != null) {
				childNode = new ElementChildNode(rml, this);
			}
		}

		if ((childNode != null) && (element.findElement(childNode.getElement().getName()) == null)) {
			element.addElement(childNode.getElement());
		}

		return childNode;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void populateFromMetadata () {

		List<AttributeMetadata> metadataList = getMetadata ().getAttributes();
		Iterator<AttributeMetadata> it = metadataList.iterator ();
		while (it.hasNext ()) {
			AttributeMetadata meta = (AttributeMetadata) it.next ();

			// Only repeating (maxOccurs above 1) or non-simple attributes qualify; for example, a
			// mandatory enabled attribute with maxOccurs 3 and no existing field gets a new empty
			// field keyed by its name.
			if(((meta.getMaxOccurs ()>1)||(!meta.isSimple()))) {

				if (meta.isReadOnly()||!meta.isEnabled ()) {
					continue;
				}

				//Load ChildNodes from Metadata
				if (meta.isMandatory()) {
					if (findFieldByName (meta.getName()) ==  null){
						// createField with a null element always builds a node, so setKey here is
						// called on a real object.
						ChildNode childNode = createField(null, meta);
						childNode.setKey(meta.getName());
						items.add(childNode);
					}
				}
			}
		}
	}


/*=====  Public Methods  =====================================================*/

    /**
     * Returns list of choices to be added
     * @return the choices that can still be added
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Choice> getChoices() {

        List<Choice> choices = new ArrayList<Choice>();

        // Look for any "choice of" metadata
        for (ChoiceMetadata attributeChoice : (List<ChoiceMetadata>) this.getMetadata().getChoiceDefinitions()) {

            if(this.isIgnored(attributeChoice)) {
                continue;
            }

            GroupMetadata choiceQuestion = this.getMetadataGroup(attributeChoice.getName());
            List<ChildNode> children = this.getChildrenByKey(attributeChoice.getName());

            // A max count of -1 means no limit; otherwise the choice stays offered while fewer
            // children share its name, e.g. max 2 with one child is offered, with two it is not.
            if (attributeChoice.getMaxCount() == -1 ||
                (children.size() < attributeChoice.getMaxCount())
                ) {

                String choiceDescription = null;
                if (choiceQuestion.getDocumentation() != null) {
                choiceDescription = choiceQuestion.getDocumentation().getText ();
                }

                // Use the metadata to determine group
                AttributeMetadata meta = choiceQuestion.getAttributeMetadata();
                // A group with attribute metadata is offered only when that metadata is not
                // internal, while a group with no attribute metadata is always offered by the next
                // check.
                if (meta != null && !meta.isInternal()) {
                    choices.add(new Choice(attributeChoice.getName(), choiceDescription, attributeChoice.getName()));
                }

                if (meta == null) {
                    choices.add(new Choice(attributeChoice.getName(), choiceDescription, attributeChoice.getName()));
                }
            }
        }

        // Check for default associations
        Iterator<AttributeMetadata> dit =  this.getMetadata ().getAttributes ().iterator();
        while (dit.hasNext()) {
            AttributeMetadata meta = (AttributeMetadata) dit.next ();

            // And the title isnt already taken
            if (meta.isEnabled() && (!(meta.isInternal() && meta.isFixed())) && (!meta.isReadOnly() && (meta.getValue() instanceof ReferenceValue 
            || meta.getMaxOccurs() > 1))) {
                // Default associations: an enabled, writable attribute that is a reference or
                // repeats, and is not both internal and fixed, is offered when no field of that
                // name exists yet.
                if (this.findFieldByName(meta.getName()) == null) {

            	String description = null;
                if (meta.getDocumentation() != null) {
                description = meta.getDocumentation().getText();
                }

            // The display name is what the user sees, while the metadata name travels with the
            // choice as its key.
            choices.add(new Choice(meta.getDisplayName(), description, meta.getName()));
                }
            }
        }

        return choices;
    }

	@SuppressWarnings("unchecked")
	@Override
	public void attachTo (ValidationContext context) {

					// Only mandatory, enabled, writable attributes that are not group-required are
					// checked; groups get a count check plus per-item validation, references go
					// through their ReferenceValue, and everything else through the metadata
					// against its child node.
					for (final AttributeMetadata meta : getMetadataList()) {

						if (!meta.isMandatory() || (meta.isReadOnly()) ||
								meta.isGroupRequired() || !meta.isEnabled()) {
							continue;
						}
	 // Check for possible groups
						RamlElement childElement = getEntry(meta.getName());

						if (childElement instanceof RamlGroup) {

							RamlGroup groupElement = (RamlGroup)childElement;
							List<RamlAttribute> groupList = groupElement.getItems();
							// An error is reported when the group holds more items than maxOccurs,
							// e.g. 4 items against maxOccurs 3; the items are still validated one
							// by one afterwards.
							if (groupList.size() > meta.getMaxOccurs()) {
								ValidationMessage groupError = new ValidationMessage (ValidationMessage.Severity.ERROR);
								groupError.setElementName(groupElement.getName());
								groupError.setFileName(getDocument().getFileName());
								groupError.setRootTitle(getRootTitle());
								groupError.setHeader(messages5.getString (strings[13]));
								Object[] params = {groupElement.getName(), groupList.size(), meta.getMaxOccurs()};
								groupError.setDescription(MessageFormat.format(messages5.getString (strings[15]), params));
								context.addMessage(groupError);
								log2.error (strings[11] + groupError.getDescription());
							}

				// The same GroupValue instance serves every item, so the name property set below
				// is overwritten on each pass and only describes the item being validated.
				GroupValue groupMetadataValue = (GroupValue)meta.getValue();
							for (int j = 0; j < groupList.size(); j++) {
								RamlAttribute groupElementValue = (RamlAttribute)groupList.get(j);
								// The formatted name combines the group name with a 1-based
								// position, so the first item is formatted with 1.
								String formatedAttributeName = MessageFormat.format(messages5.getString (strings[16]),
								groupElement.getName(), Integer.toString(j+1));

								groupMetadataValue.setProperty (strings[9], formatedAttributeName);
						try {
							groupMetadataValue.validate(context, meta, groupElementValue);
						} catch (Exception e) {
							context.setGroup(groupElement);
							context.setIndex(j);

							ValidationMessage metadataError = new ValidationMessage (ValidationMessage.Severity.ERROR);
							metadataError.setElementName(meta.getName());
							metadataError.setFileName(getDocument().getFileName());
							metadataError.setRootTitle(getRootTitle());
							metadataError.setHeader(messages5.getString (strings[12]));
							Object[] params = {meta.getName(), meta.getDisplayName()};
							metadataError.setDescription(MessageFormat.format(messages5.getString (strings[10]), params));
							context.addMessage(metadataError);
							log2.error (strings[14] + metadataError.getDescription() + " " + e.toString());
						}
					}
					// Groups skip the reference and plain checks below once their items are done.
					continue;
				}

				if (childElement instanceof RamlReference) {

					RamlReference refElement = (RamlReference)childElement;
					ReferenceValue refValue = (ReferenceValue)meta.getValue();
					refValue.validate(context, meta, refElement);
					continue;
				}

				// Attributes stored neither as a group nor as a reference are validated by their
				// metadata against the matching child node.
				meta.validate(context, getChildNode(meta.getName()));
			}
	}


	@SuppressWarnings("unchecked")
	@Override
	public List<RamlNode> collectNodes(RamlNode newRoot) {

		final List<RamlNode> nodes = new ArrayList<RamlNode>();

		// Linking runs before anything is read from element, so the copy below is taken
		// afterwards.
		linkReferences();
		linkInherited();

		RamlNode rightNode = new RamlNode(getPath(),getKey(),newRoot.getSettings());

		AttributeMetadata titleMeta = getMetadata().getTitleAttribute();
		List<RamlAttribute> elements = element.getAttributes();
		for(int i = 0; i < elements.size(); i++) {
			RamlAttribute attributeRML = elements.get(i);
			AttributeMetadata attributeMetadata = getMetadataFor(attributeRML.getName());

			// The title attribute and attributes without metadata are not copied; the title
			// reaches the new node through setTitle further down.
			if(((titleMeta != null) && (titleMeta.getName ().equals (attributeRML.getName())))||(attributeMetadata == null)) {
				continue;
			}
			if (this.hide(attributeRML, attributeMetadata)) {
				log2.debug (strings[3] + attributeMetadata.getDisplayName() + strings[6] + attributeMetadata.getName() + strings[2]);
				continue;
			}
			if (attributeMetadata.isReadOnly()) {
				log2.debug (strings[5] + attributeMetadata.getDisplayName() + strings[8] + attributeMetadata.getName() + strings[4]);
				continue;
			}

			// Only single-valued, enabled, persistent attributes are copied. Non-empty text values
			// are first replaced by their normalized form, which also changes the source
			// attribute, since the same object is added.
			if(attributeMetadata.getMaxOccurs() == 1 && attributeMetadata.isEnabled() && attributeMetadata.isPersistent() && !attributeMetadata.isReadOnly()){
				if(!"".equals(attributeRML.getValue()) && attributeMetadata.getValue() instanceof TextValue){
					attributeRML.setValue(attributeRML.getNormalizedValue());
				}

				rightNode.addAttribute(attributeRML);
			}
		}

		// Child elements are taken only from items whose metadata is enabled, and items with no
		// source element are skipped.
		for(final ChildNode childNode : items) {
			if (childNode.getMetadata ().isEnabled()) {
				final RamlElement childElement = childNode.getSourceElement();

				if (childElement != null) {
					rightNode.addElement(childElement);
				}
			}
		}
		
		rightNode.setTitle(getTitle());

		// Every property of the element is copied except the one whose name matches a single table
		// entry.
		final List<String> childrenList = element.getPropertyNames();
		for(int i = 0; i < childrenList.size(); i++) {
			String child = childrenList.get(i);
			if (child.equals (strings[7])) {
				continue;
			}
			rightNode.setProperty(child, element.getProperty(child));
		}

		rightNode.setRootTitle(getRootTitle());

		collectChildNodes(nodes, rightNode);

		return nodes;
	}

	/**
     * Check element to be complete or not
     * All its children should be complete
     * elements required to have a complete element
     *
     * @return false if still missing elements, true otherwise
     */
    @Override
    public boolean isComplete() {

    	// Check for missing or incomplete child
        for (EditItem child : this.getEditors()) {
            // Any incomplete editor makes the whole node incomplete, before any metadata is looked
            // at.
            if (!child.isComplete()) {
                return false;
            }
        }

        // Iterate through metadata to see if required elements have been created
        Iterator<AttributeMetadata> mit =  this.getMetadataList().iterator ();

        while (mit.hasNext()) {
            AttributeMetadata meta = (AttributeMetadata) mit.next ();
            // A fresh context is made for each attribute only so validate can be called; just its
            // boolean result is used.
            ValidationContext validation = new ValidationContext("");

            // Any group-required attribute makes the node incomplete whenever getRequired is null
            // or empty, whichever attribute it is.
            if (meta.isGroupRequired() && (this.getRequired() == null || this.getRequired().isEmpty())) {
                // This is required group but it has no childrens
                return false;
            }

            if (meta.isMandatory() && meta.isSimple() && !meta.isReadOnly() && !meta.isGroupRequired() && meta.isEnabled()) {
                // A mandatory simple attribute that fails validation counts as missing only if it
                // has no field, or its field is itself incomplete.
                if (!meta.validate (validation, this.getChildNode (meta.getName()))) {
                    if (this.findFieldByName (meta.getName()) == null) {
                        return false;
                    } else if (!this.findFieldByName (meta.getName()).isComplete()) {
                        return false;
                    }
                }

            } else if (meta.isMandatory() && !meta.isSimple() && !meta.isReadOnly() && !meta.isGroupRequired() && meta.isEnabled()) {
                // Check for missing elements
                if (this.findFieldByName (meta.getName()) == null) {
                    // For a mandatory non-simple attribute only the presence of a field is
                    // checked, not its content.
                    return false;
                }
            }
        }

        return true;
    }

    // Choices whose name contains one of the excluded markers are not offered
    private boolean isIgnored(ChoiceMetadata attributeChoice) {
        // Both tests use contains, so a marker anywhere in the choice name excludes it.
        return attributeChoice.getName().contains(strings[1]) || attributeChoice.getName().contains(strings[0]);
    }

    /**
     * Filled once in the static block; its 17 entries serve as message keys, log fragments and
     * property names throughout the class.
     */
    private static final String strings[];

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // The decoded table keeps the same length and order as the encoded one, so each index
        // refers to the same entry.
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // Reverses the XOR masking of the string table
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles over five values by position, so characters 0, 5 and 10 share one
            // mask; XOR is its own inverse, so applying the same masks again restores the input.
            switch (i % 5) {
                case 0:
                    mask = 93;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 59;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Decoded strings are interned, so equal entries share one instance.
        return new String(chars).intern();
    }

}
