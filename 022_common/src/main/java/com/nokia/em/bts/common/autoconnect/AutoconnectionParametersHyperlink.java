/*
 * Keeps one shared holder, created lazily by getInstance, for an optional hyperlink button that
 * callers can install, replace, clear or build on demand, so separate views reuse one button.
 */
package com.nokia.em.bts.common.autoconnect;

import com.jalsalor.widgets.hyperlink.HyperlinkButton;

import java.util.Optional;

import javax.swing.Action;

public final class AutoconnectionParametersHyperlink {

    /**
     * Empty until setHyperLinkProperties or setHyperLink supplies a button.
     */
    private Optional<HyperlinkButton> myHyperLink = Optional.empty();

    private static AutoconnectionParametersHyperlink myInstance;

    private AutoconnectionParametersHyperlink() {

    }

    /**
     * Creates the holder on the first call and returns that same object on every later call.
     */
    public static AutoconnectionParametersHyperlink getInstance() {
        if (myInstance == null) {
            myInstance = new AutoconnectionParametersHyperlink();
        }
        return myInstance;
    }

    public static HyperlinkButton createHyperlink(Action action, String actionName) {
        HyperlinkButton l = new HyperlinkButton();
        l.setAction(action);
        l.setName(actionName);

        return l;
    }

    /**
     * Builds a button on the first call only; later calls retarget the existing button, so
     * references to it stay valid.
     */
    public void setHyperLinkProperties(Action action, String actionName) {
        if (!myHyperLink.isPresent()) {
            myHyperLink = Optional.of(createHyperlink(action, actionName));
        }
        myHyperLink.get().setAction(action);
        myHyperLink.get().setName(actionName);
    }

    public Optional<HyperlinkButton> getHyperLink() {
        return myHyperLink;
    }

    /**
     * A null argument empties the holder, so the next setHyperLinkProperties builds a fresh
     * button.
     */
    public void setHyperLink(HyperlinkButton bottomHyperlink) {
        this.myHyperLink = Optional.ofNullable(bottomHyperlink);
    }
}
