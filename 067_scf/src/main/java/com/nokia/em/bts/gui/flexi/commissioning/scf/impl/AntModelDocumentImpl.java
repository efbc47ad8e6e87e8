/*
 * Binds an XML document whose root element, Ant.Model, holds a string, using Apache XMLBeans. Each
 * accessor synchronizes on the store monitor, checks that the object is still attached, and then
 * works on the first Ant.Model child located by QName. Setters add that child only if it is
 * missing, so the document keeps at most one model element from these calls. The plain pair uses
 * String, and the x-prefixed pair uses the nested string holder.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is exactly that of the
 * type of its root element, <b>Ant.Model</b>.
 *
 * This is a complex type.
 */
public class AntModelDocumentImpl extends XmlComplexContentImpl implements AntModelDocument
{

    public AntModelDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName ANTMODEL$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Model");

    /**
     * Gets the "Ant.Model" element
     */
    public String getAntModel()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The lookup runs under the monitor, so a concurrent setter on the same store cannot
            // interleave with it.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTMODEL$0, 0);
            if (target == null)
            {
                // Unlike the int-valued documents, a missing element reads as null here, so
                // absence is visible to the caller.
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "Ant.Model" element
     */
    public AntModel xgetAntModel()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntModel target = null;
            target = (AntModel)get_store().find_element_user(ANTMODEL$0, 0);
            // Also null when absent; otherwise the live holder for the element.
            return target;
        }
    }

    /**
     * Sets the "Ant.Model" element
     */
    public void setAntModel(String antModel)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTMODEL$0, 0);
            if (target == null)
            {
                // Example: setAntModel on an empty document adds Ant.Model here before storing the
                // text; a second call finds it and replaces the text.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTMODEL$0);
            }
            target.setStringValue(antModel);
        }
    }

    /**
     * Sets (as xml) the "Ant.Model" element
     */
    public void xsetAntModel(AntModel antModel)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntModel target = null;
            target = (AntModel)get_store().find_element_user(ANTMODEL$0, 0);
            if (target == null)
            {
                target = (AntModel)get_store().add_element_user(ANTMODEL$0);
            }
            // Copies the holder's string content into the stored element.
            target.set(antModel);
        }
    }
    /**
     * An XML Ant.Model(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     */
    public static class AntModelImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements AntModel
    {

        public AntModelImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // String holder with the flag set to false; the protected constructor lets subclasses
            // pass their own value.
            super(sType, false);
        }

        protected AntModelImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
