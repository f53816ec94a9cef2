/*
 * Writes one table label as a single empty element whose model attribute records the choice made
 * at construction, so that ContentWriter.readLabel can rebuild the matching label model.
 */
package graphml.table;

import app.table.LabelItem;
import b.e.a.output.ElementWriter;
import b.e.a.output.WriteContext;

/** Writes a table label as &lt;TableLabel model="flexible|fixed" text/&gt; (read by ContentWriter). */
public class ContentSerializer {
    private final boolean flexible;

    public ContentSerializer(boolean flexible) {
        this.flexible = flexible;
    }

    public void write(LabelItem label, ElementWriter writer, WriteContext context) {
        writer.startElement("TableLabel", NodeSerializer.NS).textAttribute("model", flexible ? "flexible" : "fixed")
                .textAttribute("text", label.getText()).endElement();
    }
}
