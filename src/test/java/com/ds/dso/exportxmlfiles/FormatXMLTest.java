/*
 * Drives FormatXML.generateFormats with two existing formats and spinner rows keyed by name, then
 * parses the written Format.xml with DOM to see which formats it holds. JUnit makes a new instance
 * for each test method, so the fixture fields are rebuilt every time and rows added in one test
 * never reach another.
 */
package com.ds.dso.exportxmlfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ds.dso.spinnerFiles.ColumnDefinition;
import com.ds.dso.spinnerFiles.SpinnerColumn;
import com.ds.dso.spinnerFiles.SpinnerFile;
import com.ds.dso.spinnerFiles.SpinnerFileDefinition;
import com.ds.dso.spinnerFiles.SpinnerRow;
import com.ds.dso.xmlexport.beans.AdminProperties;
import com.ds.dso.xmlexport.beans.Format;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class FormatXMLTest {

    @TempDir
    Path outDir;

    /**
     * generate() expects the output at outDir/Format.xml for this path.
     */
    private final SpinnerFile spinnerFile = new SpinnerFile(new SpinnerFileDefinition("/Format.xml"));
    private final List<Format> existing = new ArrayList<Format>();

    FormatXMLTest() {
        existing.add(format("generic", "Any file"));
        existing.add(format("Text", "Plain text"));
    }

    private static Format format(String name, String description) {
        Format format = new Format();
        format.setAdminProperties(new AdminProperties());
        format.getAdminProperties().setName(name);
        format.getAdminProperties().setDescription(description);
        return format;
    }

    /**
     * Two columns map to adminProperties tags; the third has its tag forced to null after
     * construction, because the ColumnDefinition constructor would turn null into "", so the
     * export also meets a column with no tag.
     */
    private void addRow(String key, String name, String description) {
        LinkedHashMap<String, SpinnerColumn> columns = new LinkedHashMap<String, SpinnerColumn>();
        columns.put("name", new SpinnerColumn(new ColumnDefinition("name", "adminProperties"), name));
        columns.put("description", new SpinnerColumn(new ColumnDefinition("description", "adminProperties"), description));
        columns.put("comment", new SpinnerColumn(new ColumnDefinition("", null), "not exported"));
        columns.get("comment").mColumnDefinition.mXmlTag = null;
        spinnerFile.mDictionaryOfRows.put(key, new SpinnerRow(columns));
    }

    private File generate() {
        FormatXML.generateFormats(existing, spinnerFile, outDir.toString());
        return new File(outDir.toFile(), "Format.xml");
    }

    /**
     * generic differs from its existing format only by surrounding spaces, which are trimmed, so
     * it counts as unchanged and is left out; Text gets a new description and pdf is new, giving
     * two format elements in row order, and only the new one carries creation info and a history
     * list.
     */
    @Test
    void writesOnlyNewAndChangedFormats() throws Exception {
        addRow("name=generic", "generic", " Any file ");
        addRow("name=Text", " Text ", "Text file");
        addRow("name=pdf", "pdf", "Portable document");

        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(generate());
        NodeList formats = document.getElementsByTagName("format");
        assertEquals(2, formats.getLength());
        assertEquals("Text", text((Element) formats.item(0), "name"));
        assertEquals("Text file", text((Element) formats.item(0), "description"));
        Element created = (Element) formats.item(1);
        assertEquals("pdf", text(created, "name"));
        assertEquals("Portable document", text(created, "description"));
        assertNotNull(created.getElementsByTagName("creationInfo").item(0));
        assertNotNull(created.getElementsByTagName("historyList").item(0));
        assertNotNull(document.getElementsByTagName("creationProperties").item(0));
    }

    private static String text(Element element, String tag) {
        return element.getElementsByTagName(tag).item(0).getTextContent();
    }

    /**
     * An unchanged row plus a key with no name= part leave nothing to write, and then no file is
     * made at all.
     */
    @Test
    void writesNoFileWhenNothingChangedOrTheKeyIsMalformed() {
        addRow("name=generic", "generic", "Any file");
        addRow("pdf", "pdf", "Portable document");
        assertFalse(generate().exists());
    }

    /**
     * Only "true" sets hidden, read back as "TRUE"; a later "yes" clears it to null again.
     */
    @Test
    void hiddenIsSetOnlyByTrue() {
        Format format = existing.get(0);
        FormatXML.setTagValue("hidden", "true", format);
        assertEquals("TRUE", FormatXML.getTagValue("hidden", "adminProperties", format));
        FormatXML.setTagValue("hidden", "yes", format);
        assertNull(format.getAdminProperties().getHidden());
    }
}
