// Stand-in for Oracle's oracle.html.Reset (served by no registry): a reset button.
package oracle.html;

public class Reset extends Input {
    public Reset(String value) { super("reset", null, value); }
}
