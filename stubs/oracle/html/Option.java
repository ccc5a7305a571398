// Stand-in for Oracle's oracle.html.Option (served by no registry): one option of a list, selected or not; with no value it sends its text.
package oracle.html;

public class Option extends Item {
    private final String text, value;
    private final boolean selected;

    public Option(String text) { this(text, null, false); }

    public Option(String text, String value, boolean selected) {
        this.text = text;
        this.value = value;
        this.selected = selected;
    }

    protected String content() {
        return "<option" + attr("value", value) + (selected ? " selected" : "") + ">" + escape(text) + "</option>";
    }
}
