package app.insurance.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velrotro.android.AmountTextWatcher;

import app.adapters.FontSpinnerAdapter;
import app.tasks.MaxLengthWatcher;
import app.view.SelectionListener;
import com.velrotro.android.R;
import insurance.model.CarMake;
import insurance.model.CarModel;
import insurance.model.MotorUsage;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.velrotro.android.DialogHelper;

/**
 * Make and model selections are static, so they outlive this fragment and are shared with the
 * screens that pick them.
 */
public class VehicleDetailsFragment extends Fragment implements NumberPicker.OnValueChangeListener {
    public static final ArrayList vehicleMakes = new ArrayList();
    public static final ArrayList vehicleModels = new ArrayList();
    public static String selectedMakeName = "Vehicle Make";
    public static String selectedModelName = "Vehicle Model";
    public static String selectedMakeId = "";
    public static String selectedModelId = "";
    public RelativeLayout accountLayout;
    public DecimalFormat amountFormat;
    public RelativeLayout host;
    public EditText passengersEdit;
    public TextView productLabel;
    public SharedPreferences prefs;
    public EditText tonnageEdit;
    public RelativeLayout tonnageLayout;
    public RelativeLayout usageLayout;
    public Spinner usageSpinner;
    public RelativeLayout registrationLayout;
    public RelativeLayout passengersLayout;
    public RelativeLayout yomLayout;
    public RelativeLayout valueLayout;
    public EditText registrationEdit;
    public EditText valueEdit;
    public EditText yearEdit;
    public TextView makeView;
    public TextView modelView;
    public EditText ageEdit;
    public int pickedDay;
    public int pickedMonth;
    public int pickedYear;
    public final ArrayList usageOptions = new ArrayList();
    public final Calendar calendar = Calendar.getInstance();
    public String makesJson = "";
    public String modelsJson = "";
    public String productId = "";
    public String yearOfManufacture = "";
    public String vehicleValue = "";
    public String registrationNumber = "";
    public final String expiryDate = "01-01-1970";
    public String vehicleUsage = "";
    public final String vehicleAge = "0";
    public String numberPassengers = "";
    public String tonnage = "";

    @Override
    public final void onActivityCreated(Bundle bundle) {
        // The fields used below are set in onCreateView, which runs before this.
        super.onActivityCreated(bundle);
        this.productId = this.getActivity().getIntent().getStringExtra("productID");
        this.amountFormat = new DecimalFormat("#,###");
        this.prefs = this.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefs.edit();
        // Both lists come from preferences as JSON arrays; an empty or malformed string leaves the
        // lists empty after the JSONException is caught.
        this.makesJson = this.prefs.getString("PS_USER_CAR_MAKES", "");
        this.modelsJson =
                this.prefs.getString("PS_USER_CAR_MODELS", "");
        this.loadVehicleData();
        ArrayList usageOptions = this.usageOptions;
        // The first spinner entry is the "Select Vehicle Usage" prompt with id "0"; the real usage
        // options follow from MotorProductTypesFragment.motorUsages.
        HashMap placeholder = DialogHelper.newMap("1", "1", "2", "Select Vehicle Usage");
        placeholder.put("3", "0");
        usageOptions.add(placeholder);
        int i = 0;
        while (true) {
            ArrayList motorUsages = MotorProductTypesFragment.motorUsages;
            if (i >= motorUsages.size())
                break;
            HashMap option =
                    DialogHelper.newMap("1", "1");
            // Each option map holds the upper-cased name under "2" and the id under "3".
            option.put("2", ((MotorUsage) motorUsages.get(i)).description.toUpperCase());
            option.put("3", String.valueOf(((MotorUsage) motorUsages.get(i)).insuredAssetUsageId));
            usageOptions.add(option);
            ++i;
        }
        this.tonnageEdit.setText("0");
        this.ageEdit.setText("0");
        this.passengersEdit.setText("0");
        FontSpinnerAdapter usageAdapter =
                new FontSpinnerAdapter(this.getActivity(), usageOptions);
        this.usageSpinner.setAdapter(usageAdapter);
        usageAdapter.notifyDataSetChanged();
        // Not focusable, so a tap opens the year picker instead of the keyboard.
        this.yearEdit.setFocusable(false);
        this.valueEdit.addTextChangedListener(new AmountTextWatcher(this));
        // Registration input is held to 18 characters.
        this.registrationEdit.addTextChangedListener(new MaxLengthWatcher(18, this));
        // Each index here selects the matching case in VehicleFormClickListener; index 8 reaches
        // its default case, which validates and submits the form.
        this.usageLayout.setOnClickListener(new VehicleFormClickListener(this, 1));
        this.usageSpinner.setOnItemSelectedListener(new SelectionListener(16, this));
        this.accountLayout.setOnClickListener(new VehicleFormClickListener(this, 2));
        this.makeView.setOnClickListener(new VehicleFormClickListener(this, 3));
        this.modelView.setOnClickListener(new VehicleFormClickListener(this,4));
        this.valueLayout.setOnClickListener(new VehicleFormClickListener( this, 5));
        this.registrationLayout.setOnClickListener(new VehicleFormClickListener(this,6));
        this.passengersLayout.setOnClickListener(new VehicleFormClickListener(this,7));
        this.tonnageLayout.setOnClickListener(new VehicleFormClickListener(this,8));
        this.yearEdit.setOnClickListener(new VehicleFormClickListener(this,0));
    }

