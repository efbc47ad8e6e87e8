/*
 * An XML document type.
 * Localname: File.Mode.Parameters
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one File.Mode.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class FileModeParametersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument
{
    private static final long serialVersionUID = 1L;
    
    public FileModeParametersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FILEMODEPARAMETERS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Mode.Parameters");
    
    
    /**
     * Gets the "File.Mode.Parameters" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters getFileModeParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters)get_store().find_element_user(FILEMODEPARAMETERS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "File.Mode.Parameters" element
     */
    public void setFileModeParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters fileModeParameters)
    {
        generatedSetterHelperImpl(fileModeParameters, FILEMODEPARAMETERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "File.Mode.Parameters" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters addNewFileModeParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters)get_store().add_element_user(FILEMODEPARAMETERS$0);
            return target;
        }
    }
    /**
     * An XML File.Mode.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class FileModeParametersImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters
    {
        private static final long serialVersionUID = 1L;
        
        public FileModeParametersImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName CONFIGURATION$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Configuration");
        
        
        /**
         * Gets the "Configuration" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration getConfiguration()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration)get_store().find_element_user(CONFIGURATION$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Configuration" element
         */
        public void setConfiguration(com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration configuration)
        {
            generatedSetterHelperImpl(configuration, CONFIGURATION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "Configuration" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration addNewConfiguration()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration)get_store().add_element_user(CONFIGURATION$0);
                return target;
            }
        }
    }
}
