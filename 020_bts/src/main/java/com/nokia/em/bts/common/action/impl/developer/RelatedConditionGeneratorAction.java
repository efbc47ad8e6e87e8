/*
 * Opens the developer dialog that builds related-condition XML, and the action serves as its own
 * executable. The dialog and its model are static, so every instance of this action shares one
 * dialog and one model. Both are created on the first execute and reused afterwards.
 */
package com.nokia.em.bts.common.action.impl.developer;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator.RelatedConditionGeneratorDialog;
import com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator.RelatedConditionGeneratorModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

public class RelatedConditionGeneratorAction extends BTSAction implements BTSExecutable
{
    /**
     * Static and created lazily in execute. The model below is built from this dialog and its
     * table model, so the dialog must exist first.
     */
    private static RelatedConditionGeneratorDialog myDialog;
    private static RelatedConditionGeneratorModel myModel;
    private UserInterface myUI = PoseidonRuntime.getRuntime().getService(UserInterface.class);

    public RelatedConditionGeneratorAction()
    {
        super(RelatedConditionGeneratorAction.class);
    }

    public void execute()
    {
    	if (myDialog == null) 
    	{
    		myDialog = new RelatedConditionGeneratorDialog(myUI.getFrame());
		}
    	if (myModel == null) 
    	{
    		myModel = new RelatedConditionGeneratorModel(myDialog,myDialog.getPreconditionTableModel());
		}
    	myDialog.setMyModel(myModel);
    	myDialog.setVisible(true);
    }
    
    @Override
    protected RelatedConditionGeneratorAction createExecutable()
    {
        
        // Returns this because the action itself implements BTSExecutable.
        return this;
    }
}
