package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML Intelligent.Shutdown.Timeout(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.
 */
public class IntelligentShutdownTimeoutImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout
{
    
    /**
     * The false flag goes to the int holder superclass unchanged; subclasses pick it through the
     * protected constructor.
     */
    public IntelligentShutdownTimeoutImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected IntelligentShutdownTimeoutImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
