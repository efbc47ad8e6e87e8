package com.nokia.widgets.about;

import com.nokia.widgets.splashscreen.SplashScreen;

import java.awt.Font;

/**
 * Splash screen for About Panel.
 */
public class AboutSplashScreenView extends SplashScreen implements View
{
    /**
     * AboutBoxModel.
     */
    protected AboutBoxModel myModel;

    /**
     * AboutBoxController.
     */
    protected AboutBoxController myController;

    /**
     * Big panel font.
     */
    protected Font myBigFont;

    /**
     * Medium panel font.
     */
    protected Font myMediumFont;

    /**
     * Small panel font.
     */
    protected Font mySmallFont;

    /** About view */
    private AboutView myView;

    /**
     * Constructor for AboutSplashScreenView. Creates a AboutSplashScreenView
     * with AboutBoxController.
     * @param controller Parent Controller.
     */
    public AboutSplashScreenView(AboutBoxController controller)
    {
        super();
        // The splash is shown with a 2000 timer value.
        setTimer(2000);
        myView=new AboutView(controller,this);
        // The background image is scaled before the view is added, unlike AboutBoxView, which
        // scales it after the first pack.
        myView.scaleBackgroundImage();
        buildUI();

    }

    /**
     * Returns myController.
     * @return Returns myController.
     */
    public AboutBoxController getController()
    {
        // Returns null until setController is called, because the constructor only hands the
        // controller to the AboutView.
        return myController;
    }

    /** Builds about panel for Splashscreen*/
    private void buildUI()
    {
        add(myView);
    }

    public AboutView getAboutView()
    {
        return myView;
    }

    /**
     * Sets controller.
     * @param controller Parent Controller.
     */
    public void setController(AboutBoxController controller)
    {
        myController = controller;
    }

}
