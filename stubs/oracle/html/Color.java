// Stand-in for Oracle's oracle.html.Color (served by no registry): the named colours the servlets use.
package oracle.html;

public class Color {
    public static final Color black = new Color("black"), red = new Color("red"), teal = new Color("teal"),
        olive = new Color("olive"), pink = new Color("pink"), navy = new Color("navy"),
        maroon = new Color("maroon"), orange = new Color("orange");

    private final String name;

    private Color(String name) { this.name = name; }

    public String toString() { return name; }
}
