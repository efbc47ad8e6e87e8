package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.mvc.Controller;

/**
 * The controller of a button page: performs the commands of the page's actions.
 */
public interface ButtonPageController extends Controller {

    /**
     * Performs the page action that the given command names.
     */
    void perform(String command);
}
