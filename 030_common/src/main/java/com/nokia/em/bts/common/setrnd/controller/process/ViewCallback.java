/*
 * Three view notifications, dispose, refresh and update, which ViewKeyListener raises from
 * tech-log state changes.
 */
package com.nokia.em.bts.common.setrnd.controller.process;

public interface ViewCallback {
    public void onDispose();
    public void onRefresh();
    public void onUpdate();
}
