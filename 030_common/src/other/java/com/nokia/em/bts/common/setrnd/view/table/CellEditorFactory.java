/*
 * Builds the cell editors that SetRndTable.getCellEditor requests column by column: right-aligned
 * number fields, a combo box with choices from the message bundle, and an action button. Every
 * editor is wired to the TableController passed in at construction, which receives focus, text,
 * item and button events. The text and button editors are built fresh on each call, while the
 * combo editor is built once and reused.
 */
package com.nokia.em.bts.common.setrnd.view.table;

import com.nokia.em.bts.common.setrnd.utils.LocalizerRegistry;
import com.nokia.em.bts.common.setrnd.view.table.action.TableCellFocusListener;
import com.nokia.em.bts.common.setrnd.view.table.action.TableDocumentListener;
import com.nokia.em.bts.common.setrnd.view.table.action.TableFocusListener;
import com.nokia.em.bts.common.setrnd.view.table.action.TableTextListener;
import com.nokia.em.bts.common.setrnd.view.table.action.ViewDocumentListener;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.widgets.table.WidgetCellEditor;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

public class CellEditorFactory {

    /**
     * Maximal unsigned int value.
     */
    private final Long maxUnsignedInt = new Long((long) (Math.pow(2, 32) - 1));

    private TableController controller;
    /**
     * Created on the first createComboEditor call and returned unchanged by every later call.
     */
    private WidgetCellEditor comboEditor;

    private MessageBundle bundle = LocalizerRegistry.getLocalizer(getClass());
    private static final String choicesKey = decode("");

    public CellEditorFactory(TableController controller) {
        this.controller = controller;
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks chosen by its position modulo 5, so
        // position 7 uses the case 2 mask. XOR with the same mask undoes itself, and intern makes
        // equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 66;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public TableCellEditor createIntegerEditor() {
        PTextField textField = TextFieldFactory.createNumberField(4);
        attachListeners(textField);
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        WidgetCellEditor editor = new WidgetCellEditor(textField);
        // One click on the cell is enough to start editing.
        editor.setClickCountToStart(1);
        return editor;
    }

    public TableCellEditor createShortEditor() {
        PTextField textField = TextFieldFactory.createNumberField(6);
        attachListeners(textField);
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        WidgetCellEditor editor = new WidgetCellEditor(textField);
        editor.setClickCountToStart(1);
        return editor;
    }

    public TableCellEditor createLongEditor() {
        // Unlike the two number fields above, this field is bounded by a range from 0 to
        // maxUnsignedInt.
        PTextField textField = TextFieldFactory.createRangeField(0L, maxUnsignedInt.longValue());
        attachListeners(textField);
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
        WidgetCellEditor editor = new WidgetCellEditor(textField);
        editor.setClickCountToStart(1);
        return editor;
    }

    public TableCellEditor createComboEditor() {
        // Because the editor is cached, the choices are read from the bundle only once.
        if (comboEditor == null) {
            String choices[] = loadChoices();
            ComboEditor c = new ComboEditor(controller, choices);
            comboEditor = new WidgetCellEditor(c);
        }
        return comboEditor;

    }

    private String[] loadChoices() {
        // The translated value is split into parts and each part is translated again, so the
        // bundle entry holds keys rather than display text; the result keeps the order and count
        // of the parts.
        String choices[] = bundle.translate(choicesKey).split("");
        String[] translatedChoices = new String[choices.length];
        for (int i = 0; i < choices.length; i++) {
            String choice = choices[i];
            translatedChoices[i] = bundle.translate(choice);
        }
        return translatedChoices;
    }

    public TableCellEditor createButtonEditor() {
        // A fresh ActionButton is built per call, and no click count is set here, unlike the text
        // editors.
        ActionButton actionbutton = new ActionButton(controller);
        actionbutton.setHorizontalAlignment(SwingConstants.CENTER);
        WidgetCellEditor editor = new WidgetCellEditor(actionbutton);
        return editor;
    }

    private void attachListeners(PTextField field) {
        // Registers two focus listeners and three document listeners, so each number field reports
        // focus and text changes both to the controller and to its view.
        field.addFocusListener(new TableCellFocusListener(controller));
        field.addFocusListener(new TableFocusListener(controller));
        field.addDocumentListener(new ViewDocumentListener(controller.getView()));
        field.addDocumentListener(new TableTextListener(controller));
        field.addDocumentListener(new TableDocumentListener(controller));
    }

}
