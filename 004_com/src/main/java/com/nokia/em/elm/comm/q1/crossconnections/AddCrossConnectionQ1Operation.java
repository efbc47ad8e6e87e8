/*
 * Wraps AddCrossConnectionQ1Command in a model operation on the given model group, keyed by the
 * cross-connection's object ID, with non-predictable progress labelled "Add cross-connection".
 */
package com.nokia.em.elm.comm.q1.crossconnections;

import com.nokia.em.elm.model.Q1ModelOperationEx;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.elm.model.crossconnections.fxfa.CrossConnectionImpl;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;

public class AddCrossConnectionQ1Operation extends Q1ModelOperationEx
{

    public AddCrossConnectionQ1Operation(ModelGroupImpl modelGroup,
            CrossConnectionImpl crossConnection)
    {
        // The command gets the model root's "cc" group cast to CrossConnectionModelGroup, so the
        // root must hold a group of that type under that name, or the cast throws.
        super(modelGroup, crossConnection.getObjectId(),
                2,
                new AddCrossConnectionQ1Command(
                        (CrossConnectionModelGroup) modelGroup.getModelRoot()
                                .getModelGroup("cc"), crossConnection), null);
        getProgress().setPredictable(false);
        getProgress().setOperation("Add cross-connection");
    }

    public CrossConnectionImpl getCrossConnection()
    {
        // Meaningful once the command has run, because the response is the cross-connection that
        // the command returns.
        return (CrossConnectionImpl) getResponse();
    }
}
