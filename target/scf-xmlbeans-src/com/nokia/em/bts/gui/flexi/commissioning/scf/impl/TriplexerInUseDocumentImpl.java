/*
 * An XML document type.
 * Localname: Triplexer.In.Use
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Triplexer.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class TriplexerInUseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument
{
    private static final long serialVersionUID = 1L;
    
    public TriplexerInUseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName TRIPLEXERINUSE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Triplexer.In.Use");
    
    
    /**
     * Gets the "Triplexer.In.Use" element
     */
    public int getTriplexerInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TRIPLEXERINUSE$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Triplexer.In.Use" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse xgetTriplexerInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse)get_store().find_element_user(TRIPLEXERINUSE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Triplexer.In.Use" element
     */
    public void setTriplexerInUse(int triplexerInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TRIPLEXERINUSE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TRIPLEXERINUSE$0);
            }
            target.setIntValue(triplexerInUse);
        }
    }
    
    /**
     * Sets (as xml) the "Triplexer.In.Use" element
     */
    public void xsetTriplexerInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse triplexerInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse)get_store().find_element_user(TRIPLEXERINUSE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse)get_store().add_element_user(TRIPLEXERINUSE$0);
            }
            target.set(triplexerInUse);
        }
    }
    /**
     * An XML Triplexer.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument$TriplexerInUse.
     */
    public static class TriplexerInUseImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse
    {
        private static final long serialVersionUID = 1L;
        
        public TriplexerInUseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected TriplexerInUseImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
