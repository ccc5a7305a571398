// Stand-in for Oracle's oracle.html.HtmlPage (served by no registry): a whole page; the items added to it go into its body.
package oracle.html;

public class HtmlPage extends Item {
    private final HtmlHead head;
    private final HtmlBody body;

    public HtmlPage(HtmlHead head, HtmlBody body) {
        this.head = head;
        this.body = body;
    }

    public HtmlPage addItem(Item item) {
        body.addItem(item);
        return this;
    }

    protected String content() { return "<html>" + head.toHTML() + body.toHTML() + "</html>"; }
}
