package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Triplexer.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class TriplexerInUseDocumentImpl extends XmlComplexContentImpl implements TriplexerInUseDocument
{
    /**
     * Every lookup and insert below uses this name. Namespace and local name must match the schema
     * exactly, or the accessors read nothing and write a different element.
     */
    private static final QName TRIPLEXERINUSE$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Triplexer.In.Use");
    
    public TriplexerInUseDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Triplexer.In.Use" element
     */
    public int getTriplexerInUse()
    {
        // The document's shared monitor guards every store access, so concurrent readers and
        // writers of one document take turns.
        synchronized (monitor())
        {
            // Fails if this object has been detached from its document, before any store access.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TRIPLEXERINUSE$0, 0);
            if (target == null)
            {
                // An absent element reads as 0, indistinguishable from an explicit 0.
                // xgetTriplexerInUse returns null instead and shows absence.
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
            // Null when no Triplexer.In.Use element exists yet.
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
            // Only index 0 is looked up, so the element is created on the first write and reused
            // afterwards. The document never holds two.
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
            // Same find-or-add rule as setTriplexerInUse; the given value is copied into the
            // element found or created here.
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
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse.
     */
    public static class TriplexerInUseImpl extends JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse
    {
        public TriplexerInUseImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        protected TriplexerInUseImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
