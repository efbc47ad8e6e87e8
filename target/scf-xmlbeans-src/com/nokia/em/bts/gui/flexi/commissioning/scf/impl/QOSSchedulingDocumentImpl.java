/*
 * An XML document type.
 * Localname: QOS.Scheduling
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one QOS.Scheduling(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class QOSSchedulingDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument
{
    private static final long serialVersionUID = 1L;
    
    public QOSSchedulingDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName QOSSCHEDULING$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "QOS.Scheduling");
    
    
    /**
     * Gets the "QOS.Scheduling" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling getQOSScheduling()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling)get_store().find_element_user(QOSSCHEDULING$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "QOS.Scheduling" element
     */
    public void setQOSScheduling(com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling qosScheduling)
    {
        generatedSetterHelperImpl(qosScheduling, QOSSCHEDULING$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "QOS.Scheduling" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling addNewQOSScheduling()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling)get_store().add_element_user(QOSSCHEDULING$0);
            return target;
        }
    }
    /**
     * An XML QOS.Scheduling(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class QOSSchedulingImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling
    {
        private static final long serialVersionUID = 1L;
        
        public QOSSchedulingImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName SPICLASS$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "SPI.Class");
        
        
        /**
         * Gets array of all "SPI.Class" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass[] getSPIClassArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(SPICLASS$0, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "SPI.Class" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass getSPIClassArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass)get_store().find_element_user(SPICLASS$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "SPI.Class" element
         */
        public int sizeOfSPIClassArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(SPICLASS$0);
            }
        }
        
        /**
         * Sets array of all "SPI.Class" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setSPIClassArray(com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass[] spiClassArray)
        {
            check_orphaned();
            arraySetterHelper(spiClassArray, SPICLASS$0);
        }
        
        /**
         * Sets ith "SPI.Class" element
         */
        public void setSPIClassArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass spiClass)
        {
            generatedSetterHelperImpl(spiClass, SPICLASS$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "SPI.Class" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass insertNewSPIClass(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass)get_store().insert_element_user(SPICLASS$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "SPI.Class" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass addNewSPIClass()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass)get_store().add_element_user(SPICLASS$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "SPI.Class" element
         */
        public void removeSPIClass(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(SPICLASS$0, i);
            }
        }
        /**
         * An XML SPI.Class(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is a complex type.
         */
        public static class SPIClassImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass
        {
            private static final long serialVersionUID = 1L;
            
            public SPIClassImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType);
            }
            
            private static final javax.xml.namespace.QName WEIGHT$0 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Weight");
            private static final javax.xml.namespace.QName CCPOLICY$2 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "CC.Policy");
            private static final javax.xml.namespace.QName ID$4 = 
                new javax.xml.namespace.QName("", "Id");
            
            
            /**
             * Gets the "Weight" element
             */
            public int getWeight()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WEIGHT$0, 0);
                    if (target == null)
                    {
                      return 0;
                    }
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "Weight" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight xgetWeight()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight)get_store().find_element_user(WEIGHT$0, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Weight" element
             */
            public void setWeight(int weight)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WEIGHT$0, 0);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(WEIGHT$0);
                    }
                    target.setIntValue(weight);
                }
            }
            
            /**
             * Sets (as xml) the "Weight" element
             */
            public void xsetWeight(com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight weight)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight)get_store().find_element_user(WEIGHT$0, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight)get_store().add_element_user(WEIGHT$0);
                    }
                    target.set(weight);
                }
            }
            
            /**
             * Gets the "CC.Policy" element
             */
            public int getCCPolicy()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CCPOLICY$2, 0);
                    if (target == null)
                    {
                      return 0;
                    }
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "CC.Policy" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy xgetCCPolicy()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy)get_store().find_element_user(CCPOLICY$2, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "CC.Policy" element
             */
            public void setCCPolicy(int ccPolicy)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CCPOLICY$2, 0);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CCPOLICY$2);
                    }
                    target.setIntValue(ccPolicy);
                }
            }
            
            /**
             * Sets (as xml) the "CC.Policy" element
             */
            public void xsetCCPolicy(com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy ccPolicy)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy)get_store().find_element_user(CCPOLICY$2, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy)get_store().add_element_user(CCPOLICY$2);
                    }
                    target.set(ccPolicy);
                }
            }
            
            /**
             * Gets the "Id" attribute
             */
            public int getId()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$4);
                    if (target == null)
                    {
                      return 0;
                    }
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "Id" attribute
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id xgetId()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id)get_store().find_attribute_user(ID$4);
                    return target;
                }
            }
            
            /**
             * Sets the "Id" attribute
             */
            public void setId(int id)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$4);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$4);
                    }
                    target.setIntValue(id);
                }
            }
            
            /**
             * Sets (as xml) the "Id" attribute
             */
            public void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id id)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id)get_store().find_attribute_user(ID$4);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id)get_store().add_attribute_user(ID$4);
                    }
                    target.set(id);
                }
            }
            /**
             * An XML Id(@).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument$QOSScheduling$SPIClass$Id.
             */
            public static class IdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id
            {
                private static final long serialVersionUID = 1L;
                
                public IdImpl(org.apache.xmlbeans.SchemaType sType)
                {
                    super(sType, false);
                }
                
                protected IdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
        }
    }
}
