/*
 * On every evaluation the action is hidden in restricted factory mode and visible otherwise, but
 * it stays disabled in both cases.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.HwModel;

public class BTSSupportLiteRule extends AbstractHWModelRule<HwModel> {

    @Override
    protected void evaluate() {

        setVisible(!FactoryFlags.isRestrictedMode());
        setDisabled(true);
    }

}
