/*
 * An XML document type.
 * Localname: Allowed.Carriers
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Allowed.Carriers(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AllowedCarriersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument
{
    private static final long serialVersionUID = 1L;
    
    public AllowedCarriersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ALLOWEDCARRIERS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Allowed.Carriers");
    
    
    /**
     * Gets the "Allowed.Carriers" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers getAllowedCarriers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers)get_store().find_element_user(ALLOWEDCARRIERS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Allowed.Carriers" element
     */
    public void setAllowedCarriers(com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers allowedCarriers)
    {
        generatedSetterHelperImpl(allowedCarriers, ALLOWEDCARRIERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Allowed.Carriers" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers addNewAllowedCarriers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers)get_store().add_element_user(ALLOWEDCARRIERS$0);
            return target;
        }
    }
    /**
     * An XML Allowed.Carriers(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class AllowedCarriersImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers
    {
        private static final long serialVersionUID = 1L;
        
        public AllowedCarriersImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName CARRIER$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Carrier");
        
        
        /**
         * Gets array of all "Carrier" elements
         */
        public java.lang.Object[] getCarrierArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(CARRIER$0, targetList);
                java.lang.Object[] result = new java.lang.Object[targetList.size()];
                for (int i = 0, len = targetList.size() ; i < len ; i++)
                    result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getObjectValue();
                return result;
            }
        }
        
        /**
         * Gets ith "Carrier" element
         */
        public java.lang.Object getCarrierArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CARRIER$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target.getObjectValue();
            }
        }
        
        /**
         * Gets (as xml) array of all "Carrier" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier[] xgetCarrierArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(CARRIER$0, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets (as xml) ith "Carrier" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier xgetCarrierArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().find_element_user(CARRIER$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Carrier" element
         */
        public int sizeOfCarrierArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(CARRIER$0);
            }
        }
        
        /**
         * Sets array of all "Carrier" element
         */
        public void setCarrierArray(java.lang.Object[] carrierArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                unionArraySetterHelper(carrierArray, CARRIER$0);
            }
        }
        
        /**
         * Sets ith "Carrier" element
         */
        public void setCarrierArray(int i, java.lang.Object carrier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CARRIER$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.setObjectValue(carrier);
            }
        }
        
        /**
         * Sets (as xml) array of all "Carrier" element
         */
        public void xsetCarrierArray(com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier[]carrierArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                arraySetterHelper(carrierArray, CARRIER$0);
            }
        }
        
        /**
         * Sets (as xml) ith "Carrier" element
         */
        public void xsetCarrierArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier carrier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().find_element_user(CARRIER$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(carrier);
            }
        }
        
        /**
         * Inserts the value as the ith "Carrier" element
         */
        public void insertCarrier(int i, java.lang.Object carrier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = 
                    (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(CARRIER$0, i);
                target.setObjectValue(carrier);
            }
        }
        
        /**
         * Appends the value as the last "Carrier" element
         */
        public void addCarrier(java.lang.Object carrier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CARRIER$0);
                target.setObjectValue(carrier);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Carrier" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier insertNewCarrier(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().insert_element_user(CARRIER$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Carrier" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier addNewCarrier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().add_element_user(CARRIER$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "Carrier" element
         */
        public void removeCarrier(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(CARRIER$0, i);
            }
        }
    }
}
