/* Stand-in for the installer program's window service (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

import java.awt.Frame;

/** The installer window lent to panels and actions: its frame and its navigation buttons. */
public interface GUIAccess {

    Frame getFrame();

    void setNextButtonEnabled(boolean enabled);

    void setPreviousButtonEnabled(boolean enabled);

    void setExitButtonEnabled(boolean enabled);

    void setPreviousButtonVisible(boolean visible);

    /** Goes back to the page shown before the current one. */
    void goPrevious();
}
