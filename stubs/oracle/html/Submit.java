// Stand-in for Oracle's oracle.html.Submit (served by no registry): a submit button.
package oracle.html;

public class Submit extends Item {
    private final String name, value;

    public Submit(String name, String value) {
        this.name = name;
        this.value = value;
    }

    protected String content() { return input("submit", name, value, ""); }
}
