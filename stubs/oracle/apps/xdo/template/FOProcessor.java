/*
 * Stand-in for the maker's template engine, which can't be fetched: renders the data XML
 * through the XSL template into the output file with the JDK's javax.xml.transform.
 * Format 3 (HTML) comes from the stylesheet's own output method; locale and config are kept only.
 */
package oracle.apps.xdo.template;

import java.io.File;
import java.util.Properties;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class FOProcessor {

	private String mData;
	private String mTemplate;
	private String mOutput;
	private String mLocale;
	private byte mFormat;
	private Properties mConfig;

	public void setData(String data) {
		mData = data;
	}

	public void setTemplate(String template) {
		mTemplate = template;
	}

	public void setOutput(String output) {
		mOutput = output;
	}

	public void setLocale(String locale) {
		mLocale = locale;
	}

	public void setOutputFormat(byte format) {
		mFormat = format;
	}

	public void setConfig(Properties p) {
		mConfig = p;
	}

	public void generate() throws TransformerException {
		TransformerFactory.newInstance().newTransformer(new StreamSource(new File(mTemplate)))
				.transform(new StreamSource(new File(mData)), new StreamResult(new File(mOutput)));
	}
}
