/*
 * Holds one fault-log trigger as an initial, a saved and a pending active Integer, read according
 * to the static controlFlag of BTSFaultDiagnosisLogController. With the flag 0, a nonzero active
 * value that differs from the saved one is the current value until commit copies it into the saved
 * one, and -1 marks a disabled trigger. With any other flag, the checks read only the saved
 * value's low bit. Other classes reach the private members through the static access methods.
 */
package com.nokia.em.bts.common.faultlog;

class TriggerTableModel$FDLTrigger {
    private Integer initialValue = null;
    private Integer savedValue   = null;
    private Integer activeValue  = null;
    
    private TriggerTableModel$FDLTrigger(final Integer initialValue, final Integer savedValue,
            final Integer activeValue) {
        this.initialValue = initialValue;
        this.savedValue   = savedValue;
        this.activeValue  = activeValue;
    }
    
    /**
     * With controlFlag 0, this reports a change only when the active value differs from the saved
     * one and is not 0, so saved 5 with active 7 gives true and saved 5 with active 0 gives false.
     * Otherwise it returns the saved value's low bit.
     */
    private boolean isChanged() {
        int f = BTSFaultDiagnosisLogController.controlFlag;
        int x = savedValue;
        if (f == 0) {
            if (x == activeValue.intValue()) return false;
            
            x = activeValue;
        }
        if (f != 0) return (x & 0x1) != 0;
        if (x == 0) return false;
        
        return true;
    }
    
    /**
     * With controlFlag 0, disabled means the current value is -1, as set by disable. Otherwise the
     * saved value's low bit decides, since getValue then returns the saved value.
     */
    private boolean isDisabled() {
        int x = getValue();
        if (BTSFaultDiagnosisLogController.controlFlag == 0) x = x == -1 ? 1 : 0;
        return (x & 0x1) != 0;
    }
    
    private boolean isEnabled() {
        boolean f = isDisabled();
        // Only with flag 0 is the result the inverse of isDisabled; with a nonzero flag both
        // methods return the same bit.
        if (BTSFaultDiagnosisLogController.controlFlag == 0) f = !f;
        return f;
    }
    
    /**
     * With controlFlag 0, this checks the current value, which is the active value if changed and
     * the saved value if not. The value is valid when it lies in 1 to 9999 or equals -1, so 0 and
     * 10000 are rejected. With a nonzero flag the result is isChanged's result.
     */
    private boolean isValid() {
        int x = BTSFaultDiagnosisLogController.controlFlag;
        int y = isChanged() ? 1 : 0;
        if (x == 0) {
            if (y == 0) y = savedValue;
            else {
                y = activeValue;
                if (x == 0) {
                    if (y >= 0x1) {
                        y = activeValue;
                        if (x != 0) return (y & 0x1) != 0;
                        if (y <= 9999) {
                            return true;
                        }
                    }

                    y = activeValue;
                    if (x != 0) return (y & 0x1) != 0;
                    if (y != -1) {
                        return false;
                    }
                    return true;
                }

                if (y != 1)
                    return false;
                return true;
            }

            if (x == 0) {
                if (y >= 0x1) {
                    y = savedValue;
                    if (x != 0) return (y & 0x1) != 0;
                    if (y <= 9999) {
                        return true;
                    }
                }

                y = savedValue;
                if (x != 0) return (y & 0x1) != 0;
                if (y != -1) {
                    return false;
                }
                return true;
            }

            if (y != 1)
                return false;
            return true;
        }

        if (y != 1)
            return false;
        return true;
    }
    
    private Integer getInitialValue() {
        return initialValue;
    }
    
    private Integer getValue() {
        if (BTSFaultDiagnosisLogController.controlFlag == 0) {
            if (isChanged()) return activeValue;
        }
        
        return savedValue;
    }
    
    private void reset() {
        // 0 means no pending change, because isChanged treats an active value of 0 as unchanged.
        activeValue = 0;
    }
    
    private void commit() {
        if (BTSFaultDiagnosisLogController.controlFlag == 0) {
            // An unchanged trigger returns here and keeps its active value.
            if (!isChanged()) return;
            
            // For example, saved 5 with active 7 leaves saved at 7, and reset then sets active to
            // 0.
            savedValue = activeValue;
        }
        
        reset();
    }
    
    private void disable() {
        // -1 is the disabled marker read by isDisabled and is also accepted by isValid.
        activeValue = -1;
    }
    
    // static accessors for the private members
    static Integer accessGetValue(final TriggerTableModel$FDLTrigger trigger) {
        return trigger.getValue();
    }
    
    static boolean accessIsValid(final TriggerTableModel$FDLTrigger trigger) {
        return trigger.isValid();
    }
    
    static Integer accessGetInitialValue(final TriggerTableModel$FDLTrigger trigger) {
        return trigger.getInitialValue();
    }
    
    /**
     * Package-visible route to the private constructor; the tag argument is ignored.
     */
    TriggerTableModel$FDLTrigger(final Integer initialValue, final Integer savedValue,
            final Integer activeValue, final TriggerTableModel$1 tag) {
        this(initialValue, savedValue, activeValue);
    }
    
    static void accessCommit(final TriggerTableModel$FDLTrigger trigger) {
        trigger.commit();
    }
    
    static void accessDisable(final TriggerTableModel$FDLTrigger trigger) {
        trigger.disable();
    }
    
    static boolean accessIsChanged(final TriggerTableModel$FDLTrigger trigger) {
        return trigger.isChanged();
    }
    
    static boolean accessIsDisabled(final TriggerTableModel$FDLTrigger trigger) {
        return trigger.isDisabled();
    }
    
    static boolean accessIsEnabled(final TriggerTableModel$FDLTrigger trigger) {
        return trigger.isEnabled();
    }
    
    static Integer accessSetActiveValue(final TriggerTableModel$FDLTrigger trigger,
            final Integer activeValue) {
        trigger.activeValue = activeValue;
        return activeValue;
    }
    
    static Integer accessGetActiveValue(final TriggerTableModel$FDLTrigger trigger) {
        return trigger.activeValue;
    }
}
