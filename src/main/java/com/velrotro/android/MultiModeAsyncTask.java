/*
 * Runs one of eight background jobs on an AsyncTask. The constructor's argument type picks the
 * job: it fixes mode and target and, for all but one mode, puts a ProgressDialog or a result list
 * in payload. AsyncTask calls onPreExecute on the UI thread to show progress, then doInBackground
 * on a worker thread. That step either clears the profile preferences itself or hands off to
 * fetchData, which calls the server and parses JSON. Last comes onPostExecute, which forwards to
 * updateUi to dismiss progress and fill the target's views. The steps share state only through
 * payload, loadFailed and fields of target, so each casts target to the type its mode implies.
 */
package com.velrotro.android;

import android.view.View;
import com.bumptech.glide.BankRequests;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared with the raw AsyncTask type, so execute takes, and doInBackground receives, an Object
 * array, and the result reaches onPostExecute as an Object.
 */
public final class MultiModeAsyncTask extends AsyncTask {
    /**
     * The activity or fragment this task works for; its runtime type always matches mode, because
     * each constructor sets the two together.
     */
    public final Object target;
    /**
     * In fetchData, updateUi and onPreExecute, LOAD_STOCKS has no case of its own and is handled
     * by the default branch; in doInBackground the default branch takes every mode except BG_MODE.
     */
    public int mode = BG_MODE;
    private static final int BG_MODE = 0;
        private static final int PAY_MODE = 1;
        private static final int MOBILOAN_MODE = 2;
        private static final int FEE_PAYMENT_MODE = 3;
        private static final int SEARCH_MODE = 4;
        private static final int LOAD_FEED = 5;
        private static final int LOAD_STOCK_HISTORY = 6;
        private static final int LOAD_STOCKS = 7;
        /**
         * Holds a ProgressDialog for the dialog modes and an ArrayList of parsed rows for
         * SEARCH_MODE and LOAD_FEED; for LOAD_STOCKS it stays null until onPreExecute creates a
         * dialog.
         */
        public Object payload;
        /** Set when the holdings request failed, so updateUi says so instead of showing no holdings. */
        public boolean loadFailed;

        /**
         * Profile reset: the dialog made here is shown in onPreExecute while doInBackground clears
         * the stored user preferences.
         */
        public MultiModeAsyncTask(ProfileActivity activity) {
            this.mode = BG_MODE;
            this.target = activity;
            this.payload = new ProgressDialog(activity);
        }

        /**
         * For the three dialog fragments, the worker only reloads settings, and updateUi then
         * calls the fragment's static setup method once the dialog is dismissed.
         */
        public MultiModeAsyncTask(LoaderFragment fragment) {
            this.mode = PAY_MODE;
            this.target = fragment;
            this.payload = new ProgressDialog(fragment.getActivity());
        }

        public MultiModeAsyncTask(LoaderFragment fragment, int unused) {
            this(fragment);
        }

        public MultiModeAsyncTask(MobiLoanRequestFragment fragment) {
            this.mode = MOBILOAN_MODE;
            this.target = fragment;
            this.payload = new ProgressDialog(fragment.getActivity());
        }

        public MultiModeAsyncTask(MobiLoanRequestFragment fragment, int unused) {
            this(fragment);
        }

        public MultiModeAsyncTask(PaymentPinFragment fragment) {
            this.mode = FEE_PAYMENT_MODE;
            this.target = fragment;
            this.payload = new ProgressDialog(fragment.getActivity());
        }

        public MultiModeAsyncTask(PaymentPinFragment fragment, int unused) {
            this(fragment);
        }

        /**
         * The list starts empty; fetchData fills it with AccountDetails on the worker thread, and
         * updateUi copies it into the fragment's schools.
         */
        public MultiModeAsyncTask(SchoolSearchFragment fragment) {
            this.mode = SEARCH_MODE;
            this.target = fragment;
            this.payload = new ArrayList<AccountDetails>();
        }

        public MultiModeAsyncTask(SchoolSearchFragment fragment, int unused) {
            this(fragment);
        }

