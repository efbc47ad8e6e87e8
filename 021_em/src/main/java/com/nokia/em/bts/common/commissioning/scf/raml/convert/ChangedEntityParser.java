/*
 * Builds the map of change entries, keyed by id, from the parsed conversion XML. The first node
 * named entities in the given list is used and later ones are ignored. Every entity element nested
 * anywhere below it becomes one ChangedEntity. The result is empty when no entities node is found.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convert;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ChangedEntityParser {

    private static final String ENTITY_TAG = "entity";

    public static final String ENTITIES_TAG = "entities";

    private static final String ID_ATTRIBUTTE = "id";
    private static final String MO_ATTRIBUTTE = "mo";
    private static final String STRUCTURE_ATTRIBUTTE = "structure";
    private static final String PARAMETER_ATTRIBUTTE = "parameter";

    private ChangedEntityParser() {
    }

    public static Map<Integer, ChangedEntity> parse(final NodeList EntitiesList) {
        Map<Integer, ChangedEntity> changedEntities = new HashMap<Integer,ChangedEntity>();
        Element myEntities = null;
        // parse the element list node , and find the element which is <entities>
        for (int i = 0; i < EntitiesList.getLength(); i++) {
            if (EntitiesList.item(i).getNodeName().equals(ENTITIES_TAG)) {
                myEntities = (Element)EntitiesList.item(i);
                break;
            }
        }
        // parse the each <entity> element to get its attributes.
        if (myEntities != null) {
            NodeList Entitys = myEntities.getElementsByTagName(ENTITY_TAG);
            for (int i = 0; i < Entitys.getLength(); i++) {
                ChangedEntity e = new ChangedEntity();
                // Each entity needs all four attributes, because getNamedItem gives null for a
                // missing one and the chained call on it would throw; the id text must also be a
                // plain integer for parseInt.
                int id = Integer.parseInt(Entitys.item(i).getAttributes().getNamedItem(ID_ATTRIBUTTE).getNodeValue());
                e.setID(id);
                e.setMOName(Entitys.item(i).getAttributes().getNamedItem(MO_ATTRIBUTTE).getNodeValue());
                e.setStructureName(Entitys.item(i).getAttributes().getNamedItem(STRUCTURE_ATTRIBUTTE).getNodeValue());
                e.setParameterName(Entitys.item(i).getAttributes().getNamedItem(PARAMETER_ATTRIBUTTE).getNodeValue());
                // A repeated id replaces the earlier entry, so the last entity with that id is
                // kept.
                changedEntities.put(id, e);
            }
        }
        return changedEntities;
    }

}
