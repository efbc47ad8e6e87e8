/*
 * Empty model type; CabinetModel creates one instance per site EAC.
 */
package com.nokia.em.bts.gui.common.hwmodel;

import com.nokia.em.poseidon.frameworks.model.ModelBase;

public class EACLineModel extends ModelBase {
}
