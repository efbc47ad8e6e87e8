/*
 * Binds the root element CC.Policy to a Java int over an XmlBeans store. getCCPolicy and
 * setCCPolicy convert between the element's text and int through SimpleValue. xgetCCPolicy and
 * xsetCCPolicy pass the nested CCPolicyImpl, an int holder tied to the element's restricted type.
 * All methods lock monitor() and call check_orphaned() first, and each one targets only the first
 * CC.Policy element.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a root element of type "CC.Policy".
 *
 * This is a complex type.
 */
public class CCPolicyDocumentImpl extends XmlComplexContentImpl implements CCPolicyDocument
{
    /**
     * Root element name; the int accessors and the typed accessors share it, so both see the same
     * node.
     */
    private static final QName CCPOLICY$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "CC.Policy");
    
    public CCPolicyDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "CC.Policy" element
     */
    public int getCCPolicy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CCPOLICY$0, 0);
            if (target == null)
            {
                // An absent element reads as 0, the same as a stored 0; call xgetCCPolicy and test
                // for null to tell the two cases apart.
                return 0;
            }
            // getIntValue converts the element's text to an int, so text 3 returns 3.
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "CC.Policy" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy xgetCCPolicy()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy target = null;
            // Returns the typed node itself, or null when the document has no CC.Policy element.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy)get_store().find_element_user(CCPOLICY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "CC.Policy" element
     */
    public void setCCPolicy(int ccPolicy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CCPOLICY$0, 0);
            if (target == null)
            {
                // Creates the element only when none exists. For example, setCCPolicy(0) on an
                // empty document makes the element present, while getCCPolicy returns 0 both
                // before and after.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CCPOLICY$0);
            }
            // setIntValue stores the int as the element's text and overwrites any earlier value in
            // place.
            target.setIntValue(ccPolicy);
        }
    }
    
    /**
     * Sets (as xml) the "CC.Policy" element
     */
    public void xsetCCPolicy(com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy ccPolicy)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy)get_store().find_element_user(CCPOLICY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy)get_store().add_element_user(CCPOLICY$0);
            }
            // Copies the typed value's content into the stored node rather than attaching the
            // argument.
            target.set(ccPolicy);
        }
    }
    /**
     * An XML CC.Policy.
     *
     * This is a atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument$CCPolicy.
     */
    public static class CCPolicyImpl extends JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy
    {
        /**
         * The public constructor fixes the second superclass argument to false, and the protected
         * one below lets a subclass pass its own.
         */
        public CCPolicyImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected CCPolicyImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
