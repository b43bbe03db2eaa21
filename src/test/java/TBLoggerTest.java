/*
 * Checks TBLogger: that creating one removes any previous log file, and that a line written after
 * setLogs gets a bracketed prefix.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TBLoggerTest {

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	@Test
	public void newLoggerStartsAFreshLog() throws Exception {
		File log = new File(mTmp.newFolder("log"), "XDOPreview.log");
		Files.write(log.toPath(), "last run\n".getBytes());
		TBLogger lg = new TBLogger(mTmp.getRoot().getPath());
		// The constructor alone removes the old log, before setLogs is called.
		assertFalse(log.exists());
		lg.setLogs();
		lg.println("x");
		String line = new String(Files.readAllBytes(log.toPath()), "UTF-8");
		// One line, with the text straight after the closing bracket.
		assertTrue(line, line.matches("\\[[^\\]\n]+\\]x\r?\n"));
	}

	@Test
	public void runCmdRunsToItsEnd() throws Exception {
		File made = new File(mTmp.getRoot(), "made");
		new TBLogger(mTmp.getRoot().getPath()).runCmd("touch " + made.getPath());
		// This is checked right after the call, so runCmd must wait for the command to finish.
		assertTrue(made.exists());
	}
}
