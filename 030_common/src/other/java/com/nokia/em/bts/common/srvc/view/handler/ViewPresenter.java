/*
 * Presenter contract, extending NamedHandler, that receives payloads through attach, can be
 * detached, toggles enablement, reports whether it is active and shows or hides its view.
 */
package com.nokia.em.bts.common.srvc.view.handler;

public interface ViewPresenter<P> extends NamedHandler {

    void attach(P p);

    void detach();

    void setEnabled(boolean enabled);

    boolean isActive();

    void show();

    void hide();

}
