/*
 * Implements each SnapshotListener callback as a no-op, except onOperationCompleted, which prints
 * a fixed message, so a subclass needs to override only the events it handles.
 */
package com.nokia.em.poseidon.services.snapshot.listener;

public class SnapshotListenerAdapter implements SnapshotListener {
    
    private static final String message = "";
    
    @Override
    public void onUpdateTask(Object listeners) {
        
    }
    
    @Override
    public void onCancel(Object listeners) {
        
    }
    
    @Override
    public void onOperationCompleted(Object listeners) {
       // Writes the class constant followed by a line break to standard output and ignores the
       // event payload.
       System.out.println(message);
    }
    
    @Override
    public void onStarted(Object listeners) {
        
    }
    
    @Override
    public void onFailed(Object listeners) {
        
    }
    
    @Override
    public void onUpdateProgress(Object listeners) {
        
    }

    @Override
    public void onUpdateDescription(Object listeners) {
        
    }
}
