/*
 * Builds a tree of conditions from a DOM node: the operator comes from one attribute, and each
 * child node becomes either a flat condition or a nested group that recurses through the same
 * structure. Callers first bind the tree to an element with prepare or bindContext, may scope it
 * with resolve, and then match it against a filter, validate an element, or render it as text. The
 * operator decides the logic. A null or S[4] operator ORs over all children. S[3] applies the same
 * OR only after resolveNames accepts the entry. resolveNames also refills the shared names set, so
 * matching and validation change that set as a side effect.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.poseidon.frameworks.raml.MetadataFilter;
import com.nokia.em.poseidon.frameworks.raml.MetadataText;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument2;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalEvaluator;

/**
 * a Raml metadata entry combines some metadata conditions and some
 * nested metadata groups under a single operator
 */
public class RamlMetadataEntry
    implements Validatable, Serializable
{
    private static final long serialVersionUID = 5754259470746619241L;
    /**
     * Set only by the two-argument constructor or setOwner; getOwnerValue needs it to be non-null.
     */
    private RamlMetadataElement owner;
    /**
     * Holds the S[8] attribute value, or null when the node lacks that attribute; matches treats
     * null the same as the S[4] operator.
     */
    private String operator;
    /**
     * Nested groups and conditions keep the document order of the child nodes they came from.
     */
    private List<RamlMetadataElement> nestedGroups;
    private List<RamlNode> conditions;
    /**
     * A sorted set, so duplicate descriptions collapse; adding "b", "a", "b" leaves [a, b].
     */
    private SortedSet<String> names;

    public RamlMetadataEntry(Node element, RamlMetadataElement owner) {
        this(element);
        setOwner(owner);
    }

    /**
     * The collections must exist before readChildren runs, because it adds into them; creating
     * them later would throw a NullPointerException.
     */
    public RamlMetadataEntry(Node element) {
        names = new TreeSet<String>();
        nestedGroups = new ArrayList<RamlMetadataElement>();
        conditions = new ArrayList<RamlNode>();
        readAttributes(element);
        readChildren(element);
    }

    private void readAttributes(Node element)
    {
        NamedNodeMap attributes = element.getAttributes();
        operator = getAttribute(attributes, S[8]);
    }

    /**
     * Returns null instead of failing when the attribute is absent.
     */
    private String getAttribute(NamedNodeMap nnMap, String attribute)
    {
        Node node = nnMap.getNamedItem(attribute);
        if (node != null) {
            return node.getNodeValue();
        }
        return null;
    }

    /**
     * Only children named S[13] or S[12] are kept, and all other child nodes are skipped. Items
     * are appended to the existing lists, so the lists are never cleared.
     */
    public void readChildren(Node element)
    {
        NodeList list = element.getChildNodes();

        for (int i = 0; i < list.getLength(); i++) {
            Node cnode = list.item(i);
            if (cnode.getNodeName().equals(S[13])) {
                conditions.add(new RamlNode(cnode));
            }
            if (cnode.getNodeName().equals(S[12])) {

                // Nested groups are built from the node alone, so no owner link is set on them
                // here.
                nestedGroups.add(new RamlMetadataElement(cnode));
            }
        }
    }

    @Override
    public String toString()
    {
        // The layout is S[2], then the operator, S[1], each condition, S[0], and finally each
        // nested group. A null operator is appended as the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append(S[2]);

        sb.append(operator);
        sb.append(S[1]);

        for (RamlNode cond : conditions) {
            sb.append(cond.toString());
        }
        sb.append(S[0]);
        for (RamlMetadataElement el : nestedGroups) {
            sb.append(el.toString());
        }
        
        return sb.toString();
    }

    public String toXml()
    {
        // Writes the two opening fragments and the operator, then each nested group's description,
        // then the closing fragment. Conditions are not written here.
        StringBuilder sb = new StringBuilder();
        sb.append(S[6]);
        sb.append(S[7]);
        sb.append(operator);
        sb.append("");
        sb.append("");
        sb.append("\n");

        for (RamlMetadataElement el : nestedGroups) {
            sb.append(el.buildDescription());
        }
        sb.append(S[5]);
        sb.append("\n");
        return sb.toString();

    }

    public String getOperator() {
        return operator;
    }

    /**
     * Returns a new list holding this entry's own conditions first, followed by each group's
     * gathered items in group order.
     */
    public List<RamlNode> getAllConditions() {
        List<RamlNode> result = new ArrayList<RamlNode>();
        result.addAll(conditions);
        for (RamlMetadataElement el : nestedGroups) {
            List<RamlNode> elist = el.gatherItems();
            result.addAll(elist);
        }
        return result;
    }

    /**
     * A value exists only when there is exactly one child. With one group and no conditions, the
     * group's resolved value is converted to a double; with two children, the result is -1.
     */
    public double getValue() {
        if ((nestedGroups.size() + conditions.size()) == 1) {
            if (nestedGroups.size() == 1) {
                return LogicalEvaluator.toDouble(nestedGroups.get(0).resolveValue());
            } else {
                if (conditions.size() == 1) {
                    return LogicalEvaluator.toDouble(conditions.get(0).resolveValue());
                }
            }
        }
        return -1;
    }

    /**
     * Requires at least one condition unless the entry has exactly one nested group and nothing
     * else; otherwise conditions.get(0) throws.
     */
    public String getStringValue()
    {
        if ((nestedGroups.size() + conditions.size()) == 1) {
            if (nestedGroups.size() == 1) {
                return nestedGroups.get(0).getStringValue(true);
            }
        }
        RamlNode cond = conditions.get(0);
        return cond.getLabelText();
    }

           
    /**
     * Short-circuits on the first condition that exceeds the filter limit, then on the first
     * nested group that matches.
     */
    public boolean matches(MetadataFilter theFilter)
    {
        if ((operator == null) || operator.equals(S[4])) {

            for (RamlNode condition : conditions) {
                // if any of those is true, yield true
                if (condition.exceedsLimit(theFilter)) {
                    return true;
                }
            }

            for (RamlMetadataElement rme : nestedGroups) {
                // if any of those yields true, return true
                if (rme.matches(theFilter)) {
                    return true;
                }
            }

            // nothing found - no match
            return false;

        }

        // For S[3], the OR runs only when resolveNames succeeds, and that call also rewrites
        // names.
        if (operator.equals(S[3])) {
            if (resolveNames()) {

                for (RamlNode condition : conditions) {
                    // if any of those is true, yield true
                    if (condition.exceedsLimit(theFilter)) {
                        return true;
                    }
                }

                for (RamlMetadataElement rme : nestedGroups) {
                    // if any of those yields true, return true
                    if (rme.matches(theFilter)) {
                        return true;
                    }
                }
                return false;
            }
        }
        // Any other operator never matches.
        return false;
    }

    /*
     * checks if there are any matches, using the flag checks of the
     * conditions and the match collection of the nested groups.
     */
    public boolean matchesExcluding(MetadataFilter theFilter)
    {

        // Has the same shape as matches, but tests conditions with hasFlagChild and nested groups
        // with collectMatches.
        if ((operator == null) || operator.equals(S[4])) {

            for (RamlNode condition : conditions) {
                // if any of those is true, yield true
                if (condition.hasFlagChild(theFilter)) {
                    return true;
                }
            }

            for (RamlMetadataElement rme : nestedGroups) {
                // if any of those yields true, return true
                if (rme.collectMatches(theFilter)) {
                    return true;
                }
            }

            // nothing found - no match
            return false;

        }

        if (operator.equals(S[3])) {
            if (resolveNames()) {

                for (RamlNode condition : conditions) {
                    // if any of those is true, yield true
                    if (condition.hasFlagChild(theFilter)) {
                        return true;
                    }
                }

                for (RamlMetadataElement rme : nestedGroups) {
                    // if any of those yields true, return true
                    if (rme.collectMatches(theFilter)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }



    @Override
    public void validate(RamlDocument2 document, Object context, Object raml)
    {
        // Throws ClassCastException unless raml is a RamlElement and context is a
        // MetadataElement2.
        RamlElement r_el = (RamlElement)raml;
        MetadataElement2 md = (MetadataElement2)context;

        // Every condition in the tree is bound to the element before any check reads it.
        prepare(r_el);

        if (S[3].equals(operator)) {

            // When the conditions form a numeric enum, the value computed from them must equal the
            // element's value. A mismatch adds one entry to the document, and the groups and
            // conditions are not validated.
            if (LogicalEvaluator.isNumericEnum(conditions)) {
                // the computed value must equal the element's value,
                // otherwise a special entry is reported
                String value = LogicalEvaluator.computeValue(conditions);
                
                if (!value.equals(r_el.getValue())) {
                    document.addEntry(LogicalEvaluator.createEntry(md, r_el, 
                        MetadataText.describeProperty(md, r_el, S[9], value)));
                }
            } else if (resolveNames()) {
                validateGroups(document, context, raml);
                validateConditions(document, context,raml);
            }
        }

        // These are separate tests, so a null operator or an unknown one validates nothing beyond
        // prepare.
        if (S[4].equals(operator)) {
            validateGroups(document, context, raml);
            validateConditions(document, context, raml);
        }
    }

    private void validateGroups(RamlDocument2 document, Object context,
        Object raml)
    {
        if (nestedGroups.size() == 0) {
            return;
        }

        for (RamlMetadataElement grp : nestedGroups) {
            grp.validate(document, context, raml);
        }
    }


    /**
     * Only flag conditions pass themselves on to the document; all other conditions are ignored
     * here.
     */
    private void validateConditions(RamlDocument2 document, Object context, Object raml)
    {
        if (conditions.size() == 0) {
            return;
        }

        for (RamlNode node : conditions) {
            
            if (node.isFlag()) {

                node.propagateTo(document, context, raml);
            }
        }
    }

    /*
     * Resolving names has to do with identifying conditions
     * which represent flags and attaching these names to the
     * metadata entry. These names will then define which 
     * Raml entries have to match (or not) for the entry to apply
     * thus the conditional logic of the metadata entry can be
     * applied.
     * In a simplest of cases, the Raml metadata entry might contain
     * a single condition representing the flag, and return its name.
     */

    public boolean resolveNames()
    {
        // Cleared first so that repeated calls do not build up names from earlier runs.
        names.clear();
        // For S[4], the first group that resolves wins and contributes its names. Otherwise the
        // first flag condition wins and adds its description only if it is enabled. With neither,
        // the result is false.
        if (S[4].equals(operator)) {
            
            for (RamlMetadataElement group : nestedGroups) {
                if (group.resolveNames()) {
                    names.addAll(group.getCollectedNames());
                    return true;
                }
            }
            for (RamlNode cond : conditions) {
                if (cond.isFlag()) {
                    if (cond.isEnabled()) {
                        names.add(cond.getDescription());
                    }
                    return true;
                }
            }
            // mark as invalid
            return false;
        }

        // Every operator other than S[9] and S[14], including null, lands here. A single non-flag
        // condition or an unresolved group rejects the whole entry.
        if (!S[9].equals(operator) && !S[14].equals(operator)) {
            // all groups and conditions must be of flag-type to qualify
            List<String>collected = new ArrayList<String>();
            for (RamlMetadataElement group : nestedGroups) {
                if (!group.resolveNames()) {
                   return false;
                }    
                collected.addAll(group.getCollectedNames());
            }
            for (RamlNode cond : conditions) {
                if (!cond.isFlag()) {
                    return false;
                }
                if (cond.isEnabled()) {
                    collected.add(cond.getDescription());
                }
            }

            // Names are collected locally and added only after every child passes, so a rejected
            // entry leaves names empty.
            names.addAll(collected);
            return true;
        }

        // For S[9] and S[14], anything other than exactly two conditions is accepted with no names
        // added.
        if (conditions.size() != 2) {
            return true;
        }
        RamlNode cnd0 = conditions.get(0);
        RamlNode cnd1 = conditions.get(1);
        // S[9] requires both conditions to share a key and S[14] requires them to differ. For
        // example, two different keys under S[9] return false.
        boolean same = cnd0.hasSameKey(cnd1);
        if (same && S[9].equals(operator)) {
           names.add(MetadataText.describeSignature(this));
           return true;
        }
        if (!same && S[14].equals(operator)) {
           names.add(MetadataText.describeSignature(this));
           return true;
        }
        return false;
    }

    /**
     * Returns the live set, so a later resolveNames call, including one made by matches, changes
     * what the caller holds.
     */
    public SortedSet<String> getNames() {
        return names;
    }

    // all MD conditions must know the entity that they describe
    public void prepare(RamlElement r_el) {
        // Each node gets its default element before its summary and description are computed, and
        // groups are handled recursively in the same way.
        for (RamlNode node : conditions) {
            node.setDefaultNode(r_el);
            node.computeSummary();
            node.computeDescription();
        }
        for (RamlMetadataElement group : nestedGroups) {

            group.prepare(r_el);
        }
    }

    // passes the filter on to all conditions and nested groups
    public void resolve(MetadataFilter filter) {
        
        for (RamlNode node : conditions) {
            node.setScope(filter);
        }
        for (RamlMetadataElement rme : nestedGroups) {
            rme.resolve(filter);
        }

    }
    
    public void bindContext(MetadataElement2 mdelement)
    {
        // Works like prepare, but binds the metadata element as the context instead of the
        // element.
        for (RamlNode node : conditions) {
            node.setContext(mdelement);
            node.computeSummary();
            node.computeDescription();
        }
        for (RamlMetadataElement rme : nestedGroups) {
            rme.bindContext(mdelement);
        }

    }

    public boolean isReservedOperator()
    {
        return LogicalEvaluator.isReserved(operator);
    }

    public boolean isCompound()
    {
        if (operator == null) {
            return false;
        }
        // The operator is compared after upper-casing; a null operator is never compound.
        String op = operator.toUpperCase();
        if (S[10].equals(op) || S[11].equals(op)) {
            return true;
        }
        return false;
    }

    public RamlMetadataElement getOwner()
    {
        return owner;
    }

    public void setOwner(RamlMetadataElement owner)
    {
        this.owner = owner;
    }

    public String getOwnerValue()
    {
        // Throws a NullPointerException unless an owner was set.
        return owner.getLabel();
    }

    /**
     * Declared above the static block, so the array exists when that block fills it, since static
     * initializers run in textual order.
     */
    private static final String[] S = new String[15];

    // encoded string table, decoded once when the class is loaded
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // The loop relies on the literal array having the same length, 15, as S.
        for (int i = 0; i < S.length; i++) {
            S[i] = decode(encoded[i]);
        }
    }

    /**
     * Each character is XORed with a factor that repeats every five positions. Index 7 uses 72
     * because 7 % 5 = 2. The result is interned.
     */
    private static String decode(String encoded)
    {
        char[] data = encoded.toCharArray();
        for (int i = 0; i < data.length; i++) {
            int factor;
            switch (i % 5) {
                case 0: factor = 62; break;
                case 1: factor = 5; break;
                case 2: factor = 72; break;
                case 3: factor = 19; break;
                default: factor = 34; break;
            }
            data[i] = (char) (data[i] ^ factor);
        }
        return new String(data).intern();
    }
    
}
