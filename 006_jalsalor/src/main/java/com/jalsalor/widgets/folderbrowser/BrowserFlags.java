package com.jalsalor.widgets.folderbrowser;

/**
 * Shared switch of the folder browser.
 */
final class BrowserFlags {
    /**
     * Package-private and not final: any class of this package can change it.
     */
    static int flag;

    private BrowserFlags() {
    }
}
