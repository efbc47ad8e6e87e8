/*
 * An XML document type.
 * Localname: LCR.Sub-System
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one LCR.Sub-System(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class LCRSubSystemDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument
{
    private static final long serialVersionUID = 1L;
    
    public LCRSubSystemDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName LCRSUBSYSTEM$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "LCR.Sub-System");
    
    
    /**
     * Gets the "LCR.Sub-System" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem getLCRSubSystem()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem)get_store().find_element_user(LCRSUBSYSTEM$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "LCR.Sub-System" element
     */
    public void setLCRSubSystem(com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem lcrSubSystem)
    {
        generatedSetterHelperImpl(lcrSubSystem, LCRSUBSYSTEM$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "LCR.Sub-System" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem addNewLCRSubSystem()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem)get_store().add_element_user(LCRSUBSYSTEM$0);
            return target;
        }
    }
    /**
     * An XML LCR.Sub-System(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class LCRSubSystemImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem
    {
        private static final long serialVersionUID = 1L;
        
        public LCRSubSystemImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName CELLGROUP$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cell.Group");
        private static final javax.xml.namespace.QName WCEL$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WCEL");
        
        
        /**
         * Gets array of all "Cell.Group" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup[] getCellGroupArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(CELLGROUP$0, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Cell.Group" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup getCellGroupArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup)get_store().find_element_user(CELLGROUP$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Cell.Group" element
         */
        public int sizeOfCellGroupArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(CELLGROUP$0);
            }
        }
        
        /**
         * Sets array of all "Cell.Group" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setCellGroupArray(com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup[] cellGroupArray)
        {
            check_orphaned();
            arraySetterHelper(cellGroupArray, CELLGROUP$0);
        }
        
        /**
         * Sets ith "Cell.Group" element
         */
        public void setCellGroupArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup cellGroup)
        {
            generatedSetterHelperImpl(cellGroup, CELLGROUP$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Cell.Group" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup insertNewCellGroup(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup)get_store().insert_element_user(CELLGROUP$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Cell.Group" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup addNewCellGroup()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup)get_store().add_element_user(CELLGROUP$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "Cell.Group" element
         */
        public void removeCellGroup(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(CELLGROUP$0, i);
            }
        }
        
        /**
         * Gets array of all "WCEL" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL[] getWCELArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(WCEL$2, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "WCEL" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL getWCELArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL)get_store().find_element_user(WCEL$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "WCEL" element
         */
        public int sizeOfWCELArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(WCEL$2);
            }
        }
        
        /**
         * Sets array of all "WCEL" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setWCELArray(com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL[] wcelArray)
        {
            check_orphaned();
            arraySetterHelper(wcelArray, WCEL$2);
        }
        
        /**
         * Sets ith "WCEL" element
         */
        public void setWCELArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL wcel)
        {
            generatedSetterHelperImpl(wcel, WCEL$2, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "WCEL" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL insertNewWCEL(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL)get_store().insert_element_user(WCEL$2, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "WCEL" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL addNewWCEL()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL)get_store().add_element_user(WCEL$2);
                return target;
            }
        }
        
        /**
         * Removes the ith "WCEL" element
         */
        public void removeWCEL(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(WCEL$2, i);
            }
        }
    }
}
