package com.nokia.em.elm.comm.q1xc;

/**
 * Base level trait for Q1XC messages. 
 */
public interface Q1XCMessage {

}
