/*
 * Drives a commissioning step whose edits go through a ParameterEditPanel, and shows or hides an
 * EQ display through the BTSCommissioningEQInfoProvider service, which is looked up from
 * PoseidonRuntime on every call. commit clears the model's EQ data, copies a name from the
 * optional CommissioningController's parameter provider when that gives a String, and then calls
 * hideEQ(true). canCommit (when the editor finds no errors), cancelEdit and skipEQ call
 * hideEQ(false) instead. destroy pushes pending editor input into the model and applies defaults
 * before the superclass tears down.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.core.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.view.ParameterEditPanel;
import com.nokia.em.bts.common.commissioning.view.eqview.BTSCommissioningEQInfoProvider;
import com.nokia.em.bts.common.commissioning.view.eqview.EQPanel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

public class EQInfoController extends LoopFlags
{
   
	public EQInfoController(String description, CommissioningModel5 model, EQPanel view)
	{
	  this(description, model, view, null);
	}

	/**
	 * The given EQPanel goes only to the superclass, and the view is then replaced by a
	 * ParameterEditPanel bound to this controller and model. eqRuntime may be null, as the
	 * three-argument constructor passes, and in that case commit sets no EQ name.
	 */
	public EQInfoController(String description, CommissioningModel5 model, EQPanel view, CommissioningController eqRuntime)
	{
		super(description, model, view);
		// This keeps a typed reference so that later methods reach getEQData and getRamlDocument
		// without casting getModel each time; a model of any other type fails here with
		// ClassCastException.
		settingsModel = (EQInfoModel)model;
		setView(new ParameterEditPanel(this, model));
		this.eqRuntime = eqRuntime;
	}

	@Override
	protected String getTypeName()
	{
	  return typeName;
	}
	
	protected String getTitle()
	{
	  return title;
	}
	
	@Override
	public boolean commit()
	{
	  // Clearing runs before the lookup, so when eqRuntime is null or parameter 1013 does not give
	  // a String, the EQ data is left cleared rather than keeping the earlier name.
	  settingsModel.getEQData().clear();
	  if (eqRuntime != null) {
	    final Object eqNameObj = eqRuntime.getParameterProvider().getValue(1013, eqRuntime);
      // The instanceof test alone already rejects null; values that are not Strings are ignored.
      if ( eqNameObj != null && (eqNameObj instanceof String) )
      {
        settingsModel.getEQData().setName( (String)eqNameObj );
        
      }
	  }
    BTSCommissioningEQInfoProvider eqInfo = ((BTSCommissioningEQInfoProvider)PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class));
    eqInfo.hideEQ(true);

	  return true;
	}
	
	
	@Override
	public boolean cancelEdit()
	{
	  BTSCommissioningEQInfoProvider eqInfo = ((BTSCommissioningEQInfoProvider)PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class));
	  eqInfo.hideEQ(false);
	  return super.cancelEdit();
	}
	
    @Override
	public boolean skipEQ()
    {
      BTSCommissioningEQInfoProvider p = ((BTSCommissioningEQInfoProvider)PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class));
      p.hideEQ(false);
      return true;
    }
  
  
   @Override
  public boolean canCommit()
  {
    RamlDocument source = settingsModel.getRamlDocument();
    ParameterEditPanel t = (ParameterEditPanel)getView();
    // When the editor reports errors against the RAML document's content, the step stays open:
    // onHidden is called on the panel, false is returned, and hideEQ is not called on that path.
    if( t.getEditor().hasErrors(source.getContent()) )
    {
      // the editor rejected the input, stay on this step
      t.onHidden();
      return false;
    }
    BTSCommissioningEQInfoProvider eqInfo = ((BTSCommissioningEQInfoProvider)PoseidonRuntime.getInstance().getService(BTSCommissioningEQInfoProvider.class));
    eqInfo.hideEQ(false);
    return true;
  }

  public void destroy()
	{
    ParameterEditPanel view = (ParameterEditPanel)getView();
		// commitEdits has to come before applyDefaults, and both before super.destroy, so that
		// pending editor input reaches the model before the superclass's destroy runs.
		view.commitEdits();
		view.applyDefaults();
		super.destroy();
	}
	
	protected final CommissioningController eqRuntime;
	protected EQInfoModel settingsModel;
	
	private static String typeName = "".intern();
	private static String title = "".intern();
}
