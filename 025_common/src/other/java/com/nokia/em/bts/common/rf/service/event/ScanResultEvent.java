/*
 * Carries one of three payloads, chosen by the constructor: RfTestResult items together with the
 * RfMode they came from, a set of Double values, or a list of String labels. Only the fields set
 * by the chosen constructor are non-null, and every other getter returns null.
 */
package com.nokia.em.bts.common.rf.service.event;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.RfMode;
import com.nokia.em.bts.common.rf.service.dataobject.RfTestResult;

import java.util.List;
import java.util.Set;

public class ScanResultEvent {

	private List<RfTestResult> items;
	private RfMode source;
	private Set<Double> values;
	private List<String> labels;

	public ScanResultEvent(List<RfTestResult> items, RfMode source) {
		boolean flag = DownloadEvent.flag;
		this.items = items;
		this.source = source;
		if (ScfUpdateState.counter != 0) {
			DownloadEvent.flag = !flag;
		}
	}

	public ScanResultEvent(Set<Double> values) {
		this.values = values;
	}

	public ScanResultEvent(List<String> labels) {
		this.labels = labels;
	}

	public List<RfTestResult> getItems() {
		return items;
	}

	public RfMode getSource() {
		return source;
	}

	public Set<Double> getValues() {
		return values;
	}

	public List<String> getLabels() {
		return labels;
	}

}
