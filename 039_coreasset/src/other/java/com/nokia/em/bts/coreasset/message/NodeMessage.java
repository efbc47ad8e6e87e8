/*
 * Wraps a DOM node in a MasterMessage of the given type, and getNode returns the same reference.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;

public class NodeMessage extends MasterMessage {

    public NodeMessage(int type, Node node){
        super(type);
        this.node=node;
    }
    
    public Node getNode(){
        return node;
    }
    private Node node;
    
}
