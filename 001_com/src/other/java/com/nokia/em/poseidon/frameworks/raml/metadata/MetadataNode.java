/*
 * Builds a validation rule from a DOM element and applies it to a RAML attribute or element,
 * reporting failures to an ErrorCollector. The constructor reads the tag attribute, then the child
 * elements: item and group children go to addChild, and the rest become an optional condition, an
 * optional choice rule, a list of group elements and an optional sequence. The visit overloads
 * forward each visited object to all of these so they share one binding. apply stores the entry
 * and collector, visits the element and stops if the condition fails; it then either delegates to
 * one rule child or runs attribute or element checks chosen by getName(). Those checks compare
 * values or look for duplicates and add errors or warnings carrying this node's tag.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.Choice;
import com.nokia.em.poseidon.frameworks.raml.ElementContext;
import com.nokia.em.poseidon.frameworks.raml.ErrorCollector;
import com.nokia.em.poseidon.frameworks.raml.ItemRecord;
import com.nokia.em.poseidon.frameworks.raml.MessageBuilder;
import com.nokia.em.poseidon.frameworks.raml.ModelNode;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.ScopeUtil;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalFormatter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EnumValue;
import com.nokia.em.poseidon.util.EnvUtils;
import com.nokia.em.poseidon.util.StringUtil;

/**
 * Rule node whose behaviour is selected by getName(): a name that matches none of the branches in
 * applyAttribute or applyElement produces no report.
 */
public class MetadataNode extends MetadataElement implements TypeDefinition {

    private static final long serialVersionUID = -1762104871780978217L;
    /**
     * Read from the node's attribute in the constructor and copied onto every error built here and
     * onto matched items before they apply.
     */
    private String tag = null;
    /**
     * Optional gate: when present and resolve() is false, apply, matchesAny and collectKeys stop
     * early. collectKeys also draws result names from it.
     */
    private ConstraintElement condition;
    /**
     * Set only by apply. format, the reporting methods and getContext2 read it, so it is null
     * until the first apply.
     */
    private RamlMetadataEntry context2;
    /**
     * Set by apply; checkName and checkUniqueValues report through this field rather than a
     * parameter, so they need apply to have run first.
     */
    private ErrorCollector reporter;
    /**
     * TreeSet keeps the names sorted and without duplicates. collectValues adds to it without
     * clearing, while collectKeys clears it first.
     */
    private SortedSet<String> keys = new TreeSet<String>();
    /**
     * Its presence alone routes apply to applyGroups, and when satisfied it is chosen ahead of the
     * group elements and the sequence.
     */
    private ChoiceElement rule;
    /**
     * Group elements, tried in document order by applyGroups; the first satisfied one wins.
     */
    private List<GroupElement> children = new ArrayList<GroupElement>(0);
    /**
     * Fallback used by applyGroups when neither the rule nor any group element is satisfied.
     */
    private SequenceElement singleChild;
    /**
     * Looked up for the concrete class in the constructor; being transient, it is not part of the
     * serialized form.
     */
    protected transient ResourceNode messages;
    /**
     * Accumulates result names of the chosen rule child and is handed to that child; cleared at
     * the start of every apply.
     */
    private Set<String> pending = new HashSet<String>(0);
    /**
     * Tag names, rule names and message keys, referenced by index throughout the class.
     */
    private static final String[] STRINGS;

