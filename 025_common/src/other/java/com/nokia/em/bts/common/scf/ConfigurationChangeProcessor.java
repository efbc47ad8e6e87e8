/*
 * Applies one managed object from a configuration notification to a BTS RAML tree. The constructor
 * keeps the received node and a copy made by RamlValidator, and applies the current feature flags
 * to both. process works on the received node, while handleNotification reads the copy. Both entry
 * points first check the object's attributes and elements against the tree's metadata for its
 * parent class, then look up the target node by name among the root and its direct children.
 * process picks, by operation string, between adding the object as a new child, copying its
 * attributes onto the existing node, or attaching the existing node to the root's container, and
 * records the outcome in one shared ConfigurationChangeResult.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.scf.raml.InstanceContainer;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfItem;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlScfNode;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.poseidon.frameworks.raml.ArrayNode;
import com.nokia.em.poseidon.frameworks.raml.Container2;
import com.nokia.em.poseidon.frameworks.raml.ManagedElement;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.HwNode;
import com.nokia.em.sitemgr.frameworks.raml.RamlValidator;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * ConfigurationChangeProcessor processes the SCF change.
 * 
 */

public class ConfigurationChangeProcessor {
    /**
     * The node as received; attachNewMo may rename it and add it to the tree, and copyAttributes
     * reads its attributes and elements.
     */
    private RamlNode managedObject;
    /**
     * Copy taken in the constructor, so handleNotification reads the values as they were received
     * even if managedObject is changed later.
     */
    private RamlNode mirrorObject;
    
    /**
     * Outcome of the latest validateAttributes call; it is reset to true at the start of each
     * call.
     */
    private boolean valid = true;
    
    /**
     * The one result object that process updates step by step and returns; getResult exposes the
     * same instance.
     */
    ConfigurationChangeResult result = null;
    
    /**
     * parentClass, moName and operation are set by process before any branch runs; attachNewMo,
     * attachToParent and hasParent read them, so those helpers only work after process has filled
     * them in.
     */
    String parentClass;
    String moName;
    String operation;
    
    /**
     * Existing node whose name equals moName, or null when neither the root nor any of its direct
     * children matches.
     */
    RamlNode targetMo = null;
    
