package com.nokia.em.bts.common.srvc.view.handler;

/**
 * Shared switches and counters of the service view handlers.
 * They keep their default values (0, false), so the paths they guard run as written.
 */
public final class ViewHandlerFlags {

    public static boolean enabled;

    private ViewHandlerFlags() {
    }
}
