/*
 * Shows one loan account: an active loan's amount with a due-date countdown or overdue status, or,
 * with no active loan, the loan limit, plus a balance, branch and customer name. State is shared
 * through static fields, notably accountInfo and needsReload, and through action and pinCode,
 * which record which request is waiting on the passcode screen. onActivityCreated, and onResume
 * when needsReload is set, start ScreenTask on the thread pool. The static setupViews sends a
 * cached PIN straight to submitPin or opens the passcode screen, and the result under code 522 is
 * routed by action to submitPin, the statement screen or BackgroundTask. refreshAccountView and
 * showErrorDialog are static helpers that take the screen and write into its views.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

import app.async.ScreenTask;
import widget.BezelImageView;
import androidx.core.content.ContextCompat;

/**
 * Loan details screen for one account; its lifecycle hooks are onActivityCreated, onCreate,
 * onCreateView and onResume, and passcode results come back through onActivityResult.
 */
public class LoanDetailsActivity extends Fragment {
	public static final ArrayList cachedItems = new ArrayList();
	/**
	 * Static and shared by every instance. refreshAccountView dereferences it without a null
	 * check, so it must be set before that method runs.
	 */
	public static AccountSummary accountInfo = null;
	
	/**
	 * Checked in onResume: when true it is cleared first and ScreenTask runs once, so setting it
	 * elsewhere causes exactly one reload on the next resume.
	 */
	public static boolean needsReload = false;
		
	public int pendingCount = 0;
	public DecimalFormat amountFormat;
	
	public AlertDialog dialog;
	public MyApplication app;
	/**
	 * action names the request waiting on the passcode: MKPOS loads the account and is the
	 * default, MKCSD opens the statement and MKTSTSO handles standing orders. onActivityResult
	 * dispatches on it. pinCode stays empty until a cached or entered PIN is copied in, and
	 * submitPin refuses an empty one.
	 */
	public String pinCode = "", action = "MKPOS";
	
	public Typeface lightFont;
	public Typeface regularFont;
	public Typeface mediumFont;
	public Typeface boldFont;
	private Stack<String> customerData = new Stack<String>();
	public TextView statusText;
	public TextView actionLabel;
	public TextView amountText;
	public TextView dueDateText;
	public TextView accountName;
	public TextView balanceText;
	public TextView branchName;
	public RelativeLayout statusCard;
	public RelativeLayout optionRight;
	public RelativeLayout optionLeft;
	public TextView optionLeftLabel;
	public TextView optionRightLabel;
	public ImageView menuIcon;
	public LinearLayout detailsLayout;
	public BezelImageView avatarImage;
	public TextView footerText;
	public TextView titleText;
	
