/*
 * Maps an XML document whose root element, Ant.Beamwidth, holds an int onto typed Java accessors
 * built on Apache XMLBeans. Each accessor locks the store's monitor, rejects an orphaned object,
 * and finds the first child element with the QName constant. Setters add that element only when it
 * is missing, so repeated sets update a single element. The get/set pair converts to and from int;
 * the x-prefixed pair works through the nested holder type.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is exactly that of the
 * type of its root element, <b>Ant.Beamwidth</b>.
 *
 * This is a complex type.
 */
public class AntBeamwidthDocumentImpl extends XmlComplexContentImpl implements AntBeamwidthDocument
{

    public AntBeamwidthDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Namespace plus local name; every accessor below looks up the child element by this exact
     * pair.
     */
    private static final QName ANTBEAMWIDTH$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Beamwidth");

    /**
     * Gets the "Ant.Beamwidth" element
     */
    public int getAntBeamwidth()
    {
        synchronized (monitor())
        {
            // The monitor is taken before this check, so the orphan test and the following lookup
            // see the same store state.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEAMWIDTH$0, 0);
            if (target == null)
            {
                // A missing element reads as 0, the same as a stored 0; use xgetAntBeamwidth to
                // tell them apart.
                return 0;
            }
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "Ant.Beamwidth" element
     */
    public AntBeamwidth xgetAntBeamwidth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntBeamwidth target = null;
            target = (AntBeamwidth)get_store().find_element_user(ANTBEAMWIDTH$0, 0);
            // Returns null when the element is absent, unlike the int getter's 0 default.
            return target;
        }
    }

    /**
     * Sets the "Ant.Beamwidth" element
     */
    public void setAntBeamwidth(int antBeamwidth)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEAMWIDTH$0, 0);
            if (target == null)
            {
                // Example: setAntBeamwidth(65) on an empty document adds the element here and
                // stores 65; a second call finds it and overwrites it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTBEAMWIDTH$0);
            }
            target.setIntValue(antBeamwidth);
        }
    }

    /**
     * Sets (as xml) the "Ant.Beamwidth" element
     */
    public void xsetAntBeamwidth(AntBeamwidth antBeamwidth)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntBeamwidth target = null;
            target = (AntBeamwidth)get_store().find_element_user(ANTBEAMWIDTH$0, 0);
            if (target == null)
            {
                target = (AntBeamwidth)get_store().add_element_user(ANTBEAMWIDTH$0);
            }
            // Copies the argument's value into the stored element instead of attaching the
            // argument itself.
            target.set(antBeamwidth);
        }
    }
    /**
     * An XML Ant.Beamwidth(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     */
    public static class AntBeamwidthImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements AntBeamwidth
    {

        public AntBeamwidthImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // Passes false as the holder flag; the protected constructor lets subclasses pass
            // their own.
            super(sType, false);
        }

        protected AntBeamwidthImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
