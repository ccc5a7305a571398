// Stand-in for Oracle's oracle.html.HtmlHead (served by no registry): the head of a page with its title.
package oracle.html;

public class HtmlHead extends Item {
    private final String title;

    public HtmlHead(String title) { this.title = title; }

    protected String content() { return "<head><title>" + escape(title) + "</title></head>"; }
}
