/*
 * Adds one cross-connection. The connection is wrapped in an AddCrossConnectionQ1CommandParameter
 * under {ADD_CC_STRUCT}, and the factory builds Q1_ADD_CROSS_CONNECTION from it. The reply is
 * mapped into an AddCrossConnectionQ1CommandReply. The cross-connection given at construction is
 * returned as the result, and AddCrossConnectionQ1Operation reads it back through getResponse.
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.comm.q1.Q1BeanMapper;
import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.elm.model.crossconnections.fxfa.CrossConnectionImpl;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.HashMap;
import java.util.Map;

public class AddCrossConnectionQ1Command extends Q1CommandEx
{
    private CrossConnectionModelGroup modelGroup;
    private CrossConnectionImpl crossConnection;

    public AddCrossConnectionQ1Command(CrossConnectionModelGroup modelGroup,
            CrossConnectionImpl crossConnection)
    {
        this.modelGroup = modelGroup;
        this.crossConnection = crossConnection;
    }

    @Override
    protected Object sendCommand(Q1Wrapper q1Wrapper) throws PException
    {
        Q1CommandFactory commandFactory = Q1CommandFactory.getInstance();

        Map params = new HashMap();
        // The parameter reads the bank ID and builds a Q1CrossConnection here; the bytes are
        // produced later, in getAsBytes.
        params.put("{ADD_CC_STRUCT}",
                new AddCrossConnectionQ1CommandParameter(crossConnection));

        Q1CommandResponse response = q1Wrapper.send(commandFactory.getCommand(
                Q1CommandType.Q1_ADD_CROSS_CONNECTION, params));

        Q1BeanMapper mapper = Q1Utils.getMapper(response);

        // The reply bean parses 6 bytes: a 2-byte checksum and then the 4-byte ID of the new
        // cross-connection.
        AddCrossConnectionQ1CommandReply reply = (AddCrossConnectionQ1CommandReply) mapper
                .getBean(AddCrossConnectionQ1CommandReply.class
                        .getName());

        // The result is the object passed in, not a value taken from the reply.
        return crossConnection;
    }

    @Override
    protected Object sendCancelCommand()
    {
        return null;
    }

    public CrossConnectionImpl getCrossConnection()
    {
        return crossConnection;
    }
}
