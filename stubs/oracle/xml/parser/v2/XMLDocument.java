/*
 * Stand-in for the maker's parsed XML document: wraps the JDK's DOM document.
 */
package oracle.xml.parser.v2;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLDocument {

	private Document mDocument;

	public XMLDocument(Document doc) {
		mDocument = doc;
	}

	public Element getDocumentElement() {
		return mDocument.getDocumentElement();
	}
}
