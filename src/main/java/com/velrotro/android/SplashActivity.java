/*
 * Runs a chain of root checks when the splash screen is created and, if every check passes and the
 * welcome screen was already shown, either hands a pending push message to the alerts screen or
 * starts a loading activity. The checks run in a fixed order: known root packages, extra root
 * packages plus an su binary, getprop output, read-write mounts of listed paths, test-keys build
 * tags, `which su`, a native su path probe, and finally a magisk binary. The first check that
 * trips shows the blocking root alert, and no later check runs. Views and typefaces are set up
 * before any check because showRootAlert reads the typefaces.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlelix.fcm.MyFirebaseMessagingService;
import com.google.android.gms.internal.measurement.AppUtils;
import com.scottyab.rootbeer.RootBeerNative;
import com.scottyab.rootbeer.util.QLog;
import com.scottyab.rootbeer.RootPaths;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Scanner;

import androidx.appcompat.app.AppCompatActivity;
import app.view.RootDetector;
import strings.StringHelper;

/**
 * Fields are filled in onCreate, and the typefaces must be set before showRootAlert can run, since
 * it applies them to the dialog views.
 */
public class SplashActivity extends AppCompatActivity {

	public static final int REQUEST_CODE = 0;

	public TextView titleView;
	public TextView subtitleView;
	public TextView infoView;
	public TextView footerView;
	public LinearLayout secondOptionLayout;
	public LinearLayout firstOptionLayout;
	public AlertDialog rootAlertDialog;
	public SharedPreferences prefs;
	public Typeface lightTypeface;
	public Typeface mediumTypeface;
	public Typeface boldTypeface;
	public Typeface regularTypeface;
	/**
	 * Read from prefs in onCreate; when the key is missing it is false, which hides alertLayout
	 * and starts no further screen.
	 */
	public boolean welcomeScreenShown;
	public RelativeLayout alertLayout;

	/**
	 * Views and typefaces are set up first, then the root checks run as nested ifs, and each
	 * failure branch calls showRootAlert. The click listeners at the end are attached whatever the
	 * outcome.
	 */
	@SuppressWarnings("ResultOfMethodCallIgnored")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

		secondOptionLayout = (LinearLayout) findViewById(R.id.second_layout);
		firstOptionLayout = (LinearLayout) findViewById(R.id.first_layout);
		titleView = (TextView) findViewById(R.id.title_text);
		subtitleView = (TextView) findViewById(R.id.subtitle_text);
		infoView = (TextView) findViewById(R.id.info_text);
		footerView = (TextView) findViewById(R.id.third_text);

		alertLayout = findViewById(R.id.alertLayout);

		titleView.setTypeface(boldTypeface);
		subtitleView.setTypeface(regularTypeface);
		infoView.setTypeface(regularTypeface);
		footerView.setTypeface(regularTypeface);
		titleView.setLetterSpacing(0.09f);
		subtitleView.setLetterSpacing(0.12f);

		// On a first run PS_WELCOME_SCREEN_SHOWN is absent, so the default of false applies.
		prefs = this.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", MODE_PRIVATE);
		welcomeScreenShown = prefs.getBoolean("PS_WELCOME_SCREEN_SHOWN", false);

		final RootDetector rootDetector = new RootDetector();
		rootDetector.showLog = true;
		rootDetector.host = this;
		// The root package array is copied into a mutable list because hasRootPackage takes an
		// ArrayList.
		final ArrayList packages = new ArrayList(Arrays.asList(RootPaths.ROOT_PACKAGES));

