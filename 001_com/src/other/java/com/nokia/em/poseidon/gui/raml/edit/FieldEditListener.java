/*
 * Turns user edits in RAML field components into node values. Text changes, focus loss and combo
 * box actions each read a value, apply it to the EditNode stored in the component's client
 * properties, and report back to the NodeMatcher. applyValue is the path they share: it validates
 * through the node, stores the value, fires an action event and shows errors, while boolean array
 * fields go through applyChoiceValue instead. Coordinates split over degree, minute, second and
 * sign components are merged through the Dms held on the component. Each edit restarts a 500 ms
 * one-shot timer, so the matcher refreshes once after typing pauses.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.BooleanArrayValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NodeBasedValue;
import com.nokia.em.poseidon.util.CoordinateFormatter;
import com.nokia.em.poseidon.util.Dms;
import com.nokia.widgets.labels.FormLabel;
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

/**
 * Listens to edit components for changes. Parses a value from the edited component
 * and tries to set it on the node. If the value is invalid, shows an error in the UI.
 */
public class FieldEditListener extends FocusAdapter implements ActionListener, DocumentListener
{
    /**
     * Receives every state update, error display and edit notification, and supplies the field
     * rows that applyChoiceValue reads.
     */
    private NodeMatcher editor;
    private Timer refreshTimer = null;

