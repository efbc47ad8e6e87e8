package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML IntelligentShutdownTimeoutOrEmpty(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is a union type. Instances are of one of the following types:
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString
 */
public class IntelligentShutdownTimeoutOrEmptyImpl extends org.apache.xmlbeans.impl.values.XmlUnionImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout, com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString
{
    
    /**
     * Instances hold one value from either member type, so this class implements both member
     * interfaces as well as the union.
     */
    public IntelligentShutdownTimeoutOrEmptyImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Lets subclasses choose the flag passed to the union superclass.
     */
    protected IntelligentShutdownTimeoutOrEmptyImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
