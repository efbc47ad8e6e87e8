/*
 * Draws a toggle button for a single near-end radio unit in a 139x41 component. The constructor
 * copies the unit's SDN and label and installs a UnitToggleButtonModel, which holds the installed
 * and present flags. Callers set levels, status and flags, and NearEndRadioButtonUI reads them
 * during paint. The button gives one connector point at half height and a fixed alarm-bell
 * position.
 */
package com.nokia.em.elm.gui.equipment;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.model.hw.ElmUnit;

import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class NearEndRadioButton extends AbstractNearEndRadio {

    private static final long serialVersionUID = 1L;

    private static final Point ALARM_BELL_LOCATION = new Point(3, 3);

    private String unitText;
    private ElmUnit.UnitStatus status;
    private String unitSdn;
    private final UnitToggleButtonModel nearEndModel;
    /**
     * Starts at 0. The UI prints any value above Integer.MIN_VALUE, so callers pass
     * Integer.MIN_VALUE to have "-" shown instead.
     */
    private int rxLevel;
    private int txLevel;

    public NearEndRadioButton(ElmUnit elmUnit) {
        // elmUnit must not be null. Its type, SDN and label are read once here and never
        // refreshed.
        super(elmUnit.getActualType());
        this.unitSdn = elmUnit.getSDN();
        this.unitText = elmUnit.getEqViewLabel();
        buildDummyUI();
        nearEndModel = new UnitToggleButtonModel();
        setModel(nearEndModel);
    }

    private void buildDummyUI() {

        setLayout(new FormLayout("20px, 25dlu, 20px, 20dlu", "pref"));
        setPreferredSize(new Dimension(139, 41));
        CellConstraints cc = new CellConstraints();

        JPanel dummy = new JPanel();
        dummy.setOpaque(false);
        // A transparent placeholder. All visible content is drawn by the UI delegate.
        add(dummy, cc.xy(1, 1));
    }

    @Override
    public String getUIClassID() {
        return "NearEndRadioButtonUI";
    }

    @Override
    public void updateUI() {
        setUI(NearEndRadioButtonUI.createUI(this));
    }

    public Point getConnectorPoint() {
        // For the preferred height of 41, y is 20. The fallback of 20 for a button not yet laid
        // out gives the same point.
        int y = getHeight() / 2;
        if (y == 0) { // UI not yet initialized properly
            y = 20;
        }
        return new Point(0, y);
    }

    public JComponent getConnectorPointOwner() {
        return this;
    }

    @Override
    public Point getAlarmBellIconPoint() {
        return ALARM_BELL_LOCATION;
    }

    public void setRxLevel(int newRxLevel) {
        // The comparison only skips assigning an equal value. No event is fired and no repaint is
        // requested either way.
        if (newRxLevel != rxLevel) {
            rxLevel = newRxLevel;
        }
    }

    final int getTxLevel() {
        return txLevel;
    }

    public void setTxLevel(int newTxLevel) {
        if (newTxLevel != txLevel) {
            txLevel = newTxLevel;
        }
    }

    /**
     * @return the rxLevel
     */
    final int getRxLevel() {
        return rxLevel;
    }

    /**
     * @return the unitText
     */
    final String getUnitText() {
        return unitText;
    }

    final boolean isInstalled() {
        return this.nearEndModel.isInstalled();
    }

    final void setInstalled(boolean installed) {
        nearEndModel.setInstalled(installed);
    }

    final boolean isPresent() {
        return nearEndModel.isPresent();
    }

    final void setPresent(boolean present) {
        nearEndModel.setPresent(present);
    }

    /**
     * @return the unitSdn
     */
    final String getUnitSdn() {
        return unitSdn;
    }

    ElmUnit.UnitStatus getStatus() {
        return status;
    }

    final void setStatus(ElmUnit.UnitStatus status) {
        this.status = status;
    }

    /**
     * The enabled icon is used only when the button is enabled and the unit is both installed and
     * present.
     */
    final CommonIconCache.IconKey getIconKey() {
        return (isEnabled() && isInstalled() && isPresent()) ? getEnabledKey()
                : getDisabledKey();
    }
}
