package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import com.nokia.em.bts.common.test.rxtxmonitoring.LabelUtil;
import com.nokia.em.bts.common.test.rxtxmonitoring.model.TrafficModel;
import com.nokia.widgets.CellEditorHelper;
import com.nokia.widgets.LabelType;
import com.nokia.widgets.Panel;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.FormLabel;

import java.awt.Container;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * @Description: Panel with a label and a combo box.
 */
public abstract class AbstractValueComboPanel extends Panel implements
        TrafficModel {

    /** The lookup String **/
    protected static final String lookupText;

    private static final String[] lookupStrings;

    // Decodes the lookup strings.
    static {
        String[] strings = new String[4];
        String[] target = strings;
        int index = 0;
        String text = "";
        int phase = 3;
        String decodedLookup = null;
        outer:
        while (true) {
            int currentPhase = phase;
            char[] chars = text.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] chars1 = chars;
            int pending;
            if (length <= 1) {
                pending = 0;
            } else {
                pending = 1;
            }
            while (true) {
                if (pending == 0) {
                    char[] chars2 = chars1;
                    int idx = pos;
                    while (true) {
                        char ch = chars2[idx];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 92;
                                break;
                            case 1:
                                key = 85;
                                break;
                            case 2:
                                key = 107;
                                break;
                            case 3:
                                key = 62;
                                break;
                            default:
                                key = 99;
                                break;
                        }
                        chars2[idx] = (char) (ch ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        idx = end;
                    }
                    pending = 1;
                    continue;
                }
                if ((end = end) <= pos) {
                    String decoded = new String(chars1).intern();
                    int last = end;
                    switch (currentPhase) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            text = "";
                            phase = 1;
                            continue outer;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            text = "";
                            phase = 2;
                            continue outer;
                        case 2:
                            target[index] = decoded;
                            lookupStrings = strings;
                            break outer;
                        case 3:
                            decodedLookup = decoded;
                            text = "";
                            phase = -1;
                            continue outer;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            text = "";
                            phase = 0;
                            continue outer;
                    }
                }
                pending = 0;
            }
        }
        lookupText = decodedLookup;
    }

    /** The balloon shown next to the combo box. */
    protected Balloon infoBalloon;

    /** The combo box of RxTxMonitoring. */
    public CellEditorHelper valueCombo;

    /** The combo box Model of RxTxMonitoring. */
    protected DefaultComboBoxModel comboModel;

    /** The label of combo box. */
    protected FormLabel titleLabel;

    /** The label for Status. */
    protected FormLabel statusLabel;

    /** The popup list of combo box. */
    protected JList popupList;

    /**
     * 
     * Description : Creates the label, the combo box and the status label.
     */
    protected void buildLayout() {
        titleLabel = createLabel(
                LabelUtil.getText(lookupStrings[2]), LabelType.TITLE);
        titleLabel.setDisplayedMnemonic(LabelUtil
                .getMnemonic(lookupStrings[1]));
        comboModel = new DefaultComboBoxModel();
        comboModel.addElement(HistoryItem.getDefault());
        valueCombo = new CellEditorHelper(comboModel);
        titleLabel.setLabelFor(valueCombo);
        disableControls();

        // the list shown in the popup of the combo box
        popupList = ((BasicComboPopup) valueCombo.getUI()
                .getAccessibleChild(valueCombo, 0)).getList();

        statusLabel = new FormLabel(LabelUtil.getText(lookupStrings[3]),
                IconFactory.getStatusIcon(), FormLabel.LEFT);
        statusLabel.setVisible(false);
    }

    /**
     * 
     * Description : Disable combo box and its label.
     */
    public void disableControls() {
        titleLabel.setEnabled(false);
        valueCombo.setEnabled(false);
    }

    /**
     * 
     * Description : Enable combo box and its label.
     */
    public void enableControls() {
        titleLabel.setEnabled(true);
        valueCombo.setEnabled(true);
    }

    /**
     * 
     * Description : Constuct FormLabel using text and type.
     * 
     * @param text
     *            :the text of label.
     * @param type
     *            :the type of label
     * @return :the new FormLabel
     */
    protected FormLabel createLabel(String text, Integer type) {
        FormLabel label = new FormLabel(text);
        label.setLabelType(type);
        return label;
    }

    /**
     * 
     * Description : Check whether the user selection has changed
     * 
     * @param selection
     *            :the input selection items.
     * @return :true if the selection differs from the items of the combo box.
     */
    protected boolean hasSelectionChanged(List<ChannelItem> selection) {
        if (isDefaultSelection()) {
            return false;
        }
        if (selection.size() != comboModel.getSize()) {
            return true;
        }
        for (int i = 0; i < comboModel.getSize(); i++) {
            ChannelItem item = (ChannelItem) comboModel.getElementAt(i);
            if (item.getType() != selection.get(i).getType()) {
                return true;
            }
            if (item.compareTo(selection.get(i)) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * Description : Check if it is default selection
     * 
     * @return boolean true: it is default selection. false: it is not default
     *         selection.
     */
    private boolean isDefaultSelection() {
        return comboModel.getSize() == 1
                && comboModel.getElementAt(0).equals(HistoryItem.getDefault());
    }

    /**
     * 
     * Description : show balloon.
     * 
     */
    protected void showBalloon() {
        if (isVisible()) {
            hideBalloon();
            infoBalloon = createBalloon(valueCombo, this);
            infoBalloon.display();
        }
    }

    /**
     * 
     * Description :close balloon.
     * 
     */
    protected void hideBalloon() {
        if (infoBalloon != null) {
            infoBalloon.close();
        }
    }

    /**
     * 
     * Description : Create the balloon.
     * 
     * @param component
     *            the component need be height light.
     * @param panel
     *            the panel that contanies the component.
     * @return : the instance of the balloon
     */
    private static Balloon createBalloon(JComponent component, Container panel) {
        return new Balloon(
                component,
                panel,
                "",
                LabelUtil.getText(lookupStrings[0]), 0,
                2);
    }

    /**
     * 
     * Description : reset.
     * 
     */
    public abstract void reset();

    /**
     * 
     * Description : Set the range.
     * 
     * @param min
     *            : the Minimum.
     * @param max
     *            : the Maximum
     */
    public abstract void setRange(int min, int max);

    /**
     * 
     * Description :set Parent Panel Model.
     * 
     * @param parent
     *            :the Model which need be set.
     */
    public abstract void setModel(PanelModel parent);

    /**
     * 
     * Description : Get the title of Panel.
     * 
     * @return :the title of Panel.
     */
    public abstract String getTitle();

    /**
     * 
     * Description : Get the Unit of range.
     * 
     * @return :the unit of range.
     */
    public abstract String getUnit();
}
