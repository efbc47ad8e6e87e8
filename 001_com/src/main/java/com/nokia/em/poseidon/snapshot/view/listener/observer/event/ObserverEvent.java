/*
 * Carries an integer event code and a Boolean payload to observers. Building one also flips
 * BaseController.trackingEnabled whenever the static inverted flag is set.
 */
package com.nokia.em.poseidon.snapshot.view.listener.observer.event;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

public class ObserverEvent {
    public static boolean inverted = false;

    public static final Integer START_CODE = 1;
    public static final Integer STOP_CODE = 2;

    private Integer code;
    private Boolean data;

    /**
     * The payload defaults to false, so getData never returns null for events made this way.
     */
    public ObserverEvent(final int code) {
        this(code, false);
    }

    public ObserverEvent(final Integer code, final Boolean data) {
        boolean previous = inverted;
        this.code = code;
        this.data = data;
        if (previous) {
            BaseController.trackingEnabled = !BaseController.trackingEnabled;
        }
    }

    public Integer getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
