/*
 * Wraps an LCELG managed object. It can be built from a managed object with or without a parent
 * bean, or copied from a source bean under a new parent. copyInto makes such a copy, marks it
 * modifiable and attaches it to the given parent, which must be a ManagedObjectBean.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;

public class CellGroupBean extends ManagedObjectBean {
    
    public static final String CELL_GROUP_CLASS_NAME = "LCELG";

    public CellGroupBean(RAMLManagedObject mo, String name )
    {
        super(mo, name);
    }

    public CellGroupBean(RAMLManagedObject mo, ManagedObjectBean parentbean, String name )
    {
        super(mo, parentbean, name);
    }

	/**  
     * Constructor using source bean and parent
     */
	public CellGroupBean (CellGroupBean source, ManagedObjectBean parent) {
		super (source, parent);
	}

	/**  
     * Copies this bean as a modifiable child of the given parent node.
     */
    @Override
	public RAMLNode copyInto(RAMLNode parent) {
        CellGroupBean newMOBean = new CellGroupBean(this, (ManagedObjectBean)parent);
        newMOBean.setModifiable(true);
        parent.addChildNode(newMOBean);
        return newMOBean;
	}

}
