/*
 * Runnable that fills one cell's date model from a chart config. It creates and registers the
 * model in the owner's map if none exists, adds the dates, then appends a PerformanceMarker.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.PerformanceMarker;

import java.util.Date;

class DateLoader implements Runnable {
	final ChartConfig val$config;
	final String val$cellName;
	final CellDatesHolder this$0;

	DateLoader(CellDatesHolder owner, ChartConfig chartConfig, String cellName) {
		this.this$0 = owner;
		this.val$config = chartConfig;
		this.val$cellName = cellName;
	}

	@Override
	public void run() {

		boolean limitToFirst = AbstractModelHolder.limitToFirst;
		Date[] dates = val$config.getDates(val$cellName);
		DateListModel dateListModel = this.this$0.cellModels
				.get(val$cellName);

		if (dateListModel == null) {
			dateListModel = new DateListModel();
			this.this$0.cellModels.put(val$cellName, dateListModel);
		}

		// With limitToFirst set, only the first date is added. An empty array adds no dates, but
		// the marker is still appended.
		for (int index = 0; index < dates.length; ++index) {

			dateListModel.addDate(dates[index]);
			if(limitToFirst)
				break;
		}

		dateListModel.addDate(new PerformanceMarker());
	}

}
