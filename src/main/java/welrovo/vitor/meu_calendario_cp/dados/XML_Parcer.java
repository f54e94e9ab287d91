/*
 * Parses an XML string into a DOM Document and reads the text of named elements from it. Parse
 * failures are logged and turned into null, and missing values into an empty string.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XML_Parcer {
	/**
	 * Returns null when the builder cannot be created or the content is not well-formed, so
	 * callers must check the result before use.
	 */
	public Document obtemElementoDOM(String conteudo){
		   Document doc;
		   try {
		       DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		       DocumentBuilder db = dbf.newDocumentBuilder();
		       InputSource is = new InputSource();
		       is.setCharacterStream(new StringReader(conteudo));
		       doc = db.parse(is); 
		   } catch (ParserConfigurationException e) {
			   Log.i("AppLog", "Erro ParserConfigurationException:\n"+e.getMessage());
		       return null;
		   } catch (SAXException e) {
			   Log.i("AppLog", "Erro SAXException:\n"+e.getMessage());
		       return null;
		   } catch (IOException e) {
			   Log.i("AppLog", "Erro IOException:\n"+e.getMessage());
		       return null;
		   }
		   return doc;
	}
	
	/**
	 * Takes the first descendant with tag name str, in document order; if there is no match or the
	 * lookup fails, the result is "".
	 */
	public String obtemValor(Element item, String str) {
		NodeList node = null;
		try {
			node = item.getElementsByTagName(str);
		} catch (Exception e) {
			Log.i("AppLog", "obtemValor-Exception:\n"+e.getMessage());
		}
		return obtemValordoElemento(node != null ? node.item(0) : null);
	}
	
	/**
	 * Returns only the first direct text child, so CDATA sections, nested elements and later text
	 * nodes are ignored; returns "" for null or when there is no text child.
	 */
	public String obtemValordoElemento(Node item) {
		if (item != null && item.hasChildNodes()) {
			Node child = item.getFirstChild();
			while (child != null) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					 String valor = child.getNodeValue();
					 return valor;
				}
				child = child.getNextSibling();
			}
		}
		return "";
	}
}
