package com.nokia.widgets.labels;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.Element;
import javax.swing.text.FieldView;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainView;
import javax.swing.text.View;
import javax.swing.text.WrappedPlainView;

/**
 * The look of the text of a static label: the text component is painted like a label (no
 * border, no background, the label font and colour) while its text can still be selected.
 * A text area keeps its lines (wrapped when it wraps), a text field shows one line.
 */
public class StaticFieldUI extends BasicTextUI {

    /**
     * The prefix chooses whether installDefaults reads the TextArea or the TextField defaults.
     */
    protected String getPropertyPrefix() {
        return getComponent() instanceof JTextArea ? "TextArea" : "TextField";
    }

    protected void installDefaults() {
        super.installDefaults();
        JTextComponent c = getComponent();
        // Set after super.installDefaults, so these label settings replace the text defaults just
        // installed.
        c.setOpaque(false);
        c.setBorder(null);
        c.setFont(UIManager.getFont("Label.font"));
        c.setForeground(UIManager.getColor("Label.foreground"));
    }

    /**
     * A text area wraps only if line wrap is on, by words when wrap style word is on. Any other
     * component shows one line.
     */
    public View create(Element elem) {
        JComponent c = getComponent();
        if (c instanceof JTextArea) {
            JTextArea area = (JTextArea) c;
            return area.getLineWrap() ? new WrappedPlainView(elem, area.getWrapStyleWord()) : new PlainView(elem);
        }
        return new FieldView(elem);
    }
}
