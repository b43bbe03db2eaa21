/*
 * Renders an RTF template and an XML data file to an HTML preview, driven by an XML control file
 * whose path is the first command-line argument. main calls readXML to fill the fields from that
 * control file, builds the logger in the temp directory, sets the font directory and then calls
 * runXDO. runXDO converts the template to an intermediate XSL file and feeds that XSL with the
 * data to the formatting processor. Errors go to the log file, and completion is reported through
 * the return file.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Properties;

import oracle.apps.xdo.template.FOProcessor;
import oracle.apps.xdo.template.RTFProcessor;
import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CrosstabPreview {

	/**
	 * Path of the control file; setXMLInput must set it before readXML runs.
	 */
	protected String mXMLInput;
	private String mTemplate;
	private String mData;
	private String mTmpPath;
	private String mOutFile;
	private String mRetFile;
	private String mLocale;
	protected TBLogger mLg;
	private String mTBHome;
	private String mFontDirPath;

	public static void main(String args[]) {
		CrosstabPreview cp = new CrosstabPreview();
		cp.setXMLInput(args[0]);
		
		try {
			cp.readXML();
			// The logger is created only after readXML, because its directory comes from the
			// tmppath value read there; readXML creates it itself when reading fails.
			if (cp.mLg == null) {
				cp.mLg = new TBLogger(cp.mTmpPath);
				cp.mLg.setLogs();
			}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
		
		try {
			// The font directory is derived from the tbhome value, so a home of /opt/tb gives
			// /opt/tb/font; it is set as a system property before runXDO so the processors created
			// there can see it.
			cp.mFontDirPath = cp.mTBHome + "/font";
			System.setProperty("XDO_FONT_DIR", cp.mFontDirPath);
			// The boolean from runXDO is not read, so the return file gets 0 whenever no
			// IOException occurs here.
			cp.runXDO();
			// Signal completion to the caller through the return file
			PrintWriter retPw = new PrintWriter(
					new OutputStreamWriter(new FileOutputStream(new File(cp.mTmpPath, cp.mRetFile)), "UTF-8"), true);
			retPw.println("0");
			retPw.close();
		} catch (IOException e) {
				cp.mLg.putTimeStamp();
				e.printStackTrace(cp.mLg.getLogWriter());
		}

		// The exit status is 0 on every path that reaches this line; outcomes are reported through
		// the return file and the log.
		System.exit(0);
	}

	// Converts the RTF template to XSL, then renders the data to HTML
	private boolean runXDO() {

		RTFProcessor rProcessor;
		FOProcessor fProcessor;
		Properties p = new Properties();

		// The intermediate XSL has a fixed name in the temp directory, so each run overwrites the
		// previous one.
		File tmpXSLFile = new File(mTmpPath, "cttmp.xsl");
		// The data path is used as given, so a relative value resolves against the working
		// directory, not the temp directory.
		File inDataFile = new File(mData);
		 
		File outFile = new File(mTmpPath, mOutFile);

		try {
			rProcessor = new RTFProcessor(new File(mTemplate).getAbsolutePath());
			rProcessor.setOutput(tmpXSLFile.getAbsolutePath());
			if (mLocale != null)
				rProcessor.setLocale(mLocale);

			rProcessor.process();

			fProcessor = new FOProcessor();
			fProcessor.setData(inDataFile.getAbsolutePath());
			fProcessor.setTemplate(tmpXSLFile.getAbsolutePath());
			fProcessor.setOutput(outFile.getAbsolutePath());
			
			if (mLocale != null)
				fProcessor.setLocale(mLocale);
			
			fProcessor.setOutputFormat((byte)3);

			// Images and CSS go to the temp directory with base URI ./, so the HTML written to the
			// same directory can reference them relatively.
			p.put("html-image-dir", mTmpPath);			
			p.put("html-image-base-uri","./");
			p.put("html-css-dir", mTmpPath);
			p.put("html-css-base-uri","./");
			// The inner single quotes make each value an XPath string literal when it is passed as
			// an XSLT parameter.
			p.setProperty("xslt._XDOCHARTTYPE", "'image/png'");
			p.setProperty("xslt._XDOOUTPUTFORMAT", "'text/html'");
			fProcessor.setConfig(p);
			fProcessor.generate();
			
			return true;
		} catch (Exception e) {
			// mLg must already exist; main builds it before calling this method.
			mLg.putTimeStamp();
			e.printStackTrace(mLg.getLogWriter());
			return false;
		}
	}

	private void readXML() throws Exception {
		try {
			DOMParser domParser = new DOMParser();
			domParser.setPreserveWhitespace(true);

			FileInputStream fis = new FileInputStream(mXMLInput);
			// The finally block closes the stream even when parsing throws.
			try {
				domParser.parse(fis);
			} finally {
				fis.close();
			}

			XMLDocument xmlDocument = domParser.getDocument();

			Element root = xmlDocument.getDocumentElement();
			Element el;
			NodeList list;

			// getElementsByTagName searches all descendants, so nesting depth does not matter and
			// only the first match is used.
			list = root.getElementsByTagName("template");
			el = (Element) list.item(0);
			// A missing tag makes item(0) null and an empty tag makes getFirstChild null; either
			// throws and is caught below. Whitespace inside the tag stays part of the value.
			this.mTemplate = el.getFirstChild().getNodeValue();
			
			list = root.getElementsByTagName("data");
			el = (Element) list.item(0);
			this.mData = el.getFirstChild().getNodeValue();

			list = root.getElementsByTagName("out");
			el = (Element) list.item(0);
			this.mOutFile = el.getFirstChild().getNodeValue();

			list = root.getElementsByTagName("return");
			el = (Element) list.item(0);
			this.mRetFile = el.getFirstChild().getNodeValue();
			
			list = root.getElementsByTagName("tmppath");
			el = (Element) list.item(0);
			// tmppath is read fifth, so a failure on any earlier tag leaves mTmpPath null when the
			// catch block builds the logger.
			this.mTmpPath = el.getFirstChild().getNodeValue();
			
			list = root.getElementsByTagName("locale");
			el = (Element) list.item(0);
			this.mLocale = el.getFirstChild().getNodeValue();
			
			list = root.getElementsByTagName("tbhome");
			el = (Element) list.item(0);
			this.mTBHome = el.getFirstChild().getNodeValue();
		} catch (Exception e) {
			// The logger is not built yet, so it is built here from the tmp path read so far
			mLg = new TBLogger(mTmpPath);
			mLg.setLogs();
			mLg.putTimeStamp();
			e.printStackTrace(mLg.getLogWriter());
		}
	}

	public void setXMLInput(String xmlIn) {
		this.mXMLInput = xmlIn;
	}
}
