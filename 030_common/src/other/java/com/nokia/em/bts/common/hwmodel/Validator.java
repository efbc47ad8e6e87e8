/*
 * One hook: validate the implementor against the given registry.
 */
package com.nokia.em.bts.common.hwmodel;

import com.nokia.em.bts.common.util.validation.ValidatorRegistry;

public interface Validator {
	void validate(ValidatorRegistry reg);
}
