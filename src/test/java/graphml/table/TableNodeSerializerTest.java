/*
 * Round-trips a table node through XML. write serializes a Table under a DOM root element and
 * prints it as text. read parses the text back into a fresh Table, in strict or legacy mode. ids
 * collects the id attributes of the Column and Row elements. describe flattens bounds, defaults,
 * insets and per-column and per-row sizes into one string, so two tables compare with a single
 * assertion. sample builds the table that both tests start from. The tests check a faithful round
 * trip with stable ids, and which malformed documents each mode refuses.
 */
package graphml.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.geom.Insets2;
import app.table.LabelItem;
import app.table.grid.Column;
import app.table.grid.Row;
import app.table.grid.Table;
import b.e.a.input.ReadException;
import b.e.a.output.ElementWriter;
import b.f.a.FlexibleLabel;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class TableNodeSerializerTest {
    private static final String NS = "http://www.yworks.com/xml/graphml";

    private static String write(Table table) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElementNS(NS, "y:TableNode");
        doc.appendChild(root);
        // The lookup passed as the third argument returns null for every key; read passes the
        // same.
        new TableNodeSerializer().writeGraph(table, new ElementWriter(root), key -> null);
        StringWriter out = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    private static Table read(String xml, boolean legacy) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // The parser is namespace aware, as in ids, so that elements in NS are matched by
        // namespace and local name.
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Table table = new Table();
        new TableNodeSerializer(legacy).readGraph(table, doc.getDocumentElement(), key -> null);
        return table;
    }

    private static List<String> ids(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        List<String> ids = new ArrayList<>();
        // Columns come first and then rows, each in document order, so the lists from two writes
        // can be compared element by element.
        for (String name : new String[] {"Column", "Row"}) {
            NodeList list = doc.getElementsByTagNameNS(NS, name);
            for (int i = 0; i < list.getLength(); i++) {
                ids.add(((Element) list.item(i)).getAttribute("id"));
            }
        }
        return ids;
    }

    private static String describe(Table t) {
        // Each column appears as width/minimum followed by the string form of its insets, and rows
        // are built the same way.
        String columns = ((List<?>) t.getSettings().getColumns()).stream().map(o -> (Column) o)
                .map(c -> c.getWidth() + "/" + c.getMinimumWidth() + c.getInsets()).collect(Collectors.joining(" "));
        String rows = ((List<?>) t.getSettings().getRows()).stream().map(o -> (Row) o)
                .map(r -> r.getHeight() + "/" + r.getMinimumHeight() + r.getInsets()).collect(Collectors.joining(" "));
        return t.getBounds() + " " + t.getSettings().getInsets() + " " + t.getDefaultColumnWidth() + " "
                + t.getDefaultRowHeight() + t.getDefaultColumnInsets() + t.getDefaultRowInsets() + t.isAutoResize()
                + " | " + columns + " | " + rows;
    }

    private static Table sample() {
        Table table = new Table();
        // The frame height of 160 is the attribute that refusedDocuments strips out.
        table.setFrame(10, 20, 300, 160);
        table.setDefaultColumnWidth(80);
        table.setDefaultColumnInsets(new Insets2(1, 2, 3, 4));
        table.setAutoResize(false);
        table.getSettings().setInsets(new Insets2(5, 6, 7, 8));
        for (double w : new double[] {90, 110, 100}) {
            Column c = table.addColumn();
            c.setMinimumWidth(30);
            c.setWidth(w);
        }
        ((Column) table.getSettings().getColumns().get(1)).setInsets(new Insets2(20, 0, 0, 0));
        table.addRow().setHeight(60);
        table.addRow().setHeight(100);
        // a minimum above the width or height set before enlarges it (90 to 95, 60 to 70)
        ((Column) table.getSettings().getColumns().get(0)).setMinimumWidth(95);
        ((Row) table.getSettings().getRows().get(0)).setMinimumHeight(70);
        LabelItem label = new LabelItem("Sales");
        label.setLabelModel(new FlexibleLabel());
        table.addLabel(label);
        return table;
    }

    @Test
    void tableWrittenAndReadBack() throws Exception {
        Table table = sample();
        String xml = write(table);
        Table copy = read(xml, false);

        assertEquals(describe(table), describe(copy));
        assertEquals(3, copy.getSettings().getColumns().size());
        assertEquals(2, copy.getSettings().getRows().size());
        assertEquals("Sales", copy.get(0).getText());
        assertInstanceOf(FlexibleLabel.class, copy.get(0).getLabelModel());
        List<String> ids = ids(xml);
        // Three columns and two rows give five ids, all different.
        assertEquals(5, ids.stream().distinct().count());
        // Writing the copy again yields the same ids in the same order, so ids are carried through
        // reading.
        assertEquals(ids, ids(write(copy)));
    }

    @Test
    void refusedDocuments() throws Exception {
        String xml = write(sample());
        // a Geometry element missing an attribute: refused, unless the serializer is in legacy mode
        String noHeight = xml.replaceFirst(" height=\"160.0\"", "");
        assertNotEquals(xml, noHeight);
        assertThrows(ReadException.class, () -> read(noHeight, false));
        // Legacy mode still reads the document, and all three columns come back.
        assertEquals(3, read(noHeight, true).getSettings().getColumns().size());
        // a table label of an unknown model: the same
        String badLabel = xml.replace("model=\"flexible\"", "model=\"round\"");
        assertNotEquals(xml, badLabel);
        assertThrows(ReadException.class, () -> read(badLabel, false));
        // Legacy mode drops the label of an unknown model instead of failing, so the copy has no
        // labels.
        assertEquals(0, read(badLabel, true).labelCount());
        // a malformed number is never skipped
        String badWidth = xml.replace("width=\"110.0\"", "width=\"wide\"");
        assertNotEquals(xml, badWidth);
        // Even in legacy mode the NumberFormatException from the width "wide" passes out of read.
        assertThrows(NumberFormatException.class, () -> read(badWidth, true));
    }
}
