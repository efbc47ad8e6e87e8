package com.nokia.em.bts.trs.model;

import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

/**
 * Progress information for model operations
 * 
 */
public class ModelProgressEvent extends PProgressEvent {

    /**
     * Back reference from the event to its operation, cleared by reset().
     */
    private ModelOperation myModelOperation;
    
    /**
     * Error kept with the progress so listeners receiving only the event can inspect it;
     * ModelOperationImpl stores its error here.
     */
    private Throwable myError;

    public ModelProgressEvent() {
    }

    /**
     * Constructor
     * 
     * @param name
     * @param min
     * @param max
     * @param current
     * @param predictable
     * @param operation
     */
    public ModelProgressEvent(String name, int min, int max, int current,
            boolean predictable, String operation, ModelOperation modelOperation, Throwable error) {
        super(name, min, max, current, predictable, operation);
        myModelOperation = modelOperation;
        myError = error;
    }

    /**
     * Returns model operation too which the progress event belongs to
     * 
     * @return model operation
     */
    public ModelOperation getModelOperation() {
        return myModelOperation;
    }

    /**
     * Sets the model operation to which the progress event belongs to
     * 
     * @param modelOperation model operation
     */
    public void setModelOperation(ModelOperation modelOperation) {
        this.myModelOperation = modelOperation;
    }
    
    /**
     * Returns error object of the operation if it has completed.
     * 
     * @return error object
     */
    public Throwable getError() {
        return myError;
    }
    
    public void setError(Throwable error) {
        myError = error;
    }

    /**
     * Reseta progress object
     */
    public void reset() {
        // Clears the base progress state as well as the operation link and error, so the event no
        // longer references the operation.
        super.reset();
        myModelOperation = null;
        myError = null;
    }

}
