/*
 * Models one node of an editable configuration tree over a RAML object. Each item wraps a
 * RamlObject, keeps its key value as an ordinal, holds sorted child items and sorted edit nodes
 * for struct or repeated fields, and links back to its parent. Items are built from an existing
 * document through buildChildren and loadEdits, or created fresh through createChild and
 * addChildObject, which set the ordinal and call initialize. Distinguished names come from the
 * path of class names and ordinals from the root, so an ordinal change must be followed by
 * renaming descendants. The enabled, hidden, auto-create, auto-fill and owner settings are read
 * from the root, and buildRaml walks the tree to emit filtered RamlObjects.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.bts.common.commissioning.model.BlockProperty;
import com.nokia.em.bts.common.commissioning.model.CellAllocation;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.common.util.ObjectTypeUtil;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.FrameworkRamlModel;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlListElement;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlStruct;
import com.nokia.em.poseidon.frameworks.raml.RamlStructList;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.FieldReference;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlKeyMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.MetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumericValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlPlainValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StructValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.TextValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueDefinition;
import com.nokia.em.poseidon.gui.raml.edit.AddableItem;
import com.nokia.em.poseidon.gui.raml.edit.Editable;
import com.nokia.em.poseidon.gui.raml.edit.EditableNode;
import com.nokia.em.poseidon.util.EqualityUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * Tree node that acts as its own Editable; it compares by class name and then ordinal, which is
 * what keeps the children list ordered after each Collections.sort.
 */
