// Stand-in for Oracle's oracle.html.Select (served by no registry): a drop-down list of options.
package oracle.html;

public class Select extends CompoundItem {
    private final String name;

    public Select(String name) { this.name = name; }

    public Select addOption(Option option) {
        addItem(option);
        return this;
    }

    protected String content() { return "<select" + attr("name", name) + ">" + super.content() + "</select>"; }
}
