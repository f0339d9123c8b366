/*
 * Shows three card-type options and loads the user's card providers from shared preferences into
 * two static lists. onCreateView binds the three option layouts, then onActivityCreated opens the
 * preferences and attaches a CardOptionClickListener with index 0, 1 or 2 to each layout.
 * loadCardProviders reads a JSON array string from those preferences and sorts its entries by
 * their type field into the virtual and physical lists, which every instance of the fragment
 * shares.
 */
package app.cardcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.cards.model.CardProvider;

import com.velrotro.android.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.fragment.app.Fragment;

public class CardProvidersFragment extends Fragment {
    /**
     * The three layouts are bound in onCreateView and used in onActivityCreated, so the view must
     * be created first.
     */
    public RelativeLayout layoutVirtual;
    public RelativeLayout layoutPhysical;
    public RelativeLayout layoutOther;
    /**
     * Assigned in onActivityCreated; loadCardProviders reads it, so it can only be called after
     * that point.
     */
    public SharedPreferences prefs;
    /**
     * Static lists rebuilt by each loadCardProviders call; they keep the last result across
     * fragment instances.
     */
    public static final ArrayList<CardProvider> virtualCards = new ArrayList<>();
    public static final ArrayList<CardProvider> physicalCards = new ArrayList<>();
    public static int cardCount;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the private preferences file by its fixed name; loadCardProviders later reads the
        // provider JSON from it.
        this.prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefs.edit();
        this.layoutVirtual.setOnClickListener(new CardOptionClickListener(this, 0));
        this.layoutPhysical.setOnClickListener(new CardOptionClickListener(this, 1));
        this.layoutOther.setOnClickListener(new CardOptionClickListener(this, 2));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = (ViewGroup) inflater.inflate(R.layout.card_providers, container, false);
        this.layoutVirtual = (RelativeLayout) view.findViewById(R.id.layoutVirtual);
        this.layoutPhysical = (RelativeLayout) view.findViewById(R.id.layoutPhysical);
        this.layoutOther = (RelativeLayout) view.findViewById(R.id.layoutOther);
        return view;
    }

    /**
     * Both lists are cleared first, so a parse failure leaves them empty or holding only the
     * entries parsed before the failing one. The stored value defaults to an empty string, which
     * is not a valid JSON array, so with nothing saved the JSONException is caught and both lists
     * stay empty.
     */
    public static void loadCardProviders(CardProvidersFragment fragment) {
        virtualCards.clear();
        physicalCards.clear();
        String virtualCardProviders = fragment.prefs.getString("PS_USER_CARD_PROVIDERS", "");
        try {
            JSONArray providers = new JSONArray(virtualCardProviders);
            for (int i = 0; i < providers.length(); i++) {
                // An element that is not an object throws JSONException, which ends the loop at
                // that point.
                JSONObject item = providers.getJSONObject(i);
                CardProvider cardProvider = new CardProvider();
                // Entries with no type, or with a type other than virtual or physical (compared
                // ignoring case), are skipped. Example:
                // [{"type":"Virtual","id":"7"},{"type":"gift"}] gives one virtual provider with id
                // "7" and no physical ones.
                if (item.has("type")) {
                    if (item.getString("type").equalsIgnoreCase("virtual")) {
                        // Each field is copied only when its key exists, so an absent key leaves
                        // that CardProvider field at its default.
                        if (item.has("creationCharges")) {
                            cardProvider.creationCharges = item.getString("creationCharges");
                        }
                        if (item.has("provider")) {
                            cardProvider.provider = item.getString("provider");
                        }
                        if (item.has("description")) {
                            cardProvider.description = item.getString("description");
                        }
                        if (item.has("name")) {
                            cardProvider.name = item.getString("name");
                        }
                        if (item.has("type")) {
                            cardProvider.type = item.getString("type");
                        }
                        if (item.has("id")) {
                            cardProvider.id = item.getString("id");
                        }
                        virtualCards.add(cardProvider);
                    } else if (item.getString("type").equalsIgnoreCase("physical")) {
                        if (item.has("creationCharges")) {
                            cardProvider.creationCharges = item.getString("creationCharges");
                        }
                        if (item.has("provider")) {
                            cardProvider.provider = item.getString("provider");
                        }
                        if (item.has("description")) {
                            cardProvider.description = item.getString("description");
                        }
                        if (item.has("name")) {
                            cardProvider.name = item.getString("name");
                        }
                        if (item.has("type")) {
                            cardProvider.type = item.getString("type");
                        }
                        if (item.has("id")) {
                            cardProvider.id = item.getString("id");
                        }
                        physicalCards.add(cardProvider);
                    }
                }
            }
            Objects.toString(virtualCards);
            Objects.toString(physicalCards);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
