/*
 * XML Type:  mains-power-alarm-id
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * An XML mains-power-alarm-id(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is a union type. Instances are of one of the following types:
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId$Member
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId$Member2
 */
public class MainsPowerAlarmIdImpl extends org.apache.xmlbeans.impl.values.XmlUnionImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId, com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId.Member, com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId.Member2
{
    private static final long serialVersionUID = 1L;
    
    public MainsPowerAlarmIdImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected MainsPowerAlarmIdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
    /**
     * An anonymous inner XML type.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId$Member.
     */
    public static class MemberImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId.Member
    {
        private static final long serialVersionUID = 1L;
        
        public MemberImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected MemberImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
    /**
     * An anonymous inner XML type.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId$Member2.
     */
    public static class MemberImpl2 extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId.Member2
    {
        private static final long serialVersionUID = 1L;
        
        public MemberImpl2(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected MemberImpl2(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
