/*
 * Reads parameter rename rules once from a rules node list, then applies them to a RAML document
 * tree in two calls. applyToEntries picks fresh copies of the rules whose id is a key in the given
 * map, and applyToModel runs those picked rules against the tree. For each location found at a
 * rule's target path, either the element is renamed (or merged into an existing element with the
 * new name and same id) or one of its properties is renamed, depending on which target names are
 * empty. applyToEntries must run first, since applyToModel only walks the selected list.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.RamlElement2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  Conversion step that handles conversion rules for changes affecting parameters
 *  (renames, movements to other parents, etc.)
 *
 */
public class ParamConverter implements ConversionStep {

    /**
     * Holds every rule parsed in the constructor (the initial empty list is replaced there); later
     * calls only read it.
     */
    private List<Change> entries = new ArrayList<Change>();
    /**
     * Copies chosen by the latest applyToEntries call; it is cleared at the start of each call, so
     * a second call replaces the selection rather than adding to it.
     */
    private List<Change> selected = new ArrayList<Change>();
    
    /**
     * Constructor. 
     * Parses the parameters conversion rules from the global list of conversion rules.
     * @param nodes the nodes holding the conversion rules
     */
    public ParamConverter(NodeList nodes) {
        this.entries = RuleTags.parseRules(nodes);        
    }

    /**
     * Selects the parameter conversion rules whose id is contained in the given entries. 
     */
    @Override
    public void applyToEntries(Map<Integer, ConfigEntry> entries) {
        this.selected.clear();
        for (Change change : this.entries) {
            ParamRule rule = (ParamRule) change;

            if(entries.keySet().contains(rule.getId())) {

                // A new ParamRule carrying only the id and new name is stored, so the parsed rule
                // in entries is never the object that applyToModel later resets.
                ParamRule element_copy = new ParamRule();
                element_copy.setId(rule.getId());
                element_copy.setNewName(rule.getNewName());
                this.selected.add(element_copy);
            } 
        }

    }

    /**
     * Applies the selected parameter conversion rules to the document tree.
     */
    @Override
    public void applyToModel(RamlDocument codegenDocumentTree) {
        // The selection and the tree go to EntrySorter before any rule runs; the loop then walks
        // selected in whatever order it holds afterwards.
        EntrySorter.orderEntries(this.selected, codegenDocumentTree);
        
        for (Change element : this.selected) {

            ParamRule rule = (ParamRule) element;

            List<RamlDocument> locations = codegenDocumentTree.findElements(rule.getTarget().getPath());            
            for (RamlDocument location : locations) {
                // Both target names empty means the rule renames the element itself, and only the
                // element name empty means it renames a property; a non-empty element name matches
                // neither branch and leaves the location untouched.
                if (rule.getTarget().getName().isEmpty() && rule.getTarget().getPropertyName().isEmpty()) {
                    // Looks for an element that already has the new name and the same id; finding
                    // one turns the rename into a merge.
                    RamlDocument destination = codegenDocumentTree.findElement(rule.getNewName(), location.getId());

                    if (destination == null) {

                        // No element with the new name exists yet: rename this one in place
                        this.renameTags(location, rule.getNewName());

                        RamlDocument par = location.getParent();

                        // The element is detached while it still carries its old class and dist
                        // names, and re-attached to the same parent only after both are updated.
                        location.getOwner().removeChild(location);                        
                        
                        location.setClassName(rule.getNewName());

                        // Concatenating with an empty string makes the dist name the new class
                        // name followed directly by the id, e.g. new name ABC and id 7 give ABC7.
                        location.setDistName(location.getClassName() + "" + location.getId());

                        if (par != null) {
                            par.addChild(location);
                        }
                    } else {
                        mergeInto(location, destination);
                    }
                } else if (rule.getTarget().getName().isEmpty()) {

                    // The property object is renamed in place and added back, and only then is the
                    // entry under the old name removed.
                    Property newpara = location.getProperty(rule.getTarget().getPropertyName());
                    if (newpara != null) {
                        newpara.setName(rule.getNewName());
                        location.addProperty(newpara);
                        location.removeProperty(rule.getTarget().getPropertyName());                        
                    }
                }
            }

            // Each rule is reset once all its locations are processed, and the list returned by
            // findElements is emptied.
            rule.reset();
            locations.clear();
        }
    }
    
