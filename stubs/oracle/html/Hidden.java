// Stand-in for Oracle's oracle.html.Hidden (served by no registry): a hidden input.
package oracle.html;

public class Hidden extends Item {
    private final String name, value;

    public Hidden(String name, String value) {
        this.name = name;
        this.value = value;
    }

    protected String content() { return input("hidden", name, value, ""); }
}
