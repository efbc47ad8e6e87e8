/*
 * Edits one configuration string as a masked password field when the item is read-and-write, or
 * shows it as a fixed-width multi-line label otherwise. In the editable case a document filter
 * checks every insertion and replacement with CfgString.isLegalString. Illegal text is dropped and
 * flashRed is called instead. Accepted edits reach the widget through the DocumentListener
 * inherited from StringWidget. flashRed marks the field through its "invalidEntry" client property
 * and queues a task that later restores that property from isValueInvalid. showValueAsInvalid
 * keeps isValueInvalid up to date, so the restore reflects the most recent validity report.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.poseidon.widgets.uicl.PMultiLineLabel;
import com.nokia.widgets.text.PPasswordField;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Single password entry field, shown as a label when the item is not writable.
 * 
 */
public class PasswordFieldWidget extends StringWidget {

    private static final long serialVersionUID = 21062006L;

    /**
     * Last validity state reported through showValueAsInvalid; flashRed restores the
     * "invalidEntry" property to this value rather than simply clearing it.
     */
    private boolean isValueInvalid = false;

    public PasswordFieldWidget(CfgString configItem, WidgetPreferenceMap preferences) {
        this(configItem, preferences, null);
    }

    /**
     * Chains with configItemTree true; the two-argument constructor above also passes a null
     * balloon manager.
     */
    public PasswordFieldWidget(CfgString configItem, WidgetPreferenceMap preferences, BalloonManager balloonManager) {
        this(configItem, preferences, balloonManager, true);
    }

    /**
     * StringWidget uses configItemTree to pick the title (the item label or none) and the edge
     * value (12 or 15).
     */
    public PasswordFieldWidget(CfgString configItem, WidgetPreferenceMap preferences, BalloonManager balloonManager,
            boolean configItemTree) {
        super(configItem, preferences, balloonManager, configItemTree);
    }

    @Override
    protected JComponent createEditorComponent() {

        // The constructors accept only a CfgString, so this cast matches the item they were given.
        CfgString item = (CfgString) configItem;

        // Only READ_AND_WRITE items get an editable field; any other access shows the current
        // value as a read-only label.
        if (item.getAccess() == CfgItemAccess.READ_AND_WRITE) {
            PPasswordField field = new PPasswordField(item.getValueAsString());
            component = field;
            component.setName(configItem.getItemId());
            ((AbstractDocument) (field.getDocument()))
                    .setDocumentFilter(new MyDocumentFilter());

            // Edits that pass the filter fire document events, which StringWidget turns into a
            // valueChanged call with the whole text; rejected edits never change the document, so
            // they report nothing.
            field.getDocument().addDocumentListener(this);
            field.setMandatoryEntry(item.isMandatory());
            return createBaselineAlignPanel(field, 5, 1);

        }
        else {
            // The override keeps the height the label computes but fixes the preferred width at 50
            // pixels, whatever the text length.
            component = new PMultiLineLabel(item.getValueAsString()) {
                @Override
                public Dimension getPreferredSize() {
                    Dimension prefSize = super.getPreferredSize();
                    prefSize.width = 50;
                    return prefSize;
                }
            };
            component.setName(configItem.getItemId());
            return createBaselineAlignPanel(component, 12, 1);
        }

    }

    @Override
    protected void showValueAsInvalid(boolean invalid) {
        // Recorded before delegating, so a restore queued by flashRed sees the new state.
        this.isValueInvalid = invalid;
        super.showValueAsInvalid(invalid);
    }

    /**
     * Flashes text field red.
     */
    protected void flashRed() {

        // mark the field invalid, then restore its state once the item is valid again
        if (component instanceof JTextField) {
            ((JTextField) component).putClientProperty("invalidEntry", true);
        }
        // The outer task runs on the event dispatch thread, pauses 60 ms, and then queues the
        // restore as a separate event that runs after anything queued in the meantime.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                try {
                    Thread.sleep(60);
                }
                catch (InterruptedException ie) {
                }

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The property is restored only while the item is valid; otherwise the
                        // field stays marked. Example: with isValueInvalid false and a valid item,
                        // "invalidEntry" goes back to false.
                        if (((CfgString) configItem).isValid()) {
                            if (component instanceof JTextField) {
                                ((JTextField) component).putClientProperty("invalidEntry",
                                        isValueInvalid);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Class MyDocumentFilter. Rejects illegal strings and flashes the field red.
     */
    protected class MyDocumentFilter extends DocumentFilter {

        /**
         * @see javax.swing.text.DocumentFilter#insertString(FilterBypass, int, String, AttributeSet)
         */
        @Override
        public void insertString(FilterBypass filterBypass, int offs, String str,
                AttributeSet attrSet) throws BadLocationException {

            // Text is accepted or dropped as a whole: a pasted string with one illegal character
            // inserts nothing, not even its legal part.
            if (CfgString.isLegalString(str, false)) {
                super.insertString(filterBypass, offs, str, attrSet);
            }
            else {
                flashRed();
            }
        }

        @Override
        public void replace(FilterBypass filterBypass, int offset, int length, String text,
                AttributeSet attrs) throws BadLocationException {

            // A rejected replacement also leaves the selected range in place, because
            // super.replace, which would remove and insert, is skipped.
            if (CfgString.isLegalString(text, false)) {
                super.replace(filterBypass, offset, length, text, attrs);
            }
            else {
                flashRed();
            }

        }

        @Override
        public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
            // Deletions are not checked, so removing characters always goes through.
            super.remove(fb, offset, length);
        }
    }
}
