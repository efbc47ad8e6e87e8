/*
 * RAML read operation that adds no behaviour to its superclass; its class marks a refresh of an IP
 * routing group that is not a BtsIpRoutingModelGroupImpl, and the factory finds an ongoing refresh
 * by this class.
 */
package com.nokia.em.bts.trs.model.iprouting.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RefreshIPRoutingOperationImpl extends RamlOperation implements RefreshOperation
{
   public RefreshIPRoutingOperationImpl(ModelGroupImpl theModelGroup, Object theDistName, int theOperationType,
         RAMLManagedObject theRamlObject, String theDescription, OperationExecutionOrder theOrder)
   {
      super(theModelGroup, theDistName, theOperationType, theRamlObject, theDescription, theOrder);
   }
}
