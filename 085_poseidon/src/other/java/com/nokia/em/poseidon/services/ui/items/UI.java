/*
 * A container holding three lists of package names (action, rule and operation packages). Each
 * list is set from one semicolon-separated string, and its getter returns the stored list
 * directly.
 */
package com.nokia.em.poseidon.services.ui.items;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UI extends Container {
    /**
     * Passed to String.split as a regex; ";" has no special meaning there, so it splits literally.
     */
    public static final String SEPARATOR = ";";

    /**
     * Empty, growable lists until a setter replaces them with fixed-size Arrays.asList views.
     */
    protected List<String> actionPackages = new ArrayList<String>();
    protected List<String> rulePackages = new ArrayList<String>();
    protected List<String> operationPackages = new ArrayList<String>();

    public UI() {
        super();
        if(PoseidonMenu.counter != 0)
            NamedThread.trackThreads = !NamedThread.trackThreads;
    }

    public List<String> getActionPackages() {
        return actionPackages;
    }

    /**
     * "a.b;c.d" gives [a.b, c.d]. A null argument throws NullPointerException.
     */
    public void setActionPackages(String actionPkg) {
        actionPackages = Arrays.asList(actionPkg.split(SEPARATOR));
    }

    public List<String> getRulePackages() {
        return rulePackages;
    }

    public void setRulePackages(String rulePkg) {
        rulePackages = Arrays.asList(rulePkg.split(SEPARATOR));
    }

    public List<String> getOperationPackages() {
        return operationPackages;
    }

    public void setOperationPackages(String operationPkg) {
        operationPackages = Arrays.asList(operationPkg.split(SEPARATOR));
    }
}
