/*
 * Saves and loads example files with the JDK's DOM builder and transformer. dumpExample fetches
 * the answers one by one through FormElement.GetQEPCADResult and writes them to XML with the
 * script and the constraint count. loadExample reads the script and the answers back from such a
 * file, and dumpResult then writes each loaded answer to its own numbered file. Both dumpExample
 * and loadExample append to m_results and neither clears it.
 */
package galvetix.tools;

import galvetix.FormElement;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Example files: XML that holds the command script, the number of constraints and Maple's
 * answers (the files result0, result1, ...).
 *
 * Codes: 0 success, -1 results not right, -2 target file not found, -3 any other I/O error.
 */
public class XmlUtils {

	private String m_commands;
	/**
	 * Answer strings in index order; the entry at position i is the one dumpResult writes to the
	 * file named with i.
	 */
	private ArrayList<String> m_results = new ArrayList<String>();

	public String getCommands() {
		return m_commands;
	}

	public int dumpExample(int nConstrains, String commands, String path) {
		try {
			String result;
			// The index passed is the list's current size, so the calls ask for 0, 1, 2, … and
			// stop at the first null.
			while ((result = FormElement.GetQEPCADResult(m_results.size())) != null)
				m_results.add(result);
			if (m_results.isEmpty())
				return -1;
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("example");
			doc.appendChild(root);
			root.setAttribute("constrains", String.valueOf(nConstrains));
			root.appendChild(doc.createElement("commands")).setTextContent(commands);
			for (String r : m_results)
				root.appendChild(doc.createElement("result")).setTextContent(r);
			// A FileNotFoundException from here, for example when the target folder does not
			// exist, gives -2. Every other failure, including XML errors, prints its trace and
			// gives -3.
			FileOutputStream out = new FileOutputStream(path);
			try {
				TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
			} finally {
				// The finally closes the stream even when transform throws.
				out.close();
			}
			return 0;
		} catch (FileNotFoundException e) {
			return -2;
		} catch (Exception e) {
			e.printStackTrace();
			return -3;
		}
	}

	public int loadExample(String path) {
		// A path that does not exist, or that names a directory, gives -2 before any parsing
		// starts.
		if (!new File(path).isFile())
			return -2;
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
					.getDocumentElement();
			// Only the first commands element is read. If the file has none, item(0) is null, and
			// the exception that follows is caught and gives -3.
			m_commands = root.getElementsByTagName("commands").item(0).getTextContent();
			NodeList results = root.getElementsByTagName("result");
			for (int i = 0; i < results.getLength(); i++)
				m_results.add(results.item(i).getTextContent());
		} catch (Exception e) {
			e.printStackTrace();
			return -3;
		}
		// A file that parses but has no result elements gives -1, with the script already stored
		// in m_commands.
		return m_results.isEmpty() ? -1 : 0;
	}

	/**
	 * Writes the loaded answers back to result0, result1, ...
	 */
	public void dumpResult() {
		for (int i = 0; i < m_results.size(); i++) {
			try {
				// The name is relative, so the file lands in the process's working directory. A
				// failure on one file is printed and the loop goes on with the next.
				PrintWriter writer = new PrintWriter("result" + i);
				writer.println(m_results.get(i));
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
