package com.soltario.jad.test.smt.recording;

import com.soltario.jad.cti.ICTINotificationManager;
import com.soltario.jad.logging.LogWrapper;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Records an agent's CTI session for the SMT test harness: from SMT_START (data "name###description",
 * or the recording mode or URL of the SMT cookie followed by "###") to SMT_STOP, each operation sent
 * to the gateway (RUNNING_CTI_OPERATION) and each state the voice state machine enters
 * (CTI_SM_STATE_CHANGED) is a line of the recording, which SMT_STOP (or the next SMT_START) writes to
 * the file of that name in the recordings directory.
 */
public class SMTRecordingEngine implements ISMTRecordingEngine, Serializable {
	private static final long serialVersionUID = 1L;

	private transient ICTINotificationManager<String> ctiNotificationManager;
	private File directory = new File(System.getProperty("java.io.tmpdir"), "smt");

	private String name;
	private final List<String> lines = new ArrayList<String>();

	@Override
	public synchronized void init() {
		ctiNotificationManager.addObserver(new Observer() {
			public void update(Observable o, Object data) {
				String[] nameAndDescription = String.valueOf(data).split("###", -1);
				start(nameAndDescription[0], nameAndDescription.length > 1 ? nameAndDescription[1] : "");
			}
		}, "SMT_START");
		ctiNotificationManager.addObserver(new Observer() {
			public void update(Observable o, Object data) {
				stop();
			}
		}, "SMT_STOP");
		ctiNotificationManager.addObserver(new Observer() {
			public void update(Observable o, Object data) {
				record("operation " + data);
			}
		}, "RUNNING_CTI_OPERATION");
		ctiNotificationManager.addObserver(new Observer() {
			public void update(Observable o, Object state) {
				if (state != null) {
					record("state " + state.getClass().getName());
				}
			}
		}, "CTI_SM_STATE_CHANGED");
	}

	protected synchronized void start(String name, String description) {
		stop();
		this.name = name;
		lines.add("# " + description);
		LogWrapper.debug("SMT recording " + name + " started");
	}

	protected synchronized void record(String line) {
		if (name != null) {
			lines.add(line);
		}
	}

	/** Writes the recording, if one runs, to its file. */
	protected synchronized void stop() {
		if (name == null) {
			return;
		}
		File file = new File(directory, new File(name).getName());
		try {
			directory.mkdirs();
			Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
			LogWrapper.debug("SMT recording " + name + " written to " + file + " (" + lines.size() + " lines)");
		} catch (IOException e) {
			LogWrapper.error("SMT recording " + name + " cannot be written to " + file, e);
		}
		name = null;
		lines.clear();
	}

	public void setCtiNotificationManager(ICTINotificationManager<String> ctiNotificationManager) {
		this.ctiNotificationManager = ctiNotificationManager;
	}

	public void setDirectory(File directory) {
		this.directory = directory;
	}
}
