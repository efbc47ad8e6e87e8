/*
 * A Swing toggle-button model tied to one hardware unit, whose enabled state and status hint come
 * from the unit's children and cells, whether the test loop is running, and whether the site model
 * reports mode 41. The constructor reads the current mode from the site model and registers a
 * listener, so later mode changes update a cached flag and fire a state change. The two flag
 * setters also fire state changes, which makes listening buttons query isEnabled and getStatusHint
 * again. Both queries read the same cached mode flag and the same cell checks.
 */
package com.nokia.em.bts.common.test.loop;

import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToggleButton;

public class HwToggleButtonModel extends JToggleButton.ToggleButtonModel implements HwToggleable {
    /**
     * Bundle keyed by this class, loaded in the static block only after the string table is
     * filled.
     */
    private static final MessageBundle messages;
    
    protected HardwareUnit hwObject;
    /**
     * Cached copy of whether the site mode equals 41; the constructor overwrites this initial
     * value, and the listener updates it.
     */
    private boolean mode41Active = true;
    /**
     * When true, isEnabled returns true before any other check, including a running test loop.
     */
    protected boolean overrideEnabled = false;
    protected boolean enabledFlag = true;
    
    private String label;

    private static final String[] STRINGS;

    // Decodes the string table used for property names and message keys.
    static {
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key cycles with the character position modulo 5, so positions 0, 5,
                        // 10 and so on share the same key.
                        switch (pos % 5) {
                            case 0:
                                key = 127;
                                break;
                            case 1:
                                key = 87;
                                break;
                            case 2:
                                key = 117;
                                break;
                            case 3:
                                key = 73;
                                break;
                            default:
                                key = 59;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    // Each state stores the finished value and selects the next slot: the first
                    // pass (state -1) fills slot 0 through default, states 0 to 2 fill slots 1 to
                    // 3, and state 3 fills slot 4 and ends the loop.
                    switch (state) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                phase = 0;
            }
        }
        STRINGS = decoded;
        messages = TranslatorFactory.getInstance().getBundle(HwToggleButtonModel.class);
    }
    
    protected HwToggleButtonModel(HardwareUnit hw, String label) {
        this.hwObject = hw;
        this.label = label;
        
        AbstractSiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getSiteModel(AbstractSiteModel.class);
        // Read once here; after this the SiteModelListener keeps the flag current.
        mode41Active = siteModel.getMode() == 41;
        
        // The listener is an inner class, so the site model holds a reference to this model for as
        // long as it stays registered.
        siteModel.addPropertyChangeListener(STRINGS[0], new SiteModelListener());
    }
    
    @Override
    public String getLabel() {
        return this.label;
    }
    
    @Override
    public String getDisplayText() {
        if(hwObject != null) {
            return hwObject.getDisplayName();
        }
        return label;
    }
    
    @Override
    public boolean isEnabled() {
        // The order matters: override wins first, then a running test loop, then a detached unit,
        // the enabled flag and having children. Only after those do the mode-41 rules apply.
        if(overrideEnabled) {
            return true;
        }
        if(TestLoopPanel.isRunning()) {
            return false;
        }
        if(hwObject == null) {
            return false;
        }
        if(!enabledFlag) {
            return false;
        }
        if(!hasChildren()) {
            return false;
        }
        
        if(isMode41Active()) {
            // In mode 41 the unit must have at least one cell with a group, and every cell must
            // have this unit as its first unit or be in special mode.
            return hasActiveChild() && !hasUnsharedChildren();
        }
        return true;
    }

    /**
     * A cell counts as unshared when its first unit is some other unit and it is not in special
     * mode; a detached model returns false.
     */
    private boolean hasUnsharedChildren() {
        if(hwObject == null) {
            return false;
        }
        for(AbstractCell cell : hwObject.getCells()) {
            if(!hwObject.equals(cell.getFirstUnit()) && !cell.isSpecialMode()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasChildren() {
        // Requires a non-null hwObject; isEnabled checks for null before it calls this.
        return hwObject.getChildren().size() > 0;
    }
    
    @Override
    public void setOverrideEnabled(boolean overrideEnabled) {
        this.overrideEnabled = overrideEnabled;
        fireStateChanged();
    }
    
    @Override
    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
        fireStateChanged();
    }
    
    private boolean isMode41Active() {
        return mode41Active;
    }
    
    @Override
    public boolean hasActiveChild() {
        // Requires a non-null hwObject, because unlike hasUnsharedChildren it does not check for
        // one.
        for(AbstractCell cell : hwObject.getCells()) {
            if(cell.hasGroup()) {
                return true;
            }
        }
        return false;
    }

    private class SiteModelListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The new property value must be an Integer, or the cast fails; firing a state change
            // makes buttons re-evaluate isEnabled under the new mode.
            Integer mode = (Integer) evt.getNewValue();
            mode41Active = mode.intValue() == 41;
            fireStateChanged();
        }
    }

    @Override
    public final boolean isDetached() {
        return hwObject == null;
    }
    
    @Override
    public final String getStatusHint() {
        // A selected button shows no hint.
        if(isSelected()) {
            return null;
        }
        // A shared unit that has shared children but no children of its own gets its own hint,
        // whatever its hidden or disabled state.
        if(hwObject.isShared() && hwObject.getSharedChildren().size() > 0 && hwObject.getChildren().size() == 0) {
            return messages.getString(STRINGS[3]);
        }
        if(hwObject.isHidden() || hwObject.isDisabled()) {
            if(isMode41Active()) {
                if(!hasActiveChild()) { 
                    return messages.getString(STRINGS[1]); 
                }
                if(hasUnsharedChildren()) {
                    return messages.getString(STRINGS[4]);
                }
            }            
        }
        else {
            // A unit that is neither hidden nor disabled always gets this hint, whatever the mode.
            return messages.getString(STRINGS[2]);
        }
        // Reached when a hidden or disabled unit is outside mode 41, or in mode 41 has an active
        // child and no unshared cells.
        return null;
    }
    
    @Override
    public final HardwareUnit getHwObject() {
        return this.hwObject;
    }
}
