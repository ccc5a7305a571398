// Stand-in for Oracle's oracle.html.Radio (served by no registry): a radio button, checked or not.
package oracle.html;

public class Radio extends Item {
    private final String name, value;
    private final boolean checked;

    public Radio(String name, String value) { this(name, value, false); }

    public Radio(String name, String value, boolean checked) {
        this.name = name;
        this.value = value;
        this.checked = checked;
    }

    protected String content() { return input("radio", name, value, checked ? " checked" : ""); }
}
