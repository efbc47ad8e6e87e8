/*
 * Binds an XML document whose root element is Ant.Bearing to an int value through Apache XMLBeans.
 * All four accessors share one pattern: lock the store monitor, make sure the object is still
 * attached, then locate the first Ant.Bearing child by its QName. The getters only read. The
 * setters add the child on first use and overwrite it afterwards. The typed pair converts to int,
 * while the x-prefixed pair passes the nested schema holder.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is exactly that of the
 * type of its root element, <b>Ant.Bearing</b>.
 *
 * This is a complex type.
 */
public class AntBearingDocumentImpl extends XmlComplexContentImpl implements AntBearingDocument
{

    public AntBearingDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    private static final QName ANTBEARING$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Bearing");

    /**
     * Gets the "Ant.Bearing" element
     */
    public int getAntBearing()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 selects the first matching child; a null result means the document has no
            // Ant.Bearing yet.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEARING$0, 0);
            if (target == null)
            {
                // An absent element yields 0, so a caller cannot tell "not set" from a bearing of
                // 0 through this method.
                return 0;
            }
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "Ant.Bearing" element
     */
    public AntBearing xgetAntBearing()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntBearing target = null;
            target = (AntBearing)get_store().find_element_user(ANTBEARING$0, 0);
            // May be null; callers must check before using the holder.
            return target;
        }
    }

    /**
     * Sets the "Ant.Bearing" element
     */
    public void setAntBearing(int antBearing)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEARING$0, 0);
            if (target == null)
            {
                // Created only when missing, so the document never gains a second Ant.Bearing from
                // repeated sets. Example: setAntBearing(120) twice leaves one element holding 120.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTBEARING$0);
            }
            target.setIntValue(antBearing);
        }
    }

    /**
     * Sets (as xml) the "Ant.Bearing" element
     */
    public void xsetAntBearing(AntBearing antBearing)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntBearing target = null;
            target = (AntBearing)get_store().find_element_user(ANTBEARING$0, 0);
            if (target == null)
            {
                target = (AntBearing)get_store().add_element_user(ANTBEARING$0);
            }
            // Replaces the stored element's content with a copy of the given holder's value.
            target.set(antBearing);
        }
    }
    /**
     * An XML Ant.Bearing(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     */
    public static class AntBearingImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements AntBearing
    {

        public AntBearingImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // Delegates to the int holder with the flag set to false.
            super(sType, false);
        }

        protected AntBearingImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
