/*
 * Tracks which text field has focus and commits a field when it loses focus permanently. When a
 * field gains focus it is registered with the field group; when it loses focus it is validated
 * and, if the group then reports valid, the form state handler is updated. The commit is skipped
 * when focus moves to the named submit button while that button is pressed, or when the field is
 * no longer showing.
 */
package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.bts.common.srvc.view.handler.FieldGroup;
import com.nokia.em.bts.common.srvc.view.handler.FormStateHandler;
import com.nokia.em.bts.common.srvc.view.ro.FieldModel;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JTextField;

public class TextFieldFocusListener implements FocusListener {

    /**
     * Name the submit button must carry; isSubmitPressed compares against it.
     */
    private static final String buttonName = decode("");
    private static final String textKey = decode("");
    
    private FieldGroup < JTextField, FieldModel > fieldHandler;
    FormStateHandler submitAction;

    public TextFieldFocusListener(FormStateHandler submitAction, FieldGroup < JTextField, FieldModel > fieldHandler) {
        super();
        this.fieldHandler = fieldHandler;
        this.submitAction = submitAction;
    }

    // XORs each character of an encoded constant with a repeating five-value key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 71;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (!e.isTemporary() && e.getComponent() instanceof JTextField) {
            fieldHandler.trackFocus((JTextField) e.getComponent());
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        // getOppositeComponent may be null; isNamedButton then returns false through instanceof,
        // so the commit still runs.
        if (!e.isTemporary() && e.getSource() instanceof JTextField && !isSubmitPressed(e.getOppositeComponent())) {
            JTextField field = (JTextField) e.getSource();
            // A field that is no longer on screen, for example because its panel was hidden, is
            // not validated.
            if (field.isShowing()) {
                commit(field);
            }
        }
    }

    private boolean isSubmitPressed(Component c) {

        if (isNamedButton(c)) {
            ButtonModel buttonModel = ((AbstractButton) c).getModel();
            // getName is non-null here because isNamedButton checked it; isPressed is true only
            // while the button is held down, so a plain focus move to it does not count.
            return c.getName().equals(buttonName) && buttonModel.isPressed();
        }
        return Boolean.FALSE;
    }

    private boolean isNamedButton(Component c) {
        return c instanceof JButton && c.getName() != null;
    }

    private void commit(JTextField field) {
        fieldHandler.validateField(field);
        // The update runs only when the group reports valid after this field was validated.
        if(fieldHandler.isValid()){
            submitAction.update();
        }
    }

}
