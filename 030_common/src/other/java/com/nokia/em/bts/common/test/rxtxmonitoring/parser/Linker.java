package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.List;

/** A Linker is used to link up measurements and entities into Links */
public abstract class Linker {

    public static void link(List<Link> links, List<Entity> entities) {
        attachEntities(links, entities);
    }
    /** Will build links out of dangling measurements/entities. It may modify input arrays as it
     * consumes entities and measurements. **/
    public static void link(RowParser parser, List<Link> links, List<Entity> entities, List<Measurement> measurements) {
        attachMeasurements(parser, links, entities, measurements);
        attachEntities(links, entities);
    }

    private static void attachMeasurements(RowParser parser, List<Link> links, List<Entity> entities, List<Measurement> measurements) {
        for(int i = 0; i < measurements.size(); i++) {
            // get the relative measurement
            Measurement measurement = measurements.get(i);

            // try to locate an entity for this measurement
            Entity entity = findEntity(parser, entities, measurement.getName());

            // if no entity is found, try to find an entity in unattached links
            if(entity == null) {
                entity = findEntityInLinks(parser, links, measurement.getName());
            }
            // if entity found, add the measurement to it and remove it from the measurement list.
            if(entity != null) {
                ((EntityImpl)entity).addMeasurement(measurement);
                measurements.remove(i);
                i--;
            }
        }
    }

    /** Tries to attach each entity to a link. If an entity is attached in a link then it is removed from the entities collection **/
    private static void attachEntities(List<Link> links, List<Entity> entities) {
        for(int i = 0; i < entities.size(); i++) {
            Entity entity = entities.get(i);
            boolean found = false;
            for(Link link : links) {
                // skip links that are flagged active
                if(link.isActive()) {continue;}

                Entity firstEntity = link.getFirstEntity();
                Entity secondEntity = link.getSecondEntity();

                if(firstEntity.getName().equals(entity.getName())) {
                    ((LinkImpl) link).setFirstEntity(entity);
                    found = true;
                }

                if(secondEntity.getName().equals(entity.getName())) {
                    ((LinkImpl) link).setSecondEntity(entity);
                    found = true;
                }
            }

            // if the entity has been used, we remove it from the entity list.
            if(found) {
                entities.remove(i);
                i--;
            }
        }
    }

    /** Looks for an entity with a specified name **/
    private static Entity findEntity(RowParser parser, List<Entity> entities, String entityName) {
        entityName = parser.cleanValue(entityName);
        for(Entity entity : entities) {
            if(entity.getName().equals(entityName)) {
                return entity;
            }
        }
        return null;
    }

    /** Looks for an entity in links **/
    private static Entity findEntityInLinks(RowParser parser, List<Link> links, String entityName) {
        entityName = parser.cleanValue(entityName);
        for (Link link : links) {
            if(link.isActive()) {continue;}
            Entity firstEntity = link.getFirstEntity();
            Entity secondEntity = link.getSecondEntity();

            if(firstEntity.getName().equals(entityName)) {
                return firstEntity;
            }
            if(secondEntity.getName().equals(entityName)) {
                return secondEntity;
            }
        }
        return null;
    }
}
