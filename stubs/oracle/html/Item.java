// Stand-in for Oracle's oracle.html.Item (served by no registry): the base of every piece of a page, with the text styles the servlets set on it.
package oracle.html;

public abstract class Item {
    private String open = "", close = "";

    /** The item's own HTML, before the styles set on it. */
    protected abstract String content();

    public String toHTML() { return open + content() + close; }

    public String toString() { return toHTML(); }

    private Item wrap(String start, String end) {
        open = open + start;
        close = end + close;
        return this;
    }

    public Item setCenter() { return wrap("<center>", "</center>"); }

    public Item setBold() { return wrap("<b>", "</b>"); }

    public Item setItal() { return wrap("<i>", "</i>"); }

    public Item setHeading(int level) { return wrap("<h" + level + ">", "</h" + level + ">"); }

    public Item setFontColor(Color color) { return wrap("<font" + attr("color", color) + ">", "</font>"); }

    public Item setFontSize(int size) { return wrap("<font" + attr("size", size) + ">", "</font>"); }

    static String escape(Object text) {
        return text == null ? "" : text.toString().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    static String attr(String name, Object value) {
        return value == null ? "" : " " + name + "=\"" + escape(value) + "\"";
    }
}
