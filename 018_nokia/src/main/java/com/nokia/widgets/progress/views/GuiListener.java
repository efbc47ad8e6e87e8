package com.nokia.widgets.progress.views;

/**
 * Told by a progress view or dialog when the user asks for an action (cancel, start, stop,
 * close) or when the view rebuilt itself.
 */
public interface GuiListener {

    /**
     * When a progress view's action button fires this, it runs on the event dispatch thread.
     */
    void guiUpdated(ProgressGuiEvent event);
}
