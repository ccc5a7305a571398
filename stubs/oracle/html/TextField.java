// Stand-in for Oracle's oracle.html.TextField (served by no registry): a text input with its size and longest length.
package oracle.html;

public class TextField extends Input {
    public TextField(String name, int size, int maxLength, String value) { this("text", name, size, maxLength, value); }

    TextField(String type, String name, int size, int maxLength, String value) {
        super(type, name, value);
        more = attr("size", size) + attr("maxlength", maxLength);
    }
}
