/*
 * Validates a commissioning RAML node and writes it back out as RAML. The constructors build the
 * edit list: missing edits, then required edits, then a refresh of each edit, node updates and
 * reference propagation. validateContent passes the request's report to attach, which checks
 * metadata entries and then recurses into child nodes. isValid gives the same kind of answer as a
 * boolean without keeping any messages. buildCopy writes a new RamlObject from the filtered
 * parameters, attributes, edits and children. The inherited edits list and accessor are kept in
 * step by createEntryFor, which registers each new item with the accessor.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.I18nBundle;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.raml.MultiValueItem;
import com.nokia.em.poseidon.frameworks.raml.RamlHeader;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlProperties;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.ValidationReport;
import com.nokia.em.poseidon.frameworks.raml.metadata.ArrayDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataUnit;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EncodedValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListItemValueType;
import com.nokia.em.poseidon.gui.raml.edit.EditorField;
import com.nokia.em.sitemgr.frameworks.raml.RamlContainer;
import com.nokia.em.sitemgr.frameworks.raml.RamlHeaders;
import com.nokia.em.sitemgr.services.commission.CommissionRequest;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;

public class RamlCommissioningValidator extends RamlCommissioningUnit {

	/**
	 * Every use reads this table by position, with indices 0 to 27, so all 28 slots must stay in
	 * place; inserting one shifts every later key.
	 */
	private static final String[] strings3 = { "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "" };

	private Logger logger2 = Logger
			.getLogger(RamlCommissioningValidator.class);
	/**
	 * The bundle is looked up with getClass(), so it is keyed on the runtime class, which may be a
	 * subclass.
	 */
	private I18nBundle messages4 = I18nManager.getInstance()
			.getBundle(getClass());

	public RamlCommissioningValidator(String s, String s1,
			MetadataUnit metadataunit, String s2) {

		// initialize2 runs only after the superclass constructor, because it reads the inherited
		// metadata list, accessor and edits.
		super(s, s1, metadataunit, s2);
		initialize2();
		setMandatory(true);
		setEditable(true);
	}

	public RamlCommissioningValidator(RamlContainer edit,
			MetadataUnit runtimeunit) {

		super(edit, runtimeunit);
		initialize2();
		setMandatory(true);
		setEditable(true);
	}

	/**
	 * Any message in the report, whatever its severity, sets CONTENT_INCORRECT; VALID needs an
	 * empty message list after attach has run.
	 */
	@Override
	protected void validateContent(CommissionRequest request) {

		attach(request.getReport());
		request.setStatus(request.getReport().getMessages().size() == 0 ? CommissionStatus.VALID
				: CommissionStatus.CONTENT_INCORRECT);
	}

	/**
	 * Public, so it can be called again; createMissingEdits skips names that already have an edit,
	 * so a second call does not duplicate those edits.
	 */
	public void initialize2() {

		createMissingEdits();
		createRequiredEdits();

		Iterator<EditNode> edit2Iterator = getEdits().iterator();

		while (edit2Iterator.hasNext()) {
			
			EditNode edit2Node = edit2Iterator.next();
			// Every edit, including ones just created, is refreshed before updateNodes and
			// propagateReferences see the tree.
			edit2Node.refresh();
		}

		updateNodes();
		propagateReferences();
	}

	@Override
	public Map buildDescriptionMap() throws Exception {

		// A LinkedHashMap keeps insertion order; the map holds a single entry mapping a looked-up
		// label to the RAML owner.
		Map<String, Object> descriptionMap0 = new LinkedHashMap<String, Object>();
        descriptionMap0.put(
                RamlParameterEditor.getString(strings3[17]),
                getRamlOwner());
		return descriptionMap0;
	}

	@Override
	protected void loadEdits() {

		for (Iterator<RamlItem> ramlEntryIterator = accessor
				.getAllItems().iterator(); ramlEntryIterator.hasNext();) {
			
			RamlItem ramlEntry = ramlEntryIterator.next();

			MetadataEntry metadataEntry = ramlEntry
					.getMetadata();

			// Items without metadata, or whose metadata is deprecated, disabled or marked as
			// skipped, get no edit.
			if (metadataEntry != null && !metadataEntry.isDeprecated()
					&& metadataEntry.isEnabled()
					&& !isSkipped(ramlEntry, metadataEntry)) {

				EditNode edit2Node = createEntryFor(ramlEntry,
						ramlEntry.getMetadata());

				// createEntryFor returns null for an item that has no metadata, so the null check
				// keeps such items out of edits.
				if (edit2Node != null) {

					edit2Node.init();
					edits.add(edit2Node);
				}
			}
		}
	}

	@Override
	public EditNode createEdit(RamlItem ramlEntry) {

		// Unlike loadEdits, metadata is looked up by the item's name in this node's metadata list
		// rather than taken from the item, and no filtering is applied.
		EditNode log = createEntryFor(ramlEntry,
				getMetadataOf(ramlEntry.getName()));

		log.init();
		edits.add(log);

		return log;
	}

	/**
	 * Three cases: a null item makes a fresh entry from the metadata and attaches its object to
	 * the accessor; an item with metadata is wrapped as it is; an item without metadata yields
	 * null.
	 */
	@Override
	protected EditNode createEntryFor(RamlItem ramlEntry,
			MetadataEntry metadataEntry) {

		EditNode edit2Entry = null;

		if (ramlEntry != null) {

			// The item is attached to the accessor before the metadata test, so even an item that
			// yields null is attached.
			ramlEntry.attach(accessor);
		}

		if (ramlEntry == null) {

			edit2Entry = new RamlEntryImpl(metadataEntry, this);

			edit2Entry.getRamlObject().attach(accessor);
		} else if (ramlEntry.getMetadata() != null) {

			edit2Entry = new RamlEntryImpl(ramlEntry, this);
		}

		// The object is added to the accessor only when no item of that name exists, so names stay
		// unique there.
		if (edit2Entry != null
				&& accessor.findByName(edit2Entry.getRamlObject()
						.getName()) == null) {

			accessor.addItem(edit2Entry.getRamlObject());
		}

		return edit2Entry;
	}

	@Override
	public void createMissingEdits() {

		List<MetadataEntry> list = getMetadataList().getEntries();

		for (Iterator<MetadataEntry> metaEntryIter = list.iterator(); metaEntryIter
				.hasNext();) {
			
			MetadataEntry metadataEntry = metaEntryIter.next();

			// Only entries that are multi-occurrence or non-simple, as well as non-persistent,
			// non-deprecated, visible and enabled, qualify. For example, a simple entry with
			// maxOccurs 3 qualifies, while a simple entry with maxOccurs 1 does not.
			if ((metadataEntry.getMaxOccurs() > 1 || !metadataEntry
					.isSimple())
					&& !metadataEntry
							.isPersistent()
					&& !metadataEntry.isDeprecated()
					&& metadataEntry.isVisible()
					&& metadataEntry.isEnabled()
					&& findEdit(metadataEntry.getName()) == null) {

				EditNode edit2Node = createEntryFor(null,
						metadataEntry);

				edit2Node.addEditable(metadataEntry.getName());
				edits.add(edit2Node);
			}
		}
	}

	@Override
	public ManagedObjectNode createNode2(RamlObject ramlobject) {

		// Each child node is a RamlParameterEditor whose type is resolved from the object's
		// distinguished name and class name.
		return new RamlParameterEditor(ramlobject,
				ManagedObjectNode.resolveType(ramlobject.getDistName(),
						ramlobject.getClassName()));
	}

	@Override
	protected boolean isVisibleField(MetadataEntry metadataEntry) {

		// The enabled test comes first, so the superclass check never runs for disabled entries.
		return metadataEntry.isEnabled()
				&& super.isVisibleField(metadataEntry);
	}

	/**
	 * Pads every array definition up to its minimum child count by creating empty items.
	 */
	@Override
	public void ensureMinimumCount() {

		List<ArrayDefinition> list = getMetadataList().getArrays();

		for (Iterator<ArrayDefinition> metaArrayIter = list.iterator(); metaArrayIter
				.hasNext();) {
			
			ArrayDefinition arrayEntry = metaArrayIter.next();

			ChildDefinition ramlEntry = findRamlChild(arrayEntry
					.getName());

			List<?> children = (List<?>) getChildrenByName(ramlEntry
					.getName());
			String s = ramlEntry.getName();

			// The key name and the listed reserved names are never padded.
			if (!s.equals(RamlParameterEditor
					.getString(strings3[1]))
					&& !s.equals(strings3[5])
					&& !s.equals(RamlNames.KEY_NAME)
					&& !s.equals(strings3[3])
					&& !s.equals(strings3[6])
					&& !s.equals(strings3[0])
					&& !s.equals(strings3[2])
					&& !s.equals(strings3[4])) {

				int i1 = ramlEntry.getMinCount();

				// With a minimum of 3 and 1 existing child, the first pass sees a shortfall of 2.
				// The bound rereads children.size() on each pass, so the number created depends on
				// whether createItem grows that list.
				if (i1 > 0 && i1 > children.size()) {

					int i = 0;

					do {

						if (i >= i1 - children.size()) {
							break;
						}

						RamlParameterEditor parameterEditor = (RamlParameterEditor) createItem(
								ramlEntry.getName(), "");

						// Each new item gets its own missing edits, so its multi-valued and
						// complex fields exist at once.
						parameterEditor.createMissingEdits();

						i++;
					} while (true);
				}
			}
		}
	}

	/**
	 * Runs two passes over the node. Visible, enabled, non-deprecated, non-key entries are
	 * validated, simple ones against the found item and the rest against the attribute from
	 * findOrCreateAttribute. Each child node is then checked for a value and recursed into.
	 */
	@Override
	public void attach(ValidationReport model) {

		for (Iterator<MetadataEntry> iterator = getMetadataEntries()
				.iterator(); iterator.hasNext();) {

			MetadataEntry metaEntry = iterator.next();

			if (metaEntry.isVisible() && metaEntry.isSimple()
					&& !metaEntry.isDeprecated()
					&& !metaEntry.isKey()
					&& metaEntry.isEnabled()) {

				metaEntry.validate(model, findItem(metaEntry.getName()));

				continue;
			}

			if (metaEntry.isVisible() && !metaEntry.isSimple()
					&& !metaEntry.isDeprecated()
					&& !metaEntry.isKey()
					&& metaEntry.isEnabled()) {
				
				RamlItem attr = findOrCreateAttribute(metaEntry
						.getName());

				if(metaEntry.isSimple() && attr instanceof MultiValueItem) {
					
					MultiValueItem multiValuedAttr = (MultiValueItem)attr;
					List<RamlParameter> attrValues = multiValuedAttr.getValues();

					// An excess count adds one error, for example 4 values against maxOccurs 3,
					// but the values are still validated one by one afterwards.
					if(attrValues.size()>metaEntry.getMaxOccurs()) {
						
						ValidationMessage error = new ValidationMessage(ValidationMessage.Severity.ERROR);
						error.setAttributeName(multiValuedAttr.getName());
						error.setDistName(getRamlObject().getDistName());
						error.setOwner(getRamlOwner());
						error.setTitle(messages4.getString(strings3[27]));
						error.setText(MessageFormat.format(
								messages4.getString(strings3[21]),
								multiValuedAttr.getName(),
								attrValues
								.size(),
								metaEntry
                                .getMaxOccurs()));
						
						model.addMessage(error);
						logger2.error(strings3[19]+error.getSummary());
					
					}

					ListItemValueType valueType = (ListItemValueType) metaEntry.getValueType();
					
					for(int i=0;i<attrValues.size();i++) {
							
					RamlParameter entry = attrValues
							.get(i);

					// The shared value type gets a fresh label before each value; the index is
					// one-based, so the first value is labelled 1.
					valueType.setProperty(strings3[23],
							MessageFormat.format(messages4
									.getString(strings3[18]),
									multiValuedAttr.getName(), Integer
									.toString(i + 1)));
					
					// A thrown exception becomes an ERROR in the report and a log line, so the
					// loop goes on to the remaining values.
					try {
						
						valueType.validate(model, metaEntry,
								entry);
						
					} catch (Exception exception) {

						ValidationMessage error = new ValidationMessage(
								ValidationMessage.Severity.ERROR);
						error.setAttributeName(metaEntry.getName());
						error.setDistName(getRamlObject().getDistName());
						error.setOwner(getRamlOwner());
						error.setTitle(messages4.getString(strings3[22]));
						error.setText(MessageFormat.format(
								messages4
										.getString(strings3[26]),
								metaEntry.getName(),
								metaEntry.getLabel()));

						model.addMessage(error);

						logger2.error(strings3[20]
								+ error.getSummary() + " "
								+ exception.toString());
					}

					}
					
				} else {
                    
                    metaEntry.validate(model, attr);

				}
			}

		}

		Iterator<ManagedObjectNode> childIterator = getChildren()
				.iterator();

		do {

			if (!childIterator.hasNext()) {
				break;
			}

			ManagedObjectNode childIterator2 = childIterator
					.next();

			MetadataEntry metaEntry = childIterator2.getMetadataList()
					.getRootEntry();

			// A null or empty plain value gets an error naming the child's root metadata entry,
			// with the child's own distinguished name and owner.
			if (childIterator2.getPlainValue() == null
					|| childIterator2.getPlainValue().isEmpty()) {

				RamlObject ramlobject = childIterator2
						.getRamlObject();

				ValidationMessage error = new ValidationMessage(ValidationMessage.Severity.ERROR);
				error.setAttributeName(metaEntry.getName());
				error.setDistName(ramlobject.getDistName());
				error.setOwner(ramlobject.getOwner());
				error.setTitle(RamlParameterEditor.getString(strings3[24]));

				error.setText(MessageFormat.format(
						RamlParameterEditor
								.getString(strings3[25]),
						metaEntry.getName(),
						metaEntry.getLabel()));

				model.addMessage(error);
			}

			// Recursion happens even after the empty-value error, so the child's own checks still
			// add their messages.
			childIterator2.attach(model);

		} while (true);
	}

	/**
	 * Returns false at the first failure. All edits are checked first, then each metadata entry in
	 * turn.
	 */
	@Override
	public boolean isValid() {

		for (Iterator<EditorField> iter = getAllEdits()
				.iterator(); iter.hasNext();) {
			
			EditorField edit = iter.next();

			if (!edit.isValid()) {
				return false;
			}
		}

		for (Iterator<MetadataEntry> iter = getMetadataEntries()
				.iterator(); iter.hasNext();) {
			
			MetadataEntry metadataEntry = iter.next();

			// The report is a throwaway, created anew per entry; only the boolean result of
			// validate is used.
			ValidationReport report = new ValidationReport("");
			
			// Any key entry fails the node when this node's own plain value is null or empty.
			if (metadataEntry
					.isKey() && (getPlainValue() == null || getPlainValue().isEmpty()) ) {

					return false;
			}
			 
			if (metadataEntry.isVisible() && metadataEntry.isSimple()
					&& !metadataEntry.isDeprecated()
					&& !metadataEntry.isKey()
					&& metadataEntry.isEnabled()) {
				
				// A failed metadata check fails the node only when the entry has no edit or its
				// edit is itself invalid, so a valid edit overrides it.
				if (!metadataEntry.validate(report,
						findItem(metadataEntry.getName()))) {

					if (findEdit(metadataEntry.getName()) == null) {

						return false;
					}

					if (!findEdit(metadataEntry.getName()).isValid()) {

						return false;
					}
				}
			}
			if (metadataEntry.isVisible() && !metadataEntry.isSimple()
					&& !metadataEntry.isDeprecated()
					&& !metadataEntry.isKey()
					&& metadataEntry.isEnabled()) {
				
				// Non-simple entries pass only when an edit exists; their content is not checked
				// here.
				if (findEdit(metadataEntry.getName()) == null) {

					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Builds a new object at this node's path. The header title and comment come from selectedItem
	 * when set, otherwise the default title and an empty comment, and the type key also depends on
	 * selectedItem.
	 */
	@Override
	public RamlContainer buildCopy(boolean ignoreUnderGroup) {

		RamlObject object = asBase().getRamlObject();
		String s = getPath();

		RamlObject ramlobject = new RamlObject(s,
				getTypeName(), new RamlProperties());

		MetadataEntry entry = getMetadataList().getRootEntry();
		RamlHeader header = ramlobject.getProperties().getHeader();
		String s1 = ((selectedItem != null) ? selectedItem.getTitle()
				: getDefaultTitle());

		String s2 = (selectedItem != null) ? selectedItem.getComment() : "";

		String Type = (selectedItem != null) ? strings3[13]
				: strings3[16];
		
		RamlHeaders.fill(header, s1, ModuleModel.getVersion(), Type, s2);

		RamlProperties properties = ramlobject.getProperties();
		properties.setProperty(strings3[9], strings3[15]);
		properties.setProperty(strings3[8], strings3[14]);

		for (Iterator<?> iterator = object.getParameters().iterator(); iterator
				.hasNext();) {
			
			RamlParameter entry1 = (RamlParameter) iterator.next();
			MetadataEntry entry2 = getMetadataOf(entry1.getName());

			// Exclusion is tested before skipping, so excluded parameters are neither copied nor
			// logged.
			if (isExcluded(ignoreUnderGroup, entry, entry1, entry2)) {
				continue;
			}

			if (!isSkipped(entry1, entry2)) {
				
				// Only single-occurrence, enabled, persistent, non-deprecated parameters are
				// copied.
				if (entry2.getMaxOccurs() != 1 || !entry2.isEnabled()
						|| !entry2.isPersistent()
						|| entry2.isDeprecated()) {
					continue;
				}

				// For encoded value types, a non-empty value is replaced by its encoded form
				// before it is added; empty values are left unchanged.
				if (entry1.getValue() != null
						&& entry1.getValue().length() != 0
						&& (entry2.getValueType() instanceof EncodedValueType)) {
					
					entry1.setValue(entry1.getEncodedValue());
				}

				ramlobject.add(entry1);

			} else {
				
				// Skipped parameters are only logged, through the inherited logger rather than
				// logger2.
				logger.debug(strings3[12] + entry2.getLabel()
						+ strings3[7] + entry2.getName()
						+ strings3[11]);
				
			}
		}

		ramlobject.setDescription(getDescription());

		for (Iterator iterator = object.getAttributeNames().iterator(); iterator
				.hasNext();) {

			String key = (String) iterator.next();

			// Every attribute but one key is copied from the source object.
			if (!key.equals(strings3[10])) {
				ramlobject.setAttribute(key, object.getAttribute(key));
			}
		}

		// Edits are written before child nodes, so their items come first in the new object.
		writeEntries(ignoreUnderGroup, ramlobject);
		writeNodes(ignoreUnderGroup, ramlobject);

		return new RamlContainer(ramlobject);
	}

	private void writeNodes(boolean flag, RamlObject ramlobject) {

		for (Iterator<ManagedObjectNode> iterator = getChildren()
				.iterator(); iterator.hasNext();) {

			ManagedObjectNode node = iterator.next();

			// When the flag is false every child is written. When it is true, children whose
			// settings mark them as under a group are left out, and a null isUnderGroup counts as
			// false, so those children are written.
			if (!flag
					|| !(Boolean) Optional
							.ofNullable(node.getSettings()
									.isUnderGroup())
							.orElse(
									false)) {

				node.writeTo(ramlobject, flag);
			}

		}
	}

	private void writeEntries(boolean ignoreUnderGroup, RamlObject ramlobject) {

		for (Iterator<EditNode> iterator = getEdits().iterator(); iterator
				.hasNext();) {
			
			EditNode edit = iterator.next();
			MetadataEntry meta2 = edit.getMetadataEntry();

			// The same enabled, persistent and non-deprecated rule used for parameters in
			// buildCopy filters the edits here.
			if (!meta2.isEnabled() || !meta2.isPersistent()
					|| meta2.isDeprecated()) {
				continue;
			}

			RamlItem entry = edit
					.createRamlItem(ignoreUnderGroup);

			// createRamlItem may return null; those edits add nothing to the object.
			if (entry != null) {
				ramlobject.add(entry);
			}
		}
	}
}
