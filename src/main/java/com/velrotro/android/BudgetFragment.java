/*
 * Shows budget categories in an expandable list, plus a save-error dialog with retry and cancel
 * buttons. onCreate loads the typefaces and onCreateView finds the list. onActivityCreated then
 * sets app and a US-style amount format before starting a ScreenTask on the thread pool.
 * bindBudgetList builds a BudgetAdapter from the fragment's fields, so the view and those fields
 * must be set before it runs. expandedGroup is the state toggleItem keeps between calls, so
 * expanding through it closes the group it last opened.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import app.async.ScreenTask;
import app.view.ClickListener;
import androidx.fragment.app.Fragment;

public class BudgetFragment extends Fragment {
    public MyApplication app;
    public DecimalFormat amountFormat;
    public Typeface lightTypeface;
    public Typeface mediumTypeface;
    public Typeface buttonTypeface;
    public ExpandableListView budgetList;
    public LinearLayout emptyLayout;
    public BudgetAdapter budgetAdapter;
    /**
     * Row states; nothing fills them. The adapter's groups are the dashboard's categories
     * (bindBudgetList).
     */
    public final SparseArray rowStates = new SparseArray();
    /**
     * Group last expanded through toggleItem, or -1 before any; collapsing a group does not reset
     * it.
     */
    public int expandedGroup = -1;
    /**
     * Holds the dialog showSaveErrorDialog built most recently; each call replaces it.
     */
    public AlertDialog saveErrorDialog;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        // The US NumberFormat is cast to DecimalFormat to reach its symbols.
        // getDecimalFormatSymbols returns a copy, so the comma separator only takes effect once
        // passed back through setDecimalFormatSymbols. With the default fraction limit, 1234567.5
        // formats as 1,234,567.5.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        amountFormat = decimalFormat;
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        amountFormat.setDecimalFormatSymbols(symbols);
        // Runs on the shared thread pool with an empty argument array, and is started only after
        // app and amountFormat are assigned.
        new ScreenTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once per fragment creation. mediumTypeface and buttonTypeface are separate
        // objects built from the same Roboto-Medium file.
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        buttonTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; budgetList must be found here, because bindBudgetList calls
        // setAdapter on it.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.budget_fragment, container, false);
        budgetList = rootView.findViewById(R.id.budgetList);
        emptyLayout = rootView.findViewById(R.id.empty);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // app is normally set in onActivityCreated; it is only reassigned here if it is still
        // null.
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
    }


    /**
     * Builds a new adapter on each call and installs it, replacing any earlier one. It copies
     * fragment.app and fragment.amountFormat, so calling it before onActivityCreated hands the
     * adapter nulls. It also needs fragment.budgetList from onCreateView.
     */
    public static void bindBudgetList(final BudgetFragment fragment) {
        final BudgetAdapter adapter = new BudgetAdapter();

        // The adapter gets this fragment as host. Its budgets field, assigned next, is static, so
        // every BudgetAdapter shares whatever category data was assigned last.
        adapter.host = fragment;
        // The groups are the dashboard's spending categories: spent (rate) against budget (amount).
        BudgetAdapter.budgets = DashboardActivity.sparseTransactions;
        adapter.application = fragment.app;
        Typeface.createFromAsset(fragment.getResources().getAssets(), "fonts/Roboto-Regular.ttf");
        adapter.mediumFont = Typeface.createFromAsset(fragment.getResources().getAssets(), "fonts/Roboto-Medium.ttf");
        adapter.regularFont = Typeface.createFromAsset(fragment.getResources().getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface.createFromAsset(fragment.getResources().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(fragment.getResources().getAssets(), "fonts/Roboto-Thin.ttf");
        if (BudgetAdapter.budgets != null) {
            BudgetAdapter.budgets.size();
        }
        // The adapter holds the very same DecimalFormat object as the fragment, so both format
        // with the comma grouping set in onActivityCreated.
        adapter.amountFormat = fragment.amountFormat;
        new DecimalFormat("#,###");
        fragment.budgetAdapter = adapter;
        fragment.budgetList.setAdapter(fragment.budgetAdapter);
        fragment.budgetList.setOnGroupClickListener(new ExpandGroupListener(1, fragment));
    }

    /**
     * Opens or closes one group. Example: with expandedGroup 2, toggleItem(5, true) collapses 2,
     * records 5 and expands 5. toggleItem(5, false) then collapses 5 but leaves expandedGroup at
     * 5, so the next expand collapses 5 again, which has no effect since it is already closed.
     */
    public final void toggleItem(final int groupPosition, final boolean expanded) {
        if (expanded) {
            final int previousExpandedGroup = expandedGroup;
            // -1 means nothing was expanded through this method yet, so there is no group to
            // close.
            if (previousExpandedGroup != -1) {
                budgetList.collapseGroup(previousExpandedGroup);
            }

            expandedGroup = groupPosition;
            budgetList.expandGroup(groupPosition);
        } else {
            budgetList.collapseGroup(groupPosition);
        }
    }

    /**
     * Builds and shows an error dialog for a failed budget save. menuItemModel and i are only
     * handed on to the retry listener, which gets action code 1; the cancel button gets
     * ClickListener code 12.
     */
    public static void showSaveErrorDialog(BudgetFragment budgetFragment, MenuItemModel menuItemModel, int i) {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(budgetFragment.getActivity(),android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        LayoutInflater inflater = budgetFragment.getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.generic_error_dialog, null);
        TextView dialogAlertText = v.findViewById(R.id.withdraw_dialog_alert_text);
        TextView dialogMessageText = v.findViewById(R.id.withdraw_dialog_amount_text);
        TextView retryButtonView = v.findViewById(R.id.button1);
        TextView cancelButton = v.findViewById(R.id.button2);

        boolean showConnectionHint = com.google.android.gms.internal.measurement.AppUtils.isNetworkAvailable(budgetFragment.getActivity());
        String message = "An error occurred while saving budgets.";
        if (showConnectionHint) {
            message = message+" Kindly check your internet connection.";
        }

        // Sorry becomes the title and the built text the body, placed in the two text views of the
        // generic error layout.
        DialogHelper.setTitleAndMessage(message, dialogMessageText, dialogAlertText, "Sorry");

        retryButtonView.setText("RETRY");
        cancelButton.setText("CANCEL");
        dialogAlertText.setTypeface(budgetFragment.mediumTypeface);
        dialogMessageText.setTypeface(budgetFragment.lightTypeface);
        retryButtonView.setTypeface(budgetFragment.buttonTypeface);
        cancelButton.setTypeface(budgetFragment.buttonTypeface);

        // Stored on the fragment so that code holding the fragment can reach the open dialog
        // later.
        budgetFragment.saveErrorDialog =  DialogHelper.createDialog(dialogMessageText,
                0.0f, 1.3f, builder, v);
        Window dialogWindow = budgetFragment.saveErrorDialog.getWindow();
        // The window attributes are edited, then passed back through setAttributes so the centered
        // gravity is applied.
        WindowManager.LayoutParams windowParams = budgetFragment.saveErrorDialog.getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(windowParams);
        // Clearing FLAG_DIM_BEHIND stops the screen behind from dimming.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Back press or a touch outside closes the dialog without running either button's
        // listener.
        budgetFragment.saveErrorDialog.setCancelable(true);
        budgetFragment.saveErrorDialog.setCanceledOnTouchOutside(true);
        retryButtonView.setOnClickListener(new ItemClickListener2(budgetFragment,menuItemModel,i,1));
        cancelButton.setOnClickListener(new ClickListener(12, budgetFragment));
        // Shown last, so the listeners, cancel rules and window changes are all in place first.
        budgetFragment.saveErrorDialog.show();

    }


}
