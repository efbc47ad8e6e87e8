/*
 * An XML document type.
 * Localname: Ant.Band.List
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Ant.Band.List(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntBandListDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntBandListDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTBANDLIST$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Band.List");
    
    
    /**
     * Gets the "Ant.Band.List" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList getAntBandList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList)get_store().find_element_user(ANTBANDLIST$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Ant.Band.List" element
     */
    public void setAntBandList(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList antBandList)
    {
        generatedSetterHelperImpl(antBandList, ANTBANDLIST$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Ant.Band.List" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList addNewAntBandList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList)get_store().add_element_user(ANTBANDLIST$0);
            return target;
        }
    }
    /**
     * An XML Ant.Band.List(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class AntBandListImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList
    {
        private static final long serialVersionUID = 1L;
        
        public AntBandListImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName ANTBAND$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Band");
        
        
        /**
         * Gets array of all "Ant.Band" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand[] getAntBandArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(ANTBAND$0, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Ant.Band" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand getAntBandArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand)get_store().find_element_user(ANTBAND$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Ant.Band" element
         */
        public int sizeOfAntBandArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTBAND$0);
            }
        }
        
        /**
         * Sets array of all "Ant.Band" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setAntBandArray(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand[] antBandArray)
        {
            check_orphaned();
            arraySetterHelper(antBandArray, ANTBAND$0);
        }
        
        /**
         * Sets ith "Ant.Band" element
         */
        public void setAntBandArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand antBand)
        {
            generatedSetterHelperImpl(antBand, ANTBAND$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Ant.Band" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand insertNewAntBand(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand)get_store().insert_element_user(ANTBAND$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Ant.Band" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand addNewAntBand()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand)get_store().add_element_user(ANTBAND$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "Ant.Band" element
         */
        public void removeAntBand(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTBAND$0, i);
            }
        }
        /**
         * An XML Ant.Band(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is a complex type.
         */
        public static class AntBandImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand
        {
            private static final long serialVersionUID = 1L;
            
            public AntBandImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType);
            }
            
            private static final javax.xml.namespace.QName ANTBEAMWIDTH$0 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Beamwidth");
            private static final javax.xml.namespace.QName ANTOPERFREQBAND$2 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Oper.Freq.Band");
            private static final javax.xml.namespace.QName ANTOPERGAIN$4 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Oper.Gain");
            
            
            /**
             * Gets the "Ant.Beamwidth" element
             */
            public int getAntBeamwidth()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEAMWIDTH$0, 0);
                    if (target == null)
                    {
                      return 0;
                    }
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "Ant.Beamwidth" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth xgetAntBeamwidth()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth)get_store().find_element_user(ANTBEAMWIDTH$0, 0);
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
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTBEAMWIDTH$0);
                    }
                    target.setIntValue(antBeamwidth);
                }
            }
            
            /**
             * Sets (as xml) the "Ant.Beamwidth" element
             */
            public void xsetAntBeamwidth(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth antBeamwidth)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth)get_store().find_element_user(ANTBEAMWIDTH$0, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth)get_store().add_element_user(ANTBEAMWIDTH$0);
                    }
                    target.set(antBeamwidth);
                }
            }
            
            /**
             * Gets the "Ant.Oper.Freq.Band" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand.Enum getAntOperFreqBand()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTOPERFREQBAND$2, 0);
                    if (target == null)
                    {
                      return null;
                    }
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand.Enum)target.getEnumValue();
                }
            }
            
            /**
             * Gets (as xml) the "Ant.Oper.Freq.Band" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand xgetAntOperFreqBand()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand)get_store().find_element_user(ANTOPERFREQBAND$2, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Ant.Oper.Freq.Band" element
             */
            public void setAntOperFreqBand(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand.Enum antOperFreqBand)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTOPERFREQBAND$2, 0);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTOPERFREQBAND$2);
                    }
                    target.setEnumValue(antOperFreqBand);
                }
            }
            
            /**
             * Sets (as xml) the "Ant.Oper.Freq.Band" element
             */
            public void xsetAntOperFreqBand(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand antOperFreqBand)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand)get_store().find_element_user(ANTOPERFREQBAND$2, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand)get_store().add_element_user(ANTOPERFREQBAND$2);
                    }
                    target.set(antOperFreqBand);
                }
            }
            
            /**
             * Gets the "Ant.Oper.Gain" element
             */
            public int getAntOperGain()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTOPERGAIN$4, 0);
                    if (target == null)
                    {
                      return 0;
                    }
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "Ant.Oper.Gain" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain xgetAntOperGain()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain)get_store().find_element_user(ANTOPERGAIN$4, 0);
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
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTOPERGAIN$4, 0);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTOPERGAIN$4);
                    }
                    target.setIntValue(antOperGain);
                }
            }
            
            /**
             * Sets (as xml) the "Ant.Oper.Gain" element
             */
            public void xsetAntOperGain(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain antOperGain)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain)get_store().find_element_user(ANTOPERGAIN$4, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain)get_store().add_element_user(ANTOPERGAIN$4);
                    }
                    target.set(antOperGain);
                }
            }
        }
    }
}
