/*
 * Checks the crosstab preview program end to end: preview writes an input XML naming the template,
 * data, output file, return file, temporary path and locale, then runs CrosstabPreview in a child
 * JVM. Each test then reads what that run left in the temporary folder, either the HTML page or
 * the log.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CrosstabPreviewTest {

	@Rule
	public TemporaryFolder mTmp = new TemporaryFolder();

	// Runs main in a child JVM, since it ends in System.exit, and returns its tmp path
	private File preview(String template, String tbhome) throws Exception {
		File tmp = mTmp.getRoot();
		File in = new File(tmp, "in.xml");
		// tbhome is spliced in as raw markup, so an empty string leaves the tbhome element out of
		// the input entirely.
		Files.write(in.toPath(), ("<in><template>" + new File(template).getAbsolutePath() + "</template><data>"
				+ new File("example/data.xml").getAbsolutePath() + "</data><out>out.html</out><return>ret.txt</return><tmppath>"
				+ tmp.getPath() + "</tmppath><locale>en-US</locale>" + tbhome + "</in>").getBytes("UTF-8"));
		// The child uses this JVM's own java binary and class path, so it finds the same compiled
		// classes; inheritIO shows its output in the test log.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "CrosstabPreview", in.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		// Every case, including a missing template, must leave "0" in the return file.
		assertEquals("0", read(new File(tmp, "ret.txt")).trim());
		return tmp;
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void rendersEveryRowInOrder() throws Exception {
		String html = read(new File(preview("example/template.rtf", "<tbhome>.</tbhome>"), "out.html"));
		// If the heading is absent, at starts at -1, and the rows then only have to appear in
		// order.
		int at = html.indexOf("Sales by region {2005}");
		for (String row : new String[] { "North: 120 units, 2400 USD", "South: 75 units, 1500 USD",
				"East: 98 units, 1960 USD" }) {
			assertTrue(row, html.indexOf(row) > at);
			at = html.indexOf(row);
		}
	}

	@Test
	public void missingTemplateIsLogged() throws Exception {
		File tmp = preview("example/none.rtf", "<tbhome>.</tbhome>");
		assertFalse(new File(tmp, "out.html").exists());
		String log = read(new File(tmp, "log/XDOPreview.log"));
		// (?s) lets the trailing .* span lines; the log must open with a bracketed stamp line
		// followed by an exception naming none.rtf.
		assertTrue(log, log.matches("(?s)\\[[^\\]\n]+\\]\n\\S*Exception: \\S*none\\.rtf.*"));
	}

	@Test
	public void inputErrorIsLoggedAndTheRunGoesOn() throws Exception {
		File tmp = preview("example/none.rtf", "");
		String log = read(new File(tmp, "log/XDOPreview.log"));
		// Two entries in this order: a NullPointerException, then the missing-template exception.
		assertTrue(log, log.matches("(?s)\\[[^\\]\n]+\\]\n\\S*NullPointerException.*\\]\n\\S*Exception: \\S*none\\.rtf.*"));
	}
}
