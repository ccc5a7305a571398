// Stand-in for Oracle's oracle.html.TableRow (served by no registry): a row of table cells.
package oracle.html;

public class TableRow extends CompoundItem {
    public TableRow addCell(TableDataCell cell) {
        addItem(cell);
        return this;
    }

    protected String content() { return "<tr>" + super.content() + "</tr>"; }
}
