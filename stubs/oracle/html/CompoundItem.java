// Stand-in for Oracle's oracle.html.CompoundItem (served by no registry): a row of items, shown in the order they were added.
package oracle.html;

import java.util.ArrayList;
import java.util.List;

public class CompoundItem extends Item {
    private final List<Item> items = new ArrayList<Item>();

    public CompoundItem addItem(Item item) {
        items.add(item);
        return this;
    }

    protected String content() {
        StringBuilder html = new StringBuilder();
        for (Item item : items) html.append(item.toHTML());
        return html.toString();
    }
}
