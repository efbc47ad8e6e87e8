/*
 * Marks an action supported once, at construction, from the core settings flag; nothing updates it
 * afterwards.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.CoreSettings;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class SupportLTE1058Rule extends ActionRule {

    public SupportLTE1058Rule() {
        setSupported(CoreSettings.isLte1058Supported());
    }
};
