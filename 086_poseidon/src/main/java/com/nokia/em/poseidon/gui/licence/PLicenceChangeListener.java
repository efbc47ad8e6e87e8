/*
 * Callbacks for licence operations: completion of delete, upload, download, activation and
 * deactivation, and failures with an operation code, server and message. It also adds licences,
 * removes them per server, lists them and registers validators.
 */
package com.nokia.em.poseidon.gui.licence;

import java.util.Collection;
import java.util.List;

import com.nokia.em.poseidon.services.licence.PLicence;

public interface PLicenceChangeListener {

    void deleteCompleted();

    void uploadingCompleted(List<PLicence> licences);

    void downloadingCompleted();

    void activatingCompleted();

    void deactivatingCompleted();

    void operationFailed(int opcode, String server, String msg);

    void operationFailed(int opcode, String server, String msg, Object details);

    void addLicences(List<PLicence> licences);

    void removeLicences(String server);

    Collection getLicences();

    void addLicenceFileValidator(PLicenceValidator validator);

}
