/*
 * On a button click, runs every test in the panel's current list whose name equals the captured
 * test's name, and refreshes that test's detail row through refreshRow. Because matching is by
 * name, the object that runs comes from panel.tests, which setTests may have replaced, and not
 * from the captured instance.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.services.commission.Test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

class TestButtonListener
    implements ActionListener
{
    final Test test;

    final CommissionTestsPanel panel;

    TestButtonListener(CommissionTestsPanel panel, Test test)
    {
        this.panel = panel;
        this.test = test;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        Iterator<Test> iterator = panel.tests.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            Test candidate = iterator.next();
            if (candidate.getName().equals(test.getName()))
            {
                candidate.execute();
                panel.refreshRow(candidate);
            }
        } while (true);
    }
}
