// Stand-in for Oracle's oracle.html.Hidden (served by no registry): a hidden input.
package oracle.html;

public class Hidden extends Input {
    public Hidden(String name, String value) { super("hidden", name, value); }
}
