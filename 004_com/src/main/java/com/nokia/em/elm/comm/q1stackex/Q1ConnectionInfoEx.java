package com.nokia.em.elm.comm.q1stackex;

import com.nokia.em.poseidon.comm.q1.Q1ConnectionInfo;

/**
 * Q1 connection information required to make ELM specific extensions to the class.
 */
public class Q1ConnectionInfoEx
	extends Q1ConnectionInfo {
    
	/**
	 * Determines the type of the NE to which this connection exists.
	 */
	private int nodeType;

	/**
	 * Returns the node type of the NE to which this connection exists.
	 * 
	 * @return nodeType
	 */
	public int getNodeType() {
		// Returns 0 until setNodeType has been called.
		return nodeType;
	}

	/**
	 * Sets the node type of the NE to which this connection exists.
	 * 
	 * @param nodeType The node type to be set.
	 */
	public void setNodeType(int nodeType) {
		// Q1StackEx sets this after connecting, from readNodeType; a value of 1 turns on session
		// handling.
		this.nodeType = nodeType;
	}
}
