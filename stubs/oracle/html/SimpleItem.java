// Stand-in for Oracle's oracle.html.SimpleItem (served by no registry): text or HTML as given, and the paragraph, line break and rule.
package oracle.html;

public class SimpleItem extends Item {
    public static final SimpleItem Paragraph = new SimpleItem("<p>"), LineBreak = new SimpleItem("<br>"),
        HorizontalRule = new SimpleItem("<hr>");

    private final String text;

    public SimpleItem(String text) { this.text = text; }

    protected String content() { return text; }
}
