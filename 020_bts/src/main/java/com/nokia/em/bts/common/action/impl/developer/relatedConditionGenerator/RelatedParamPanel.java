/*
 * Swing panel, laid out with MigLayout, collecting one related parameter (class, parameter, list,
 * parent class, value) plus an optional arithmetic operation, and rendering them as XML. The
 * constructor creates the widgets first and then adds them to the layout. Clicks on the Delete
 * button are sent to the dialog passed in. generateXML copies the field text into a new
 * Precondition and wraps its XML in an operation element only when an operation is selected.
 */
package com.nokia.em.bts.common.action.impl.developer.relatedConditionGenerator;

import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class RelatedParamPanel extends JPanel {
	private PLabel relatedParamLabel;
	private PLabel classNameLabel;
	private JTextField classNameTextField;
	private PLabel pNameLabel;
	private JTextField pNameTextField;
	private PLabel listNmaeLabel;
	private JTextField listNameField;
	private PLabel parentClassLabel;
	private JTextField parentClassField;
	private PLabel valueLabel;
	private JTextField valueTextField;
	private JComboBox relatedComoboBox;
	private PButton deleteButton;
	/**
	 * Dialog that receives the Delete button's action events; this panel attaches no other handler
	 * to the button.
	 */
	private RelatedConditionGeneratorDialog myListener;

	public RelatedParamPanel(RelatedConditionGeneratorDialog listener) {
		super(new MigLayout());
		this.myListener = listener;
		// buildUI must run first because layoutUI adds the components it creates; in the other
		// order layoutUI would pass null components to add.
		buildUI();
		layoutUI();
		setMinimumSize(new Dimension(300, 100));
        setPreferredSize(new Dimension(470,220));
	}

	private void buildUI(){
		relatedParamLabel = new PLabel();
		relatedParamLabel.setText("RelatedParameters:");
		relatedParamLabel.setLabelType(ClientProperties.LABEL_TITLE);
		classNameLabel = new PLabel();
		classNameLabel.setText("Class name:");
		classNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		classNameTextField = TextFieldFactory.createAlphaNumericTextField(30, false);
		pNameLabel = new PLabel();
		pNameLabel.setText("Parameter name:");
		pNameLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		pNameTextField = TextFieldFactory.createAlphaNumericTextField(30, false);
		listNmaeLabel = new PLabel();
		listNmaeLabel.setText("List name:");
		listNmaeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		listNameField =TextFieldFactory.createAlphaNumericTextField(30, false); 
		parentClassLabel = new PLabel();
		parentClassLabel.setText("Parent class:");
		parentClassLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		parentClassField = TextFieldFactory.createAlphaNumericTextField(30, false);
		valueLabel = new PLabel();
		valueLabel.setText("Value:");
		valueLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		valueTextField = TextFieldFactory.createAlphaNumericTextField(30, false);
		deleteButton = new PButton("Delete");
		deleteButton.addActionListener(myListener);
		buildRelatedComoboBox();
	}
	
	private void layoutUI(){
		this.add(relatedParamLabel);
		// The "wrap" constraint ends the MigLayout row, giving two columns: each label sits beside
		// its field, and the title sits beside the operation combo.
		this.add(relatedComoboBox,"wrap");
		this.add(classNameLabel);
		this.add(classNameTextField, "wrap");
		this.add(pNameLabel);
		this.add(pNameTextField, "wrap");
		this.add(listNmaeLabel);
		this.add(listNameField, "wrap");
		this.add(parentClassLabel);
		this.add(parentClassField, "wrap");
		this.add(valueLabel);
		this.add(valueTextField, "wrap");
		this.add(deleteButton, "wrap");
	}
	
	private void buildRelatedComoboBox(){
		// The empty first entry is the initial selection and means no operation, which generateXML
		// checks before wrapping.
		relatedComoboBox = new JComboBox<String>(new String[]{"","ADD","MULTIPLY","SUBTRACT","DIVIDE"});
		relatedComoboBox.setPreferredSize(new Dimension(50,10));
	}
	
	public String generateXML(){
		// The cast holds because every item in the combo is a String.
		final String opreation = (String) relatedComoboBox.getSelectedItem();
		final Precondition relatedPrecondition = new Precondition();
		relatedPrecondition.setClassName(classNameTextField.getText());
		relatedPrecondition.setParamName(pNameTextField.getText());
		relatedPrecondition.setParentClass(parentClassField.getText());
		relatedPrecondition.setListName(listNameField.getText());
		relatedPrecondition.setValue(valueTextField.getText());
		// Related parameters are always written with an empty scope.
		relatedPrecondition.setScope("");
		final StringBuilder sb = new StringBuilder();
		// Example: with ADD selected, the output is  <operation value="ADD">, a carriage return,
		// two spaces and the precondition XML, then  </operation> and a carriage return; with the
		// empty entry, only the indented precondition XML is returned.
		if(!"".equals(opreation)){
			sb.append(" <operation value=\"" + opreation + "\">\r");
		}
		sb.append("  "+relatedPrecondition.generatorXML());
		if(!"".equals(opreation)){
			sb.append(" </operation>\r");
		}
		return sb.toString();
	}
	
}
