// Stand-in for Oracle's oracle.html.Submit (served by no registry): a submit button.
package oracle.html;

public class Submit extends Input {
    public Submit(String name, String value) { super("submit", name, value); }
}
