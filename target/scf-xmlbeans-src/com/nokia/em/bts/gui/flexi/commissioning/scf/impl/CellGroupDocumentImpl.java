/*
 * An XML document type.
 * Localname: Cell.Group
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Cell.Group(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class CellGroupDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument
{
    private static final long serialVersionUID = 1L;
    
    public CellGroupDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName CELLGROUP$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cell.Group");
    
    
    /**
     * Gets the "Cell.Group" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup getCellGroup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup)get_store().find_element_user(CELLGROUP$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Cell.Group" element
     */
    public void setCellGroup(com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup cellGroup)
    {
        generatedSetterHelperImpl(cellGroup, CELLGROUP$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Cell.Group" element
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
     * An XML Cell.Group(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class CellGroupImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup
    {
        private static final long serialVersionUID = 1L;
        
        public CellGroupImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName INUSE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final javax.xml.namespace.QName CELLGROUPNAME$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cell.Group.Name");
        private static final javax.xml.namespace.QName LCRID$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "LCR.Id");
        private static final javax.xml.namespace.QName HSUPABBSHARINGINUSE$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSUPA.BB.Sharing.In.Use");
        private static final javax.xml.namespace.QName HSUPABBMINIMUMUSERS$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSUPA.BB.Minimum.Users");
        private static final javax.xml.namespace.QName HSUPABBDECODINGCAPACITY$10 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSUPA.BB.Decoding.Capacity");
        private static final javax.xml.namespace.QName BBCAPACITYREQUESTEDACCESS$12 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BB.Capacity.Requested.Access");
        private static final javax.xml.namespace.QName BBCAPACITYDEDICATEDACCESS$14 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BB.Capacity.Dedicated.Access");
        private static final javax.xml.namespace.QName ID$16 = 
            new javax.xml.namespace.QName("", "Id");
        
        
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
         * Gets the "Cell.Group.Name" element
         */
        public java.lang.String getCellGroupName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CELLGROUPNAME$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Cell.Group.Name" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName xgetCellGroupName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName)get_store().find_element_user(CELLGROUPNAME$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Cell.Group.Name" element
         */
        public void setCellGroupName(java.lang.String cellGroupName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CELLGROUPNAME$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CELLGROUPNAME$2);
                }
                target.setStringValue(cellGroupName);
            }
        }
        
        /**
         * Sets (as xml) the "Cell.Group.Name" element
         */
        public void xsetCellGroupName(com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName cellGroupName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName)get_store().find_element_user(CELLGROUPNAME$2, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName)get_store().add_element_user(CELLGROUPNAME$2);
                }
                target.set(cellGroupName);
            }
        }
        
        /**
         * Gets array of all "LCR.Id" elements
         */
        public int[] getLCRIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(LCRID$4, targetList);
                int[] result = new int[targetList.size()];
                for (int i = 0, len = targetList.size() ; i < len ; i++)
                    result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getIntValue();
                return result;
            }
        }
        
        /**
         * Gets ith "LCR.Id" element
         */
        public int getLCRIdArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LCRID$4, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) array of all "LCR.Id" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId[] xgetLCRIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(LCRID$4, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets (as xml) ith "LCR.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId xgetLCRIdArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId)get_store().find_element_user(LCRID$4, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "LCR.Id" element
         */
        public int sizeOfLCRIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(LCRID$4);
            }
        }
        
        /**
         * Sets array of all "LCR.Id" element
         */
        public void setLCRIdArray(int[] lcrIdArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                arraySetterHelper(lcrIdArray, LCRID$4);
            }
        }
        
        /**
         * Sets ith "LCR.Id" element
         */
        public void setLCRIdArray(int i, int lcrId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LCRID$4, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.setIntValue(lcrId);
            }
        }
        
        /**
         * Sets (as xml) array of all "LCR.Id" element
         */
        public void xsetLCRIdArray(com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId[]lcrIdArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                arraySetterHelper(lcrIdArray, LCRID$4);
            }
        }
        
        /**
         * Sets (as xml) ith "LCR.Id" element
         */
        public void xsetLCRIdArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId lcrId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId)get_store().find_element_user(LCRID$4, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(lcrId);
            }
        }
        
        /**
         * Inserts the value as the ith "LCR.Id" element
         */
        public void insertLCRId(int i, int lcrId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = 
                    (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(LCRID$4, i);
                target.setIntValue(lcrId);
            }
        }
        
        /**
         * Appends the value as the last "LCR.Id" element
         */
        public void addLCRId(int lcrId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(LCRID$4);
                target.setIntValue(lcrId);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "LCR.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId insertNewLCRId(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId)get_store().insert_element_user(LCRID$4, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "LCR.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId addNewLCRId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId)get_store().add_element_user(LCRID$4);
                return target;
            }
        }
        
        /**
         * Removes the ith "LCR.Id" element
         */
        public void removeLCRId(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(LCRID$4, i);
            }
        }
        
        /**
         * Gets the "HSUPA.BB.Sharing.In.Use" element
         */
        public int getHSUPABBSharingInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBSHARINGINUSE$6, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "HSUPA.BB.Sharing.In.Use" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse xgetHSUPABBSharingInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse)get_store().find_element_user(HSUPABBSHARINGINUSE$6, 0);
                return target;
            }
        }
        
        /**
         * Sets the "HSUPA.BB.Sharing.In.Use" element
         */
        public void setHSUPABBSharingInUse(int hsupabbSharingInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBSHARINGINUSE$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSUPABBSHARINGINUSE$6);
                }
                target.setIntValue(hsupabbSharingInUse);
            }
        }
        
        /**
         * Sets (as xml) the "HSUPA.BB.Sharing.In.Use" element
         */
        public void xsetHSUPABBSharingInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse hsupabbSharingInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse)get_store().find_element_user(HSUPABBSHARINGINUSE$6, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse)get_store().add_element_user(HSUPABBSHARINGINUSE$6);
                }
                target.set(hsupabbSharingInUse);
            }
        }
        
        /**
         * Gets the "HSUPA.BB.Minimum.Users" element
         */
        public int getHSUPABBMinimumUsers()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBMINIMUMUSERS$8, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "HSUPA.BB.Minimum.Users" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers xgetHSUPABBMinimumUsers()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers)get_store().find_element_user(HSUPABBMINIMUMUSERS$8, 0);
                return target;
            }
        }
        
        /**
         * Sets the "HSUPA.BB.Minimum.Users" element
         */
        public void setHSUPABBMinimumUsers(int hsupabbMinimumUsers)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBMINIMUMUSERS$8, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSUPABBMINIMUMUSERS$8);
                }
                target.setIntValue(hsupabbMinimumUsers);
            }
        }
        
        /**
         * Sets (as xml) the "HSUPA.BB.Minimum.Users" element
         */
        public void xsetHSUPABBMinimumUsers(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers hsupabbMinimumUsers)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers)get_store().find_element_user(HSUPABBMINIMUMUSERS$8, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers)get_store().add_element_user(HSUPABBMINIMUMUSERS$8);
                }
                target.set(hsupabbMinimumUsers);
            }
        }
        
        /**
         * Gets the "HSUPA.BB.Decoding.Capacity" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum getHSUPABBDecodingCapacity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBDECODINGCAPACITY$10, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "HSUPA.BB.Decoding.Capacity" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity xgetHSUPABBDecodingCapacity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity)get_store().find_element_user(HSUPABBDECODINGCAPACITY$10, 0);
                return target;
            }
        }
        
        /**
         * Sets the "HSUPA.BB.Decoding.Capacity" element
         */
        public void setHSUPABBDecodingCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum hsupabbDecodingCapacity)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBDECODINGCAPACITY$10, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSUPABBDECODINGCAPACITY$10);
                }
                target.setEnumValue(hsupabbDecodingCapacity);
            }
        }
        
        /**
         * Sets (as xml) the "HSUPA.BB.Decoding.Capacity" element
         */
        public void xsetHSUPABBDecodingCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity hsupabbDecodingCapacity)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity)get_store().find_element_user(HSUPABBDECODINGCAPACITY$10, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity)get_store().add_element_user(HSUPABBDECODINGCAPACITY$10);
                }
                target.set(hsupabbDecodingCapacity);
            }
        }
        
        /**
         * Gets the "BB.Capacity.Requested.Access" element
         */
        public int getBBCapacityRequestedAccess()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BBCAPACITYREQUESTEDACCESS$12, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "BB.Capacity.Requested.Access" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess xgetBBCapacityRequestedAccess()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess)get_store().find_element_user(BBCAPACITYREQUESTEDACCESS$12, 0);
                return target;
            }
        }
        
        /**
         * Sets the "BB.Capacity.Requested.Access" element
         */
        public void setBBCapacityRequestedAccess(int bbCapacityRequestedAccess)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BBCAPACITYREQUESTEDACCESS$12, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BBCAPACITYREQUESTEDACCESS$12);
                }
                target.setIntValue(bbCapacityRequestedAccess);
            }
        }
        
        /**
         * Sets (as xml) the "BB.Capacity.Requested.Access" element
         */
        public void xsetBBCapacityRequestedAccess(com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess bbCapacityRequestedAccess)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess)get_store().find_element_user(BBCAPACITYREQUESTEDACCESS$12, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess)get_store().add_element_user(BBCAPACITYREQUESTEDACCESS$12);
                }
                target.set(bbCapacityRequestedAccess);
            }
        }
        
        /**
         * Gets the "BB.Capacity.Dedicated.Access" element
         */
        public int getBBCapacityDedicatedAccess()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BBCAPACITYDEDICATEDACCESS$14, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "BB.Capacity.Dedicated.Access" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess xgetBBCapacityDedicatedAccess()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess)get_store().find_element_user(BBCAPACITYDEDICATEDACCESS$14, 0);
                return target;
            }
        }
        
        /**
         * Sets the "BB.Capacity.Dedicated.Access" element
         */
        public void setBBCapacityDedicatedAccess(int bbCapacityDedicatedAccess)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BBCAPACITYDEDICATEDACCESS$14, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BBCAPACITYDEDICATEDACCESS$14);
                }
                target.setIntValue(bbCapacityDedicatedAccess);
            }
        }
        
        /**
         * Sets (as xml) the "BB.Capacity.Dedicated.Access" element
         */
        public void xsetBBCapacityDedicatedAccess(com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess bbCapacityDedicatedAccess)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess)get_store().find_element_user(BBCAPACITYDEDICATEDACCESS$14, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess)get_store().add_element_user(BBCAPACITYDEDICATEDACCESS$14);
                }
                target.set(bbCapacityDedicatedAccess);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$16);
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
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id xgetId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id)get_store().find_attribute_user(ID$16);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$16);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$16);
                }
                target.setIntValue(id);
            }
        }
        
        /**
         * Sets (as xml) the "Id" attribute
         */
        public void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id)get_store().find_attribute_user(ID$16);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id)get_store().add_attribute_user(ID$16);
                }
                target.set(id);
            }
        }
        /**
         * An XML Id(@).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument$CellGroup$Id.
         */
        public static class IdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id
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
