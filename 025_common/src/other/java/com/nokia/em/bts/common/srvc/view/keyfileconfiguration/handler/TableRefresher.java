package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import java.util.List;

public class TableRefresher implements Runnable
{

    // table will be updated with these values
    private List<?> items;

    // data model to update
    private KeyFileTableModel model;

    public TableRefresher(KeyFileTableModel model, List<?> items)
    {
        this.model = model;
        this.items = items;
    }

    @Override
    public void run()
    {
        model.setRows((List) items);
    }

}
