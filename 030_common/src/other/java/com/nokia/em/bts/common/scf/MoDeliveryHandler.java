package com.nokia.em.bts.common.scf;

import com.nokia.em.bts.common.commissioning.scf.raml.ScfElement;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfField;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfRoot;
import com.nokia.em.bts.common.factory.CommonFactory;
import com.nokia.em.bts.common.scf.DeliveryResult.Status;
import com.nokia.em.poseidon.frameworks.raml.AttributeGroup;
import com.nokia.em.poseidon.frameworks.raml.ForeignAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.SimpleForeignAttribute;
import com.nokia.em.poseidon.frameworks.raml.StructForeignAttribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.MoMetadata;
import com.nokia.em.sitemgr.frameworks.raml.RamlNodeHelper;

import java.util.List;

/**
 * <p>Helper class which handles delivery of one managed object.</p> 
 * 
 */
public class MoDeliveryHandler {

    private RamlNode managedObject;
    private RamlNode localMo;
    private boolean valid = true;
    
    /**
     * The object to hold delivery result.
     */
    DeliveryResult result = null;
    
    String moType;
    String moName;
    String operation;
    RamlNode targetMo = null;

    /**
     * Decoded string constants.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
    }

    /**
     * Decodes one string constant by XOR-ing its characters with a repeating key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 20;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 105;
                    break;
                default:
                    key = 22;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
  /**
   * Constructor for MoDeliveryHandler.
   * @param managedObject managed object to be processed.
   */
    public MoDeliveryHandler(RamlNode managedObject) {
        this.managedObject = managedObject;
        this.localMo = RamlNodeHelper.copy(managedObject);
        this.result = new DeliveryResult();
        
        // Set time stamp
        this.managedObject.setTimeStamp(CommonFactory.timeStamp());
        this.localMo.setTimeStamp(CommonFactory.timeStamp());
    }

  /**
   * Retrieve delivery result object.
   * @return DeliveryResult object
   */
    public DeliveryResult getResult() {
        return this.result;
    }

  /**
   * Returns the managed object handled by this instance.
   * @return the managed object
   */
    public RamlNode getManagedObject() {
        return this.managedObject;
    }

  /**
   * Handle the managed object against the given stored node.
   * The metadata of the attributes and foreign attributes is checked first; depending on the
   * operation of the managed object it is then created under its parent, copied into the
   * existing node or the existing node is removed. Finally the existence of the parent is checked.
   * @param node The RamlNode object.
   * @return DeliveryResult object
   */
    public DeliveryResult process(RamlNode node) {

        // check the validity of metadata & the attributes itself
        if (!checkAttributes(node)) {
            result.setStatus(Status.NOT_VALID_MO);
            return result;
        }

        // Getting the moType, moName, and operation
        moType = this.managedObject.getType();
        moName = this.managedObject.getName();
        operation = this.managedObject.getOperation();

        targetMo = findNodeByName(node, moName);
        
        if (operation.equals(STRINGS[5]) 
        		 || operation.equals(STRINGS[0])) {
            createOnParent(node);
        }
        
        if (Status.OK != result.getStatus()
                && (operation.equals(STRINGS[1]) || operation
                        .equals(STRINGS[3]))) {
            copyContents();

        }
        
        if (Status.OK != result.getStatus() 
                 && operation.equals(STRINGS[2])) {
            attachTarget(node);
        }

        // Parent Checking
        if (operation.equals(STRINGS[4])
                || operation.equals(STRINGS[6])) {
            if (Status.OK == result.getStatus()) {
                return result;
            } else {
                // If the moType matches, then discard the MO
                if (matchesType(moType)) {
                    result.setStatus(Status.DISCARD_MO);
                    return result;
                } else if (!parentExists(moName, node)) { 
                    // If parent doesn't exists, return related status
                     result.setProcessed(Status.UNKNOW != result.getStatus());
                     result.setStatus(Status.NOT_EXIST_PARENT_MO);
                     return result;
                }
            }
        }
        if (Status.UNKNOW == result.getStatus()
                || Status.NOT_EXIST_PARENT_MO == result.getStatus()) {
            result.setStatus(Status.DISCARD_MO);
        }

        return result;

    }

    /**
     * If the target node exists and the node holds more objects of this type than
     * the minimum occurrence, remove the target node and set status as OK.
     */
    private void attachTarget(RamlNode node) {
        if (targetMo == null) {
            return;
        }
        
        int maxOccurLimit = node.getMetadata(moType)
                .getMinOccurs();
        
        if (node.getChildrenOfType(moType).size() > maxOccurLimit) {
            node.getDocument().removeNode(targetMo);
            result.setStatus(Status.OK);
        }

    }
    
