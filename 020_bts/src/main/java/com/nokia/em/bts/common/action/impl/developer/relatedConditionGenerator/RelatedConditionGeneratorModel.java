/*
 * Builds a condition XML snippet from the values entered in the generator dialog and shows it in a
 * new result dialog. generateXML writes the opening condition tag with an optional value attribute
 * and the rId, adds the precondition table's XML when the table has rows, then appends the related
 * part. The related part is the XML of the dialog's related-parameter panels when related
 * parameters are enabled; otherwise it is the XML of a condition object chosen by the combo box
 * selection. The same selection decides whether the value attribute is written.
 */
package com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator;

import java.util.ArrayList;
import java.util.List;

public class RelatedConditionGeneratorModel {
	private PreconditionTableModel preconditionTableModel;
	private RelatedConditionGeneratorDialog myView;
	/**
	 * Combo selections that are expressed as a related condition element rather than as a value
	 * attribute on the condition tag; all four are also the selections getRelatedCondition maps to
	 * a condition object.
	 */
	private List<String> notNeedConditionValueList;
    private final String VALIDATIONPATTERN = "VALIDATIONPATTERN";
    private final String MAXOCCURS = "MAXOCCURS";
	public RelatedConditionGeneratorModel(RelatedConditionGeneratorDialog relatedConditionGeneratorDialog,PreconditionTableModel preconditionTableModel){
		this.myView = relatedConditionGeneratorDialog;
		this.preconditionTableModel = preconditionTableModel;
		initNotNeedConditionValueList() ;
	}
	
	private void initNotNeedConditionValueList() {
		notNeedConditionValueList = new ArrayList<String>();
		notNeedConditionValueList.add("range");
		notNeedConditionValueList.add("mandatory");
		notNeedConditionValueList.add(VALIDATIONPATTERN);
		notNeedConditionValueList.add(MAXOCCURS);
	}
	
	public void generateXML(){
		final StringBuilder sb = new StringBuilder();
		sb.append("<condition");
		// Example: selecting "foo" with rId 12 yields <condition value="foo" rId="12"> followed by
		// a carriage return; selecting "range" yields <condition  rId="12"> with two spaces,
		// because getConditionValue returns a single space.
		sb.append(this.getConditionValue());
		sb.append(" rId=\"");
		sb.append(myView.getRidTextField().getText() + "\">\r");
		// An empty precondition table adds nothing, so the related part follows the opening tag
		// directly.
		if(preconditionTableModel.getRowCount() > 0){
			sb.append(preconditionTableModel.generatorXML());
		}
		sb.append(this.getRelatedparamXml());
		sb.append("</condition>");
		final GenatorXMLDialog genatorXMLDialog = new GenatorXMLDialog(myView);
		genatorXMLDialog.generatorXML(sb.toString());
		genatorXMLDialog.setVisible(true);
	}
	
	public String getConditionValue(){
		// contains compares the selected object with equals, so only exact, case-matching strings
		// suppress the value attribute.
		if(notNeedConditionValueList.contains(myView.getConditionComoboBox().getSelectedItem())){
			return " ";
		}else{
			return " value=\"" + myView.getConditionComoboBox().getSelectedItem() + "\"";
		}
	}
	
	private String getRelatedparamXml(){
		// When related parameters are enabled, the panels' XML, in the dialog's panel order,
		// replaces any related condition from the combo box.
		if(myView.isRelatedEnable()){
			final StringBuilder sb = new StringBuilder();
			myView.getRelatedParamPanels().stream().forEach(relatedParam -> {
					sb.append(relatedParam.generateXML());
			});
			return sb.toString();
		}else if(this.getRelatedCondition() == null){
			return "";
		}else{
			return getRelatedCondition().generatorXML();
		}
	}
	
	/**
	 * Maps the exact selection string to a condition object filled from the matching text fields;
	 * any other selection gives null, which leaves the related part empty.
	 */
	private Condition getRelatedCondition(){
		if("range".equals(myView.getConditionComoboBox().getSelectedItem())){
			final RangeRelatedCondition relatedCondition = new RangeRelatedCondition();
			relatedCondition.setMinIncl(myView.getMinRangeTextField().getText());
			relatedCondition.setMaxIncl(myView.getMaxRangeTextField().getText());
			return relatedCondition;
		}else if("mandatory".equals(myView.getConditionComoboBox().getSelectedItem())){
			return new MandatoryRelatedCondition();
		}else if(VALIDATIONPATTERN.equals(myView.getConditionComoboBox().getSelectedItem())){
			final PatternRelatedCondition patternRelatedCondition = new PatternRelatedCondition(); 
			patternRelatedCondition.setValidationPattern(myView.getValidationPatternTextField().getText());
			return patternRelatedCondition;
		}else if(MAXOCCURS.equals(myView.getConditionComoboBox().getSelectedItem())){
		    final MaxOccursRelatedCondition maxOccursRelatedCondition = new MaxOccursRelatedCondition();
		    maxOccursRelatedCondition.setClassName(myView.getRelatedClassNameTextField().getText());
		    maxOccursRelatedCondition.setListName(myView.getRelatedListNameField().getText());
		    maxOccursRelatedCondition.setMaxOccurs(myView.getMaxOccursTextField().getText());
		    return maxOccursRelatedCondition;
		}else{
			return null;
		}
	}
}
