/*
 * Public face of a report: read the snapshot name, manage ModelLocator listeners, and start or
 * feed a fetch.
 */
package com.nokia.em.bts.common.autoconnect.autoconfreport;

import java.io.File;
import java.util.Optional;

public interface ExtendedConfigItem {
    Optional<String> getSnapshotName();

    void addListener(ModelLocator locator);

    void removeListener(ModelLocator locator);

    void onFileReceived(FileFetchEvent writeFileEvent, File file);

    void startFetch(boolean isContinuous);
}
