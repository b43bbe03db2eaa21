/*
 * Writes log lines to XDOPreview.log in a log subdirectory of the given path. The constructor
 * deletes any earlier log file, and until setLogs is called, output goes to standard output.
 * setLogs creates the directory and switches the writer to the file, so callers construct, call
 * setLogs, and then write. showLogFile closes the log, opens it through the Windows shell and ends
 * the JVM.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Date;

public class TBLogger {
	private String mCurrentDirPath = "";
	public File mLogFile = null;
	/**
	 * Auto-flushing console writer used until setLogs replaces it, or for good if opening the file
	 * fails.
	 */
	private PrintWriter mSystemLog = new PrintWriter(System.out, true);

	public TBLogger(String path) {
		this.mCurrentDirPath = path;
		// The old log is removed here, so each run starts with a new file.
		deleteLogs();
	}

	public String getLogFileName() {
		return getLogDirName() + "/XDOPreview.log";
	}

	private String getLogDirName() {
		return this.mCurrentDirPath + "/log";
	}

	private boolean createDirs() {
		boolean ret = true;
		File logDir = new File(this.getLogDirName());
		// mkdir creates only the last level, so this fails when the base path itself does not
		// exist; setLogs ignores the result, and the open below then fails.
		if (!logDir.exists() && !logDir.mkdir()) {
			ret = false;
			System.out.println("Log Dir creations failed");
		}
		return ret;
	}

	public void setLogs() {
		this.createDirs();
		File logFile = new File(this.getLogFileName());

		try {
			// Auto-flush writes each println to disk at once, so the log stays complete even when
			// the JVM exits without closing it.
			mSystemLog = new PrintWriter(
					new OutputStreamWriter(new FileOutputStream(logFile),
							"UTF-8"), true);
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
	}

	public void println(String str) {
		// Only the String overload adds the timestamp prefix; objects and stack traces written
		// through getLogWriter carry none.
		this.mSystemLog.println(this.getDateString() + str);
	}

	public void println(Object obj) {
		this.mSystemLog.println(obj);
	}

	public void closeLogs() {
		this.mSystemLog.close();
	}

	private void deleteLogs() {
		File logFile = new File(this.getLogFileName());
		if (logFile.exists())
			logFile.delete();

	}

	public PrintWriter getLogWriter() {
		return this.mSystemLog;
	}
	
	public void showLogFile() {
		this.closeLogs();
		// The FOR expansion %~sa gives START the short form of the log path, so spaces in the path
		// do not break the command.
		this.runCmd("cmd.exe /C FOR %a In (\"" + this.getLogFileName() + "\") DO START %~sa");
		System.exit(0);
	}
	
	public void runCmd(String cmd) {
		try {
			
			Process process = Runtime.getRuntime().exec(cmd);
			InputStream is = process.getInputStream();
		    BufferedReader br = new BufferedReader(new InputStreamReader(is));

		    // Drain the process output
		    String line;
		    // Reading to end of stream waits for the process to close its output; any failure is
		    // silently ignored.
		    while((line = br.readLine()) != null) {
		    }
		 			    
		} catch (Exception e) {
		}
	}

	/**
	 * Get the current time in brackets, as given by Date.toString()
	 * 
	 * @return String like "[Mon Oct 10 21:05:00 JST 2005]"
	 */
	protected String getDateString() {
		return "[" + new Date() + "]";
	}

	/**
	 * Write a line containing only the timestamp
	 * 
	 */
	public void putTimeStamp() {
		this.println("");

	}
}
