package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.services.commission.Test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

class TestButtonListener
    implements ActionListener
{
    final Test val$test;

    final CommissionTestsPanel this$0;

    TestButtonListener(CommissionTestsPanel commissiontestspanel, Test commissiontest)
    {
        this.this$0 = commissiontestspanel;
        this.val$test = commissiontest;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Iterator<Test> iterator = this$0.tests.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            Test commissiontest = iterator.next();
            if (commissiontest.getName().equals(val$test.getName()))
            {
                commissiontest.execute();
                this$0.refreshRow(commissiontest);
            }
        } while (true);
    }
}
