/*
 * Three file notifications, save, close and load, which FileKeyListener raises from tech-log state
 * changes.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

public interface FileCallback {
    public void onSave();
    public void onClose();
    public void onLoad();
}
