/*
 * Coordinates a list of RET entries with a RETListPanel by listening to the panel's list selection
 * and table model. Once a selection change settles, the panel is refreshed and the selected row
 * index is written into the RETSettingsModel. Table edits refresh the selection and enable commit
 * only while the model has no invalid entries. getModel and getView are overridden to return typed
 * casts, and an optional TMA model is fetched from the RET model's bound models under a fixed key.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.RETListPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EQPanel;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.util.Collections;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class RETListController extends LoopFlags implements ListSelectionListener, TableModelListener
{
	public RETListController(String description, CommissioningModel5 model, EQPanel view)
	{
		super(description, model, view);
		// The RETListPanel is kept in boundView, which valueChanged casts back to the panel; the
		// EQPanel goes only to the superclass.
		boundView = new RETListPanel(this, model);
	}
	
	public boolean canApply()
	{
		// Read-only mode always allows apply. Otherwise there must be changes in the RET model
		// (hasChanges with argument 1) or pending changes in the bound TMA model, and a missing
		// TMA model counts as having no changes.
		return isReadOnly() || getRetModel().hasChanges(1) || 
			((getTmaModel()!=null) && getTmaModel().hasPendingChanges());
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) 
	{
		// Events fired while the selection is still adjusting are ignored, so the model receives
		// one selection per gesture.
		if( !e.getValueIsAdjusting() )
		{
			((RETListPanel) boundView).refreshSelected();
			final int newSelId = findSelectedIndex((ListSelectionModel) e.getSource(), e);
			selectIndex(newSelId);
		}
	}
	
	public void selectIndex(int newSelId)
	{
    getRetModel().setSelectedIndex(newSelId);
	}

	/**
	 * Find the selected index of the list. 
	 */
	private int findSelectedIndex(ListSelectionModel model, ListSelectionEvent e)
	{
		// The event gives only the changed range, so its two ends are tested: the first end if it
		// is still selected, otherwise the last end, otherwise -1. For a move from row 2 to row 5,
		// row 2 is no longer selected and 5 is returned.
		int retVal = -1;
		// Find out which indexes are selected.
		if (model.isSelectedIndex(e.getFirstIndex()) )
		{
			retVal = e.getFirstIndex();
		} 
		else if (model.isSelectedIndex(e.getLastIndex())) 
		{
      retVal = e.getLastIndex();
		}
		return retVal;
	}
	
  public void tableChanged(TableModelEvent e)
  {
    // refresh the selected object, in case data values changed
    getTableView().refreshSelected();
    setCommitEnabled( !getRetModel().hasInvalidEntries() );
  }
  
  public RETListPanel getTableView()
  {
    return (RETListPanel) super.getView();
  }
  
  public RETSettingsModel getRetModel()
  {
    return (RETSettingsModel) super.getModel();
  }
  
  public boolean commit()
  {
    // this sorts the list of entries
    Collections.sort( getRetModel().getEntryList().getEntries() );
    setCommitEnabled( !getRetModel().hasInvalidEntries() );

    return super.commit();
  }
  
	private static String typeName = "".intern();	
  /** 
   * A key to use for binding of the TMA model. 
   */
  private static final String bindKey = "".intern();
  
	protected TMARETSettingsModel getTmaModel()
	{
		// canApply treats a null result here as meaning no TMA model is bound.
		return (TMARETSettingsModel) getRetModel().getBoundModels().get(
				bindKey);
	}


	@Override
  public CommissioningModel5 getModel() {
    return getRetModel();
  }

  @Override
  public MvcView getView() {
    return getTableView();
  }

  @Override
  protected String getTypeName() {
    return typeName;
  }

	
}
