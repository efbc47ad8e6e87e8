package com.nokia.em.elm.model;

import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.elm.comm.q1stackex.Q1StackEx;
import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.Collection;

import javax.swing.SwingUtilities;

public class Q1ModelOperationEx extends ModelOperationImpl {

    protected Q1CommandEx myCommand; 

    public Q1ModelOperationEx(ModelGroupImpl target, Object data, int operType) {
        super(target, data, operType);
    }
    
    /**
     * @param prgMsg key of the progress message in the base resource bundle
     */
    public Q1ModelOperationEx(ModelGroupImpl target, Object data, int operType, Q1CommandEx command, String prgMsg) {
        super(target, data, operType);
        setQ1Command(command);
        // prgMsg must be a key in the base bundle; a missing key makes getString throw
        // MissingResourceException.
        getProgress().setOperation(I18n.getI18n().getBaseBundle().getString(prgMsg));
    }
    
    public Q1CommandEx getQ1Command() {
        return myCommand;
    }

    /**
     * 
     * @param command the Q1 command sent through the Q1StackEx
     */
    public void setQ1Command(Q1CommandEx command) {
        myCommand = command;
        // Each call replaces the communication operation, so a command set after the operation has
        // run does not change an operation already sent.
        myCommOper = new Operation();
        myCommOper.setStackClass(Q1StackEx.class);
        myCommOper.setCommand(myCommand);
    }


    /**
     * This method destroys the Q1ModelOperation instance releasing occupied resources.
     *
     */
    public void destroy() {
        // The command reference is dropped before base cleanup; getQ1Command returns null
        // afterwards.
        myCommand = null;
        super.destroy();
    }
    
    /**
     * Schedule processing of the response in the EDT.
     * @param oper
     */
    public void completed(final Operation oper) {

        // The callback may arrive on a communication thread; mapping and completion are moved to
        // the Swing event thread so listeners update the GUI there.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                complete(oper);
            }
        });
    }

    /**
     * set the error, the response, process the parsing of the returned object
     * @param oper
     */
    private void complete(Operation oper) {
        // By now, command is supposed to be completed...
        updateError(oper.getError());
        // The raw response is stored first so the mapper can read it through this operation.
        setResponse(oper.getResponse());
        ModelDataMapper m = null;
        if (getModelGroup() != null) {
            m = getModelGroup().getDataMapper();
        }

        if (null != m) {
            try {
                Collection resp = m.map(this);

                // A null mapping result keeps the raw response in place.
                if (null != resp) {
                    // update the response if the mapping was successfull
                    setResponse(resp);
                }
            }
            catch (Throwable t) {
                // Mapper failures, including Errors, become the operation error rather than
                // escaping the event thread, so completion still happens.
                updateError(t);
            }
        }

        processCompletion();
    }	

}