    /**
     * Strings compared against the operation and parent class, built once when the class loads.
     */
    private static final String[] lookupTable;
    
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};
        // The table is the same length as the source array, so every index used below must stay
        // under that length.
        lookupTable = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            lookupTable[i] = decode(encoded[i]);
    }
    
    /**
     * Reverses the XOR masking of an encoded literal.
     */
    private static String decode(String text) {
        // Each character is XORed with a mask chosen by its position modulo 5, so the mask
        // sequence repeats every five characters; XOR with the same mask is its own inverse.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 127;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 11;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }
    
    
    /**
     * 
     * processor set up.
     * 
     * copy the mo, in case of the original mo changed during the processing.
     * 
     * @param mo from SCF triggered
     */
    public ConfigurationChangeProcessor(RamlNode mo){
        // Stores the caller's own node, not a copy, so renaming or attaching it later is visible
        // to the caller.
        this.managedObject = mo;
        // The copy is taken before feature flags are applied, and then both nodes get the flags
        // separately.
        this.mirrorObject = RamlValidator.copy(mo);
        
        result = new ConfigurationChangeResult();
        
        // Both nodes receive the flag set fetched here at construction time.
        managedObject.applyFeatureFlags(FeatureFlags.getFlags());
        mirrorObject.applyFeatureFlags(FeatureFlags.getFlags());
    }
    
    /**
     * Returns the result of the processing.
     * 
     * @return the result of manipulation.
     */
    public ConfigurationChangeResult getResult() {
        return result;
    }

    /**
     * Returns the managedObject.
     * @return the managedObject
     */
    public RamlNode getManagedObject() {
        return managedObject;
    }
    
    
    /**
     * Starts the processing of received SCF notification
     * 
     * @param rootNode
     *            of BTS RAML tree
     * @return result indicating the action result
     */
    public ConfigurationChangeResult process(RamlNode rootNode) {
        
        // A failed check ends processing with NOT_VALID_MO before parentClass, moName and
        // operation are read.
        if (!validateAttributes(rootNode)) {
            result.setStatus(ConfigurationChangeResult.Status.NOT_VALID_MO);
            return result;
        }
        
        parentClass = managedObject.getParentClass();
        moName = managedObject.getName();
        operation = managedObject.getOperation();
        
        // The lookup is done once, before any branch; attachNewMo only acts when it found nothing.
        targetMo = findByName(rootNode, moName);

        // First step that can set OK; the later steps test for a status other than OK, so once one
        // step succeeds the rest are skipped.
        if (operation.equals(lookupTable[6]) || operation.equals(lookupTable[8]))
            attachNewMo(rootNode);
        
        // Runs only when no earlier step reached OK; e.g. after attachNewMo has set OK,
        // copyAttributes is not run.
        if (ConfigurationChangeResult.Status.OK != result.getStatus() && (operation.equals(lookupTable[4]) || operation.equals(lookupTable[5])))
            copyAttributes();
        
        if (ConfigurationChangeResult.Status.OK != result.getStatus() && operation.equals(lookupTable[7]))
            attachToParent(rootNode);
        
        // For these operations the order is: return OK as it is; otherwise a discarded parent
        // class gives DISCARD_MO; otherwise a missing parent gives NOT_EXIST_PARENT_MO.
        if (operation.equals(lookupTable[2]) || operation.equals(lookupTable[3])) {
            if (ConfigurationChangeResult.Status.OK == result.getStatus()) {
                return result;
            }
            else if (isDiscardedClass(parentClass)) {
                result.setStatus(ConfigurationChangeResult.Status.DISCARD_MO);
                return result;
            }
            
            if (!hasParent(moName, rootNode)) {
                // pending is true only when an earlier step left a status other than UNKNOW.
                result.setPending(result.getStatus() != ConfigurationChangeResult.Status.UNKNOW);
                result.setStatus(ConfigurationChangeResult.Status.NOT_EXIST_PARENT_MO);
                return result;
            }
        }
        
        // UNKNOW and NOT_EXIST_PARENT_MO become DISCARD_MO; OK and any other status are returned
        // unchanged.
        if(ConfigurationChangeResult.Status.UNKNOW == result.getStatus() || ConfigurationChangeResult.Status.NOT_EXIST_PARENT_MO == result.getStatus())
        	result.setStatus(ConfigurationChangeResult.Status.DISCARD_MO);
                
        return result;
    }

    /**
     * Attaches a MO to its parent.
     * 
     * @param rootNode of BTS RAML tree.
     */
    private void attachToParent(RamlNode rootNode) {
        
        if (targetMo != null) {
            // Minimum child count for the parent class, read from the root's metadata.
            int num = (rootNode.getMetadata(parentClass)).getMinCount();

            // The target is added only when the root already has more children of that class than
            // the minimum; e.g. with a minimum of 1, two children lead to adding it and OK, while
            // exactly one leaves the status unchanged.
            if ((rootNode.getChildrenOfClass(parentClass)).size() > num) {
                (rootNode.getChildContainer()).addNode(targetMo);
                result.setStatus(ConfigurationChangeResult.Status.OK);
            }
        }
    }
    
    /**
     * Copies the attributes and elements of the Managed Object to the target object.
     * Attributes and elements without values are removed from the target object.
     */
    private void copyAttributes() {
        // allChanged starts true and stays true only while every processed attribute and element
        // reports a changed status.
        result.setAllChanged(true);
        
        if (targetMo != null) {
            List<RamlAttribute> attrs = managedObject.getAttributes();
            for (int i = 0; i < attrs.size(); i++) {
                RamlAttribute attr = attrs.get(i);
                // An empty value means the attribute is removed from the target instead of being
                // set.
                if (attr.getValue().isEmpty()) {
                    (targetMo).removeAttribute(attr.getName());
                    if (SCFReceiver.abortFlag != 0)
                        (targetMo).setAttribute(attr);
                }
                else {
                    (targetMo).setAttribute(attr);
                }
                // Once allChanged is false it stays false for the rest of the loop.
                result.setAllChanged(result.isAllChanged() ? (attr.getStatus()).isChanged() : false);
                
                if (SCFReceiver.abortFlag != 0)
                    break;
            }
            
            // Elements follow the same rule: one without items is removed, otherwise applyValues
            // moves its attributes to the target before it is set.
            List<ManagedElement<?>> elements = managedObject.getElements();
            for (int j = 0; j < elements.size(); j++) {
                ManagedElement element = elements.get(j);
                if (element.getItems().size() == 0) {
                    (targetMo).removeElement(element.getName());
                    if (SCFReceiver.abortFlag != 0) {
                        applyValues(element, targetMo);
                        (targetMo).setElement(element);
                    }
                }
                else {
                    applyValues(element, targetMo);
                    (targetMo).setElement(element);
                }
                result.setAllChanged(result.isAllChanged() ? (element.getStatus()).isChanged() : false);
                
                if (SCFReceiver.abortFlag != 0)
                    break;
            }
            // OK is set whenever a target existed, whatever the individual attributes held.
            result.setStatus(ConfigurationChangeResult.Status.OK);
        }
    }

    /**
     * Attaches the MO to its parent as a new MO.
     * 
     * @param rootNode of BTS RAML tree.
     */
    private void attachNewMo(RamlNode rootNode) {
        
        // Only runs when no existing node already has this name.
        if (targetMo == null && -1 < moName.lastIndexOf("")) {
            
            // The candidate parent is looked up by the part of moName before the last separator.
            RamlNode findByName = findByName(rootNode, moName.substring(0, moName.lastIndexOf("")));
            if (findByName != null) {
                // Maximum child count for the class; -1 means no limit, as the check below shows.
                int num = (rootNode.getMetadata(parentClass)).getMaxCount();

                // E.g. with a maximum of 4 and 3 existing children of the class the object is
                // added; with -1 it is always added.
                if ((findByName.getChildrenOfClass(parentClass)).size() < num || num == -1) {
                    (managedObject).setName(moName.substring(((rootNode.getName()).length() + 1), moName.length()));

                    // Validation runs after the rename and before the node joins the tree.
                    RamlValidator.validate(managedObject);

                    // The node is added as a child of rootNode; the node found above is used only
                    // for the count check.
                    rootNode.addChild(managedObject);
                    result.setStatus(ConfigurationChangeResult.Status.OK);
                }
            }
        }
    }

    /**
     * Returns the result of the latest validateAttributes call.
     */
    protected boolean getValid() {
        return valid;
    }

    /**
     * 
     * check if MOs of the given parent class are discarded.
     * 
     * @param parentClassId
     * @return true if the class is discarded
     */
    protected boolean isDiscardedClass(String parentClassId) {
        // Compares against one table entry; a null argument gives false.
        return (lookupTable[9].equals(parentClassId));
    }
    
    /**
     * 
     * Match MO to its parent
     * 
     * @param parent SCF node, which is to be matched with the sub element.
     * @param subElement of parent
     * @return true if matched directly in the given node
     */
    private boolean matchChild(RamlScfNode parent, ManagedElement<?> subElement) {
        boolean flag = false;
        // Instances of this SCF node are examined only when the element's parent node name ends
        // with this node's dist name; a matching instance gets the element set on it.
        if (subElement.getParentNode().getName().endsWith(parent.getDistName())) {
            List<InstanceContainer> val = parent.getInstances();
            
            for (Iterator<InstanceContainer> iter = val.iterator(); iter.hasNext();) {
                InstanceContainer item = iter.next();
                if (item.getReference().getName().equals(subElement.getName())) {
                    flag = true;
                    item.setElement(subElement);
                    if (SCFReceiver.abortFlag == 0)
                        break;
                }
                if (SCFReceiver.abortFlag != 0)
                    break;
            }
        }
        
        // With no direct match, children are searched recursively, stopping at the first child
        // that matches; a match found in a child does not change the value this call returns.
        if (!flag && parent.getChildren().size() != 0) {
            for (Iterator<?> iter = parent.getChildren().iterator(); iter.hasNext();) {
                RamlScfNode val = (RamlScfNode) iter.next();
                
                // stop at the first child that matches
                if (matchChild(val, subElement) || SCFReceiver.abortFlag != 0)
                    break;
            }
        }
        return flag;
    }
    
    /**
     * 
     * find the parent by parent name
     * 
     * @param parentName of this MO
     * @param rootNode of BTS RAML tree.
     * @return true if found the parent.
     */
    private boolean hasParent(String parentName, RamlNode rootNode) {
        // The prefix before the last separator is looked up with findByName, which checks only the
        // root and its direct children.
        String parentName2 = "";
        if (-1 < parentName.lastIndexOf(""))
            parentName2 = parentName.substring(0, parentName.lastIndexOf(""));

        RamlNode rootNodfindByNamee = findByName(rootNode, parentName2);
        return (rootNodfindByNamee != null);
    }

    
    /**
     * validate the attributes of this MO.
     * @param rootNode of BTS RAML tree.
     * @return true if valid. 
     */
    private boolean validateAttributes(RamlNode rootNode) {
        // Reset so an earlier result does not carry over.
        valid = true;
        
        // Metadata for the object's parent class; when it is null, the code falls through to
        // return false.
        HwNode ramlNode = rootNode.getMetadata(managedObject.getParentClass());
        
        if (ramlNode != null) {
            // check attributes
            List<RamlAttribute> list = managedObject.getAttributes();
            for (int i = 0; i < list.size(); i++) {
                // Any attribute unknown to the metadata makes the object invalid.
                if (ramlNode.findAttribute(list.get(i).getName()) == null) {
                    valid = false;
                    break;
                }
                if (SCFReceiver.abortFlag != 0)
                    break;
            }
            /*Extended items*/
            List<ManagedElement<?>> list2 = managedObject.getElements();

            for (int j = 0; j < list2.size(); j++) {
                
                ManagedElement structured = (ManagedElement) list2.get(j);
                boolean checkContent = true;
                
                // An ArrayNode element must be declared as an attribute in the metadata, and its
                // content is then not checked further.
                if (structured instanceof ArrayNode) {// parameter spec case
                    
                    if (ramlNode.findAttribute(structured.getName()) != null) {
                        checkContent = false;
                    }
                    else {
                        valid = false;
                        if (SCFReceiver.abortFlag == 0)
                            break;
                    }
                }
                //Structured Container
                if (checkContent && ((Container2) structured).getItemTemplates().size() > 0) {
                    // check each content item inside the content array
                    for (Iterator<?> iterator = ((RamlItem) ((Container2) structured).getItemTemplates().get(0)).getAttributes().iterator(); iterator.hasNext(); )
                    {
                        RamlAttribute msa = (RamlAttribute) iterator.next();
                        // Each attribute of the first item template must be known as an item
                        // attribute of that element in the metadata.
                        if (ramlNode.findItemAttribute(structured.getName(), msa.getName()) == null) {
                            valid = false;
                            if (SCFReceiver.abortFlag == 0)
                                break;
                        }
                        
                        if (SCFReceiver.abortFlag != 0)
                            break;
                    }
                }
                if (SCFReceiver.abortFlag != 0)
                    break;
            }   
            
            // valid is returned as computed only when abortFlag is zero; otherwise the method
            // returns false.
            if (SCFReceiver.abortFlag == 0) {
                return valid;
            }
        }
        
        // Reached when there is no metadata for the class, or after an abort.
        valid = false; 
        
        return valid;
    }

    /**
     * find Node by name.
     * 
     * @param node from which the searching starts.
     * @param moName the target mo name.
     * @return target mo, null if none.
     */
    private RamlNode findByName(RamlNode node, String moName) {
        // Checks the start node, then only its direct children, and returns the first match;
        // deeper descendants are not found.
        if (moName.equals(node.getName()))
            return node;

        List<RamlNode> val = (List<RamlNode>) (List) node.getChildNodes();
        for (Iterator<RamlNode> iter = val.iterator(); iter.hasNext();) {
            RamlNode tmp = iter.next();
            if (tmp.getName().equals(moName)) {
                return tmp;
            }
            if (SCFReceiver.abortFlag != 0)
                break;
        }
        return null;
    }

    
    /**
     * Set any attribute value in a class.
     * 
     * @param ramlObj as class
     * @param objToClone for which the attribute values need to be set
     */
    private void applyValues(ManagedElement<?> ramlObj, RamlNode objToClone) {
        // Every entry of an array is given the target node as owner.
        if (ramlObj instanceof ArrayNode) {
            // copy array content values
            for (Iterator<?> iterator4 = ((ArrayNode) ramlObj).getEntries().iterator(); iterator4.hasNext(); )
            {
            	RamlAttribute attr = (RamlAttribute) iterator4.next();
            	attr.setOwner(objToClone);
                if (SCFReceiver.abortFlag != 0)
                    break;
            }
            if (SCFReceiver.abortFlag == 0)
                return;
        }
        if (ramlObj instanceof Container2) {

            // For a container, every attribute of every item is given the target node as owner.
            List<RamlItem> container2List = ((Container2)ramlObj).getItems();

            for (Iterator<RamlItem> iterator5 = container2List.iterator(); iterator5.hasNext(); )  {
            	RamlItem item = iterator5.next();  

                List<RamlAttribute> attrList = item.getAttributes();

                for (Iterator<RamlAttribute> iterator6 = attrList.iterator(); iterator6.hasNext(); ) {    
                	RamlAttribute attr = iterator6.next();
                	attr.setOwner(objToClone);
                    if (SCFReceiver.abortFlag != 0)
                        break;
                }		   
                if (SCFReceiver.abortFlag != 0)
                    return;
            }        	
        }
    }
    
    /**
     * 
     * the processor of SCF notification.
     * 
     * handles only the attribute values change
     * 
     * @param nc SCF notification received.
     */
    public void handleNotification(RamlScfItem nc) {
        // Validation uses the root node carried by the notification.
        RamlNode rootNode = (nc.getContent()).getRootNode();
        
        if (!validateAttributes(rootNode))
            return;
        
        // Name and operation come from the copy taken in the constructor.
        String objName = mirrorObject.getName();
        String oper = mirrorObject.getOperation();
                
        RamlNode targetObject = findByName(rootNode, objName);
        
        // Only these operations, and only when the target exists in the tree, lead to updates.
        if ((oper.equals(lookupTable[0]) || oper.equals(lookupTable[1])) && targetObject != null) {
            List<RamlAttribute> list = mirrorObject.getAttributes();
            int i = 0;
            while(true){
                if(list.size() <= i)
                    break;
                
                RamlAttribute attr = list.get(i);
                // Only attributes marked as changed are copied; the others stay as they are on the
                // target.
                if ((attr.getStatus()).isChanged())
                    targetObject.setAttribute(attr);
                
                i++;
                if (SCFReceiver.abortFlag != 0) break;
            }
            
            // Check for the updates in Extended Items
            List<ManagedElement<?>> msaList = mirrorObject.getElements();
            for (i = 0; i < msaList.size(); i++) {
            	ManagedElement msa = msaList.get(i);
                // A changed element is given the target as owner, set on the target, then matched
                // into the notification's SCF node tree so the matching instance refers to it.
                if ((msa.getStatus()).isChanged()) {
                	applyValues(msa, targetObject);
                    targetObject.setElement(msa);
                    matchChild(nc, msa);
                }
                if (SCFReceiver.abortFlag != 0)
                    break;
            }
        }
    }    
}
