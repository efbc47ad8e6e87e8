/*
 * Holds the selected test cases shown in a read-only table of translated test name and status
 * label. Each row also keeps a third cell with the test id. loadTests fills the tests list and the
 * cells array, and updateStatus finds a row by id and replaces its status label. refreshRows drops
 * every row whose status equals statusLabels[1]. Row i of cells describes tests.get(i), and
 * rowCount bounds every loop over cells. Each change goes to registered ModelListeners through
 * modelUpdated; the model implements ModelEvent as well, so it passes itself as the event.
 */
package com.nokia.em.bts.common.test;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

import com.nokia.em.bts.coreasset.scenario.btstests.TestCase;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelListener;

public final class TestListTableModel extends DefaultTableModel implements ModelListener,
                ModelEvent
{

	/**
	 * Each row holds the translated name at 0, the status label at 1 and the Integer test id at 2.
	 * It is null until tests are loaded and again after reset.
	 */
	private Object[][] cells; // table cells

	private final String[] columnNames = new String[3];

	/**
	 * Indexed by the level argument of updateStatus. Index 0 is the status of a newly added row,
	 * and index 1 marks a test as not assigned.
	 */
	private final String[] statusLabels = new String[5];

	private final List tests = new Vector(); // assigned tests

	/**
	 * Returned by getRowCount and used as the loop bound over cells, so it must not exceed
	 * cells.length.
	 */
	private int rowCount; // assigned test count

	protected static final int STATE_0 = 0;

	protected static final int STATE_1 = 1;

	protected static final int STATE_2 = 2;

	protected static final int STATE_3 = 3;

	protected static final int STATE_4 = 4;

	protected static final int STATE_5 = 5;

	protected static final int LEVEL_0 = 0;

	protected static final int LEVEL_1 = 1;

	protected static final int LEVEL_2 = 2;

	/**
	 * Only two columns are shown; the id at cell index 2 (of CELL_COUNT 3) stays hidden from the
	 * view.
	 */
	private static final int COLUMN_COUNT = 2;

	private static final int CELL_COUNT = 3;

	private Translator translator = TranslatorFactory.getInstance().getTranslator(
	                this.getClass());

	/**
	 * A copy-on-write set ignores duplicate registrations and lets notification iterate while
	 * listeners are added or removed.
	 */
	private Set<ModelListener> listeners = new CopyOnWriteArraySet<>();

	private static final long serialVersionUID = 1;

	public TestListTableModel()
	{
		this.columnNames[0] = this.translator.translate(TestListTableModel.strings[5]);
		this.columnNames[1] = this.translator.translate(TestListTableModel.strings[4]);
		this.statusLabels[0] = this.translator.translate(TestListTableModel.strings[6]);
		this.statusLabels[1] = this.translator.translate(TestListTableModel.strings[8]);
		this.statusLabels[2] = this.translator.translate(TestListTableModel.strings[3]);
		this.statusLabels[3] = this.translator.translate(TestListTableModel.strings[2]);
		this.statusLabels[4] = this.translator.translate(TestListTableModel.strings[7]);
	}

	/**
	 * Registering sends a notification to every listener, including the new one, so it receives
	 * the current state at once.
	 */
	@Override
	public void addListener(final ModelListener listener)
	{
		this.listeners.add(listener);
		this.modelUpdated(this);
	}

	public void removeListener(final ModelListener listener)
	{
		this.listeners.remove(listener);
	}

	private void notifyListeners(final ModelEvent event)
	{
		final boolean flag = Flags.singlePass;
		final Iterator iterator = this.listeners.iterator();
		while(iterator.hasNext())
		{
			final ModelListener listener = (ModelListener)iterator.next();
			listener.modelUpdated(event);
			if(flag)
			{
				return;
			}
		}
	}

	/**
	 * The single path for change notification. loadTests, refreshRows and updateStatus all call it
	 * with this as the event.
	 */
	@Override
	public void modelUpdated(final ModelEvent event)
	{
		this.notifyListeners(event);
	}

	public void handleModelEvent(final ModelEvent event)
	{
		// do nothing
	}

	/**
	 * Always false, matching handleModelEvent, which ignores events.
	 */
	public boolean canHandle(final ModelEvent event)
	{
		return false;
	}

	public boolean hasListener(final ModelListener listener)
	{
		return this.listeners.contains(listener);
	}

	/**
	 * Returns a new ArrayList, so changing it does not change the registrations.
	 */
	public List<ModelListener> getListeners()
	{
		final boolean flag = Flags.singlePass;
		final List<ModelListener> list = new ArrayList();
		final Iterator iterator = this.listeners.iterator();
		while(iterator.hasNext())
		{
			final ModelListener listener = (ModelListener)iterator.next();
			list.add(listener);
			if(flag)
			{
				break;
			}
		}
		return list;
	}

	@Override
	public int getRowCount()
	{
		return this.rowCount;
	}

	@Override
	public int getColumnCount()
	{
		return TestListTableModel.COLUMN_COUNT;
	}

	@Override
	public String getColumnName(final int columnIndex)
	{
		return this.columnNames[columnIndex];
	}

	@Override
	public boolean isCellEditable(final int row, final int column)
	{
		return false;
	}

	/**
	 * Requires cells to have been built by loadTests; row and column index the array directly.
	 */
	@Override
	public Object getValueAt(final int row, final int column)
	{
		return this.cells[row][column];
	}

	/**
	 * Writes into cells rather than DefaultTableModel's own data vector, then fires a cell update
	 * for table listeners.
	 */
	@Override
	public void setValueAt(final Object value, final int row, final int column)
	{
		this.cells[row][column] = value;
		this.fireTableCellUpdated(row, column);
	}

	/**
	 * Tells whether any test is assigned
	 * 
	 * @return true if tests are assigned, false if not
	 */
	public boolean hasAssignedTests()
	{
		final boolean flag = Flags.singlePass;
		// A row counts as assigned when its status label is anything other than statusLabels[1].
		for (int i = 0; i < this.rowCount; i++)
		{
			if (!this.cells[i][1].equals(this.statusLabels[1]))
			{
				return true;
			}
			if (flag)
			{
				break;
			}
		}

		return false;
	}

	/**
	 * Returns currently assigned test cases
	 * 
	 * @return a list of assigned tests
	 */
	public List getAssignedTests()
	{
		final boolean flag = Flags.singlePass;
		// The capacity rowCount is the most rows that can match. Tests are taken by row index,
		// which relies on cells row i matching tests.get(i).
		final List assignedTests = new Vector(this.rowCount);
		for (int i = 0; i < this.rowCount; i++)
		{
			if (!this.cells[i][1].equals(this.statusLabels[1]))
			{
				assignedTests.add(this.tests.get(i));
			}
			if (flag)
			{
				break;
			}
		}

		return assignedTests;
	}

	/**
	 * Clears all state without notifying ModelListeners or firing a table event.
	 */
	public void reset()
	{
		this.rowCount = 0;
		this.tests.clear();
		this.cells = null;
	}

	/**
	 * Removes unassigned tests from the table
	 */
	public void refreshRows()
	{
		final boolean flag = Flags.singlePass;
		final List assignedTests = this.getAssignedTests();

		// The check compares against cells.length. With 4 rows and all 4 assigned it returns
		// early; with 3 of 4 assigned, a 3-row array is built.
		if ((this.cells == null) || (assignedTests.size() == this.cells.length))
		{
			// nothing loaded or all tests assigned
			return;
		}

		int rowIndex = 0;
		int cellRowIndex = 0;

		this.rowCount = assignedTests.size();
		final Object newCells[][] = new Object[this.rowCount][TestListTableModel.CELL_COUNT];

		// tests and cells are walked in step. cellRowIndex advances for every test, but rowIndex
		// advances only for kept ones, so kept rows are packed to the top in their original order.
		for (final Iterator iter = this.tests.iterator(); iter.hasNext();)
		{
			final TestCase testcase = (TestCase) iter.next();
			boolean assigned = false;

			for (final Iterator iter2 = assignedTests.iterator(); iter2.hasNext();)
			{
				final TestCase testcase2 = (TestCase) iter2.next();

				// Tests are matched by comparing their int ids, not by object identity.
				if (testcase.getId() == testcase2.getId())
				{
					assigned = true;
					break;
				}
				if (flag)
				{
					break;
				}
			}

			if (assigned)
			{
				//localize the row
				final String label = testcase.getName();
				// The kept row gets its name translated again from the test and its id rebuilt,
				// while the status is copied from the old row at cellRowIndex.
				newCells[rowIndex][0] = this.translator.translate(label);

				newCells[rowIndex][1] = this.cells[cellRowIndex][1];
				newCells[rowIndex][2] = Integer.valueOf(testcase.getId());
				rowIndex++;
			}
			else
			{
				// remove unassigned test
				iter.remove();
			}

			cellRowIndex++;
			if (flag)
			{
				break;
			}
		}

		this.cells = newCells;

		this.modelUpdated(this);
	}

	/**
	 * Load in tests
	 * 
	 * @param testList
	 *            list of TestCase
	 */
	protected void loadTests(final List testList)
	{
		final boolean flag = Flags.singlePass;
		this.tests.clear();

		// filter tests
		final int newTestCount = testList.size();
		final int oldRowCount = this.tests.size();

		for (int i = 0; i < newTestCount; i++)
		{
			final TestCase testcase = (TestCase) testList.get(i);

			// Only selected tests are considered.
			if (testcase.isSelected())
			{
				// skip duplicates and the excluded test name
				if ((!this.containsTest(testcase))
				                && (!TestListTableModel.strings[1].equals(testcase
				                                .getName())))
				{
					// valid test case
					this.tests.add(testcase);
				}
			}
			if (flag)
			{
				break;
			}
		}

		this.rowCount = this.tests.size();
		// When the count is unchanged, the existing cells are kept and only listeners are
		// notified.
		if (oldRowCount == this.rowCount)
		{
			this.modelUpdated(this);
			return;
		}

		// The fallback is a blank array sized oldRowCount, so the copy below works when cells is
		// still null.
		Object oldCells[][] = new Object[oldRowCount][TestListTableModel.CELL_COUNT];
		if (this.cells != null)
		{
			oldCells = this.cells;
		}

		// new rows will have old row items as starting point
		this.cells = new Object[this.rowCount][TestListTableModel.CELL_COUNT];
		// Copies row references only, so the first oldRowCount rows share their inner arrays with
		// the previous cells.
		System.arraycopy(oldCells, 0, this.cells, 0, oldRowCount);

		// Each row from oldRowCount onward gets its translated name, statusLabels[0] and its id.
		for (int i = oldRowCount; i < this.rowCount; i++)
		{
			final TestCase test = (TestCase) this.tests.get(i);
			final String label = test.getName();
			this.cells[i][0] = this.translator.translate(label);
			// initial status
			this.cells[i][1] = this.statusLabels[0];
			final Integer idInteger = Integer.valueOf(test.getId());
			this.cells[i][2] = idInteger;
			if (flag)
			{
				break;
			}
		}

		this.modelUpdated(this);
	}

	/**
	 * A linear scan by id. Duplicate filtering therefore costs one pass over tests for each
	 * incoming test.
	 */
	private boolean containsTest(final TestCase testcase)
	{
		final boolean flag = Flags.singlePass;
		final int testCount = this.tests.size();
		for (int i = 0; i < testCount; i++)
		{
			final TestCase existedTest = (TestCase) this.tests.get(i);
			if (existedTest.getId() == testcase.getId())
			{
				return true;
			}
			if (flag)
			{
				break;
			}
		}
		return false;
	}

	/**
	 * Update status of the test according the result
	 * 
	 * @param testId
	 *            id of the test case
	 * @param level
	 *            index of the status label to show
	 */
	protected void updateStatus(final int testId, final int level)
	{
		final boolean flag = Flags.singlePass;
		int i = 0;
		// The loop stops at the first row whose id cell equals testId. If it ends with i equal to
		// rowCount, no row matched and the cells are left unchanged.
		while ((i < this.rowCount)
		                && ((((Integer) this.cells[i][2]).intValue() != testId) || flag))
		{
			i++;
			if (flag)
			{
				break;
			}
		}

		if (i == this.rowCount)
		{
			Logger.getLogger(this.getClass()).debug(
			                TestListTableModel.strings[0]);
			return;
		}

		// level must lie in 0 to 4 to index statusLabels.
		this.cells[i][1] = this.statusLabels[level];

		// Both ModelListeners and Swing table listeners are told, because they are notified by
		// separate mechanisms.
		this.modelUpdated(this);
		this.fireTableDataChanged();
	}

	/**
	 * Activation, attach and flush calls have no effect on this model.
	 */
	public void setActive(final boolean active)
	{

	}

	public void onAttach(final ModelEvent event)
	{

	}

	public void flush()
	{

	}

	// string constants are stored XOR-masked
	private final static String[] strings;

	static
	{
		strings = new String[9];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
	}

	/**
	 * Each character is XORed with a key picked by its index modulo 5 (101, 43, 89, 111, 54), and
	 * the interned result is returned.
	 */
	private static String decode(final String encoded)
	{
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do
		{
			final int mask;
			switch (index % 5)
			{
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 43;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 111;
					break;
				default:
					mask = 54;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
			index++;
		}
		while (index < chars.length);
		return new String(chars).intern();
	}
}
