/*
 * Callback pair: a folder-existence query and a test-started notification.
 */
package com.nokia.em.bts.common.rf.view.test.listener;

public interface RFParameterViewStartTestListener {

    boolean isFolderExist();

    void testStarted();

}
