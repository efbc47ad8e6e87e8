package com.nokia.em.elm.comm.q1stackex;

import com.nokia.em.elm.gui.views.commlog.CommLogControl;
import com.nokia.em.poseidon.comm.q1.Q1Command;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * Q1 wrapper that appends a <CR> to commands lacking one and logs
 * the communication to the communication log.
 */
public class Q1WrapperFix extends Q1Wrapper {

    /**
     * Constructor:
     *
     * @throws PException initialization failed.
     */
    public Q1WrapperFix() throws PException {
    }

    /**
     * Connects to the specified target.
     *
     * @see com.nokia.em.poseidon.comm.q1.Q1Wrapper#connectToNode(java.lang.String)
     */
    public Q1CommandResponse connectToNode(String target) {
    	CommLogControl comm = CommLogControl.getInstance();

    	if (comm!=null && comm.isLogging()) {
    		comm.logConnect(target);
    	}

    	return super.connectToNode(target);
    }

    /**
     * Disconnects from the node
     *
     * @see com.nokia.em.poseidon.comm.q1.Q1Wrapper#disconnect()
     */
    public Q1CommandResponse disconnect() {
    	CommLogControl comm = CommLogControl.getInstance();
    	if (comm!=null && comm.isLogging()) {
    		comm.logConnect(null);
    	}

    	return super.disconnect();
    }

    /**
     * Send command to node...
     *
     * @see com.nokia.em.poseidon.comm.q1.Q1Wrapper#send(com.nokia.em.poseidon.comm.q1.Q1Command)
     */
    public Q1CommandResponse send(Q1Command command) {
        // check if command contains CR at the end
        byte[] commandBytes = command.getCommand();
        // Commands of length 0 or 1 are left unchanged; all others get a trailing CR (13) unless
        // they already end with one.
        if ((commandBytes.length > 1) && (commandBytes[commandBytes.length - 1] != 13)) {
        	byte[] sendCommand = new byte[commandBytes.length+1];
        	int i=0;
        	for (; i<commandBytes.length;i++) {
        		sendCommand[i] = commandBytes[i];
        	}
        	sendCommand[i] = 13;
        	// A new command is built, so the caller's command object is not modified.
        	command = new Q1Command( command.getTarget(), sendCommand);
        }

        CommLogControl comm = CommLogControl.getInstance();
        // The logging state is read once, so the command and its response are logged together or
        // not at all.
        boolean logging = comm != null && comm.isLogging();
        if (logging) {
        	comm.logCommand(command.getTarget(), command.getCommand());
        }

        Q1CommandResponse response = super.send(command);

        if (logging) {
    		// A null response is logged with the wrapper's current error.
    		comm.logResponse(response==null ? null : response.getResponse(), getError());
    	}

        return response;
    }
}