public class ExtendedConfigItem extends BaseNode
		implements
			Comparable,
			Editable {
	private static final String reservedKey;
	private static final String reservedText;
	/**
	 * Backing RAML object; it stays null after the no-argument constructor, and nearly every
	 * method dereferences it, so setRamlObject must run before such an item is used.
	 */
	protected RamlObject ramlObject = null;
	protected HwModel hwModel;
	/**
	 * Parent item, null for the root; getRoot, getPath, isEnabled and isHidden climb through it.
	 */
	private ExtendedConfigItem   parent;
	/**
	 * Child items, re-sorted with Collections.sort after insertions and removals so they stay
	 * ordered by class name and then ordinal.
	 */
	protected final List<ExtendedConfigItem> children = new ArrayList<ExtendedConfigItem>();
	/**
	 * Key value of this item; it forms the last segment of the path and name, and siblings are
	 * matched and ordered by it.
	 */
	private String ordinal = null;
	/**
	 * Edit nodes for this item's fields, kept sorted by name without regard to letter case through
	 * sortEdits.
	 */
	protected List<EditNode> edits = new ArrayList<EditNode>();
	/**
	 * Operation label that buildRaml writes into each generated RamlObject; each constructor picks
	 * its own entry from the string table.
	 */
	private String type = strings[55];
	private static final Logger log = Logger.getLogger(ExtendedConfigItem.class);
	/**
	 * Set once resolveAll has pruned this subtree, so later calls return at once.
	 */
	private boolean initialized;
	private static final String reservedName;
	protected static final Translator messages = TranslatorFactory.getInstance().getTranslator();
	/**
	 * Variant tag cached by checkRange on the first count-range check of this item.
	 */
	private String  language;
	public static boolean strictMode;
	/**
	 * Filled by the static initializer and read by fixed index throughout the class.
	 */
	private static final String[] strings;

	/**
	 * Bare item with no RAML object; it only registers itself as the editable.
	 */
	public ExtendedConfigItem() {
		setEditable((Editable)this);
	}

	/**
	 * Wraps an existing object and creates edits from its current attributes before defaults are
	 * applied; the parent stays unset, which is why createNode calls setParent afterwards.
	 */
	public ExtendedConfigItem(RamlObject ramlObject, String ordinal) {
		this.ramlObject = ramlObject;
		this.ordinal = ordinal;
		type = strings[11];

		loadEdits();

		initialized = false;
		setEditable((Editable)this);
		applyDefaults(ramlObject);
	}

	/**
	 * Wraps an object under a known parent without loading edits, so callers that need edit nodes
	 * must create them later.
	 */
	public ExtendedConfigItem(RamlObject ramlObject,
			ExtendedConfigItem parent, String ordinal) {
		this.ramlObject = ramlObject;
		this.parent = parent;
		this.ordinal = ordinal;
		type = strings[56];
		initialized = false;
		setEditable((Editable)this);
		applyDefaults(ramlObject);
	}

	/**
	 * Sets a boolean property on the object when its distinguished name contains a marker from the
	 * string table; setRamlObject runs this too.
	 */
	private void applyDefaults(RamlObject ramlObject) {
		if (ramlObject.getDistName().indexOf(strings[39]) >= 0) {
			ramlObject.setProperty(strings[40], true);
		}
	}

	/**
	 * Copy constructor that copyTo calls through reflection: it builds a new object under the
	 * given parent and copies single-valued parameters, unrestricted children and unrestricted
	 * edits from item. The ordinal starts from getPrefix, which is empty here, and bindEdit may
	 * replace it afterwards.
	 */
	public ExtendedConfigItem(ExtendedConfigItem item, ExtendedConfigItem parent) {
		this.type = strings[37];
		this.parent = parent;
		ordinal = getPrefix();
		String prefix = (this.parent == null
				? getTypeName()
				: this.parent.getPath());
		String path = prefix + "" + item.getTypeName() + "" + ordinal;
		ramlObject = newRaml(path, item.getTypeName(),
				item.getRamlObject().getDocument());

		// Only simple single-occurrence fields are copied as parameters; restricted ones are
		// skipped unless loopFlag is set.
		List<MetadataNode> fields = item.getFields();
		for (MetadataNode node : fields) {
			if (node.isSimple() && node.getMaxOccurs() == 1) {
				RamlParameter rp = item.getParameter(node.getName());
				if (rp == null) {
					continue;
				}
				if (rp.getMetadata().isRestricted() && !loopFlag) {
					continue;
				}
				applyProperty(node, rp);
			}
		}

		// copyTo on each child constructs a copy whose parent is this new item and inserts it
		// here, so the whole subtree is duplicated recursively.
		List<ExtendedConfigItem> childrenlist = item.getChildren();
		for (ExtendedConfigItem configItem : childrenlist) {
			if (!configItem.getMetadata().getKeyField().isRestricted()) {
				configItem.copyTo(this);
			}
		}

		// Each edit is copied for this item, and only the copy's attribute is added to the object;
		// the copies are not put into the edits list here.
		List<EditNode> edits = item.getEdits();
		for (EditNode fieldEdit : edits) {
			if (fieldEdit.getMetadata().isRestricted()) {
				continue;
			}
			EditNode copy = (EditNode) fieldEdit.copyFor(this);
			ramlObject.addAttribute(copy.getAttribute());
		}
		// Flags are copied last; setEnabled and setHidden each trigger refreshValues over the new
		// object's parameters.
		setEnabled(item.isEnabled());
		setHidden(item.isHidden());
		setAutoCreate(item.isAutoCreate());
		setAutoFill(item.isAutoFill());
		setEditable((Editable)this);
	}

	/**
	 * Decides the copied value: key fields are cleared, required preset simple fields that forbid
	 * empty values are cleared, read-only fields get a fixed entry from the string table, and any
	 * other field keeps the source value.
	 */
	private void applyProperty(MetadataNode node, RamlParameter param) {
		if (node.isKey()) {
			setValue(node.getName(), "");
			return;
		}
		if (node.isRequired() && node.isPreset()) {
			if (node.isSimple() && !((MetadataValue) node.getValueDefinition()).isEmptyAllowed()) {
				setValue(param.getName(), "");
				return;
			}
		}
		if (node.isReadOnly()) {
			setValue(param.getName(), strings[33]);
			return;
		}
		setValue(param.getName(), param.getValue());
	}

	/**
	 * Starting ordinal for copies; subclasses can override it.
	 */
	protected String getPrefix() {
		return "";
	}

	public void attach(FrameworkRamlModel model) {
		getRamlObject().validate(model);
	}

	/**
	 * Reports key errors into the model: a missing ordinal, or an ordinal outside the numeric
	 * range or text length the key field allows. Items whose metadata has no key field return at
	 * once and their children are not checked; otherwise every child is validated recursively.
	 */
	public void validate(FrameworkRamlModel model) {
		MetadataNode metadataNode = getRamlObject().getMetadata().getKeyField();
		if (metadataNode == null) {
			return;
		}
		if (getOrdinal() == null || getOrdinal().isEmpty()) {
			ValidationMessage vm = new ValidationMessage(ValidationMessage.Severity.ERROR);
			vm.setParameterName(metadataNode.getName());
			vm.setDistName(getRamlObject().getDistName());
			vm.setOwner(getRamlObject().getOwner());
			vm.setTitle(messages.getText(strings[54]));
			Object[] arguments = new Object[]{metadataNode.getName(),
					metadataNode.getLabel()};
			vm.setDescription(MessageFormat.format(messages.getText(strings[53]),
					arguments));
			model.addMessage(vm);
			vm.setRamlObject(getRamlObject());
		} else if (metadataNode.isSimple()) {
			if (!metadataNode.isReadOnly()) {
				boolean isValueValid = true;
				MetadataValue mv = (MetadataValue) metadataNode.getValueDefinition();
				double lowValue = 0;
				double maxValue = 0;
				String sRange = "";
				// Two type names from the string table are handled as numeric: the ordinal is
				// parsed as a double and must lie within the bounds, both ends allowed. If it does
				// not parse, value stays -1, so it is reported whenever the minimum is above -1.
				// With bounds 1 and 24, ordinal 30 is reported.
				if (mv.getTypeName().equals(strings[50])
						|| mv.getTypeName().equals(strings[52])) {
					NumericValue co = (NumericValue) mv;
					lowValue = Double.parseDouble(co.getMin()
							.toString());
					maxValue = Double.parseDouble(co.getMax()
							.toString());
					double value = -1;

					try {
						if (EqualityUtil.isDouble(getOrdinal())) {
							value = Double.parseDouble(getOrdinal());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (value > maxValue) {
						isValueValid = false;
						sRange = formatRange(formatNumber(lowValue),
								formatNumber(maxValue));
					} else if (value < lowValue) {
						isValueValid = false;
						sRange = formatRange(formatNumber(lowValue),
								formatNumber(maxValue));
					}
				} else if (mv.getTypeName()
						.equals(strings[49])) {
					TextValue s = (TextValue) mv;
					double length = 0;
					if (s.getFixedLength() != -1) {
						length = s.getFixedLength();
						maxValue = length;
						lowValue = length;
						if (loopFlag) {
							lowValue = s.getMinLength();
							maxValue = s.getMaxLength();
						}
					} else {
						lowValue = s.getMinLength();
						maxValue = s.getMaxLength();
					}
					if (getOrdinal().length() > maxValue) {
						isValueValid = false;
						sRange = formatLengthRange(Double.valueOf(lowValue),
								Double.valueOf(maxValue));
					} else if (getOrdinal().length() < lowValue) {
						isValueValid = false;
						sRange = formatLengthRange(Double.valueOf(lowValue),
								Double.valueOf(maxValue));
					}
				}
				// One error carrying the field name, label, ordinal and range text is added; the
				// message is linked to the object only after it has been added to the model.
				if (isValueValid == false) {
					ValidationMessage vm = new ValidationMessage(ValidationMessage.Severity.ERROR);
					vm.setParameterName(metadataNode.getName());
					vm.setDistName(getRamlObject().getDistName());
					vm.setOwner(getRamlObject().getOwner());
					vm.setTitle(messages.getText(strings[51]));
					Object[] arguments = new Object[]{metadataNode.getName(),
							metadataNode.getLabel(), getOrdinal(), sRange};
					vm.setDescription(MessageFormat.format(messages.getText(strings[48]),
							arguments));
					model.addMessage(vm);
					vm.setRamlObject(getRamlObject());
				}
			}

		}
		for (ExtendedConfigItem aci : children) {
			aci.validate(model);
		}
	}

	/**
	 * Whole numbers print without a fraction: 5.0 gives 5, while 2.5 stays 2.5.
	 */
	public static String formatNumber(double value) {
		if (Math.round(value) - value == 0) {
			return String.valueOf((long) value);
		}
		return String.valueOf(value);
	}

	/**
	 * Builds numeric range text from two translated labels and the bounds, with translated
	 * fallback words for a null bound; validate passes both bounds as formatted strings.
	 */
	private String formatRange(Object value1, Object value2) {
		StringBuilder sb = new StringBuilder();
		sb.append(messages.getText(strings[3]));
		sb.append(" ");
		sb.append(
				value1 == null
						? messages.getText(strings[2])
						: value1);
		sb.append(strings[5]);
		sb.append(messages.getText(strings[1]));
		sb.append(" ");
		sb.append(
				value2 == null
						? messages.getText(strings[4])
						: value2);
		return sb.toString();
	}

	/**
	 * Builds length range text from a translated label, the minimum, two more translated words and
	 * the maximum, separated by spaces; validate passes Double values, so a bound of 4 appears as
	 * 4.0.
	 */
	private String formatLengthRange(Object value1, Object value2) {
		StringBuilder sb = new StringBuilder();
		sb.append(messages.getText(strings[10]));
		sb.append(" ");
		sb.append(value1);
		sb.append(" ");
		sb.append(messages.getText(strings[8]));
		sb.append(" ");
		sb.append(messages.getText(strings[9]));
		sb.append(" ");
		sb.append(value2);
		return sb.toString();
	}

	/**
	 * Despite its name, returns the label from the parameter's metadata rather than the stored
	 * value.
	 */
	public String getFieldValue(String key) {
		return getParameter(key).getMetadata().getLabel();
	}

	/**
	 * Returns the label of one member of a struct-typed field definition, or null when no edit
	 * exists for the key or the field is not a struct.
	 */
	public String getAttribute(String key, String attribute) {
		EditNode edit = findEdit(key);
		if (edit != null) {
			ValueDefinition value = (ValueDefinition) edit.getMetadata()
					.getValueDefinition();
			if (value instanceof StructValue) {
				return ((StructValue) value).getField(attribute)
						.getLabel();
			}
		}
		return null;
	}

	/**
	 * Prunes this subtree once: parameters without a field definition are removed, attributes are
	 * cleaned by cleanupField, then each child is resolved.
	 */
	public void resolveAll() {
		if (initialized == true) {
			return;
		}

		// Parameters and attributes are copied into new lists first so that removals from the
		// object cannot disturb the iteration.
		List<RamlParameter> params = new ArrayList<RamlParameter>(
				ramlObject.getParameters());
		for (int i = 0; i < params.size(); i++) {
			if (!hasPropertyDef(params.get(i))) {
				ramlObject.removeParameter(params.get(i).getName());
			}
		}

		List<RamlAttribute> attributes = new ArrayList<RamlAttribute>(
				ramlObject.getAttributes());
		for (int i = 0; i < attributes.size(); i++) {
			cleanupField(attributes.get(i));
		}

		List<ExtendedConfigItem> childlist = getChildren();
		for (ExtendedConfigItem child : childlist) {
			child.resolveAll();
		}
		initialized = true;
	}

	/**
	 * True only when the object has metadata that defines a field with the parameter's name.
	 */
	private boolean hasPropertyDef(RamlParameter param) {
		RamlAttributeMetadata metadata = ramlObject.getMetadata();
		if (metadata != null) {
			if (metadata.getField(param.getName()) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes a non-struct attribute with no values, a list element without metadata, or a struct
	 * list without metadata or items; in each surviving struct list it drops member parameters
	 * that the struct definition does not name. The tests run in sequence, so an attribute removed
	 * by the first is still examined by the later ones.
	 */
	private void cleanupField(RamlAttribute attribute) {
		if (attribute.getMetadata() != null) {
			if (!(attribute.getMetadata().getValueDefinition() instanceof StructValue)) {
				if (attribute.getValues()
						.size() == 0) {
					ramlObject.removeAttribute(attribute.getName());
				}
			}
		}
		if (attribute instanceof RamlListElement) {
			if (attribute.getMetadata() == null) {
				ramlObject.removeAttribute(attribute.getName());
				return;
			}
		}
		if (attribute instanceof RamlStructList) {
			RamlStructList list = (RamlStructList) attribute;
			List<RamlStruct> values = list.getItems();
			if (list.getMetadata() == null || values.size() == 0) {
				ramlObject.removeAttribute(list.getName());
				return;
			}
			StructValue keySet = (StructValue) list.getMetadata()
					.getValueDefinition();
			for (int i = 0; i < values.size(); i++) {
				RamlStruct listElement = values.get(i);
				List<RamlParameter> params = new ArrayList<RamlParameter>(
						listElement.getParameters());
				for (int k = 0; k < params.size(); k++) {
					RamlParameter oldKey = params.get(k);
					if (keySet.getField(oldKey.getName()) == null) {
						listElement.removeParameter(oldKey.getName());
					}
				}
			}
		}
	}

	/**
	 * Refreshes parameters, edits and children after the change so they reflect the new state.
	 */
	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		refreshValues();
	}

	/**
	 * refreshValues passes the root's hidden flag into BaseNode.applyParameter, so values are
	 * re-applied after hiding changes.
	 */
	@Override
	public void setHidden(boolean hide) {
		super.setHidden(hide);
		refreshValues();
	}

	/**
	 * Rejects a non-empty key value that, after FontMetricsUtil normalization, equals the ordinal
	 * of another sibling of the same class; a particular field name reached from a particular
	 * calling method goes to createDefaultError, and anything else goes to the base class.
	 */
	@Override
	public ValidationMessage validateValue(MetadataNode node, String value) {
		// name of the method that requested this validation
		String methodName = Thread.currentThread()
				.getStackTrace()[2].getMethodName();
		// The parent performs the duplicate scan, so a root item's key is not checked for
		// duplicates.
		ExtendedConfigItem item = (ExtendedConfigItem) getParent();
		if (node.isKey()) {
			if (value != null && !value.isEmpty()) {
				if (item != null
						&& item.isDuplicate(node.getOwnerMetadata()
								.getClassName(), FontMetricsUtil.normalize(value),
								this)) {
					ValidationMessage vr = ValidationMessage.createError();
					vr.setTitle(strings[47]);
					vr.setDescription(strings[45]);
					return vr;
				}
			}
		}
		if (strings[44].equals(node.getName()) && strings[46].equals(methodName)) {
			return createDefaultError(item, value);
		}

		return super.validateValue(node, value);
	}

	/**
	 * Hook for subclasses; here both arguments are ignored and the framework's default message is
	 * returned.
	 */
	protected ValidationMessage createDefaultError(
			ExtendedConfigItem itemWithSameName, String newName) {
		return ValidationMessage.createDefault();
	}

	protected String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Scans only direct children, comparing ordinals exactly and class names against cellName, and
	 * ignores source itself through equals.
	 */
	public boolean isDuplicate(String cellName, String key, ExtendedConfigItem source) {
		List<ExtendedConfigItem> children = getChildren();
		for (ExtendedConfigItem item : children) {
			if (!source.equals(item) && item.getOrdinal()
					.equals(key)
					&& item.getTypeName()
							.equals(cellName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A key field has no parameter of its own here: the value becomes the ordinal, which renames
	 * this object and its descendants; an unchanged value returns before refresh.
	 */
	@Override
	public void setFieldValue(MetadataNode node, String value) {
		if (node.isKey()) {
			if (getOrdinal().equals(value)) {
				return;
			}
			setOrdinal(value);
			refresh();
		} else {
			super.setFieldValue(node, value);
		}
	}

	/**
	 * For each field with a reference, looks anywhere under the root for an item of the referenced
	 * class with the same ordinal and copies that item's field value here. Root items are skipped.
	 */
	protected void propagateReferences() {
		if (parent == null) {
			return;
		}
		ExtendedConfigItem refItem = null;

		List<MetadataNode> propagated = this.getFields();
		for (MetadataNode node : propagated) {
			if (node.hasReference()) {
				FieldReference s = node.getReference();
				refItem = getRoot().findChild(s.getClassName(), ordinal);
				if (refItem == null) {
					continue;
				}
				MetadataNode targetNode = refItem.getMetadataField(node.getName());
				String value = refItem.getValue(s.getFieldName());

				// Only simple target fields with a non-null value are copied, and only when both
				// value definitions share a type name.
				if (targetNode.isSimple() && value != null) {
					MetadataValue valueList = (MetadataValue) targetNode.getValueDefinition();
					MetadataValue currentList = (MetadataValue) node.getValueDefinition();
					if (valueList.getTypeName()
							.equals(currentList.getTypeName())) {
						setFieldValue(node, value);
						log.debug(strings[23] + getName()
								+ strings[21] + node.getName()
								+ strings[22] + refItem.getName());
					}
				}
			}
		}
	}

	/**
	 * Copies every tab of source into target, matching tabs by name and adding a fresh entry named
	 * by newEditName when none matches; copyFrom then overwrites the matched or new tab.
	 */
	public void mergeEdits(EditNode target, EditNode source) {
		Collection<FileAutoConfReport> newFieldTabs = source.getTabs();
		for (FileAutoConfReport fileAutoConfReport : newFieldTabs) {
			FileAutoConfReport existing = target.findTab(fileAutoConfReport
					.getName());
			if (existing == null) {
				existing = (FileAutoConfReport) target
						.addEdit(target.newEditName());
			}
			existing.copyFrom(fileAutoConfReport);
		}
	}

	/**
	 * Depth-first, pre-order search of all descendants: each direct child is tested before its own
	 * subtree, and the first item matching both class name and ordinal wins.
	 */
	public ExtendedConfigItem findChild(String cellType, String cellName) {
		List<ExtendedConfigItem> children = getChildren();
		for (ExtendedConfigItem item : children) {
			if (item.getTypeName().equals(cellType)
					&& item.getOrdinal().equals(cellName)) {
				return item;
			}
			ExtendedConfigItem result = item.findChild(cellType, cellName);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Searches only the direct parent's edits by name, not further ancestors.
	 */
	protected EditNode findInheritedEdit(String id) {
		if (parent != null) {
			List<EditNode> parentEdits = parent.getEdits();
			for (EditNode edit : parentEdits) {
				if (edit.getName()
						.equals(id)) {
					return edit;
				}
			}
		}
		return null;
	}

	/**
	 * Creates an edit for each attribute that has metadata, is not internal and is not skipped,
	 * loads it, then sorts the list once at the end; createEditFor returns null for obsolete
	 * metadata, so those attributes get no edit.
	 */
	protected void loadEdits() {
		List<RamlAttribute> attributes = ramlObject.getAttributes();
		for (int i = 0; i < attributes.size(); i++) {
			RamlAttribute attribute = attributes.get(i);
			MetadataNode metadata = attribute.getMetadata();
			if (metadata == null) {
				continue;
			}
			if (metadata.isInternal()) {
				continue;
			}
			if (isSkipped(attribute, metadata)) {
				continue;
			}
			EditNode edit = createEditFor(attribute, attribute.getMetadata());
			if (edit != null) {
				edit.load();
				edits.add(edit);
			}
		}
		sortEdits(edits);
	}

	/**
	 * Skipped when the field allows empty values and the attribute currently has none.
	 */
	protected boolean isSkipped(RamlAttribute attribute,
			MetadataNode metadata) {
		return metadata.allowsEmpty() && attribute.getValues()
				.isEmpty();
	}

	/**
	 * Builds, loads and registers an edit for an attribute using this object's own field
	 * definition of the same name.
	 */
	public EditNode createEdit(RamlAttribute attribute) {
		EditNode edit = createEditFor(attribute,
				getMetadataField(attribute.getName()));
		edit.load();
		edits.add(edit);
		sortEdits(edits);
		return edit;
	}

	/**
	 * A given attribute is bound to this object first. Without an attribute a blank edit is built
	 * from the metadata; with one, an edit is built only when its metadata exists and is not
	 * obsolete. The edit's attribute is added only if the object has none of that name, so an
	 * existing attribute is never replaced here.
	 */
	protected EditNode createEditFor(RamlAttribute attribute,
			MetadataNode metadata) {
		EditNode edit = null;
		if (attribute != null) {
			attribute.setRamlObject(ramlObject);
		}
		if (attribute == null) {
			edit = new EditNode(metadata, this);
			edit.getAttribute()
					.setRamlObject(ramlObject);
		} else if (attribute.getMetadata() != null) {
			if (!attribute.getMetadata()
					.isObsolete()) {
				edit = new EditNode(attribute, this);
			}
		}
		if (edit != null) {
			if (ramlObject.getAttribute(edit.getAttribute()
					.getName()) == null) {
				ramlObject.addAttribute(edit.getAttribute());
			}
		}
		return edit;
	}

	public static String extractId(String primary, String suffix) {
		if (primary.indexOf("") == -1) {
			return primary.replaceFirst(suffix
					+ "", "");
		}
		primary = primary.substring(primary.lastIndexOf(""));
		return primary.replaceFirst("" + suffix
				+ "", "");
	}

	/**
	 * Numeric input is truncated to an integer through Double, so 3.0 becomes 3 and 7.9 becomes 7,
	 * unless loopFlag keeps the text as given; empty or non-numeric text is stored unchanged. The
	 * distinguished name is then rebuilt and every descendant renamed, because each descendant
	 * path embeds this ordinal.
	 */
	public void setOrdinal(String ordinal) {
		if (EqualityUtil.isNumber(ordinal)) {
			if (!"".equals(ordinal)) {
				this.ordinal = String.valueOf(new Double(ordinal).intValue());
				if (loopFlag) {
					this.ordinal = ordinal;
				}
			} else {
				this.ordinal = ordinal;
			}
		} else {
			this.ordinal = ordinal;
		}
		ramlObject.setDistName(getPath());
		refreshChildren();
	}

	/**
	 * Recursively gives each descendant a distinguished name from its current path.
	 */
	protected void refreshChildren() {
		for (ExtendedConfigItem child : children) {
			String path = child.getPath();
			child.setRamlName(path);
			child.refreshChildren();
		}
	}

	/**
	 * Replaces the backing object and reapplies the name-based default property; edits are not
	 * rebuilt.
	 */
	public void setRamlObject(RamlObject ramlObject) {
		this.ramlObject = ramlObject;
		applyDefaults(this.ramlObject);
	}

	@Override
	public RamlObject getRamlObject() {
		return ramlObject;
	}

	public void setHwModel(HwModel hwModel) {
		this.hwModel = hwModel;
	}

	public HwModel getHwModel() {
		return hwModel;
	}

	@Override
	protected void addParameter(RamlParameter rp) {
		getRamlObject().addParameter(rp);
	}

	@Override
	public RamlParameter getParameter(String name) {
		return ramlObject.getParameter(name);
	}

	public RamlAttribute findAttribute(String name) {
		return ramlObject.getAttribute(name);
	}

	/**
	 * Builds child items from the object's child RAML objects, keeping only classes that have
	 * metadata and are listed among the child keys; each new child builds its own subtree before
	 * the list is sorted once.
	 */
	public void buildChildren() {
		List<RamlObject> rawList = ramlObject.getChildObjects(1);
		List<String> allowed = getAllowedNames();
		for (int i = 0; i < rawList.size(); i++) {
			RamlObject rawChild = rawList.get(i);
			if (getMetadataFor(rawChild.getClassName()) == null) {
				continue;
			}
			if (!allowed.contains(rawChild.getClassName())) {
				continue;
			}

			ExtendedConfigItem item = createNode(rawChild);
			children.add(item);
			item.buildChildren();
		}
		Collections.sort(children);
	}

	/**
	 * Names of the child key definitions, or an empty list when the object has no metadata or no
	 * child keys.
	 */
	protected List<String> getAllowedNames() {
		List<String> result = new ArrayList<String>();
		if (ramlObject.getMetadata() != null) {
			if (ramlObject.getMetadata()
					.getChildKeys() != null) {
				List<RamlKeyMetadata> childDef = ramlObject.getMetadata()
						.getChildKeys();
				for (RamlKeyMetadata child : childDef) {
					result.add(child.getName());
				}
			}
		}
		return result;
	}

	/**
	 * Matches direct children by ordinal alone, ignoring class, and returns the first hit cast to
	 * the caller's type.
	 */
	public <T> T findByName(String name) {
		List<ExtendedConfigItem> children = getChildren();
		for (ExtendedConfigItem item : children) {
			if (item.getOrdinal()
					.equals(name)) {
				return (T) item;
			}
		}
		return null;
	}

	/**
	 * Reuses the existing attribute of that name when present, otherwise starts a new list
	 * element; each value becomes a parameter under the same name, then the attribute is added to
	 * the object.
	 */
	public void addValues(String name, List<String> values) {
		RamlListElement parent = (RamlListElement) findAttribute(name);
		if (parent == null) {
			parent = new RamlListElement();
			parent.setName(name);
		}
		for (String value : values) {
			parent.addParameter(new RamlParameter(name, value));
		}
		getRamlObject().addAttribute((RamlAttribute) parent);
	}

	@Override
	public String getOrdinal() {
		return ordinal;
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public boolean isFixed() {
		return false;
	}

	/**
	 * Only this object's distinguished name changes; children are not renamed, unlike in
	 * setOrdinal.
	 */
	public void setRamlName(String newName) {
		ramlObject.setDistName(newName);
	}

	public String getTypeName() {
		return ramlObject.getClassName();
	}

	/**
	 * Creates, initializes and inserts a new child. The distinguished name is this path plus type
	 * and ordinal; version and owner fall back to a string-table entry and the factory default
	 * when this object has none; setOrdinal then normalizes the key and sets the final name.
	 */
	public <T> T createChild(String type, String name) {
		String ordinal = name;
		name = getPath() + "" + type
				+ "" + ordinal;
		String object = ramlObject.getVersion();
		if (object == null) {
			object = strings[20];
		}
		String root = ramlObject.getOwner();
		if (root == null) {
			root = FactoryFlags.getDefaultOwner();
		}
		RamlObject newRaml = new RamlObject(type, name, object, root,
				ramlObject.getDocument(), getRamlObject());
		ExtendedConfigItem child = createNode(newRaml);
		child.setOrdinal(ordinal);
		child.initialize();
		children.add(child);
		Collections.sort(children);

		return (T) child;
	}

	/**
	 * The new item takes its ordinal from extractId over the child's distinguished name and class
	 * name, and is attached to this parent.
	 */
	protected ExtendedConfigItem createNode(RamlObject rawChild) {
		ExtendedConfigItem item = new ExtendedConfigItem(rawChild, extractId(rawChild
				.getDistName(), rawChild.getClassName()));
		item.setParent(this);
		return item;
	}

	/**
	 * Order matters: missing edits are created, defaults filled and edit defaults set before
	 * values are refreshed, so references propagated afterwards take precedence over defaults;
	 * children are initialized last.
	 */
	public void initialize() {
		if (isAutoCreate()) {
			createMissingEdits();
		}
		if (isAutoFill()) {
			fillDefaults();
			List<EditNode> list = getEdits();
			for (EditNode editNode : list) {
				editNode.initDefaults();
			}
		}
		refreshValues();
		propagateReferences();
		List<ExtendedConfigItem> childlist = getChildren();
		for (ExtendedConfigItem extendedConfigItem : childlist) {
			extendedConfigItem.initialize();
		}
	}

	/**
	 * Non-root items use the root's setting, so the whole tree follows one flag.
	 */
	@Override
	public boolean isAutoCreate() {
		if (getParent() == null) {
			return super.isAutoCreate();
		}
		return ((ExtendedConfigItem) getRoot()).isAutoCreate();
	}

	/**
	 * As with isAutoCreate, every non-root item reads this flag from the root.
	 */
	@Override
	public boolean isAutoFill() {
		if (getParent() == null) {
			return super.isAutoFill();
		}
		return ((ExtendedConfigItem) getRoot()).isAutoFill();
	}

	public RamlAttributeMetadata getMetadata() {
		return ramlObject.getMetadata();
	}

	public RamlAttributeMetadata getMetadataFor(String cellName) {
		return ramlObject.getMetadataFor(cellName);
	}

	@Override
	public MetadataNode getMetadataField(String name) {
		return getMetadata().getField(name);
	}

	/**
	 * Uses this object's metadata when the class matches, else the metadata for cellName; a field
	 * not defined directly is looked up among the members of its struct fields.
	 */
	@Override
	public MetadataNode findMetadata(String cellName, String fieldName) {
		RamlAttributeMetadata metaDef = null;
		if (getTypeName().equals(cellName)) {
			metaDef = getMetadata();
		} else {
			metaDef = getMetadataFor(cellName);
		}
		if (metaDef != null) {
			MetadataNode node = metaDef.getField(fieldName);
			if (node == null) {
				node = findInheritedMetadata(fieldName, metaDef);
			}
			return node;
		}
		return null;
	}

	/**
	 * Returns the first struct member with the name, scanning struct fields in metadata order and
	 * skipping simple ones.
	 */
	private MetadataNode findInheritedMetadata(String name,
			RamlAttributeMetadata metaDef) {
		List<MetadataNode> inheritedFields = metaDef.getFields();
		for (MetadataNode metadataNode : inheritedFields) {
			if (metadataNode.isSimple()) {
				continue;
			}
			MetadataNode inheritedField = ((StructValue) metadataNode.getValueDefinition())
					.getField(name);
			if (inheritedField != null) {
				return inheritedField;
			}
		}
		return null;
	}

	public void setParent(ExtendedConfigItem parent) {
		this.parent = parent;
	}

	/**
	 * Syncs every parameter except the key against its definition, refreshes each edit, then
	 * recurses into children.
	 */
	public void refreshValues() {
		List<RamlParameter> parameters = ramlObject.getParameters();
		MetadataNode skipNode = getMetadata().getKeyField();
		for (int i = 0; i < parameters.size(); i++) {
			RamlParameter parameter = parameters.get(i);
			syncProperty(skipNode, parameter, getMetadataField(parameter.getName()));
		}
		for (EditNode properties : edits) {
			properties.refresh();
		}
		List<ExtendedConfigItem> childlist = getChildren();
		for (ExtendedConfigItem child: childlist) {
			child.refreshValues();
		}
	}

	/**
	 * Leaves the key parameter and parameters without a definition untouched; an optional
	 * parameter whose value is empty or differs from its default is only logged, and any other is
	 * applied through BaseNode.applyParameter with the root's hidden flag.
	 */
	public void syncProperty(MetadataNode skipNode, RamlParameter parameter,
			MetadataNode node) {
		if (skipNode != null) {
			if (skipNode.getName()
					.equals(parameter.getName())) {
				return;
			}
		}
		if (node != null) {
			if (hasValueChange(parameter, node)) {
				log.debug(strings[34] + node.getLabel()
						+ strings[35] + node.getName()
						+ strings[36]);
				return;
			}
			BaseNode.applyParameter(parameter, node, getRoot().isHidden());
		}
	}

	/**
	 * Recursion reaches the root, so only the top item's own flag decides for every descendant.
	 */
	@Override
	protected boolean isEnabled() {
		ExtendedConfigItem parent = (ExtendedConfigItem) getParent();
		if (parent == null) {
			return super.isEnabled();
		}
		return parent.isEnabled();
	}

	/**
	 * As with isEnabled, descendants take the root's hidden flag.
	 */
	@Override
	protected boolean isHidden() {
		ExtendedConfigItem parent = (ExtendedConfigItem) getParent();
		if (parent == null) {
			return super.isHidden();
		}
		return parent.isHidden();
	}

	/**
	 * Emits a fresh RamlObject for this item after propagating references and ensuring required
	 * edits. Parameters are filtered by shouldSkip, hasValueChange and internal or obsolete
	 * metadata, each filter bypassed when loopFlag is set. Edits contribute attributes, properties
	 * are copied except one named in the string table, the owner comes from the root, and children
	 * are built through collectRaml with the new object as their root.
	 */
	public List<RamlObject> buildRaml(RamlObject root, boolean isLite) {
		List<RamlObject> ramls = new ArrayList<RamlObject>();
		propagateReferences();
		ensureRequiredEdits();
		RamlObject raml = new RamlObject(getPath(), getTypeName(),
				root.getDocument());
		MetadataNode metaNodeToSkip = getMetadata().getKeyField();
		List<RamlParameter> parameters = ramlObject.getParameters();
		for (int i = 0; i < parameters.size(); i++) {
			RamlParameter param = parameters.get(i);
			MetadataNode node = getMetadataField(param.getName());
			if (shouldSkip(isLite, metaNodeToSkip, param, node)) {
				if (!loopFlag) {
					continue;
				}
			}
			if (hasValueChange(param, node)) {
				log.debug(strings[19] + node.getLabel()
						+ strings[14] + node.getName()
						+ strings[15]);
				if (!loopFlag) {
					continue;
				}
			}
			if (node.isInternal() || node.isObsolete()) {
				log.debug(strings[18] + node.getLabel()
						+ strings[13] + node.getName()
						+ strings[17]);
				if (!loopFlag) {
					continue;
				}
			}
			// Only fields with a maximum occurrence of one become parameters; a non-empty plain
			// value is normalized before being added.
			if (node.getMaxOccurs() == 1) {
				if (param.getValue() != null) {
					if (param.getValue()
							.length() != 0) {
						if (node.getValueDefinition() instanceof RamlPlainValue) {
							param.setValue(param.getNormalizedValue());
						}
					}
				}
				raml.addParameter(param);
			}
		}
		// Edits whose toAttribute returns null add nothing.
		for (EditNode ed : edits) {
			RamlAttribute attribute = ed.toAttribute(isLite);
			if (attribute != null) {
				raml.addAttribute(attribute);
			}
		}
		raml.setOperation(getType());
		List<String> names = ramlObject.getPropertyNames();
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			if (!name.equals(strings[16])) {
				raml.setProperty(name, ramlObject.getProperty(name));
			}
		}
		raml.setOwner(getRamlOwner());
		collectRaml(ramls, raml, isLite);
		return ramls;
	}

	/**
	 * Skips parameters with no field definition, the key parameter, and restricted fields in lite
	 * mode; && binds tighter than ||, so each clause stands on its own.
	 */
	protected boolean shouldSkip(boolean isLite,
			MetadataNode metaNodeToSkip, RamlParameter param, MetadataNode node) {
		return node == null || metaNodeToSkip != null
				&& metaNodeToSkip.getName()
						.equals(param.getName())
				|| isLite && node.isRestricted();
	}

	/**
	 * Required fields always give false. For an optional field the result is true when the value
	 * is null or empty, or when it differs from the field's default, so an optional field holding
	 * its default gives false.
	 */
	protected boolean hasValueChange(RamlParameter param, MetadataNode node) {
		String value = param.getValue();
		boolean result;
		if (value == null || ""
				.equals(value)) {
			result = !node.isRequired();
		} else {
			result = !node.isRequired() && !node.isDefaultValue(param);
		}
		return result;
	}

	public List<ExtendedConfigItem> getChildren() {
		return children;
	}

	public void sortChildren() {
		Collections.sort(children);
	}

	/**
	 * Iterates over a copy of the children; in lite mode a child whose first key field is
	 * restricted is left out together with its subtree.
	 */
	protected void collectRaml(List<RamlObject> ramls, RamlObject root,
			boolean isLite) {
		List<ExtendedConfigItem> childItems = new ArrayList<ExtendedConfigItem>();
		childItems.addAll(getChildren());
		for (ExtendedConfigItem child : childItems) {
			if (!isLite || !(Boolean) Optional
					.ofNullable(child.getFirstKeyField()
							.isRestricted())
					.orElse(false)) {
				ramls.addAll(child.buildRaml(root, isLite));
			}
		}
	}

	/**
	 * Joins class names and ordinals from the root down to this item, so the path changes whenever
	 * any ancestor's ordinal changes.
	 */
	public String getPath() {
		ExtendedConfigItem parent = (ExtendedConfigItem) getParent();
		if (parent == null) {
			return getTypeName() + ""
					+ getOrdinal();
		}
		return parent.getPath() + ""
				+ getTypeName() + "" + getOrdinal();
	}

	@Override
	public String toString() {
		List<ExtendedConfigItem> children = getChildren();
		return getName() + " "
				+ (children == null
						? strings[32]
						: children);
	}

	/**
	 * Child class names create a child item instead of an edit; other names create an edit from
	 * the field definition.
	 */
	public EditableNode addEdit(String name) {
		MetadataNode fieldDefinition = getMetadataField(name);
		EditNode fieldEdit = null;
		if (isChildType(name)) {
			return addChildObject(name);
		}
		fieldEdit = createEditFromField(fieldDefinition);
		edits.add(fieldEdit);
		return fieldEdit;
	}

	/**
	 * Applies only when the class may occur once under its parent: the ordinal is then set from
	 * the first key field's default value, if it has one.
	 */
	private void applySingleValue() {
		if (getRepeatIndex() == 1) {
			MetadataNode keyDef = getFirstKeyField();
			if (keyDef != null) {
				if (keyDef.hasDefaultValue()) {
					RamlPlainValue pv = (RamlPlainValue) keyDef
							.getValueDefinition();
					setOrdinal("" + pv.getDefaultValue()
							.getValue());
				}
			}
		}
	}

	/**
	 * First key field in sorted field order, or null when no field is a key.
	 */
	@SuppressWarnings("rawtypes")
	public MetadataNode getFirstKeyField() {
		List<MetadataNode> fields = getFields();
		for (MetadataNode node : fields) {
			if (node.isKey()) {
				return node;
			}
		}
		return null;
	}

	/**
	 * For each referenced field that is a struct or repeats, finds the item of the referenced
	 * class with the same ordinal under the root, creates this item's edit if it is missing, and
	 * merges the referenced edit's tabs into it; fields whose referenced item is absent are left
	 * alone.
	 */
	protected void ensureRequiredEdits() {
		List<MetadataNode> fieldDefs = getFields();
		for (MetadataNode fieldDefinition : fieldDefs) {
			if (fieldDefinition.hasReference()) {
				if (!fieldDefinition.isSimple()
						|| fieldDefinition.getMaxOccurs() > 1) {
					EditNode fieldEdit = findEdit(fieldDefinition.getName());
					FieldReference a = fieldDefinition.getReference();
					ExtendedConfigItem refItem = getRoot().findChild(a.getClassName(),
							getOrdinal());
					if (refItem == null) {
						continue;
					}
					EditNode refEdit = refItem.findEdit(a.getFieldName());
					if (fieldEdit == null) {
						fieldEdit = createEditFor(null, fieldDefinition);
						edits.add(fieldEdit);
						sortEdits(edits);
					}
					mergeEdits(fieldEdit, refEdit);
				}
			}
		}
	}

	/**
	 * Adds an edit with one expanded entry for each required struct or repeated field that is not
	 * obsolete, internal or restricted and has no edit yet.
	 */
	@Override
	public void createMissingEdits() {
		List<MetadataNode> fields = getMetadata().getFields();
		for (MetadataNode faux : fields) {
			if (faux.getMaxOccurs() > 1 || !faux.isSimple()) {
				if (!faux.isObsolete() && !faux.isInternal()
						&& faux.isRequired()) {
					if (findEdit(faux.getName()) == null && !faux.isRestricted()) {
						EditNode ed = createEditFor(null, faux);
						ed.addEdit(faux.getName(), true);
						edits.add(ed);
						sortEdits(edits);
					}
				}
			}
		}
	}

	/**
	 * True when the name equals one of the child key names of this object's metadata.
	 */
	@SuppressWarnings("rawtypes")
	private boolean isChildType(String name) {
		List<RamlKeyMetadata> keys = getMetadata().getChildKeys();
		for (RamlKeyMetadata key : keys) {
			if (key.getName()
					.equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Child items come first, then edits, in a new list.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public List<EditableNode> getChildNodes() {
		List<EditableNode> allItems = new ArrayList(getChildren());
		allItems.addAll(getEdits());
		return allItems;
	}

	public List<EditNode> getEdits() {
		return edits;
	}

	/**
	 * Help text of this object's metadata, or null when none is defined.
	 */
	@Override
	public String getHelpText() {
		if (getMetadata().getHelp() != null) {
			return getMetadata().getHelp()
					.getText();
		}
		return null;
	}

	/**
	 * Class name joined with the ordinal; unlike getPath it leaves out ancestors.
	 */
	@Override
	public String getName() {
		return getTypeName() + ""
				+ getOrdinal();
	}

	/**
	 * Child items are removed with their subtree; an edit is removed from the list and, by its
	 * field name, from the object's attributes.
	 */
	@Override
	public void removeNode(EditableNode node) {
		if (node instanceof ExtendedConfigItem) {
			ExtendedConfigItem data = (ExtendedConfigItem) node;
			removeChild(data);
			return;
		}
		ramlObject.removeAttribute(((EditNode) node).getMetadata()
				.getName());
		edits.remove(node);
		sortEdits(edits);
	}

	/**
	 * When the given instance is not a child, the first child with the same ordinal is removed
	 * instead, whatever its class. Each removal drops the RAML object from the document and then
	 * removes grandchildren from the last index down, so indices stay valid while the list
	 * shrinks.
	 */
	public void removeChild(ExtendedConfigItem toRemove) {
		if (!children.contains(toRemove)) {
			for (int i = 0; i < children.size(); i++) {
				ExtendedConfigItem item = children.get(i);
				if (item.getOrdinal()
						.equals(toRemove.getOrdinal())) {
					ramlObject.getDocument()
							.removeObject(item.getRamlObject());
					children.remove(i);
					Collections.sort(children);
					List<ExtendedConfigItem> grandChildren = item.getChildren();
					for (int k = grandChildren.size() - 1; k >= 0; k--) {
						toRemove.removeChild(grandChildren.get(k));
					}
					return;
				}
			}
			return;
		}
		ramlObject.getDocument()
				.removeObject(toRemove.getRamlObject());
		children.remove(toRemove);
		Collections.sort(children);
		List<ExtendedConfigItem> grandChildren = toRemove.getChildren();
		for (int k = grandChildren.size() - 1; k >= 0; k--) {
			toRemove.removeChild(grandChildren.get(k));
		}
	}

	/**
	 * Re-parents the node and keeps the children sorted; the node's RAML object is not touched.
	 */
	public void addNode(ExtendedConfigItem node) {
		node.setParent(this);
		children.add(node);
		Collections.sort(children);
	}

	/**
	 * Sorts the metadata's field list before returning it, which fixes the order that
	 * getFirstKeyField and the validation loops see.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public List<MetadataNode> getFields() {
		List<MetadataNode> fields = getMetadata().getFields();
		Collections.sort(fields);
		return fields;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getParent() {
		return (T) parent;
	}

	/**
	 * Root items, and items whose class has no more siblings than the minimum count, cannot be
	 * removed; with a minimum of 1 and one sibling, removal is refused. After that isRemovable may
	 * allow it, otherwise a read-only or restricted key blocks it; getRoot returns this item or an
	 * ancestor, so the final test yields true.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public boolean canRemove() {
		if (isTopLevel()) {
			return false;
		}
		List<ExtendedConfigItem> siblings = parent.getChildrenByName(getTypeName());
		if (siblings.size() <= getMetadata().getMinCount()) {
			return false;
		}
		if (isRemovable()) {
			return true;
		}
		MetadataNode topField = getMetadata().getKeyField();
		if (topField != null) {
			if (topField.isReadOnly() || topField.isRestricted()) {
				return false;
			}
		}
		return getRoot() != null;
	}

	private boolean isTopLevel() {
		return getParent() == null;
	}

	/**
	 * Fails on the first invalid child or edit. Each key field runs validate on a scratch model,
	 * which also walks this item's children, and any message fails. A required simple field that
	 * does not validate fails only when it has no edit or its edit is invalid; a required struct
	 * or repeated field fails when it has no edit.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public boolean isValid() {
		List<EditableNode> m = getChildNodes();
		for (EditableNode editable : m) {
			if (!editable.isValid()) {
				return false;
			}
		}

		// The scratch model is cleared before each field so messages from one field do not affect
		// the next.
		FrameworkRamlModel validationRaml = new FrameworkRamlModel("");
		List<MetadataNode> fields = getFields();

		for (MetadataNode keyDef : fields) {
			validationRaml.clear();
			if (keyDef.isKey()) {
				validate(validationRaml);
				if (validationRaml.getMessages()
						.size() != 0) {
					return false;
				}
				continue;
			}

			if (keyDef.isRequired()) {
				if (keyDef.isSimple()) {
					if (!keyDef.isObsolete() && !keyDef.isInternal()
							&& !keyDef.isKey()) {
						if (!keyDef.validate(validationRaml,
								getParameter(keyDef.getName()))) {
							if (findEdit(keyDef.getName()) == null) {
								return false;
							}
							if (!findEdit(keyDef
									.getName())
											.isValid()) {
								return false;
							}
						}
					}
				} else if (!keyDef.isObsolete() && !keyDef.isInternal()
						&& !keyDef.isKey()) {
					EditNode edit = findEdit(keyDef.getName());
					if (edit == null) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * True when the field references a class and no item of that class with this ordinal exists
	 * under the root.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	public boolean isReferenceMissing(MetadataNode md) {
		if (!md.hasReference()) {
			return false;
		}
		FieldReference alias = md.getReference();
		ExtendedConfigItem refNode = getRoot().findChild(alias.getClassName(), getOrdinal());
		return refNode == null;
	}

	/**
	 * Maximum count for this item's class under its parent: the class metadata's own maximum, or
	 * the parent's key definition maximum when that is -1. Returns -1 for roots or when the parent
	 * lists no such child key.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public int getRepeatIndex() {
		if (parent != null) {
			List<RamlKeyMetadata> nParent = parent.getMetadata()
					.getChildKeys();
			for (RamlKeyMetadata ramlKeyDef : nParent) {
				RamlAttributeMetadata overRidden = getMetadataFor(
						ramlKeyDef.getName());
				if (ramlKeyDef.getName()
						.equals(getTypeName())) {
					int value = overRidden.getMaxCount();
					if (value == -1) {
						value = ramlKeyDef.getMaxCount();
					}
					return value;
				}
			}
		}
		return -1;
	}

	/**
	 * Lists what can be added here: child classes with room left and an unrestricted key field,
	 * then fields passing isVisibleField. Each group is sorted by label on its own, so child
	 * classes always come before fields; help text, when present, is passed as the second
	 * argument.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public List<AddableItem> getAddableItems() {
		List<AddableItem> result = new ArrayList<AddableItem>();

		for (RamlKeyMetadata keyDef : (List<RamlKeyMetadata>) (List) getMetadata().getChildKeys()) {
			RamlAttributeMetadata metaDef = getMetadataFor(keyDef.getName());
			if (!isAddableKey(keyDef) || metaDef.getKeyField().isRestricted()) {
				continue;
			}
			String name = null;
			if (metaDef.getHelp() != null) {
				name = metaDef.getHelp().getText();
			}
			MetadataNode field = metaDef.getKeyField();
			if (field == null || (!field.isReadOnly() && !field.isObsolete())) {
				result.add(new AddableItem(
						keyDef.getName(), name, keyDef.getName(), metaDef.getDisplayName()));
				continue;
			}
			if (field == null) {
				result.add(new AddableItem(
						keyDef.getName(), name, keyDef.getName(), metaDef.getDisplayName()));
			}

		}

		Comparator<AddableItem> comp = new NameComparator(this);
		Collections.sort(result, comp);
		List<AddableItem> fields = new ArrayList<AddableItem>();
		for (MetadataNode node : (List<MetadataNode>) (List) getMetadata().getFields()) {
			if (isVisibleField(node)) {
				String name = null;
				if (node.getHelp() != null) {
					name = node.getHelp()
							.getText();
				}
				fields.add(new AddableItem(node.getLabel(),
						name, node.getName(), node.getLabel()));
			}
		}
		Collections.sort(fields, comp);
		result.addAll(fields);
		return result;
	}

	/**
	 * Offered fields are unrestricted, addable, not internal or obsolete, not both read-only and
	 * preset, are structs or repeat, and have no edit yet.
	 */
	@SuppressWarnings("rawtypes")
	protected boolean isVisibleField(MetadataNode node) {
		return !node.isRestricted() && ((!node.isReadOnly() || !node.isPreset()) && !node.isInternal()
				&& !node.isObsolete() && node.isAddable()
				&& ((node.getValueDefinition() instanceof StructValue) || node.getMaxOccurs() > 1)
				&& findEdit(node.getName()) == null);
	}

	@SuppressWarnings("rawtypes")
	protected boolean isAddableKey(RamlKeyMetadata keyDef) {
		return hasSpace(keyDef);
	}

	/**
	 * A count range in the class metadata decides first; otherwise the metadata maximum applies,
	 * falling back to the key definition when it is -1, and -1 means unlimited. With a maximum of
	 * 4 and four existing children there is no space; classes without metadata have none.
	 */
	@SuppressWarnings("rawtypes")
	protected boolean hasSpace(RamlKeyMetadata keyDef) {
		List<ExtendedConfigItem> existing = getChildrenByName(keyDef.getName());
		RamlAttributeMetadata ramlRef = getMetadataFor(keyDef.getName());
		if (ramlRef == null) {
			return false;
		}
		int maxCount = ramlRef.getMaxCount();
		String range = ramlRef.getCountRange();
		if (range != null) {
			return checkRange(existing.size(), range);
		}
		int maxAllowed = maxCount > -1 ? maxCount : keyDef.getMaxCount();
		if (maxAllowed == -1) {
			return true;
		} else {
			return existing.size() < maxAllowed;
		}
	}

	/**
	 * Caches the variant tag on first use from FactoryFlags.isVariantEnabled. Tags at odd
	 * positions of the split range are compared with it; no matching tag, or any exception, which
	 * is logged, means adding is allowed.
	 */
	private boolean checkRange(int existingCount, String range) {

		if (language == null) {
			if (FactoryFlags.isVariantEnabled()) {
				language = strings[43];
			} else {
				language = strings[42];
			}
		}

		try {
			// the range lists limit/variant pairs; the limit precedes its variant
			String[] parts = range.split("");
			for (int i = 1; ; i += 2) {
				if (i >= parts.length) {
					return true;
				}
				if (language.equals(parts[i])) {
					return existingCount < Integer.parseInt(parts[i - 1]);
				}
			}
		} catch (Exception e) {
			log.error(strings[41], e);
			return true;
		}
	}

	/**
	 * Direct children of one class in a new sorted list, cast to whatever list type the caller
	 * expects.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getChildrenByName(String cellName) {
		List<ExtendedConfigItem> result = getChildren().stream()
				.filter(a -> a.getTypeName()
						.equals(cellName))
				.sorted()
				.collect(Collectors.toList());
		return (T) result;
	}

	/**
	 * A parallel stream with findAny is used, so when several children match, which one is
	 * returned is not fixed.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findChildByNameAndType(String cellName, String cellId) {
		Optional<ExtendedConfigItem> item = getChildren().parallelStream()
				.filter(a -> a.getTypeName()
						.equals(cellName) && a
								.getOrdinal()
								.equals(cellId))
				.findAny();
		return (T) item.orElse(null);
	}

	/**
	 * Matches direct children by exact distinguished name; as in findChildByNameAndType, any match
	 * may be returned.
	 */
	@SuppressWarnings("unchecked")
	public <T> T findChildByRaml(String fileId) {
		Optional<ExtendedConfigItem> item = getChildren().parallelStream()
				.filter(a -> a.getRamlObject()
						.getDistName()
						.equals(fileId))

				.findAny();
		return (T) item.orElse(null);
	}

	/**
	 * Reads one particular edit named in the string table and turns each entry into a
	 * BlockProperty from its sector id and master flag; block id and size are set only when
	 * present. Entries must be RamlContainerNode instances.
	 */
	public List<BlockProperty> getCellInfos() {
		List<BlockProperty> infos = new ArrayList<BlockProperty>();
		EditNode edit = findEdit(strings[30]);
		if (edit != null) {
			List<EditableNode> parameters = (List<EditableNode>) edit.getChildNodes();
			for (EditableNode editable : parameters) {
				RamlContainerNode container = (RamlContainerNode) editable;
				String sectorId = container.getValue(strings[31]);
				boolean isMaster = container.getBooleanValue(strings[29]);
				String blockId = container
						.getValue(strings[27]);
				BlockProperty info = new BlockProperty(sectorId,
						isMaster);
				if (blockId != null) {
					info.setBlockId(blockId);
				}
				String blockSize = container.getValue(strings[28]);
				if (blockSize != null) {
					info.setBlockSize(blockSize);
				}
				infos.add(info);
			}
		}
		return infos;
	}

	/**
	 * Same pattern for another edit: each entry gives a CellAllocation from sector id and block
	 * id, with the block id also set explicitly when it is non-null.
	 */
	public List<CellAllocation> getCellAllocations() {
		List<CellAllocation> allocations = new ArrayList<CellAllocation>();
		EditNode edit = findEdit(strings[26]);
		if (edit != null) {
			List<EditableNode> parameters = (List<EditableNode>) edit.getChildNodes();
			for (EditableNode editable : parameters) {
				RamlContainerNode container = (RamlContainerNode) editable;
				String sectorId = container.getValue(strings[24]);
				String blockId = container
						.getValue(strings[25]);
				CellAllocation allocation = new CellAllocation(sectorId,
						blockId);
				if (blockId != null) {
					allocation.setBlockId(blockId);
				}
				allocations.add(allocation);
			}
		}
		return allocations;
	}

	/**
	 * Linear search by each edit's metadata name; the first match is returned.
	 */
	public EditNode findEdit(String id) {
		for  (EditNode fieldEdit : edits) {
					if (fieldEdit.getMetadata()
						.getName()
						.equals(id)) {
					return fieldEdit;
				}
			}
		return null;
	}

	/**
	 * Climbs parent links and never returns null.
	 */
	public ExtendedConfigItem getRoot() {
		if (getParent() != null) {
			return ((ExtendedConfigItem) getParent()).getRoot();
		}
		return this;
	}

	/**
	 * The owner recorded on the root's object applies to the whole tree.
	 */
	public String getRamlOwner() {
		if (getParent() == null) {
			return ramlObject.getOwner();
		}
		return getRoot().getRamlOwner();
	}

	/**
	 * Copies this item under edit through the constructor taking this class and a parent item, so
	 * subclasses need a matching constructor. Returns null when creation is blocked or when
	 * reflection or construction throws, which is only logged at debug level; the copy is inserted
	 * into edit, then marked modified and expanded.
	 */
	@Override
	public EditableNode copyTo(EditableNode edit) {
		ExtendedConfigItem node = null;
		try {
			if (isCreationBlocked()) {
				return null;
			}
			node = ((ExtendedConfigItem) getClass().getConstructor(
					new Class[]{getClass(), ExtendedConfigItem.class})
					.newInstance(
							new Object[]{this, edit}));
			bindEdit(edit, node);
			edit.insertNode(node);
			node.setModified(true);
			node.setExpanded(true);

		} catch (Exception e) {
			Logger.getLogger(getClass())
					.debug(strings[0] + edit.toString(),
							e);
		}
		return node;
	}

	/**
	 * Creation is blocked when the key field of this class is restricted.
	 */
	protected boolean isCreationBlocked() {
		return (boolean) Optional.ofNullable(getMetadata().getKeyField()
				.isRestricted())
				.orElse(false);
	}

	/**
	 * Under a different parent the copy takes this item's ordinal; under the same parent it keeps
	 * the ordinal from getPrefix.
	 */
	protected void bindEdit(EditableNode parentEdit,
			ExtendedConfigItem child) {
		if (!getParent().equals(parentEdit)) {
			child.setOrdinal(getOrdinal());
		}
	}

	/**
	 * Roots and classes with a read-only or restricted key cannot take more siblings; a count
	 * range decides when present, else the repeat index, where -1 means unlimited. With a repeat
	 * index of 2 and two siblings, no more can be added.
	 */
	public boolean canAddMore() {
		if (isTopLevel()) {
			return false;
		}

		int maxValue = getRepeatIndex();
		List<ExtendedConfigItem> values = parent.getChildrenByName(getTypeName());
		MetadataNode topField = getMetadata().getKeyField();
		if (topField != null && (topField.isReadOnly() || topField.isRestricted())) {
			return false;
		}

		String range = getMetadata().getCountRange();
		if (range != null) {
			return checkRange(values.size(), range);
		}
		return maxValue == -1 || values.size() < maxValue;
	}

	/**
	 * Items are adopted as children. Read-only edits are neither listed nor added to the object,
	 * though the edit list is still re-sorted.
	 */
	@Override
	public void insertNode(EditableNode editNode) {
		if (editNode instanceof ExtendedConfigItem) {
			addNode((ExtendedConfigItem) editNode);
			return;
		}
		if (editNode instanceof EditNode) {
			EditNode n = (EditNode) editNode;
			if (!n.getMetadata()
					.isReadOnly()) {
				edits.add(n);
				ramlObject.addAttribute(n.getAttribute());
			}
			sortEdits(edits);
		}
	}

	/**
	 * Adds the other item's RAML object to this item's document; no child item is created.
	 */
	public void copyField(ExtendedConfigItem item) {
		ramlObject.getDocument()
				.addObject(item.getRamlObject());
	}

	private void sortEdits(List<EditNode> editParams) {
		Comparator<EditNode> c = new CaseInsensitiveComparator(this);
		Collections.sort(editParams, c);
	}

	/**
	 * Orders by class name, then by ordinal; ordinals that both parse as integers compare
	 * numerically, so 9 sorts before 10, and others compare as strings. Blank ordinals are
	 * replaced by table entries only for the numeric attempt, while the string fallback uses the
	 * raw values. The same instance compares as 0, and a null class name sorts after.
	 */
	@Override
	public int compareTo(Object o) {
		ExtendedConfigItem leftSide = (ExtendedConfigItem) o;
		if (equals(leftSide)) {
			return 0;
		}
		String value = ramlObject.getClassName();
		if (value == null) {
			return 1;
		}

		if (leftSide.getTypeName() == null) {
			return -1;
		}
		int result = value.compareTo(leftSide.ramlObject.getClassName());
		if (result != 0) {
			return result;
		}
		String minuend = this.ordinal;
		if (this.ordinal == null
				|| this.ordinal.trim()
						.length() == 0) {
			minuend = strings[7];
		}
		String subtrahend = leftSide.ordinal;
		if (leftSide.ordinal == null || leftSide.ordinal.length() == 0) {
			subtrahend = strings[6];
		}
		try {
			return Integer.parseInt(minuend) - Integer.parseInt(subtrahend);
		} catch (Exception e) {
			return this.ordinal.compareTo(leftSide.ordinal);
		}
	}

	/**
	 * Adds empty children until each countable child class reaches its metadata minimum, then
	 * recurses into all children, including new ones. The sibling list is taken before adding, so
	 * with a minimum of 3 and one existing child exactly two are added; with loopFlag set, at most
	 * one is added and only the first child key is handled.
	 */
	public void ensureMinimumCount() {
		for (RamlKeyMetadata keyDef : (List<RamlKeyMetadata>) getMetadata()
				.getChildKeys()) {
			RamlAttributeMetadata metaDef = getMetadataFor(keyDef.getName());
			if (metaDef == null) {
				if (!loopFlag) {
					continue;
				}
			}
			List<ExtendedConfigItem> value = getChildrenByName(metaDef.getClassName());
			if (isCountable(metaDef)) {
				int minCount = metaDef.getMinCount();
				if (minCount > 0) {
					if (minCount > value.size()) {
						for (int i = 0; i < minCount - value.size(); i++) {
							addEmptyChild(metaDef.getClassName());
							if (loopFlag) {
								break;
							}
						}
					}
				}
			}
			if (loopFlag) {
				break;
			}
		}

		for (ExtendedConfigItem extendedConfigItem : children) {
			extendedConfigItem.ensureMinimumCount();
		}
	}

	/**
	 * createChild initializes the new empty-ordinal child; it is then expanded.
	 */
	protected ExtendedConfigItem addEmptyChild(String name) {
		ExtendedConfigItem child = createChild(name, "");
		child.setExpanded(true);
		return child;
	}

	/**
	 * Countable classes are those ObjectTypeUtil supports.
	 */
	public boolean isCountable(RamlAttributeMetadata metaDef) {
		return ObjectTypeUtil
				.isSupported(metaDef.getClassName());
	}

	/**
	 * Extensible when the path lacks a marker from the string table and ObjectTypeUtil supports
	 * this class.
	 */
	public boolean isExtensible() {
		return !getPath().contains(strings[38])
				&& ObjectTypeUtil.isSupported(getTypeName());
	}

	/**
	 * For a field, the new edit gets one entry with the requested expansion and has its defaults
	 * initialized; for a child class, the new item is returned. Either way the returned node's
	 * expansion is set.
	 */
	@Override
	public EditableNode addEdit(String name, boolean expand) {
		EditableNode activeEdit = null;
		if (isChildType(name)) {
			activeEdit = addChildObject(name);
		} else {
			MetadataNode node = getMetadataField(name);
			EditNode result = createEditFromField(node);
			result.addEdit(node.getName())
					.setExpanded(expand);
			result.initDefaults();
			activeEdit = result;
		}
		if (activeEdit != null) {
			activeEdit.setExpanded(expand);
		}
		return activeEdit;
	}

	/**
	 * Builds a blank edit from the definition, registers it and re-sorts the list.
	 */
	public EditNode createEditFromField(MetadataNode fieldDef) {
		EditNode fieldEdit = createEditFor(null, fieldDef);
		edits.add(fieldEdit);
		sortEdits(edits);
		return fieldEdit;
	}

	/**
	 * Creates a child item of the named class whose distinguished name comes from resolveKey.
	 * Minimum counts are enforced and initialize runs before a single-instance class takes its
	 * default key, then the child is inserted and the list sorted.
	 */
	public ExtendedConfigItem addChildObject(String name) {
		String ordinal = resolveKey(name, getPath() + ""
				+ name + "");
		String path = ordinal;
		RamlObject nRaml = newRaml(path, name,
				ramlObject.getDocument());
		ExtendedConfigItem result = createEditFromRamlChild(nRaml);
		result.ensureMinimumCount();
		result.initialize();
		result.applySingleValue();
		children.add(result);
		Collections.sort(children);
		return result;
	}

	/**
	 * Hook for subclasses to derive the distinguished name; by default the prefix is used
	 * unchanged.
	 */
	protected String resolveKey(String name, String prefix) {
		return prefix;
	}

	/**
	 * Hook; by default builds the item as createNode does, attached to this parent.
	 */
	protected ExtendedConfigItem createEditFromRamlChild(RamlObject attribute) {
		return createNode(attribute);
	}

	private RamlObject newRaml(String path, String name,
			RamlDocument root) {
		return new RamlObject(path, name, root);
	}

	/**
	 * Copies single-valued simple fields from another node into this one by name.
	 */
	public void copyValuesFrom(EditableNode parentNode) {
		for (MetadataNode childDef : (List<MetadataNode>) (List) parentNode.getFields()) {
			if (!childDef.isSimple() || childDef.getMaxOccurs() != 1) {
				continue;
			}
			RamlParameter param = findOrCreateProperty(parentNode,
					childDef);
			if (param != null) {
				applyDefault(childDef, param);
			}
		}
	}

	/**
	 * Returns the source's parameter, or a new empty one only when the field allows empty values,
	 * attached to the source if it is an item; otherwise null.
	 */
	private RamlParameter findOrCreateProperty(EditableNode parentNode,
			MetadataNode childDef) {
		RamlParameter param = parentNode.getParameter(childDef.getName());
		if (param == null && childDef.allowsEmpty()) {
			param = new RamlParameter(childDef.getName(), "");
			if (parentNode instanceof ExtendedConfigItem) {
				ExtendedConfigItem oData = (ExtendedConfigItem) parentNode;
				param.setRamlObject(oData.getRamlObject());
				oData.addParameter(param);
			}
		}
		return param;
	}

	/**
	 * Writes the value into this item unless the field is a key, preset, computed, read-only or
	 * restricted.
	 */
	private void applyDefault(MetadataNode childDef, RamlParameter param) {
		if (!childDef.isKey() && (!childDef.isPreset() && !childDef.isComputed())) {
			if (!childDef.isReadOnly() && !childDef.isRestricted()) {
				setValue(param.getName(), param.getValue());
			}
		}
	}

	/**
	 * Renames and refreshes direct children only; returns at once when there are none.
	 */
	@Override
	public void updatePaths() {
		List<ExtendedConfigItem> childlist = getChildren();
		if (childlist == null || childlist.size() == 0) {
			return;
		}

		for (ExtendedConfigItem child : childlist) {
			child.setRamlName(child.getPath());
			child.refresh();
		}
	}

	@Override
	public void parameterChanged(RamlParameter param) {
	}

	/**
	 * Like createEdit, but the edit works on a copy of the attribute made by createEditFromRaml.
	 */
	public EditNode createEditFromNode(RamlAttribute attribute) {
		EditNode edit = createEditFromRaml(attribute,
				getMetadataField(attribute.getName()));
		edit.load();
		edits.add(edit);
		sortEdits(edits);
		return edit;
	}

	/**
	 * Copies the attribute before binding it to this object, falling back to the original when
	 * copyRaml returns null; an edit is made only when the copy has metadata. As in createEditFor,
	 * the attribute is added only when none of that name exists.
	 */
	protected EditNode createEditFromRaml(RamlAttribute attribute,
			MetadataNode metadata) {
		EditNode edit = null;
		if (attribute != null) {
			RamlAttribute copy = copyRaml(attribute);
			if (copy == null) {
				copy = attribute;
			}
			copy.setRamlObject(ramlObject);
			if (copy.getMetadata() != null) {
				edit = new EditNode(copy, this);
			}
		} else if (attribute == null) {
			edit = new EditNode(metadata, this);
			edit.getAttribute()
					.setRamlObject(ramlObject);
		}
		if (edit != null) {
			if (ramlObject.getAttribute(edit.getAttribute()
					.getName()) == null) {
				ramlObject.addAttribute(edit.getAttribute());
			}
		}
		return edit;
	}

	/**
	 * Shallow copy through the attribute class's no-argument constructor: the name and the same
	 * value objects are carried over. Any failure is logged at debug level and yields null.
	 */
	@SuppressWarnings("unchecked")
	public static RamlAttribute copyRaml(RamlAttribute attribute) {
		try {
			RamlAttribute copy = (RamlAttribute) attribute.getClass()
					.newInstance();
			copy.setName(attribute.getName());
			Collection<Object> childList = new ArrayList<Object>(
					attribute.getValues());
			for (Object before : childList) {
				copy.addValue(before);
			}
			return copy;
		} catch (Exception e) {
			Logger.getLogger(ExtendedConfigItem.class)
					.debug(strings[12], e);
		}
		return null;
	}

	public RamlObject getRaml() {
		return ramlObject;
	}

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", ""};
		reservedKey = decode("");
		reservedName = decode("");
		reservedText = decode("");
		// The table has 57 slots, one per encoded entry, each decoded once when the class loads.
		String[] tmp = new String[57];
		for (int index = 0; index < encoded.length; index++) {
			tmp[index] = decode(encoded[index]);
		}
		strings = tmp;
	}

	// Reverses the XOR encoding of the string table.
	private static String decode(String value) {
		// The key for each character depends on its position modulo 5, and each result is
		// interned.
		char[] values = value.toCharArray();
		for (int off = 0; off < values.length; off++) {
			switch (off % 5) {
				case 0 : values[off] ^= 111; break;
				case 1 : values[off] ^= 63; break;
				case 2 : values[off] ^= 2; break;
				case 3 : values[off] ^= 76; break;
				default : values[off] ^= 37; break;
			}
		}
		return new String(values).intern();
	}
}
