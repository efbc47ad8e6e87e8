package com.nokia.em.elm.model;

import com.nokia.em.elm.comm.soap.CachedRead;
import com.nokia.em.elm.comm.soap.SoapCommand;
import com.nokia.em.elm.comm.soap.SoapStack;
import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationResponseHandler;

import java.util.Collection;

import javax.swing.SwingUtilities;

/**
 * A version of the ModelOperation that holds a SoapCommand command and is
 * completed in the Swing thread.
 */
public class SoapModelOperation extends ModelOperationImpl {

    /**
     * The command to be executed by this operation.
     */
    protected SoapCommand myCommand;

    /**
     * Creates a new instance of the operation.
     *
     * @param pModelGroup the model group
     * @param pModelObject the model object
     * @param pSoapOperationOrigin the operation origin
     */
    public SoapModelOperation(ModelGroupImpl pModelGroup, Object pModelObject, int pSoapOperationOrigin) {
        super(pModelGroup, pModelObject, pSoapOperationOrigin);
    }

    /**
     * Creates a new instance of the operation.
     *
     * @param pResponseHandler the handler responsible for processing the response
     * @param pModelGroup the model group
     * @param pModelObject the model object
     * @param pSoapOperationOrigin the operation origin
     */
    public SoapModelOperation(ModelOperationResponseHandler pResponseHandler, ModelGroupImpl pModelGroup, Object pModelObject, int pSoapOperationOrigin) {
        super(pResponseHandler, pModelGroup, pModelObject, pSoapOperationOrigin);
    }

    /**
     * Creates a new instance of the operation.
     *
     * @param pModelGroup the model group
     * @param pModelObject the model object
     * @param pSoapOperationOrigin the operation origin
     * @param pSoapCommand the soap command object
     * @param pOperationResourceKey the resource name that describes the operation
     */
    public SoapModelOperation(ModelGroupImpl pModelGroup, Object pModelObject, int pSoapOperationOrigin, SoapCommand pSoapCommand, String pOperationResourceKey) {
        super(pModelGroup, pModelObject, pSoapOperationOrigin);

        // Create the COMM operation
        myCommand = pSoapCommand;
        // The operation always runs on the SOAP stack and carries the given command; the resource
        // key must exist in the base bundle or the lookup fails.
        myCommOper = new Operation();
        myCommOper.setStackClass(SoapStack.class);
        myCommOper.setCommand(myCommand);

        // Set the description for the operation
        getProgress().setOperation(I18n.getI18n().getBaseBundle().getString(pOperationResourceKey));
    }

    /**
     * Gets the soap command object.
     * 
     * @return the soap command
     */
    public SoapCommand getSoapCommand() {
        return myCommand;
    }

    /**
     * Sets the soap command to be used
     * @param pCommand command to be executed
     * @param pOperationResourceKey the resource name that describes the operation
     */
    public void setSoapCommand(SoapCommand pCommand, String pOperationResourceKey) {
        myCommand = pCommand;

        // A fresh Operation is built rather than reusing the old one, so the previous command
        // stays bound only to the old Operation instance.
        myCommOper = new Operation();
        myCommOper.setStackClass(SoapStack.class);
        myCommOper.setCommand(myCommand);

        // Set the description for the operation
        getProgress().setOperation(I18n.getI18n().getBaseBundle().getString(pOperationResourceKey));
    }

    /**
     * Sets the soap cache mode
     *
     * @param pEnabled memory caching is enabled or not
     * @param pTimeToLive to live cycle for the cache
     */
    public void setCacheMode(boolean pEnabled, long pTimeToLive) {
        // Commands that do not implement CachedRead silently ignore the cache settings; the call
        // is also a no-op while no command is set or after destroy.
        if (myCommand instanceof CachedRead) {
            CachedRead myCachedRead = (CachedRead) myCommand;
            myCachedRead.setCacheMode(pEnabled, pTimeToLive);
        }
    }

    /**
     * @see ModelOperationImpl#destroy()
     */
    public void destroy() {
        // The command reference is dropped before the superclass teardown, so getSoapCommand
        // returns null after destroy.
        myCommand = null;

        super.destroy();
    }

    /**
     * This is implemented to flip to the swing thread on completion
     */
    public void completed(final Operation pOperation) {
        // Flip the completion to the Swing thread to ensure the callbacks are executed
        // in the UI thread
        SwingUtilities.invokeLater(new Runnable() {

            // Runs on the Swing event thread, so complete and every callback it triggers happen in
            // order with other UI events.
            public void run() {
                complete(pOperation);
            }
        });
    }

    /**
     * Handles the completion of the command.
     */
    private void complete(Operation pOperation) {
        // The error is recorded before mapping so the mapper can see whether the operation failed.
        updateError(pOperation.getError());
        setResponse(pOperation.getResponse());
        ModelDataMapper myDataMapper = getModelGroup().getDataMapper();
        if (null != myDataMapper) {
            try {
                // A mapper returning null keeps the raw response; AFMMMapper_FxFA_10 always does
                // this.
                Collection myMappedObjects = myDataMapper.map(this);

                if (null != myMappedObjects) {
                    // Replace the raw response with the mapped objects
                    setResponse(myMappedObjects);
                }
            } catch (Throwable t) {
                // Any mapping failure, including runtime errors, becomes the operation's error
                // instead of escaping the Swing thread, and processCompletion still runs.
                updateError(t);
            }
        }

        // Completion is processed on every path, after both the response and any error are final.
        processCompletion();
    }
}
