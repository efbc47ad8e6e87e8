/*
 * Page model contract for editing SCF data through a RAML tree. It exposes the bean, the tree
 * model, validation results and a vendor-specific flag.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.scf.raml.SCFBean;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.gui.raml.edit.RAMLTreeModel;

public interface RAMLEditModel extends PageModel {

    SCFBean getBean ();
    RAMLValidationContext validate();
    RAMLTreeModel getTreeModel();
    boolean isVendorSpecific();
}
