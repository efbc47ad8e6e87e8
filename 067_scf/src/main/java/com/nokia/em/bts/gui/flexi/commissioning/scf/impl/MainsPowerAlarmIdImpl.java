package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmId;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlUnionImpl;

/**
 * <p><code>MainsPowerAlarmIdImpl</code> is an implementation of the Mains Power
 * Alarm Id type.</p>
 * 
 *
 */
public class MainsPowerAlarmIdImpl extends XmlUnionImpl implements MainsPowerAlarmId, MainsPowerAlarmId.Member, MainsPowerAlarmId.Member2 {

    public MainsPowerAlarmIdImpl(SchemaType sType) {
        // False marks simple content; this union holds a plain value with no attributes.
        super(sType, false);
    }
    
    /**
     * Constructor for subclasses.
     * 
     * @param sType Configured schema type to use
     * @param b Whether the value has complex content
     */
    protected MainsPowerAlarmIdImpl(SchemaType sType, boolean b) {
        super(sType, b);
    }

    /**
     * <p>MainsPowerAlarmIdImpl.MemberImpl is an implementation of the
     * Mains Power Alarm iD member.</p>
     *
     */
    public static class MemberImpl extends JavaIntHolderEx implements MainsPowerAlarmId.Member {
        
        public MemberImpl(SchemaType sType) {
            super(sType, false);
        }
        
        /**
         * Constructor for subclasses.
         * 
         * @param sType Configured schema type to use
         * @param b Whether the value has complex content
         */
        protected MemberImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
    
    /**
     * <p>MainsPowerAlarmIdImpl.MemberImpl2 is an implementation of the
     * Mains Power Alarm iD member.</p>
     *
     */
    public static class MemberImpl2 extends JavaIntHolderEx implements MainsPowerAlarmId.Member2 {

        public MemberImpl2(SchemaType sType) {
            super(sType, false);
        }
            
        /**
         * Constructor for subclasses.
         * 
         * @param sType Configured schema type to use
         * @param b Whether the value has complex content
         */
        protected MemberImpl2(SchemaType sType, boolean b) {
            super(sType, b);
        }

    }
    
}
