/*
 * Builds the shared part of a selection panel: a labelled combo box that starts disabled and holds
 * one blank placeholder entry, a hidden info label, and a tip balloon anchored to the combo box
 * that is created when needed. Subclasses must call initComponents before any other member,
 * because the enable and disable methods, isModelChanged and showBalloon all use the fields it
 * creates. Subclasses supply titles, item and range selection and data refresh. isModelChanged
 * lets them test whether a fresh list of names differs from what the combo box currently holds.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.test.rxtxmonitoring.Formatter;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.ModelListener;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.LayoutPanel;
import com.nokia.widgets.SelectableComboBox;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.Icons;
import com.nokia.widgets.labels.LabelWidget;

import java.awt.Container;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Base panel with a selection combo box, its label and an info label.
 */
public abstract class AbstractSelectionView extends LayoutPanel implements ModelListener {

    /**
     * Public, and null until initComponents runs.
     */
    public SelectableComboBox comboBox;
    protected DefaultComboBoxModel comboModel;
    protected LabelWidget comboLabel;
    protected LabelWidget infoLabel;
    protected Balloon tipBalloon;

    /**
     * The item list inside the combo box's dropdown, taken from the combo box UI in
     * initComponents.
     */
    protected JList popupList;

    protected void initComponents() {
        int mode = LabeledName.mode;

        comboLabel = createLabel(Formatter.getString(texts[3]), LabelType.FIELD_LABEL);
        comboLabel.setDisplayedMnemonic(Formatter.getMnemonic(texts[2]));
        comboModel = new DefaultComboBoxModel();
        // isPlaceholderOnly recognises this blank entry, and while it is the only element
        // isModelChanged reports no change.
        comboModel.addElement(BlankName.getInstance());
        comboBox = new SelectableComboBox(comboModel);
        comboLabel.setLabelFor(comboBox);

        // The controls start disabled and stay that way until enableControls is called.
        disableControls();

        // Requires a Basic-based combo box UI: accessible child 0 is cast to BasicComboPopup, so
        // any other popup type throws ClassCastException here.
        BasicComboPopup p = (BasicComboPopup)comboBox.getUI().getAccessibleChild(comboBox, 0);
        popupList = p.getList();

        infoLabel = new LabelWidget(Formatter.getString(texts[1]), Icons.getInfoIcon(), 2);
        // Hidden at first; subclasses decide when to show it.
        infoLabel.setVisible(false);
        if (mode != 0) {
            int next = ScfUpdateState.mode;
            next++;
            ScfUpdateState.mode = next;
        }
    }
    
    public void disableControls() {
        comboLabel.setEnabled(false);
        comboBox.setEnabled(false);
    }

    public void enableControls() {
        comboLabel.setEnabled(true);
        comboBox.setEnabled(true);
    }

    protected LabelWidget createLabel(String text, Integer type) {
        LabelWidget l = new LabelWidget(text);
        l.setLabelType(type);
        return l;
    }

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract void selectItem(ViewExporter item);
    
    public abstract void selectRange(int start, int end);

    /**
     * Compares by position, so reordered names count as a change. For example, combo [A,B] against
     * list [A,C] returns true at index 1. When only the placeholder is present it returns false
     * for any list, even an empty one.
     */
    protected boolean isModelChanged(List<LabeledName> names) {
        int mode = LabeledName.mode;

        if (isPlaceholderOnly()) {
            return false;
        }

        // Checking the size first also keeps names.get(i) in range inside the loop.
        if (names.size() != comboModel.getSize()) {
            return true;
        }

        for (int i = 0; i < comboModel.getSize(); i++) {
            LabeledName name = (LabeledName)comboModel.getElementAt(i);
            if (name.getFlag() != names.get(i).getFlag()) {
                return true;
            }
            if (name.compareTo(names.get(i)) != 0) {
                return true;
            }
            if (mode != 0) {
                break;
            }
        }
        return false;
    }

    private boolean isPlaceholderOnly() {
        // Compares with equals against the singleton, so a model that holds the blank plus other
        // entries is not placeholder-only.
        return comboModel.getSize() == 1 && comboModel.getElementAt(0).equals(BlankName.getInstance());
    }

    public abstract void refreshData();

    /**
     * Does nothing while the panel is hidden. Otherwise it hides any earlier balloon before
     * replacing it, so at most one is left showing.
     */
    protected void showBalloon() {
        if (isVisible()) {
            hideBalloon();
            tipBalloon = createBalloon(comboBox, this);
            tipBalloon.showBalloon();
        }
    }

    protected void hideBalloon() {
        // Null until showBalloon first creates a balloon. The reference is kept after hiding, so a
        // repeated call just hides the same balloon again.
        if (tipBalloon != null) {
            tipBalloon.hideBalloon();
        }
    }

    private static Balloon createBalloon(JComponent c, Container container) {
        // Anchored to the given component inside the container, with its message text taken from
        // texts[0].
        Balloon tip = new Balloon(c, container, "", Formatter.getString(texts[0]), 0, 2);
        return tip;
    }

    protected static final String sharedText = decode("");
    private static final String[] texts = {
        decode(""), decode(""), decode(""), decode("")
    };

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(final String encoded) {
        // The key repeats every five characters. Index 7 gives 7 % 5 = 2 and takes the case 2 key.
        // intern() makes equal results share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 55;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 79;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
