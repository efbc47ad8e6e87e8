/*
 * Holds one integer child element, Active, and exposes it two ways: as a plain int and as the
 * typed Active value. Each accessor locks the store's monitor and calls check_orphaned before
 * touching the store, so calls on one document run one at a time. Getters read only the first
 * matching child. Setters create that child when it is missing, so a set followed by a get returns
 * the same value.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ActiveDocumentImpl extends XmlComplexContentImpl implements ActiveDocument
{
    
    public ActiveDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Element name used for every lookup. If the namespace or local name does not match the
     * document, finds return null and getters fall back to their defaults.
     */
    private static final QName ACTIVE = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Active");
    
    public int getActive()
    {
        synchronized(monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Index 0 selects the first Active child. Any later duplicates are never read or
            // written here.
            target = (SimpleValue)get_store().find_element_user(ACTIVE, 0);
            if(target == null)
            {
                // A missing element reads as 0, the same as a stored 0. Use xgetActive to tell the
                // two apart, since it returns null in that case.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    public Active xgetActive()
    {
        synchronized(monitor())
        {
            check_orphaned();
            Active target = null;
            target = (Active)get_store().find_element_user(ACTIVE, 0);
            return target;
        }
    }
    
    public void setActive(int active)
    {
        synchronized(monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ACTIVE, 0);
            if(target == null)
            {
                // Creates the element on first write, so setActive(5) on an empty document adds
                // one Active child holding 5.
                target = (SimpleValue)get_store().add_element_user(ACTIVE);
            }
            target.setIntValue(active);
        }
    }
    
    public void xsetActive(Active active)
    {
        synchronized(monitor())
        {
            check_orphaned();
            Active target = null;
            target = (Active)get_store().find_element_user(ACTIVE, 0);
            if(target == null)
            {
                target = (Active)get_store().add_element_user(ACTIVE);
            }
            // set copies the given value's content into the existing child; the argument object
            // itself is not attached to this document.
            target.set(active);
        }
    }

    /**
     * Typed int holder for the Active value. The public constructor passes false for the flag, and
     * the protected one forwards its flag unchanged to JavaIntHolderEx.
     */
    public static class ActiveImpl extends JavaIntHolderEx implements Active
    {
        
        public ActiveImpl(SchemaType sType)
        {
            super(sType, false);
        }

        protected ActiveImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }

}
