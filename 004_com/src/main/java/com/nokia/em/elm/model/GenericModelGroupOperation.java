package com.nokia.em.elm.model;

/** Interface for the GenericModelGroupOperationImpl. Holds the purpose to separate it from other 
 *   Group Operations.*/

public interface GenericModelGroupOperation
{

}
