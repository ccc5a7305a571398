// Stand-in for Oracle's oracle.html.DynamicTable (served by no registry): a table with its colours, spacing and rows.
package oracle.html;

public class DynamicTable extends CompoundItem {
    private Color background, border;
    private int spacing, padding;

    public DynamicTable(int columns) {}

    public void setBackgroundColor(Color color) { background = color; }

    public void setBorderColor(Color color) { border = color; }

    public void setCellSpacing(int spacing) { this.spacing = spacing; }

    public void setCellPadding(int padding) { this.padding = padding; }

    public DynamicTable addRow(TableRow row) {
        addItem(row);
        return this;
    }

    protected String content() {
        return "<table border=\"1\"" + attr("bgcolor", background) + attr("bordercolor", border) + attr("cellspacing", spacing)
            + attr("cellpadding", padding) + ">" + super.content() + "</table>";
    }
}
