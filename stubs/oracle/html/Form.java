// Stand-in for Oracle's oracle.html.Form (served by no registry): a form with its method and action.
package oracle.html;

public class Form extends CompoundItem {
    private final String method, action;

    public Form(String method, String action) {
        this.method = method;
        this.action = action;
    }

    protected String content() {
        return "<form" + attr("method", method) + attr("action", action) + ">" + super.content() + "</form>";
    }
}
