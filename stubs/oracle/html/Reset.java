// Stand-in for Oracle's oracle.html.Reset (served by no registry): a reset button.
package oracle.html;

public class Reset extends Item {
    private final String value;

    public Reset(String value) { this.value = value; }

    protected String content() { return input("reset", null, value, ""); }
}
