/*
 * Stand-in for the maker's XML parser, which can't be fetched: only the members
 * CrosstabPreview calls. Parsing is handed on to the JDK's javax.xml.parsers.
 */
package oracle.xml.parser.v2;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class DOMParser {

	private DocumentBuilderFactory mFactory = DocumentBuilderFactory.newInstance();
	private XMLDocument mDocument;

	// The JDK keeps all element text unless told to drop ignorable white space.
	public void setPreserveWhitespace(boolean flag) {
		mFactory.setIgnoringElementContentWhitespace(!flag);
	}

	public void parse(InputStream in) throws Exception {
		mDocument = new XMLDocument(mFactory.newDocumentBuilder().parse(in));
	}

	public XMLDocument getDocument() {
		return mDocument;
	}
}
