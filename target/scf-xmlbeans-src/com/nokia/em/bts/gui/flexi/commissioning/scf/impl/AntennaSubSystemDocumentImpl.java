/*
 * An XML document type.
 * Localname: Antenna.Sub-System
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Antenna.Sub-System(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntennaSubSystemDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntennaSubSystemDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTENNASUBSYSTEM$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Antenna.Sub-System");
    
    
    /**
     * Gets the "Antenna.Sub-System" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem getAntennaSubSystem()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem)get_store().find_element_user(ANTENNASUBSYSTEM$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Antenna.Sub-System" element
     */
    public void setAntennaSubSystem(com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem antennaSubSystem)
    {
        generatedSetterHelperImpl(antennaSubSystem, ANTENNASUBSYSTEM$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Antenna.Sub-System" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem addNewAntennaSubSystem()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem)get_store().add_element_user(ANTENNASUBSYSTEM$0);
            return target;
        }
    }
    /**
     * An XML Antenna.Sub-System(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class AntennaSubSystemImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem
    {
        private static final long serialVersionUID = 1L;
        
        public AntennaSubSystemImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName ANTENNA$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Antenna");
        
        
        /**
         * Gets array of all "Antenna" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna[] getAntennaArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(ANTENNA$0, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Antenna" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna getAntennaArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna)get_store().find_element_user(ANTENNA$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Antenna" element
         */
        public int sizeOfAntennaArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTENNA$0);
            }
        }
        
        /**
         * Sets array of all "Antenna" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setAntennaArray(com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna[] antennaArray)
        {
            check_orphaned();
            arraySetterHelper(antennaArray, ANTENNA$0);
        }
        
        /**
         * Sets ith "Antenna" element
         */
        public void setAntennaArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna antenna)
        {
            generatedSetterHelperImpl(antenna, ANTENNA$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Antenna" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna insertNewAntenna(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna)get_store().insert_element_user(ANTENNA$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Antenna" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna addNewAntenna()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna)get_store().add_element_user(ANTENNA$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "Antenna" element
         */
        public void removeAntenna(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTENNA$0, i);
            }
        }
    }
}
