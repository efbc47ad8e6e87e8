/*
 * Exposes the int content of an XML document rooted at Ant.Oper.Gain through Apache XMLBeans
 * accessors. Every method synchronizes on the store monitor, rejects an orphaned object, and
 * resolves the first Ant.Oper.Gain child by QName. Reads never modify the tree. Writes insert the
 * child on first use and update it on later calls. The int methods convert values, while the
 * x-prefixed methods take or return the nested schema holder.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is exactly that of the
 * type of its root element, <b>Ant.Oper.Gain</b>.
 *
 * This is a complex type.
 */
public class AntOperGainDocumentImpl extends XmlComplexContentImpl implements AntOperGainDocument
{

    public AntOperGainDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Single key shared by all four accessors for locating the child element.
     */
    private static final QName ANTOPERGAIN$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Oper.Gain");

    /**
     * Gets the "Ant.Oper.Gain" element
     */
    public int getAntOperGain()
    {
        synchronized (monitor())
        {
            // Rejects an object that has been detached from its store before any lookup.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTOPERGAIN$0, 0);
            if (target == null)
            {
                // Absent element reads as 0; a stored gain of 0 is indistinguishable through this
                // method.
                return 0;
            }
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "Ant.Oper.Gain" element
     */
    public AntOperGain xgetAntOperGain()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntOperGain target = null;
            target = (AntOperGain)get_store().find_element_user(ANTOPERGAIN$0, 0);
            // Null when the element is absent, so callers needing to detect "unset" should use
            // this method.
            return target;
        }
    }

    /**
     * Sets the "Ant.Oper.Gain" element
     */
    public void setAntOperGain(int antOperGain)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTOPERGAIN$0, 0);
            if (target == null)
            {
                // Example: setAntOperGain(17) on an empty document adds the element here and
                // stores 17; getAntOperGain then returns 17 instead of the 0 default.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTOPERGAIN$0);
            }
            target.setIntValue(antOperGain);
        }
    }

    /**
     * Sets (as xml) the "Ant.Oper.Gain" element
     */
    public void xsetAntOperGain(AntOperGain antOperGain)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntOperGain target = null;
            target = (AntOperGain)get_store().find_element_user(ANTOPERGAIN$0, 0);
            if (target == null)
            {
                target = (AntOperGain)get_store().add_element_user(ANTOPERGAIN$0);
            }
            // Copies the holder's int into the element rather than attaching the argument object.
            target.set(antOperGain);
        }
    }
    /**
     * An XML Ant.Oper.Gain(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     */
    public static class AntOperGainImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements AntOperGain
    {

        public AntOperGainImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // Int holder with the flag set to false.
            super(sType, false);
        }

        protected AntOperGainImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
