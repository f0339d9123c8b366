package com.velrotro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The till request form: the person's names, the phone (the customer's own or another, picked from the
 * contacts), the region and town from the bank's list (FETCHLOCATIONS, TillRequestTask mode 0) and the outlet
 * name; after a confirmation it is sent as REQUESTTILL (mode 1). The buttons are TillRequestClickListener's
 * actions, the spinners RegionSpinnerListener's kinds.
 */
public class RegionFilterFragment extends Fragment {

    /** A number picked in the contacts list, taken into the phone field when the form shows again. */
    public static boolean hasPendingPhone;
    public static String pendingPhone = "";

    public MyApplication app;
    public AlertDialog dialog;
    public ProgressDialog progressDialog;
    public String savedPhone = "";
    public String locations = "";

    public EditText firstNameInput;
    public EditText middleNameInput;
    public EditText lastNameInput;
    public EditText phoneInput;
    public EditText tillInput;
    public CompoundButton currentToggle;
    public CompoundButton otherToggle;
    public View currentButton;
    public View otherButton;
    public View customContainer;
    public View countyPromptView;
    public View countyContainer;
    public View countyLoadingView;
    public Spinner regionSpinner;
    public Spinner countySpinner;

    public String firstName = "";
    public String middleName = "";
    public String lastName = "";
    public String phone = "";
    public String tillNumber = "";
    /** The chosen region's name and town. */
    public String region = "";
    public String location = "";
    public String regionCode = "";
    public String[] regionCodes = new String[1];
    public String[] regionNames = new String[1];
    public String[] countyNames = new String[1];
    /** Regions and the chosen region's towns as the list parser gives them ("2" name, "3" code); entry 0 is the prompt. */
    public ArrayList<HashMap<String, String>> regions = new ArrayList<>();
    public ArrayList<HashMap<String, String>> countyList = new ArrayList<>();
    /** The town names the town spinner shows. */
    public ArrayList<String> selectedItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_till_request, container, false);
        firstNameInput = (EditText) view.findViewById(R.id.firstNameInput);
        middleNameInput = (EditText) view.findViewById(R.id.middleNameInput);
        lastNameInput = (EditText) view.findViewById(R.id.lastNameInput);
        phoneInput = (EditText) view.findViewById(R.id.phoneInput);
        tillInput = (EditText) view.findViewById(R.id.tillInput);
        currentToggle = (CompoundButton) view.findViewById(R.id.currentToggle);
        otherToggle = (CompoundButton) view.findViewById(R.id.otherToggle);
        currentButton = view.findViewById(R.id.currentButton);
        otherButton = view.findViewById(R.id.otherButton);
        customContainer = view.findViewById(R.id.customContainer);
        countyPromptView = view.findViewById(R.id.countyPromptView);
        countyContainer = view.findViewById(R.id.countyContainer);
        countyLoadingView = view.findViewById(R.id.countyLoadingView);
        regionSpinner = (Spinner) view.findViewById(R.id.regionSpinner);
        countySpinner = (Spinner) view.findViewById(R.id.countySpinner);

        currentButton.setOnClickListener(new TillRequestClickListener(this, 3));
        otherButton.setOnClickListener(new TillRequestClickListener(this, 4));
        currentToggle.setOnClickListener(new TillRequestClickListener(this, 6));
        otherToggle.setOnClickListener(new TillRequestClickListener(this, 7));
        view.findViewById(R.id.contactButton).setOnClickListener(new TillRequestClickListener(this, 2));
        view.findViewById(R.id.submitButton).setOnClickListener(new TillRequestClickListener(this, 5));
        regionSpinner.setOnItemSelectedListener(new RegionSpinnerListener(this, 0));
        countySpinner.setOnItemSelectedListener(new RegionSpinnerListener(this, 1));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        savedPhone = app.settings.accountNumber;
        currentButton.performClick();
        new TillRequestTask(this, 0).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasPendingPhone) {
            hasPendingPhone = false;
            otherButton.performClick();
            phoneInput.setText(pendingPhone);
        }
    }

    /** Fills the region spinner from the locations the bank sent. */
    public static void showRegions(RegionFilterFragment fragment) {
        fragment.regions = listOf(fragment, "regions", "Select region");
        ArrayList<String> names = new ArrayList<>();
        for (HashMap<String, String> entry : fragment.regions) {
            names.add(entry.get("2"));
        }
        fragment.regionSpinner.setAdapter(new ArrayAdapter<>(fragment.getActivity(), android.R.layout.simple_spinner_dropdown_item, names));
    }

    /** Loads the towns of the region with the given key into the town spinner. */
    public static void selectRegion(RegionFilterFragment fragment, String key) {
        fragment.countyList = listOf(fragment, key, "Select town");
        fragment.selectedItems = new ArrayList<>();
        for (HashMap<String, String> entry : fragment.countyList) {
            fragment.selectedItems.add(entry.get("2"));
        }
        fragment.countySpinner.setAdapter(new ArrayAdapter<>(fragment.getActivity(), android.R.layout.simple_spinner_dropdown_item, fragment.selectedItems));
    }

    private static ArrayList<HashMap<String, String>> listOf(RegionFilterFragment fragment, String key, String prompt) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> first = new HashMap<>();
        first.put("2", prompt);
        first.put("3", "");
        list.add(first);
        try {
            JSONArray entries = new JSONObject(fragment.locations).optJSONArray(key);
            for (int i = 0; entries != null && i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                HashMap<String, String> item = new HashMap<>();
                item.put("2", entry.optString("2"));
                item.put("3", entry.optString("3"));
                list.add(item);
            }
        } catch (JSONException e) {
            e.toString();
        }
        return list;
    }

    /** Asks before the request is sent; Proceed sends it (TillRequestTask mode 1). */
    public static void showConfirmDialog(final RegionFilterFragment fragment, String title, String message, String positive,
                                         String negative, int action) {
        fragment.dialog = new AlertDialog.Builder(fragment.getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(positive, (d, which) -> new TillRequestTask(fragment, 1).execute())
                .setNegativeButton(negative, null).create();
        fragment.dialog.show();
    }

    /** A failed request: RETRY runs it again (id 1 the locations, id 2 the till request), CANCEL closes. */
    public static void showDialog(final RegionFilterFragment fragment, String title, String message, String positive,
                                  String negative, final int id) {
        fragment.dialog = new AlertDialog.Builder(fragment.getActivity()).setTitle(title).setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positive, (d, which) -> new TillRequestTask(fragment, id == 1 ? 0 : 1).execute())
                .setNegativeButton(negative, null).create();
        fragment.dialog.show();
        fragment.dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new TillRequestClickListener(fragment, id == 1 ? 1 : 0));
    }

    /** The request was received: OK closes the screen. */
    public static void continueFlow(RegionFilterFragment fragment) {
        fragment.dialog = new AlertDialog.Builder(fragment.getActivity()).setTitle("Request Till")
                .setMessage("Your till request has been received.").setCancelable(false)
                .setPositiveButton("OK", null).create();
        fragment.dialog.show();
        fragment.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new TillRequestClickListener(fragment, 1));
    }
}
