package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that an application's site information collector adds to the site information
 * hierarchy: its id (the name under which the hierarchy registers it), the tree node shown,
 * the place in the hierarchy and its own sub nodes.
 */
public class AppSpecificNode {

    /**
     * Where the hierarchy places the node: under the site properties node, as a main level
     * node of its own, or as a general node under its parent.
     */
    public enum Type {
        GENERAL_NODE, MAIN_LEVEL_NODE, PROPERTIES_NODE
    }

    /** Shared switch toggled by the hierarchy builder. */
    public static boolean enabled;

    private String id;

    private PAbstractNode node;

    private Type type = Type.GENERAL_NODE;

    /**
     * Kept in insertion order. Duplicates are allowed, and removeChild drops only the first equal
     * one.
     */
    private final List<AppSpecificNode> children = new ArrayList<AppSpecificNode>();

    public AppSpecificNode() {
    }

    /**
     * The type is stored as given; only the no-argument constructor keeps GENERAL_NODE.
     */
    public AppSpecificNode(String id, PAbstractNode node, Type type) {
        this.id = id;
        this.node = node;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PAbstractNode getNode() {
        return node;
    }

    public void setNode(PAbstractNode node) {
        this.node = node;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void addChild(AppSpecificNode child) {
        children.add(child);
    }

    public void removeChild(AppSpecificNode child) {
        children.remove(child);
    }

    public void removeChildren() {
        children.clear();
    }

    /**
     * @return the sub nodes, or null when the node has none
     */
    public AppSpecificNode[] getChildren() {
        if (children.isEmpty()) {
            return null;
        }
        // A fresh array each call, so changing it leaves the node's children unchanged.
        return children.toArray(new AppSpecificNode[children.size()]);
    }
}
