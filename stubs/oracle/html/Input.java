// Part of the stand-in for Oracle's oracle.html classes: the <input> element that Hidden, Submit, Reset, Radio,
// TextField and PasswordField render.
package oracle.html;

class Input extends Item {
    private final String type, name, value;
    String more = "";

    Input(String type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }

    protected String content() { return "<input" + attr("type", type) + attr("name", name) + attr("value", value) + more + ">"; }
}
