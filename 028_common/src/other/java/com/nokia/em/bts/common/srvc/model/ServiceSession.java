/*
 * Contract for a session that holds an integer state, offers a form validator and dispatches
 * request objects.
 */
package com.nokia.em.bts.common.srvc.model;

import java.util.List;

import com.nokia.em.bts.common.srvc.validator.FormValidator;
import com.nokia.em.bts.common.srvc.view.ro.RequestObject;

public interface ServiceSession {

	FormValidator<String, List<Integer>> getValidator();

	void setState(int newState);

	int getState();

	void dispatch(RequestObject inputRequestObject);
}
