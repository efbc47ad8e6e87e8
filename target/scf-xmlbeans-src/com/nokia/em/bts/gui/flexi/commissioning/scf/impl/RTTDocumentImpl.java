/*
 * An XML document type.
 * Localname: RTT
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one RTT(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class RTTDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument
{
    private static final long serialVersionUID = 1L;
    
    public RTTDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName RTT$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "RTT");
    
    
    /**
     * Gets the "RTT" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT getRTT()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT)get_store().find_element_user(RTT$0, 0);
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
    public void setRTT(com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT rtt)
    {
        generatedSetterHelperImpl(rtt, RTT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "RTT" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT addNewRTT()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT)get_store().add_element_user(RTT$0);
            return target;
        }
    }
    /**
     * An XML RTT(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class RTTImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT
    {
        private static final long serialVersionUID = 1L;
        
        public RTTImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName CABLELENGTH$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cable.Length");
        private static final javax.xml.namespace.QName DIPLEXER$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer");
        private static final javax.xml.namespace.QName TRIPLEXERINUSE$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Triplexer.In.Use");
        private static final javax.xml.namespace.QName VELOCITYFACTOR$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Velocity.Factor");
        private static final javax.xml.namespace.QName PHSFILTER$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "PHS.Filter");
        
        
        /**
         * Gets the "Cable.Length" element
         */
        public int getCableLength()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CABLELENGTH$0, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Cable.Length" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength xgetCableLength()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength)get_store().find_element_user(CABLELENGTH$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Cable.Length" element
         */
        public void setCableLength(int cableLength)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CABLELENGTH$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CABLELENGTH$0);
                }
                target.setIntValue(cableLength);
            }
        }
        
        /**
         * Sets (as xml) the "Cable.Length" element
         */
        public void xsetCableLength(com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength cableLength)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength)get_store().find_element_user(CABLELENGTH$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength)get_store().add_element_user(CABLELENGTH$0);
                }
                target.set(cableLength);
            }
        }
        
        /**
         * Gets the "Diplexer" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer getDiplexer()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer)get_store().find_element_user(DIPLEXER$2, 0);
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
        public void setDiplexer(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer diplexer)
        {
            generatedSetterHelperImpl(diplexer, DIPLEXER$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "Diplexer" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer addNewDiplexer()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer)get_store().add_element_user(DIPLEXER$2);
                return target;
            }
        }
        
        /**
         * Gets the "Triplexer.In.Use" element
         */
        public int getTriplexerInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TRIPLEXERINUSE$4, 0);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse)get_store().find_element_user(TRIPLEXERINUSE$4, 0);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TRIPLEXERINUSE$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TRIPLEXERINUSE$4);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse)get_store().find_element_user(TRIPLEXERINUSE$4, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse)get_store().add_element_user(TRIPLEXERINUSE$4);
                }
                target.set(triplexerInUse);
            }
        }
        
        /**
         * Gets the "Velocity.Factor" element
         */
        public float getVelocityFactor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VELOCITYFACTOR$6, 0);
                if (target == null)
                {
                    return 0.0f;
                }
                return target.getFloatValue();
            }
        }
        
        /**
         * Gets (as xml) the "Velocity.Factor" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor xgetVelocityFactor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor)get_store().find_element_user(VELOCITYFACTOR$6, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Velocity.Factor" element
         */
        public void setVelocityFactor(float velocityFactor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VELOCITYFACTOR$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(VELOCITYFACTOR$6);
                }
                target.setFloatValue(velocityFactor);
            }
        }
        
        /**
         * Sets (as xml) the "Velocity.Factor" element
         */
        public void xsetVelocityFactor(com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor velocityFactor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor)get_store().find_element_user(VELOCITYFACTOR$6, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor)get_store().add_element_user(VELOCITYFACTOR$6);
                }
                target.set(velocityFactor);
            }
        }
        
        /**
         * Gets the "PHS.Filter" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter getPHSFilter()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter)get_store().find_element_user(PHSFILTER$8, 0);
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
        public void setPHSFilter(com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter phsFilter)
        {
            generatedSetterHelperImpl(phsFilter, PHSFILTER$8, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "PHS.Filter" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter addNewPHSFilter()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter)get_store().add_element_user(PHSFILTER$8);
                return target;
            }
        }
    }
}
