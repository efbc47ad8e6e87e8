/*
 * Toolbar action that fetches the ModuleService from the runtime and shows its service value in an
 * information dialog with no parent window. ComponentsDemo adds it only when the package has no
 * implementation version.
 */
package com.nokia.em.poseidon.demos.components;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.demos.module.ModuleService;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ExtensionModuleAction extends AbstractAction {

    public ExtensionModuleAction() {
        super("Extension Module Action");
    }

    public void actionPerformed(ActionEvent e) {
        PStaticDialogs.showInformationDialog(null, "Value from extension module service", null, PoseidonRuntime.getRuntime().getService(ModuleService.class).getServiceValue(), null);
    }

}
