/*
 * Drives the quick-change dialog: it validates settings, asks the user to confirm, and then starts
 * SCF-creation commissioning while reporting step progress. The constructor replaces the shared
 * static commissioning controller, loads the model's SCF into it, runs only the template views,
 * and records whether the current user is an admin. commission() sends snapshot opening and admin
 * users to the helper. For everyone else it builds a result and a config from each
 * AbstractCommissioningController service. It stops on errors or on a refused confirmation,
 * otherwise starts commissioning with this object as the step listener and marks the run done. The
 * step callbacks then finish or fail that run through the helper. exportScf and saveFile write the
 * model's SCF to a file chosen by the user.
 */
package com.nokia.em.bts.common.quicklychange;

import com.nokia.em.bts.common.action.ActionTask;
import com.nokia.em.bts.common.commissioning.core.AbstractCommissioningController;
import com.nokia.em.bts.common.commissioning.core.RamlCommissioningController;
import com.nokia.em.bts.common.core.AppContext;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;
import com.nokia.em.poseidon.frameworks.progress.step.StepErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepInfo;
import com.nokia.em.poseidon.frameworks.progress.step.StepListener;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata2;
import com.nokia.em.poseidon.gui.savechooser.SaveChooser;
import com.nokia.em.poseidon.util.file.FileUtils;
import com.nokia.em.sitemgr.frameworks.raml.CommissioningConfig;
import com.nokia.em.sitemgr.frameworks.raml.ConfigUtils;
import com.nokia.em.sitemgr.gui.SaveDialogs;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.AuthorizationServiceImpl;
import com.nokia.em.sitemgr.services.authorization.UserProfile;
import com.nokia.em.sitemgr.services.commission.CommissionFiles;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionResults;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissioningException;
import com.nokia.em.sitemgr.services.commission.CommissioningOperations;
import com.nokia.em.sitemgr.services.commission.CommissioningResult;
import com.nokia.em.sitemgr.services.commission.CommissioningView;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class QuickChangeController extends MvcView implements ActionTask,
														StepListener {

	/**
	 * This field is shared by all instances, and each constructor call replaces it through
	 * createCommissioning. getCommissioning therefore returns the controller from the most recent
	 * construction.
	 */
	private static RamlCommissioningController commissioning;


	private QuickChangeModel model;
	private QuickChangeHelper helper;
	/**
	 * getClass() returns the runtime class even when called through super, so a subclass gets its
	 * own bundle.
	 */
	private final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(
			super.getClass());

	/**
	 * Set true only at the end of a non-admin commission(). stepFinished acts only while it is
	 * true and clears it, and stepFailed clears it as well.
	 */
	private boolean done = false;

	private final Logger logger = Logger.getLogger(this.getClass());

	public static final String NAME = decode("");

	private boolean admin;

	public QuickChangeController(final QuickChangeModel model) {
		this.model = model;
		this.helper = new QuickChangeHelper(this, this.model);
		super.setView(this.helper);
		super.setModel(this.model);

		// 创建配置实体
		createCommissioning();
		// 初始化SCF文档
		commissioning.setRamlDocument(this.model.getScf());
		// 取得所有模板
		final List<CommissioningView> allTemplate = commissioning.getViews();
		// Only views whose type equals TEMPLATE_TYPE run, in TEMPLATE mode. The fresh
		// CommissionResults passed in is never read afterwards.
		commissioning.runCommission(this.filterTemplates(allTemplate),
				CommissionMode.TEMPLATE, new CommissionResults());

		final AuthorizationService auth = (AuthorizationService) PoseidonRuntime
				.getInstance().getService(AuthorizationServiceImpl.class);
		UserProfile profile = null;
		// When there is no authorization service or no profile, the user is treated as non-admin.
		// The value is fixed for this controller's lifetime.
		if (auth != null) {
			profile = auth.getUserProfile();
		}
		// 判断当前用户权限
		this.admin = profile != null ? profile.isAdmin() : false;
	}

	public static void createCommissioning() {
		commissioning = new RamlCommissioningController(
				CommissionType.SCF_CREATION);
	}

	public static RamlCommissioningController getCommissioning() {
		return commissioning;
	}

	/**
	 * 获取模板内容
	 */
	private List<CommissioningView> filterTemplates(
			final List<CommissioningView> all) {
		// Keeps the original order and returns an empty list for empty input.
		final List<CommissioningView> result = new ArrayList<CommissioningView>();
		for (final Iterator it = all.iterator(); it.hasNext();) {
			final CommissioningView v = (CommissioningView) it.next();
			if (v.getType().equals(CommissioningView.TEMPLATE_TYPE)) {
				result.add(v);
			}
		}
		return result;
	}

	/**
	 * Walks every child node under each config's document root. An attribute whose metadata
	 * severity equals STRINGS[0], or an element whose severity equals STRINGS[1], returns true at
	 * once. Null metadata or severity is skipped, and an empty list gives false.
	 */
	private boolean hasRequiredAttribute(
			final List<CommissioningConfig> ctlList) {
		for (final Iterator it = ctlList.iterator(); it.hasNext();) {
			final CommissioningConfig ctl = (CommissioningConfig) it.next();
			for (final Iterator nodeIt = ctl.getDocument().getRoot().getChildren()
					.iterator(); nodeIt.hasNext();) {
				final RamlNode p = (RamlNode) nodeIt.next();
				for (final Iterator attributeIt = p.getAttributes()
						.iterator(); attributeIt.hasNext();) {
					final RamlAttribute attribute = (RamlAttribute) attributeIt.next();
					final RamlMetadata2 entry = attribute.getMetadata();
					if (entry != null) {
						final String sev = entry.getSeverity();
						if ((sev != null) && (sev.equals(STRINGS[0]))) {
							return true;
						}
					}
				}

				for (final Iterator elementIt = p.getElements()
						.iterator(); elementIt.hasNext();) {
					final RamlElement o = (RamlElement) elementIt.next();
					final RamlMetadata2 entry = o.getMetadata();
					if (entry != null) {
						final String sev = entry.getSeverity();
						if ((sev != null) && (sev.equals(STRINGS[1]))) {
							return true;
						}
					}
				}

			}
		}

		return false;
	}

	public void commission() {
		// Snapshot opening is checked first, so it wins even for admin users.
		if (AppContext.getInstance().isSnapshotOpening()) {
			this.helper.handleSnapshotOpening();
			return;
		}

		if (this.admin) {
			this.helper.commissionAsAdmin();
			return;
		}

		this.logger.debug(STRINGS[5]);
		// prepare runs before getServices is read, and services that are not
		// AbstractCommissioningController are skipped entirely.
		commissioning.prepare();

		final CommissionResults results = new CommissionResults();

		final List<CommissioningConfig> CommissioningConfigs = new ArrayList<CommissioningConfig>();

		AbstractCommissioningController controller;
		for (final CommissioningOperations service : commissioning
				.getServices()) {
			if (service instanceof AbstractCommissioningController) {
				controller = (AbstractCommissioningController) service;
				controller.clearCurrentConfig();

				final CommissioningResult result = controller
						.buildResult(this.model.getSettings());
				// Each controller's result is kept even if buildConfig then fails, so its messages
				// are still shown.
				results.add(result);

				try {
					final CommissioningConfig va = controller.buildConfig();
					CommissioningConfigs.add(va);

					controller.getCommissioningStatus();

				} catch (final CommissioningException e) {
					// A CommissioningException only leaves that controller's config out of the
					// required-attribute check. The loop continues with the next service.
					e.printStackTrace();
				}
			}
		}

		// Results are shown whenever any were collected, but only errors stop the flow before
		// confirmation.
		if (!results.isEmpty()) {
			this.helper.showResults(results);
			if (ConfigUtils.hasErrors(results))
				return;
		}

		// confirm is told whether any built config has a required-severity entry, and a false
		// answer aborts before anything starts.
		if (!this.helper.confirm(this.hasRequiredAttribute(CommissioningConfigs)))
			return;

		// This controller is passed as the StepListener, so stepProgressed, stepFinished and
		// stepFailed receive this run's events.
		commissioning.start(this);

		this.helper.commit();
		this.done = true;
	}

	@Override
	public void execute() {
		this.helper.setVisible(true);
	}

	public void exportScf() {
		// The default file name is value 1 of the shared controller, and it is joined to the work
		// directory.
		final String defaultName = (String) commissioning.getValue(1);
		final String defaultPath = CommissionFiles.buildPath(commissioning.getWorkDirectory(),
				defaultName);
		// The filter comes from the text after the last dot. For "dir/site.xml" that is "xml";
		// with no dot, lastIndexOf gives -1, and +1 = 0 selects the whole path.
		final String scfPath = CommissionFiles.getFilter(defaultPath
				.substring(defaultPath.lastIndexOf('.') + 1));
		final SaveChooser chooser = SaveDialogs.showSaveDialog(
				this.messages.getString(STRINGS[3]),
				defaultPath, scfPath, STRINGS[4], null);

		chooser.setConfirmOverwrite(true);
		final File zipFile = chooser.getChosenFile();
		// A null file means the dialog was cancelled, and nothing is written.
		if (zipFile != null)
			saveFile(zipFile);
	}

	public boolean isDone() {
		return this.done;
	}

	private void writeScfToFile(final File output,
			final CommissioningConfig settings) throws IOException {
		final List<CommissioningConfig> configs = new ArrayList<CommissioningConfig>();
		configs.add(settings);

		final SCFCollector scfCollector = (SCFCollector) PoseidonRuntime.getInstance()
				.getService(SCFCollector.class);
		// The collector is handed a list with just this one config, and only the first collected
		// file is used.
		final List<File> scfFiles = scfCollector.collectSCF(configs);
		final File scfFile = (File) scfFiles.get(0);
		// clearTempFiles runs only after copyFile returns, so an IOException here skips the
		// cleanup and propagates to saveFile.
		FileUtils.copyFile(output, scfFile);
		scfCollector.clearTempFiles();
	}

	public void saveFile(final File outputFile) {
		try {
			// The document is built from the model's SCF at call time. Any failure is logged and
			// swallowed, so callers get no signal that the save failed.
			writeScfToFile(outputFile, this.model.getScf().buildDocument());
		} catch (final Exception e) {
			this.logger.error(STRINGS[2], e);
			e.printStackTrace();
		}
	}

	@Override
	public void setVisible(final boolean flag) {
		super.setVisible(flag);

		// The inherited component is shown or hidden along with the view state.
		component.setVisible(flag);
	}

	@Override
	public void stepFinished(final StepEvent event) {
		// The done check lets only the first finish after a commit show the success message,
		// reload and close the dialog.
		if (this.done) {
			this.done = false;
			FactoryMode.showMessage(this.messages
					.getString(STRINGS[6]), null, false);

			this.helper.hideProgress();

			this.helper.reload();

			this.helper.closeDialog();
		}
	}

	@Override
	public void stepFailed(final StepErrorEvent event) {
		this.done = false;

		FactoryMode.showMessage(this.messages
				.getString(STRINGS[7]), null, false);

		this.helper.hideProgress();

		// The result code is parsed from its toString form, so a non-numeric code throws
		// NumberFormatException. A null code falls back to 102.
		if (event.getResult().getCode() != null) {
			this.helper.showError(Integer.valueOf(event.getResult().getCode()
					.toString()).intValue(), event);
		} else
			this.helper.showError(102, event);
	}

	@Override
	public void stepsAdded(final List<StepInfo> list) {
	}

	@Override
	public void stepProgressed(final StepEvent event) {
		this.helper.updateProgress(event);
	}

	/**
	 * Holds the texts indexed 0 to 7 in this class, filled once in the static block.
	 */
	private static final String[] STRINGS;
	static {
		String[] texts = { decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""), };

		STRINGS = texts;
	}

	// 解码混淆后的字符串
	private static String decode(final String s) {
		// Uses the same five-key position XOR as the other classes, but with different keys.
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 92;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 24;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 72;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
