/*
 * Serializes a table node to and from GraphML. Writing emits the base node data first and then a
 * Table element holding default sizes, three insets elements and nested Columns and Rows trees.
 * Reading parses that Table element into the Table first and then lets the base class read the
 * rest. On write an aM instance is placed in a MappingWriteContext so each Column and Row can be
 * given an id attribute; on read a G instance is placed in a MappingReadContext so ids found on
 * Column and Row elements are registered. Child elements are walked by forEachGraphmlChild, which
 * feeds GraphML-namespace elements to reader objects that call back into this class through the
 * package-level static helpers.
 */
package graphml.table;

import app.graph.Graph;
import b.e.a.input.MappingReadContext;
import b.e.a.input.ReadContext;
import b.e.a.input.ReadException;
import b.e.a.input.XmlUtil;
import b.e.a.output.ElementWriter;
import b.e.a.output.MappingWriteContext;
import b.e.a.output.WriteContext;
import b.e.a.output.WriteException;
import app.table.BitMixer;
import app.table.LabelItem;
import app.table.NodeBounds;
import app.table.grid.Column;
import b.f.a.FixedLabel;
import b.f.a.FlexibleLabel;
import b.f.a.Handler;
import b.f.a.NestedBlock;
import app.table.grid.Row;
import app.table.grid.Table;
import b.f.a.TableSettings;
import app.geom.Insets2;
import b.layout.LayoutModel;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TableNodeSerializer extends NodeSerializer {
    /**
     * Only read by readNodeWithFallback: when true, ReadException and RuntimeException raised
     * while reading a node are swallowed instead of rethrown.
     */
    private final boolean legacyMode;
    // Base value that the per-method keys are derived from.
    private static final long cipherKey = BitMixer.range(-4589714565640031596L, -2848651434822436025L, null).advance(200173794135855L);
    /**
     * Class objects resolved lazily through loadClass on first use and cached in static fields, so
     * all instances share them.
     */
    static Class tableNodeClass;
    static Class idMapperClass;
    static Class registryClass;

    public TableNodeSerializer() {
        this(false);
    }

    public TableNodeSerializer(boolean legacyMode) {
        this.legacyMode = legacyMode;
    }

    public boolean getLegacyMode() {
        return legacyMode;
    }

    @Override
    public String getTypeName() {
        long key = 0x6f202bcad28bL ^ cipherKey;
        return "TableNode";
    }

    @Override
    public Class getTableNodeClass() {
        long key = 0x1c7541e3d42dL ^ cipherKey;
        if (tableNodeClass == null) {
            tableNodeClass = loadClass("b.f.a.b");
        }
        return tableNodeClass;
    }

    @Override
    public void writeGraph(NodeBounds nodeBounds, ElementWriter elementWriter, WriteContext writeContext) throws WriteException {
        long key = 0x531b2a0ee7a1L ^ cipherKey;
        MappingWriteContext mappingWriteContext = new MappingWriteContext(writeContext);
        if (idMapperClass == null) {
            idMapperClass = loadClass("b.e.a.d.aM");
        }
        // writeColumn and writeRow fetch this aM back from the context by the same class key to
        // get ids, so they only work with a context prepared here.
        mappingWriteContext.register(idMapperClass, new aM());
        // The base node data is written before the Table element, so the Table element follows it
        // in the output.
        super.writeGraph(nodeBounds, elementWriter, mappingWriteContext);
        writeTable((Table) nodeBounds, elementWriter, mappingWriteContext);
    }

    protected void writeTable(Table table, ElementWriter elementWriter, WriteContext writeContext) {
        long key = 0x5e5ba4d64ffaL ^ cipherKey;
        // Opens the Table element with the five table-wide attributes; the child elements below
        // are written in this order and the element is closed at the end.
        elementWriter.startElement("Table", "http://www.yworks.com/xml/graphml").attribute("defaultMinimumColumnWidth", table.getDefaultMinimumColumnWidth()).attribute("defaultColumnWidth", table.getDefaultColumnWidth()).attribute("defaultMinimumRowHeight", table.getDefaultMinimumRowHeight()).attribute("defaultRowHeight", table.getDefaultRowHeight()).attribute("autoResizeTable", table.isAutoResize());
        writeInsets(table.getDefaultColumnInsets(), "DefaultColumnInsets", elementWriter);
        writeInsets(table.getDefaultRowInsets(), "DefaultRowInsets", elementWriter);
        TableSettings settings = table.getSettings();
        writeInsets(settings.getInsets(), "Insets", elementWriter);
        // Columns and Rows come from the settings object, not from the table itself, after the
        // three insets elements.
        writeColumns(settings.getColumns(), elementWriter, writeContext);
        writeRows(settings.getRows(), elementWriter, writeContext);
        elementWriter.endElement();
    }

    private void writeColumns(List list, ElementWriter elementWriter, WriteContext writeContext) {
        long key = cipherKey ^ 0x59bd6c08c805L;
        int mode = SerializerConfig.mode;
        // An empty list writes no Columns element at all, so readers must treat a missing Columns
        // element as no columns.
        if (!list.isEmpty()) {
            elementWriter.startElement("Columns", "http://www.yworks.com/xml/graphml");
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                writeColumn((Column) it.next(), elementWriter, writeContext);
                if (mode != 0) {
                    return;
                }
            }
            elementWriter.endElement();
        }
    }

    /**
     * Recurses through writeColumns on the column's own children, so nested columns become nested
     * Columns elements inside this Column element.
     */
    protected void writeColumn(Column column, ElementWriter elementWriter, WriteContext writeContext) {
        long key = cipherKey ^ 0x5e525fc7a8bbL;
        ElementWriter columnWriter = elementWriter.startElement("Column", "http://www.yworks.com/xml/graphml");
        if (idMapperClass == null) {
            idMapperClass = loadClass("b.e.a.d.aM");
        }
        // The id comes from the aM registered in writeGraph; minimumWidth and width are written as
        // the column currently reports them.
        columnWriter.textAttribute("id", ((aM) writeContext.get(idMapperClass)).idOf(column)).attribute("minimumWidth", column.getMinimumWidth()).attribute("width", column.getWidth());
        writeInsets(column.getInsets(), "Insets", elementWriter);
        writeColumns(column.getColumns(), elementWriter, writeContext);
        elementWriter.endElement();
    }

    private void writeRows(List list, ElementWriter elementWriter, WriteContext writeContext) {
        long key = 0x3fc443cacce6L ^ cipherKey;
        int mode = SerializerConfig.mode;
        if (!list.isEmpty()) {
            elementWriter.startElement("Rows", "http://www.yworks.com/xml/graphml");
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                writeRow((Row) it.next(), elementWriter, writeContext);
                if (mode != 0) {
                    return;
                }
            }
            elementWriter.endElement();
        }
    }

    /**
     * Mirrors writeColumn for rows: writes id, minimumHeight and height, an Insets element, then
     * recurses into child rows through writeRows.
     */
    protected void writeRow(Row row, ElementWriter elementWriter, WriteContext writeContext) {
        long key = 0x31d2320bb686L ^ cipherKey;
        ElementWriter rowWriter = elementWriter.startElement("Row", "http://www.yworks.com/xml/graphml");
        if (idMapperClass == null) {
            idMapperClass = loadClass("b.e.a.d.aM");
        }
        rowWriter.textAttribute("id", ((aM) writeContext.get(idMapperClass)).idOf(row)).attribute("minimumHeight", row.getMinimumHeight()).attribute("height", row.getHeight());
        writeInsets(row.getInsets(), "Insets", elementWriter);
        writeRows(row.getRows(), elementWriter, writeContext);
        elementWriter.endElement();
    }

    /**
     * Writes an empty element under the given name with the four inset fields as attributes; a
     * null insets value raises NullPointerException on the first field access.
     */
    private void writeInsets(Insets2 insets, String name, ElementWriter elementWriter) {
        long key = 0x7211df918105L ^ cipherKey;
        elementWriter.startElement(name, "http://www.yworks.com/xml/graphml").attribute("top", insets.top).attribute("left", insets.left).attribute("bottom", insets.bottom).attribute("right", insets.right).endElement();
    }

    @Override
    protected void writeContent(LabelItem labelItem, ElementWriter elementWriter, WriteContext writeContext) throws WriteException {
        int mode = SerializerConfig.mode;
        LayoutModel model = labelItem.getLabelModel();
        if (model instanceof FlexibleLabel) {
            new ContentSerializer(true).write(labelItem, elementWriter, writeContext);
            if (mode == 0) {
                return;
            }
        }
        if (model instanceof FixedLabel) {
            new ContentSerializer(false).write(labelItem, elementWriter, writeContext);
            if (mode == 0) {
                return;
            }
        }
        super.writeContent(labelItem, elementWriter, writeContext);
    }

    @Override
    public void readGraph(NodeBounds nodeBounds, Node node, ReadContext readContext) throws ReadException {
        long key = 0x675f8e33f7c2L ^ cipherKey;
        MappingReadContext mappingReadContext = new MappingReadContext(readContext);
        if (registryClass == null) {
            registryClass = loadClass("b.e.a.d.G");
        }
        // The G registry must be present before readTable runs, because readColumn and readRow
        // look it up by this class key to record ids.
        mappingReadContext.register(registryClass, new G());
        Table table = (Table) nodeBounds;
        Node tableElement = XmlUtil.childElement(node, "Table", "http://www.yworks.com/xml/graphml");
        // A node with no Table child leaves the table's settings untouched and still goes through
        // the base read.
        if (tableElement != null) {
            readTable(table, tableElement, mappingReadContext);
        }
        // Auto-resize is switched off for the base read and restored afterwards only if it was on
        // before, so a table with it off stays off.
        boolean autoResize = table.isAutoResize();
        if (autoResize) {
            table.setAutoResize(false);
        }
        super.readGraph(nodeBounds, node, mappingReadContext);
        if (autoResize) {
            table.setAutoResize(true);
        }
    }

    /**
     * Collects the table-wide attributes into locals, clears the table's defaults while the
     * children are read, then reapplies the collected values.
     */
    public void readTable(Table table, Node node, ReadContext readContext) {
        long key = cipherKey ^ 0xebe989834d5L;
        int mode = SerializerConfig.mode;
        NamedNodeMap attributes = node.getAttributes();
        Node namedItem = attributes.getNamedItem("defaultColumnWidth");
        // A missing attribute falls back to the table's current value; for example, with no
        // defaultColumnWidth the current width is kept and written back later. A malformed number
        // raises NumberFormatException before the table is changed.
        double defaultColumnWidth = namedItem != null ? Double.parseDouble(namedItem.getNodeValue()) : table.getDefaultColumnWidth();
        // Each default is read into a local first and then set to zero on the table, so the table
        // holds zero defaults until the end of this method.
        table.setDefaultColumnWidth(0.0d);
        Node namedItem2 = attributes.getNamedItem("defaultMinimumColumnWidth");
        double defaultMinimumColumnWidth = namedItem2 != null ? Double.parseDouble(namedItem2.getNodeValue()) : table.getDefaultMinimumColumnWidth();
        table.setDefaultMinimumColumnWidth(0.0d);
        Node namedItem3 = attributes.getNamedItem("defaultRowHeight");
        double defaultRowHeight = namedItem3 != null ? Double.parseDouble(namedItem3.getNodeValue()) : table.getDefaultRowHeight();
        table.setDefaultRowHeight(0.0d);
        Node namedItem4 = attributes.getNamedItem("defaultMinimumRowHeight");
        double defaultMinimumRowHeight = namedItem4 != null ? Double.parseDouble(namedItem4.getNodeValue()) : table.getDefaultMinimumRowHeight();
        table.setDefaultMinimumRowHeight(0.0d);
        Node namedItem5 = attributes.getNamedItem("autoResizeTable");
        // Boolean.valueOf yields true only for "true" ignoring case; any other text such as "yes"
        // gives false.
        boolean autoResize = namedItem5 != null ? Boolean.valueOf(namedItem5.getNodeValue()).booleanValue() : table.isAutoResize();
        Insets2 defaultColumnInsets = table.getDefaultColumnInsets();
        table.setDefaultColumnInsets(null);
        Insets2 defaultRowInsets = table.getDefaultRowInsets();
        table.setDefaultRowInsets(null);
        // Auto-resize stays off while children are read; the value parsed above is applied only as
        // the last step.
        table.setAutoResize(false);
        // The child reader may replace these with the insets read from the document.
        Insets2[] insetsHolder = {defaultColumnInsets, defaultRowInsets};
        // TableChildReader reads the Columns, Rows and insets children into the table and may
        // store new default insets into insetsHolder.
        forEachGraphmlChild(node, new TableChildReader(this, insetsHolder, table, readContext));
        defaultColumnInsets = insetsHolder[0];
        defaultRowInsets = insetsHolder[1];
        // The insets are set before the widths, heights and auto-resize flag, and auto-resize
        // comes last so it sees all the other values already in place.
        table.setDefaultColumnInsets(defaultColumnInsets);
        table.setDefaultRowInsets(defaultRowInsets);
        table.setDefaultColumnWidth(defaultColumnWidth);
        table.setDefaultMinimumColumnWidth(defaultMinimumColumnWidth);
        table.setDefaultRowHeight(defaultRowHeight);
        table.setDefaultMinimumRowHeight(defaultMinimumRowHeight);
        table.setAutoResize(autoResize);
        if (mode != 0) {
            Graph.count++;
        }
    }

    private void readHandlerChildren(Handler handler, Node node, ReadContext readContext) {
        forEachGraphmlChild(node, new HandlerChildReader(this, handler, readContext));
    }

    /**
     * Reads one Column element: registers its id, applies any width attributes present, then hands
     * its child elements to ColumnChildReader.
     */
    protected void readColumn(Column column, Node node, ReadContext readContext) {
        long key = 0x6dbd22375317L ^ cipherKey;
        NamedNodeMap attributes = node.getAttributes();
        Node namedItem = attributes.getNamedItem("id");
        // Relies on readGraph having placed a G in the context; without it the lookup result is
        // null and registering fails.
        if (namedItem != null) {
            if (registryClass == null) {
                registryClass = loadClass("b.e.a.d.G");
            }
            ((G) readContext.get(registryClass)).register(namedItem.getNodeValue(), column);
        }
        // A missing minimumWidth or width keeps the column's existing value instead of resetting
        // it.
        Node namedItem2 = attributes.getNamedItem("minimumWidth");
        if (namedItem2 != null) {
            column.setMinimumWidth(Double.parseDouble(namedItem2.getNodeValue()));
        }
        Node namedItem3 = attributes.getNamedItem("width");
        if (namedItem3 != null) {
            column.setWidth(Double.parseDouble(namedItem3.getNodeValue()));
        }
        forEachGraphmlChild(node, new ColumnChildReader(this, column, readContext));
    }

    private void readNestedChildren(NestedBlock nestedBlock, Node node, ReadContext readContext) {
        forEachGraphmlChild(node, new NestedChildReader(this, nestedBlock, readContext));
    }

    /**
     * Row counterpart of readColumn, using minimumHeight and height and a RowChildReader for child
     * elements.
     */
    protected void readRow(Row row, Node node, ReadContext readContext) {
        long key = cipherKey ^ 0x2d417407ababL;
        NamedNodeMap attributes = node.getAttributes();
        Node namedItem = attributes.getNamedItem("id");
        if (namedItem != null) {
            if (registryClass == null) {
                registryClass = loadClass("b.e.a.d.G");
            }
            ((G) readContext.get(registryClass)).register(namedItem.getNodeValue(), row);
        }
        Node namedItem2 = attributes.getNamedItem("minimumHeight");
        if (namedItem2 != null) {
            row.setMinimumHeight(Double.parseDouble(namedItem2.getNodeValue()));
        }
        Node namedItem3 = attributes.getNamedItem("height");
        if (namedItem3 != null) {
            row.setHeight(Double.parseDouble(namedItem3.getNodeValue()));
        }
        forEachGraphmlChild(node, new RowChildReader(this, row, readContext));
    }

    /**
     * Each missing side defaults to zero; for example an element with only top="5" gives insets of
     * top 5 and left, bottom and right 0.
     */
    private static Insets2 parseInsets(Node node) {
        long key = 0x3a7511132145L ^ cipherKey;
        NamedNodeMap attributes = node.getAttributes();
        Node namedItem = attributes.getNamedItem("top");
        double top = namedItem != null ? Double.parseDouble(namedItem.getNodeValue()) : 0.0d;
        Node namedItem2 = attributes.getNamedItem("left");
        double left = namedItem2 != null ? Double.parseDouble(namedItem2.getNodeValue()) : 0.0d;
        Node namedItem3 = attributes.getNamedItem("bottom");
        double bottom = namedItem3 != null ? Double.parseDouble(namedItem3.getNodeValue()) : 0.0d;
        Node namedItem4 = attributes.getNamedItem("right");
        return new Insets2(top, left, bottom, namedItem4 != null ? Double.parseDouble(namedItem4.getNodeValue()) : 0.0d);
    }

    @Override
    protected void readNodeWithFallback(NodeBounds nodeBounds, Node node, ReadContext readContext) throws ReadException {
        boolean legacyMode = getLegacyMode();
        try {
            try {
                // ContentWriter is built on the node cast to Table, so this branch needs a Table
                // instance.
                if (ContentWriter.isContent(node)) {
                    ContentWriter contentWriter = new ContentWriter((Table) nodeBounds);
                    LabelItem label = contentWriter.readLabel(readContext, node);
                    contentWriter.readContent(readContext, node, label);
                    nodeBounds.addLabel(label);
                    if (SerializerConfig.mode == 0) {
                        return;
                    }
                }
                super.readNodeWithFallback(nodeBounds, node, readContext);
            } catch (ReadException e) {
                // Outside legacy mode the exception is rethrown unchanged, so callers see the same
                // failure the base reader produced.
                if (!legacyMode) {
                    throw e;
                }
            }
        } catch (RuntimeException e) {
            if (!legacyMode) {
                throw e;
            }
        }
    }

    /**
     * Walks the direct children of a node in document order, passing each GraphML-namespace
     * element to the filter; a null child list does nothing.
     */
    private static void forEachGraphmlChild(Node node, NodeFilter nodeFilter) {
        long key = 0x73db7387bb06L ^ cipherKey;
        int mode = SerializerConfig.mode;
        NodeList childNodes = node.getChildNodes();
        if (childNodes != null) {
            int length = childNodes.getLength();
            for (int i = 0; i < length; i++) {
                // Node type 1 is the DOM ELEMENT_NODE constant, so text, comment and whitespace
                // nodes never reach the filter, and neither do elements from other namespaces.
                Node child = childNodes.item(i);
                // Stop as soon as the filter rejects a GraphML element.
                if (1 == child.getNodeType() && "http://www.yworks.com/xml/graphml".equals(child.getNamespaceURI()) && !nodeFilter.accept(child)) {
                    return;
                }
                if (mode != 0) {
                    return;
                }
            }
        }
    }

    static Insets2 readInsets(Node node) {
        return parseInsets(node);
    }

    /**
     * The static helpers from here on give classes in this package access to private readers and
     * parsers of this class.
     */
    static void delegateReadHandler(TableNodeSerializer tableNodeSerializer, Handler handler, Node node, ReadContext readContext) {
        tableNodeSerializer.readHandlerChildren(handler, node, readContext);
    }

    static void delegateReadNested(TableNodeSerializer tableNodeSerializer, NestedBlock nestedBlock, Node node, ReadContext readContext) {
        tableNodeSerializer.readNestedChildren(nestedBlock, node, readContext);
    }

    static void forEachChild(Node node, NodeFilter nodeFilter) {
        forEachGraphmlChild(node, nodeFilter);
    }

    /**
     * Names beginning with "b.e.a.d." are rewritten into this package; for example "b.e.a.d.aM"
     * loses its first eight characters and becomes "graphml.table.aM". All other names pass
     * through unchanged apart from "b.f.a.b".
     */
    static Class loadClass(String name) {
        try {
            // The names are the original ones: package b.e.a.d is this package, b.f.a.b the table realizer.
            return Class.forName(name.startsWith("b.e.a.d.") ? "graphml.table." + name.substring(8) : name.equals("b.f.a.b") ? "app.table.grid.Table" : name);
        } catch (ClassNotFoundException e) {
            // A missing class is turned into an Error, so callers such as writeColumn need not
            // handle a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
