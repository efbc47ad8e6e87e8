/*
 * Abstract panel that pairs a form label with a selectable combo box, a hidden hint label and an
 * optional balloon anchored to the combo. Subclasses call build() to create the widgets, and every
 * widget field stays null until then, so enable, disable, differsFrom and the balloon methods rely
 * on build having run. The combo starts disabled and holds only the DefaultLabel placeholder.
 * differsFrom compares the model's entries with a candidate list of Label items.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.ReportUtils;
import com.nokia.widgets.DetailLabelType;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.labels.FormLabel;

import java.awt.Container;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

public abstract class LabeledComboView extends WidgetPanel {

    public SelectableComboBox combo;
    protected FormLabel label;
    protected FormLabel hintLabel;
    protected DefaultComboBoxModel comboModel;
    protected JList popupList;
    protected static final String SHARED_STRING = decode("");
    private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };
    protected Balloon balloon;

    // Strings are stored XOR-encoded
    private static String decode(String text) {
        // Each character is XORed with one of five keys chosen by its index modulo 5, so the key
        // pattern repeats every five characters. The result is interned, so equal decoded strings
        // share one instance.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    protected void build() {
        // The label text goes through ReportUtils.translate, and the mnemonic comes from
        // ReportUtils.getMessageIndex on a different table entry.
        label = createLabel(ReportUtils.translate(STRINGS[3]), DetailLabelType.FIELD);
        label.setDisplayedMnemonic(ReportUtils.getMessageIndex(STRINGS[1]));

        comboModel = new DefaultComboBoxModel();
        // isPlaceholderOnly looks for this placeholder, and while it is the only element
        // differsFrom reports no difference.
        comboModel.addElement(DefaultLabel.getInstance());
        combo = new SelectableComboBox(comboModel);
        label.setLabelFor(combo);
        // disable() touches both label and combo, so it can only run after both exist.
        disable();

        // list shown in the combo's popup
        popupList = ((BasicComboPopup) combo.getUI().getAccessibleChild(combo, 0)).getList();

        hintLabel = new FormLabel(ReportUtils.translate(STRINGS[2]), Icons.getHintIcon(),
                2);
        // The hint starts hidden, and nothing in this class makes it visible.
        hintLabel.setVisible(false);
    }

    public void enable() {
        label.setEnabled(true);
        combo.setEnabled(true);
    }

    public void disable() {
        label.setEnabled(false);
        combo.setEnabled(false);
    }

    protected FormLabel createLabel(String text, Integer labelType) {
        FormLabel fl = new FormLabel(text);
        fl.setLabelType(labelType);
        return fl;
    }

    /**
     * Returns true if the model's size differs from the list's size, or if any position differs in
     * enabled state or has a non-zero compareTo. While only the placeholder is present it returns
     * false for any list. For example, with model [a,b], items [a,b,c] returns true at the size
     * check, and items [a,b'] with b' disabled returns true at index 1. Every model element must
     * be a Label for the cast to succeed.
     */
    protected boolean differsFrom(List<Label> items) {
        if (isPlaceholderOnly()) {
            return false;
        }
        if (items.size() != comboModel.getSize()) {
            return true;
        }
        for (int col = 0; col < comboModel.getSize(); col++) {
            Label fl = ((Label) comboModel.getElementAt(col));
            if (fl.isEnabled() != items.get(col).isEnabled()) {
                return true;
            }
            if (fl.compareTo(items.get(col)) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Equality with the DefaultLabel singleton marks the model's initial, placeholder-only state.
     */
    private boolean isPlaceholderOnly() {
        return comboModel.getSize() == 1 && comboModel.getElementAt(0).equals(DefaultLabel.getInstance());
    }

    // === Balloon functionality ==============================================

    protected void showBalloon() {
        // A hidden panel shows nothing. Otherwise any current balloon is closed first so the panel
        // keeps one open balloon, then a new balloon is built for the combo.
        if (isVisible()) {
            hideBalloon();
            balloon = createBalloon(combo, this);
            balloon.open();
        }
    }

    protected void hideBalloon() {
        // The field is null until the first showBalloon. After a close it still holds that
        // balloon, so a later call closes it again.
        if (balloon != null) {
            balloon.close();
        }
    }

    private static Balloon createBalloon(JComponent component, Container comboParent) {
        Balloon b = new Balloon(component, comboParent, "",
                ReportUtils.translate(STRINGS[0]),
                0, 2);

        // The balloon moves down by half the combo's height using integer division, for example 11
        // pixels for a 22-pixel combo.
        b.setLocationOffset(0, (int) (component.getHeight() / 2));
        return b;
    }

}
