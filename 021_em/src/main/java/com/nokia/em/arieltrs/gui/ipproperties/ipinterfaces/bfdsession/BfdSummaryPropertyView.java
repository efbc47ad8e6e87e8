/*
 * Declares an empty BFD summary view class with no fields or methods.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.bfdsession;

public class BfdSummaryPropertyView
{
}
