package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import javax.swing.JToggleButton;

/**
 * Toggle button model for a hardware unit. Follows the state of the unit and the site mode, and changes the
 * button enabled/disabled state and tooltip accordingly.
 * 
 */
public class BtsToggleButtonModel extends JToggleButton.ToggleButtonModel implements StreamWriter {
    private static final String[] TEXTS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private static final Translator messages = TranslatorFactory.getInstance().getTranslator(BtsToggleButtonModel.class);
    protected HwItem hwUnit;
    private String label;
    
    private boolean siteTypeMatches = true;
    protected boolean forceSelected = false;
    protected boolean enabledFlag = true;

    /**
     * Decodes a stored text by XOR-ing each character with a repeating five-value key.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 73;
                break;
            case 1:
                key = 114;
                break;
            case 2:
                key = 34;
                break;
            case 3:
                key = 92;
                break;
            default:
                key = 81;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     * @param unit HwItem for the unit to be represented in button model
     * @param label to be displayed in button text
     */
    protected BtsToggleButtonModel(HwItem unit, String label) {
        this.hwUnit = unit;
        this.label = label;
        BTSHwModelService svc = (BTSHwModelService)PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        AbstractSiteModel siteModel = svc.getSiteModel(AbstractSiteModel.class);
        // site mode 41 is the one for which the installed-cell checks apply
        this.siteTypeMatches = (siteModel.getSiteMode() == 41);
        siteModel.addPropertyChangeListener(TEXTS[0], new SiteTypeListener());
    }

    /**
     * @return name of the unit for this button model
     */
    @Override
    public String getName() {
        return this.label;
    }

    /**
     * Get text to be displayed in button: the unit's display name, or the label when there is no unit
     * 
     * @return text displayed in button
     */
    @Override
    public String getButtonText() {
        if (this.hwUnit != null) {
            return this.hwUnit.getDisplayName();
        } else {
            return this.label;
        }
    }

    /**
     * Check if button should be enabled, following state changes in underlying HwItem
     * 
     * @return true if enabled, false if disabled
     */
    @Override
    public boolean isEnabled() {
        if (this.forceSelected) {     // forced on
            return true;
        } else if (LoopTestDialog.isRunning()) {
            return false;
        } else if (this.hwUnit == null) {
            return false;
        } else {
            if (this.enabledFlag && this.hasUnits()) {
                if (this.isPreferredSite()) {
                    return this.hasInstalledUnit() && !this.hasOtherSiteLinks();
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    private boolean hasOtherSiteLinks() {
        if (this.hwUnit != null) {
            Iterator iterator = this.hwUnit.getCells().iterator();

            CellModelBase cellBase;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                cellBase = (CellModelBase)iterator.next();
            } while(this.hwUnit.equals(cellBase.getOwner()) || cellBase.isShared());

            return true;
        } else {
            return false;
        }
    }

    private boolean hasUnits() {
        return this.hwUnit.getPrimaryUnits().getCount() > 0;
    }

    /**
     * Forces the button enabled regardless of the other checks
     * 
     * @param forceSelected to be used
     */
    @Override
    public void setForceSelected(boolean forceSelected) {
        this.forceSelected = forceSelected;

        this.fireStateChanged();
    }

    /**
     * Changes the button enablement on button model
     * 
     * @param enabledFlag to be used
     */
    @Override
    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
        this.fireStateChanged();
    }

    /**
     * @return true if site type matches the type of site this button is selecting, false if not
     */
    private boolean isPreferredSite() {
        return this.siteTypeMatches;
    }
    
    /**
     * @return true if any cell of the unit is installed, false otherwise
     */
    @Override
    public boolean hasInstalledUnit() {
        Iterator iterator = this.hwUnit.getCells().iterator();
        
        CellModelBase cellBase;
        do {
            if (!iterator.hasNext()) {
                return false;
            } else {
                cellBase = (CellModelBase)iterator.next();
            }
        } while(!cellBase.isInstalled());        

        return true;
        
    }

    /**
     * @return true if there is no hardware unit for this model, else false
     */
    @Override
    public final boolean isUnitMissing() {
        return this.hwUnit == null;
    }

    /**
     * Get tooltip for unit based on unit type and status
     * 
     * @return tooltip text from properties or null
     */
    @Override
    public final String getTooltip() {
        if (!this.isSelected()) {
            if (this.hwUnit.isComposite() && this.hwUnit.getSecondaryUnits().getCount() > 0 && this.hwUnit.getPrimaryUnits().getCount() == 0) {
                return messages.getString(TEXTS[3]);
            } else if (!this.hwUnit.isCreated() && !this.hwUnit.isDetected()) {
                return messages.getString(TEXTS[1]);
            } else if (this.isPreferredSite()) {
                if (!this.hasInstalledUnit()) {
                    return messages.getString(TEXTS[4]);
                } else if (this.hasOtherSiteLinks()) {
                    return messages.getString(TEXTS[2]);
                }
            }
        }
        return null;
    }

    /**
     * Returns the hardware model item for this button model
     * @return HwItem instance for this model
     */
    @Override
    public final HwItem getHwUnit() {
        return this.hwUnit;
    }

    private class SiteTypeListener implements PropertyChangeListener {
        private SiteTypeListener() {
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            Integer siteMode = (Integer)evt.getNewValue();
            BtsToggleButtonModel.this.siteTypeMatches = siteMode.intValue() == 41;
            BtsToggleButtonModel.this.fireStateChanged();
        }
    }

}
