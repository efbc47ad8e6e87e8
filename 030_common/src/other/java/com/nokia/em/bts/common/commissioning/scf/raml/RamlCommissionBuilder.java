/*
 * Builds a commissioning tree node over a RAML element and keeps its fields, children and status
 * in step. Both constructors run the same initialization and then enable and expand the node.
 * Validation writes messages into a ValidationResult, and updateStatus turns the message count
 * into a commission status. isComplete answers the same questions without recording messages.
 * buildDocument exports the node's attributes, properties, fields and children into a new
 * SiteRamlDocument. Message keys and document attribute names come from a static string table
 * built when the class loads.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.frameworks.i18n.MessagesFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlAttributeGroup;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlRoot;
import com.nokia.em.poseidon.frameworks.raml.RamlValueAttribute;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.ValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildReference;
import com.nokia.em.poseidon.frameworks.raml.metadata.ElementMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.PasswordValue;
import com.nokia.em.poseidon.gui.raml.edit.EditField;
import com.nokia.em.sitemgr.frameworks.raml.RamlHeaderWriter;
import com.nokia.em.sitemgr.frameworks.raml.SiteRamlDocument;
import com.nokia.em.sitemgr.services.commission.CommissionData;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;

public class RamlCommissionBuilder extends RamlCommissionable {

	/**
	 * Used only to log validation errors as they are added to the result.
	 */
	private Logger logger2 = Logger.getLogger(RamlCommissionBuilder.class);
	/**
	 * Resolved through getClass(), so a subclass looks up its own message bundle rather than this
	 * class's.
	 */
	private Messages messages4 = MessagesFactory.getInstance().getMessages(getClass());

	/**
	 * Runs initialize2 before enabling the node, so fields and children exist before the node
	 * becomes active.
	 */
	public RamlCommissionBuilder(String resourceName, String dtdName, ElementMetadata metadata, String version) {
		super(resourceName, dtdName, metadata, version);

		initialize2();

		setEnabled(true);
		setExpanded(true);
	}

	@Override
	protected void updateStatus(CommissionData commissionData) {
		// validate adds to the result already held by commissionData, so the check below counts
		// these messages together with any that were already there.
		validate(commissionData.getValidationResult());

        // Status depends only on how many messages there are, not on their severity; any message
        // at all gives CONTENT_INCORRECT.
        if (commissionData.getValidationResult().getMessages().size() == 0) {
			commissionData.setStatus(CommissionStatus.VALID);
        }
        else {
			commissionData.setStatus(CommissionStatus.CONTENT_INCORRECT);
        }
	}
	
	/**
	 * Wraps an existing site document and then initializes exactly as the other constructor does.
	 */
	public RamlCommissionBuilder(SiteRamlDocument document, ElementMetadata metadata) {
		super(document, metadata);

		initialize2();

		setEnabled(true);
		setExpanded(true);
	}

	/**
	 * Required fields are added before children load. Each field's own update runs before the
	 * node-wide updateValues and linkReferences. Calling it again will not duplicate required
	 * fields, because addRequiredFields skips names that already have a field.
	 */
	public void initialize2() {
		addRequiredFields();
		loadChildren();
		for (ChildNode f: getFields()) {
			f.update();
		}
		updateValues();
		linkReferences();
	}
	
	@Override
	public Map getProperties() throws Exception {
		// LinkedHashMap keeps insertion order for display; the map holds a single entry with the
		// root title.
		Map properties = new LinkedHashMap();
		properties.put(messages3.getString(stringTable[17]), getRootTitle());
		return properties;
	}

	@Override
	protected void loadFields() {
		// Attributes without metadata, or whose metadata is ignored, disabled or filtered, get no
		// field. Each kept field is initialized before it joins items.
		List attrs = element.getAttributeList();
		for (int i = 0; i < attrs.size(); i++) {
			RamlAttribute elementAttr = (RamlAttribute) attrs.get(i);
			AttributeMetadata attrMeta = elementAttr.getMetadata();
			
			if (attrMeta == null ||
				attrMeta.isIgnored() || 
				!attrMeta.isEnabled() ||
				isFiltered(elementAttr, attrMeta) )
				continue;

			ChildNode f = createField(elementAttr, elementAttr.getMetadata());
			if (f != null) {
				f.init();
				items.add(f);
			}
		}
	}

	@Override
	public ChildNode addField(RamlAttribute attr) {
		// Metadata comes from this node's definitions looked up by attribute name, not from the
		// attribute itself.
		ChildNode f = createField(attr, findAttributeMetadata(attr.getName()));
		f.init();
		items.add(f);
		return f;
	}
	
	@Override
	protected ChildNode createField(RamlAttribute element, AttributeMetadata md) {
		// Passing a null attribute builds a new one from the metadata. A non-null attribute is
		// wrapped only when it carries metadata, and null is returned otherwise. In both cases the
		// attribute is parented to this element.
		ChildNode f = null;
		if (element != null) {
			element.setParent(this.element);
		}

		if (element == null) {
			f = new ElementChildNode(md, this);
			f.getAttribute().setParent(this.element);
		} else if (element.getMetadata() != null)
			f = new ElementChildNode(element, this);

		if (f != null) {
			// The attribute is added to the element only when no attribute of that name exists, so
			// recreating a field never duplicates it.
			if (this.element.findAttribute(f.getAttribute().getName()) == null) {
				this.element.addAttribute(f.getAttribute());
			}
		}

		return f;
	}
	
	@Override
	public void addRequiredFields() {
		// Adds an empty field for each mandatory, enabled, non-exported, non-ignored list
		// attribute that has no field yet. Example: maxOccurs 3 with no field gets one; maxOccurs
		// 1 and scalar is skipped. An empty metadata list adds nothing.
		List attribs = getMetadata().getAttributes();
		int j = 0;
		do
		{
			if(j >= attribs.size())
				break;
			AttributeMetadata md = (AttributeMetadata)attribs.get(j);
			if((md.getMaxOccurs() > 1 || !md.isScalar()) && !md.isExported() && !md.isIgnored() && md.isMandatory() && md.isEnabled() && findFieldByName(md.getName()) == null)
			{
				ChildNode f = createField(null, md);
				f.setName(md.getName());
				items.add(f);
			}
			j++;
		} while(true);
	}

	@Override
	public RamlNode createChildNode(RamlElement elem) {
		// The child's key combines its element id and version.
		return new CommissioningRamlNode(elem, RamlNode.createKey(elem.getId(), elem.getVersion()));
	}
	
	@Override
	protected boolean isAttributeEnabled(AttributeMetadata md) {
		// Both this metadata flag and the inherited rule must allow the attribute.
		return md.isEnabled() && super.isAttributeEnabled(md);
	}
	@Override
	public void addMissingChildren()
	{
		// For each child reference not on the exclusion list, adds children until minOccurs is
		// met. Example: minOccurs 2 with one existing child creates one child. Excluded names are
		// never created here, whatever their minOccurs.
		Iterator iter = getMetadata().getChildReferences().iterator();
		do
		{
			if(!iter.hasNext())
				break;
			ChildReference child = (ChildReference)iter.next();
			ChildDefinition cmd = findChildMetadata(child.getName());
			// The child definition must resolve for the reference name, because its name is used
			// straight away.
			List tgts = (List) getChildrenByName(cmd.getName());
			
			// these child types are never created automatically
			String childName = cmd.getName();
			if (childName.equals(messages3.getString(stringTable[16]))) continue;
			if (childName.equals(stringTable[11])) continue;
			if (childName.equals(RamlDefaults.EXCLUDED_CHILD_NAME)) continue;
			if (childName.equals(stringTable[15])) continue;
			if (childName.equals(stringTable[12])) continue;
			if (childName.equals(stringTable[14])) continue;
			if (childName.equals(stringTable[10])) continue;
			if (childName.equals(stringTable[13])) continue;
			
			int toCreate = cmd.getMinOccurs();
			if(toCreate > 0 && toCreate > tgts.size())
			{
				for(int i = 0; i < toCreate - tgts.size(); i++)
				{
					CommissioningRamlNode node = (CommissioningRamlNode)addChild(cmd.getName(), "");
					// Each new child fills in its defaults right after it is added.
					node.initializeDefaults();
				}

			}
		} while(true);
	}
	
	@Override
	public void validate(ValidationResult validationResults) {
		// Mandatory, enabled, scalar, non-reference attributes are checked through their current
		// field value. Other attributes are filtered by the condition below, and the rest of the
		// first loop handles only those.
		List mdAttribs = getAttributeMetadata();
		
		label0:
		for(Iterator iter = mdAttribs.iterator(); iter.hasNext();)
		{
			AttributeMetadata attrMeta = (AttributeMetadata)iter.next();
			if(attrMeta.isMandatory() && attrMeta.isScalar() && !attrMeta.isIgnored() && !attrMeta.isReference() && attrMeta.isEnabled())
			{
				attrMeta.validate(validationResults, getFieldValue(attrMeta.getName()));
				continue;
			}
			// From here on, only mandatory, non-scalar, non-ignored, non-reference, enabled
			// attributes remain.
			if(!attrMeta.isMandatory() || attrMeta.isScalar() || attrMeta.isIgnored() || attrMeta.isReference() || !attrMeta.isEnabled())
				continue;
			RamlAttribute attr = getAttributeByName(attrMeta.getName());
			if(attrMeta.isScalar() && (attr instanceof RamlAttributeGroup))
			{
				RamlAttributeGroup group = (RamlAttributeGroup)attr;
				List attrs = group.getAttributes();
				// Example: four entries against maxOccurs 3 adds one error naming the group, 4 and
				// 3.
				if(attrs.size() > attrMeta.getMaxOccurs())
				{
					ValidationMessage validationMessage = new ValidationMessage(ValidationMessage.Severity.ERROR);
					validationMessage.setAttributeName(group.getName());
					validationMessage.setElementId(getElement().getId());
					validationMessage.setElementTitle(getRootTitle());
					validationMessage.setSummary(messages4.getString(stringTable[5]));
					String messageText = MessageFormat.format(messages4.getString(stringTable[1]), new Object[] {
						group.getName(), Integer.valueOf(attrs.size()), Integer.valueOf(attrMeta.getMaxOccurs())
					});
					validationMessage.setDescription(messageText);
					validationResults.addMessage(validationMessage);
					logger2.error((new StringBuilder()).append(stringTable[2]).append(validationMessage.getDescription()).toString());
				}
				ListValue listValue = (ListValue)attrMeta.getValueType();
				int j = 0;
				do
				{
					if(j >= attrs.size())
						continue label0;
					RamlValueAttribute childAttr = (RamlValueAttribute)attrs.get(j);
					// The item index is reported 1-based, so the entry at j = 0 appears as item 1.
					String customErrorMessage = MessageFormat.format(messages4.getString(stringTable[4]), new Object[] {
						group.getName(), Integer.toString(j + 1)
					});
					// The parameter is reset before each item so that item's messages carry its
					// own index.
					listValue.setParameter(stringTable[9], customErrorMessage);
					try
					{
						listValue.validate(validationResults, attrMeta, childAttr);
					}
					catch(Exception e)
					{
						ValidationMessage validationMessage = new ValidationMessage(ValidationMessage.Severity.ERROR);
						validationMessage.setAttributeName(attrMeta.getName());
						validationMessage.setElementId(getElement().getId());
						validationMessage.setElementTitle(getRootTitle());
						validationMessage.setSummary(messages4.getString(stringTable[8]));
						String messageText = MessageFormat.format(messages4.getString(stringTable[6]), new Object[] {
							attrMeta.getName(), attrMeta.getDisplayName()
						});
						validationMessage.setDescription(messageText);
						validationResults.addMessage(validationMessage);
						logger2.error((new StringBuilder()).append(stringTable[3]).append(validationMessage.getDescription()).append(" ").append(e.toString()).toString());
					}
					j++;
				} while(true);
			}
			// Mandatory list attributes not handled item by item are validated as a whole
			// attribute.
			attrMeta.validate(validationResults, attr);
		}

		for (RamlNode node : getChildren())
		{
			AttributeMetadata md = node.getMetadata().getParentAttribute();
			// A child with no entries gets an error against its parent attribute, but is still
			// validated below.
			if(node.getEntries() == null || node.getEntries().isEmpty())
			{
				RamlElement element = node.getRamlElement();
				ValidationMessage validationMessage = new ValidationMessage(ValidationMessage.Severity.ERROR);
				validationMessage.setAttributeName(md.getName());
				validationMessage.setElementId(element.getId());
				validationMessage.setElementTitle(element.getTitle());
				validationMessage.setSummary(messages3.getString(stringTable[7]));
				String messageText = MessageFormat.format(messages3.getString(stringTable[0]), new Object[] {md.getName(), md.getDisplayName()});
				validationMessage.setDescription(messageText);
				validationResults.addMessage(validationMessage);
			}
			node.validate(validationResults);
		}
	}
	@Override
	public boolean isComplete() {
		// Any incomplete edit field fails at once, before metadata is checked.
		Iterator it = getEditFields().iterator();

		EditField field;

		while(it.hasNext()) {
			field = (EditField) it.next();
			if (field.isComplete() == false)
				return false;
		}

		it = getAttributeMetadata().iterator();

		AttributeMetadata md;
		ValidationResult validationResults;

		while(it.hasNext()) {

			md = (AttributeMetadata) it.next();

			// A fresh result is used for each attribute and then dropped; only the boolean outcome
			// matters here.
			validationResults = new ValidationResult("");

			// Any reference attribute makes the node incomplete while the node has no entries.
			if (md.isReference() && (getEntries() == null || getEntries().isEmpty()))
				return false;

			if (md.isMandatory() && md.isScalar() && !md.isIgnored() &&
				!md.isReference() && md.isEnabled()) {
				// A scalar value that fails validation is still accepted if its field exists and
				// reports itself complete.
				if (md.validate(validationResults, getFieldValue(md.getName())) == false) {
					if (findFieldByName(md.getName()) == null)
						return false;
					if (findFieldByName(md.getName()).isComplete() == false)
						return false;
				}
			} else if (md.isMandatory() && !md.isScalar() &&
					!md.isIgnored() && !md.isReference() && md.isEnabled() &&
					findFieldByName(md.getName()) == null) {
				return false;				
			}
		}

		return true;
	}
	@Override
	public SiteRamlDocument buildDocument() {
		RamlElement element = getNode().getRamlElement();
		String docId = getPath();
		// The exported element is keyed by this node's path and key, under a fresh root.
		RamlElement resultElement = new RamlElement(docId, getKey(), new RamlRoot());
		AttributeMetadata parentAttr = getMetadata().getParentAttribute();
		RamlDocument resultDoc = resultElement.getRoot().getDocument();
		String title = template != null ? template.getTitle() : getDefaultTitle();
		String docInformation = template != null ? template.getInformation() : "";
		// Template title and information are used when a template is set; otherwise the default
		// title and an empty information string are written.
		RamlHeaderWriter.write(resultDoc, title, RamlCommissionBuilder.getFormatVersion(), template != null ? stringTable[19] : stringTable[25], docInformation);
		RamlRoot elementRoot = resultElement.getRoot();
		elementRoot.setAttribute(stringTable[24], stringTable[21]);
		elementRoot.setAttribute(stringTable[23], stringTable[20]);
		List attrs = element.getAttributes();
		for(int i = 0; i < attrs.size(); i++)
		{
			RamlValueAttribute childAttr = (RamlValueAttribute)attrs.get(i);
			AttributeMetadata md = findAttributeMetadata(childAttr.getName());
			// The parent attribute and attributes without metadata are never copied.
			if((parentAttr == null || !parentAttr.getName().equals(childAttr.getName())) && md != null)
			{
				if(isExcludedFromDocument(childAttr, md))
				{
					logger.debug((new StringBuilder()).append(stringTable[26]).append(md.getDisplayName()).append(stringTable[27]).append(md.getName()).append(stringTable[22]).toString());
					continue;
				}
				// Only single-valued, enabled, exported, non-ignored attributes are copied. A
				// non-empty password value is replaced by its raw value on the source attribute
				// itself before it is added.
				if(md.getMaxOccurs() == 1 && md.isEnabled() && md.isExported() && !md.isIgnored())
				{
					if(!"".equals(childAttr.getValue()) && (md.getValueType() instanceof PasswordValue))
						childAttr.setValue(childAttr.getRawValue());
					resultElement.addValueAttribute(childAttr);
				}
			}
		}

		resultElement.setDescription(getDescription());
		List cNames = element.getPropertyNames();
		for(int i1 = 0; i1 < cNames.size(); i1++)
		{
			String cName = (String)cNames.get(i1);
			// Every property is copied except the one named by the table entry.
			if(!cName.equals(stringTable[18]))
				resultElement.setProperty(cName, element.getProperty(cName));
		}

		Iterator iter = getFields().iterator();
		do
		{
			if(!iter.hasNext())
				break;
			ChildNode field = (ChildNode)iter.next();
			AttributeMetadata md = field.getMetadata();
			if(md.isEnabled() && md.isExported() && !md.isIgnored())
			{
				RamlAttribute fieldAttr = field.buildAttribute();
				// Fields whose buildAttribute returns null are left out.
				if(fieldAttr != null)
					resultElement.addFieldAttribute(fieldAttr);
			}
		} while(true);
		for (RamlNode node : getChildren())
		{
			// Each child writes itself into the result element after this node's own attributes
			// and fields.
			node.exportTo(resultElement);
		}
		return new SiteRamlDocument(resultElement);
	}

	// each character is XORed with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// The key is chosen by position: index 7 uses the key for 7 % 5 = 2. XOR with the same key
		// applied twice gives back the original character. The result is interned.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 41;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 38;
				break;
			case 3:
				key = 45;
				break;
			default:
				key = 19;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Built once at class load; its entries serve as message keys, log text and document attribute
	 * names throughout the class.
	 */
	private static final String stringTable[] = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
	};

}
