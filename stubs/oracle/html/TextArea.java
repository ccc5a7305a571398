// Stand-in for Oracle's oracle.html.TextArea (served by no registry): a text area with its columns, rows and text.
package oracle.html;

public class TextArea extends Item {
    private final String name, text;
    private final int cols, rows;

    public TextArea(String name, int cols, int rows) { this(name, cols, rows, null); }

    public TextArea(String name, int cols, int rows, String text) {
        this.name = name;
        this.cols = cols;
        this.rows = rows;
        this.text = text;
    }

    protected String content() {
        return "<textarea" + attr("name", name) + attr("cols", cols) + attr("rows", rows) + ">" + escape(text) + "</textarea>";
    }
}
