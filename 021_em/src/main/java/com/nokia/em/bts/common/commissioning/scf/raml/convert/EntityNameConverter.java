/*
 * Renames MOs and parameters according to nameChangedParameter entries of the conversion XML. As
 * with the location converter, update copies the parsed wrappers whose ids survived filtering, and
 * convert sorts them with ConvertTools before applying each to every MO of the entity's class. An
 * MO rename either relabels the MO in place or merges it into an existing MO of the new class with
 * the same id. Entities with a structure name are left unchanged.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EntityNameConverter implements Converter {

    private List<EntityWrapper> myImmutableWrappers = new ArrayList<EntityWrapper>();
    /**
     * Per-run selection rebuilt by update and sorted in place by convert.
     */
    private List<EntityWrapper> myWrappers = new ArrayList<EntityWrapper>();

    public EntityNameConverter(final NodeList nameChangedNodes) {
        myImmutableWrappers = NameChangedParametersParser.parse(nameChangedNodes);
    }

    @Override
    public void update(final Map<Integer, ChangedEntity> changedEntities) {
        myWrappers.clear();

        for (EntityWrapper wrapper : myImmutableWrappers) {
            NameChangedEntity originalWrapper = (NameChangedEntity)wrapper;
            // Only entries whose id is still in the filtered map are kept for this run.
            if (changedEntities.keySet().contains(originalWrapper.getEntityID())) {
                NameChangedEntity newWrapper = new NameChangedEntity();
                newWrapper.setEntityID(originalWrapper.getEntityID());
                newWrapper.setNewName(originalWrapper.getNewName());
                myWrappers.add(newWrapper);
            }
        }
    }

    @Override
    public void convert(final RAMLManagedObject mo) {

        ConvertTools.sortEntities(myWrappers, mo);

        for (EntityWrapper wrapper : myWrappers) {
            NameChangedEntity nameChangedEntity = (NameChangedEntity)wrapper;
            List<RAMLManagedObject> currentMOs =
                    mo.getMOByClass(nameChangedEntity.getEntity().getMOName());
            for (RAMLManagedObject currentMO : currentMOs) {
                if (nameChangedEntity.getEntity().getStructureName().isEmpty()
                        && nameChangedEntity.getEntity().getParameterName().isEmpty()) {
                    // An existing MO of the new class with the same id decides between relabelling
                    // and merging.
                    RAMLManagedObject newMO =
                            mo.getMOByClassAndId(nameChangedEntity.getNewName(), currentMO.getId());
                    if (newMO == null) {
                        // Children are renamed before setMOClass, because
                        // modifyChildrenMOsDistName reads the old class from currentMO.
                        modifyChildrenMOsDistName(currentMO, nameChangedEntity.getNewName());
                        // The parent is read before removeMO detaches the MO, then re-adds it
                        // under the new class.
                        RAMLManagedObject parentMO = currentMO.getParentMO();

                        currentMO.getCMData().removeMO(currentMO);
                        currentMO.setMOClass(nameChangedEntity.getNewName());
                        // The distName is reset to just the class-id pair, e.g. "NEW-5", before
                        // the MO is re-added to its parent.
                        currentMO.setDistName(currentMO.getMOClass() + "-" + currentMO.getId());
                        if (parentMO != null) {
                            parentMO.addChild(currentMO);
                        }
                    } else {
                        copyMO(currentMO, newMO);
                    }
                } else if (nameChangedEntity.getEntity().getStructureName().isEmpty()) {
                    RAMLParameter p =
                            currentMO.getParameter(nameChangedEntity.getEntity().getParameterName());
                    if (p != null) {
                        // The parameter is stored under its new name before the old name is
                        // removed; this order keeps the object reachable throughout.
                        p.setName(nameChangedEntity.getNewName());
                        currentMO.setParameter(p);
                        currentMO.removeParameter(nameChangedEntity.getEntity().getParameterName());
                    }
                }

            }

            nameChangedEntity.updateEntity();

            currentMOs.clear();
        }
    }

    /**
     * Merges into newMO only the parameters and lists it lacks; newMO's own entries win. The
     * children of currentMO move under newMO. Then currentMO is detached and removed.
     */
    private void copyMO(RAMLManagedObject currentMO, RAMLManagedObject newMO) {
        for (RAMLParameter para : currentMO.getParameters()) {
            if (newMO.getParameter(para.getName()) == null) {
                newMO.setParameter(para);
            }
        }

        for (RAMLList list : currentMO.getLists()) {
            if (newMO.getList(list.getName()) == null) {
                newMO.addList(list);
            }
        }

        // The children are detached first, then given their path below currentMO, such as "C-3"
        // or "C-3/D-4", which addChild puts under newMO's distName.
        String oldPrefix = currentMO.getDistName() + "/";
        List<RAMLManagedObject> children = currentMO.getChildMOs();
        currentMO.removeChildMOs();
        for (RAMLManagedObject childMO : children) {
            // Children must carry the old parent path as a prefix; cutting oldPrefix.length()
            // characters turns "A-1/B-2/C-3" into "C-3" when the prefix is "A-1/B-2/".
            childMO.setDistName(childMO.getDistName().substring(oldPrefix.length()));
            newMO.addChild(childMO);
        }

        currentMO.getCMData().removeMO(currentMO);
    }

    /**
     * Only direct children are changed, and String.replace swaps every occurrence of the old class
     * text in the name. For example, "OLD-1/C-3" becomes "NEW-1/C-3".
     */
    private void modifyChildrenMOsDistName(RAMLManagedObject currentMO, final String newClassName) {
        String oldClassName = currentMO.getMOClass();
        for (RAMLManagedObject child : currentMO.getChildMOs()) {
            child.setDistName(child.getDistName().replace(oldClassName, newClassName));
        }
    }

    /**
     * Reads the first nameChangedParameters node in the list. Every nameChangedParameter element
     * below it becomes one NameChangedEntity.
     */
    private static class NameChangedParametersParser {
        private static final String NEW_NAME_TAG = "newName";
        private static final String NAME_CHANGED_TAG = "nameChangedParameter";

        // Parse the <nameChangedParameter> in the xml file.
        private static List<EntityWrapper> parse(final NodeList nameChangedNodes) {
            Element nameChangedElement = null;
            for (int i = 0; i < nameChangedNodes.getLength(); i++) {
                if (nameChangedNodes.item(i).getNodeName().equals(ConverterFactory.NAME_CHANGED_PARAMETERS_TAG)) {
                    nameChangedElement = (Element)nameChangedNodes.item(i);
                    break;
                }
            }
            List<EntityWrapper> nameChangedEntities = new ArrayList<EntityWrapper>();
            if (nameChangedElement != null) {
                NodeList parameterNodes = nameChangedElement.getElementsByTagName(NAME_CHANGED_TAG);
                for (int i = 0; i < parameterNodes.getLength(); i++) {
                    Node n = parameterNodes.item(i);
                    NameChangedEntity nameChangedEntity = new NameChangedEntity();
                    NodeList node = n.getChildNodes();
                    // Only direct children named entityID and newName are read; others are
                    // ignored, and an entity id must be plain integer text.
                    for (int j = 0; j < node.getLength(); j++) {
                        if (node.item(j).getNodeName().equals(ConverterFactory.ENTITY_ID_TAG)) {
                            int id = Integer.parseInt(node.item(j).getTextContent());
                            nameChangedEntity.setEntityID(id);
                        } else if (node.item(j).getNodeName().equals(NEW_NAME_TAG)) {
                            nameChangedEntity.setNewName(node.item(j).getTextContent());
                        }

                    }
                    nameChangedEntities.add(nameChangedEntity);
                }
            }
            return nameChangedEntities;
        }
    }
}
