/*
 * Binds a document whose single child element, Max.Carrier.Power, holds a string enumeration, and
 * exposes it both as an enum constant and as the typed XmlObject. Each method locks the store
 * monitor and checks attachment before acting. Reads look up the first Max.Carrier.Power child and
 * yield null when none exists. Writes reuse that child or append one, so the document keeps a
 * single value after repeated sets. MaxCarrierPowerImpl is the holder type for the child.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * <p><code>MaxCarrierPowerDocumentImpl</code> is an implementation of the MaxCarrierPowerDocument bean.</p>
 *
 */
public class MaxCarrierPowerDocumentImpl extends XmlComplexContentImpl implements MaxCarrierPowerDocument {

	/**
	 * Key for every lookup and insert in this class; a namespace or name that differs from the
	 * instance document makes reads return null.
	 */
	private static final QName MAX_CARRIER_POWER_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Max.Carrier.Power");

	/**
	 * Constructor of <code>MaxCarrierPowerDocumentImpl</code>.
	 *
	 * @param sType Type of <code>MaxCarrierPowerDocumentImpl</code>
	 */
	public MaxCarrierPowerDocumentImpl(SchemaType sType) {
			super(sType);
	}
    
	/**
	 * A missing element gives null; an element that exists reaches the cast, which expects a
	 * MaxCarrierPower enumeration value.
	 */
	public MaxCarrierPower.Enum getMaxCarrierPower() {
		
		synchronized (monitor()) {
		check_orphaned();
		SimpleValue target = null;
		target = (SimpleValue)get_store().find_element_user(MAX_CARRIER_POWER_QNAME, 0);
		if (target == null) {
		return null;
		}
		return (MaxCarrierPower.Enum) target.getEnumValue();
		}
	}
	
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument#xgetMaxCarrierPower()
     */
    public MaxCarrierPower xgetMaxCarrierPower() {
		synchronized (monitor()) {
            check_orphaned();
            MaxCarrierPower target = null;
            // Returns the live typed child rather than its enum constant, so edits through it
            // change this document; null before the first write.
            target = (MaxCarrierPower)get_store().find_element_user(MAX_CARRIER_POWER_QNAME, 0);
            return target;
        }
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument#setMaxCarrierPower(com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument$MaxCarrierPower$Enum)
     */
    public void setMaxCarrierPower(MaxCarrierPower.Enum maxCarrierPower) {
		synchronized (monitor()) {
		check_orphaned();
		SimpleValue target = null;
		target = (SimpleValue)get_store().find_element_user(MAX_CARRIER_POWER_QNAME, 0);
		if (target == null) {
		target = (SimpleValue)get_store().add_element_user(MAX_CARRIER_POWER_QNAME);
		}
		target.setEnumValue(maxCarrierPower);
		}
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument#xsetMaxCarrierPower(com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument$MaxCarrierPower)
     */
    public void xsetMaxCarrierPower(MaxCarrierPower maxCarrierPower) {
		synchronized (monitor()) {
		check_orphaned();
		MaxCarrierPower target = null;
		// Same find-then-add step as the enum setter, but set then copies the whole value of the
		// given typed object into the child.
		target = (MaxCarrierPower)get_store().find_element_user(MAX_CARRIER_POWER_QNAME, 0);
		if (target == null) {
		target = (MaxCarrierPower)get_store().add_element_user(MAX_CARRIER_POWER_QNAME);
		}
		target.set(maxCarrierPower);
		}
    }

	/**
	 * <p><code>MaxCarrierPowerImpl</code> is an implementation of the Max Carrier Power.</p>
	 *
	 */
    public static class MaxCarrierPowerImpl extends JavaStringEnumerationHolderEx implements MaxCarrierPower {
       
        public MaxCarrierPowerImpl(SchemaType sType) {
            // false: the holder has simple content only.
            super(sType, false);
        }
        
        /**
         * Constructor for subclasses.
         * 
         * @param sType Configured schema type to use
         * @param b Whether the value has complex content
         */
        protected MaxCarrierPowerImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}
