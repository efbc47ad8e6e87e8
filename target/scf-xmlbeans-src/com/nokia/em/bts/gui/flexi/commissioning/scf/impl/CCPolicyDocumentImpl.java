/*
 * An XML document type.
 * Localname: CC.Policy
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one CC.Policy(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class CCPolicyDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument
{
    private static final long serialVersionUID = 1L;
    
    public CCPolicyDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName CCPOLICY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "CC.Policy");
    
    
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
                return 0;
            }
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CCPOLICY$0);
            }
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
            target.set(ccPolicy);
        }
    }
    /**
     * An XML CC.Policy(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument$CCPolicy.
     */
    public static class CCPolicyImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy
    {
        private static final long serialVersionUID = 1L;
        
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
