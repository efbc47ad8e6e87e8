/*
 * Declares an empty class with no fields or methods.
 */
package com.nokia.em.elm.model.pm.xc.r22;

public class PmParser 
{
}
