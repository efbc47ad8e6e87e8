/*
 * Turns edits in the RAMLEditPanel's text fields and combo boxes into values on the panel's
 * selected node. Components find their meta parameter in the client property "RAML.Meta.Data", and
 * documents find their field under "RAML.Txt.Field". A value is written only after the node's
 * isValueAllowed accepts it, then the tree is repainted and "valueChanged" fired. Typing applies
 * text without balloons; focus loss reapplies it with balloons and reverts rejected text.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.text.PTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

public class RAMLEditEventHandler extends FocusAdapter implements ActionListener, DocumentListener {

  private RAMLEditPanel myPanel;
  private RAMLNode myCurrentNode;

  public RAMLEditEventHandler(RAMLEditPanel panel) {
    myPanel = panel;
  }

  /**
   * Returns true when the value was applied or ignored. Bit list parameters ignore newValue and
   * are rebuilt from their UI group, and "-" keeps the current value. A rejected value shows a
   * balloon only when showBaloon is set, and the tree is repainted in both outcomes.
   */
  private boolean handleEvent(RAMLMetaParameter parameter, String newValue, boolean showBaloon) {
    RAMLNode selectedRAMNode = myPanel.getSelectedNode();
    if (((RAMLSimpleType)parameter.getValueType()) instanceof RAMLBitList) {
      return handleBitGroupEvent(parameter, selectedRAMNode);
    }
    if (("-").equals(newValue)) {
      // Do not change, if user removes current value
      return true;
    }
    RAMLValidationResult results = selectedRAMNode.isValueAllowed(parameter, newValue);
    if (results.isOk()) {
      selectedRAMNode.setValue(parameter, newValue);
      myPanel.repaintRAMLTree();
      myPanel.fireActionPerfomed(new ActionEvent(this, 1, "valueChanged"));
      return true;
    }
    else if (showBaloon) {
      myPanel.showBalloon(parameter.getName(), results);
    }
    myPanel.repaintRAMLTree();
    return false;
  }

  /**
   * Returns false when no UI group is registered under the parameter's full name. Components give
   * one bit each in list order, true when a label's text or a combo's selected item is "true";
   * showing true, false, true yields {true, false, true}, which generateBitValue turns into the
   * stored and displayed value.
   */
  private boolean handleBitGroupEvent(RAMLMetaParameter parameter, RAMLNode selectedRAMNode) {
    RAMLUIGroup group = (RAMLUIGroup)myPanel.getUIGroups().get(parameter.getFullName());
    RAMLBitList bitGroup = (RAMLBitList)parameter.getValueType();
    if (group == null) {
      return false;
    }
    boolean[] bits = new boolean[bitGroup.getBits().size()];
    int position = 0;
    for (JComponent component : group.getUIComponents()) {
      if (component instanceof PLabel) {
        bits[position] = "true".equals(((PLabel)component).getText());
      }
      else {
        bits[position] = "true".equals(((JComboBox)component).getSelectedItem().toString());
      }
      position++;
    }
    String newValue = bitGroup.generateBitValue(bits) + "";
    selectedRAMNode.setValue(parameter, newValue);
    group.setInfoText(newValue);
    myPanel.repaintRAMLTree();
    myPanel.fireActionPerfomed(new ActionEvent(this, 1, "valueChanged"));
    return true;
  }

  /**
   * Reads the whole document, drops newlines and trims, then applies the text without balloons;
   * the panel revalidates after every change, and instance parameters also refresh the title.
   */
  private void handleDocumentEvent(DocumentEvent event) {
    try {
      PTextField field = (PTextField)event.getDocument().getProperty("RAML.Txt.Field");
      Document doc = event.getDocument();
      String text =
          doc.getText(doc.getStartPosition().getOffset(), doc.getEndPosition().getOffset());
      if (text == null) {
        return;
      }
      text = text.replace("\n", "");
      text = text.trim();
      RAMLMetaParameter parameter = (RAMLMetaParameter)field.getClientProperty("RAML.Meta.Data");
      handleEvent(parameter, text, false);
      myPanel.validateAndNotify();
      if (parameter.isInstanceParameter()) {
        myPanel.updateParameterTitle();
      }
    }
    catch (BadLocationException ble) {
      Logger.getLogger(RAMLEditPanel.class).error(
          "document handling failed: " + event.toString());
    }
  }

  public void focusLost(FocusEvent event) {
    // start the value check, but not if the newly user selected node is a different from the a
    // already selected node
    if (event.getOppositeComponent() != null && myPanel.getSelectedNode() == myCurrentNode
        && event.getSource() instanceof JTextField) {
      // A null opposite component also skips the check, and so does a selection changed since
      // focusGained, so the text is not applied to another node.
      JTextField field = (JTextField)event.getSource();
      RAMLMetaParameter parameter = (RAMLMetaParameter)field.getClientProperty("RAML.Meta.Data");
      boolean value = (boolean)handleEvent(parameter, field.getText(), true);
      RAMLParameter param = myPanel.getSelectedNode().getParameter(parameter.getName());
      // A rejected value is replaced by the node's stored value, or by empty text when the node
      // has no such parameter.
      if (!value) {
        if (param == null) {
          field.setText("");
        }
        else {
          field.setText(param.getValue());
        }
      }
      // Instance parameters are normalised through Integer parsing, so "007" becomes "7"; text
      // that does not parse reverts to the stored value.
      if (param != null && param.getMetaData() != null && param.getMetaData().isInstanceParameter()
          && field.getText().length() > 0) {
        Integer instance;
        try {
          instance = Integer.parseInt(field.getText());
          field.setText(instance + "");
        }
        catch (NumberFormatException nfe) {
          field.setText(param.getValue());
        }
      }
    }
  }

  /**
   * Remembers the selection so focusLost can tell whether the user switched nodes meanwhile.
   */
  public void focusGained(FocusEvent event) {
    myCurrentNode = myPanel.getSelectedNode();
  }

  /**
   * Only combo boxes are handled; a rejected selection reverts to the stored value or empty, and
   * the panel revalidates whether or not the value was accepted.
   */
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() instanceof JComboBox) {
      JComboBox box = (JComboBox)event.getSource();
      RAMLMetaParameter parameter = (RAMLMetaParameter)box.getClientProperty("RAML.Meta.Data");
      if (!handleEvent(parameter, box.getSelectedItem().toString(), true)) {
        RAMLParameter param = myPanel.getSelectedNode().getParameter(parameter.getName());
        if (param == null) {
          box.setSelectedItem("");
        }
        else {
          box.setSelectedItem(param.getValue());
        }
      }
      myPanel.validateAndNotify();
    }
  }

  /**
   * Insert, remove and attribute changes all reapply the whole text.
   */
  public void changedUpdate(DocumentEvent event) {
    handleDocumentEvent(event);
  }

  public void insertUpdate(DocumentEvent event) {
    handleDocumentEvent(event);
  }

  public void removeUpdate(DocumentEvent event) {
    handleDocumentEvent(event);
  }
}
