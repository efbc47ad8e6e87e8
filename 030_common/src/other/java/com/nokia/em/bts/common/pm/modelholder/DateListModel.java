/*
 * Swing list model that holds distinct dates and shows each one as text in the server's time zone.
 * Callers add, sort or clear dates, and each change fires the matching list event so attached
 * views repaint.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.core.ServerTime;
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
	private DateFormat formatter;
	private TimeZone timeZone;
	private List<Date> dates;

	public DateListModel() {
		formatter = DateFormats.createDateFormat();
		timeZone = ServerTime.currentTimeZone();
		dates = new Vector<Date>();
	}

	@Override
	public int getSize() {

		return dates.size();
	}

	@Override
	public String getElementAt(int index) {
		// The zone is set on every call, so the shared formatter renders in the zone captured at
		// construction.
		formatter.setTimeZone(timeZone);
		return formatter.format((java.util.Date) dates.get(index));

	}

	public void addDate(Date date) {
		// A new date goes at the old size, e.g. size 3 gives index 3. A date that equals one
		// already held is dropped without firing an event.
		int indexFrom = dates.size();
		if (!dates.contains(date)) {
			dates.add(date);
			fireIntervalAdded(this, indexFrom, indexFrom);
		}
	}

	public void sortDates(Comparator comparator) {
		int indexFrom = dates.size();

		Collections.sort(dates, comparator);
		if (indexFrom > 0)
			fireContentsChanged(this, 0, indexFrom - 1);
	}

	public void clearDates() {
		int lastIndex = dates.size() - 1;
		dates.clear();
		if (lastIndex >= 0)
			fireIntervalRemoved(this, 0, lastIndex);
	}

	public Date getDate(int index) {
		return dates.get(index);
	}

}