        /**
         * The list starts empty; fetchData fills it with HistoryEntry rows, and updateUi moves
         * them into eventItems when there are any.
         */
        public MultiModeAsyncTask(SocialEventsFragment fragment) {
            this.mode = LOAD_FEED;
            this.target = fragment;
            this.payload = new ArrayList<HistoryEntry>();
        }

        public MultiModeAsyncTask(SocialEventsFragment fragment, int unused) {
            this(fragment);
        }

        public MultiModeAsyncTask(StockDetailsFragment fragment) {
            this.mode = LOAD_STOCK_HISTORY;
            this.target = fragment;
            this.payload = new ProgressDialog(fragment.getActivity());
        }

        public MultiModeAsyncTask(StockDetailsFragment fragment, int unused) {
            this(fragment);
        }

        /**
         * No payload is set here; onPreExecute creates the ProgressDialog, so payload is null
         * until the task is executed.
         */
        public MultiModeAsyncTask(ShareHoldingsFragment fragment) {
            this.mode = LOAD_STOCKS;
            this.target = fragment;
        }

        public MultiModeAsyncTask(ShareHoldingsFragment fragment, int unused) {
            this(fragment);
        }

        /**
         * Does the network work for every mode except BG_MODE on the worker thread, so it touches
         * no views. Its results go into payload, into a list owned by the target, or into
         * loadFailed for updateUi to read. In the search, feed, history and holdings modes,
         * request and JSON exceptions are caught, keeping whatever rows were parsed before the
         * failure.
         */
        public final void fetchData(String... args) {
            switch (this.mode) {
                case PAY_MODE:
                    com.google.android.gms.internal.measurement.ServiceUtils.reloadSettings(((LoaderFragment)this.target).getActivity(), ((LoaderFragment)this.target).app);
                    break;
                case MOBILOAN_MODE:
                    com.google.android.gms.internal.measurement.ServiceUtils.reloadSettings(((MobiLoanRequestFragment)this.target).getActivity(), ((MobiLoanRequestFragment)this.target).app);
                    break;
                case FEE_PAYMENT_MODE:
                    com.google.android.gms.internal.measurement.ServiceUtils.reloadSettings(((PaymentPinFragment)this.target).getActivity(), ((PaymentPinFragment)this.target).app);
                    break;
                case SEARCH_MODE:
                    // SEARCH_MODE needs the query as the first execute argument; it is read before
                    // the try, so a call with no arguments throws ArrayIndexOutOfBoundsException
                    // here.
                    String query = args[0];
                    try {
                        JSONObject reply = com.bumptech.glide.ServiceRequests.searchSchools(((SchoolSearchFragment)this.target).getActivity(), ((SchoolSearchFragment)this.target).app, query);
                        // A reply status other than 1 leaves payload empty, so updateUi shows an
                        // empty result list.
                        if (reply.getInt("status") == 1) {
                            String response = reply.getString("message");
                            // The message field holds the school list as JSON text, so it is
                            // parsed a second time into an array.
                            JSONArray respArray = new JSONArray(response);
                            // A malformed element ends the loop, but schools added before it stay
                            // in payload, because this catch sits outside the loop.
                            try {
                                for (int i = 0; i < respArray.length(); i++) {

                                    JSONObject respObject = respArray.getJSONObject(i);
                                    long id = respObject.getLong("id");
                                    // Name, account and logo are trimmed; label and msisdn are
                                    // kept exactly as received.
                                    String name = respObject.getString("name").trim();
                                    String account = respObject.getString("acc").trim();
                                    String logo = respObject.getString("logo").trim();
                                    String label = respObject.getString("schacclabel");
                                    String msisdn = respObject.getString("msisdn");
                                    // The last two AccountDetails fields are empty strings for
                                    // every search result.
                                    AccountDetails schoolItem = new AccountDetails(id, name, account, logo, label, msisdn, "", "");
                                    ((ArrayList<AccountDetails>)this.payload).add(schoolItem);
                                }
                            } catch (JSONException e) {
                            }
                            // This break leaves the switch; the break below is reached only when
                            // the status is not 1 or an exception was caught.
                            break;
                        }
                    } catch (Exception e) {
                    }
                    break;
                case LOAD_FEED:
                    JSONObject feedReply;
                    try {
                        ((SocialEventsFragment)this.target).getActivity();
                        // The feed's type and source come from the fragment; this reply uses the
                        // upper-case keys STATUS and DATA, unlike the other modes.
                        feedReply = com.bumptech.glide.ServiceRequests.fetchSocialFeed(((SocialEventsFragment)this.target).feedType, ((SocialEventsFragment)this.target).feedSource);
                        if (feedReply.getInt("STATUS") == 1) {
                            JSONArray respArray = feedReply.getJSONArray("DATA");
                            for (int i = 0; i < respArray.length(); i++) {
                                JSONObject respObject = respArray.getJSONObject(i);
                                // Fields are read by numeric string keys, and key 2 is never read;
                                // a missing key throws JSONException, which ends the loop with
                                // earlier entries kept in payload.
                                long id = respObject.getLong("1");
                                String feedItemId = respObject.getString("3");
                                String username = respObject.getString("4");
                                String screen_name = respObject.getString("5");
                                String profile_image_url = respObject.getString("6");
                                String date = respObject.getString("7");
                                // Only the text and the media URL pass through
                                // MyApplication.stripBackslashes; the other strings are stored as
                                // received.
                                String text = MyApplication.stripBackslashes(respObject.getString("8"));
                                String mediaUrl = MyApplication.stripBackslashes(respObject.getString("9"));
                                String extra = respObject.getString("10");
                                // Each entry is stamped with the fragment's current feedType
                                // alongside the parsed fields.
                                HistoryEntry eventItem = new HistoryEntry(id, ((SocialEventsFragment)this.target).feedType, feedItemId, username, date, screen_name, profile_image_url, text, mediaUrl, extra);
                                ((ArrayList<HistoryEntry>)this.payload).add(eventItem);
                            }
                            break;
                        }
                    } catch (IOException e) {
                        // A failed request or parse ends this mode with the entries already added;
                        // updateUi shows those if there are any, and otherwise a toast.
                        e.toString();
                        break;
                    } catch (JSONException e) {
                        e.toString();
                        break;
                    }
                    break;
                // Writes straight into the fragment's history from the background thread. Nothing
                // here clears it, so a second run adds duplicate rows.
                case LOAD_STOCK_HISTORY:
                    try {
                        ((StockDetailsFragment)this.target).getActivity();
                        // The stock code comes from the static StockDetailsActivity.pendingStock
                        // rather than from the fragment, so that field must be set before the task
                        // is executed.
                        JSONObject historyReply = com.bumptech.glide.ServiceRequests.fetchStockHistory(StockDetailsActivity.pendingStock.code);
                        if (historyReply.getInt("status") == 1) {
                            JSONArray respArray = historyReply.getJSONArray("data");
                            for (int i = 0; i < respArray.length(); i++) {
                                JSONObject respObject = respArray.getJSONObject(i);
                                // Keys 1 to 7 map in order onto StockItem's constructor arguments;
                                // getDouble throws on a non-numeric value, which ends the loop and
                                // keeps the rows already inserted.
                                long id = respObject.getLong("1");
                                String symbol = respObject.getString("2");
                                String company = respObject.getString("3");
                                double high = respObject.getDouble("4");
                                double low = respObject.getDouble("5");
                                double qty = respObject.getDouble("6");
                                String date = respObject.getString("7");
                                // Each row is inserted at index 0, so history ends up in the
                                // reverse of the reply's order; updateUi walks it backwards to
                                // undo this.
                                StockItem stockObject = new StockItem(id, symbol, company, high, low, qty, date);
                                ((StockDetailsFragment)this.target).history.add(0, stockObject);
                            }
                            break;
                        }
                    } catch (IOException e) {
                        // After an exception, updateUi still filters and shows the rows inserted
                        // before it.
                        e.toString();
                        break;
                    } catch (JSONException e) {
                        e.toString();
                        break;
                    }
                    break;
                default:
                    try {
                        // Only a reply with status 1 is merged; otherwise holdingsList stays as
                        // onPreExecute left it, which is empty.
                        JSONObject portfolioReply = com.bumptech.glide.BankRequests.buildPortfolioRequest(((ShareHoldingsFragment)this.target).getActivity(), ((ShareHoldingsFragment)this.target).app, 4, "", 0L, 0L, 0.0d, "");
                        if (portfolioReply.getInt("status") == 1) {
                            // AppUtils.parseStocks turns the stocks string into the StockItem rows
                            // iterated below.
                            String dataResponse = portfolioReply.getString("stocks");
                            // One holding a stock: its trades' shares added up at their average price, each trade one of its rows.
                            ArrayList holdings = ((ShareHoldingsFragment)this.target).holdingsList;
                            for (Object row : com.google.android.gms.internal.measurement.AppUtils.parseStocks(dataResponse, true)) {
                                StockItem trade = (StockItem) row;
                                StockItem holding = null;
                                // The scan covers the whole list and keeps the last holding with
                                // the same code; because a holding is added only when none
                                // matches, there is at most one per code.
                                for (Object held : holdings) {
                                    holding = ((StockItem) held).code.equals(trade.code) ? (StockItem) held : holding;
                                }
                                if (holding == null) {
                                    // The new holding is appended, so holdingsList keeps the order
                                    // in which each code first appears in the reply.
                                    holding = new StockItem(trade.updated, trade.name, trade.code, trade.price, trade.change, trade.value, trade.date);
                                    holdings.add(holding);
                                }
                                // buyPrice becomes the share-weighted average. For example, 10
                                // shares at 5.0 plus a trade of 30 at 7.0 gives (50 + 210) / 40 =
                                // 6.5, and shares then becomes 40. The old share count must still
                                // be in place here, which is why shares is updated on the next
                                // line. If both counts are 0, the double division yields NaN.
                                holding.buyPrice = (holding.shares * holding.buyPrice + trade.shares * trade.buyPrice) / (holding.shares + trade.shares);
                                holding.shares += trade.shares;
                                holding.holdings.add(new Holding(trade));
                            }
                            break;
                        }
                    } catch (Exception e) {
                        e.toString();
                        // Holdings merged before an exception remain in holdingsList, and updateUi
                        // shows them as a normal summary, because loadFailed is read only when the
                        // list is empty.
                        this.loadFailed = true;
                        break;
                    }
                    break;
            }
        }

