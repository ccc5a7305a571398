// Stand-in for Oracle's oracle.html.Font (served by no registry): the opening font tag that a page's later text takes.
package oracle.html;

public class Font {
    private final Color color;
    private final String face, size;

    public Font(Color color, String face, String size) {
        this.color = color;
        this.face = face;
        this.size = size;
    }

    public String toHTML() { return "<font" + Item.attr("color", color) + Item.attr("face", face) + Item.attr("size", size) + ">"; }
}
