/*
 * Draws one toggle button that stands for two near-end radio units shown as a protected pair,
 * stacked in a 139x73 component. The constructor copies each unit's label and SDN. Either unit may
 * be null, but not both, because the super call reads the type from whichever one is present.
 * Callers then push rx/tx levels, statuses and installed/present flags through the package-private
 * setters, and NearEndProtectedHopButtonUI reads them back on every paint. The installed/present
 * flags live in the inner toggle model rather than in fields, so the model can refuse presses for
 * a pair with no usable unit. highlight and getConnectorPoints map unit 1 to the upper half and
 * unit 2 to the lower half.
 */
package com.nokia.em.elm.gui.equipment;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.model.hw.ElmUnit;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class NearEndProtectedHopButton extends AbstractNearEndRadio {

    private static final long serialVersionUID = -2656445506922212718L;

    /**
     * The bell sits in the upper-left corner of unit 1's half. Point 2 is 40 px lower, in unit 2's
     * half of the 73 px tall button.
     */
    private static final Point ALARM_BELL_POINT_1 = new Point(3, 3);
    private static final Point ALARM_BELL_POINT_2 = new Point(3, 43);

    private final NearEndProtectedRadioToggleButtonModel protectedNearEndModel;
    private String outdoorUnit1Text;
    private String outdoorUnit2Text;
    /**
     * Integer.MIN_VALUE means "no level known". The UI only prints values greater than it and
     * prints "-" otherwise.
     */
    private int unit1RxLevel = Integer.MIN_VALUE;
    private int unit2RxLevel = Integer.MIN_VALUE;
    private int unit1TxLevel = Integer.MIN_VALUE;
    private int unit2TxLevel = Integer.MIN_VALUE;
    private ElmUnit.UnitStatus unitStatus1;
    private ElmUnit.UnitStatus unitStatus2;
    private String unit1Sdn;
    private String unit2Sdn;
    /**
     * Set by highlight. It stays null when the highlighted SDN matches neither unit, so no bell
     * position is reported.
     */
    private Point alarmBellPoint;

    NearEndProtectedHopButton(ElmUnit nearEndUnit1, ElmUnit nearEndUnit2) {

        // A null nearEndUnit1 falls back to unit 2's type. If both units are null, this
        // dereferences null.
        super(nearEndUnit1 != null ? nearEndUnit1.getActualType()
                : nearEndUnit2.getActualType());

        if (nearEndUnit1 != null) {
            outdoorUnit1Text = nearEndUnit1.getEqViewLabel();
            unit1Sdn = nearEndUnit1.getSDN();
        }

        if (nearEndUnit2 != null) {
            outdoorUnit2Text = nearEndUnit2.getEqViewLabel();
            unit2Sdn = nearEndUnit2.getSDN();
        }

        buildDummyUI();

        protectedNearEndModel = new NearEndProtectedRadioToggleButtonModel();
        setModel(protectedNearEndModel);
    }

    private void buildDummyUI() {
        setLayout(new FormLayout("20px, 25dlu, 20px, 20dlu", "pref"));
        setPreferredSize(new Dimension(139, 73));
        CellConstraints cc = new CellConstraints();

        // A transparent placeholder fills the form's first cell. All visible content is drawn by
        // the UI delegate.
        JPanel dummy = new JPanel();
        dummy.setOpaque(false);
        add(dummy, cc.xy(1, 1));
    }

    @Override
    public String getUIClassID() {
        return "NearEndProtectedHopButtonUI";
    }

    @Override
    public void updateUI() {
        // createUI returns one shared delegate for every button of this class.
        setUI(NearEndProtectedHopButtonUI.createUI(this));
    }

    @Override
    public void highlight(int instance, String equipmentSdn) {
        // unit 1 is tested first, so an SDN that contains both unit SDNs puts the bell on unit 1.
        // contains is a substring test, so any SDN containing the unit's SDN text also matches.
        super.highlight(instance, equipmentSdn);
        if (unit1Sdn != null && equipmentSdn.contains(unit1Sdn)) {
            alarmBellPoint = ALARM_BELL_POINT_1;
        } else if (unit2Sdn != null && equipmentSdn.contains(unit2Sdn)) {
            alarmBellPoint = ALARM_BELL_POINT_2;
        } else {
            alarmBellPoint = null;
        }
    }

    @Override
    public Point getAlarmBellIconPoint() {
        return alarmBellPoint;
    }

    List<Connector> getConnectorPoints(int index) {
        List<Connector> result = new ArrayList<Connector>();

        // The connectors sit at a quarter and at three quarters of the height. For a height of 73,
        // yPos is 18, giving points at y=18 and y=54.
        int yPos = getHeight() / 4;
        if (yPos == 0) { // Buttons are still 0-sized
            // A button that has not been laid out has height 0. The fallback of 19 puts the
            // connectors at y=19 and y=57.
            yPos = 19;
        }

        Connector c = null;
        // index 0 belongs to unit 1 and index 1 to unit 2. The connector is tied to the parent of
        // the unit's SDN, not to the unit SDN itself.
        if (index == 0) {
            c = new ConnectorImpl(new Point(0, yPos), this,
                    SDNParser.getParent(getUnit1Sdn()), 0);
        } else if (index == 1) {
            c = new ConnectorImpl(new Point(0, yPos * 3), this,
                    SDNParser.getParent(getUnit2Sdn()), 1);
        }
        c.setActive(true);
        result.add(c);
        return result;
    }

    /**
     * @return the outdoorUnit1Text
     */
    final String getOutdoorUnit1Text() {
        return outdoorUnit1Text;
    }

    /**
     * @return the outdoorUnit2Text
     */
    final String getOutdoorUnit2Text() {
        return outdoorUnit2Text;
    }

    /**
     * The enabled icon is used only when the button is enabled and unit 1 is both present and
     * installed. Any other combination gets the disabled icon.
     */
    final CommonIconCache.IconKey getUnit1IconKey() {
        return (isEnabled() && isPresent1() && isInstalled1()) ? super
                .getEnabledKey() : super.getDisabledKey();
    }

    final CommonIconCache.IconKey getUnit2IconKey() {
        return (isEnabled() && isPresent2() && isInstalled2()) ? super
                .getEnabledKey() : super.getDisabledKey();
    }

    /**
     * @return the unit1RxLevel
     */
    final int getUnit1RxLevel() {
        return unit1RxLevel;
    }

    /**
     * @return the unit2RxLevel
     */
    final int getUnit2RxLevel() {
        return unit2RxLevel;
    }

    /**
     * @param rxLevel the unit1RxLevel to set
     */
    final void setUnit1RxLevel(int rxLevel) {
        this.unit1RxLevel = rxLevel;
    }

    /**
     * @param rxLevel the unit2RxLevel to set
     */
    final void setUnit2RxLevel(int rxLevel) {
        this.unit2RxLevel = rxLevel;
    }

    final int getUnit1TxLevel() {
        return unit1TxLevel;
    }

    final int getUnit2TxLevel() {
        return unit2TxLevel;
    }

    final void setUnit1TxLevel(int txLevel1) {
        this.unit1TxLevel = txLevel1;
    }

    final void setUnit2TxLevel(int txLevel2) {
        this.unit2TxLevel = txLevel2;
    }

    /**
     * These delegate to the model, so the flags painted by the UI and the flags used by the
     * model's press/select checks are always the same values.
     */
    final boolean isInstalled1() {
        return this.protectedNearEndModel.isInstalled1();
    }

    final void setInstalled1(boolean installed) {
        protectedNearEndModel.setInstalled1(installed);
    }

    final boolean isInstalled2() {
        return this.protectedNearEndModel.isInstalled2();
    }

    final void setInstalled2(boolean installed) {
        protectedNearEndModel.setInstalled2(installed);
    }

    final boolean isPresent1() {
        return this.protectedNearEndModel.isPresent1();
    }

    final void setPresent1(boolean present) {
        protectedNearEndModel.setPresent1(present);
    }

    final boolean isPresent2() {
        return this.protectedNearEndModel.isPresent2();
    }

    final void setPresent2(boolean present) {
        protectedNearEndModel.setPresent2(present);
    }

    final ElmUnit.UnitStatus getUnit1Status() {
        return unitStatus1;
    }

    final void setUnit1Status(ElmUnit.UnitStatus unitStatus) {
        this.unitStatus1 = unitStatus;
    }

    final ElmUnit.UnitStatus getUnit2Status() {
        return unitStatus2;
    }

    final void setUnit2Status(ElmUnit.UnitStatus unitStatus) {
        this.unitStatus2 = unitStatus;
    }

    /**
     * @return the unit1Sdn
     */
    final String getUnit1Sdn() {
        return unit1Sdn;
    }

    /**
     * @return the unit2Sdn
     */
    final String getUnit2Sdn() {
        return unit2Sdn;
    }

    /**
     * Adds per-unit installed and present flags to the standard toggle model and uses them to gate
     * pressing and selection.
     */
    private static class NearEndProtectedRadioToggleButtonModel extends
            JToggleButton.ToggleButtonModel {

        private static final long serialVersionUID = -6261959777723390177L;

        private boolean installed1 = false;
        private boolean installed2 = false;
        private boolean present1 = false;
        private boolean present2 = false;

        public NearEndProtectedRadioToggleButtonModel() {
            super();
        }

        final boolean isInstalled1() {
            return installed1;
        }

        final void setInstalled1(boolean installed) {
            this.installed1 = installed;
        }

        final boolean isInstalled2() {
            return installed2;
        }

        final void setInstalled2(boolean installed) {
            this.installed2 = installed;
        }

        final boolean isPresent1() {
            return present1;
        }

        final void setPresent1(boolean present) {
            this.present1 = present;
        }

        final boolean isPresent2() {
            return present2;
        }

        final void setPresent2(boolean present) {
            this.present2 = present;
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.JToggleButton.ToggleButtonModel#setPressed(boolean)
         */
        @Override
        public void setPressed(boolean b) {
            // A press is dropped unless at least one unit is both installed and present. For
            // example, if unit 1 is installed but not present and unit 2 is neither, the call
            // returns without changing state.
            if ((!installed1 || !present1) && (!installed2 || !present2)) {
                return;
            }
            super.setPressed(b);
        }

        /*
         * (non-Javadoc)
         * @see javax.swing.JToggleButton.ToggleButtonModel#setSelected(boolean)
         */
        @Override
        public void setSelected(boolean b) {
            // The same rule applies to selection, so calling setSelected in code on a pair with no
            // usable unit has no effect either.
            if ((!installed1 || !present1) && (!installed2 || !present2)) {
                return;
            }
            super.setSelected(b);
        }
    }

}