        /**
         * Runs on the UI thread through onPostExecute. result is always null because
         * doInBackground returns null, so each mode reads payload and target instead. Within each
         * try block, any exception skips the remaining steps of that case.
         */
        public final void updateUi(Boolean result) {
            switch (this.mode) {
                case BG_MODE:
                    super.onPostExecute(result);
                    try {
                        if (((ProgressDialog)this.payload).isShowing()) {
                            ((ProgressDialog)this.payload).dismiss();
                        }
                        Toast.makeText((ProfileActivity)this.target, "You have successfully reset the app", Toast.LENGTH_LONG).show();
                        // Clearing the static login flag and session id matches the preferences
                        // cleared by doInBackground for this mode.
                        PaymentFragment.loggedIn = false;
                        PaymentFragment.sessionId = "";
                        // NEW_TASK together with CLEAR_TASK drops every activity in the current
                        // task, so Back does not return to the profile; NO_ANIMATION and
                        // overridePendingTransition(0, 0) both suppress the transition.
                        Intent intent = new Intent((ProfileActivity)this.target, ActivationActivity.class);
                        ((ProfileActivity)this.target).overridePendingTransition(0, 0);
                        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_NO_ANIMATION | FLAG_ACTIVITY_CLEAR_TASK
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        ((ProfileActivity)this.target).startActivity(intent);
                    } catch (Exception e) {
                    }
                    break;
                case PAY_MODE:
                    try {
                        if (((ProgressDialog)this.payload).isShowing()) {
                            ((ProgressDialog)this.payload).dismiss();
                        }
                        // The fragment's views are set up only after the worker thread has
                        // reloaded the settings and the dialog is gone.
                        LoaderFragment.setupViews((LoaderFragment)this.target);
                    } catch (Exception e) {
                    }
                    break;
                case MOBILOAN_MODE:
                    try {
                        if (((ProgressDialog)this.payload).isShowing()) {
                            ((ProgressDialog)this.payload).dismiss();
                        }
                        MobiLoanRequestFragment.loadHomeData((MobiLoanRequestFragment)this.target);
                    } catch (Exception e) {
                    }
                    break;
                case FEE_PAYMENT_MODE:
                    try {
                        if (((ProgressDialog)this.payload).isShowing()) {
                            ((ProgressDialog)this.payload).dismiss();
                        }
                        PaymentPinFragment.setupViews((PaymentPinFragment)this.target);
                    } catch (Exception e) {
                    }
                    break;
                case SEARCH_MODE:
                    ((SchoolSearchFragment)this.target).loadingBar.setVisibility(View.INVISIBLE);
                    ((SchoolSearchFragment)this.target).clearButton.setVisibility(View.VISIBLE);
                    ((SchoolSearchFragment)this.target).schools.clear();
                    ((SchoolSearchFragment)this.target).schools.addAll((ArrayList) this.payload);
                    ((SchoolSearchFragment)this.target).updateEmptyState();
                    break;
                case LOAD_FEED:
                    try {
                        ((SocialEventsFragment)this.target).refreshLayout.setRefreshing(false);
                        ((SocialEventsFragment)this.target).setContentVisible(true);
                        // A non-empty feed replaces eventItems and refreshes the adapter. An empty
                        // one leaves the old items in place and shows a toast, where feedType 201
                        // selects the facebook wording and any other type the twitter wording.
                        if (!((ArrayList<HistoryEntry>)this.payload).isEmpty()) {
                            ((SocialEventsFragment)this.target).eventItems.clear();
                            ((SocialEventsFragment)this.target).eventItems.addAll((ArrayList) this.payload);
                            ((SocialEventsFragment)this.target).emptyText.setVisibility(View.VISIBLE);
                            ((SocialEventsFragment)this.target).feedAdapter.notifyDataSetChanged();
                            break;
                        } else if (((SocialEventsFragment)this.target).feedType == 201) {
                            Toast.makeText(((SocialEventsFragment)this.target).getActivity(), "We experienced a problem while fetching facebook feed", Toast.LENGTH_LONG).show();
                            break;
                        } else {
                            Toast.makeText(((SocialEventsFragment)this.target).getActivity(), "We experienced a problem while fetching twitter feed", Toast.LENGTH_LONG).show();
                            break;
                        }
                    } catch (Exception e) {
                        break;
                    }
                case LOAD_STOCK_HISTORY:
                    try {
                        if (((ProgressDialog)this.payload).isShowing()) {
                            ((ProgressDialog)this.payload).dismiss();
                        }
                        // The list's rows change here on the UI thread, where the adapter is told: history's rows in the
                        // order received, less those for which Z(date) returns 1 or 7, which stay in history only.
                        for (int i = ((StockDetailsFragment)this.target).history.size() - 1; i >= 0; i--) {
                            StockItem row = ((StockDetailsFragment)this.target).history.get(i);
                            // Because fetchData inserted each row at index 0, a reply of A, B, C
                            // is stored as C, B, A; counting i down from 2 to 0 adds A, then B,
                            // then C.
                            switch (com.google.android.gms.internal.measurement.AppUtils.getDayOfWeek(row.date)) {
                                case 1:
                                case 7:
                                    break;
                                default:
                                    ((StockDetailsFragment)this.target).filteredItems.add(row);
                                    break;
                            }
                        }
                        // The error dialog appears only when no row survives, which covers both a
                        // failed request and a history made up only of rows for which getDayOfWeek
                        // returns 1 or 7.
                        if (!((StockDetailsFragment)this.target).filteredItems.isEmpty()) {
                            StockDetailsFragment.showHistory((StockDetailsFragment)this.target);
                            ((StockDetailsFragment)this.target).chartAdapter.notifyDataSetChanged();
                            break;
                        }
                        ((StockDetailsFragment)this.target).errorDialog = new AlertDialog.Builder(((StockDetailsFragment)this.target).getActivity()).create();
                        ((StockDetailsFragment)this.target).errorDialog.setTitle("Sorry");
                        ((StockDetailsFragment)this.target).errorDialog.setMessage("We experienced a problem while fetching stock history");
                        ((StockDetailsFragment)this.target).errorDialog.setButton(-1, "OK", new app.cardentry.DialogCancelListener(16, this));
                        ((StockDetailsFragment)this.target).errorDialog.show();
                    } catch (Exception e) {
                    }
                    break;
                default:
                    // Any exception from dismissing is ignored, so the list and totals below still
                    // update.
                    try {
                        if (((ProgressDialog)this.payload).isShowing()) {
                            ((ProgressDialog)this.payload).dismiss();
                        }
                    } catch (Exception e) {
                    }
                    ((ShareHoldingsFragment)this.target).expandableList.setVisibility(View.VISIBLE);
                    ((ShareHoldingsFragment)this.target).adapter.notifyDataSetChanged();
                    // The summary is built from holdingsList after the merge; its gain,
                    // gainPercent, totalValue and bookValue feed the labels below.
                    portfolio.PortfolioSummary portfolioSummary = new portfolio.PortfolioSummary(((ShareHoldingsFragment)this.target).holdingsList);
                    ((ShareHoldingsFragment)this.target).holdingsList.size();
                    if (!((ShareHoldingsFragment)this.target).holdingsList.isEmpty()) {
                        ((ShareHoldingsFragment)this.target).totalLabel.setVisibility(View.VISIBLE);
                        ((ShareHoldingsFragment)this.target).balanceValue.setVisibility(View.VISIBLE);
                        ((ShareHoldingsFragment)this.target).totalPriceValue.setVisibility(View.VISIBLE);
                        ((ShareHoldingsFragment)this.target).totalPrice.setVisibility(View.VISIBLE);
                        ((ShareHoldingsFragment)this.target).layoutHolding.setVisibility(View.VISIBLE);
                        // The sign of gainPercent picks the styling. Above 0 gives green with APPR
                        // and an up arrow, below 0 gives red with DEPR and a down arrow, and
                        // exactly 0 uses the divider color and hides the arrow and label.
                        if (portfolioSummary.gainPercent > 0.0d) {
                            ((ShareHoldingsFragment)this.target).totalPriceValue.setTextColor(((ShareHoldingsFragment)this.target).getResources().getColor(R.color.green));
                            ((ShareHoldingsFragment)this.target).marketAbbr.setTextColor(((ShareHoldingsFragment)this.target).getResources().getColor(R.color.green));
                            ((ShareHoldingsFragment)this.target).marketAbbr.setText("APPR");
                            ((ShareHoldingsFragment)this.target).addImage.setImageResource(R.drawable.green_arrow_up);
                            ((ShareHoldingsFragment)this.target).addImage.setVisibility(View.VISIBLE);
                        } else if (portfolioSummary.gainPercent < 0.0d) {
                            ((ShareHoldingsFragment)this.target).totalPriceValue.setTextColor(((ShareHoldingsFragment)this.target).getResources().getColor(R.color.red));
                            ((ShareHoldingsFragment)this.target).marketAbbr.setTextColor(((ShareHoldingsFragment)this.target).getResources().getColor(R.color.red));
                            ((ShareHoldingsFragment)this.target).addImage.setImageResource(R.drawable.red_arrow_down);
                            ((ShareHoldingsFragment)this.target).addImage.setVisibility(View.VISIBLE);
                            ((ShareHoldingsFragment)this.target).marketAbbr.setText("DEPR");
                        } else {
                            ((ShareHoldingsFragment)this.target).totalPriceValue.setTextColor(((ShareHoldingsFragment)this.target).getResources().getColor(R.color.divider));
                            ((ShareHoldingsFragment)this.target).addImage.setVisibility(View.INVISIBLE);
                            ((ShareHoldingsFragment)this.target).addImage.setVisibility(View.GONE);
                            ((ShareHoldingsFragment)this.target).marketAbbr.setVisibility(View.GONE);
                        }
                        StringBuilder valueBuilder = new StringBuilder();
                        com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(((ShareHoldingsFragment)this.target).app, valueBuilder, " ");
                        com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(((ShareHoldingsFragment)this.target).priceFormat, portfolioSummary.totalValue, valueBuilder, ((ShareHoldingsFragment)this.target).totalValue);
                        StringBuilder gainBuilder = new StringBuilder();
                        com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(((ShareHoldingsFragment)this.target).app, gainBuilder, " ");
                        ((ShareHoldingsFragment)this.target).totalPriceValue.setText(gainBuilder.append(((ShareHoldingsFragment)this.target).priceFormat.format(portfolioSummary.gain)).append(" (").append(String.format("%.2f", new Object[]{Double.valueOf(portfolioSummary.gainPercent)})).append("%)").toString());
                        StringBuilder bookValueBuilder = new StringBuilder();
                        com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(((ShareHoldingsFragment)this.target).app, bookValueBuilder, " ");
                        com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(((ShareHoldingsFragment)this.target).priceFormat, portfolioSummary.bookValue, bookValueBuilder, ((ShareHoldingsFragment)this.target).totalPrice);
                        // Returning here skips the empty-list handling below, which applies only
                        // when holdingsList is empty.
                        return;
                    }
                    ((ShareHoldingsFragment)this.target).totalLabel.setVisibility(View.GONE);
                    ((ShareHoldingsFragment)this.target).balanceValue.setVisibility(View.GONE);
                    ((ShareHoldingsFragment)this.target).totalPriceValue.setVisibility(View.GONE);
                    ((ShareHoldingsFragment)this.target).totalPrice.setVisibility(View.GONE);
                    ((ShareHoldingsFragment)this.target).layoutHolding.setVisibility(View.GONE);
                    // With no holdings, a failed load shows a toast and leaves the three value
                    // texts unchanged; a successful empty load sets each of them to the country
                    // currency followed by 0.00.
                    if (this.loadFailed) {
                        Toast.makeText(((ShareHoldingsFragment)this.target).getActivity(), "We experienced a problem while fetching your stocks", Toast.LENGTH_LONG).show();
                        break;
                    }
                    ((ShareHoldingsFragment)this.target).totalValue.setText(com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(((ShareHoldingsFragment)this.target).app).concat(" 0.00"));
                    ((ShareHoldingsFragment)this.target).totalPriceValue.setText(com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(((ShareHoldingsFragment)this.target).app).concat(" 0.00"));
                    ((ShareHoldingsFragment)this.target).totalPrice.setText(com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(((ShareHoldingsFragment)this.target).app).concat(" 0.00"));
                    break;
            }
        }

