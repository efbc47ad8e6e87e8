/*
 * An XML document type.
 * Localname: PHS.Filter
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one PHS.Filter(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class PHSFilterDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument
{
    private static final long serialVersionUID = 1L;
    
    public PHSFilterDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName PHSFILTER$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "PHS.Filter");
    
    
    /**
     * Gets the "PHS.Filter" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter getPHSFilter()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter)get_store().find_element_user(PHSFILTER$0, 0);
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
        generatedSetterHelperImpl(phsFilter, PHSFILTER$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter)get_store().add_element_user(PHSFILTER$0);
            return target;
        }
    }
    /**
     * An XML PHS.Filter(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class PHSFilterImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter
    {
        private static final long serialVersionUID = 1L;
        
        public PHSFilterImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName INUSE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final javax.xml.namespace.QName TOTALDELAY$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Total.Delay");
        
        
        /**
         * Gets the "In.Use" element
         */
        public int getInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "In.Use" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse xgetInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "In.Use" element
         */
        public void setInUse(int inUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INUSE$0);
                }
                target.setIntValue(inUse);
            }
        }
        
        /**
         * Sets (as xml) the "In.Use" element
         */
        public void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse inUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().add_element_user(INUSE$0);
                }
                target.set(inUse);
            }
        }
        
        /**
         * Gets the "Total.Delay" element
         */
        public int getTotalDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALDELAY$2, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Total.Delay" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay xgetTotalDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay)get_store().find_element_user(TOTALDELAY$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Total.Delay" element
         */
        public void setTotalDelay(int totalDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALDELAY$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TOTALDELAY$2);
                }
                target.setIntValue(totalDelay);
            }
        }
        
        /**
         * Sets (as xml) the "Total.Delay" element
         */
        public void xsetTotalDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay totalDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay)get_store().find_element_user(TOTALDELAY$2, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay)get_store().add_element_user(TOTALDELAY$2);
                }
                target.set(totalDelay);
            }
        }
        /**
         * An XML Total.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument$PHSFilter$TotalDelay.
         */
        public static class TotalDelayImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter.TotalDelay
        {
            private static final long serialVersionUID = 1L;
            
            public TotalDelayImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType, false);
            }
            
            protected TotalDelayImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
