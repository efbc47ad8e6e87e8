/*
 * A Swing toggle-button model for one antenna entry in the loop test list, which works out whether
 * the user may select it and, if not, why. The constructor records whether the site type equals 41
 * and registers a listener that keeps that flag current. isEnabled weighs, in order, a forced
 * override, the global running-test status, the parent's enabled flag, unit presence and, when the
 * site type matches, cell eligibility. getDisabledReason uses the same checks to choose a
 * translated explanation while the entry is not selected.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.Cell;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToggleButton;

public class SendDeltaToggleModel extends JToggleButton.ToggleButtonModel implements LoopEntry {
    /**
     * Index 0 is the property name watched on the site model; indexes 1 to 4 are translation keys
     * for the disabled reasons.
     */
    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode("") };

    private static final Translator messages = TranslatorFactory.getInstance().getTranslator(SendDeltaToggleModel.class);

    protected AntennaEntry btsModel;

    private String label;

    private boolean siteTypeMatched = true;

    protected boolean forcedEnabled = false;

    protected boolean parentEnabled = true;

    // Restores an obfuscated string literal by XOR with a five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    /**
     * The model may be null, in which case the label stands in as the display name; the site model
     * must be available from the hardware model service.
     */
    protected SendDeltaToggleModel(AntennaEntry model, String label) {
        btsModel = model;
        this.label = label;

        AbstractSiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class))
                .getSiteModel(AbstractSiteModel.class);
        // Gives a snapshot for now; SiteTypeListener updates the flag after any later change.
        siteTypeMatched = siteModel.getSiteType() == 41;
        siteModel.addPropertyChangeListener(strings[0], new SiteTypeListener());
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getDisplayName() {
        if (btsModel != null) {
            return btsModel.getName();
        } else {
            return label;
        }
    }

    /**
     * Order matters: forcedEnabled wins even while a test runs, and the null check on btsModel
     * comes before hasUnits, which dereferences it. A non-matching site type enables any entry
     * that has units, without looking at cells. Example: site type 41, one testable cell, every
     * cell owned by this entry, so the result is true.
     */
    @Override
    public boolean isEnabled() {
        if (forcedEnabled) {
            return true;
        } else if (LoopTestStatus.isTestRunning()) {
            return false;
        } else if (btsModel == null) {
            return false;
        } else if (!parentEnabled) {
            return false;
        } else if (!hasUnits()) {
            return false;
        } else if (!isSiteTypeMatched()) {
            return true;
        } else {
            return hasEligibleCell() && !hasOtherUnits();
        }
    }

    /**
     * True when a cell listed under this entry is owned by a different entry and is not disabled.
     * When LoopTestStatus.controlFlag is set, only the first cell is examined.
     */
    private boolean hasOtherUnits() {
        if (btsModel == null) {
            return false;
        } else {
            boolean flag = LoopTestStatus.controlFlag;

            for (Cell cell : btsModel.getCells()) {
                if ((!btsModel.equals(cell.getOwnerEntry())) && !cell.isDisabled()) {
                    return true;
                }

                if (flag) {
                    break;
                }
            }

            return false;
        }
    }

    private boolean hasUnits() {
        return btsModel.getUnits().getCount() > 0;
    }

    @Override
    public void setForcedEnabled(boolean enabled) {
        forcedEnabled = enabled;
        // Firing the change makes listening buttons query isEnabled again with the new override.
        fireStateChanged();
    }

    @Override
    public void setParentEnabled(boolean enabled) {
        parentEnabled = enabled;
        fireStateChanged();
    }

    private boolean isSiteTypeMatched() {
        return siteTypeMatched;
    }

    @Override
    public boolean hasEligibleCell() {
        boolean flag = LoopTestStatus.controlFlag;

        for (Cell cell : btsModel.getCells()) {
            if (cell.isTestable()) {
                return true;
            }

            if (flag) {
                break;
            }
        }

        return false;
    }

    @Override
    public final boolean isModelMissing() {
        return btsModel == null;
    }

    /**
     * Returns null when the entry is selected or no rule applies. The checks run in order: active
     * with only secondary units, then unconfigured and not pending, then, for a matching site
     * type, no testable cell ahead of cells owned by another entry. btsModel is dereferenced
     * whenever the entry is not selected.
     */
    @Override
    public final String getDisabledReason() {
        if (!isSelected()) {
            if ((btsModel.isActive())
                    && (btsModel.getSecondaryUnits().getCount() > 0)
                    && (btsModel.getUnits().getCount() == 0)) {
                return messages.translate(strings[1]);
            } else if (!(btsModel.isConfigured()) && (!(btsModel.isConfigurationPending()))) {
                return messages.translate(strings[2]);
            } else if (isSiteTypeMatched()) {
                if (!hasEligibleCell()) {
                    return messages.translate(strings[4]);
                } else if (hasOtherUnits()) {
                    return messages.translate(strings[3]);
                }
            }
        }

        return null;
    }

    private class SiteTypeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // The new value is cast to Integer and compared with 41, the same test the constructor
            // applies; firing the change lets buttons re-evaluate isEnabled.
            Integer value = (Integer) event.getNewValue();
            siteTypeMatched = value.intValue() == 41;
            fireStateChanged();
        }
    }

    @Override
    public final AntennaEntry getHwEntry() {
        return btsModel;
    }

}
