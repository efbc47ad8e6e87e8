/*
 * Empty marker interface for TS subview controllers; it declares no methods.
 */
package com.nokia.em.elm.gui.ts;

public interface TsSubviewControl 
{
}
