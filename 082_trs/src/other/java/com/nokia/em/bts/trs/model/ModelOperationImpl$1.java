/*
 * Runnable that defers a call to fireOperationUpdated on the captured ModelOperationImpl until
 * some thread runs it.
 */
package com.nokia.em.bts.trs.model;

class ModelOperationImpl$1 implements Runnable {
    final ModelOperationImpl operation;
    
    ModelOperationImpl$1(ModelOperationImpl operation) {
        this.operation = operation;
    }

    public void run() {
        operation.fireOperationUpdated();
    }
}
