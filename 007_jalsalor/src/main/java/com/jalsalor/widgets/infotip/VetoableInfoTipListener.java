package com.jalsalor.widgets.infotip;

import java.util.EventListener;

/**
 * Is asked before an {@link InfoTip} is shown and told before it is hidden.
 */
public interface VetoableInfoTipListener extends EventListener {
    /** @return false to keep the tip from being shown */
    boolean infoTipWillBecomeVisible(InfoTipEvent event);

    /**
     * Returns nothing, so a listener cannot stop the tip from being hidden.
     */
    void infoTipWillBecomeInvisible(InfoTipEvent event);
}
