/*
 * Hosts a deals list with pull-to-refresh and two overlay panels that grow out of the button that
 * opens them. onCreateView looks up every view, and onActivityCreated must run after it because it
 * sets fonts, the adapter and the listeners on those views. animateOpen and animateClose share
 * runningAnimator and cancel any running animation before starting their own. They pass state
 * through a three-element list of start scale, left and top: the open call returns it and the
 * matching close call reads it. filterBounds keeps that list for filterPanel and expandBounds
 * keeps it for panelGroup.
 */
package com.velrotro.android;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import listeners.ModeListener;
import panel.PanelCloseListener;

public class ProductFilterFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public FrameLayout contentFrame;
    public SwipeRefreshLayout swipeRefresh;
    public RelativeLayout footerButton;
    public TextView footerText;
    public View footerView;
    public ListView dealsList;
    public LinearLayout filterPanel;
    public RelativeLayout panelGroup;
    public ListView categoryList;
    public ExpandableListView expandableList;
    public RelativeLayout distanceRow;
    public RelativeLayout sortRow;
    public TextView sortLabel;
    public TextView distanceLabel;
    public RelativeLayout filterButton;
    public RelativeLayout expandButton;
    public TextView titleText;
    public TextView subtitleText;
    public CodeMessagePair nearMeCategory;
    public OffersAdapter dealsAdapter;
    public Typeface regularTypeface;
    public Typeface lightTypeface;
    public Typeface boldTypeface;
    /**
     * Holds the start scale, left and top from the last animateOpen of filterPanel. It is empty
     * until the panel is first opened, so closing before any open throws on get(0).
     */
    public ArrayList filterBounds;
    public ArrayList expandBounds;
    /**
     * Starts at -1, a value no list position uses.
     */
    public int selectedGroup;
    /**
     * The animation currently in flight, if any. Each open or close cancels it first, so two sets
     * never drive the same panel properties at once.
     */
    public Animator runningAnimator;
    /**
     * Read from the platform's short animation time in onActivityCreated; it is 0 before then.
     */
    public int animDuration;
    public final ArrayList items;
    public static final int DEFAULT_MODE = 0;


    public ProductFilterFragment() {
        items = new ArrayList<>();
        filterBounds = new ArrayList<>();
        expandBounds = new ArrayList<>();
        selectedGroup = -1;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyApplication app = (MyApplication) getActivity().getApplication();
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        if (!com.google.android.gms.internal.measurement.AppUtils.isPlayServicesAvailable(getActivity())) {
            getActivity();
        }
        // The host must be a DealsActivity, or the cast throws. The adapter is handed that
        // activity's pendingLocations list directly.
        dealsAdapter = new OffersAdapter(getActivity(), ((DealsActivity) getActivity()).pendingLocations, DEFAULT_MODE);
        footerText.setTypeface(regularTypeface);
        dealsList.setAdapter(dealsAdapter);
        swipeRefresh.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setRefreshing(false);
        titleText.setTypeface(lightTypeface);
        subtitleText.setTypeface(lightTypeface);
        sortLabel.setTypeface(regularTypeface);
        distanceLabel.setTypeface(regularTypeface);
        // Every clickable view gets the same FilterClickListener type and is told apart only by
        // the integer passed in, 0 through 5.
        filterButton.setOnClickListener(new FilterClickListener(this,DEFAULT_MODE));
        expandButton.setOnClickListener(new FilterClickListener(this,1));
        filterPanel.setOnClickListener(new FilterClickListener(this,2));
        distanceRow.setOnClickListener(new FilterClickListener(this,3));
        sortRow.setOnClickListener(new FilterClickListener(this,4));
        expandableList.setOnGroupClickListener(new ExpandGroupListener(2,this));
        expandableList.setOnGroupExpandListener(new GroupExpandListener(1,this));
        expandableList.setOnChildClickListener(new ChildClickListener(1,this));
        footerButton.setOnClickListener(new FilterClickListener(this,5));
        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        nearMeCategory = new CodeMessagePair(1, "Near Me");
        // These statics outlive the fragment, so they are reset on every creation rather than left
        // at whatever an earlier instance set.
        DealsActivity.lastFixTimeMs = 0L;
        DealsActivity.lastFixIntervalMs = 0L;
        DealsActivity.lastLocationTimeMs = -1L;
        DealsActivity.lastLocationIntervalMs = -1L;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9000) {
            if (resultCode != Activity.RESULT_OK)
                getString(R.string.play_services_not_resolved);
            else
                getString(R.string.play_services_resolved);
        }
        Object[] formatArgs = new Object[1];
        formatArgs[0] = requestCode;
        String unknownCodeMessage = getResources().getString(R.string.unknown_request_code, formatArgs);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = (ViewGroup)inflater.inflate(R.layout.fragment_product_filter, container, false);
        contentFrame = rootView.findViewById(R.id.contentFrame);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        dealsList = rootView.findViewById(android.R.id.list);
        // Inflated with no parent because the ListView takes ownership of the footer. It is added
        // here, before onActivityCreated sets the adapter, which older ListView versions require.
        footerView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_product_filter_2, null, false);
        dealsList.addFooterView(footerView);
        footerButton = footerView.findViewById(R.id.footerButton);
        footerText = footerView.findViewById(R.id.footerText);
        filterPanel = rootView.findViewById(R.id.filterPanel);
        categoryList = rootView.findViewById(R.id.categoryList);
        TextView sortMenuText = rootView.findViewById(R.id.sortMenuText);
        panelGroup = rootView.findViewById(R.id.panelGroup);
        expandableList = rootView.findViewById(R.id.expandableList);
        TextView distanceMenuText = rootView.findViewById(R.id.distanceMenuText);
        sortRow = rootView.findViewById(R.id.sortRow);
        distanceRow = rootView.findViewById(R.id.distanceRow);
        sortLabel = rootView.findViewById(R.id.sortLabel);
        distanceLabel = rootView.findViewById(R.id.distanceLabel);
        filterButton = rootView.findViewById(R.id.filterButton);
        expandButton = rootView.findViewById(R.id.expandButton);
        titleText = rootView.findViewById(R.id.titleText);
        subtitleText = rootView.findViewById(R.id.subtitleText);
        return rootView;
    }


    @Override
    public void onRefresh() {
        // Stops the spinner at once; no reload is started from here.
        swipeRefresh.setRefreshing(false);
    }

    public void showFilterPanel(boolean isClosed)
    {
        // True opens panelGroup and stores its bounds in expandBounds. False shrinks it back using
        // those bounds, so a false call needs an earlier true call.
        if (isClosed)
        {
            expandBounds = animateOpen(expandButton, panelGroup);
        }
        else
        {
            animateClose(expandButton, panelGroup, expandBounds);
        }
    }

    public void toggleFilterPanel(boolean open)
    {
        // Same pattern for filterPanel, with its bounds kept in filterBounds.
        if (open)
        {
            filterBounds = animateOpen(filterButton, filterPanel);
        }
        else
        {
            animateClose(filterButton, filterPanel, filterBounds);
        }
    }

    // Grows the panel from the anchor's bounds to fill the content frame; returns the start scale and offsets used to close it again.
    public ArrayList animateOpen(RelativeLayout anchor, ViewGroup panel)
    {
        Animator runningAnim = runningAnimator;

        if (runningAnim != null)
        {
            runningAnim.cancel();
        }

        Rect buttonBounds = new Rect();
        Rect mainFrameBounds = new Rect();
        android.graphics.Point mainFrameOffset = new android.graphics.Point();


        anchor.getGlobalVisibleRect(buttonBounds);
        contentFrame.getGlobalVisibleRect(mainFrameBounds, mainFrameOffset);

        // getGlobalVisibleRect fills mainFrameOffset with the frame's global origin. Subtracting
        // it from both rects puts them in contentFrame's coordinates, so the frame's own rect
        // starts at its local origin.
        buttonBounds.offset(-mainFrameOffset.x,-mainFrameOffset.y);
        mainFrameBounds.offset(-mainFrameOffset.x,-mainFrameOffset.y);

        float mainFrameAspectRatio = (float)mainFrameBounds.width()/(float)mainFrameBounds.height();
        float buttonAspectRatio = (float)buttonBounds.width()/(float)buttonBounds.height();
        float startScale = 0f;

        // Chooses the axis so the scaled panel covers the button while keeping the frame's shape.
        // With a frame of 1000x500 (ratio 2.0) and a button of 100x100 (ratio 1.0), startScale =
        // 100/500 = 0.2 and extra = (1000*0.2 - 100)/2 = 50. The start rect widens to 200x100,
        // exactly the frame scaled by 0.2.
        if (mainFrameAspectRatio > buttonAspectRatio)
        {
            startScale = buttonBounds.height()/(float)mainFrameBounds.height();
            float extra = (((float)mainFrameBounds.width())*startScale - ((float)buttonBounds.width()))/2f;

            buttonBounds.left = (int)(buttonBounds.left - extra);
            buttonBounds.right = (int)(buttonBounds.right + extra);
        }
        else
        {
            // With a frame of 1000x2000 (ratio 0.5) and a button of 200x100 (ratio 2.0),
            // startScale = 200/1000 = 0.2 and extra = (2000*0.2 - 100)/2 = 150. The rect grows to
            // 200x400, centred vertically on the button.
            startScale = ((float)buttonBounds.width())/mainFrameBounds.width();
            float extra = (((float)mainFrameBounds.height())*startScale - ((float)buttonBounds.height()))/2f;

            buttonBounds.top = (int)(buttonBounds.top - extra);
            buttonBounds.bottom = (int)(buttonBounds.bottom + extra);
        }

        // The anchor is hidden while the panel grows out of its place. This method never makes it
        // visible again.
        anchor.setAlpha(0f);
        panel.setVisibility(View.VISIBLE);
        // The pivot sits at the top-left so scaling keeps the panel's corner at the animated X and
        // Y. A centre pivot would shift the visible edges away from the start rect.
        panel.setPivotX(0f);
        panel.setPivotY(0f);
        AnimatorSet animatorSet = new AnimatorSet();

        // Moves the panel's corner from the adjusted button rect to the frame's corner while
        // scaling from startScale to full size, with all four animators running together.
        animatorSet
                .play(ObjectAnimator.ofFloat(panel, View.X,new float[]{(float)buttonBounds.left, mainFrameBounds.left}))
                .with(ObjectAnimator.ofFloat(panel,View.Y, new float[]{(float)buttonBounds.top, mainFrameBounds.top}))
                .with(ObjectAnimator.ofFloat(panel, ViewGroup.SCALE_X, new float[]{startScale, 1f}))
                .with(ObjectAnimator.ofFloat(panel, ViewGroup.SCALE_Y, new float[]{startScale, 1f}));
        animatorSet.setDuration(animDuration);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new ModeListener(12, this));
        animatorSet.start();
        // Stored so the next open or close can cancel it.
        runningAnimator = animatorSet;
        // Order matters: animateClose reads index 0 as the scale and indexes 1 and 2 as left and
        // top, unboxing each as a Float.
        ArrayList bounds = new ArrayList();
        bounds.add(startScale);
        bounds.add((float)buttonBounds.left);
        bounds.add((float)buttonBounds.top);
        return bounds;
    }

    public void animateClose(RelativeLayout anchor, ViewGroup panel, ArrayList bounds)
    {
        Animator animator = runningAnimator;

        if (animator != null)
        {
            animator.cancel();
        }

        // Throws if bounds is empty, which is the case when the panel was never opened.
        float startScale = ((float)bounds.get(0));
        int targetLeft = Math.round(((float)bounds.get(1)));
        int targetTop = Math.round(((float)bounds.get(2)));
        AnimatorSet animationSet = new AnimatorSet();

        // Single-value animators start from the panel's current values, so a close that cancels a
        // half-finished open shrinks from wherever the panel is now. Left and top are rounded to
        // whole pixels first.
        animationSet.play(ObjectAnimator.ofFloat(panel,View.X, new float[]{targetLeft}))
                .with(ObjectAnimator.ofFloat(panel,View.Y, new float[]{targetTop}))
                .with(ObjectAnimator.ofFloat(panel,ViewGroup.SCALE_X, new float[]{startScale}))
                .with(ObjectAnimator.ofFloat(panel,ViewGroup.SCALE_Y, new float[]{startScale}));
        animationSet.setDuration(animDuration);
        animationSet.setInterpolator(new DecelerateInterpolator());
        // The anchor and panel are handed to PanelCloseListener. This method itself never restores
        // the anchor's alpha or hides the panel.
        animationSet.addListener(new PanelCloseListener(this,anchor, panel));
        animationSet.start();
        runningAnimator = animationSet;
    }
}
