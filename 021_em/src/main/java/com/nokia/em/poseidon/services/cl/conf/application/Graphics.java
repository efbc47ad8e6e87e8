/*
 * Holds an application's two image descriptions, a background image and an app icon, as plain
 * settable fields with no checks; toString joins both into one line, icon first, and prints null
 * for any field that was never set.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class Graphics {

    private BackgroundImage myBackgroundImage;
    private AppIcon myAppIcon;

    public BackgroundImage getBackgroundImage() {
        return myBackgroundImage;
    }

    public void setBackgroundImage(BackgroundImage backgroundImage) {
        myBackgroundImage = backgroundImage;
    }

    public void setAppIcon(AppIcon appIcon) {
        myAppIcon = appIcon;
    }

    public AppIcon getAppIcon() {
        return myAppIcon;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("AppIcon: ");
        buffer.append(myAppIcon);
        buffer.append(", BackgroundImage: ");
        buffer.append(myBackgroundImage);

        return buffer.toString();
    }
}
