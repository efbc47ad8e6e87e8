/*
 * Single callback that receives a ValidationResult when the hardware state changes.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.validation.ValidationResult;

public interface HwStateListener {
    void hwStateChanged(ValidationResult vr);
}
