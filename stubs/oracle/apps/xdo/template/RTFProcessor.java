/*
 * Stand-in for the maker's RTF template converter, which can't be fetched: reads the RTF
 * template and writes an XSLT 1.0 stylesheet that turns the data XML into an HTML page
 * holding the template's text. The locale is kept only.
 */
package oracle.apps.xdo.template;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RTFProcessor {

	// Control word (with the one space that may end it), control symbol, brace or line end, text
	private static final Pattern TOKEN = Pattern.compile(
			"\\\\([a-zA-Z]+)-?\\d* ?|\\\\([^a-zA-Z])|([{}\\r\\n])|([^\\\\{}\\r\\n]+)", Pattern.DOTALL);
	// Header groups, skipped whole
	private static final Pattern HEADER = Pattern.compile(
			"\\{(\\\\\\*|\\\\(fonttbl|colortbl|stylesheet|info)(?![a-zA-Z]))");
	private static final Pattern TAG = Pattern.compile("<\\?(.*?)\\?>", Pattern.DOTALL);

	private String mRTFPath;
	private String mXSLPath;
	private String mLocale;

	public RTFProcessor(String rtfPath) {
		mRTFPath = rtfPath;
	}

	public void setOutput(String xslPath) {
		mXSLPath = xslPath;
	}

	public void setLocale(String locale) {
		mLocale = locale;
	}

	public void process() throws IOException {
		String text = readText();
		StringBuffer xsl = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
				.append("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n")
				.append("<xsl:output method=\"html\"/>\n<xsl:template match=\"/\"><html><body>");
		Matcher m = TAG.matcher(text);
		int last = 0;
		while (m.find()) {
			appendText(xsl, text.substring(last, m.start()));
			String tag = m.group(1);
			if (tag.startsWith("for-each:"))
				xsl.append("<xsl:for-each select=\"").append(escape(tag.substring(9))).append("\">");
			else if (tag.equals("end for-each"))
				xsl.append("</xsl:for-each>");
			else
				xsl.append("<xsl:value-of select=\"").append(escape(tag)).append("\"/>");
			last = m.end();
		}
		appendText(xsl, text.substring(last));
		xsl.append("</body></html></xsl:template>\n</xsl:stylesheet>\n");

		Writer w = new OutputStreamWriter(new FileOutputStream(mXSLPath), "UTF-8");
		w.write(xsl.toString());
		w.close();
	}

	// The template's plain text, with \par as a line end
	private String readText() throws IOException {
		String rtf = new String(Files.readAllBytes(Paths.get(mRTFPath)), "ISO-8859-1");
		StringBuffer text = new StringBuffer();
		Matcher t = TOKEN.matcher(rtf);
		int depth = 0;
		int skip = 0; // depth of the header group being skipped, 0 when none
		while (t.find()) {
			String brace = t.group(3);
			if ("{".equals(brace)) {
				depth++;
				if (skip == 0 && HEADER.matcher(rtf).region(t.start(), rtf.length()).lookingAt())
					skip = depth;
			} else if ("}".equals(brace)) {
				if (depth-- == skip)
					skip = 0;
			} else if (skip > 0 || brace != null) {
				// inside a header group, or a line end of the file itself
			} else if (t.group(4) != null) {
				text.append(t.group(4));
			} else if ("par".equals(t.group(1))) {
				text.append('\n');
			} else if (t.group(2) != null && "{}\\".indexOf(t.group(2)) >= 0) {
				text.append(t.group(2));
			}
		}
		return text.toString();
	}

	// Literal text, with each line end as <br/>
	private static void appendText(StringBuffer xsl, String s) {
		xsl.append("<xsl:text>").append(escape(s).replace("\n", "</xsl:text><br/><xsl:text>"))
				.append("</xsl:text>");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
