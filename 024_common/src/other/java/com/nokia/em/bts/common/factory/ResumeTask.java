package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.view.BaseView;

class ResumeTask implements Runnable {
    final ModuleBTSFactoryConnected owner;

    ResumeTask(ModuleBTSFactoryConnected o) {
        this.owner = o;
    }

    @Override
    public void run() {
        if (this.owner.site != null) {
            this.owner.site.invokeResume();
            BaseView.getInstance().resume();
        }
    }
}
