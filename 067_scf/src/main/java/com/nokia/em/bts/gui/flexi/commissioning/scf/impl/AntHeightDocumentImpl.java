/*
 * Wraps an XML document with a single int-valued root element, Ant.Height, behind Apache XMLBeans
 * accessors. Every call synchronizes on the store monitor, checks that the object is not orphaned,
 * and then reads or writes the first Ant.Height child found by QName. Writes create the child when
 * it is absent and reuse it otherwise. The plain accessors work with int, and the x-prefixed ones
 * with the nested holder type.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is exactly that of the
 * type of its root element, <b>Ant.Height</b>.
 *
 * This is a complex type.
 */
public class AntHeightDocumentImpl extends XmlComplexContentImpl implements AntHeightDocument
{
    public AntHeightDocumentImpl(SchemaType sType)
    {
        // No element exists after construction; the first setter call creates it.
        super(sType);
    }

    private static final javax.xml.namespace.QName ANTHEIGHT$0 = new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Height");

    /**
     * Gets the "Ant.Height" element
     */
    public int getAntHeight()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The lookup happens under the monitor taken above, so another thread sharing the
            // store cannot add or remove the element mid-call.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTHEIGHT$0, 0);
            if (target == null)
            {
                // Missing element maps to 0; a stored height of 0 looks the same.
                return 0;
            }
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "Ant.Height" element
     */
    public AntHeight xgetAntHeight()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntHeight target = null;
            target = (AntHeight)get_store().find_element_user(ANTHEIGHT$0, 0);
            // Null here means the element is absent; no default is substituted.
            return target;
        }
    }

    /**
     * Sets the "Ant.Height" element
     */
    public void setAntHeight(int antHeight)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTHEIGHT$0, 0);
            if (target == null)
            {
                // Example: on an empty document, setAntHeight(30) adds Ant.Height here and stores
                // 30; getAntHeight then returns 30.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTHEIGHT$0);
            }
            target.setIntValue(antHeight);
        }
    }

    /**
     * Sets (as xml) the "Ant.Height" element
     */
    public void xsetAntHeight(AntHeight antHeight)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntHeight target = null;
            target = (AntHeight)get_store().find_element_user(ANTHEIGHT$0, 0);
            if (target == null)
            {
                target = (AntHeight)get_store().add_element_user(ANTHEIGHT$0);
            }
            // The holder's value is copied into the existing or new element.
            target.set(antHeight);
        }
    }
    /**
     * An XML Ant.Height(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     */
    public static class AntHeightImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements AntHeight
    {
        public AntHeightImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }

        protected AntHeightImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            // Lets subclasses choose the holder flag that the public constructor fixes at false.
            super(sType, b);
        }
    }
}
