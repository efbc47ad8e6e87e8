/*
 * Runnable that, when run, asks the animator returned by BaseView.getAnimator to close the view.
 */
package com.nokia.em.bts.common.factory;

class ViewCloseTask implements Runnable
{

    final ModuleBTSFactoryConnected this$0;

    ViewCloseTask(ModuleBTSFactoryConnected moduleview)
    {
        super();
        this$0 = moduleview;
    }

    public void run()
    {
        com.nokia.em.bts.common.view.BaseView.getAnimator().closeView();
    }

}
