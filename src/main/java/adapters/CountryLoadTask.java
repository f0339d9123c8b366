package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.insurance.ui.VehicleDetailsFragment;
import insurance.model.CarMake;
import insurance.model.CarModel;
import papsmodels.TransferItem;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A searchable one-line list over a caller's list, by mode: 0 vehicle makes (CarMake), 1 vehicle
 * models (CarModel), 2 PAPSS transfers (TransferItem). Picking a make or model stores it as the
 * vehicle form's selection and closes the picker. items stays the caller's list (callers sort it
 * after attaching the adapter); filter shows the rows whose name contains the text, and an empty
 * text shows them all again.
 */
public final class CountryLoadTask extends BaseAdapter {
    public final Context context;
    public final ArrayList items;
    public final int mode;
    public ArrayList filtered;

    public CountryLoadTask(Context context, ArrayList items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    private ArrayList shown() {
        return this.filtered != null ? this.filtered : this.items;
    }

    private String nameOf(Object item) {
        switch (this.mode) {
            case 0:
                return ((CarMake) item).carMakeName;
            case 1:
                return ((CarModel) item).carModelName;
            default:
                return ((TransferItem) item).recipientName;
        }
    }

    public final void filter(String text) {
        String query = text.toLowerCase(Locale.getDefault());
        if (query.length() == 0) {
            this.filtered = null;
        } else {
            ArrayList matches = new ArrayList();
            for (Object item : this.items) {
                String name = nameOf(item);
                if (name != null && name.toLowerCase(Locale.getDefault()).contains(query)) {
                    matches.add(item);
                }
            }
            this.filtered = matches;
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return shown().size();
    }

    @Override
    public final Object getItem(int position) {
        return shown().get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Object item = shown().get(position);
        if (this.mode == 2) {
            View row = LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_2, parent, false);
            TransferItem transfer = (TransferItem) item;
            ((TextView) row.findViewById(android.R.id.text1)).setText(transfer.recipientName + " - " + transfer.currency + " " + transfer.amount);
            ((TextView) row.findViewById(android.R.id.text2)).setText(transfer.destination + "  " + transfer.dateCreated + "  " + transfer.trxkRef);
            return row;
        }
        View row = LayoutInflater.from(this.context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) row.findViewById(android.R.id.text1)).setText(nameOf(item).toUpperCase(Locale.getDefault()));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select(item);
            }
        });
        return row;
    }

    /**
     * A new make clears the model picked for the previous make.
     */
    private void select(Object item) {
        if (this.mode == 0) {
            CarMake make = (CarMake) item;
            if (!make.carMakeId.equals(VehicleDetailsFragment.selectedMakeId)) {
                VehicleDetailsFragment.selectedModelName = "Vehicle Model";
                VehicleDetailsFragment.selectedModelId = "";
            }
            VehicleDetailsFragment.selectedMakeName = make.carMakeName;
            VehicleDetailsFragment.selectedMakeId = make.carMakeId;
        } else {
            CarModel model = (CarModel) item;
            VehicleDetailsFragment.selectedModelName = model.carModelName;
            VehicleDetailsFragment.selectedModelId = model.carModelId;
        }
        ((Activity) this.context).finish();
    }
}
