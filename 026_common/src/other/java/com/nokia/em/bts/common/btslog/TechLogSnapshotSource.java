/*
 * Tech-log source for SnapshotController captures; it only keeps the controller that created it
 * and inherits everything else.
 */
package com.nokia.em.bts.common.btslog;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.AbstractTechLogSource;

class TechLogSnapshotSource extends AbstractTechLogSource {
    final SnapshotController controller;

    TechLogSnapshotSource(final SnapshotController snapshotController) {
        controller = snapshotController;
    }
}
