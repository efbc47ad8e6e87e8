/*
 * Asks the node for its type with the M-command "m:4,1" and turns the text answer into a numeric
 * code. The code is written to a connection-info object or to the first slot of a caller's array,
 * depending on which constructor was used. Communication errors and unknown type names surface as
 * PException.
 */
package com.nokia.em.elm.comm.q1;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.ElmModelConnectionInfo;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import org.apache.log4j.Logger;

/**
 * Reads the node type from the node and stores it into the given connection
 * information or into the given result array.
 *
 */
public class Q1GetNodeTypeCmd extends Q1CommandEx {
	
	private final int[] resultStorage;
	private final ElmModelConnectionInfo connInfo;
	
	 /**
	  * Stores the type into connInfo; resultStorage stays null.
	  */
	 public Q1GetNodeTypeCmd(ElmModelConnectionInfo connInfo) {
		  this.connInfo = connInfo;
		  this.resultStorage = null;
	  }
	 
	 // for getting node info after connection
	 public Q1GetNodeTypeCmd(int[] result) {
		  // The array needs at least one slot because the result goes to index 0.
		  if(result.length < 1) throw new IllegalArgumentException();
		  connInfo = null;
		  this.resultStorage = result;
	  }

/**
	 * {@InheritDoc}
	 */
	@Override
	protected Object sendCommand(Q1Wrapper wrapper) throws PException
			{

				final String addressString = Q1CommandFactory.getFeTargetString(0);
				final Q1CommandResponse resp = wrapper.send(new Q1Command(addressString, Q1Utils.getQ1Bytes("m:4,1")));
				// A response without error is decoded through the mapper. A wrapper error is
				// rethrown as is when it is a PException, and otherwise wrapped with code 2.
				if (wrapper.getError() == null && resp != null) {
					String nt = Q1Utils.getMapper(resp).getResponseAsString();
					int nodeType = getNodeType(nt);

					if(connInfo != null)
						connInfo.setNodeType(nodeType);
					if(resultStorage != null)
						resultStorage[0] = nodeType;

					return null;
				} else if (wrapper.getError() instanceof PException)
				{
					throw (PException)wrapper.getError();
				} else
				{
					throw new PException("Could not read node type.", 2, wrapper.getError());
				}
			}

	
	private static int getNodeType(String nodeTypeName) throws PException {
		// Matching ignores case: "2GBTSFIU" maps to 3 and "3GBTSFIU" to 2, the codes the connect
		// operation uses to pick the local IP. Any other text throws.
		if (nodeTypeName.equalsIgnoreCase("2GBTSFIU"))
		{
			return 3;
		} 
		else if (nodeTypeName.equalsIgnoreCase("3GBTSFIU"))
		{
			return 2;
		}
		else 
		{
			Logger.getLogger(Q1GetNodeTypeCmd.class).error("Throwing exception since bad nodetype " + nodeTypeName);
			throw new PException("Unknown node type " + nodeTypeName, 2);
		}
	}

	/**
	 * {@InheritDoc}
	 */
	@Override
	protected Object sendCancelCommand()
	{
		return null;
	}
}
