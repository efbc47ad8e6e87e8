/*
 * Base panel for the RX/TX monitoring views: a field label tied to an editable channel combo box,
 * a hidden hint label and an optional balloon tip attached to the combo. initComponents must run
 * before any other member here is used, because it creates every field they read. The combo starts
 * disabled with a single placeholder item from AutoConfReport. isModelChanged lets a subclass test
 * whether newly received rows differ from what the combo offers. Subclasses supply the
 * source-change handling, unit, label text and selection methods.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitoringUtils;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.ModelLocator;
import com.nokia.widgets.ComboBoxEditorField;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.PanelStyles;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.labels.StatusLabel;
import com.nokia.widgets.icons.IconFactory;

import java.awt.Container;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Abstract base class for RXTX views.
 */
public abstract class AbstractRxTxView extends LayoutPanel implements ModelLocator {

    /**
     * Public, so code outside the view hierarchy can reach the combo directly; it stays null until
     * initComponents runs.
     */
    public ComboBoxEditorField channelCombo;

    protected StatusLabel label;
    protected StatusLabel hintLabel;
    protected JList popupList;
    protected DefaultComboBoxModel comboModel;

    protected Balloon balloonTip;

    /**
     * Decoded once when the class initialises, using the same decode routine as the texts array.
     */
    protected static final String viewText = decode("");

    /**
     * Index 0 is the field label text, 1 feeds the label's mnemonic, 2 is the hint label text and
     * 3 is the balloon body.
     */
    private static final String[] texts = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * Restores an encoded string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks picked by its position modulo 5, so the
        // masks repeat every five characters; for example, index 7 uses the case 2 mask. Applying
        // the same XOR again gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 47;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded constants share one String instance.
        return new String(chars).intern();
    }

    protected void initComponents() {
        label = createLabel(MonitoringUtils.formatText(texts[0]),
                PanelStyles.FIELD_LABEL);
        label.setDisplayedMnemonic(MonitoringUtils
                .measureText(texts[1]));

        // The model holds one placeholder item until real rows replace it; hasOnlyDefaultItem
        // tests for this state.
        comboModel = new DefaultComboBoxModel();
        comboModel.addElement(AutoConfReport.getEmptyItem());
        channelCombo = new ComboBoxEditorField(comboModel);
        label.setLabelFor(channelCombo);
        // Label and combo start disabled, and enableControls must be called to make them usable.
        disableControls();

        // Gets the JList inside the combo's popup by casting the UI's first accessible child to
        // BasicComboPopup. A look and feel whose first child is of another type causes a
        // ClassCastException here.
        popupList = ((BasicComboPopup) channelCombo.getUI()
                .getAccessibleChild(channelCombo, 0)).getList();
        hintLabel = new StatusLabel(MonitoringUtils.formatText(texts[2]),
                IconFactory.getHintIcon(), 2);
        // Created hidden, so it takes no visible space until a subclass shows it.
        hintLabel.setVisible(false);
    }

    public void disableControls() {
        label.setEnabled(false);
        channelCombo.setEnabled(false);
    }

    public void enableControls() {
        label.setEnabled(true);
        channelCombo.setEnabled(true);
    }

    protected StatusLabel createLabel(String text, Integer labelType) {
        StatusLabel label = new StatusLabel(text);
        label.setLabelType(labelType);
        return label;
    }

    /**
     * Compares content of model and recently received rows set and determines
     * whether the bunch of received rows is different to the set, which is
     * presented to user as possibilities of the dropdown.
     *
     * @param newRowsList Rows, received in the last SR.
     * @return True if the received rows differ from the content of the model.
     */
    protected boolean isModelChanged(List<RowView> newRowsList) {
        // While the model holds only the placeholder, the result stays false whatever newRowsList
        // contains. With a model of 3 rows and a new list of 2, the sizes differ and the result is
        // true. With equal sizes, rows are compared in order, first by key with != and then by
        // compareTo, and the first mismatch ends the loop.
        boolean result = false;

        // If set was changed in size or absolute values or instances,
        // return true immediately.
        if (!hasOnlyDefaultItem()) {
            if (newRowsList.size() != comboModel.getSize()) {
                result = true;
            } else {
                for (int i = 0; i < comboModel.getSize(); i++) {
                    RowView item = (RowView) comboModel.getElementAt(i);
                    if (item.getKey() != newRowsList.get(i).getKey()) {
                        result = true;
                        break;
                    } else if (item.compareTo(newRowsList.get(i)) != 0) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    private boolean hasOnlyDefaultItem() {
        // True only for exactly one element that equals the placeholder, so a model holding the
        // placeholder plus real rows does not count.
        return (comboModel.getSize() == 1 && comboModel.getElementAt(0)
                .equals(AutoConfReport.getEmptyItem()));
    }

    protected void showBalloon() {
        // Nothing is shown while the panel is hidden. Any previous balloon is hidden before it is
        // replaced, so the old one does not stay on screen once the field no longer points to it.
        if (isVisible()) {
            hideBalloon();
            balloonTip = createBalloon(channelCombo, this);
            balloonTip.showTip();
        }
    }

    protected void hideBalloon() {
        // hideTip is called on the last balloon but the field keeps its reference, so a later
        // showBalloon hides it again harmlessly before creating a new one.
        if (balloonTip != null) {
            balloonTip.hideTip();
        }
    }

    /**
     * Creates a popup Balloon attached to the given component.
     *
     * @return The Balloon
     */
    private static Balloon createBalloon(JComponent component, Container parent) {
        // The balloon is anchored to the given component inside the given parent, with an empty
        // title and texts[3] as its body.
        return new Balloon(component, parent, "",
                MonitoringUtils.formatText(texts[3]), 0, 2);
    }

    public abstract void onSourceChanged(SourceFinder finder);

    public abstract String getUnit();

    public abstract String getLabelText();

    public abstract void clearSelection();

    public abstract void selectRange(int firstSelection, int lastSelection);
}
