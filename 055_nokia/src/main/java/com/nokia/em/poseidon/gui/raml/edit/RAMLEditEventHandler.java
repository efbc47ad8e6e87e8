/*
 * Turns edits in RAML parameter editor widgets into stored parameter values. These widgets are
 * text fields, through document changes and focus loss, and combo boxes. Each widget carries its
 * meta parameter and owning node as the client properties "RAML.Meta.Data" and "RAML.Node.Owner",
 * and every path reads them before calling handleEvent, which validates, stores and notifies the
 * panel. Bit-list values are rebuilt from all components of their UI group, and DMS
 * latitude/longitude parts are merged through a GPSValue held on each widget. After document and
 * combo edits, a single-shot 500 ms timer is restarted so that panel-wide validation runs once
 * edits pause.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBitList;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.util.CoordinateFormatter;
import com.nokia.em.poseidon.util.GPSValue;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

public class RAMLEditEventHandler extends FocusAdapter implements ActionListener, DocumentListener
{
  
  private RAMLEditPanel    myPanel;
  /**
   * Each restart pushes validateAndNotify back to 500 ms after the latest edit, so typing "123"
   * quickly triggers one validation, not three.
   */
  private Timer myValidationTimer = null;
  
  public RAMLEditEventHandler(RAMLEditPanel aPanel)
  {
    myPanel = aPanel;
    myValidationTimer = new Timer(500, new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
            myPanel.validateAndNotify();
        }
    });
    // Without this the timer would call validateAndNotify every 500 ms for as long as it runs.
    myValidationTimer.setRepeats(false);
  }
  
  /**
   * Validates aNewValue against the node before storing it, and repaints and fires "valueChanged"
   * whatever the outcome. It returns true only when the result is ok. Bit-list parameters skip
   * validation and go straight to handleBitGroupEvent.
   */
  protected boolean handleEvent(RAMLMetaParameter aMetaP, RAMLNode aSelected, String aNewValue, boolean aShowBalloon)
  {
    RAMLSimpleType simple = (RAMLSimpleType) aMetaP.getValueType();
    
    if (simple instanceof RAMLBitList)
    {
      return handleBitGroupEvent(aMetaP, aSelected);
    }
    
    
    RAMLValidationResult result = aSelected.isValueAllowed(aMetaP, aNewValue);
    myPanel.repaintRAMLTree();
    myPanel.fireActionPerfomed(new ActionEvent(this, 1, "valueChanged"));
    
    // Non-instance parameters are stored even when invalid. An instance parameter is held back
    // only on ERROR, so a value with a lesser non-ok state is still stored but returns false.
    if ( !aMetaP.isInstanceParameter() || !result.getState().equals(RAMLValidationResult.State.ERROR))
    {      
      aSelected.setValue(aMetaP, aNewValue);
    }
    if (result.isOk())
    {
      return true;
    }
    else
    {
      if (aShowBalloon)
      {
        myPanel.showBalloon(aMetaP.getName(), result);
      }
      myPanel.repaintRAMLTree();
      return false;
    }
  }
  
  /**
   * Rebuilds a bit-list value from every component of the parameter's UI group rather than from
   * the one widget that changed. It returns false, changing nothing, when the panel has no group
   * under the parameter's full name.
   */
  private boolean handleBitGroupEvent(RAMLMetaParameter aMetaP, RAMLNode aSelected)
  {
    RAMLUIGroup bitGroup = myPanel.getUIGroups().get(aMetaP.getFullName());
    RAMLBitList bit = (RAMLBitList) aMetaP.getValueType();
    if (bitGroup == null)
    {
      return false;
    }   
    // Slot i is filled from the i-th component, so the group's components must follow the order of
    // bit.getBits(). For example, components reading "true", "false", "true" give {true, false,
    // true} for generateBitValue.
    boolean[] selections = new boolean[bit.getBits().size()];
    int i = 0;
    for (JComponent c : bitGroup.getUIComponents())
    {
      if (c instanceof PLabel)
      {
    	selections[i] = "true".equals(((PLabel)c).getText());
      }
      else
      {
      selections[i] = "true".equals(((JComboBox)c).getSelectedItem().toString());
      }
      i++;
    }
    String value = String.valueOf(bit.generateBitValue(selections));
    aSelected.setValue(aMetaP, value);
    bitGroup.setInfoText(value);
    
    myPanel.repaintRAMLTree();
    myPanel.fireActionPerfomed(new ActionEvent(this, 1, "valueChanged"));
    
    return true;
  }
  
  /**
   * The document itself does not know its widget, so the field is found through the document
   * property "RAML.Txt.Field".
   */
  private void handleDocumentEvent(DocumentEvent e)
  {
    try
    {
      PTextField field = (PTextField) e.getDocument().getProperty("RAML.Txt.Field");       
      RAMLMetaParameter metaP =  (RAMLMetaParameter) field.getClientProperty("RAML.Meta.Data");
      javax.swing.text.Document document = e.getDocument();
      String value  = "";
       if (metaP.hasDMSProperty("DMS latitude") ||
               metaP.hasDMSProperty("DMS longitude"))
       {
           value = getGPSCoordinatesSCFValue(field);
       }
       else
       {           
           // The second argument is a length. The end position sits one past the document's
           // implied trailing newline, so the text read includes that newline, which the replace
           // below strips.
           value = document.getText(document.getStartPosition().getOffset(),document.getEndPosition().getOffset());          
       }
       if (value == null)
       {
           return;
       }
        value = value.replace("\n", "");
      
      RAMLNode node = (RAMLNode) field.getClientProperty("RAML.Node.Owner");
      
      // A balloon is shown while typing only for instance parameters. Other parameters report
      // problems later through the timer-driven validation.
      boolean success = handleEvent(metaP, node, value, metaP.isInstanceParameter());
      if (success && metaP.isInstanceParameter())
      {
        myPanel.closeOpenBalloon();
      }     
      myPanel.notifyValidationStarted();
      myValidationTimer.restart();
      if (metaP.isInstanceParameter())
      {
        myPanel.updateParameterTitle();
      }
    }
    catch (BadLocationException e1)
    {
      Logger.getLogger(RAMLEditPanel.class).error("document handling failed: " + e.toString());
    }
  }
  
    /**
     * Commits the field's text when focus moves to another component. When the opposite component
     * is null, nothing is committed.
     */
    @Override
    public void focusLost(FocusEvent e)
    {
        
        if ((e.getOppositeComponent() != null) && e.getSource() instanceof JTextField)
        {
            JTextField field = (JTextField) e.getSource();
            RAMLMetaParameter metaP = (RAMLMetaParameter) field.getClientProperty("RAML.Meta.Data");
            RAMLNode node = (RAMLNode) field.getClientProperty("RAML.Node.Owner");
            String newValue = field.getText();
            if (metaP.hasDMSProperty("DMS latitude") ||
                    metaP.hasDMSProperty("DMS longitude"))
            {
                newValue = getGPSCoordinatesSCFValue(field);
            }
            final boolean success = handleEvent(metaP, node, newValue, true);
            // Read after handleEvent, so a null here means no value is stored for this parameter
            // on the node.
            RAMLParameter p = node.getParameter(metaP.getName());
            if (success && metaP.isInstanceParameter())
            {
                myPanel.closeOpenBalloon();
            }
            else if (p == null)
            {                
                 field.setText("");
            }
            // Instance parameter values are whole numbers. Text such as "3.7" is cut to "3". Text
            // that is not a number, such as "-", is left as typed.
            if (p != null && p.getMetaData() != null && p.getMetaData().isInstanceParameter() && field.getText().length()>0 )
            {
                try
                {
                    // Parsing through Double also accepts exponent forms, so "1e2" becomes "100".
                    final Integer value =  new Double(field.getText()).intValue();
                    newValue  = String.valueOf(value);               
                    if ( !newValue.equals(field.getText()))
                    {                 
                        field.setText(newValue);
                    }
                }
                catch (NumberFormatException nfe)
                {
                    // Already reported by handleEvent; nothing to normalise.
                }
            }            
        }

    }
    
    /**
     * The degree, minute and second fields and the sign combo share one GPSValue under client
     * property "DMS". Each call updates one part of it and returns the combined scaled value, or
     * "" when the GPSValue holds no value. The result is also saved back into the GPSValue.
     */
    private String getGPSCoordinatesSCFValue(JComponent source)
    {
        GPSValue gpsValue = (GPSValue) source.getClientProperty("DMS");
        String scfValue = "";
        if (source instanceof JTextField)
        {
            JTextField textField = (JTextField) source;
            String type = textField.getName();
            boolean isComponentEmpty = textField.getText().isEmpty();
            // An emptied part counts as "0" once other parts hold a value. For example, with
            // degrees 60 set, clearing minutes stores "0" and marks the minutes field empty.
            String componentValue = isComponentEmpty && gpsValue.hasValue() ? "0" : textField.getText();
            if("degree".equals(type))
            {
                gpsValue.setDegrees(componentValue);
                gpsValue.setDegreesFieldEmpty(isComponentEmpty);
            }
            else if ("minute".equals(type))
            {
                gpsValue.setMinutes(componentValue);
                gpsValue.setMinutesFieldEmpty(isComponentEmpty);
            }
            else if ("second".equals(type))
            {
                gpsValue.setSeconds(componentValue);
                gpsValue.setSecondsFieldEmpty(isComponentEmpty);
            }
        }
        else if (source instanceof JComboBox)
        {
            JComboBox comboBox = (JComboBox)source;
            // Selection index 2 marks the coordinate negative; any other index makes it positive.
            gpsValue.setNegative(comboBox.getSelectedIndex()==2);  
        }
        if(gpsValue.hasValue())
        {
            scfValue = CoordinateFormatter.toScaledValue(gpsValue.getDegrees(),gpsValue.getMinutes(),gpsValue.getSeconds(),gpsValue.isNegative());
        }
        gpsValue.setSCFValue(scfValue);
        return scfValue;  
    }

  @Override
  public void focusGained(FocusEvent e)
  {
  }
  
  /**
   * Handles only combo-box sources. A rejected choice is reverted to the stored value, or to ""
   * when the node has no value for the parameter.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() instanceof JComboBox)
    {
      JComboBox combo = (JComboBox) e.getSource();
      RAMLMetaParameter metaP = (RAMLMetaParameter) combo.getClientProperty("RAML.Meta.Data");
      RAMLNode node = (RAMLNode) combo.getClientProperty("RAML.Node.Owner");      
      String newValue = combo.getSelectedItem().toString();
      if (metaP.hasDMSProperty("DMS latitude") ||
              metaP.hasDMSProperty("DMS longitude"))
      {
         newValue =  getGPSCoordinatesSCFValue((JComponent)e.getSource());
      }
      final boolean success = handleEvent(metaP, node, newValue, true);
      if (success)
      {
        myPanel.closeOpenBalloon();
      }
      else
      {
        RAMLParameter p = node.getParameter(metaP.getName());
        if (p == null)
        {
          combo.setSelectedItem("");
        }
        else
        {
          combo.setSelectedItem(p.getValue());
        }
      }
      myPanel.notifyValidationStarted();
      myValidationTimer.restart();
    }
  }

  /**
   * All three document notifications take the same path, so any insert, removal or attribute
   * change re-reads the whole field.
   */
  @Override
  public void changedUpdate(DocumentEvent e)
  {
    handleDocumentEvent(e);
  }

  @Override
  public void insertUpdate(DocumentEvent e)
  {
    handleDocumentEvent(e);
  }

  @Override
  public void removeUpdate(DocumentEvent e)
  {
    handleDocumentEvent(e);
  }
  

}