  /**
   * Copy the attributes and foreign attributes from the Managed Object to the target node.
   */
    private void copyContents() {

        result.setUpToDate(true);
        if (targetMo == null) {
            return;
        }
        // Add the attributes in case the object was found
        List<RamlAttribute> attrsList = managedObject
                .getAttributes();

        for (int i = 0; i < attrsList.size(); i++) {

            RamlAttribute attr = attrsList.get(i);

            if (attr.getValue().isEmpty()) {
                targetMo.removeAttribute(attr.getName());
              if (SCFReceiver.abortFlag != 0) {
                targetMo.setAttribute(attr);
              }
            } else {
                targetMo.setAttribute(attr);
            }
            result.setUpToDate(result.isUpToDate() && attr.getVersion().isNewest());

            if (SCFReceiver.abortFlag != 0) {
              break;
            }
        }

        // Add the foreign attributes
        List<ForeignAttribute<?>> faList = managedObject
                .getForeignAttributes();

        for (int i = 0; i < faList.size(); i++) {

            ForeignAttribute<?> fa = faList.get(i);

            // Setting the parent
            if (fa.getValues().size() == 0) {
                targetMo.removeForeignAttribute(fa.getName());
              if (SCFReceiver.abortFlag != 0) {
                setParentOf(fa, targetMo);
                targetMo.setForeignAttribute(fa);
              }
            } else {
                setParentOf(fa, targetMo);
                targetMo.setForeignAttribute(fa);
            }
            result.setUpToDate(result.isUpToDate() && fa.getVersion().isNewest());

            if (SCFReceiver.abortFlag != 0) {
              break;
            }
        }

        result.setStatus(Status.OK);
    }

    
    /**
     * Create a new object on parent, if the parent was found.
     *
     * @param node RamlNode object of stored MO
     */
    private void createOnParent(RamlNode node) {

        if(targetMo != null) {
            return;
        }
        
        if (-1 < moName.lastIndexOf("")) {

            // Get the parent object
          RamlNode parentObject = findNodeByName(node,
                    moName.substring(0, moName.lastIndexOf("")));

            if (parentObject != null) {

                // Get the maxOccurLimit based on the specification.
                int maxOccurLimit = node.getMetadata(moType)
                        .getMaxOccurs();

                // If the number of children is less than the max occur OR
                // If the max occur is UNBOUNDED then create the object.
                if (parentObject.getChildrenOfType(moType).size() < maxOccurLimit
                        || maxOccurLimit == -1) {
                    managedObject.setName(moName.substring(
                            node.getName().length()+1, moName.length()));
                    RamlNodeHelper.prepare(managedObject);
                    node.addChild(managedObject);
                    result.setStatus(Status.OK);
                }
            }
        }

    }

    protected boolean isValid() {
        return this.valid;
    }

    protected boolean matchesType(String moType) {
        return STRINGS[7].equals(moType);
    }

    /**
     * Replace the field of the given element that matches the foreign attribute with
     * the foreign attribute; if none matches, the children of the element are searched.
     * @param localObj the element to search
     * @param fa the foreign attribute
     * @return true if a field of the element itself matched
     */
    private boolean matchChild(ScfElement localObj, ForeignAttribute<?> fa) {

      boolean foundMatch = false;

      String name = fa.getParent().getName();

      if (name.endsWith(localObj.getName())) {
        for (ScfField field : localObj.getFields()) {
          if (field.getForeignAttribute().getName().equals(fa.getName())) {
            foundMatch = true;
            field.setForeignAttribute(fa);

            if (SCFReceiver.abortFlag == 0) {
              break;
            }
          }

          if (SCFReceiver.abortFlag != 0) {
            break;
          }
        }
      }

      if (!foundMatch && localObj.getChildren().size() != 0) {
        for (ScfElement child : localObj.getChildren()) {
          if (matchChild(child, fa) 
              || SCFReceiver.abortFlag != 0) {
            break;
          }
        }
      }

      return foundMatch;
    }

    /**
     * Check if the parent of the named mo exists under the given node.
     *
     * @param child the name of mo
     * @param parent RamlNode object to search in
     */
    private boolean parentExists(String child, RamlNode parent) {

        String parentName = "";
        if (-1 < child.lastIndexOf("")) {
            parentName = child.substring(0, child.lastIndexOf(""));
        }
        return findNodeByName(parent, parentName) != null;
    }

