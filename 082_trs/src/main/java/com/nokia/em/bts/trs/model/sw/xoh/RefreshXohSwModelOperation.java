/*
 * Wraps the software-information read as a refresh operation with READ execution order. Before the
 * base class handles a completion, it copies each successful child's response into its own
 * response, which lets the data mapper take the package list from this group. Progress updates
 * from children are replaced by the fixed refresh text.
 */
package com.nokia.em.bts.trs.model.sw.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelGroupOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;

import java.util.List;

public class RefreshXohSwModelOperation extends ModelGroupOperationImpl implements RefreshOperation {

    /**
     * Constructor
     */
     public RefreshXohSwModelOperation(ModelGroupImpl modelGroup, List<? extends ModelOperationImpl> children) {
         super(modelGroup, null, children, OperationExecutionOrder.READ);
         myProgress.setOperation(I18n.getI18n().getBundle(this.getClass()).getString("SwModel.RefreshSwModelOperation_Text"));
    }

     @Override
     public void operationCompleted(PProgressEvent pProgressEvent) {
    	 ModelOperation op = ((ModelProgressEvent) pProgressEvent).getModelOperation();
    	 // A failed child leaves the group's response unchanged.
    	 if (op.isSuccessful()) {
        	 Object response = op.getResponse();
        	 setResponse(response);
    	 }
    	 // The response must be set before the base class processes the completion.
    	 super.operationCompleted(pProgressEvent);
     }

	@Override
	public void operationUpdated(PProgressEvent pProgressEvent) {
        // The child's own progress text is dropped, so the user sees only the refresh text.
        myProgress.setOperation(I18n.getI18n().getBundle(this.getClass()).getString("SwModel.RefreshSwModelOperation_Text"));
		fireOperationUpdated();	
	}

}
