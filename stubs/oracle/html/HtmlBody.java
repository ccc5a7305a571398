// Stand-in for Oracle's oracle.html.HtmlBody (served by no registry): the body of a page with its background colour.
package oracle.html;

public class HtmlBody extends CompoundItem {
    private String color;

    public void setBackgroundColor(String color) { this.color = color; }

    protected String content() { return "<body" + attr("bgcolor", color) + ">" + super.content() + "</body>"; }
}
