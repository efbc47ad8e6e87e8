/*
 * An XML document type.
 * Localname: General.Parameters
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one General.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class GeneralParametersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument
{
    private static final long serialVersionUID = 1L;
    
    public GeneralParametersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName GENERALPARAMETERS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "General.Parameters");
    
    
    /**
     * Gets the "General.Parameters" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters getGeneralParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters)get_store().find_element_user(GENERALPARAMETERS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "General.Parameters" element
     */
    public void setGeneralParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters generalParameters)
    {
        generatedSetterHelperImpl(generalParameters, GENERALPARAMETERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "General.Parameters" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters addNewGeneralParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters)get_store().add_element_user(GENERALPARAMETERS$0);
            return target;
        }
    }
    /**
     * An XML General.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class GeneralParametersImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters
    {
        private static final long serialVersionUID = 1L;
        
        public GeneralParametersImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName FILEAUTHOR$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Author");
        private static final javax.xml.namespace.QName FILECREATIONDATE$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Creation.Date");
        private static final javax.xml.namespace.QName FILEVERSIONIDENTIFICATION$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Version.Identification");
        private static final javax.xml.namespace.QName TIMEZONE$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Time.Zone");
        private static final javax.xml.namespace.QName BSCONFIGURATIONIDENTIFIER$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BS.Configuration.Identifier");
        
        
        /**
         * Gets the "File.Author" element
         */
        public java.lang.String getFileAuthor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILEAUTHOR$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "File.Author" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor xgetFileAuthor()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor)get_store().find_element_user(FILEAUTHOR$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "File.Author" element
         */
        public void setFileAuthor(java.lang.String fileAuthor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILEAUTHOR$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FILEAUTHOR$0);
                }
                target.setStringValue(fileAuthor);
            }
        }
        
        /**
         * Sets (as xml) the "File.Author" element
         */
        public void xsetFileAuthor(com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor fileAuthor)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor)get_store().find_element_user(FILEAUTHOR$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor)get_store().add_element_user(FILEAUTHOR$0);
                }
                target.set(fileAuthor);
            }
        }
        
        /**
         * Gets the "File.Creation.Date" element
         */
        public java.lang.String getFileCreationDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILECREATIONDATE$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "File.Creation.Date" element
         */
        public org.apache.xmlbeans.XmlString xgetFileCreationDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FILECREATIONDATE$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "File.Creation.Date" element
         */
        public void setFileCreationDate(java.lang.String fileCreationDate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILECREATIONDATE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FILECREATIONDATE$2);
                }
                target.setStringValue(fileCreationDate);
            }
        }
        
        /**
         * Sets (as xml) the "File.Creation.Date" element
         */
        public void xsetFileCreationDate(org.apache.xmlbeans.XmlString fileCreationDate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FILECREATIONDATE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(FILECREATIONDATE$2);
                }
                target.set(fileCreationDate);
            }
        }
        
        /**
         * Gets the "File.Version.Identification" element
         */
        public int getFileVersionIdentification()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILEVERSIONIDENTIFICATION$4, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "File.Version.Identification" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification xgetFileVersionIdentification()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification)get_store().find_element_user(FILEVERSIONIDENTIFICATION$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "File.Version.Identification" element
         */
        public void setFileVersionIdentification(int fileVersionIdentification)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILEVERSIONIDENTIFICATION$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FILEVERSIONIDENTIFICATION$4);
                }
                target.setIntValue(fileVersionIdentification);
            }
        }
        
        /**
         * Sets (as xml) the "File.Version.Identification" element
         */
        public void xsetFileVersionIdentification(com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification fileVersionIdentification)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification)get_store().find_element_user(FILEVERSIONIDENTIFICATION$4, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification)get_store().add_element_user(FILEVERSIONIDENTIFICATION$4);
                }
                target.set(fileVersionIdentification);
            }
        }
        
        /**
         * Gets the "Time.Zone" element
         */
        public java.lang.String getTimeZone()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TIMEZONE$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Time.Zone" element
         */
        public org.apache.xmlbeans.XmlString xgetTimeZone()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TIMEZONE$6, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Time.Zone" element
         */
        public void setTimeZone(java.lang.String timeZone)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TIMEZONE$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TIMEZONE$6);
                }
                target.setStringValue(timeZone);
            }
        }
        
        /**
         * Sets (as xml) the "Time.Zone" element
         */
        public void xsetTimeZone(org.apache.xmlbeans.XmlString timeZone)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TIMEZONE$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TIMEZONE$6);
                }
                target.set(timeZone);
            }
        }
        
        /**
         * Gets the "BS.Configuration.Identifier" element
         */
        public java.lang.String getBSConfigurationIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BSCONFIGURATIONIDENTIFIER$8, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "BS.Configuration.Identifier" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier xgetBSConfigurationIdentifier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier)get_store().find_element_user(BSCONFIGURATIONIDENTIFIER$8, 0);
                return target;
            }
        }
        
        /**
         * Sets the "BS.Configuration.Identifier" element
         */
        public void setBSConfigurationIdentifier(java.lang.String bsConfigurationIdentifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BSCONFIGURATIONIDENTIFIER$8, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BSCONFIGURATIONIDENTIFIER$8);
                }
                target.setStringValue(bsConfigurationIdentifier);
            }
        }
        
        /**
         * Sets (as xml) the "BS.Configuration.Identifier" element
         */
        public void xsetBSConfigurationIdentifier(com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier bsConfigurationIdentifier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier)get_store().find_element_user(BSCONFIGURATIONIDENTIFIER$8, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier)get_store().add_element_user(BSCONFIGURATIONIDENTIFIER$8);
                }
                target.set(bsConfigurationIdentifier);
            }
        }
    }
}
