/*
 * An EventObject that carries a command string from its source; toString prints both the source
 * and the command, and a null command prints as null.
 */
package com.nokia.em.poseidon.frameworks.mvc;

import java.util.EventObject;

public class GuiEvent extends EventObject {
    private String myCommand = null;
    
    public GuiEvent(Object aSource, String aCommand) {
        super(aSource);
        myCommand = aCommand;
    }
    
    public String getCommand() {
        return myCommand;
    }
    
    public String toString() {
        StringBuilder sb = new StringBuilder("GuiEvent{");
        sb.append("source=").append(source);
        sb.append(", myCommand='").append(myCommand).append('\'');
        sb.append('}');
        return sb.toString();
    }
    
}