        /**
         * Runs on the worker thread: BG_MODE clears the profile preferences here, and every other
         * mode goes to fetchData. It always returns null.
         */
        @Override
        public final Object doInBackground(Object[] args) {
            // Callers execute with no arguments or with strings, which arrive as an Object array; the string
            // cases read a String[].
            if (args.getClass() == Object[].class && java.util.Arrays.stream(args).allMatch(String.class::isInstance)) {
                // For example, execute("abc") arrives as an Object[] holding one String and is
                // copied into a String[] of length 1. With no arguments, the empty array also
                // passes allMatch and becomes an empty String[], so the cast below succeeds. A
                // non-String argument leaves the Object[] as it is, and the cast in the default
                // branch throws ClassCastException.
                args = java.util.Arrays.copyOf(args, args.length, String[].class);
            }
            switch (this.mode) {
                case BG_MODE:
                    ProfileActivity activity = (ProfileActivity)this.target;
                    // Every user field is reset to false or an empty string. commit writes to
                    // storage before returning, so the reset is saved before updateUi sends the
                    // user to activation.
                    activity.prefsEditor.putBoolean("PS_USER_LOGGED_IN", false);
                    activity.prefsEditor.putString("PS_USER_PHONE_NUMBER", "");
                    activity.prefsEditor.putString("PS_USER_NAME", "");
                    activity.prefsEditor.putString("PS_USER_IMAGE_URL", "");
                    activity.prefsEditor.putString("PS_USER_DOB", "");
                    activity.prefsEditor.putString("PS_USER_GENDER", "");
                    activity.prefsEditor.putString("PS_USER_INSURANCE_EMAIL", "");
                    activity.prefsEditor.putString("PS_USER_KRA_PIN", "");
                    activity.prefsEditor.putBoolean("PS_USER_LOGGED_IN_MK", false);
                    activity.prefsEditor.putBoolean("PS_MVISA_ONBOARDED", false);
                    activity.prefsEditor.putString("PS_MVISA_NUMBER", "");
                    activity.prefsEditor.putString("PS_MVISA_PRIMARY_ACCOUNT", "");
                    activity.prefsEditor.commit();
                    break;
                default:
                    // String arguments arrive here as a String[] (see the start of this method).
                    fetchData((String[]) args);
                    break;
            }
            return null;
        }

