// Stand-in for Oracle's oracle.html.Radio (served by no registry): a radio button, checked or not.
package oracle.html;

public class Radio extends Input {
    public Radio(String name, String value) { this(name, value, false); }

    public Radio(String name, String value, boolean checked) {
        super("radio", name, value);
        if (checked) more = " checked";
    }
}
