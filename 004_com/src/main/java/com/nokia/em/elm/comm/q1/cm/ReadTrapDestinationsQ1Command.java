/*
 * Reads the node's trap destinations over Q1 in two phases. One GET_TRAP_DESTINATION_IDS request
 * yields the list of destination ids, then one GET_TRAP_DESTINATION request per id fetches that
 * entry. Each response is mapped to a bean through Q1Utils.getMapper, and the entry is stamped
 * with the id it was requested for. Its row form is appended to one shared list, which sendCommand
 * returns as the command result, in the order the ids came back.
 */
package com.nokia.em.elm.comm.q1.cm;

import com.nokia.em.elm.comm.q1.Q1CommandFactory;
import com.nokia.em.elm.comm.q1.Q1CommandType;
import com.nokia.em.elm.comm.q1.Q1Utils;
import com.nokia.em.elm.comm.q1stackex.Q1CommandEx;
import com.nokia.em.poseidon.comm.q1.Q1CommandResponse;
import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Command for listing snmp manager trap destinations.
 *
 */
public class ReadTrapDestinationsQ1Command
			 extends Q1CommandEx
{
	/**
	 * {@inheritDoc}
	 */
	protected Object sendCommand(final Q1Wrapper q1wrapper) throws PException
	{
		List<List<Object>> trapDestinations = new ArrayList<List<Object>>();

		final Q1CommandFactory q1commandFactory = Q1CommandFactory.getInstance();

		final List<Q1TrapDestinationId> trapDestinationIds =
			getTrapDestinationIds(q1wrapper, q1commandFactory);

		// The list built above is filled in place and the same reference comes back. If no ids are
		// returned, no further requests are sent and the result is an empty list.
		trapDestinations = getTrapDestinations(q1wrapper, q1commandFactory,
											   trapDestinationIds, trapDestinations);

		return trapDestinations;
	}
	
	protected Object sendCancelCommand()
	{
		// Cancelling is not supported: nothing is sent to the node and null is returned.
		return null;
	}
	
	private List<Q1TrapDestinationId> getTrapDestinationIds(final Q1Wrapper q1wrapper,
															final Q1CommandFactory q1commandFactory)
	{
		// The id query takes no parameters, so null is passed as the parameter map.
		final Q1CommandResponse getTrapDestinationIdsResponse =
			q1wrapper.send(q1commandFactory.getCommand(Q1CommandType.GET_TRAP_DESTINATION_IDS,
													   null));

		return handleGetTrapDestinationIdsResponse(getTrapDestinationIdsResponse);
	}
	
	private List<Q1TrapDestinationId> handleGetTrapDestinationIdsResponse(final Q1CommandResponse response)
	{
		final List<Q1TrapDestinationId> trapDestinationIds =
			(List<Q1TrapDestinationId>) (List) Q1Utils.getMapper(response).getBeans(Q1TrapDestinationId.class.getName());

		for (final Q1TrapDestinationId dbg : trapDestinationIds)
		{
		}
		
		return trapDestinationIds;
	}
	
	private List<List<Object>> getTrapDestinations(
		final Q1Wrapper q1wrapper,
		final Q1CommandFactory q1commandFactory,
		final List<Q1TrapDestinationId> trapDestinationIds,
		final List<List<Object>> trapDestinations)
	{
		for (final Q1TrapDestinationId q1trapid : trapDestinationIds)
		{
			final Map<String, Object> parameters = new HashMap<String, Object>();
			// The id is passed as its decimal string under the {TRAP_ID} key; for example, id 3 is
			// sent as "3".
			parameters.put("{TRAP_ID}", 
						   String.valueOf(q1trapid.getTrapDestinationId()));

			final Q1CommandResponse getTrapDestinationResponse =
			 	q1wrapper.send(q1commandFactory.getCommand(Q1CommandType.GET_TRAP_DESTINATION,
			 											   parameters));

		 	handleGetTrapDestinationResponse(getTrapDestinationResponse,
											 q1trapid, trapDestinations);
		}
		
		return trapDestinations;
	}
	
	private List<List<Object>> handleGetTrapDestinationResponse(
		final Q1CommandResponse response, final Q1TrapDestinationId q1trapid,
		final List<List<Object>> trapDestinations)
	{
		final Q1TrapDestinationEntry trapEntry = 
			(Q1TrapDestinationEntry) Q1Utils.getMapper(response).getBean(Q1TrapDestinationEntry.class.getName());
		// The entry takes its id from the id used in the request, set before the entry is turned
		// into a row.
		trapEntry.setId(q1trapid.getTrapDestinationId());
		
		trapDestinations.add(trapEntry.getTrapDestinationEntry());

		return trapDestinations;
	}
}
