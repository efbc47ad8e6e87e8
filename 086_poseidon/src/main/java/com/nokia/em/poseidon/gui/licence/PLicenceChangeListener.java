package com.nokia.em.poseidon.gui.licence;

import java.util.Collection;
import java.util.List;

public interface PLicenceChangeListener {

    void deleteCompleted();

    void uploadingCompleted(List licences);

    void downloadingCompleted();

    void activatingCompleted();

    void deactivatingCompleted();

    void operationFailed(int opcode, String server, String msg);

    void operationFailed(int opcode, String server, String msg, Object details);

    void addLicences(List licences);

    void removeLicences(String server);

    Collection getLicences();

}
