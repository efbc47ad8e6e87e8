package com.nokia.widgets.about;

/**
 * A view of the about box (the dialog or the splash screen) that its {@link AboutBoxController}
 * shows and closes.
 */
public interface View {

    void setController(AboutBoxController controller);

    void setVisible(boolean visible);

    void dispose();
}
