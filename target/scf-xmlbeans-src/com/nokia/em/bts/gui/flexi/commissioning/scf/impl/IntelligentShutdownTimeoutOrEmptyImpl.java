/*
 * XML Type:  intelligent-shutdown-timeout-or-empty
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * An XML intelligent-shutdown-timeout-or-empty(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is a union type. Instances are of one of the following types:
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString
 */
public class IntelligentShutdownTimeoutOrEmptyImpl extends org.apache.xmlbeans.impl.values.XmlUnionImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout, com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString
{
    private static final long serialVersionUID = 1L;
    
    public IntelligentShutdownTimeoutOrEmptyImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected IntelligentShutdownTimeoutOrEmptyImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
