/*
 * Turns the children of a DOM root into links. Record nodes become LinkImpl objects through
 * binder.applyMeasurement, and entity nodes become EntityImpl objects through binder.applyReading.
 * Linker then attaches entities to links by name, and each entity left unmatched becomes a link of
 * its own.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlRecordParser implements RowParser {

    private List<Link> links;
    private List<Entity> entities;
    private RxTxDataParser binder;

    /**
     * links is not created here but by parseRows, so it stays null until the first parseRows call.
     */
    public XmlRecordParser(RxTxDataParser binder) {
        this.entities = new ArrayList<>();
        this.binder = binder;
    }

    /**
     * Each call starts a new result list and clears leftover entities, and it gives the binder the
     * previous call's links before any row is applied.
     */
    public List<Link> parseRows(Node root, List<Link> previousLinks) {
        this.links = new ArrayList<>();
        this.entities.clear();
        this.binder.setRows(previousLinks);
        parseChildren(root);
        return this.links;
    }

    private void parseChildren(Node root) {
        binder.resetTimestamp();
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node currentChild = children.item(i);
            // Children matching neither name, such as DOM "#text" whitespace nodes, are skipped.
            if (ParamNames.recordNodeName.equals(currentChild.getNodeName())) {
                parseLink(currentChild);
            } else if (ParamNames.entityNodeName.equals(currentChild.getNodeName())) {
                parseEntity(currentChild);
            }
        }
        // Linking runs only after all children are parsed, so an entity that appears after its
        // record still matches. Linker removes the entities it matches, leaving only unmatched
        // ones.
        Linker.link(links, entities);
        convertEntities();
    }

    private void convertEntities() {
        for (Entity entity : entities) {
            EntityImpl entityImpl = (EntityImpl) entity;
            // Each unmatched entity loses its measurements and becomes a link with only its first
            // entity set.
            entityImpl.clearMeasurements();
            LinkImpl link = new LinkImpl();
            link.setName(entityImpl.getName());
            link.setFirstEntity(entity);
            links.add(link);
        }
    }

    private void parseLink(Node currentRecord) {
        LinkImpl link = new LinkImpl();
        NodeList parsedRecord = currentRecord.getChildNodes();
        for (int j = 0; j < parsedRecord.getLength(); j++) {
            String key = parsedRecord.item(j).getNodeName();
            // getTextContent joins the text of all descendants of the child node.
            String value = parsedRecord.item(j).getTextContent();
            binder.applyMeasurement(link, key, value);
        }
        links.add(link);
    }

    private void parseEntity(Node currentRecord) {
        EntityImpl entity = new EntityImpl();
        NodeList parsedRecord = currentRecord.getChildNodes();
        for (int j = 0; j < parsedRecord.getLength(); j++) {
            String key = parsedRecord.item(j).getNodeName();
            String value = parsedRecord.item(j).getTextContent();
            binder.applyReading(entity, key, value);
        }
        entities.add(entity);
    }

    /**
     * Returns the value unchanged, so the name comparisons that Linker runs through this method
     * are exact.
     */
    public String cleanValue(String value) {
        return value;
    }
}
