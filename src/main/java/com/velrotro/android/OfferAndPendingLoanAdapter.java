/*
 * A ListView adapter that draws one of three row kinds, chosen once by the final type field: offer
 * rows for 0, image cards for 1, and pending-loan rows for any other value. getCount, getItem and
 * getItemId behave the same for every type, and only getView branches. The Context constructor
 * takes the type from its caller and loads Roboto typefaces and a FirebaseAnalytics instance. The
 * MyApplication constructor fixes type at 2, so only loan rows are drawn. Offer and image rows
 * reuse recycled views through a holder kept in the view tag, while loan rows inflate a new view
 * on every call.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import actions.ViewClickAction;
import loans.ItemListener;
import loans.LoanClickListener;
import loans.NoOpClickListener;
import model.LoanItem;

import java.util.ArrayList;
import java.util.Objects;

public final class OfferAndPendingLoanAdapter extends BaseAdapter {
    public static final int DEFAULT_TYPE;
    public final int type;
    public final Context context;
    public final ArrayList items;
    /**
     * Offer rows cast this to Typeface. It holds the Roboto-Light face only when the Context
     * constructor built the adapter.
     */
    public final Object lightFont;
    public final Object analytics;
    /**
     * Holds the Roboto-Regular face from the Context constructor, or the ItemListener passed to
     * the MyApplication constructor.
     */
    public final Object regularFont;

    static {
        DEFAULT_TYPE = 0;
    }

    /**
     * Because type is 2, getView always takes the loan-row branch, and items must hold LoanItem
     * objects.
     */
    public OfferAndPendingLoanAdapter(MyApplication application, FragmentActivity context, ArrayList items, ItemListener itemListener) {
        this.type = 2;
        this.lightFont = "";
        this.context = context;
        this.items = items;
        this.analytics = application;
        this.regularFont = itemListener;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        switch (this.type) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        switch (this.type) {
            case 0:
                return this.items.get(position);
            case 1:
                return this.items.get(position);
            default:
                return this.items.get(position);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        // The id is the position itself, so a row's id changes when items are inserted or removed
        // ahead of it.
        switch (this.type) {
            case 0:
                return position;
            case 1:
                return position;
            default:
                return position;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        switch (this.type) {
            case 0:
                ListRowHolder listRowHolder;
                // Views are inflated only when no recycled view is offered. The holder is saved as
                // the tag, so later calls skip the findViewById lookups.
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.offer_row, viewGroup, false);
                    listRowHolder = new ListRowHolder();
                    listRowHolder.icon = (ImageView) view.findViewById(R.id.offer_icon);
                    listRowHolder.subtitleText = (TextView) view.findViewById(R.id.title_text);
                    listRowHolder.titleText = (TextView) view.findViewById(R.id.discount);
                    listRowHolder.amountText = (TextView) view.findViewById(R.id.offer_text);
                    listRowHolder.dateText = (TextView) view.findViewById(R.id.details_text);
                    listRowHolder.statusText = (TextView) view.findViewById(R.id.statusText);
                    RelativeLayout textWrapper = (RelativeLayout) view.findViewById(R.id.text_wrapper);
                    listRowHolder.rowLayout = (RelativeLayout) view.findViewById(R.id.status_wrapper);
                    view.setTag(listRowHolder);
                } else {
                    // Because type is final, every recycled view passed back came from this same
                    // branch, so its tag is a ListRowHolder.
                    listRowHolder = (ListRowHolder) view.getTag();
                }
                OfferItem offerItem = (OfferItem) this.items.get(position);
                // lightFont must hold a Typeface here. These calls run on every bind, not only
                // when the view is inflated.
                listRowHolder.subtitleText.setTypeface((Typeface) this.lightFont);
                listRowHolder.titleText.setTypeface((Typeface) this.lightFont);
                listRowHolder.amountText.setTypeface((Typeface) this.lightFont);
                listRowHolder.statusText.setTypeface((Typeface) this.lightFont);
                listRowHolder.dateText.setTypeface((Typeface) this.lightFont);
                // Loads only the first image URL, and only when it is non-null and non-empty.
                // Otherwise the icon is left empty.
                Glide.with(this.context).clear(listRowHolder.icon);
                // The clear above runs first, so a recycled row does not keep the previous offer's
                // icon when this offer has no usable URL. imageUrls itself must be non-null.
                if (!offerItem.imageUrls.isEmpty()) {
                    ArrayList imageUrls = offerItem.imageUrls;
                    if (imageUrls.get(0) != null && !((String) imageUrls.get(0)).equals("")) {
                        Glide.with(this.context).load((String) imageUrls.get(0)).into(listRowHolder.icon);
                    }
                }
                listRowHolder.subtitleText.setText(offerItem.title);
                // The description is parsed as HTML, so tags in it render as styling rather than
                // as literal text.
                listRowHolder.amountText.setText(Html.fromHtml(offerItem.description));
                String percent = offerItem.percent;
                // The discount badge is hidden for an empty percent or for zero written as "0",
                // "0.0" or "0.00". For example, "15" shows "15%", while "0.000" is still shown as
                // "0.000%". A null percent throws on the first equals call.
                if (percent.equals("") || percent.equals("0") || percent.equals("0.0") || percent.equals("0.00")) {
                    listRowHolder.titleText.setVisibility(View.GONE);
                } else {
                    listRowHolder.titleText.setVisibility(View.VISIBLE);
                    listRowHolder.titleText.setText(percent.concat("%"));
                }
                // The whole row and the status wrapper get separate OfferClickListener instances,
                // told apart by the last argument, 0 or 1.
                view.setOnClickListener(new OfferClickListener(this, offerItem, 0));
                listRowHolder.rowLayout.setOnClickListener(new OfferClickListener(this, offerItem, 1));
                return view;
            case 1:
                ImageViewHolder imageViewHolder;
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.image_item_row, viewGroup, false);
                    imageViewHolder = new ImageViewHolder();
                    imageViewHolder.title = (TextView) view.findViewById(R.id.image_card_title);
                    imageViewHolder.image = (ImageView) view.findViewById(R.id.offer_icon);
                    view.setTag(imageViewHolder);
                } else {
                    imageViewHolder = (ImageViewHolder) view.getTag();
                }
                // For type 1, items must hold ImageItem objects. Unlike offer rows, no clear runs
                // before the load.
                ImageItem imageItem = (ImageItem) this.items.get(position);
                Glide.with(this.context).load(imageItem.imageUrl).into(imageViewHolder.image);
                imageViewHolder.title.setText(imageItem.title);
                view.setOnClickListener(new ClickActionHandler(this, 5, imageItem));
                return view;
            default:
                // convertView is ignored, so each loan row is a fresh view. Inflating with a null
                // parent means the layout root's layout_ attributes from the XML are not applied.
                View loanView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.loan_item, (ViewGroup) null);

                TextView nameText = loanView.findViewById(R.id.lender_name);
                TextView amountLabel = loanView.findViewById(R.id.lend_amount);
                TextView amountText = loanView.findViewById(R.id.lender_amount);
                TextView referenceLabel = loanView.findViewById(R.id.loan_rference);
                TextView referenceText = loanView.findViewById(R.id.lend_reference);
                TextView statusLabel = loanView.findViewById(R.id.loan_status);
                TextView statusValue = loanView.findViewById(R.id.lender_status);
                TextView statusText = loanView.findViewById(R.id.loan_status_text);
                ImageView statusIcon = loanView.findViewById(R.id.loan_icon);
                RelativeLayout reviewLayout = loanView.findViewById(R.id.review_loan);
                LinearLayout uploadLayout = loanView.findViewById(R.id.upload_docs);
                LinearLayout hiddenLayout = loanView.findViewById(R.id.hidden);

                // Every loan row starts with the review area and the hidden area gone and the
                // upload area visible, whatever its status.
                reviewLayout.setVisibility(View.GONE);
                hiddenLayout.setVisibility(View.GONE);
                uploadLayout.setVisibility(View.VISIBLE);

                // Each field re-reads the same item through items.get(position). The category name
                // and the status texts pass through capitalizeWords.
                nameText.setText(com.google.android.gms.internal.measurement.AppUtils.capitalizeWords(((LoanItem) this.items.get(position)).productCategoryDesc));
                amountLabel.setText("Loan Amount");
                // The amount is formatted by formatAmount and shown with a fixed "KES " prefix.
                amountText.setText("KES " + com.google.android.gms.internal.measurement.AppUtils.formatAmount(((LoanItem) this.items.get(position)).loanAmount));
                referenceLabel.setText("Loan Reference");
                referenceText.setText(((LoanItem) this.items.get(position)).loanReference);

                // attachmentStatus picks the status line. loanStatus is shown for accepted and
                // unmatched statuses, and loanStatusComment only for rejected ones.
                String status = ((LoanItem) this.items.get(position)).attachmentStatus;
                String statusDesc = ((LoanItem) this.items.get(position)).loanStatus;
                String rejectReason = ((LoanItem) this.items.get(position)).loanStatusComment;

                // Objects.equals keeps a null attachmentStatus from throwing. A null status
                // matches no branch and falls to the final else, which shows "Loan Status: "
                // followed by the capitalized loanStatus.
                if (Objects.equals(status, "CUSTOMER UPLOAD PENDING") || Objects.equals(status, "DOCUMENT UPLOAD PENDING")) {
                    statusIcon.setImageResource(R.drawable.arrow_right);
                    statusText.setTextColor(context.getResources().getColor(R.color.enabledTextColor));
                    statusText.setText("Upload Documents");
                    // Only the two pending-upload statuses attach a click handler to the upload
                    // area. Since the view is new on each call, other rows never carry a handler
                    // left over from a previous bind.
                    uploadLayout.setOnClickListener(new LoanClickListener(this, position, 1));
                } else if (Objects.equals(status, "CUSTOMER UPLOAD REVIEW PENDING")) {
                    statusIcon.setImageResource(R.drawable.arrow_right);
                    statusText.setTextColor(context.getResources().getColor(R.color.enabledTextColor));
                    statusText.setText("Documents are currently under review");
                } else if (Objects.equals(status, "CUSTOMER UPLOAD ACCEPTED")) {
                    statusIcon.setImageResource(R.drawable.loan_status);
                    statusText.setTextColor(context.getResources().getColor(R.color.lightTextColor));
                    statusText.setText("Loan Status: " + com.google.android.gms.internal.measurement.AppUtils.capitalizeWords(statusDesc));
                } else if (Objects.equals(status, "CUSTOMER UPLOAD REJECTED")) {
                    statusIcon.setImageResource(R.drawable.arrow_right);
                    statusText.setTextColor(context.getResources().getColor(R.color.enabledTextColor));

                    // rejectReason must be non-null. An empty comment falls back to the generic
                    // rejection text.
                    if (rejectReason.isEmpty()) {
                        statusText.setText("Documents have been rejected");
                    } else {
                        statusText.setText(com.google.android.gms.internal.measurement.AppUtils.capitalizeWords(rejectReason));
                    }
                } else {
                    statusIcon.setImageResource(R.drawable.loan_status);
                    statusText.setTextColor(context.getResources().getColor(R.color.lightTextColor));
                    statusText.setText("Loan Status: " + com.google.android.gms.internal.measurement.AppUtils.capitalizeWords(statusDesc));
                }

                reviewLayout.setOnClickListener(new ViewClickAction(5, this));
                // Setting a listener makes the row view clickable, so the ListView's own
                // item-click handling does not receive taps on it.
                loanView.setOnClickListener(new NoOpClickListener());
                return loanView;
        }
    }

    /**
     * The caller picks the row kind here. Both typefaces are created from assets on every
     * construction, and they must exist before getView draws offer rows.
     */
    public OfferAndPendingLoanAdapter(Context context, ArrayList items, int type) {
        this.type = type;
        new ArrayList<>();
        this.context = context;
        this.items = items;
        this.analytics = FirebaseAnalytics.getInstance(context);
        context.getResources().getInteger(R.integer.payment_details_dialog_flag);
        this.regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
    }
}
