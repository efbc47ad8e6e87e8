/*
 * Maps an XML document whose root is a single RTT element onto typed Java accessors, and exposes
 * that element's five children the same way: an integer Cable.Length, a Diplexer subtree, an
 * integer Triplexer.In.Use, a float Velocity.Factor and a PHS.Filter subtree. Every accessor locks
 * the store monitor, checks that the object is still attached, and then looks up the first child
 * with the matching qualified name in the underlying XmlBeans store. Getters read only that first
 * match. Setters overwrite the first match or append one if none exists, and addNew methods always
 * append. Plain getters convert the text to a primitive, and the x-getters return the schema-typed
 * element, so a missing element shows as a default primitive in one and as null in the other.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one RTT element.
 *
 * This is a complex type.
 */
public class RTTDocumentImpl extends XmlComplexContentImpl implements RTTDocument
{
    
    /**
     * Qualified name used to find and create the root child; lookups match both the namespace and
     * the local name, so an RTT element in any other namespace is not found.
     */
    private static final QName RTT_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "RTT");
    
    /**
     * Hands the schema type that describes this document to the base class, which ties this
     * instance to that type.
     */
    public RTTDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "RTT" element
     */
    @Override
    public RTTDocument.RTT getRTT()
    {
        // Holding the store's monitor keeps the find-then-add sequence in the setters atomic, so
        // two threads cannot both see no element and each append one; getters take the same lock
        // to get a consistent read.
        synchronized (monitor())
        {
            // Fails before any store access if this object has been detached from its document,
            // instead of reading or writing a stale tree.
            check_orphaned();
            RTT target = null;
            // Index 0 selects the first RTT child; if the document holds more than one, for
            // example after repeated addNewRTT calls, the later ones are never returned here.
            target = (RTT)get_store().find_element_user(RTT_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "RTT" element
     */
    @Override
    public void setRTT(RTTDocument.RTT rtt)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RTT target = null;
            // Reuses an existing RTT element, so repeated calls replace its content instead of
            // adding siblings.
            target = (RTT)get_store().find_element_user(RTT_QNAME, 0);
            if (target == null)
            {
                // Reached only when no RTT exists yet; the store appends a fresh, empty element of
                // the schema's RTT type.
                target = (RTT)get_store().add_element_user(RTT_QNAME);
            }
            // Assigns the argument's value to the element found or created above; the stored
            // element object is not replaced.
            target.set(rtt);
        }
    }
    
    /**
     * Appends and returns a new empty "RTT" element
     */
    @Override
    public RTTDocument.RTT addNewRTT()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RTT target = null;
            // Unlike setRTT, this always appends, even when an RTT is already present, and getRTT
            // still returns the first element rather than this new one.
            target = (RTT)get_store().add_element_user(RTT_QNAME);
            return target;
        }
    }
    /**
     * An XML RTT element.
     *
     * This is a complex type.
     */
    public static class RTTImpl extends XmlComplexContentImpl implements RTT
    {
        
        /**
         * Qualified names of the five RTT children; the local names contain dots and must match
         * the schema's spelling exactly, for example "Cable.Length" and not "CableLength".
         */
        private static final QName CABLELENGTH_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cable.Length");
        private static final QName DIPLEXER_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer");
        private static final QName TRIPLEXERINUSE_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Triplexer.In.Use");
        private static final QName VELOCITYFACTOR_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Velocity.Factor");
        private static final QName PHSFILTER_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "PHS.Filter");
        
        public RTTImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the "Cable.Length" element
         */
        @Override
        public int getCableLength()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Reads the first Cable.Length child as a SimpleValue so that its text can be
                // converted directly to an int.
                target = (SimpleValue)get_store().find_element_user(CABLELENGTH_QNAME, 0);
                if (target == null)
                {
                    // A missing element yields 0, which is the same result as a stored 0;
                    // xgetCableLength returns null in this case and so tells the two apart.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Cable.Length" element
         */
        @Override
        public CableLengthDocument.CableLength xgetCableLength()
        {
            synchronized (monitor())
            {
                check_orphaned();
                CableLengthDocument.CableLength target = null;
                // Returns the schema-typed element without converting its text, or null when the
                // element is absent.
                target = (CableLengthDocument.CableLength)get_store().find_element_user(CABLELENGTH_QNAME, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Cable.Length" element
         */
        @Override
        public void setCableLength(int cableLength)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(CABLELENGTH_QNAME, 0);
                if (target == null)
                {
                    // Creates the element on the first write, so a later getCableLength returns
                    // the stored value instead of the default 0.
                    target = (SimpleValue)get_store().add_element_user(CABLELENGTH_QNAME);
                }
                // For example, setCableLength(25) leaves getCableLength returning 25.
                target.setIntValue(cableLength);
            }
        }
        
        /**
         * Sets (as xml) the "Cable.Length" element
         */
        @Override
        public void xsetCableLength(CableLengthDocument.CableLength cableLength)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CableLengthDocument.CableLength target = null;
                target = (CableLengthDocument.CableLength)get_store().find_element_user(CABLELENGTH_QNAME, 0);
                if (target == null)
                {
                    target = (CableLengthDocument.CableLength)get_store().add_element_user(CABLELENGTH_QNAME);
                }
                // Assigns the typed value to the first Cable.Length element; an existing element
                // stays in its place among its siblings.
                target.set(cableLength);
            }
        }
        
        /**
         * Gets the "Diplexer" element
         */
        @Override
        public DiplexerDocument.Diplexer getDiplexer()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DiplexerDocument.Diplexer target = null;
                // Returns the live child element, so changes made through it alter this document
                // directly.
                target = (DiplexerDocument.Diplexer)get_store().find_element_user(DIPLEXER_QNAME, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Diplexer" element
         */
        @Override
        public void setDiplexer(DiplexerDocument.Diplexer diplexer)
        {
            synchronized (monitor())
            {
                check_orphaned();
                DiplexerDocument.Diplexer target = null;
                target = (DiplexerDocument.Diplexer)get_store().find_element_user(DIPLEXER_QNAME, 0);
                if (target == null)
                {
                    target = (DiplexerDocument.Diplexer)get_store().add_element_user(DIPLEXER_QNAME);
                }
                // As with every setter here, only the first Diplexer is ever overwritten.
                target.set(diplexer);
            }
        }
        
        /**
         * Appends and returns a new empty "Diplexer" element
         */
        @Override
        public DiplexerDocument.Diplexer addNewDiplexer()
        {
            synchronized (monitor())
            {
                check_orphaned();
                DiplexerDocument.Diplexer target = null;
                // Appends a further Diplexer even when one already exists; the caller must fill in
                // the returned object, because getDiplexer keeps returning the first element.
                target = (DiplexerDocument.Diplexer)get_store().add_element_user(DIPLEXER_QNAME);
                return target;
            }
        }
        
        /**
         * Gets the "Triplexer.In.Use" element
         */
        @Override
        public int getTriplexerInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(TRIPLEXERINUSE_QNAME, 0);
                if (target == null)
                {
                    // As with the cable length, an absent element and a stored 0 both read as 0.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Triplexer.In.Use" element
         */
        @Override
        public TriplexerInUseDocument.TriplexerInUse xgetTriplexerInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                TriplexerInUseDocument.TriplexerInUse target = null;
                // Null here is the only way to tell that Triplexer.In.Use is missing.
                target = (TriplexerInUseDocument.TriplexerInUse)get_store().find_element_user(TRIPLEXERINUSE_QNAME, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Triplexer.In.Use" element
         */
        @Override
        public void setTriplexerInUse(int triplexerInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(TRIPLEXERINUSE_QNAME, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(TRIPLEXERINUSE_QNAME);
                }
                target.setIntValue(triplexerInUse);
            }
        }
        
        /**
         * Sets (as xml) the "Triplexer.In.Use" element
         */
        @Override
        public void xsetTriplexerInUse(TriplexerInUseDocument.TriplexerInUse triplexerInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TriplexerInUseDocument.TriplexerInUse target = null;
                target = (TriplexerInUseDocument.TriplexerInUse)get_store().find_element_user(TRIPLEXERINUSE_QNAME, 0);
                if (target == null)
                {
                    target = (TriplexerInUseDocument.TriplexerInUse)get_store().add_element_user(TRIPLEXERINUSE_QNAME);
                }
                target.set(triplexerInUse);
            }
        }
        
        /**
         * Gets the "Velocity.Factor" element
         */
        @Override
        public float getVelocityFactor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(VELOCITYFACTOR_QNAME, 0);
                if (target == null)
                {
                    // An absent Velocity.Factor reads as 0.0f, so a missing value looks like a
                    // factor of zero; xgetVelocityFactor returns null in that case.
                    return 0.0f;
                }
                return target.getFloatValue();
            }
        }
        
        /**
         * Gets (as xml) the "Velocity.Factor" element
         */
        @Override
        public VelocityFactorDocument.VelocityFactor xgetVelocityFactor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                VelocityFactorDocument.VelocityFactor target = null;
                target = (VelocityFactorDocument.VelocityFactor)get_store().find_element_user(VELOCITYFACTOR_QNAME, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Velocity.Factor" element
         */
        @Override
        public void setVelocityFactor(float velocityFactor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(VELOCITYFACTOR_QNAME, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(VELOCITYFACTOR_QNAME);
                }
                // Writes the float to the first Velocity.Factor element, which is created above
                // only if none was found.
                target.setFloatValue(velocityFactor);
            }
        }
        
        /**
         * Sets (as xml) the "Velocity.Factor" element
         */
        @Override
        public void xsetVelocityFactor(VelocityFactorDocument.VelocityFactor velocityFactor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                VelocityFactorDocument.VelocityFactor target = null;
                target = (VelocityFactorDocument.VelocityFactor)get_store().find_element_user(VELOCITYFACTOR_QNAME, 0);
                if (target == null)
                {
                    target = (VelocityFactorDocument.VelocityFactor)get_store().add_element_user(VELOCITYFACTOR_QNAME);
                }
                // Assigns the typed value without converting through float, leaving its text as
                // the typed object holds it.
                target.set(velocityFactor);
            }
        }
        
        /**
         * Gets the "PHS.Filter" element
         */
        @Override
        public PHSFilterDocument.PHSFilter getPHSFilter()
        {
            synchronized (monitor())
            {
                check_orphaned();
                PHSFilterDocument.PHSFilter target = null;
                // Null means there is no PHS.Filter child; unlike the numeric getters, there is no
                // default value.
                target = (PHSFilterDocument.PHSFilter)get_store().find_element_user(PHSFILTER_QNAME, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "PHS.Filter" element
         */
        @Override
        public void setPHSFilter(PHSFilterDocument.PHSFilter phsFilter)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PHSFilterDocument.PHSFilter target = null;
                target = (PHSFilterDocument.PHSFilter)get_store().find_element_user(PHSFILTER_QNAME, 0);
                if (target == null)
                {
                    target = (PHSFilterDocument.PHSFilter)get_store().add_element_user(PHSFILTER_QNAME);
                }
                // Overwrites the first PHS.Filter with the argument's value, creating that element
                // first if it was missing.
                target.set(phsFilter);
            }
        }
        
        /**
         * Appends and returns a new empty "PHS.Filter" element
         */
        @Override
        public PHSFilterDocument.PHSFilter addNewPHSFilter()
        {
            synchronized (monitor())
            {
                check_orphaned();
                PHSFilterDocument.PHSFilter target = null;
                // Always appends a new, empty PHS.Filter; calling this twice leaves two such
                // elements, and the getter and setter act only on the first.
                target = (PHSFilterDocument.PHSFilter)get_store().add_element_user(PHSFILTER_QNAME);
                return target;
            }
        }
    }
}
