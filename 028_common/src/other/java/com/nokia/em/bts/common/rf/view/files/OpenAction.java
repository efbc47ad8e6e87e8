/*
 * An action that reaches the controller through the FileActions it holds, reading that field each
 * time execute runs, and asks it to open.
 */
package com.nokia.em.bts.common.rf.view.files;

import com.nokia.em.bts.common.rf.view.action.AbstractOpenAction;

@SuppressWarnings("serial")
class OpenAction extends AbstractOpenAction{

    final FileActions fileActions;
    
    OpenAction(FileActions fileActions){
        this.fileActions = fileActions;
    }
    
    @Override
    public void execute() {
               
        this.fileActions.controller.open();
            
    }
}