		// Any hit in the main package list skips every later check and goes straight to the alert.
		if (!rootDetector.hasRootPackage(packages)) {
			final ArrayList extraPackages = new ArrayList();
			extraPackages.addAll(Arrays.asList(RootPaths.EXTRA_ROOT_PACKAGES));
			// Because && short-circuits, hasSuBinary("su") runs only when none of the extra
			// packages matched.
			if (!rootDetector.hasRootPackage(extraPackages) && !RootDetector.hasSuBinary("su")) {
				// A getprop line counts when it contains both the key and the bracket-wrapped
				// value. Since contains is a substring test, a key also matches lines for longer
				// property names that include it.
				final HashMap<String, String> watchedProperties = new HashMap<String, String>();
				watchedProperties.put("ro.debuggable", "1");
				watchedProperties.put("ro.secure", "0");
				String[] propertyLines = null;
				try {
					final InputStream getpropStream = Runtime.getRuntime().exec("getprop").getInputStream();
					if (getpropStream != null) {
						// The "\A" delimiter makes Scanner return the whole stream as one token;
						// an empty stream throws NoSuchElementException, which is caught and
						// leaves propertyLines null, so this check passes.
						propertyLines = new Scanner(getpropStream).useDelimiter("\\A").next().split("\n");
					}
				} catch (IOException | NoSuchElementException ex) {
					ex.printStackTrace();
				}
				// Once set, the flag is never reset; the loops keep scanning the remaining lines
				// but cannot clear it.
				boolean propertyMatched = false;
				// A null result means getprop could not run or produced no output, and both cases
				// let this check pass.
				if (propertyLines != null) {
					for (int length = propertyLines.length, i = 0; i < length; ++i) {
						final String propertyLine = propertyLines[i];
						for (String key : watchedProperties.keySet()) {
							if (propertyLine.contains(key)) {
								final String bracketedValue = StringHelper.wrapWith("[", watchedProperties.get(key),"]");
								if (propertyLine.contains(bracketedValue)) {
									QLog.v(new StringBuilder().append(key).append(" = ").append(bracketedValue).append(" detected!"));
									propertyMatched = true;
								}
							}
						}
					}
				}
				if (!propertyMatched) {
					String[] mountLines = null;
					try {
						final InputStream mountStream = Runtime.getRuntime().exec("mount").getInputStream();
						if (mountStream != null) {
							mountLines = new Scanner(mountStream).useDelimiter("\\A").next().split("\n");
						}
					} catch (IOException | NoSuchElementException ex) {
						ex.printStackTrace();
					}
					// For a line such as "dev on /system type ext4 (rw,relatime)", field 2 is
					// /system and field 5 is "(rw,relatime)". That field becomes "rw,relatime"
					// once the parentheses are stripped, so the option rw matches.
					boolean rwMountFound = false;
					if (mountLines != null) {
						for (int lineCount = mountLines.length, j = 0; j < lineCount; ++j) {
							final String mountLine = mountLines[j];
							final String[] mountFields = mountLine.split(" ");
							// Lines with fewer than six space-separated fields are only logged and
							// are never treated as root.
							if (mountFields.length < 6) {
								QLog.e(new StringBuilder().append("Error formatting mount line: ").append(mountLine).toString());
							} else {
								final String mountPoint = mountFields[2];
								String mountOptions = mountFields[5];
								for (String mountPath : RootPaths.MOUNT_PATHS) {
									if (mountPoint.equalsIgnoreCase(mountPath)) {
										for (String mountOption : (mountOptions = mountOptions.replace("(", "").replace(")", "")).split(",")) {
											if (mountOption.equalsIgnoreCase("rw")) {
												QLog.v(new StringBuilder().append(mountPath).append(" path is mounted with rw permissions! ").append(mountLine));
												rwMountFound = true;
												// The break only leaves the option loop; other paths
												// and lines are still scanned, but rwMountFound stays true.
												break;
											}
										}
									}
								}
							}
						}
					}
					if (!rwMountFound) {
						// A null Build.TAGS is handled the same as tags without test-keys, so this
						// check passes.
						final String tags = Build.TAGS;
						if (tags == null || !tags.contains("test-keys")) {
							boolean suFound = false;
							// The process is declared outside the try so it can be destroyed
							// afterwards, even when reading its output threw.
							Process process = null;
							try {
								process = Runtime.getRuntime().exec(new String[]{"which", "su"});
								final InputStream whichStream = process.getInputStream();
								// Any output line, even an empty one, makes readLine non-null and
								// counts as su found; only output with no lines at all passes.
								if (new BufferedReader(new InputStreamReader(whichStream)).readLine() != null) {
									suFound = true;
								} else {
									suFound = false;
								}
							} catch (Throwable t) {
								suFound = false;
							}
							if (process != null) {
								process.destroy();
							}
							if (!suFound) {
								// If the native library did not load, this probe is skipped with
								// only an error log, and the flow goes on to the magisk check as
								// if su were absent.
								if (!new RootBeerNative().wasNativeLibraryLoaded()) {
									QLog.e("We could not load the native library to test for root");
								} else {
									// One candidate path is built per prefix by appending "su" to
									// it, so suPaths has the same length as prefixes.
									final String[] prefixes = RootPaths.getPrefixes();
									final String[] suPaths = new String[prefixes.length];
									for (int k = 0; k < suPaths.length; ++k) {
										suPaths[k] = StringHelper.appendAll(new StringBuilder(), prefixes[k], "su");
									}
									try {
										final RootBeerNative rootBeerNative = new RootBeerNative();
										rootBeerNative.setLogDebugMessages(rootDetector.showLog);
										// A result above zero counts as root, and zero or a
										// negative result passes; an UnsatisfiedLinkError also
										// passes.
										if (rootBeerNative.checkForRoot(suPaths) > 0) {
											suFound = true;
										} else {
											suFound = false;
										}
									} catch (UnsatisfiedLinkError unsatisfiedLinkError) {
										suFound = false;
									}
								}
								// When su was not found, a magisk binary found through hasSuBinary
								// still leads to the alert in the final else.
								if (suFound) {
									showRootAlert(this);
								} else if (!RootDetector.hasSuBinary("magisk")) {

									// The alert layout is shown and navigation starts only after
									// the welcome screen has been seen; otherwise the layout is
									// hidden and the splash stays put.
									if(welcomeScreenShown){
										alertLayout.setVisibility(View.VISIBLE);

										boolean hasPushMsg = false;

										Bundle extraBundle = getIntent().getExtras();
										if (extraBundle != null) {
											for (String key : extraBundle.keySet()) {
												Object value = extraBundle.get(key);
												Objects.toString(value);
											}

											String title = (String) extraBundle.getString("title");
											String body = (String) extraBundle.getString("body");

											// Extras are treated as a push message only when the
											// body is non-empty and PS_USER_LOGGED_IN is true; in
											// every other case the normal loading path runs.
											if (body != null && body.length() > 0 && prefs.getBoolean("PS_USER_LOGGED_IN", false)) {
												// Removing these extras from the launching intent
												// means later reads of getIntent no longer find
												// title or body.
												getIntent().removeExtra("title");
												getIntent().removeExtra("body");

												// Missing keys fall back to defaults: TYPE becomes
												// MSG_ALERT and the other fields become empty
												// strings.
												final String type = extraBundle.containsKey("TYPE") ? extraBundle.getString("TYPE").trim() : "MSG_ALERT";
												final String summary = extraBundle.containsKey("summary") ? extraBundle.getString("summary").trim() : "";
												final String trimmedBody = extraBundle.containsKey("body") ? extraBundle.getString("body").trim() : "";
												final String url = extraBundle.containsKey("link") ? extraBundle.getString("link").trim() : "";
												final String imgurl = extraBundle.containsKey("imgurl") ? extraBundle.getString("imgurl").trim() : "";
												final String paymentExtra = extraBundle.containsKey("paymentextra") ? extraBundle.getString("paymentextra").trim() : "";

												SharedPreferences.Editor editor = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", MODE_PRIVATE).edit();
												// ALERTS_COUNT is set to 1 rather than incremented,
												// and commit writes synchronously before the event
												// is stored.
												editor.putInt("ALERTS_COUNT", 1);
												editor.commit();

												// The title is passed untrimmed while the body is
												// the trimmed copy.
												MyFirebaseMessagingService.storeAlertEvent(this, type, title, trimmedBody, url, imgurl, paymentExtra);
												hasPushMsg = true;

											} else {
												hasPushMsg = false;
											}
										}

										if (hasPushMsg) {

											final Intent alertsIntent = new Intent((Context) this, AlertsActivity.class);
											//just redirect the alerts directly...
											startActivity(alertsIntent);

										} else {

											// Flag 64 is PackageManager.GET_SIGNATURES. Each
											// signature is hashed together with the package name,
											// null hashes are dropped, and the first remaining
											// hash becomes signatureHash, or an empty string when
											// none remains.
											AppKeyHasher packageSignatureHelper = new AppKeyHasher(this);
											// fetching signatures, application's package name and packege information
											final ArrayList<String> signatures = new ArrayList<String>();
											try {
												final String packageName = packageSignatureHelper.getPackageName();
												final PackageManager packageManager = packageSignatureHelper.getPackageManager();
												final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
												final Signature[] packageSignatures = packageInfo.signatures;
												for (int i = 0; i < packageSignatures.length; ++i) {
													final String keyHash = AppKeyHasher.hashPackageKey(packageName, packageSignatures[i].toCharsString());
													if (keyHash != null) {
														signatures.add("" + keyHash);
													}
												}
											} catch (PackageManager.NameNotFoundException ex) {
											}
											final String signatureHash = (signatures.isEmpty() ? "" : signatures.get(0));

											// The result of AppUtils.isPlayServicesAvailable picks which loading activity
											// starts.
											if (AppUtils.isPlayServicesAvailable(this)) {
												startActivity(new Intent((Context) this, LoadingActivity.class));
											} else {
												startActivity(new Intent((Context) this, LoadingActivity_Huawei.class));
											}
										}
									}else{
										alertLayout.setVisibility(View.GONE);
									}
								} else {
									showRootAlert(this);
								}
							} else {
								showRootAlert(this);
							}
						} else {
							showRootAlert(this);
						}
					} else {
						showRootAlert(this);
					}
				} else {
					showRootAlert(this);
				}
			} else {
				showRootAlert(this);
			}
		} else {
			showRootAlert(this);
		}