    public FieldEditListener(NodeMatcher editor)
    {
        this.editor = editor;
        // One-shot debounce: each edit calls restart, so three keystrokes 200 ms apart give a
        // single onRefreshTimer call 500 ms after the third.
        refreshTimer = new Timer(500, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                FieldEditListener.this.editor.onRefreshTimer();
            }

        });
        refreshTimer.setRepeats(false);
    }

    /**
     * Returns true only when validation passes. The value is stored even when it is invalid,
     * except on root entries whose error has ERROR severity; with notify false the error is not
     * shown, but updateState still runs.
     */
    protected boolean applyValue(RamlMetadataEntry metadata, EditNode parentNode, String value, boolean notify)
    {
        // Check if boolean array was chosen
        NodeBasedValue val = metadata.getValue();
        if (val instanceof BooleanArrayValue) {
            return applyChoiceValue(metadata, parentNode);
        }

        ValidationError resolveValue = parentNode.resolveValue(metadata, value);
        editor.updateState();

        // fire change listener regardless of the returned value
        editor.fireActionEvent(new ActionEvent(this, 1, strings[3]));
        
        // a root entry is not updated when validation reports an error
        if(!metadata.isRoot() || !resolveValue.getSeverity().equals(ValidationError.Severity.ERROR)) {
        	parentNode.setValue(metadata, value);
        }

        if (resolveValue.isValid()) {
            return true;
        } else {
            if (notify) {
                editor.showError(metadata.getName(), resolveValue);
            }
            editor.updateState();
        }
        return false;
    }

    /**
     * Builds one boolean per component of the row, in component order, combines them through the
     * BooleanArrayValue and stores the result as text. The row must hold no more components than
     * the value has options, because the array is sized by the option count. Returns false only
     * when no row is registered under the entry's title.
     */
    private boolean applyChoiceValue(RamlMetadataEntry metadata, EditNode parentNode) {
        // Get the row where multiple checkboxes are shown
        FieldEditorRow row = (FieldEditorRow) editor.getFieldRows().get(metadata.getTitle());
        BooleanArrayValue val = (BooleanArrayValue) metadata.getValue();
        // Catch possible null value
        if (row == null) {
            return false;
        }
        boolean[] values = new boolean[val.getOptions().size()];
        // Check value of each button and store it to array
        int i = 0;
        // A FormLabel counts as true when its text equals one decoded string; any other component
        // is cast to JComboBox and its selection is compared with a different string.
        for (JComponent comp : row.getComponents()) {
            if (comp instanceof FormLabel) {
            	values[i] = strings[1].equals(((FormLabel)comp).getText());
            }
            else {
                // Use values from combo box selector
                values[i] = strings[0].equals(((JComboBox)comp).getSelectedItem().toString());
            }
            i++;
        }
        // Combine the values and update node
        String combinedValue = String.valueOf(val.combine(values));
        parentNode.setValue(metadata, combinedValue);
        // Update field text
        row.setLabelText(combinedValue);

        editor.updateState();
        // fire change listener regardless of the returned value
        editor.fireActionEvent(new ActionEvent(this, 1, strings[2]));
        return true;
    }

    /**
     * Handles every document change of a text field: the document carries the field as a property,
     * and the field carries the metadata entry and the node. Errors are shown only for root
     * fields, and root fields commit on each change.
     */
    private void handleDocumentChange(DocumentEvent arg0)
    {
        try {
            PTextField fieldControl = (PTextField) arg0.getDocument().getProperty(strings[16]);
            RamlMetadataEntry field = (RamlMetadataEntry) fieldControl.getClientProperty(strings[13]);

            Document doc = arg0.getDocument();
            String value = "";
            // Composite coordinate fields take their value from the Dms merge instead of the raw
            // document text.
            boolean isCompositeField = field.hasTrueAnnotation(strings[14]) || field.hasTrueAnnotation(strings[17]);
            if (isCompositeField) {
                value = readComponentValue(fieldControl);
            }
            else {
                value = doc.getText(doc.getStartPosition().getOffset(), doc.getEndPosition().getOffset());
            }
            if (value == null) {
                return;
            }
            // Line breaks are removed, so text pasted over several lines is applied as a single
            // line.
            value = value.replace("\n","");
            boolean fieldApplied = applyValue(field, (EditNode) fieldControl.getClientProperty(strings[12]), value, field.isRoot());
            // onValueApplied is reported here only for root fields that pass validation.
            if (fieldApplied && field.isRoot()) {
                editor.onValueApplied();
            }

            editor.onEdited();

            refreshTimer.restart();

            if (field.isRoot()) {
                editor.onCommit();
            }
        }
        catch (BadLocationException ex) {
            // An invalid document offset is logged together with the event, and the change is
            // dropped.
            Logger.getLogger(NodeMatcher.class).error(strings[15] + arg0.toString());
        }
    }

    /**
     * Applies a text field's value when focus moves to another component; a null opposite
     * component or a source other than a JTextField is ignored.
     */
    @Override
    public void focusLost(FocusEvent arg0)
    {
      // Only text fields losing focus to another component are handled
      if (arg0.getOppositeComponent() != null && (arg0.getSource() instanceof JTextField)) {
          JTextField fieldControl = (JTextField)arg0.getSource();
          RamlMetadataEntry field = (RamlMetadataEntry) fieldControl.getClientProperty(strings[8]);
          EditNode node = (EditNode) fieldControl.getClientProperty(strings[11]);

          String value = fieldControl.getText();
          // Composite fields build their value from several components
          boolean isCompositeField = field.hasTrueAnnotation(strings[10]) || field.hasTrueAnnotation(strings[9]);
          if (isCompositeField) {
              value = readComponentValue(fieldControl);
          }
          // Errors are always shown on focus loss, whereas document changes show them only for
          // root fields.
          boolean fieldApplied = applyValue(field, node, value, true);
          Attribute attr = node.getValue(field.getName());
          if (fieldApplied && field.isRoot()) {
              editor.onValueApplied();
          }
          else {
              // A value that was rejected or belongs to a non-root field, and has no stored
              // attribute, clears the field.
              if (attr == null) {
                  fieldControl.setText("");
              }
          }
          // For root attributes the text is cut to its integer part, because intValue truncates
          // toward zero: "12.7" becomes "12" and "-3.9" becomes "-3". Text that is already whole
          // stays as it is, and the text must parse as a double.
          if (attr != null && attr.getMetadata() != null && attr.getMetadata().isRoot()) {
              if (fieldControl.getText().length() > 0) {
                  String round = String.valueOf(((new Double(fieldControl.getText())).intValue()));
                  if (!round.equals(fieldControl.getText())) {
                      fieldControl.setText(round);
                  }
              }
          }
      }
    }

    /**
     * Merges one part of a coordinate into the Dms shared by that coordinate's components and
     * formats the whole coordinate from it. A text part whose name matches one of three decoded
     * names sets the degrees, minutes or seconds, and the flag that allows the following part is
     * set true only when this part is empty. A combo box sets the sign, negative when index 2 is
     * selected. When the Dms holds no value, the result is an empty string, and that empty string
     * is also stored as the sign.
     */
    private String readComponentValue(JComponent fieldControl)
    {
        Dms data = (Dms) fieldControl.getClientProperty(strings[5]);
        String value = "";
        if (fieldControl instanceof JTextField) {
            JTextField currentField = (JTextField) fieldControl;

            String componentName = currentField.getName();
            // isEnabled is true exactly when this part is empty, and fieldValue is then empty as
            // well.
            boolean isEnabled = currentField.getText().isEmpty();
            boolean canSetValue = !(isEnabled && (data.hasAnyValue()));
            String fieldValue = canSetValue ? currentField.getText() : "";

            if (strings[7].equals(componentName)) {
                data.setDegrees(fieldValue);
                data.setMinutesAllowed(isEnabled);
            }
            else if (strings[4].equals(componentName)) {
                data.setMinutes(fieldValue);
                data.setSecondsAllowed(isEnabled);
            }
            else if (strings[6].equals(componentName)) {
                data.setSeconds(fieldValue);
                data.setSignAllowed(isEnabled);
            }
        }
        if (fieldControl instanceof JComboBox) {
            JComboBox signBox = (JComboBox) fieldControl;
            boolean isNeg = 2 == signBox.getSelectedIndex();
            data.setNegative(isNeg);
        }
        if (data.hasAnyValue()) {
            value = CoordinateFormatter.formatCoordinate(data.getDegrees(), data.getMinutes(), data.getSeconds(), data.isNegative());
        }
        data.setSign(value);
        return value;
    }

    @Override
    public void focusGained(FocusEvent arg0)
    {
        // Not used
    }

    /**
     * Applies a combo box selection and ignores events from other sources. Unlike the other paths,
     * onValueApplied is reported for any accepted value, not only for root fields. A rejected
     * value rolls the selection back to the stored attribute, or to an empty item when no
     * attribute is stored.
     */
    @Override
    public void actionPerformed(ActionEvent arg0)
    {
        if (arg0.getSource() instanceof JComboBox) {
            JComboBox comboBox = (JComboBox) arg0.getSource();
            RamlMetadataEntry field = (RamlMetadataEntry) comboBox.getClientProperty(strings[21]);
            EditNode node = (EditNode) comboBox.getClientProperty(strings[19]);
            // get the text from selection
            String value = comboBox.getSelectedItem().toString();
            // Composite fields build their value from several components
            boolean isCompositeField = field.hasTrueAnnotation(strings[20]) || field.hasTrueAnnotation(strings[18]);
            if (isCompositeField) {
                value = readComponentValue((JComponent)arg0.getSource());
            }

            boolean fieldApplied = applyValue(field, node, value, true);
            if (fieldApplied) {
                editor.onValueApplied();
            }
            else {
                Attribute attr = node.getValue(field.getName());
                if (attr == null) {
                    comboBox.setSelectedItem("");
                }
                else {
                    comboBox.setSelectedItem(attr.getValue());
                }
            }

            editor.onEdited();
            refreshTimer.restart();
        }
    }

    /**
     * All three document events share one handler, so attribute changes, inserts and removals each
     * reapply the whole text.
     */
    @Override
    public void changedUpdate(DocumentEvent arg0)
    {
        handleDocumentChange(arg0);
    }

    @Override
    public void insertUpdate(DocumentEvent arg0)
    {
        handleDocumentChange(arg0);
    }

    @Override
    public void removeUpdate(DocumentEvent arg0)
    {
        handleDocumentChange(arg0);
    }
    
    /**
     * The listener methods index this array by position, so reordering it would pair each use with
     * the wrong string.
     */
    private static final String[] strings;

    // Strings are stored XOR-masked and decoded once when the class is loaded
    static
    {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int i = 0;
            // The mask repeats every five characters, so characters 0 and 5 share a mask while
            // characters 0 and 1 do not.
            do {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    default:
                        mask = 38;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
                i++;
            } while (i < chars.length);
            // Interning makes each decoded string the canonical instance, so equal string literals
            // elsewhere are the same object.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
