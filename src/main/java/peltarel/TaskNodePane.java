package peltarel;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import ndmp.data.BackupTask;

/** the backup task node: source and target of a task and whether the tape is rewound */
public class TaskNodePane extends JPanel {

	// values[0]: a new task or a dump; values[lev + 1]: compression level lev (SourceDataSheetPage)
	static final String[] COMPRESSION = {"None", "Level 0", "Level 1", "Level 2", "Level 3", "Level 4",
		"Level 5", "Level 6", "Level 7", "Level 8", "Level 9"};

	MainFrame mFrame;
	BackupTask task;
	SourceDataSheetPage sourcePage;
	TargetDataSheetPage targetPage;
	public JCheckBox chk_rewind = new JCheckBox("Rewind Tape");

	public TaskNodePane(MainFrame _mFrame) {

		mFrame = _mFrame;
		sourcePage = new SourceDataSheetPage(mFrame);
		targetPage = new TargetDataSheetPage(mFrame);

		JPanel pages = new JPanel(new GridLayout(2, 1));
		pages.add(sourcePage);
		pages.add(targetPage);
		setLayout(new BorderLayout());
		add(pages, BorderLayout.CENTER);
		add(chk_rewind, BorderLayout.SOUTH);
	}

	/** a new task (status -1): every field writable and cleared, the data servers offered */
	public void newTask(String[] servers) {

		task = new BackupTask();
		task.status = -1;
		chk_rewind.setSelected(false);
		chk_rewind.setEnabled(false);

		sourcePage.setInputFieldEnableAndClear(task, true, true);
		targetPage.setInputFieldEnableAndClear(task, true, true);
		sourcePage.setDataServer(servers);
		sourcePage.setCompression(task, COMPRESSION);
		targetPage.setDataServer(task, servers);
	}
}