    // Encoded string table, decoded once when the class is loaded.
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // Decoded into a parallel array, so each index in STRINGS matches the same index in the
        // encoded table.
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
        STRINGS = strings;
    }

    /**
     * XORs each character with the key for its position and interns the result, so equal entries
     * share one String instance.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * The key repeats every five positions: index 7 gives 7 % 5 = 2 and so uses the same key as
     * index 2.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 81;
            case 1:
                return 37;
            case 2:
                return 102;
            case 3:
                return 70;
            default:
                return 110;
        }
    }

    /**
     * The tag is read before the children are parsed, and the message bundle is fetched last, once
     * the class is known.
     */
    public MetadataNode(Node node) {
        super(node);
        setTag(getAttribute(node.getAttributes(), STRINGS[27]));
        // Reset before parsing so that only a condition child of this node sets it.
        condition = null;
        parseChildren(node);
        messages = TranslatorFactory.getInstance().forClass(getClass());
    }

    /**
     * Dispatches each child by node name; unrecognised nodes, such as text nodes, are skipped.
     * Item and group children accumulate, but a repeated condition, rule or sequence child
     * overwrites the earlier one, so the last one wins.
     */
    public void parseChildren(Node node) {
        NodeList children = node.getChildNodes();
        Node item = null;
        for (int i = 0; i < children.getLength(); i++) {
            item = children.item(i);
            String itemName = item.getNodeName();
            if (STRINGS[34].equals(itemName)) {
                addChild(new MetadataGroup(item, this));
            } else if (STRINGS[38].equals(itemName)) {
                addChild(new RamlMetadata(item, this));
            } else if (STRINGS[36].equals(itemName)) {
                condition = new ConstraintElement(item);
            } else if (STRINGS[37].equals(itemName)) {
                rule = new ChoiceElement(item);
            } else if (STRINGS[35].equals(itemName)) {
                this.children.add(new GroupElement(item));
            } else if (STRINGS[33].equals(itemName)) {
                singleChild = new SequenceElement(item);
            }
        }
    }

    /**
     * Flattens every item reachable from this node: its own items, then the condition's
     * restrictions when a condition exists, then the items of each group, in that order.
     */
    public List<RamlMetadata> getAllChildren() {
        List<RamlMetadata> children = new ArrayList<RamlMetadata>();
        children.addAll(getItems());
        if (condition != null) {
            children.addAll(condition.getRestrictions());
        }
        for (MetadataGroup vg : getValues()) {
            children.addAll(vg.getAllItems());
        }
        return children;
    }

    /**
     * Fails fast: the first group that cannot resolve its names, or the first item that does not
     * match, returns false and leaves keys untouched. Only a full pass adds the collected names,
     * and only visible items contribute their description.
     */
    public boolean collectValues() {
        List<String> names = new ArrayList<String>();
        for (MetadataGroup vg : getValues()) {
            if (!vg.resolveNames()) {
                return false;
            }
            names.addAll(vg.getNames());
        }
        for (RamlMetadata rd : getItems()) {
            if (!rd.matches()) {
                return false;
            }
            if (rd.isVisible()) {
                names.add(rd.getDescription());
            }
        }
        keys.addAll(names);
        return true;
    }

    public SortedSet<String> getKeys() {
        return keys;
    }

    @Override
    public String toString() {
        StringBuilder r = new StringBuilder();
        r.append(STRINGS[44]);
        r.append(getName());
        r.append(STRINGS[45]);
        r.append(getValues());
        return r.toString();
    }

    /**
     * Wraps the entry's description between two fixed lines, each followed by a newline; before
     * apply has set context2, only the two lines are produced.
     */
    public String format() {
        StringBuilder buf = new StringBuilder();
        buf.append(STRINGS[10]);
        buf.append("\n");
        if (context2 != null) {
            buf.append(context2.toDescriptionText());
        }
        buf.append(STRINGS[11]);
        buf.append("\n");
        return buf.toString();
    }

    /**
     * True if the condition, when present, resolves and then any item reports itself required for
     * the node or any group matches it as primary. With no items and no groups the result is
     * false.
     */
    public boolean matchesAny(ModelNode node) {
        if (condition != null && !condition.resolve()) {
            return false;
        }
        for (RamlMetadata item : getItems()) {
            if (item.checkRequired(node)) {
                return true;
            }
        }
        for (MetadataGroup vg : getValues()) {
            if (vg.matchesPrimary(node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears keys, seeds them with the condition's result names and returns true at the first item
     * selected for the node or the first group matching as secondary. When nothing matches it
     * returns false, but the condition's names still remain in keys. An unresolved condition
     * returns false with keys left empty.
     */
    public boolean collectKeys(ModelNode node) {
        keys.clear();
        List<String> names = new ArrayList<String>();
        if (condition != null) {
            if (!condition.resolve()) {
                return false;
            } else {
                names.addAll(condition.getResultNames());
            }
        }
        for (RamlMetadata rd : getItems()) {
            if (rd.checkSelected(node)) {
                if (rd.isVisible()) {
                    names.add(rd.getDescription());
                }
                keys.addAll(names);
                return true;
            }
        }
        for (MetadataGroup vg : getValues()) {
            if (vg.matchesSecondary(node)) {
                names.addAll(vg.getNames());
                keys.addAll(names);
                return true;
            }
        }
        if (!names.isEmpty()) {
            keys.addAll(names);
        }
        return false;
    }

    /**
     * context must be a RamlMetadataEntry or the cast throws ClassCastException. Any element that
     * is neither a RamlElement nor an Attribute is neither visited nor checked, unless a rule
     * child is present.
     */
    @Override
    public void apply(ErrorCollector reporter, Object context, Object element) {
        // Cleared first so result names from an earlier apply do not leak into this one.
        clearPending();
        this.context2 = (RamlMetadataEntry) context;
        this.reporter = reporter;
        if (element instanceof RamlElement) {
            // The element is visited before the condition is checked, so the condition and all
            // children are bound to this element when they are evaluated.
            visit(this.context2, (RamlElement) element);
        } else if (element instanceof Attribute) {
            visit(this.context2, (Attribute) element);
        }
        if (condition != null && !condition.resolve()) {
            return;
        }
        // A rule child takes over completely; the name-based element and attribute checks below
        // are then skipped.
        if (rule != null) {
            applyGroups(reporter, context, element);
            return;
        }
        if (element instanceof RamlElement) {
            applyElement(this.reporter, this.context2, getGroup());
            return;
        }
        if (element instanceof Attribute) {
            applyAttribute(this.reporter, this.context2, getContext());
        }
    }

    /**
     * Priority order: the rule if satisfied, else the first satisfied group element, else the
     * sequence if present. The chosen child's result names are added to pending before it receives
     * the set, so it sees them when it applies. If nothing qualifies, nothing is applied.
     */
    private void applyGroups(ErrorCollector reporter, Object context, Object element) {
        if (rule.isSatisfied()) {
            pending.addAll(rule.getRule().getResultNames());
            rule.setPending(pending);
            rule.apply(reporter, context, element);
            return;
        }
        for (GroupElement ge : children) {
            if (ge.isSatisfied()) {
                pending.addAll(ge.getRule().getResultNames());
                ge.setPending(pending);
                ge.apply(reporter, context, element);
                return;
            }
        }
        if (singleChild != null) {
            singleChild.setPending(pending);
            singleChild.apply(reporter, context, element);
        }
    }

    public ConstraintElement getCondition() {
        return condition;
    }

    /**
     * Copies the given names instead of keeping a reference, so later changes to the argument do
     * not affect this node.
     */
    protected void setPending(Set<String> set) {
        pending.clear();
        pending.addAll(set);
    }

    public Set<String> getPending() {
        return pending;
    }

    protected void clearPending() {
        pending.clear();
    }

    /**
     * Dispatches on getName(). A null name checks a single value or delegates to items and groups.
     * Choice or sequence names run the specific checks below, group-type names delegate, and any
     * other name is compared directly with the attribute's value.
     */
    private void applyAttribute(ErrorCollector reporter, RamlMetadataEntry context, Attribute attr) {
        if (getName() == null) {
            if (isSingleValued()) {
                checkName(STRINGS[2]);
                return;
            }
            applyElements(reporter, context, attr);
            applyValues(reporter, context, attr);
            return;
        }
        if (isChoiceOrSequence()) {
            // This name delegates to the matching items and all groups, the same as a group-type
            // name.
            if (getName().equals(STRINGS[4])) {
                applyElements(reporter, context, attr);
                applyValues(reporter, context, attr);
                return;
            }
            // This name triggers the uniqueness check in reportMissingOptional, which may report a
            // warning or an error.
            if (getName().equals(STRINGS[0])) {
                reportMissingOptional();
                return;
            }
            if (isSingleValued()) {
                checkName(getName());
                return;
            }
            // Only the first item is considered, and only when it matches. Logical item lists, or
            // items that carry only a value text (no attribute name and no instance id), are
            // compared through their computed display value.
            if (getItems().size() > 0) {
                RamlMetadata item = getItems().get(0);
                if (item.matches()) {
                    String value;
                    if (LogicalFormatter.isLogical(getItems())
                            || ((item.getAttributeName() == null && item.getInstanceId() == null) && (item.getAttributeValueText() != null))) {
                        value = item.computeDisplayValue();
                        boolean isSame = LogicalFormatter.isSame(getName(), value, getContext().getValue());
                        if (!isSame) {
                            String message0 = MessageBuilder.build(this, item, value);
                            ValidationError error = LogicalFormatter
                                    .createError(context2, getContext(), message0);
                            error.setTag(getTag());
                            reporter.add(error);
                        }
                        return;
                    }
                    // From here on the item refers to other attributes; their non-empty,
                    // record-valid values are gathered for the comparison below.
                    value = "";
                    List<String> otherNames = getOtherNames(item);
                    // For these two names the attribute value is tested against an empty expected
                    // value; when isSame accepts it, nothing is reported.
                    if (getName().equals(STRINGS[5]) || getName().equals(STRINGS[6])) {
                        boolean partial = LogicalFormatter.isSame(getName(), "", getContext().getValue());
                        if (partial) {
                            return;
                        }
                        String message1 = MessageBuilder.build(this);
                        ValidationError error = LogicalFormatter.createError(context2, getContext(),
                                message1);
                        error.setTag(getTag());
                        reporter.add(error);
                        return;
                    }
                    // An empty list of other values never produces an error; otherwise the value
                    // must satisfy matchesList under the item's combinator.
                    if (otherNames.size() != 0 && !LogicalFormatter.matchesList(context, getName(), otherNames,
                            getContext().getValue(), item.getCombinator())) {
                        String message2 = MessageBuilder.build(this, item);
                        ValidationError error = LogicalFormatter.createError(context2, getContext(),
                                message2);
                        error.setTag(getTag());
                        reporter.add(error);
                    }
                }
                return;
            }
            // Reached only when there are no items. For these two names the first group must
            // resolve its names, and the value is then tested against an empty expected value.
            if ((getName().equals(STRINGS[1]) || getName().equals(STRINGS[3])) && (getValues().size() > 0)) {
                MetadataGroup vg = getValues().get(0);
                if (vg.resolveNames()) {
                    if (!LogicalFormatter.isSame(getName(), "", getContext().getValue())) {
                        String message2 = MessageBuilder.buildSuffix(this, vg);
                        ValidationError error = LogicalFormatter.createError(context2, getContext(),
                                message2);
                        error.setTag(getTag());
                        reporter.add(error);
                    }
                }
                return;
            }
            return;
        }
        if (isGroupType()) {
            applyElements(reporter, context, attr);
            applyValues(reporter, context, attr);
            return;
        }
        // With no groups, a difference is reported only when the first item matches, or when there
        // are no items but a condition exists.
        if (getValues().size() == 0) {
            if (((getItems().size() != 0 && getItems().get(0).matches()) || (getItems().size() == 0 && condition != null)) && hasDifferentValue()) {
                reportMissing(reporter);
            }
            return;
        }
        // Only the first group is used. It must resolve its names, and the error is raised only
        // when the value differs from getName().
        MetadataGroup vg = getValues().get(0);
        if (vg.resolveNames()) {
            if (hasDifferentValue()) {
                applyValue(reporter, vg);
            }
        }
    }

    /**
     * Numeric names are compared as integers when the attribute is numeric, so a name "010"
     * against a numeric value of 10 gives 10 == 10, meaning not different. Enum values compare
     * ignoring case, and all others with exact equals.
     */
    private boolean hasDifferentValue() {
        if (StringUtil.isNumeric(getName()) && getContext().isNumeric()) {
            return Integer.parseInt(getName()) != getContext().getNumericValue();
        } else if (getContext().getValue() != null && getContext2().getValueObject() instanceof EnumValue) {
            return !getName().equalsIgnoreCase(getContext().getValue());
        } else {
            return !getName().equals(getContext().getValue());
        }
    }

    /**
     * The message is the key at STRINGS[15] formatted with the entry, attribute and expected name,
     * followed by this node's suffix.
     */
    private void reportMissing(ErrorCollector reporter) {
        String message = MessageBuilder.build(context2, getContext(), STRINGS[15], getName())
                + MessageBuilder.buildSuffix(this);
        ValidationError error = LogicalFormatter.createError(context2, getContext(), message);
        error.setTag(getTag());
        reporter.add(error);
    }

    private void applyValue(ErrorCollector reporter, MetadataGroup vg) {
        String message0 = MessageBuilder.build(this, vg);
        reporter.add(LogicalFormatter.createError(context2, getContext(), message0));
    }

    /**
     * Excludes the current attribute by identity, skips empty values and keeps only values whose
     * own record accepts the attribute, in the order findElements returns them.
     */
    protected List<String> getOtherNames(RamlMetadata item) {
        List<String> otherNames = new ArrayList<String>();
        Attribute a = getContext();
        for (Attribute el : item.findElements()) {
            if (el != a && !EnvUtils.isEmpty(el.getValue())) {
                if (el.getRecord().isValidFor(el)) {
                    otherNames.add(el.getValue());
                }
            }
        }
        return otherNames;
    }

    private void applyValues(ErrorCollector reporter, Object context, Object element) {
        if (getValues().size() != 0) {
            for (MetadataGroup vg : getValues()) {
                vg.apply(reporter, context, element);
            }
        }
    }

    /**
     * Copies this node's tag onto each matching item before applying it, so errors raised by the
     * item carry the same tag.
     */
    private void applyElements(ErrorCollector reporter, Object context, Object element) {
        if (getItems().size() != 0) {
            for (RamlMetadata rd : getItems()) {
                if (rd.matches()) {
                    rd.setTag(getTag());
                    rd.apply(reporter, context, element);
                }
            }
        }
    }

    /**
     * True for any of eleven fixed names; these select the branch of specialised checks in
     * applyAttribute.
     */
    private boolean isChoiceOrSequence() {
        if (getName().equals(STRINGS[22]) || getName().equals(STRINGS[19]) || getName().equals(STRINGS[26])
                || getName().equals(STRINGS[24]) || getName().equals(STRINGS[25]) || getName().equals(STRINGS[18])
                || getName().equals(STRINGS[23]) || getName().equals(STRINGS[20]) || getName().equals(STRINGS[17])
                || getName().equals(STRINGS[16]) || getName().equals(STRINGS[21])) {
            return true;
        }
        return false;
    }

    private boolean isGroupType() {
        if (getName().equals(STRINGS[9]) || getName().equals(STRINGS[8])) {
            return true;
        }
        return false;
    }

    /**
     * Each visit overload first lets the superclass bind the object, then forwards it to the
     * condition, rule, sequence and every group element, so they all evaluate against the same
     * object.
     */
    @Override
    public void visit(Attribute attr) {
        super.visit(attr);
        if (condition != null) {
            condition.visit(attr);
        }
        if (rule != null) {
            rule.visit(attr);
        }
        if (singleChild != null) {
            singleChild.visit(attr);
        }
        for (GroupElement ge : children) {
            ge.visit(attr);
        }
    }

    @Override
    public void visit(RamlMetadataEntry context, Attribute attr) {
        super.visit(context, attr);
        if (condition != null) {
            condition.visit(context, attr);
        }
        if (rule != null) {
            rule.visit(context, attr);
        }
        if (singleChild != null) {
            singleChild.visit(context, attr);
        }
        for (GroupElement ge : children) {
            ge.visit(context, attr);
        }
    }

    @Override
    public void visit(Choice choice) {
        super.visit(choice);
        if (condition != null) {
            condition.visit(choice);
        }
        if (rule != null) {
            rule.visit(choice);
        }
        if (singleChild != null) {
            singleChild.visit(choice);
        }
        for (GroupElement ge : children) {
            ge.visit(choice);
        }
    }

    @Override
    public void visit(RamlElement el) {
        super.visit(el);
        if (condition != null) {
            condition.visit(el);
        }
        if (rule != null) {
            rule.visit(el);
        }
        if (singleChild != null) {
            singleChild.visit(el);
        }
        for (GroupElement ge : children) {
            ge.visit(el);
        }
    }

    /**
     * The condition also receives the entry, but the rule, sequence and group elements receive
     * only the element; the same split applies in the ModelNode overload below.
     */
    @Override
    public void visit(RamlMetadataEntry context, RamlElement el) {
        super.visit(context, el);
        if (condition != null) {
            condition.visit(el);
            condition.visit(context);
        }
        if (rule != null) {
            rule.visit(el);
        }
        if (singleChild != null) {
            singleChild.visit(el);
        }
        for (GroupElement ge : children) {
            ge.visit(el);
        }
    }

    @Override
    public void visit(ModelNode node) {
        super.visit(node);
        if (condition != null) {
            condition.visit(node);
        }
        if (rule != null) {
            rule.visit(node);
        }
        if (singleChild != null) {
            singleChild.visit(node);
        }
        for (GroupElement ge : children) {
            ge.visit(node);
        }
    }

    @Override
    public void visit(RamlMetadataEntry context, ModelNode node) {
        super.visit(context, node);
        if (condition != null) {
            condition.visit(node);
            condition.visit(context);
        }
        if (rule != null) {
            rule.visit(node);
        }
        if (singleChild != null) {
            singleChild.visit(node);
        }
        for (GroupElement ge : children) {
            ge.visit(node);
        }
    }

    /**
     * Only the superclass and the condition receive the bare entry; the rule children are not
     * visited.
     */
    @Override
    public void visit(RamlMetadataEntry context) {
        super.visit(context);
        if (condition != null) {
            condition.visit(context);
        }
    }

    /**
     * Runs collectValues first, which also adds to keys; if it fails, nothing is reported. With
     * groups present the check is cross-object value matching, which raises a warning; without
     * groups it is sibling uniqueness, which raises an error.
     */
    private void reportMissingOptional() {
        if (!collectValues()) {
            return;
        }
        String baseAttributeType = "";
        String baseAttributeName = "";
        String orig = "";
        String baseClass = getContext().getModel().getKind();
        List<String> mismatchDescriptions = new ArrayList<String>();
        if (getValues() != null && getValues().size() != 0) {
            List<String> valueAttributeNames = new ArrayList<String>();
            for (MetadataGroup vg : getValues()) {
                // Only groups with this operator describe the mismatch; each one contributes its
                // first item's attribute name joined to its value text, and that attribute name.
                if (vg.getOperator().trim().equals(STRINGS[32])) {
                    mismatchDescriptions.add(vg.getAllItems().get(0).getAttributeName() + STRINGS[28]
                            + vg.getAllItems().get(0).getValueText() + "");
                    valueAttributeNames.add(vg.getAllItems().get(0).getAttributeName());
                }
            }
            // The warning is raised only when another model object carries the same combined
            // values; the return follows whether or not it was raised.
            if (!valuesMatch(getContext(), getValues())) {
                baseAttributeName = getValues().get(0).getAllItems().get(0).getMoClassName();
                baseAttributeType = getValues().get(0).getAllItems().get(0).getMoClassType();

                String template = formatTemplate(baseClass, baseAttributeType, baseAttributeName);
                String message1 = MessageBuilder.build(this, mismatchDescriptions, template);
                ValidationError warning = LogicalFormatter.createWarning(context2, getContext(),
                        message1);
                warning.setValues(valueAttributeNames);
                warning.setDetail(getMessage(STRINGS[31]));
                warning.setSource(context2.getName());
                warning.setTag(getTag());
                reporter.add(warning);
            }
            return;
        }
        // Falls back to the first item's MO class name, and its type only when the item has an MO
        // class.
        boolean found = isUnique(getContext());
        if (!found) {
            baseAttributeName = getItems().get(0).getMoClassName();
            baseAttributeType = "";
            if (getItems().get(0).hasMoClass()) {
                baseAttributeType = getItems().get(0).getMoClassType();
            }
            // The description is the attribute name joined to its record's index.
            mismatchDescriptions.add(getContext().getName() + STRINGS[29]
                    + getContext().getRecord().getIndex() + "");
            String message2 = MessageBuilder.build(this, mismatchDescriptions, formatTemplate(
                    baseClass, baseAttributeType, baseAttributeName));
            ValidationError error = LogicalFormatter.createError(context2, getContext(),
                    message2);
            error.setDetail(getMessage(STRINGS[30]));
            error.setTag(getTag());
            reporter.add(error);
        }
    }

    /**
     * Callers pass the MO class type second and the MO class name third. When the base class
     * equals the name, the type is cleared, which selects the last template. The chosen template
     * is formatted with the base class as {0} and the third argument as {1}.
     */
    private String formatTemplate(String baseClass, String orig, String baseAttributeType) {
        String template = "";
        if (baseClass.equals(baseAttributeType)) {
            orig = "";
        }
        if (STRINGS[40].equals(orig)) {
            template = STRINGS[39];
        } else if (STRINGS[41].equals(orig)) {
            template = STRINGS[42];
        } else {
            template = STRINGS[43];
        }
        template = MessageFormat.format(getMessage(template), baseClass, baseAttributeType);
        return template;
    }

    /**
     * Only a single-item node is checked; any other count is treated as unique. An item with an
     * instance id and no MO class is checked as a reference, while an MO-class item is checked
     * against its siblings.
     */
    private boolean isUnique(Attribute context) {
        if (getItems().size() == 1) {
            RamlMetadata item = getItems().get(0);
            if (item.getInstanceId() != null && !item.hasMoClass()) {
                if (!isValidReference(context, item)) {
                    return false;
                }
            } else if (item.hasMoClass()) {
                List<Attribute> attributes = item.getSiblings();
                // A key attribute is compared by its key name, and any other attribute by its
                // value; a sibling matching either way, other than the attribute itself, breaks
                // uniqueness.
                String value = context.isKey() ? context.getKeyName() : context.getValue();
                for (Attribute attribute : attributes) {
                    if (attribute != context && attribute.isKey()
                            && value.equals(attribute.getKeyName())) {
                        return false;
                    }
                    if (attribute != context && attribute.getValue() != null
                            && attribute.getValue().equals(value)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * First case: the item names this attribute, and the referenced element's choices are scanned
     * for it. One equal value is tolerated and a second makes it invalid, so with choice values 5,
     * 7, 5 and a context value of 5, the third choice returns false.
     */
    private boolean isValidReference(Attribute context, RamlMetadata item) {
        if (item.getAttributeName() != null && context.getName() != null
                && context.getName().equals(item.getAttributeName())) {
            RamlElement el = context.getModel().getAttribute(item.getInstanceId());
            // A referenced element that is not an ElementContext has no choices to compare, so the
            // reference counts as valid.
            if (!(el instanceof ElementContext)) {
                return true;
            }
            ElementContext parent = (ElementContext) el;
            boolean dup = false;
            for (Choice choice : parent.getChoices()) {
                Attribute a = choice.findAttribute(context.getName());
                if (a == null) {
                    continue;
                }
                String value = context.isKey() ? context.getKeyName() : context.getValue();
                String value2 = a.isKey() ? a.getKeyName() : a.getValue();
                if (value2.equals(value)) {
                    if (!dup) {
                        dup = true;
                    } else {
                        return false;
                    }
                }
            }
        }
        // Second case: an unnamed attribute and an unnamed item with an instance id and no MO
        // class. Any other entry of the referenced record with the same value makes it invalid.
        if (context.getName() == null && item.getAttributeName() == null
                && item.getInstanceId() != null && !item.hasMoClass()) {
            RamlElement el = context.getModel().getAttribute(item.getInstanceId());
            if (el instanceof ItemRecord) {
                ItemRecord record = (ItemRecord) el;
                for (Attribute a : record.getEntries()) {
                    String value = context.getValue();
                    if (value.equals(a.getValue()) && (context != a)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds a reference string by concatenating the formatted values of each group's first item
     * for this attribute, skipping nulls. It then returns false as soon as another model object of
     * the same kind in scope yields an equal string. Without an MO class on the first item it
     * always returns true.
     */
    private boolean valuesMatch(Attribute context, List<MetadataGroup> list) {
        StringBuilder refValue = new StringBuilder();
        String value = null;
        for (MetadataGroup vg : list) {
            value = LogicalFormatter.formatValue(context.getModel(),
                    vg.getAllItems().get(0).getInstanceId(),
                    vg.getAllItems().get(0).getAttributeName(), context);
            if (value == null) {
                continue;
            }
            refValue.append(value);
            refValue.append("");
        }
        value = refValue.toString();
        if (list.get(0).getAllItems().get(0).hasMoClass()) {
            String moClassName = list.get(0).getAllItems().get(0).getMoClassName();
            String moClassType = list.get(0).getAllItems().get(0).getMoClassType();

            ModelNode base = null;
            // The search starts at the attribute's own model when its kind is the MO class name,
            // and otherwise at the model that ScopeUtil finds for that name.
            if (context.getModel().getKind().equals(moClassName)) {
                base = context.getModel();
            } else {
                base = ScopeUtil.findModel(context.getModel(), moClassName);
            }
            // For this MO class type the search moves up one level to the parent before collecting
            // candidates.
            if (moClassType.equals(STRINGS[7])) {
                base = base.resolveParent();
            }
            for (ModelNode model : ScopeUtil.findMatching(base, context.getModel().getKind(),
                    ScopeUtil.Scope.SINGLE_MO)) {
                // Skips the attribute's own model by identity, since it would always equal the
                // reference.
                if (model == context.getModel()) {
                    continue;
                }

                StringBuffer buffer = new StringBuffer();

                for (MetadataGroup vg : list) {
                    value = LogicalFormatter.formatValue(model,
                            vg.getAllItems().get(0).getInstanceId(),
                            vg.getAllItems().get(0).getAttributeName(), (Attribute) null);
                    if (value == null) {
                        continue;
                    }
                    buffer.append(value + "");
                }

                // Other models are formatted without an attribute, so only values reachable from
                // the model itself are compared.
                if (buffer.toString().equals(refValue.toString())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * resolveValue supplies the expected value; when it is null the check is skipped. Otherwise a
     * mismatch with the attribute's value raises an error that carries the detail message and the
     * tag.
     */
    private void checkName(String name) {
        String newName = resolveValue();
        String value = getContext().getValue();
        if (newName != null && !LogicalFormatter.isSame(name, newName, value)) {
            String message2 = MessageBuilder.build(context2, getContext(), name, newName)
                    + describe(false) + MessageBuilder.buildSuffix(this);
            ValidationError error = LogicalFormatter.createError(context2, getContext(), message2);
            error.setDetail(getMessage(STRINGS[46]));
            error.setTag(getTag());
            reporter.add(error);
        }
    }

    /**
     * A null name hands the element to the first item when it matches; that item must exist. The
     * name at STRINGS[13] runs two duplicate checks, and any other name does nothing.
     */
    private void applyElement(ErrorCollector reporter, RamlMetadataEntry context,
            RamlElement element) {
        if (getName() == null) {
            RamlMetadata item = getItems().get(0);
            if (item.matches()) {
                item.setTag(getTag());
                item.apply(reporter, context, element);
            }
            return;
        }
        if (getName().equals(STRINGS[13])) {
            String moType = "";
            String mo = "";
            String template = "";
            Attribute attr = getContext();
            String msgKey = STRINGS[12];
            // Without a current attribute, the base class is taken from the group's context kind
            // instead of the attribute's model.
            String baseClass = (attr == null) ? getGroup().getContext().getKind() : attr.getModel()
                    .getKind();
            if (getItems().size() > 0) {
                RamlMetadata rd = getItems().get(0);
                mo = rd.getMoClassName();
                moType = rd.hasMoClass() ? rd.getMoClassType() : "";
                // Reports an error when the first item's range holds any repeated entry.
                if (hasDuplicates(getItems().get(0).getRange())) {
                    Object[] params = { element.getName(),
                            formatTemplate(baseClass, moType, mo),
                            MessageBuilder.buildSuffix(this) };
                    ValidationError error = LogicalFormatter.createError(context2, getGroup(),
                            MessageFormat.format(getMessage(msgKey), params));
                    error.setTag(getTag());
                    reporter.add(error);
                }
            }
            // With no groups there are no value attributes to compare, so the choice uniqueness
            // check is skipped.
            if (getValues() == null || getValues().size() == 0) {
                return;
            }
            List<String> valueAttributeNames = new ArrayList<String>();
            for (MetadataGroup vg : getValues()) {
                // mo and moType are always taken from the first group, whatever group the loop is
                // on, so the template uses that group's MO class.
                mo = getValues().get(0).getAllItems().get(0).getMoClassName();
                moType = getValues().get(0).getAllItems().get(0).getMoClassType();
                if (vg.getOperator().trim().equals(STRINGS[14])) {
                    valueAttributeNames.add(vg.getAllItems().get(0).getAttributeName());
                }
            }

            // The error is added even when no value attribute was collected; in that case
            // checkUniqueValues skips every choice and returns true, so no error appears.
            if (!checkUniqueValues(element, valueAttributeNames)) {
                String message = MessageBuilder.build(this, valueAttributeNames,
                        formatTemplate(baseClass, moType, mo));
                ValidationError error = LogicalFormatter.createError(context2, getGroup(), message);
                error.setTag(getTag());
                reporter.add(error);
            }
        }
    }

    /**
     * For each Choice child, concatenates the values of the listed attributes in list order, using
     * the numeric value for key attributes. Choices with none of the attributes are skipped. The
     * first choice whose combined value repeats an earlier one is added to the reporter, and false
     * is returned without scanning further.
     */
    private boolean checkUniqueValues(RamlElement ramlElement, List<String> valueAttributeNames) {
        List<String> accumulatedValues = new ArrayList<String>();

        for (Object object : ramlElement.getChildren()) {
            if (object instanceof Choice) {
                Choice choice = (Choice) object;
                StringBuilder attrNameAndVal = new StringBuilder();
                for (String attribute : valueAttributeNames) {
                    for (Attribute attr : choice.getAttributes()) {
                        if (attribute.equals(attr.getName())) {
                            if (attr.isKey()) {
                                attrNameAndVal.append(attr.getNumericValue());
                            } else {
                                attrNameAndVal.append(attr.getValue());
                            }
                            attrNameAndVal.append("");
                        }
                    }
                }
                String s = attrNameAndVal.toString();
                if ("".equals(s)) {
                    continue;
                }
                if (accumulatedValues.contains(s)) {
                    reporter.add(choice);
                    return false;
                }
                accumulatedValues.add(s);
            }
        }
        return true;
    }

    /**
     * Pairwise equals check that stops at the first match; for [a, b, a] it finds i = 0, j = 2.
     * Empty or single-element lists return false.
     */
    private <T> boolean hasDuplicates(List<T> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).equals(list.get(j))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks the key up in the bundle fetched in the constructor.
     */
    private String getMessage(String key) {
        return messages.getString(key);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public RamlMetadataEntry getContext2() {
        return context2;
    }
}
