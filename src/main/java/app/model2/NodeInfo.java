package app.model2;

import java.util.ArrayList;

/** One payout currency of a Western Union country, with its delivery modes (ItemGroup). */
public final class NodeInfo {
    public String name = "";
    public String code = "";
    public ArrayList deliveryModes = new ArrayList();
}
