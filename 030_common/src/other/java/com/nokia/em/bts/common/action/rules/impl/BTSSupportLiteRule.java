/*
 * Hides the action in lite factory mode and shows it otherwise, leaving it enabled either way
 * after each model change.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractHWModelRule;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.HwItem2;

public class BTSSupportLiteRule extends AbstractHWModelRule<HwItem2> {
    
    @Override 
    protected void onModelChanged() {
        setVisible(!FactoryMode.isLiteMode());
        setEnabled(true);
    }
}