    /**
     * Moves the properties, elements and children that the destination lacks
     * from the location into the destination, then removes the location.
     */
    private void mergeInto(RamlDocument location, RamlDocument destination) {
        // Properties and elements move only where the destination has none of the same name, so on
        // a clash the destination's version is kept and the location's is discarded.
        for (Property subPara : (List<Property>) location.getProperties()) {
            Property existingPara = destination.getProperty(subPara.getName());
        
            if (existingPara == null) {
                destination.addProperty(subPara);
            }
        }
        for (RamlElement2 subProp : (List<RamlElement2>) location.getElements()) {
            RamlElement2 existingProp = destination.getElement(subProp.getName());
        
            if (existingProp == null) {
                destination.addElement(subProp);
            }
        }
        
        // Children are checked with contains, so a child already present in the destination is not
        // added twice.
        for (RamlDocument subTag : (List<RamlDocument>) location.getChildren()) {
        
            if (!destination.getChildren().contains(subTag)) {
                destination.addChild(subTag);
            }
        }
        
        // The location is cleared before it is removed from its owner.
        location.clear();
        location.getOwner().removeChild(location);
    }

    /**
     * Replaces the old class name of the element by the new one in the dist names
     * of its direct children.
     */
    private void renameTags(RamlDocument element, String newTagName) {

        String oldName = element.getClassName();

        for (RamlDocument elem : (List<RamlDocument>) element.getChildren()) {

            // String.replace swaps every literal occurrence of the old class name, so with old
            // name AB and new name XY the dist name AB1-AB2 becomes XY1-XY2.
            elem.setDistName(elem.getDistName().replace(oldName, newTagName));
        }
    }

    /**
     * Parses the parameter conversion rules from the rule nodes.
     */
    private static class RuleTags {

        private static final String tagName;
        private static final String altTagName;

        private static final String[] tagNames;
        
        static {
            // Each name is unmasked once when the class loads; parseRules reads only entries 0 to
            // 3 of tagNames.
            tagName = decode("");
            altTagName = decode("");
            String[] names = new String[4];
            names[0] = decode("");
            names[1] = decode("");
            names[2] = decode("");
            names[3] = decode("");
            tagNames = names;
        }

        /**
         * Removes the XOR masking from a stored tag name.
         */
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // The key cycles through five values by position, so position 7 (7 % 5 == 2) is
                // XORed with 43 and position 10 with 50 again; intern returns the canonical String
                // instance.
                chars[pos] ^= pos % 5 == 0 ? 50 :
                              pos % 5 == 1 ? 127 :
                              pos % 5 == 2 ? 43 :
                              pos % 5 == 3 ? 101 :
                              74;
            }
            return new String(chars).intern();
        }

        private static List<Change> parseRules(NodeList nodes) {

            Element rules = null;

            for (int k = 0; k < nodes.getLength(); k++) {

                // Only the first node with this name is used; if none matches, the result is an
                // empty list.
                if (nodes.item(k).getNodeName().equals(tagNames[1])) {
                    rules = (Element) nodes.item(k);
                    break;
                }
            }


            List<Change> result = new ArrayList<Change>();

            if (rules != null) {

                // getElementsByTagName searches the whole subtree, so rule nodes at any depth
                // below the rules element are collected in document order.
                NodeList ruleList = rules.getElementsByTagName(tagNames[3]);

                for (int j = 0; j < ruleList.getLength(); j++) {

                    Node ruleItem = ruleList.item(j);

                    ParamRule rule = new ParamRule();

                    NodeList subItems = ruleItem.getChildNodes();

                    for (int i = 0; i < subItems.getLength(); i++) {
                        
                        // Only direct children are read, and a repeated child overwrites the
                        // earlier value; a non-numeric id throws NumberFormatException out of the
                        // constructor.
                        if (subItems.item(i).getNodeName().equals(tagNames[2])) {
                            rule.setId(Integer.parseInt(subItems.item(i).getTextContent()));
                        } else if (subItems.item(i).getNodeName().equals(tagNames[0])) {
                            rule.setNewName(subItems.item(i).getTextContent());
                        }
                    }

                    // A rule is added even when it had neither an id nor a new-name child.
                    result.add(rule);
                }
            }

            return result;
        }
    }
}
