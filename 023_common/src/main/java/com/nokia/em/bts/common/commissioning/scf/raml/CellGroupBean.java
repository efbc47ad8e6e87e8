/*
 * Wraps a RAML managed object of class LCELGW as a ManagedObjectBean. Constructors either wrap an
 * MO or copy an existing cell group bean under a new parent. copyInto uses that copy constructor
 * to attach a modifiable duplicate to a tree node.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

public class CellGroupBean extends ManagedObjectBean {
    public static final String CELL_GROUP_CLASS_NAME = "LCELGW";

    /**
     * @param myObject
     *            the RAML MO for the cell group
     * @param distName
     *            the MO dist name
     */
    public CellGroupBean(RAMLManagedObject myObject, String distName) {
        super(myObject, distName);
    }

    public CellGroupBean(RAMLManagedObject myObject, ManagedObjectBean attachedToNode, String distName) {
        super(myObject, attachedToNode, distName);
    }

    /**
     * Passes shallowCopy as false, so this is the non-shallow variant of the superclass copy.
     */
    public CellGroupBean(CellGroupBean sourceCellGroup, ManagedObjectBean attachedToNode) {
        this(sourceCellGroup, attachedToNode, false);
    }

    public CellGroupBean(CellGroupBean sourceCellGroup, ManagedObjectBean attachedToNode, boolean shallowCopy) {
        super(sourceCellGroup, attachedToNode, shallowCopy);
    }

    @Override
    public RAMLNode copyInto(RAMLNode parent) {
        // Returns null and leaves the parent untouched when instance parameters cannot change, so
        // callers must handle a null result.
        if (isInstanceParamUnchangeable()) {
            return null;
        }
        // The parent must be a ManagedObjectBean, or this cast throws ClassCastException before
        // anything is added.
        CellGroupBean copy = new CellGroupBean(this, (ManagedObjectBean) parent);
        copy.setModifiable(true);
        parent.addChildNode(copy);
        return copy;
    }

}