    @Override
    public final View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle) {
        View view = (ViewGroup) layoutInflater.inflate(R.layout.fragment_vehicle_details, viewGroup, false);
        this.usageSpinner = view.findViewById(R.id.usage_spinner);
        this.valueLayout = view.findViewById(R.id.value_layout);
        this.registrationLayout = view.findViewById(R.id.registration_layout);
        this.accountLayout = view.findViewById(R.id.fragment_account_layout);
        RelativeLayout layout = view.findViewById(R.id.fragment_vehicle_details_relative_layout);
        this.host = view.findViewById(R.id.host);
        this.yomLayout = view.findViewById(R.id.yom_layout);
        this.usageLayout = view.findViewById(R.id.usage_layout);
        this.passengersLayout = view.findViewById(R.id.passengers_layout);
        // usageLayout is looked up twice with the same id; the second lookup gives the same view.
        this.usageLayout = view.findViewById(R.id.usage_layout);
        this.tonnageLayout = view.findViewById(R.id.tonnage_layout);
        this.yearEdit = view.findViewById(R.id.year_edit);
        this.registrationEdit = view.findViewById(R.id.registration_edit);
        this.valueEdit = view.findViewById(R.id.value_edit);
        this.productLabel = view.findViewById(R.id.product_label);
        this.makeView = view.findViewById(R.id.make_view);
        this.modelView = view.findViewById(R.id.model_view);
        this.ageEdit = view.findViewById(R.id.age_edit);
        this.passengersEdit = view.findViewById(R.id.passengers_edit);
        this.tonnageEdit = view.findViewById(R.id.tonnage_edit);
        return view;
    }

    @Override
    public final void onValueChange(
            NumberPicker numberPicker,
            int oldVal,
            int newVal) {
    }

    @Override
    public final void onResume() {
        // On resume the labels show any make or model picked on another screen, and the lists are
        // reloaded from preferences.
        super.onResume();
        this.makeView.setText(selectedMakeName);
        this.modelView.setText(selectedModelName);
        this.loadVehicleData();
    }

    /**
     * Both static lists are cleared first, so repeated calls replace the lists rather than append
     * to them.
     */
    public final void loadVehicleData() {
        String response = "{\n" +
                "   \"data\":[\n" +
                "      {\n" +
                "         \"description\":\"Private Use\",\n" +
                "         \"long_description\":\"Your vehicle is for personal use.\",\n" +
                "         \"insured_asset_usage_id\":1\n" +
                "      },\n" +
                "      {\n" +
                "         \"description\":\"Commerical\",\n" +
                "         \"long_description\":null,\n" +
                "         \"insured_asset_usage_id\":3\n" +
                "      }\n" +
                "   ]\n" +
                "}";
        // String.replace returns a new string; the result is discarded, so response is unchanged
        // and is not parsed here.
        response.replace("//", "");
        ArrayList makes = vehicleMakes;
        makes.clear();
        ArrayList models = vehicleModels;
        models.clear();
        try {

            // A failure while parsing the models leaves the makes loaded but the models list
            // partly filled or empty.
            JSONArray entries = new JSONArray(makesJson);
            int i = 0;
            while (true) {

                if (i >= entries.length())
                    break;

                JSONObject makeJson = entries.getJSONObject(i);
                CarMake make = new CarMake();
                // Missing keys leave the entry's field at its default instead of throwing.
                if (makeJson.has("car_make_name"))
                    make.carMakeName = makeJson.getString("car_make_name");

                if (makeJson.has("car_make_id"))
                    make.carMakeId = makeJson.getString("car_make_id");
                makes.add(make);
                ++i;
            }
            entries = new JSONArray(modelsJson);
            int index = 0;
            while (true) {
                if (index >= entries.length())
                    break;
                JSONObject modelJson = entries.getJSONObject(index);
                CarModel model= new CarModel();
                if (modelJson.has("car_model_name"))
                    model.carModelName = modelJson.getString("car_model_name");
                if (modelJson.has("car_model_id"))
                    model.carModelId = modelJson.getString("car_model_id");
                if (modelJson.has("car_make_id"))
                    model.carMakeId = modelJson.getString("car_make_id");
                models.add(model);
                ++index;
            }

            Objects.toString(vehicleModels);
            Objects.toString(vehicleMakes);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
