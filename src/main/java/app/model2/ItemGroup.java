package app.model2;

import java.util.ArrayList;

/**
 * A Western Union delivery option: its name, its code (label, e.g. "500" for a bank account) and,
 * for the fee quote, the receiver fields it asks for (RequestSpec).
 */
public final class ItemGroup {
    public String name = "";
    public String label = "";
    public ArrayList items = new ArrayList();

    public final void setItems(ArrayList items) {
        this.items = items;
    }
}
