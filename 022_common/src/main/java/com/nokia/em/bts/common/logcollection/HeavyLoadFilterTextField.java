/*
 * A text field for a heavy-load filter. Its document only lets hex digits, 'x'/'X', ';', '-', '='
 * and spaces be typed in. The field registers itself as its own validation listener, so validate
 * gets each validation event. It checks the whole text against the linked message range field,
 * tells an optional listener whether the check passed or failed, and throws with the tooltip text
 * when it fails.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.logcollection.validator.HeavyLoadFilterValidator;
import com.nokia.widgets.text.DocumentBase;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class HeavyLoadFilterTextField extends PTextField implements PValidationListener {
    private static final long serialVersionUID = -8626729080782233006L;
    private final HeavyLoadFilterValidator myValidator;
    private String myTipText;
    private HeavyLoadFilterTextFieldListener myListener;
    private MessageRangeTextField myMessageRange;

    public HeavyLoadFilterTextField(String toolTip, MessageRangeTextField messageRange) {
        myValidator = new HeavyLoadFilterValidator();
        this.myTipText = toolTip;
        this.myMessageRange = messageRange;
        // createDefaultModel is final, so subclasses cannot replace the filtering document
        // installed here.
        setDocument(createDefaultModel());
        addValidationListener(this);
    }

    public void setValidationListener(HeavyLoadFilterTextFieldListener listener) {
        myListener = listener;
    }

    @Override
    public String getText() {
        String text = super.getText();
        // Removes every run of whitespace, so "0x1 ; 2" comes back as "0x1;2". validate reads the
        // document directly and still sees the spaces.
        text = text.replaceAll("\\s+", "");

        return text;
    }

    /**
     * Create default PTextField model
     * @return Document creation
     */
    @Override
    protected final Document createDefaultModel() {
        return new MessageAndHeavyLoadFilterPairDocument();
    }

    private final class MessageAndHeavyLoadFilterPairDocument extends DocumentBase {
        private static final long serialVersionUID = 3865000323028672684L;

        @Override
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

            // Accept only hex digits, 'x'/'X', ';', '-', '=' and spaces
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // One disallowed character rejects the whole inserted string, not just that
                // character: pasting "1A;z" inserts nothing and calls notifyError.
                if (!Character.isDigit(c) && c != 'x' && c != 'X' && c != ';' && c != '-' && c != ' '
                        && (c < 'A' || c > 'F') && (c < 'a' || c > 'f') && c != '=') {
                    notifyError();
                    return;
                }
            }
            super.insertString(offs, str, a);
        }
    }

    private void notifyListenerValidationFailure() {
        if (myListener != null) {
            myListener.heavyLoadFilterValidationFailure();
        }
    }

    private void notifyListenerValidationSuccess() {
        if (myListener != null) {
            myListener.heavyLoadFilterValidationSuccess();
        }
    }

    public void validate(PValidationEvent e) throws PValidationException {
        try {
            Document dc = e.getDocument();
            String text = dc.getText(0, dc.getLength());

            // The filter is checked together with the text the message range field holds at the
            // moment of validation.
            if (!myValidator.isValidFormat(this.myMessageRange.getText(), text)) {
                notifyListenerValidationFailure();
                throw new PValidationException(this.myTipText);
            } else {
                notifyListenerValidationSuccess();
            }
        } catch (BadLocationException ble) {
            notifyListenerValidationFailure();
            throw new PValidationException(this.myTipText);
        }
    }
}
