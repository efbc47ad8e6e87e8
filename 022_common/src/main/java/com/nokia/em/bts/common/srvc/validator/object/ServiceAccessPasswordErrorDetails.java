/*
 * Pairs a headline with a detail text for one invalid field; both are fixed at construction.
 */
package com.nokia.em.bts.common.srvc.validator.object;

public class ServiceAccessPasswordErrorDetails {

	private String myTitle;
	private String myDetails;

	public ServiceAccessPasswordErrorDetails(String title, String details) {
		this.myTitle = title;
		this.myDetails = details;
	}

	public String getTitle() {
		return myTitle;
	}

	public String getDetails() {
		return myDetails;
	}

}