    /**
     * Check whether all the attributes, and foreign attributes meet the
     * metadata of this mo.
     *
     * @param node RamlNode object of stored MO
     */
    private boolean checkAttributes(RamlNode node) {

        valid = true;

        MoMetadata localMI = node.getMetadata(managedObject.getType());

        if (localMI == null) {
            valid = false;
            return false;
        }

        List<RamlAttribute> attrs = managedObject
                .getAttributes();

        for (int i = 0; i < attrs.size(); i++) {

            RamlAttribute attr = attrs.get(i);

            if (localMI.getAttribute(attr.getName()) == null) {
                valid = false;
                if (SCFReceiver.abortFlag == 0)
                  break;
            }

            if (SCFReceiver.abortFlag != 0)
              break;
        }

        List<ForeignAttribute<?>> faList = managedObject
                .getForeignAttributes();

        for (int i = 0; i < faList.size(); i++) {

            ForeignAttribute<?> fa = faList.get(i);

            if (fa instanceof SimpleForeignAttribute) {
                if (localMI
                        .getAttribute(fa.getName()) != null) {
                    if (SCFReceiver.abortFlag != 0)
                      break;
                    continue;
                }
                valid = false;
                if (SCFReceiver.abortFlag == 0)
                  break;
            }

            if (((StructForeignAttribute) fa).getItems().size() > 0) {
                List<RamlAttribute> attributes = ((AttributeGroup) ((StructForeignAttribute) fa)
                        .getItems().get(0)).getAttributes();

                for (RamlAttribute attr : attributes) {

                    if (localMI.getAttribute(
                            fa.getName(), attr.getName()) == null) {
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

        if (SCFReceiver.abortFlag != 0) {
            valid = false;
        }

        return valid;
    }

    /**
     * fetch the node with the name <param>moName<param> from the root node
     * and its direct children
     *
     * @param root the root node of the tree
     * @param moName the name of node to be searched
     * @return the node corresponding to moName, null if corresponding node
     * does not exists
     */
    private RamlNode findNodeByName(RamlNode root, String moName) {

        if (moName.equals(root.getName())) {
          return root;
        }

        for (RamlNode child : root.getChildren()) {
          if (child.getName().equals(moName))
            return child;
      
          if (SCFReceiver.abortFlag != 0) break;
        }

        return null;
    }

    /**
     * Set the parent on the foreign attributes
     *
     * @param fa the foreign attribute
     * @param targetMo the parent object
     */
    private void setParentOf(ForeignAttribute<?> fa, RamlNode targetMo) {

        // Setting the parent
        if (fa instanceof SimpleForeignAttribute) {
            List<RamlAttribute> fas = ((SimpleForeignAttribute) fa)
                    .getAttributes();
            for (RamlAttribute attr : fas) {
                attr.setParent(targetMo);

                if (SCFReceiver.abortFlag != 0)
                  break;
            }

            if (SCFReceiver.abortFlag == 0)
              return;
        }

        if (fa instanceof StructForeignAttribute) {
            List<AttributeGroup> groups = ((StructForeignAttribute) fa)
                    .getValues();
            for (AttributeGroup group : groups) {
                List<RamlAttribute> attributes = group.getAttributes();
                for (RamlAttribute attr : attributes) {
                    attr.setParent(targetMo);

                    if (SCFReceiver.abortFlag != 0)
                      break;
                }

                if (SCFReceiver.abortFlag != 0)
                  return;
            }
        }
    }

    /**
     * Update local stored object according to the received SCF object.
     *
     * @param root RamlNode representation of received SCF object
     */
    public void handleMessage(ScfRoot root) {

        // The root node of the received SCF document.
        RamlNode rootMo = root.getDocument().getRootNode();

        // Check the metadata of the attributes and foreign attributes
        if (!checkAttributes(rootMo)) {
            return;    // Ignore MO if verification fails
        }

        String localMoName = localMo.getName();
        String localMoOper = localMo.getOperation();

        // Find the received node with the name of the local MO.
        RamlNode nodeToUpdate = findNodeByName(
                rootMo, localMoName);

        if (localMoOper.equals(STRINGS[8])
        		 || localMoOper.equals(STRINGS[9])) {

            if (nodeToUpdate == null) {
                return;
            }

            // Add the attributes
            List<RamlAttribute> attrsList = localMo.getAttributes();

            for (int i = 0; i < attrsList.size(); i++) {

                RamlAttribute attr = attrsList.get(i);

                // Rewrite the attributes or add new if not present.
                if (attr.getVersion().isNewest()) {
                    nodeToUpdate.setAttribute(attr);
                }

                if (SCFReceiver.abortFlag != 0) {
                    break;
                }
            }

            // Add/Replace the foreign attributes
            List<ForeignAttribute<?>> faList = localMo.getForeignAttributes();

            for (int i = 0; i < faList.size(); i++) {

                ForeignAttribute<?> fa = faList.get(i);

                // See if the object foreign attribute is newest
                if (fa.getVersion().isNewest()) {
                    setParentOf(fa, nodeToUpdate);
                    // Add it to the parent
                    nodeToUpdate.setForeignAttribute(fa); // Rewrite the FA or add a new child
                    matchChild(root, fa);
                }

                if (SCFReceiver.abortFlag != 0) {
                    return;
                }
            }
        }
    }
}
