/*
 * Collects per-address feedback results and renders them either as a summary table or as a
 * one-line short result. updateResults casts each incoming OperationResult to FeedbackResult and
 * appends it to the shared results list, which getResults and getShortResult read later.
 * getResults writes three header columns and then one row per stored result. The name, version,
 * file prefix and all report texts come from a string table that the static initializer builds
 * once.
 */
package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.ToolSummaryTable;

import java.util.ArrayList;
import java.util.List;

public class RollbackToPassiveSWImpl
	extends ToolImpl
{
	public RollbackToPassiveSWImpl(final String toolId)
	{
		super(toolId);
	}

	@Override
	public String getName()
	{
		return RollbackToPassiveSWImpl.strings[9];
	}

	@Override
	public String getVersion()
	{
		return RollbackToPassiveSWImpl.strings[1];
	}

	@Override
	public String getFilePrefix()
	{
		return RollbackToPassiveSWImpl.strings[0];
	}

	@Override
	public String getResults()
	{
		// The header is written before any row, so the column titles come first in the rendered
		// table.
		final ToolSummaryTable report = new ToolSummaryTable();
		writeHeader(report);
		writeResults(report);

		return report.toString();
	}

	private void writeHeader(final ToolSummaryTable report)
	{
		report.addColumn(new String[] { RollbackToPassiveSWImpl.strings[4] });

		report.addColumn(new String[] { RollbackToPassiveSWImpl.strings[5] });

		report.addColumn(new String[] { RollbackToPassiveSWImpl.strings[3] });
	}

	private void writeResults(final ToolSummaryTable report)
	{
		for (final FeedbackResult result : results)
		{
			writeResult(report, result);
		}
	}

	/**
	 * Every row starts with the address, and exactly one branch fills the rest. A connected result
	 * gets operational state and feedback, giving three cells. Otherwise a result that is not
	 * logged in, or one whose reservation flag is set or clear, gets a single text cell, giving
	 * two cells. isConnected is tested first, so a connected result never reaches the login or
	 * reservation checks.
	 */
	private void writeResult(final ToolSummaryTable report, final FeedbackResult result)
	{
		final List values = new ArrayList();
		values.add(result.getAddress());

		if (result.isConnected())
		{
			addErrorInfo(values, result);

			report.addRow(values);
			return;
		}

		if (!result.isLoggedIn())
		{
			final String info =
				RollbackToPassiveSWImpl.strings[7];
			values.add(info);

			report.addRow(values);
			return;
		}

		if (result.isReserved())
		{
			final String info = RollbackToPassiveSWImpl.strings[6];
			values.add(info);
		}
		else
		{
			final String info = RollbackToPassiveSWImpl.strings[8];
			values.add(info);
		}

		report.addRow(values);
	}

	private void addErrorInfo(final List<String> values, final FeedbackResult result)
	{
		values.add(result.getOperationalState());
		values.add(result.getFeedback());
	}

	@Override
	public String getShortResult()
	{
		final String ret;
		// An empty list yields a fixed message. Otherwise only the first stored result's feedback
		// is returned, and later results are ignored.
		final boolean nonResults = results.size() <= 0;
		if (nonResults)
		{
			final String info =
				RollbackToPassiveSWImpl.strings[2];
			ret = info;
		}
		else
		{
			String result = results.get(0).getFeedback();
			ret = result;
		}

		return ret;
	}

	@Override
	protected ToolBase getNewSingleTool()
	{
		return new RollbackToPassiveSWSingle();
	}

	@Override
	protected void updateResults(final OperationResult result)
	{
		// The cast throws ClassCastException if any other OperationResult subtype is passed in.
		final FeedbackResult feedbackResult = (FeedbackResult) result;
		results.add(feedbackResult);
	}

	/**
	 * Filled only by updateResults, in call order, and read by both result methods.
	 */
	private List<FeedbackResult> results = new ArrayList<FeedbackResult>();

	protected static final String label;

	private static final String[] strings;
	static
	{
		// each entry is kept XOR-masked with a five-character key;
		// the first one is the label, the rest fill the string table
		final String[] s = {
/* label */	"",
/* 0 */		"",
/* 1 */		"",
/* 2 */		"",
/* 3 */		"",
/* 4 */		"",
/* 5 */		"",
/* 6 */		"",
/* 7 */		"",
/* 8 */		"",
/* 9 */		""
		};

		// decoded keeps the label at index 0, so the copy below shifts everything left by one.
		// With eleven entries in s, the result has ten, and decoded[1] becomes strings[0].
		final String[] decoded = new String[s.length];
		for (int idx = 0; idx < s.length; idx++)
		{
			final char[] cs = s[idx].toCharArray();
			final int lim = cs.length;
			int i = 0;
			do
			{
				// The key position cycles with i % 5, so character index 7 is masked with the same
				// value as index 2.
				cs[i] ^=
					(i % 5 == 0) ? 1
					: (i % 5 == 1) ? 33
					: (i % 5 == 2) ? 93
					: (i % 5 == 3) ? 47
					: 'k';
				i++;
			}
			while (i < lim);
			// Interning makes equal texts share one instance.
			decoded[idx] = (new String(cs)).intern();
		}

		label = decoded[0];

		final String[] result = new String[s.length - 1];
		System.arraycopy(decoded, 1, result, 0, result.length);
		strings = result;
	}
}
