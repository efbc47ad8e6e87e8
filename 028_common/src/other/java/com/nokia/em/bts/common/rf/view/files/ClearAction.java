/*
 * An action whose execute hands clearing over to the FileController given at construction, so what
 * gets cleared is decided entirely by that controller.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.AbstractClearAction;

@SuppressWarnings("serial")
public class ClearAction  extends AbstractClearAction{
    
    private FileController controller;

    public ClearAction(FileController controller) {
        this.controller = controller;
    }
    
    @Override
    public void execute() {
        
        controller.clearAll();
    }
    
}
