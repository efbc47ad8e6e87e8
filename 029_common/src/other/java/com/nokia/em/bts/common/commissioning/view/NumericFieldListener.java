package com.nokia.em.bts.common.commissioning.view;

import javax.swing.event.DocumentEvent;

/**
 * Passes the number typed into the text field to the panel's value model.
 */
class NumericFieldListener extends BaseCommissioningPanel.TextChangeListener {
  
  final BaseCommissioningPanel panel;
  
  NumericFieldListener(BaseCommissioningPanel P){
    P.super();
    this.panel=P;
  }

	/**
	 * Empty text sets null, a single "." sets -999, a parseable number is set as double
	 * and any other text sets -1.
	 * 
	 * @param event event by textfield
	 */
	@Override
	public void onDocumentChanged(DocumentEvent event) {
	    if(getText(event).isEmpty()){
	      panel.valueModel.setValue((Double) null);
	      return;
	    }
	    
	  try{
      if(".".equals(getText(event))) {
	        panel.valueModel.setValue(Double.valueOf(-999.0));
	    }else {
		double value = Double.parseDouble(getText(event));
		panel.valueModel.setValue(Double.valueOf(value));
	      }
    }catch (Exception e) {
	      panel.valueModel.setValue(Double.valueOf(-1.0));
	    }
	}
}
