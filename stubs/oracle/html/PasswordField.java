// Stand-in for Oracle's oracle.html.PasswordField (served by no registry): a password input.
package oracle.html;

public class PasswordField extends TextField {
    public PasswordField(String name, int size, int maxLength, String value) { super("password", name, size, maxLength, value); }
}
