/*
 * Controller whose methods do nothing: setters, listener registration and lifecycle callbacks have
 * empty bodies, getView and getModel return null, and isReady and isLocked both return false. It
 * meets the Controller interface without holding a model, a view or listeners.
 */
package com.nokia.em.bts.common.srvc.view.listener;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerResult;
import com.nokia.em.poseidon.frameworks.mvc.Model;
import com.nokia.em.poseidon.frameworks.mvc.ViewListener;

public class EmptyController implements Controller{

    @Override
    public void setModel(Model model) {
    }

    @Override
    public void setView(ControllerResult view) {
    }

    /**
     * Returns null, so callers must not dereference the result.
     */
    @Override
    public ControllerResult getView() {
        return null;
    }

    @Override
    public void setBusy(boolean enable) {
    }

    /**
     * Always false, so code that waits for readiness will never see this controller as ready.
     */
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void addListener(ViewListener listener) {
    }

    @Override
    public void removeListener(ViewListener listener) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getModel() {
        return null;
    }

    @Override
    public <T> void refresh(T data) {
    }

}
