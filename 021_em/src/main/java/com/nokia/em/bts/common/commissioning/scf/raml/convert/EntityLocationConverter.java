/*
 * Moves MOs, parameters and structures to a new parent according to locationChangedParameter
 * entries of the conversion XML. The parsed wrappers are kept as originals; update copies those
 * whose entity id survived filtering, and convert sorts the copies with ConvertTools before
 * applying each to every MO of the entity's class. An entity with both a structure and a parameter
 * name matches no branch and moves nothing.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class EntityLocationConverter implements Converter {

    /**
     * Per-run selection rebuilt by update; convert reorders it in place.
     */
    private List<EntityWrapper> myWrappers = new ArrayList<EntityWrapper>();
    /**
     * Parsed once from the XML and never changed afterwards.
     */
    private List<EntityWrapper> myImmutableWrappers = new ArrayList<EntityWrapper>();

    public EntityLocationConverter(final NodeList locationChangedNodes) {
        myImmutableWrappers = LocationChangedParametersParser.parse(locationChangedNodes);
    }

    @Override
    public void update(final Map<Integer, ChangedEntity> changedEntities) {
        myWrappers.clear();

        for (EntityWrapper wrapper : myImmutableWrappers) {
            LocationChangedEntity originalWrapper = (LocationChangedEntity)wrapper;
            // Only wrappers whose id is still in the filtered map are applied in this run.
            if (changedEntities.keySet().contains(originalWrapper.getEntityID())) {
                LocationChangedEntity newWrapper = new LocationChangedEntity();
                newWrapper.setEntityID(originalWrapper.getEntityID());
                newWrapper.setTargetClass(originalWrapper.getTargetClass());
                newWrapper.setTargetStructure(originalWrapper.getTargetStructure());
                myWrappers.add(newWrapper);
            }
        }
    }

    @Override
    public void convert(final RAMLManagedObject mo) {

        // Sort the changed entities to ensure parameters are converted first, then structure
        // and MO.
        ConvertTools.sortEntities(myWrappers, mo);

        for (EntityWrapper wrapper : myWrappers) {
            LocationChangedEntity locationChangedEntity = (LocationChangedEntity)wrapper;

            List<RAMLManagedObject> currentMOs =
                    mo.getMOByClass(locationChangedEntity.getEntity().getMOName());
            for (RAMLManagedObject currentMO : currentMOs) {
                String currentMOID = currentMO.getId();
                // A null target means no matching parent exists for this MO, so it is left where
                // it is.
                RAMLManagedObject targetMO = getTargetMO(mo, currentMOID, locationChangedEntity);
                if (targetMO == null) {
                    continue;
                }

                // This is for managed objects location changed case
                if (locationChangedEntity.getEntity().getStructureName().isEmpty()
                        && locationChangedEntity.getEntity().getParameterName().isEmpty()) {
                    // Children are copied out first because removeChildMOs empties the MO's child
                    // list.
                    List<RAMLManagedObject> children = new ArrayList<RAMLManagedObject>();
                    for (RAMLManagedObject child : currentMO.getChildMOs()) {
                        children.add(child);
                    }

                    currentMO.removeChildMOs();
                    String parentDistName = targetMO.getDistName();

                    // The MO's path becomes the target's path plus its own class and id, e.g.
                    // target "A-1" with class "B" and id "2" gives "A-1/B-2".
                    currentMO.setDistName((parentDistName + "/") + currentMO.getMOClass() + "-"
                            + currentMO.getId());
                    for (RAMLManagedObject child : children) {
                        // Each child keeps only its own class-id pair, e.g. "C-3", before it is
                        // re-added under the moved MO.
                        child.setDistName((child.getMOClass() + "-") + child.getId());
                        currentMO.addChild(child);
                    }
                    // The below is for parameters or structures location changed case
                } else {
                    if (locationChangedEntity.getEntity().getStructureName().isEmpty()) {
                        RAMLParameter p =
                                currentMO.getParameter(locationChangedEntity.getEntity()
                                        .getParameterName());
                        if (p != null) {
                            // The parameter is taken off the old owner before being set on the
                            // target, and its back reference is then pointed at the target.
                            currentMO.removeParameter(p.getName());

                            targetMO.setParameter(p);
                            p.setRAMLManagedObject(targetMO);
                        }
                    } else if (locationChangedEntity.getEntity().getParameterName().isEmpty()) {

                        RAMLList struc =
                                currentMO.getList(locationChangedEntity.getEntity()
                                        .getStructureName());
                        // A missing list skips only this MO; other MOs of the class are still
                        // handled.
                        if (struc == null) {
                            continue;
                        }
                        currentMO.removeList(locationChangedEntity.getEntity().getStructureName());
                        targetMO.addList(struc);

                        // Lists hold items or bare parameters, and every parameter in them is
                        // re-pointed at the new owner MO.
                        for (Object obj : struc.getListObjects()) {
                            if (obj instanceof RAMLItem) {
                                RAMLItem item = (RAMLItem)obj;
                                for (RAMLParameter p : item.getParameters()) {
                                    p.setRAMLManagedObject(targetMO);
                                }
                            } else if (obj instanceof RAMLParameter) {
                                RAMLParameter para = (RAMLParameter)obj;
                                para.setRAMLManagedObject(targetMO);
                            }
                        }
                    }

                }
            }

            // Called once per wrapper, after all MOs of its class are handled.
            locationChangedEntity.updateEntity();
            currentMOs.clear();

        }
    }

    /**
     * If mo has no direct child of the target class, mo itself is the target. Otherwise the target
     * is the MO of that class whose id equals the current MO's id, e.g. "B-2" maps to the
     * target-class MO with id "2", or null if none has it.
     */
    private RAMLManagedObject getTargetMO(RAMLManagedObject mo, final String currentMOID,
            final LocationChangedEntity entity) {
        RAMLManagedObject targetMO = null;
        if (mo.getChildMOsByClass(entity.getTargetClass()).size() < 1) {
            targetMO = mo;
        } else {
            targetMO = mo.getMOByClassAndId(entity.getTargetClass(), currentMOID);
        }

        return targetMO;
    }

    /**
     * Reads the first locationChangedParameters node in the list. Every locationChangedParameter
     * element below it becomes one LocationChangedEntity with its id and its new mo and structure.
     */
    private static class LocationChangedParametersParser {
        private static final String NEW_LOCATION_TAG = "newLocation";
        private static final String LOCATION_CHANGED_TAG = "locationChangedParameter";
        private static final String LOCATION_CHANGED_MO_ATTRIBUTE = "mo";
        private static final String LOCATION_CHANGED_STRUCTURE_ATTRIBUTE = "structure";

        private static List<EntityWrapper> parse(final NodeList locationChangedNodes) {
            Element locationChangedElement = null;
            for (int i = 0; i < locationChangedNodes.getLength(); i++) {
                if (locationChangedNodes.item(i).getNodeName()
                        .equals(ConverterFactory.LOCATION_CHANGED_PARAMETERS_TAG)) {
                    locationChangedElement = (Element)locationChangedNodes.item(i);
                    break;
                }
            }
            List<EntityWrapper> locationChangedStructures = new ArrayList<EntityWrapper>();
            if (locationChangedElement != null) {
                NodeList parameterNodes =
                        locationChangedElement.getElementsByTagName(LOCATION_CHANGED_TAG);
                for (int i = 0; i < parameterNodes.getLength(); i++) {
                    Node n = parameterNodes.item(i);
                    NodeList elements = n.getChildNodes();
                    // entityID and newLocation are looked up among direct children only; a missing
                    // newLocation attribute leaves that target unset.
                    LocationChangedEntity locationChangedEntity = new LocationChangedEntity();
                    for (int j = 0; j < elements.getLength(); j++) {
                        if (elements.item(j).getNodeName().equals(ConverterFactory.ENTITY_ID_TAG)) {
                            // The element's text must be a plain integer, with no surrounding
                            // whitespace, or parseInt throws.
                            int id = Integer.parseInt(elements.item(j).getTextContent());
                            locationChangedEntity.setEntityID(id);
                        }
                        if (elements.item(j).getNodeName().equals(NEW_LOCATION_TAG)) {
                            NamedNodeMap attributes = elements.item(j).getAttributes();
                            if (attributes.getNamedItem(LOCATION_CHANGED_MO_ATTRIBUTE) != null) {
                                locationChangedEntity.setTargetClass(attributes.getNamedItem(
                                        LOCATION_CHANGED_MO_ATTRIBUTE).getNodeValue());
                            }
                            if (attributes.getNamedItem(LOCATION_CHANGED_STRUCTURE_ATTRIBUTE) != null) {
                                locationChangedEntity
                                        .setTargetStructure(attributes.getNamedItem(
                                                LOCATION_CHANGED_STRUCTURE_ATTRIBUTE)
                                                .getNodeValue());
                            }
                        }
                    }
                    locationChangedStructures.add(locationChangedEntity);

                }

            }
            return locationChangedStructures;
        }
    }

}
