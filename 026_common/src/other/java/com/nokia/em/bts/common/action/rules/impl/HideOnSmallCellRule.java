/*
 * Hides the action in small cell sessions; this is checked only at construction.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.factory.SessionInfo;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class HideOnSmallCellRule extends ActionRule {

    public HideOnSmallCellRule() {
        super();
        setVisible(!SessionInfo.isSmallCell());
    }

}
