/*
 * An XML document type.
 * Localname: Time.Stamp
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Time.Stamp(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class TimeStampDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument
{
    private static final long serialVersionUID = 1L;
    
    public TimeStampDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName TIMESTAMP$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Time.Stamp");
    
    
    /**
     * Gets the "Time.Stamp" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp getTimeStamp()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp)get_store().find_element_user(TIMESTAMP$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Time.Stamp" element
     */
    public void setTimeStamp(com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp timeStamp)
    {
        generatedSetterHelperImpl(timeStamp, TIMESTAMP$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Time.Stamp" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp addNewTimeStamp()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp)get_store().add_element_user(TIMESTAMP$0);
            return target;
        }
    }
    /**
     * An XML Time.Stamp(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class TimeStampImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp
    {
        private static final long serialVersionUID = 1L;
        
        public TimeStampImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName AUTHOR$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Author");
        private static final javax.xml.namespace.QName COMMISSIONINGTYPE$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Commissioning.Type");
        private static final javax.xml.namespace.QName BTSMANAGERVERSION$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BTSManager.Version");
        private static final javax.xml.namespace.QName PREVIOUSFILEVERSION$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Previous.File.Version");
        
        
        /**
         * Gets the "Author" element
         */
        public java.lang.String getAuthor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(AUTHOR$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Author" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author xgetAuthor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author)get_store().find_element_user(AUTHOR$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Author" element
         */
        public void setAuthor(java.lang.String author)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(AUTHOR$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(AUTHOR$0);
                }
                target.setStringValue(author);
            }
        }
        
        /**
         * Sets (as xml) the "Author" element
         */
        public void xsetAuthor(com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author author)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author)get_store().find_element_user(AUTHOR$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AuthorDocument.Author)get_store().add_element_user(AUTHOR$0);
                }
                target.set(author);
            }
        }
        
        /**
         * Gets the "Commissioning.Type" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType.Enum getCommissioningType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMISSIONINGTYPE$2, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Commissioning.Type" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType xgetCommissioningType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType)get_store().find_element_user(COMMISSIONINGTYPE$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Commissioning.Type" element
         */
        public void setCommissioningType(com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType.Enum commissioningType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMISSIONINGTYPE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(COMMISSIONINGTYPE$2);
                }
                target.setEnumValue(commissioningType);
            }
        }
        
        /**
         * Sets (as xml) the "Commissioning.Type" element
         */
        public void xsetCommissioningType(com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType commissioningType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType)get_store().find_element_user(COMMISSIONINGTYPE$2, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType)get_store().add_element_user(COMMISSIONINGTYPE$2);
                }
                target.set(commissioningType);
            }
        }
        
        /**
         * Gets the "BTSManager.Version" element
         */
        public java.lang.String getBTSManagerVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BTSMANAGERVERSION$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "BTSManager.Version" element
         */
        public org.apache.xmlbeans.XmlString xgetBTSManagerVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BTSMANAGERVERSION$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "BTSManager.Version" element
         */
        public void setBTSManagerVersion(java.lang.String btsManagerVersion)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BTSMANAGERVERSION$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BTSMANAGERVERSION$4);
                }
                target.setStringValue(btsManagerVersion);
            }
        }
        
        /**
         * Sets (as xml) the "BTSManager.Version" element
         */
        public void xsetBTSManagerVersion(org.apache.xmlbeans.XmlString btsManagerVersion)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BTSMANAGERVERSION$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(BTSMANAGERVERSION$4);
                }
                target.set(btsManagerVersion);
            }
        }
        
        /**
         * Gets the "Previous.File.Version" element
         */
        public int getPreviousFileVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PREVIOUSFILEVERSION$6, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Previous.File.Version" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion xgetPreviousFileVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion)get_store().find_element_user(PREVIOUSFILEVERSION$6, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Previous.File.Version" element
         */
        public void setPreviousFileVersion(int previousFileVersion)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PREVIOUSFILEVERSION$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PREVIOUSFILEVERSION$6);
                }
                target.setIntValue(previousFileVersion);
            }
        }
        
        /**
         * Sets (as xml) the "Previous.File.Version" element
         */
        public void xsetPreviousFileVersion(com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion previousFileVersion)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion)get_store().find_element_user(PREVIOUSFILEVERSION$6, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument.PreviousFileVersion)get_store().add_element_user(PREVIOUSFILEVERSION$6);
                }
                target.set(previousFileVersion);
            }
        }
    }
}
