/*
 * An XML document type.
 * Localname: Mains.Power.Alarm.Id
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Mains.Power.Alarm.Id(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class MainsPowerAlarmIdDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument
{
    private static final long serialVersionUID = 1L;
    
    public MainsPowerAlarmIdDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName MAINSPOWERALARMID$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Mains.Power.Alarm.Id");
    
    
    /**
     * Gets the "Mains.Power.Alarm.Id" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId getMainsPowerAlarmId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId)get_store().find_element_user(MAINSPOWERALARMID$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Mains.Power.Alarm.Id" element
     */
    public void setMainsPowerAlarmId(com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId mainsPowerAlarmId)
    {
        generatedSetterHelperImpl(mainsPowerAlarmId, MAINSPOWERALARMID$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Mains.Power.Alarm.Id" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId addNewMainsPowerAlarmId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId)get_store().add_element_user(MAINSPOWERALARMID$0);
            return target;
        }
    }
    /**
     * An XML Mains.Power.Alarm.Id(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a union type. Instances are of one of the following types:
     *     com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId$Member
     *     com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId$Member2
     */
    public static class MainsPowerAlarmIdImpl extends org.apache.xmlbeans.impl.values.XmlUnionImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId, com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId.Member, com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId.Member2
    {
        private static final long serialVersionUID = 1L;
        
        public MainsPowerAlarmIdImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, true);
        }
        
        protected MainsPowerAlarmIdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
        
        private static final javax.xml.namespace.QName NUMBEROFLINES$0 = 
            new javax.xml.namespace.QName("", "NumberOfLines");
        
        
        /**
         * Gets the "NumberOfLines" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines.Enum getNumberOfLines()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NUMBEROFLINES$0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "NumberOfLines" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines xgetNumberOfLines()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines)get_store().find_attribute_user(NUMBEROFLINES$0);
                return target;
            }
        }
        
        /**
         * True if has "NumberOfLines" attribute
         */
        public boolean isSetNumberOfLines()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(NUMBEROFLINES$0) != null;
            }
        }
        
        /**
         * Sets the "NumberOfLines" attribute
         */
        public void setNumberOfLines(com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines.Enum numberOfLines)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NUMBEROFLINES$0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NUMBEROFLINES$0);
                }
                target.setEnumValue(numberOfLines);
            }
        }
        
        /**
         * Sets (as xml) the "NumberOfLines" attribute
         */
        public void xsetNumberOfLines(com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines numberOfLines)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines)get_store().find_attribute_user(NUMBEROFLINES$0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines)get_store().add_attribute_user(NUMBEROFLINES$0);
                }
                target.set(numberOfLines);
            }
        }
        
        /**
         * Unsets the "NumberOfLines" attribute
         */
        public void unsetNumberOfLines()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(NUMBEROFLINES$0);
            }
        }
    }
}
