/*
 * Shows one CfgString item as an editable text component when the item is read-and-write, or as a
 * fixed-width multi-line label when it is not. The editable component is a wrapping VTextArea in
 * multiline mode and a VTextField otherwise. The widget listens to the editor's document, and
 * every insert, remove or attribute change passes the whole current text to valueChanged. Invalid
 * values are shown only by turning a VTextComponent red; there is no icon. PasswordFieldWidget
 * replaces the editor but reuses the shared component field, the listener, the focus list and the
 * table editor defined here.
 */
package com.nokia.em.elm.gui.widgets.cfg;

import com.nokia.em.elm.gui.widgets.VTextArea;
import com.nokia.em.elm.gui.widgets.VTextComponent;
import com.nokia.em.elm.gui.widgets.VTextField;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemAccess;
import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.em.poseidon.widgets.uicl.PMultiLineLabel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

public class StringWidget extends AbstractWidget implements WidgetConstants, DocumentListener {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the editor or label built by createEditorComponent and is null before that. The
     * document listener methods cast it to JTextComponent, so it must hold a text component
     * whenever document events arrive.
     */
    protected JComponent component;

    public StringWidget(CfgString configItem, WidgetPreferenceMap preferences) {
        this(configItem, preferences, null);
    }

    public StringWidget(CfgString configItem, WidgetPreferenceMap preferences, BalloonManager balloonManager) {
        this(configItem, preferences, balloonManager, true);
    }

    public StringWidget(CfgString configItem, WidgetPreferenceMap preferences, BalloonManager balloonManager,
            boolean configItemTree) {
        // configItemTree true gives the item label as title and an edge of 12; false gives no
        // title and an edge of 15.
        super(configItem, preferences, configItemTree, configItemTree ? configItem.getLabel() : null,
                configItemTree ? 12 : 15, balloonManager);
    }

    protected JComponent createEditorComponent() {
        CfgString item = (CfgString) configItem;
        if (item.getAccess() == CfgItemAccess.READ_AND_WRITE) {
            if (item.isMultilineMode()) {
                VTextArea field = new VTextArea(item.getValueAsString(), 55);
                field.setLineWrap(true);
                field.setWrapStyleWord(true);
                component = field;
                component.setName(configItem.getItemId());
                // The listener is added after component is assigned, because changedUpdate reads
                // the text from component rather than from the event.
                field.getDocument().addDocumentListener(this);
                // Only writable components take the item's enabled state; the read-only label
                // ignores isEnabled.
                field.setEnabled(item.isEnabled());
            }
            else {
                VTextField field = new VTextField(item.getValueAsString());
                component = field;
                component.setName(configItem.getItemId());
                field.getDocument().addDocumentListener(this);
                field.setMandatoryEntry(item.isMandatory());
                field.setEnabled(item.isEnabled());
            }
            return createBaselineAlignPanel(component, 5, 2);
        }
        else {
            // Like PasswordFieldWidget, the label keeps its computed height but reports a
            // preferred width fixed at 50 pixels.
            component = new PMultiLineLabel(item.getValueAsString()) {
                @Override
                public Dimension getPreferredSize() {
                    Dimension prefSize = super.getPreferredSize();
                    prefSize.width = 50;
                    return prefSize;
                }
            };
            component.setName(configItem.getItemId());
            ((PMultiLineLabel) component).setCaret(new DefaultCaret() {

                // The empty override stops DefaultCaret from scrolling the enclosing view to the
                // caret when the label's caret moves.
                @Override
                protected void adjustVisibility(Rectangle nloc) {
                }

            });
            return createBaselineAlignPanel(component, 9, 4);
        }

    }

    /**
     * Invalid display is purely visual: a red text field, with nothing stored in this widget.
     */
    protected void showValueAsInvalid(boolean invalid) {
        setTextFieldRed(invalid);
    }

    public void setPenIconVisible(boolean v) {
        //nothing to do since for this type of widget only has red border and no icon at all.
    }

    /**
     * Read-only items expose nothing to focus traversal.
     */
    protected JComponent[] getFocusableComponents() {
        if (configItem.getAccess() == CfgItemAccess.READ_AND_WRITE) {
            return new JComponent[] { component };
        }
        return new JComponent[0];
    }

    @Override
    protected JComponent getTableCellEditor() {
        // In a table the cell editor is this same component, whether field or label.
        return component;
    }

    private void setTextFieldRed(boolean flashedRed) {
        // Labels and other non-VTextComponent editors are left unchanged.
        if (component instanceof VTextComponent) {
            ((VTextComponent) component).setTextFieldRed(flashedRed);
        }
    }

    /**
     * Reports the complete text, not the change: typing "b" after "a" calls valueChanged("ab").
     */
    public void changedUpdate(DocumentEvent event) {
        valueChanged(((JTextComponent) component).getText());
    }

    public void removeUpdate(DocumentEvent event) {
        // Removals and insertions both go through changedUpdate, so all three document events
        // report the same way.
        changedUpdate(event);
    }

    public void insertUpdate(DocumentEvent event) {
        changedUpdate(event);
    }
}
