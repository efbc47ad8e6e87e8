/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.nokia.em.elm.model.pm.xc.r22;

public class ModelToFileOperation
{
}
