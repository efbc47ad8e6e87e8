/*
 * Binds a document whose single child element, MHA.Type in the commissioning namespace, holds a
 * string enumeration, and gives access to it both as an enum constant and as the typed XmlObject.
 * Each accessor locks the store's monitor and checks that this object is still attached, then
 * looks up the first MHA.Type child in the backing XMLBeans store. The setters create that child
 * on first write, so a get before any set returns null. MHATypeImpl is the holder type for the
 * child's value.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * <p><code>MHATypeDocumentImpl</code> is an implementation of the MHATypeDocument bean.</p>
 *
 */
public class MHATypeDocumentImpl extends XmlComplexContentImpl implements MHATypeDocument {

	/**
	 * Namespace and local name must match the schema exactly: every lookup and insert below keys
	 * on this QName, so a mismatch would make reads return null and writes add an element the
	 * schema does not expect.
	 */
	private static final QName MHA_TYPE_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA.Type");
	
	/**
	 * Constructor of <code>MHATypeDocumentImpl</code>.
	 * 
	 * @param sType Type of <code>MHATypeDocumentImpl</code>
	 */
	public MHATypeDocumentImpl(SchemaType sType) {
			super(sType);
	}

	/**
	 * Returns the enum constant of the first MHA.Type element, or null when the element is absent;
	 * the cast expects the stored value to be of the MHAType enumeration.
	 */
	public MHAType.Enum getMHAType() {
		
		synchronized (monitor()) {
		check_orphaned();
		SimpleValue target = null;
		target = (SimpleValue)get_store().find_element_user(MHA_TYPE_QNAME, 0);
		if (target == null) {
		return null;
		}
		return (MHAType.Enum) target.getEnumValue();
		}
	}

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument#xgetMHAType()
     */
    public MHAType xgetMHAType() {
        
		synchronized (monitor()) {
            check_orphaned();
            MHAType target = null;
            target = (MHAType)get_store().find_element_user(MHA_TYPE_QNAME, 0);
            return target;
        }
        
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument#setMHAType(com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument$MHAType$Enum)
     */
    public void setMHAType(MHAType.Enum mha_Type) {

		synchronized (monitor()) {
		check_orphaned();
		SimpleValue target = null;
		target = (SimpleValue)get_store().find_element_user(MHA_TYPE_QNAME, 0);
		// Reuses the existing element, so repeated sets overwrite one value rather than appending
		// a second MHA.Type child.
		if (target == null) {
		target = (SimpleValue)get_store().add_element_user(MHA_TYPE_QNAME);
		}
		target.setEnumValue(mha_Type);
		}
        
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument#xsetMHAType(com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument$MHAType)
     */
    public void xsetMHAType(MHAType mha_Type) {

		synchronized (monitor()) {
		check_orphaned();
		MHAType target = null;
		target = (MHAType)get_store().find_element_user(MHA_TYPE_QNAME, 0);
		if (target == null) {
		target = (MHAType)get_store().add_element_user(MHA_TYPE_QNAME);
		}
		target.set(mha_Type);
		}
        
    }

	/**
	 * <p><code>MHATypeImpl</code> is an implementation of the MHA Type.</p>
	 *
	 */
	public static class MHATypeImpl extends JavaStringEnumerationHolderEx implements MHAType {

	    public MHATypeImpl(SchemaType sType) {
	        super(sType, false);
	    }
    
	    /**
	     * Constructor for subclasses.
	     * 
	     * @param sType Configured schema type to use
	     * @param b Whether the value has complex content
	     */
	    protected MHATypeImpl(SchemaType sType, boolean b) {
	        super(sType, b);
	    }
	}
}
