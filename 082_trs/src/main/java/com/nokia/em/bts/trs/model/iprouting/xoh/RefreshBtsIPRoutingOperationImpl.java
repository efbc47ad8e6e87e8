/*
 * RAML read operation that adds no behaviour to its superclass; its class marks a refresh of a
 * BtsIpRoutingModelGroupImpl, and IpRoutingModelXohOpFactoryImpl finds an ongoing refresh of such
 * a group by this class.
 */
package com.nokia.em.bts.trs.model.iprouting.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

public class RefreshBtsIPRoutingOperationImpl extends RamlOperation implements RefreshOperation
{
   public RefreshBtsIPRoutingOperationImpl(ModelGroupImpl theModelGroup, Object theDistName, int theOperationType,
         RAMLManagedObject theRamlObject, String theDescription, OperationExecutionOrder theOrder)
   {
      super(theModelGroup, theDistName, theOperationType, theRamlObject, theDescription, theOrder);
   }
}
