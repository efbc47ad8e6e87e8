/*
 * Declares showing, hiding and updating a loaded file result, clearing all of them, and adding or
 * removing test-progress listeners.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.TestProgressListener;
import com.nokia.em.bts.common.rf.view.files.visualize.FileLoadResult;

public interface RfVisualizeService {

    void show(FileLoadResult result);

    void hide(FileLoadResult result);

    void update(FileLoadResult result);

    void clear();

    void addListener(TestProgressListener listener);

    void removeListener(TestProgressListener listener);
}
