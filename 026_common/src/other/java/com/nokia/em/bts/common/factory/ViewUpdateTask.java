/*
 * Runnable that, when run, asks the animator returned by BaseView.getAnimator to update the view.
 */
package com.nokia.em.bts.common.factory;

class ViewUpdateTask implements Runnable
{

    final ModuleBTSFactoryConnected this$0;

    ViewUpdateTask(ModuleBTSFactoryConnected moduleview)
    {
        super();
        this$0 = moduleview;
    }

    public void run()
    {
        com.nokia.em.bts.common.view.BaseView.getAnimator().updateView();
    }

}
