// Stand-in for Oracle's oracle.html.TableDataCell (served by no registry): a table cell holding one item.
package oracle.html;

public class TableDataCell extends Item {
    private final Item item;

    public TableDataCell(Item item) { this.item = item; }

    protected String content() { return "<td>" + item.toHTML() + "</td>"; }
}
