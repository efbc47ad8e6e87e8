/*
 * Holds the string enumeration value of the Module schema type; the public constructor fixes
 * simple content, and the protected one lets subclasses choose.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Module;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

public class ModuleImpl extends JavaStringEnumerationHolderEx implements Module {

    public ModuleImpl(SchemaType sType) {
    	super(sType, false);	
    }

    protected ModuleImpl(SchemaType sType, boolean b) {
    	super(sType, b);
    }

}