        @Override
        public final void onPreExecute() {
            // Runs on the UI thread before doInBackground, so each mode's progress indicator is
            // visible before any work starts.
            switch (this.mode) {
                case BG_MODE:
                    super.onPreExecute();
                    ((ProgressDialog)this.payload).setMessage(((ProfileActivity)this.target).getResources().getString(R.string.progress_message));
                    ((ProgressDialog)this.payload).show();
                    break;
                case PAY_MODE:
                    ((ProgressDialog)this.payload).setMessage("Loading...");
                    ((ProgressDialog)this.payload).show();
                    break;
                case MOBILOAN_MODE:
                    ((ProgressDialog)this.payload).setMessage("Loading...");
                    ((ProgressDialog)this.payload).show();
                    break;
                case FEE_PAYMENT_MODE:
                    ((ProgressDialog)this.payload).setMessage("Loading...");
                    ((ProgressDialog)this.payload).show();
                    break;
                case SEARCH_MODE:
                    ((ArrayList) this.payload).clear();
                    ((SchoolSearchFragment)this.target).loadingBar.setVisibility(View.VISIBLE);
                    ((SchoolSearchFragment)this.target).searchLayout.setVisibility(View.VISIBLE);
                    ((SchoolSearchFragment)this.target).searchButton.setVisibility(View.VISIBLE);
                    ((SchoolSearchFragment)this.target).clearButton.setVisibility(View.INVISIBLE);
                    break;
                case LOAD_FEED:
                    ((SocialEventsFragment)this.target).refreshLayout.setRefreshing(true);
                    ((SocialEventsFragment)this.target).setContentVisible(false);
                    break;
                case LOAD_STOCK_HISTORY:
                    ((ProgressDialog)this.payload).setMessage("Processing...");
                    ((ProgressDialog)this.payload).show();
                    ((StockDetailsFragment)this.target).rootView.setVisibility(View.GONE);
                    break;
                default:
                    // The dialog is created here because the ShareHoldingsFragment constructor
                    // sets no payload. Clearing holdingsList matters because fetchData adds each
                    // trade onto any holding already listed with the same code, so leftover
                    // holdings would be counted twice.
                    this.payload = new ProgressDialog(((ShareHoldingsFragment)this.target).getActivity());
                    ((ProgressDialog)this.payload).setMessage("Loading...");
                    ((ProgressDialog)this.payload).show();
                    ((ShareHoldingsFragment)this.target).expandableList.setVisibility(View.GONE);
                    ((ShareHoldingsFragment)this.target).holdingsList.clear();
                    break;
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            // Since doInBackground returns null, the cast gives null and updateUi always receives
            // null.
            updateUi((Boolean) result);
        }
}
