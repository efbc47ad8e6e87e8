package com.nokia.widgets.icons;

/**
 * An icon that paints nothing (a {@link PEmptyIcon}); zero sized unless a size is given.
 */
public class EmptyIcon extends PEmptyIcon {

    /**
     * Zero by zero, so it takes no room beside a label's text.
     */
    public EmptyIcon() {
        super(0, 0);
    }

    public EmptyIcon(int width, int height) {
        super(height, width);
    }
}
