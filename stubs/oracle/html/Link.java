// Stand-in for Oracle's oracle.html.Link (served by no registry): a link around text or an item.
package oracle.html;

public class Link extends Item {
    private final String url;
    private final Item item;

    public Link(String url, String text) { this(url, new SimpleItem(text)); }

    public Link(String url, Item item) {
        this.url = url;
        this.item = item;
    }

    protected String content() { return "<a" + attr("href", url) + ">" + item.toHTML() + "</a>"; }
}
