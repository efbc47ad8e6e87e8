/*
 * Holds a list of distinct dates for a Swing list and shows each one as text formatted in a set
 * time zone. Dates are appended by addIfAbsent, reordered by sort and dropped by clear, and each
 * change fires the matching list data event so that attached views update. dateAt returns the Date
 * behind a shown row.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.core.CoreInfo;
import com.nokia.widgets.text.DateFormats;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractListModel;

public class DateListModel extends AbstractListModel {

    private DateFormat dateFormat = DateFormats.getDateFormat();

    private TimeZone timeZone = CoreInfo.getTimeZone();

    private List<Date> dates = new Vector<>();

    @Override
    public int getSize() {
        return dates.size();
    }

    @Override
    public String getElementAt(int i) {
        // The time zone is set on the formatter before each format, so the text uses the zone that
        // was read when the model was built.
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(dates.get(i));
    }

    public void addIfAbsent(Date date) {
        // The index is taken before the add, so with three dates already stored the new one is
        // added and reported as row 3.
        int newIndex = dates.size();
        if (!dates.contains(date)) {
            dates.add(date);
            fireIntervalAdded(this, newIndex, newIndex);
        }
    }

    public void sort(Comparator comparator) {
        int size = dates.size();
        Collections.sort(dates, comparator);
        fireContentsChanged(this, 0, size - 1);
    }

    public void clear(){
        // On an empty list this is -1, and the event is skipped because no rows were removed.
        int newIndex = dates.size() - 1;
        dates.clear();
        if(newIndex >= 0){
            fireIntervalRemoved(this, 0, newIndex);
        }
    }

    public Date dateAt(int i){
        return dates.get(i);
    }
}
