// Stand-in for Oracle's oracle.html.Image (served by no registry): an image with its alternative text and border.
package oracle.html;

public class Image extends Item {
    private final String src;
    private String alt;
    private Integer border;
    private boolean isMap;

    public Image(String src) { this.src = src; }

    public Image(String src, String alt, int border, boolean isMap) {
        this(src);
        this.alt = alt;
        this.border = border;
        this.isMap = isMap;
    }

    protected String content() {
        return "<img" + attr("src", src) + attr("alt", alt) + attr("border", border) + (isMap ? " ismap" : "") + ">";
    }
}
