/*
 * Binds an XML document whose root element, Ant.Oper.Freq.Band, holds a value from a schema string
 * enumeration, via Apache XMLBeans. Each accessor locks the store monitor, checks for orphaning,
 * and finds the first child with the QName constant. The typed getter returns the generated Enum
 * constant, and the setter writes one. Setters create the element only when it is absent. The
 * x-prefixed pair exchanges the nested enumeration holder instead of the constant.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is exactly that of the
 * type of its root element, <b>Ant.Oper.Freq.Band</b>.
 *
 * This is a complex type.
 */
public class AntOperFreqBandDocumentImpl extends XmlComplexContentImpl implements AntOperFreqBandDocument
{

    public AntOperFreqBandDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * The local name contains dots, and the lookup matches it exactly with the namespace.
     */
    private static final QName ANTOPERFREQBAND$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Oper.Freq.Band");

    /**
     * Gets the "Ant.Oper.Freq.Band" element
     */
    public AntOperFreqBandDocument.AntOperFreqBand.Enum getAntOperFreqBand()
    {
        synchronized (monitor())
        {
            // The monitor is held first so the orphan check and the store lookup happen together.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTOPERFREQBAND$0, 0);
            if (target == null)
            {
                // A missing element reads as null, which tells "unset" apart from any enum
                // constant.
                return null;
            }
            // getEnumValue yields the library's generic enum base; the cast assumes the stored
            // value belongs to this element's generated Enum.
            return (AntOperFreqBandDocument.AntOperFreqBand.Enum)target.getEnumValue();
        }
    }

    /**
     * Gets (as xml) the "Ant.Oper.Freq.Band" element
     */
    public AntOperFreqBand xgetAntOperFreqBand()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntOperFreqBand target = null;
            target = (AntOperFreqBand)get_store().find_element_user(ANTOPERFREQBAND$0, 0);
            // Returns the enumeration holder, or null when the element is absent.
            return target;
        }
    }

    /**
     * Sets the "Ant.Oper.Freq.Band" element
     */
    public void setAntOperFreqBand(AntOperFreqBandDocument.AntOperFreqBand.Enum antOperFreqBand)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTOPERFREQBAND$0, 0);
            if (target == null)
            {
                // Added only when missing, so repeated calls change one element's value instead of
                // adding more.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTOPERFREQBAND$0);
            }
            // Stores the constant's enumeration value in the element.
            target.setEnumValue(antOperFreqBand);
        }
    }

    /**
     * Sets (as xml) the "Ant.Oper.Freq.Band" element
     */
    public void xsetAntOperFreqBand(AntOperFreqBand antOperFreqBand)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntOperFreqBand target = null;
            target = (AntOperFreqBand)get_store().find_element_user(ANTOPERFREQBAND$0, 0);
            if (target == null)
            {
                target = (AntOperFreqBand)get_store().add_element_user(ANTOPERFREQBAND$0);
            }
            // Copies the given holder's enumeration value into the stored element.
            target.set(antOperFreqBand);
        }
    }
    /**
     * An XML Ant.Oper.Freq.Band(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     */
    public static class AntOperFreqBandImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements AntOperFreqBand
    {

        public AntOperFreqBandImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // Enumeration holder built with the flag false; JavaStringEnumerationHolderEx keeps
            // the value restricted to the schema's listed strings.
            super(sType, false);
        }

        protected AntOperFreqBandImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
