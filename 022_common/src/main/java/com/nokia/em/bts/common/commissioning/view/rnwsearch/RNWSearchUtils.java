package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.ListParamBean;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditUtils;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers that compare and create RAMLNode children by class name, ignoring the "-n" index suffix.
 */
public final class RNWSearchUtils {

    private RNWSearchUtils() {
        // NOP
    }

    private static final int NO_CHILD = 0;

    /**
     * Pattern to extract the class name from a name with or without an increment. The increment must be separated from
     * the class name by "-" and be an integer.
     * FeatureCableBundle-3 ---> FeatureCableBundle, FeatureCableBundle ---> FeatureCableBundle
     */
    private static Pattern CLEAN_CLASS_NAME_PATTERN = Pattern.compile("((.+)-(\\d+)?$)|(.*[^\\-\\.])");

    /**
     * Returns true if the parameter should be skipped in search process.
     *
     * @param node
     * @param parent
     * @param param
     * @param showVendorSpecificParams
     * @return boolean Returns true if the parameter should be skipped
     */
    public static boolean isToSkipThisParam(RAMLNode node, RAMLNode parent, RAMLMetaParameter param,
            boolean showVendorSpecificParams) {
        RAMLValue valueType = param.getValueType();
        // The parameter can be skipped if it is not an instance parameter and either it is unchangeable but not set (null)
        // or if it is complex type
        // or if has more occurrences
        // or if it is not showable (e.g. vendor specific while no vendor specific ones should be displayed),
        // and the node is not a ListParamBean.
        return !param.isInstanceParameter() &&
                (param.isUnChangeable() && node.getParameter(param.getName()) == null
                        || valueType instanceof RAMLComplexType
                        || param.getMaxOccurs() > 1
                        || !RAMLEditUtils.isParameterShowable(node, parent, param, showVendorSpecificParams))
                &&
                !(node instanceof ListParamBean);
    }

    /**
     * To decide whether the node with name childName already created under the parent node.
     *
     * @param parentNode
     * @param childName
     * @return boolean, returns true if the node with name childName already created under the parent node else return
     *         false.
     */
    public static boolean isNodeCreated(RAMLNode parentNode, String childName) {
        return getChildCount(childName, parentNode) > 0;
    }

    /**
     * To get the no of child nodes under the parent node with name childNodeName.
     *
     * @param childNodeName
     * @param parentNode
     * @return int The no of child nodes under the parent node with name childNodeName.
     */
    public static int getChildCount(String childNodeName, RAMLNode parentNode) {
        int childrenCount = NO_CHILD;
        for (RAMLNode child : parentNode.getChilds()) {
            // Names match case-insensitively after the suffix is dropped, so "Cell-1" and "cell-2"
            // both count as "Cell".
            if (hasSameName(childNodeName, child.getName())) {
                ++childrenCount;
            }
        }
        return childrenCount;
    }

    /**
     * To get the meta name for the node.
     *
     * @param node
     * @return name The meta name for the node.
     */

    public static String getMetaName(RAMLNode node) {
        // list items keep their full name
        return (node.isListItem()) ? node.getName() : getCleanedName(node.getName());
    }

    /**
     * Creates a child node under the parent node and detaches it from its connected nodes.
     *
     * @param parentNode
     * @param childName
     * @return RAMLNode
     */
    public static RAMLNode createNode(RAMLNode parentNode, String childName) {
        RAMLNode childNode = parentNode.createChild(childName, true);
        detachFromConnectedNodes(childNode);
        return childNode;
    }

    /**
     * TO find a child node under the input parent node with the given child node name.
     *
     * @param parentNode
     * @param childName
     * @return RAMLNode
     */
    public static RAMLNode getChild(RAMLNode parentNode, String childName) {
        for (RAMLNode child : parentNode.getChilds()) {

            // Exact, case-sensitive match on the meta name, unlike getChildCount, which ignores
            // case; returns null when nothing matches.
            if (childName.equals(getMetaName(child))) {
                return child;
            }

        }
        return null;
    }

    private static boolean hasSameName(String firstInput, String secondInput) {

        return getCleanedName(firstInput).equalsIgnoreCase(getCleanedName(secondInput));
    }

    /**
     * To extract purely classname
     *
     * @param name
     * @return name, Returns purely classname of the node
     */
    private static String getCleanedName(String name) {
        Matcher matcher = CLEAN_CLASS_NAME_PATTERN.matcher(name);
        if (matcher.find()) {
            return matcher.group(4) != null ? matcher.group(4) : matcher.group(2);
        }
        // Empty only when the pattern cannot match, such as an empty name.
        return ""; //$NON-NLS-1$
    }

    /**
     * Detaches the children and the parent of the node.
     *
     * @param childNode
     */
    private static void detachFromConnectedNodes(RAMLNode childNode) {
        // Removing while iterating needs getChilds to return a copy; otherwise the list may throw
        // or skip children.
        for (RAMLNode child : childNode.getChilds()) {
            childNode.removeChild(child);
        }
        RAMLNode parentNode = (RAMLNode) childNode.getParent();
        // The created node ends up with no parent, so it must already have one here or this
        // throws.
        parentNode.removeChild(childNode);
    }

}
