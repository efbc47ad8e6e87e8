/*
 * Feeds combo-box selections and text-field edits from the quick change panel's editors into the
 * panel's applyChange, for the node currently selected in the panel. Each event first goes to the
 * base handler. The edited item is then read from a client property on the source component; for a
 * text field, the component is found through a property of its document. Combo choices are always
 * applied with the edit flag set, while typed text sets the flag only when validateInput accepts
 * it.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.gui.raml.edit.EditHandlerBase;
import com.nokia.em.poseidon.gui.raml.edit.EditTarget;
import com.nokia.widgets.text.PTextField;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;

public class EditHandler extends EditHandlerBase {
    private QuickChangePanel panel;
    /**
     * Property keys read from components and documents, built once at class load by decode.
     */
    private static final String[] STRINGS = decode(new String[] { "", "", "", "", "", "" });

    public EditHandler(QuickChangePanel panel) {
        super(panel);
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        JComboBox combo = (JComboBox) e.getSource();
        // A combo choice counts as valid, so the edit flag is always true here.
        applyValue(getTarget(e), combo.getSelectedItem().toString(), true);
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        super.changedUpdate(e);
        onTextChanged(e);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        super.insertUpdate(e);
        onTextChanged(e);
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        super.removeUpdate(e);
        onTextChanged(e);
    }

    private RamlMetadataItem getTarget(ActionEvent e) {
        RamlMetadataItem comboTarget = null;

        if (e.getSource() instanceof JComboBox) {
            // The item comes from a client property on the combo. Any other event source yields
            // null.
            comboTarget = (RamlMetadataItem) ((JComboBox) e.getSource()).getClientProperty(STRINGS[5]);
        }
        return comboTarget;
    }

    private void onTextChanged(DocumentEvent e) {
        PTextField text = (PTextField) e.getDocument().getProperty(STRINGS[4]);

        // Validation uses the item and node stored on the text field itself. The value, however,
        // is applied to the panel's selected node in applyValue.
        boolean isValid = validateInput(
                (RamlMetadataItem) text.getClientProperty(STRINGS[3]),
                (EditTarget) text.getClientProperty(STRINGS[2]), text.getText(), true);

        applyValue(getTargetFromDocument(e), text.getText(), isValid);
    }

    private RamlMetadataItem getTargetFromDocument(DocumentEvent e) {
        return (RamlMetadataItem) ((PTextField) e.getDocument().getProperty(STRINGS[1])).getClientProperty(STRINGS[0]);
    }

    private void applyValue(RamlMetadataItem item, String value, boolean doEdit) {
        // The target node is the panel's selection at the time of the event, not one stored on the
        // component.
        EditTarget node = panel.getSelectedNode();
        panel.applyChange(node, item, value, doEdit);
    }

    /**
     * Decodes the XOR-encoded string table.
     */
    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // Each character is XORed with one of five masks, chosen by its position modulo 5, so
            // the masks repeat every five characters.
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 51;
                        break;
                    case 3:
                        mask = 115;
                        break;
                    default:
                        mask = 18;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interning makes every decoded key share the canonical string instance.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }
}
