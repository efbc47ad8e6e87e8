/*
 * Commits user edits from text fields and combo boxes in a metadata editor back into EditNode
 * properties. Each input path reads the RamlNode metadata and the EditNode from the component's
 * client properties, builds a value and passes it to applyValue; the paths are document edits, a
 * text field losing focus, and combo-box actions. applyValue validates the value, notifies the
 * editor and applies it. Successful root edits also call editor.applyChange. Each edit restarts a
 * single-shot 500 ms timer, so one preview refresh follows a burst of changes. Metadata with
 * either of two attribute flags takes its value from readFieldValue, which merges up to three
 * sub-values held in a shared FieldSettings.
 */
package com.nokia.em.poseidon.gui.raml.edit;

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

import com.nokia.em.poseidon.frameworks.raml.ErrorReport;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListMetaValue;
import com.nokia.em.poseidon.util.FieldFormatter;
import com.nokia.em.poseidon.util.FieldSettings;
import com.nokia.widgets.labels.TextLabel;

public class InputFieldListener extends FocusAdapter implements
        ActionListener, DocumentListener {

    /**
     * Editor that owns status, error display, component groups, preview and change notification;
     * every handler works through it.
     */
    private ViewFlags editor;

    /**
     * Single-shot preview timer created in the constructor and restarted by each committed edit.
     */
    private Timer timer = null;

    /**
     * Twenty property keys, command names, flag names and field names used by the handlers.
     */
    private static final String[] STRINGS;

    static {
        // Fills slots 0 to 19 in order, one pass of the labelled loop per slot. Each pass interns
        // a string whose characters have been XOR-ed with a key that cycles through five values by
        // position.
        String[] strings = new String[20];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 91;
                                break;
                            case 1:
                                key = 22;
                                break;
                            case 2:
                                key = 54;
                                break;
                            case 3:
                                key = 1;
                                break;
                            default:
                                key = 54;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (end != 0) {
                            break;
                        }
                        work = buffer;
                        at = end;
                    }
                    state = 1;
                    continue;
                }
                if (end <= pos) {
                    String decoded = new String(buffer).intern();
                    // current selects the slot just produced: -1 writes slot 0, and each case n
                    // writes slot n+1 and prepares the next pass. Case 18 writes slot 19,
                    // publishes the array and ends the loop.
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            target = strings;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue decode;
                        case 3:
                            target[index] = decoded;
                            target = strings;
                            index = 5;
                            encoded = "";
                            next = 4;
                            continue decode;
                        case 4:
                            target[index] = decoded;
                            target = strings;
                            index = 6;
                            encoded = "";
                            next = 5;
                            continue decode;
                        case 5:
                            target[index] = decoded;
                            target = strings;
                            index = 7;
                            encoded = "";
                            next = 6;
                            continue decode;
                        case 6:
                            target[index] = decoded;
                            target = strings;
                            index = 8;
                            encoded = "";
                            next = 7;
                            continue decode;
                        case 7:
                            target[index] = decoded;
                            target = strings;
                            index = 9;
                            encoded = "";
                            next = 8;
                            continue decode;
                        case 8:
                            target[index] = decoded;
                            target = strings;
                            index = 10;
                            encoded = "";
                            next = 9;
                            continue decode;
                        case 9:
                            target[index] = decoded;
                            target = strings;
                            index = 11;
                            encoded = "";
                            next = 10;
                            continue decode;
                        case 10:
                            target[index] = decoded;
                            target = strings;
                            index = 12;
                            encoded = "";
                            next = 11;
                            continue decode;
                        case 11:
                            target[index] = decoded;
                            target = strings;
                            index = 13;
                            encoded = "";
                            next = 12;
                            continue decode;
                        case 12:
                            target[index] = decoded;
                            target = strings;
                            index = 14;
                            encoded = "";
                            next = 13;
                            continue decode;
                        case 13:
                            target[index] = decoded;
                            target = strings;
                            index = 15;
                            encoded = "";
                            next = 14;
                            continue decode;
                        case 14:
                            target[index] = decoded;
                            target = strings;
                            index = 16;
                            encoded = "";
                            next = 15;
                            continue decode;
                        case 15:
                            target[index] = decoded;
                            target = strings;
                            index = 17;
                            encoded = "";
                            next = 16;
                            continue decode;
                        case 16:
                            target[index] = decoded;
                            target = strings;
                            index = 18;
                            encoded = "";
                            next = 17;
                            continue decode;
                        case 17:
                            target[index] = decoded;
                            target = strings;
                            index = 19;
                            encoded = "";
                            next = 18;
                            continue decode;
                        case 18:
                            target[index] = decoded;
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    public InputFieldListener(ViewFlags editor) {
        this.editor = editor;
        // With repeats off, calling restart during the delay pushes back the single refreshPreview
        // call, so typing five keys within 500 ms gives one refresh.
        this.timer = new Timer(500, new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                editor.refreshPreview();
            }
        });
        this.timer.setRepeats(false);
    }

    /**
     * Returns false when validation reports the value invalid, and true otherwise. List-typed
     * metadata skips validation and is rebuilt from its component group. The add flag only decides
     * whether an error is shown; document edits pass isRoot, so errors appear there only for root
     * fields.
     */
    protected boolean applyValue(final RamlNode metadata,
            final EditNode node, final String value, final boolean add) {
        if (metadata.getValue() instanceof ListMetaValue) {
            return applyListValue(metadata, node);
        }
        final ErrorReport report = node.validate(metadata, value);
        editor.clearStatus();
        ActionEvent ae = new ActionEvent(this, 1, STRINGS[10]);
        editor.notifyChange(ae);
        // Non-root values are applied even when invalid, so the node mirrors what was typed. A
        // root value is withheld only when the report's severity is ERROR.
        if (!metadata.isRoot() || !report.getSeverity().equals(ErrorReport.Severity.ERROR)) {
            node.apply(metadata, value);
        }
        // A false result can still follow an applied non-root value, so callers must not read
        // false as "node unchanged".
        if (!report.isValid()) {
            if (add) {
                editor.showError(metadata.getName(), report);
            }
            editor.clearStatus();
            return false;
        }
        return true;
    }

    /**
     * Rebuilds a list-typed value from the components registered under the metadata's display
     * name. Each component, in order, gives an integer index: a label's text or a combo's selected
     * item. ListMetaValue.computeValue combines these indexes into the value. Returns false only
     * when no group is registered.
     */
    private boolean applyListValue(RamlNode metadata, EditNode node) {
        final ComponentGroup group =
                (ComponentGroup) editor.getGroups().get(
                        metadata.getDisplayName());
        final ListMetaValue list = (ListMetaValue) metadata.getValue();
        if (group == null) {
            return false;
        }
        // One array slot per list item, so the group must hold at most that many components. Each
        // component's text must parse as an integer, or parseInt throws.
        final int[] indexes = new int[list.getItems().size()];
        int ind = 0;
        for (final JComponent comp : group.getComponents()) {
            if (comp instanceof TextLabel) {
                indexes[ind] = Integer.parseInt(((TextLabel) comp).getText());
            } else {
                indexes[ind] =
                        Integer.parseInt(((JComboBox) comp)
                                .getSelectedItem().toString());
            }
            ind++;
        }
        final String value = String.valueOf(list.computeValue(indexes));
        node.apply(metadata, value);
        group.setValue(value);
        editor.clearStatus();
        ActionEvent ae = new ActionEvent(this, 1, STRINGS[11]);
        editor.notifyChange(ae);
        return true;
    }

    /**
     * Shared handler for the three document callbacks. The document carries its field as a
     * property, and the field carries its metadata and node.
     */
    private void updateFromDocument(final DocumentEvent event) {
        try {
            final PTextField field = (PTextField) event.getDocument()
                    .getProperty(STRINGS[7]);
            RamlNode metadata =
                    (RamlNode) field.getClientProperty(STRINGS[9]);
            final Document doc = event.getDocument();
            String value;
            // Flagged metadata takes its value from the formatted FieldSettings result instead of
            // the raw document text.
            if (metadata.hasAttributeFlag(STRINGS[8]) || metadata.hasAttributeFlag(STRINGS[4])) {
                value = readFieldValue(field);
            } else {
                // The end position's offset is used as the length. In Swing's standard documents
                // that offset lies past the implicit trailing newline, which the replace below
                // strips.
                value = doc.getText(doc.getStartPosition().getOffset(),
                        doc.getEndPosition().getOffset());
            }
            if (value == null) {
                return;
            }
            value = value.replace("\n", "");
            // Root metadata passes add as true, so root errors are reported while the user types.
            final boolean applied =
                    applyValue(metadata, (EditNode) field.getClientProperty(STRINGS[5]),
                            value, metadata.isRoot());

            if (applied && metadata.isRoot()) {
                editor.applyChange();
            }
            editor.updateDisplay();
            // Restarting here lets rapid keystrokes share one preview refresh.
            timer.restart();
            // Root edits refresh dependent views whether or not the value was applied.
            if (metadata.isRoot()) {
                editor.refreshDependents();
            }
        } catch (BadLocationException ble) {
            final Logger logger =
                    Logger.getLogger(ViewFlags.class);
            logger.error(STRINGS[6]
                    + event.toString());
        }
    }

    @Override
    public void focusLost(FocusEvent event) {
        if (event.getOppositeComponent() == null) { // focus moved outside
                                                    // of the application
            return;
        }
        // Only text fields are handled; other focus sources are ignored.
        if (event.getSource() instanceof JTextField) {
            final JTextField field = (JTextField) event.getSource();
            RamlNode metadata =
                    (RamlNode) field.getClientProperty(STRINGS[17]);

            EditNode node = (EditNode) field.getClientProperty(STRINGS[18]);

            String value = field.getText();

            // Either flag makes the value come from readFieldValue, which also updates the field's
            // FieldSettings.
            if (metadata.hasAttributeFlag(STRINGS[16]) || metadata.hasAttributeFlag(STRINGS[19])) {
                value = readFieldValue(field);
            }

            // add is true, so an invalid value shows an error when focus leaves.
            boolean applied =
                    applyValue(metadata, node, value, true);

            final Property prop = node.findProperty(metadata.getName());
            // If the value was rejected, or the field is non-root, and the node has no property of
            // that name, the field is cleared.
            if (!applied || !metadata.isRoot()) {
                if (prop == null) {
                    field.setText("");
                }
            } else {
                editor.applyChange();
            }
            // root values are shown as whole numbers
            if (prop != null) {
                if (prop.getMetadata() != null && prop.getMetadata().isRoot()) {
                    if (field.getText().length() > 0) {
                        // Parsing through Double and truncating turns "12.7" into "12" and "5.0"
                        // into "5". Non-numeric text throws NumberFormatException.
                        final int idValue =
                                new Double(field.getText()).intValue();
                        final String id = String.valueOf(idValue);
                        // Text is rewritten only when it differs, which avoids extra document
                        // events from setText.
                        if (!id.equals(field.getText())) {
                            field.setText(id);
                        }
                    }

                }
            }
        }

    }

    /**
     * Records the component's current input in its FieldSettings and returns the combined result.
     * A text field's name selects which of three slots it fills. A combo box sets custom mode when
     * its entry at index 2 is selected. FieldFormatter runs only when empty values are allowed;
     * otherwise the result stored and returned is "".
     */
    private String readFieldValue(JComponent field) {
        String resultStr = "";
        FieldSettings fs =
                (FieldSettings) field.getClientProperty(STRINGS[1]);

        if (field instanceof JTextField) {
            JTextField textField = (JTextField) field;
            String fieldName = textField.getName();
            boolean isEmpty = textField.getText().isEmpty();
            String value =
                    (isEmpty
                            && fs.isEmptyAllowed()) ? "" : textField.getText();

            // A name that matches none of the three keys leaves the stored sub-values unchanged,
            // but a result is still computed from them.
            if (STRINGS[3].equals(fieldName)) {
                fs.setFirstValue(value);
                fs.setFirstEmpty(isEmpty);
            } else if (STRINGS[0].equals(fieldName)) {
                fs.setSecondValue(value);
                fs.setSecondEmpty(isEmpty);
            } else if (STRINGS[2].equals(fieldName)) {
                fs.setThirdValue(value);
                fs.setThirdEmpty(isEmpty);
            }
        }

        if (field instanceof JComboBox) {
            JComboBox combo = (JComboBox) field;
            fs.setCustom(combo.getSelectedIndex() == 2);
        }

        if (fs.isEmptyAllowed()) {
            resultStr =
                    FieldFormatter.format(fs.getFirstValue(),
                            fs.getSecondValue(), fs.getThirdValue(),
                            fs.getFormat());
        }
        fs.setResult(resultStr);

        return resultStr;
    }

    /**
     * Gaining focus needs no action; text is committed on focus loss or as the document changes.
     */
    @Override
    public void focusGained(FocusEvent event) {
    }

    /**
     * Commits combo-box selections the same way focusLost commits text. When the value is
     * rejected, the combo is set back to the node's stored property value, or to "" when no
     * property exists.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() instanceof JComboBox) {
            final JComboBox field = (JComboBox) event.getSource();
            RamlNode metadata = (RamlNode) field.getClientProperty(STRINGS[12]);

            EditNode node = (EditNode) field.getClientProperty(STRINGS[15]);

            // A selection must exist; the selected item's string form is the raw value.
            String value = field.getSelectedItem().toString();

            if (metadata.hasAttributeFlag(STRINGS[13]) || metadata.hasAttributeFlag(STRINGS[14])) {
                value = readFieldValue((JComponent) event.getSource());
            }

            if (applyValue(metadata, node, value, true)) {
                editor.applyChange();
            } else {
                final Property prop = node.findProperty(metadata.getName());
                if (prop == null) {
                    field.setSelectedItem("");
                } else {
                    field.setSelectedItem(prop.getValue());
                }
            }
            // The display update and timer restart happen whether or not the value was applied.
            editor.updateDisplay();
            timer.restart();
        }

    }

    /**
     * All three document callbacks share one handler, so attribute-only changes also re-read and
     * re-apply the value.
     */
    @Override
    public void changedUpdate(DocumentEvent event) {
        updateFromDocument(event);
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        updateFromDocument(event);
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        updateFromDocument(event);
    }
}
