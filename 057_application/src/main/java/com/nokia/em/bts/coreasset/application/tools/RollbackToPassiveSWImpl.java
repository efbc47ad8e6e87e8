package com.nokia.em.bts.coreasset.application.tools;

import com.nokia.em.bts.coreasset.application.util.Report;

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
	public String getToolName()
	{
		return RollbackToPassiveSWImpl.strings[9];
	}

	@Override
	public String getToolVersion()
	{
		return RollbackToPassiveSWImpl.strings[1];
	}

	@Override
	public String getToolType()
	{
		return RollbackToPassiveSWImpl.strings[0];
	}

	@Override
	public String getToolGroup()
	{
		final Report report = new Report();
		writeHeader(report);
		writeResults(report);

		return report.toString();
	}

	private void writeHeader(final Report report)
	{
		report.addRow(new String[] { RollbackToPassiveSWImpl.strings[4] });

		report.addRow(new String[] { RollbackToPassiveSWImpl.strings[5] });

		report.addRow(new String[] { RollbackToPassiveSWImpl.strings[3] });
	}

	private void writeResults(final Report report)
	{
		for (final FeedbackResult result : results)
		{
			writeResult(report, result);
		}
	}

	private void writeResult(final Report report, final FeedbackResult result)
	{
		final List values = new ArrayList();
		values.add(result.getUnitName());

		if (result.hasError())
		{
			addErrorInfo(values, result);

			report.addRowValues(values);
			return;
		}

		if (!result.isExecuted())
		{
			final String info =
				RollbackToPassiveSWImpl.strings[7];
			values.add(info);

			report.addRowValues(values);
			return;
		}

		if (result.isSuccessful())
		{
			final String info = RollbackToPassiveSWImpl.strings[6];
			values.add(info);
		}
		else
		{
			final String info = RollbackToPassiveSWImpl.strings[8];
			values.add(info);
		}

		report.addRowValues(values);
	}

	private void addErrorInfo(final List<String> values, final FeedbackResult result)
	{
		values.add(result.getErrorDetails());
		values.add(result.getDescription());
	}

	@Override
	public String getToolLabel()
	{
		final String ret;
		final boolean nonResults = results.size() <= 0;
		if (nonResults)
		{
			final String info =
				RollbackToPassiveSWImpl.strings[2];
			ret = info;
		}
		else
		{
			String result = results.get(0).getDescription();
			ret = result;
		}

		return ret;
	}

	@Override
	protected ToolBase createToolBase()
	{
		final ToolBase newToolBase = new RollbackToPassiveSWSingle();
		return newToolBase;
	}

	@Override
	protected void onResult(final OperationResult result)
	{
		final FeedbackResult feedbackResult = (FeedbackResult) result;
		results.add(feedbackResult);
	}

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

		final String[] decoded = new String[s.length];
		for (int idx = 0; idx < s.length; idx++)
		{
			final char[] cs = s[idx].toCharArray();
			final int lim = cs.length;
			int i = 0;
			do
			{
				cs[i] ^=
					(i % 5 == 0) ? 1
					: (i % 5 == 1) ? 33
					: (i % 5 == 2) ? 93
					: (i % 5 == 3) ? 47
					: 'k';
				i++;
			}
			while (i < lim);
			decoded[idx] = (new String(cs)).intern();
		}

		label = decoded[0];

		final String[] result = new String[s.length - 1];
		System.arraycopy(decoded, 1, result, 0, result.length);
		strings = result;
	}
}