	@Override
    public final void onActivityCreated(Bundle inState) {
		super.onActivityCreated(inState);
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Resets the pending request to the account load each time the activity is created, so a
        // cancelled passcode in this state finishes the host activity.
        action = "MKPOS";

        app = (MyApplication) getActivity().getApplication();
        SharedPreferences appPreferences = getActivity().getSharedPreferences(
				"lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appPreferences.edit();
        // Used only by refreshAccountView for the inactive-loan limit; the active-loan amount is
        // shown without it.
        amountFormat = AppUtils.getAmountFormat();
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside the other
        // AsyncTasks started here, rather than queueing on the default serial executor.
        new ScreenTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

	@Override
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// 522 must stay equal to the request code that openPasscode passes to
		// startActivityForResult.
		if (requestCode == 522) {
			// app may still be null here, because onActivityResult can run before onResume has set it.
			if (app == null){
				app = (MyApplication) getActivity().getApplication();
			}
			// Success needs RESULT_OK and a non-empty passcode stored on the application object;
			// the data Intent is never read.
			if (resultCode == Activity.RESULT_OK
					&& app != null
					&& (app.passcode != null && app.passcode
							.length() > 0)) {
				pinCode = app.passcode;
				
				if (action.equals("MKPOS")) {
					submitPin();
				}
				else if (action.equals("MKCSD")) {
					// The statement screen gets the PIN through the static AccountSession.pin, not
					// through Intent extras.
					AccountSession.pin = pinCode;
					Intent intent = new Intent(getActivity(),
							MkAccountStatementActivity.class);
					startActivity(intent);
				}
				else if(action.equals("MKTSTSO")){
					new BackgroundTask(LoanDetailsActivity.this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

                                
			} else {
				// A failed or cancelled passcode closes the host activity only while the account
				// load is pending; for MKCSD and MKTSTSO the screen stays as it is.
				if (action.equals("MKPOS")) {
                    getActivity().finish();
                }
			}
		}
	}

	@Override
	public final void onCreate(Bundle inState) {
		super.onCreate(inState);
		Resources resources = getResources();
		resources.getInteger(R.integer.menu_list_pagersize);
		
		// The four fonts are loaded once here and used later by setupViews and both dialogs, so
		// those fields are null until onCreate has run.
		lightFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Light.ttf");
		regularFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Regular.ttf");
		mediumFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Medium.ttf");
		boldFont = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Roboto-Bold.ttf");
	}
    
    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passing false leaves attaching to the Fragment framework, which adds the returned view
        // to the container itself.
        ViewGroup formContainer = (ViewGroup) inflater.inflate(R.layout.loan_description_layout, container, false);
       // These references are used by setupViews and refreshAccountView, so both depend on
       // onCreateView having run first.
       avatarImage = (BezelImageView) formContainer.findViewById(R.id.avatar_image);
		menuIcon = (ImageView) formContainer.findViewById(R.id.menu_image);
		detailsLayout = (LinearLayout) formContainer.findViewById(R.id.accountCard);
		titleText = (TextView) formContainer.findViewById(R.id.account_title);
		statusText = (TextView) formContainer.findViewById(R.id.status_text);
		amountText = (TextView) formContainer.findViewById(R.id.amount_text);
		dueDateText = (TextView) formContainer.findViewById(R.id.due_date_text);
		statusCard = (RelativeLayout) formContainer.findViewById(R.id.status_card);
		actionLabel = (TextView) formContainer.findViewById(R.id.action_text);
		accountName = (TextView) formContainer.findViewById(R.id.product_name_text);
		balanceText = (TextView) formContainer.findViewById(R.id.balance_text);
		optionLeft = (RelativeLayout) formContainer.findViewById(R.id.option_left);
		optionRight = (RelativeLayout) formContainer.findViewById(R.id.option_right);
		optionLeftLabel = (TextView) formContainer.findViewById(R.id.option_left_label);
		optionRightLabel = (TextView) formContainer.findViewById(R.id.option_right_label);
		footerText = (TextView) formContainer.findViewById(R.id.footer_text);
		branchName = (TextView) formContainer.findViewById(R.id.branch_name_text);
    
     return formContainer;
    }
    
	@Override
	public final void onResume() {
		super.onResume();
		
		if (app == null){
			app = (MyApplication) getActivity().getApplication();
		}
		
		// The flag is cleared before the task starts, so a second resume does not start a
		// duplicate load.
		if(needsReload)
		{
			needsReload = false;
			new ScreenTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	
	/**
	 * Builds a dialog with daily, weekly and monthly rows. Each row gets a
	 * StandingOrderChoiceListener carrying the given action and the index 0, 1 or 2. The parameter
	 * shadows the action field, and only MKTSTSO produces the Stop title; any other string
	 * produces Setup.
	 */
	public final void showStandingOrderDialog(String action){
    	ContextThemeWrapper newContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	    AlertDialog.Builder builder = new AlertDialog.Builder(newContext);
	    LayoutInflater inflater = getActivity().getLayoutInflater(); 
	    View dialogView = inflater.inflate(R.layout.standing_order_list_layout, null);
	    TextView dTitle = (TextView) dialogView.findViewById(R.id.title_text);
	    TextView daily = (TextView) dialogView.findViewById(R.id.daily_label);
	    TextView weekly = (TextView) dialogView.findViewById(R.id.weekly_label);
	    TextView monthly = (TextView) dialogView.findViewById(R.id.monthly_label);
	    
	    LinearLayout dailyL = (LinearLayout) dialogView.findViewById(R.id.daily_layout);
	    LinearLayout weeklyL = (LinearLayout) dialogView.findViewById(R.id.weekly_layout);
	    LinearLayout monthlyL = (LinearLayout) dialogView.findViewById(R.id.monthly_layout);
	    
	    daily.setTypeface(regularFont);
	    weekly.setTypeface(regularFont);
	    monthly.setTypeface(regularFont);
	    dTitle.setTypeface(regularFont);
	    
	    if(action.equals("MKTSTSO")){
	    	dTitle.setText("Stop Standing Order");
	    }
	    else{
	    	dTitle.setText("Setup Standing Order");
	    }
	    
        builder.setView(dialogView);
                
        //finally create and show the dialog
        dialog = builder.create();
        
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // Clears the flag that dims the background (dimBehind) on your dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Both back and a touch outside the dialog dismiss it without any row being chosen.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        
		dailyL.setOnClickListener(new StandingOrderChoiceListener(this, action, 0));
		weeklyL.setOnClickListener(new StandingOrderChoiceListener(this, action, 1));
		monthlyL.setOnClickListener(new StandingOrderChoiceListener(this, action, 2));
	    
	    dialog.show();
	        	
    }

	/**
	 * Stores the new dialog in screen.dialog. Retry gets LoanDetailsClickListener index 0 and
	 * cancel gets index 2, which are distinct from the indices 1 and 3 to 7 that setupViews
	 * assigns.
	 */
	public static void showErrorDialog(LoanDetailsActivity screen, String message) {
		ContextThemeWrapper newContext = new ContextThemeWrapper(screen.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
	    AlertDialog.Builder builder = new AlertDialog.Builder(newContext);
	    LayoutInflater inflater = screen.getActivity().getLayoutInflater(); 
	    View dialogView = inflater.inflate(R.layout.error_dialog_layout, null);
	    TextView dTitleText = (TextView) dialogView.findViewById(R.id.title_text);
	    TextView dMessageText = (TextView) dialogView.findViewById(R.id.message_text);
	    TextView retryButton = (TextView) dialogView.findViewById(R.id.done_button);
	    TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancel_button);
	    
	    // Set up the texts
	    DialogHelper.setTitleAndMessage(message, dMessageText, dTitleText,  "Sorry");
	    retryButton.setText("RETRY");
	    cancelButton.setText("CANCEL");
	    dTitleText.setTypeface(screen.regularFont);
	    dMessageText.setTypeface(screen.lightFont);
	    retryButton.setTypeface(screen.mediumFont);
	    cancelButton.setTypeface(screen.mediumFont);
         	        
	    //finally create and show the dialog
        screen.dialog = DialogHelper.createDialog(dMessageText, 0.0f, 1.3f, builder, dialogView);
        
        Window window = screen.dialog.getWindow();
        WindowManager.LayoutParams params = screen.dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        /* Clears the flag that dims the background (dimBehind) on your dialog.*/
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        screen.dialog.setCancelable(true);
        screen.dialog.setCanceledOnTouchOutside(true);
        
        retryButton.setOnClickListener(new LoanDetailsClickListener(screen, 0));
	    
        cancelButton.setOnClickListener(new LoanDetailsClickListener(screen, 2));
        
        screen.dialog.show();
	}
    
    /**
     * The result arrives in onActivityResult under the same 522 code, and it must match the check there.
     */
    public final void openPasscode() {
		Intent intent = new Intent(getActivity(), PasscodeActivity.class);
		startActivityForResult(intent, 522);
		// The fade applies to the passcode screen's entrance because it is called right after
		// starting that activity.
		getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
	}

    /**
     * An empty pinCode shows a toast and starts nothing; otherwise HomeDialogHolder runs on the
     * thread pool. The method does not look at action.
     */
    public final void submitPin(){
		if(pinCode.equals("")){
    		Toast.makeText(getActivity(),
    				"Please enter pin", Toast.LENGTH_LONG).show();
    		return;
    	}
		new HomeDialogHolder(LoanDetailsActivity.this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Refresh the account view with the latest data.
	 */
	public static void refreshAccountView(LoanDetailsActivity screen) {
		screen.detailsLayout.setVisibility(View.VISIBLE);
				
		// An active loan shows its amount, due-date text and status with REPAY; otherwise the
		// limit from accountInfo.amount is shown through amountFormat with BORROW.
		if (accountInfo.activeLoan != null) {
			// Active loan
			StringBuilder amountBuilder = new StringBuilder();
			FieldUtils.appendCurrency(screen.app, amountBuilder, " ");
			// The loan amount is passed on as the string it came as, without amountFormat.
			FieldUtils.appendAndShow(amountBuilder, (String) accountInfo.activeLoan.amount, screen.amountText);
				
			StringBuilder dueDateBuilder = new StringBuilder("DUE ON ");
			String dueDate = (String) accountInfo.activeLoan.dueDate;
				
			Date parsedDueDate = new Date();  
				
	        // Differences are counted in whole days from today's midnight to the due date's
	        // midnight, rounded so a daylight-saving shift does not change the count: due today
	        // gives 0 and TODAY, due tomorrow gives 1, due yesterday gives -1.
	        try {  
			    SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);  
			    parsedDueDate = mDateFormat.parse(dueDate);  
				Date today = new Date();
				
				Calendar dueCalendar = Calendar.getInstance();
				dueCalendar.setTime(parsedDueDate);
				// Parsing with only yyyy-MM-dd yields midnight of the due day in the default time
				// zone, which matches the midnight set on today below.
				long dueTime = dueCalendar.getTimeInMillis();
				
				Calendar todayCalendar = Calendar.getInstance();
				todayCalendar.setTime(today);
				todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
				todayCalendar.set(Calendar.MINUTE, 0);
				todayCalendar.set(Calendar.SECOND, 0);
				todayCalendar.set(Calendar.MILLISECOND, 0);
				long currentTime = todayCalendar.getTimeInMillis();
				
				// Due three days ahead gives 259200000 ms / 86400000.0 = 3.0, so 3. A 71-hour gap
				// across a clock change gives 2.96, which rounds to 3.
				int daysToDue = (int) Math.round((dueTime - currentTime) / 86400000.0);

				// Set the text
				if(daysToDue == 0){
					dueDate = "TODAY";
					
					screen.dueDateText.setTextColor(ContextCompat.getColor(screen.getActivity(),
	                        R.color.status_okay_text));
					screen.actionLabel.setTextColor(ContextCompat.getColor(screen.getActivity(),
	                        android.R.color.white));
					
					screen.statusCard.setBackgroundResource(R.drawable.status_okay);
				}
				else if(daysToDue < 0){
					// -1 gets the singular text, while -3 goes through Math.abs and gives OVERDUE
					// BY 3 DAYS; both paint the card with the fail colours.
					if(daysToDue == -1){
						dueDate = "OVERDUE BY 1 DAY";
					}
					else{
						dueDate = "OVERDUE BY "+Math.abs(daysToDue)+" DAYS";
					}
					
					screen.dueDateText.setTextColor(ContextCompat.getColor(screen.getActivity(),
	                        R.color.status_fail_text));
					screen.actionLabel.setTextColor(ContextCompat.getColor(screen.getActivity(),
	                        android.R.color.holo_red_dark));
					screen.statusCard.setBackgroundResource(R.drawable.status_fail);
				}
				else if(daysToDue <= 5){
					if(daysToDue == 1){
						dueDate = daysToDue+" DAY TO DUE DATE";
					}
					else{
						dueDate = daysToDue+" DAYS TO DUE DATE";
					}
					
					screen.dueDateText.setTextColor(ContextCompat.getColor(screen.getActivity(),
	                        R.color.status_okay_text));
					screen.actionLabel.setTextColor(ContextCompat.getColor(screen.getActivity(),
	                        android.R.color.white));
					screen.statusCard.setBackgroundResource(R.drawable.status_okay);
				}
				else{
					// More than five days ahead, the text shows the due date as the short month
					// name in upper case followed by a two-digit day, so day 9 shows as 09.
					SimpleDateFormat dueDateFormat;
			        String formattedDueDate = "";
			        dueDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				    long datetime = parsedDueDate.getTime();
				    Calendar calendar = Calendar.getInstance();
				    calendar.setTimeInMillis(datetime); 
				      
				    formattedDueDate = DateFormat.format("MMM dd", calendar.getTimeInMillis()).toString().toUpperCase();
				    
					dueDate = formattedDueDate;
					
					screen.dueDateText.setTextColor(ContextCompat.getColor(screen.getActivity(),
	                        R.color.status_okay_text));
					screen.actionLabel.setTextColor(ContextCompat.getColor(screen.getActivity(),
	                        android.R.color.white));
					screen.statusCard.setBackgroundResource(R.drawable.status_okay);
				}
				
			}catch (ParseException e) {
		 	}
			
			// An unparseable due date is shown as it came
			FieldUtils.appendAndShow(dueDateBuilder, dueDate, screen.dueDateText);
						
			String loanStatus = "";
			
			// This second parse uses the default locale and compares against the start of today,
			// so a loan due today still reads as LOAN BALANCE, matching the TODAY text above.
			// If parsing fails the status stays empty.
			SimpleDateFormat dueDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			Calendar todayCal = Calendar.getInstance();
			todayCal.set(Calendar.HOUR_OF_DAY, 0);
			todayCal.set(Calendar.MINUTE, 0);
			todayCal.set(Calendar.SECOND, 0);
			todayCal.set(Calendar.MILLISECOND, 0);
			Date todayStart = todayCal.getTime();
			try{
				Date expiryDate = dueDateFormat.parse((String) accountInfo.activeLoan.dueDate);
				if(expiryDate.compareTo(todayStart) >= 0){
					loanStatus = "LOAN BALANCE";
				}
				else{
					loanStatus = "LOAN OVERDUE";
				}
			}catch(Exception e){}
			
			screen.statusText.setText(loanStatus);
			// Only the active-loan branch sets REPAY and makes the due-date view visible; the
			// other branch hides it.
			screen.actionLabel.setText("REPAY");
			screen.dueDateText.setVisibility(View.VISIBLE);
		} else {
			// Inactive loan
			StringBuilder amountBuilder = new StringBuilder();
			FieldUtils.appendCurrency(screen.app, amountBuilder, " ");
			FieldUtils.appendAmountAndShow(screen.amountFormat, accountInfo.amount, amountBuilder, screen.amountText);
			screen.statusText.setText("LOAN LIMIT");
			screen.dueDateText.setVisibility(View.GONE);
			screen.actionLabel.setText("BORROW");
			
			screen.statusCard.setBackgroundResource(R.drawable.status_okay);
			
			// Only this branch sets the amount colour; the active branch leaves whatever colour
			// the view already has.
			screen.amountText.setTextColor(ContextCompat.getColor(screen.getActivity(),
                    R.color.blue));
		}
		
		// The balance line takes accountInfo.label as given, in both branches.
		StringBuilder balanceBuilder = new StringBuilder();
		FieldUtils.appendCurrency(screen.app, balanceBuilder, " ");
		FieldUtils.appendAndShow(balanceBuilder, accountInfo.label, screen.balanceText);
		
		// settings.branch must be non-null, because toUpperCase is called on it directly.
		screen.branchName.setText(screen.app.settings.branch.toUpperCase());
		
		screen.accountName.setText(screen.app.settings.customerName);
	}
	
	/**
	 * Setup view.
	 */
	public static void setupViews(LoanDetailsActivity screen) {
		screen.titleText.setTypeface(screen.mediumFont);
		screen.statusText.setTypeface(screen.mediumFont);
		screen.amountText.setTypeface(screen.boldFont);
		screen.dueDateText.setTypeface(screen.regularFont);
		screen.accountName.setTypeface(screen.mediumFont);
		screen.balanceText.setTypeface(screen.boldFont);
		screen.branchName.setTypeface(screen.regularFont);

		screen.actionLabel.setTypeface(screen.regularFont);
		screen.dueDateText.setTypeface(screen.regularFont);
		screen.actionLabel.setTypeface(screen.mediumFont);
		screen.optionLeftLabel.setTypeface(screen.mediumFont);
		screen.optionRightLabel.setTypeface(screen.mediumFont);
		screen.footerText.setTypeface(screen.regularFont);
		
		// Set avatar image
		if(!screen.app.settings.imagePath.equals("")){
			screen.avatarImage.setImageBitmap(AppUtils.decodeScaledImage(200, 200, screen.app.settings.imagePath));
			screen.avatarImage.setPadding(0, 0, 0, 0);
		}
		
		// A cached PIN skips the passcode screen and loads at once; with none, MKPOS goes through
		// openPasscode and onActivityResult.
		if(!screen.app.settings.postalCode.equals("")){
			screen.pinCode = screen.app.settings.postalCode;
	        screen.submitPin();
	    }
		else{
			screen.openPasscode();
		}
		
		// Indices 1 and 3 to 7 tell one LoanDetailsClickListener class which view was tapped; 0
		// and 2 belong to the error dialog buttons.
		screen.menuIcon.setOnClickListener(new LoanDetailsClickListener(screen, 1));
		screen.titleText.setOnClickListener(new LoanDetailsClickListener(screen, 3));
		screen.balanceText.setOnClickListener(new LoanDetailsClickListener(screen, 4));
		screen.optionLeft.setOnClickListener(new LoanDetailsClickListener(screen, 5));
		screen.optionRight.setOnClickListener(new LoanDetailsClickListener(screen, 6));
		screen.statusCard.setOnClickListener(new LoanDetailsClickListener(screen, 7));
		
		// Widens the narrower option to the wider one's width. getWidth returns 0 before layout
		// has run, so if this runs earlier both minimums stay 0.
		if (screen.optionRight.getWidth() < screen.optionLeft.getWidth()){
			screen.optionRight.setMinimumWidth(screen.optionLeft.getWidth());
		} else{
			screen.optionLeft.setMinimumWidth(screen.optionRight.getWidth());
		}
		
	}
	
	/**
	 * Load the standing orders, asking for the passcode when none is cached.
	 */
	public static void processStandingOrder(LoanDetailsActivity screen) {
		// Set before openPasscode so that onActivityResult starts BackgroundTask rather than
		// submitPin when the passcode returns.
		screen.action = "MKTSTSO";
		
		if(!screen.app.settings.postalCode.equals("")){
			screen.pinCode = screen.app.settings.postalCode;
			new BackgroundTask(screen, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else{
			screen.openPasscode();
		}
	}
	
	/** The activity this screen sits in (the decompiled name of getActivity()). */
	public final androidx.fragment.app.FragmentActivity getHostActivity() {
		return getActivity();
	}

	/**
	 * Open the account statement, asking for the passcode when none is cached.
	 */
	public static void openAccountStatement(LoanDetailsActivity screen) {
		screen.action = "MKCSD";
		
		if(!screen.app.settings.postalCode.equals("")){
			// The chained assignment sets pinCode and the static AccountSession.pin together, as
			// the MKCSD branch of onActivityResult does after a passcode entry.
			AccountSession.pin = screen.pinCode = screen.app.settings.postalCode;
			screen.startActivity(new Intent(screen.getActivity(), MkAccountStatementActivity.class));
		}
		else{
			screen.openPasscode();
		}
	}
}
