package com.nokia.em.elm.comm.q1;

/**
 * Bean that can render itself as an M-command string.
 */
public interface MCommandStringBean {
    
    /**
     * 
     * @return the bean as properly formatted M-command (to be sent to the node). NOTE: should not contain security context, destination adress and such, just the command
     */
    String getAsMString();

}