		// Action codes 0 and 1 belong to these two layouts, and code 2 is used by the root alert's
		// OK button.
		firstOptionLayout.setOnClickListener(new SplashActionListener(this, 0));
		secondOptionLayout.setOnClickListener(new SplashActionListener(this, 1));

		int screenheight = getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Builds a modal alert that cannot be dismissed by back or by tapping outside; its only button
	 * is wired to action 2 of SplashActionListener.
	 */
	private void showRootAlert(SplashActivity activity) {
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper( activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		final AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
		final View alertView = this.getLayoutInflater().inflate(R.layout.alert_view, null);
		TextView titleTextview = (TextView) alertView.findViewById(R.id.titleTextview);
		TextView messageTextview = (TextView) alertView.findViewById(R.id.messageTextview);
		TextView neutralButton = (TextView) alertView.findViewById(R.id.neutralButton);
		TextView cancelButton = (TextView) alertView.findViewById(R.id.cancelButton);
		// Sets the fixed root message and the "Sorry" title on the inflated dialog views.
		DialogHelper.setTitleAndMessage("Your device is rooted. Unable to run the app.", messageTextview, titleTextview, "Sorry");
		neutralButton.setText("OK");
		// Hiding cancel leaves OK as the dialog's only button, although cancel still receives a
		// typeface below.
		cancelButton.setVisibility(View.GONE);
		titleTextview.setTypeface(this.regularTypeface);
		messageTextview.setTypeface(this.lightTypeface);
		neutralButton.setTypeface(this.mediumTypeface);
		cancelButton.setTypeface(this.mediumTypeface);
		rootAlertDialog = DialogHelper.createDialog(messageTextview, 0, (float) 1.3, builder, alertView);
		// The dialog window is centred, and background dimming is switched off.
		final Window window = rootAlertDialog.getWindow();
		WindowManager.LayoutParams lp = rootAlertDialog.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		rootAlertDialog.setCancelable(false);
		rootAlertDialog.setCanceledOnTouchOutside(false);
		neutralButton.setOnClickListener(new SplashActionListener(this, 2));
		rootAlertDialog.show();
	}
}
