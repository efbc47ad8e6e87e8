package com.nokia.em.bts.common.autoconnect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener updating the registration model's spinner value and limit
 */
class SpinnerActionListener implements ActionListener
{
    SpinnerActionListener(AutoconnectRegistrationModel autoconnectregistrationmodel)
    {
        outer = autoconnectregistrationmodel;
    }


    @Override
    public void actionPerformed( ActionEvent arg0 )
    {
       outer.spinner = outer.model.getValue();
       outer.setLimit(2147483646);
    }

    final AutoconnectRegistrationModel outer;


    }

/* vim: set shiftwidth=4:ts=4:expandtab: */
