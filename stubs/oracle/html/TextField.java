// Stand-in for Oracle's oracle.html.TextField (served by no registry): a text input with its size and longest length.
package oracle.html;

public class TextField extends Item {
    String type = "text";
    private final String name, value;
    private final int size, maxLength;

    public TextField(String name, int size, int maxLength, String value) {
        this.name = name;
        this.size = size;
        this.maxLength = maxLength;
        this.value = value;
    }

    protected String content() { return input(type, name, value, attr("size", size) + attr("maxlength", maxLength)); }
}
