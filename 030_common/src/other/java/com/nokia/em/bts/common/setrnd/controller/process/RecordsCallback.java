package com.nokia.em.bts.common.setrnd.controller.process;

import com.nokia.em.bts.common.setrnd.model.ExtendedSlotAddress;

import java.util.List;

/**
 * Callback through which the import worker reports the records read from a file,
 * or that no records were found.
 */
public interface RecordsCallback {
    public void onRecords(List<ExtendedSlotAddress> records);
    public void onEmpty();
}
