/*
 * Handles Firebase Cloud Messaging callbacks: a new token is saved to two preference files, and
 * each incoming message is routed by its sender, then by its TYPE data field, to a notification
 * builder. Alerts are appended to a JSON list of AlertEvent stored under PS_ALERT_EVENTS_JSON,
 * which is trimmed to its latest twenty distinct entries plus the new one. Transaction, update and
 * feature messages leave their fields in the same preference file before their notification is
 * posted. Every posting method makes sure its channel exists first; the instance methods set the
 * shared notificationManager field before use, and showSimpleNotification uses a local manager.
 */
package com.renlelix.fcm;

import compat.ReceiverCompat;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.velrotro.android.AlertEvent;
import com.velrotro.android.AlertsActivity;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.NewsNotificationService;
import com.velrotro.android.NotificationHandlerActivity;
import com.velrotro.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import com.google.firebase.messaging.RemoteMessage;

import app.util2.DeviceInfo;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	
	/**
	 * Null until one of the instance posting methods assigns it from the context's notification
	 * service; each of them reassigns it right before posting.
	 */
	public NotificationManager notificationManager;

    /**
     * Saves the token twice: synchronously with commit into the main preference file, then
     * asynchronously with apply into the firebase_id file.
     */
    @Override
    public final void onNewToken(String token) {
        String fcmToken = token;
		SharedPreferences.Editor prefsEditor = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
		prefsEditor.putString("PS_FCM_TOKEN", fcmToken);
		// The synced flag is written in the same commit as the token, so the two values are stored
		// together.
		prefsEditor.putBoolean("PS_FCM_TOKEN_SYNCED", true);
		// commit returns only after the write reaches disk, so the main preference file is updated
		// before the second file's edit begins.
		prefsEditor.commit();
		// The editor is kept in DeviceInfo.prefsEditor, and the same editor is then applied.
		// The put and the apply therefore act on one edit session.
		SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("firebase_id", Context.MODE_PRIVATE).edit();
		DeviceInfo.prefsEditor = editor;
		editor.putString("firebase_id", token);
		DeviceInfo.prefsEditor.apply();

    }


	/**
	 * Copies every non-null data entry into a Bundle and picks out sender, action and
	 * digitalCardID by case-insensitive key; notifications are built only in the final else
	 * branch, for senders other than CPS, MG and TNS.
	 */
	@Override
	public final void onMessageReceived(RemoteMessage remoteMessage) {

		// The Bundle mirrors the data map and is forwarded as extras to NewsNotificationService
		// for the digest-style types.
		Bundle data = new Bundle();
		// Empty defaults keep the sender comparisons below from throwing when the key is absent;
		// an absent sender matches none of the named senders and takes the final else branch.
		String sender = "";
		String action = "";
		String digitalCardID = "";
		// Because keys are matched with equalsIgnoreCase, "Sender" and "SENDER" both set sender;
		// if several keys differ only in case, whichever is iterated last wins.
		for (String key : remoteMessage.getData().keySet()) {
			// Null values are skipped, so they never reach the Bundle.
			if (remoteMessage.getData().get(key) != null) {
				data.putString(key, remoteMessage.getData().get(key));

				if (key.equalsIgnoreCase("sender")) {
					sender = remoteMessage.getData().get(key);
				}
				if (key.equalsIgnoreCase("action")) {
					action = remoteMessage.getData().get(key);
				}
				if (key.equalsIgnoreCase("digitalCardID")) {
					digitalCardID = remoteMessage.getData().get(key);
				}
			}
		}

		if (sender.equalsIgnoreCase("CPS")) {
			SharedPreferences isPushNotiPreferences = getApplicationContext().getApplicationContext().getSharedPreferences("ispushnoti_disabled", Context.MODE_PRIVATE);
			String isPushNotiDisable = isPushNotiPreferences.getString("ispushnoti_disabled", "");
			isPushNotiDisable.equals("");

		} else if ("MG".equalsIgnoreCase(sender)) {
			if (action != null) {
				action.equalsIgnoreCase("MG:ReplenishmentNeededNotification");
			}

		} else if (sender.equalsIgnoreCase("TNS")) {



		} else {
			// Every remaining sender, including a missing one, is dispatched on the TYPE data
			// field.
			Map<String, String> messageData = remoteMessage.getData();
			messageData.toString();

			// Any exception in these branches, such as calling trim on a missing data field or
			// reading the notification payload of a data-only message, is caught below, and the
			// message then ends without a notification.
			try {
				String strType = messageData.get("TYPE");
				// A missing or empty TYPE means the message is read from its notification payload,
				// whose title selects the alert kind.
				if (strType == null || strType.equals("")) {

					String strTitle;
					String strMsg;
					String strURL;
					String strImgURL;
					// The notification title serves as the alert type; a missing or empty title
					// becomes "Alert", which takes the plain push-alert path below.
					String strAlertType = remoteMessage.getNotification().getTitle();
					if (strAlertType == null || strAlertType.equals("")) {
						strAlertType = "Alert";
					}
					// Only these four exact titles use the caret-separated body format; any other
					// title is shown as an ordinary push alert.
					if (strAlertType.equals("MSG_ALERT") || strAlertType.equals("IMG_ALERT") || strAlertType.equals("BANNER_ALERT") || strAlertType.equals("BANNER_IMG_ALERT")) {
						// the body carries the alert fields separated by '^'
						String[] strMsgTokens = remoteMessage.getNotification().getBody().trim().split("\\^", -1);

						// split with limit -1 keeps trailing empty fields, and absent positions
						// default to empty strings; for example "Pay^Due today^x^img^link^extra"
						// gives title "Pay", message "Due today", image "img", link "link" and
						// payment extra "extra".
						strTitle = strMsgTokens.length > 0 ? strMsgTokens[0].trim() : "";
						strMsg = strMsgTokens.length > 1 ? strMsgTokens[1].trim() : "";

						if (strMsgTokens.length > 2) {
							strMsgTokens[2].trim();
						}
						strImgURL = strMsgTokens.length > 3 ? strMsgTokens[3].trim() : "";
						strURL = strMsgTokens.length > 4 ? strMsgTokens[4].trim() : "";
						String strPaymentExtra = strMsgTokens.length > 5 ? strMsgTokens[5].trim() : "";

						// The exact title is passed on as the alert type, and
						// showAlertNotification uses it to choose how the image is shown.
						showAlertNotification(this, strAlertType, strTitle, strMsg, strURL, strImgURL, strPaymentExtra);
					} else {
						// On this path the link comes from the URL data field, not from the body.
						strURL = messageData.get("URL");

						Calendar currentCal = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						// The current time, formatted as yyyy-MM-dd HH:mm:ss, is held in the image
						// variable and passed to showPushAlert as its date argument.
						strImgURL = sdf.format(currentCal.getTime());
						// A missing or empty URL falls back to a fixed store page address.
						if (strURL == null || strURL.equals("")) {
							strURL = "https://play.google.com/store/apps/details?id=com.velrotro.android";
						}
						strTitle = strAlertType.trim();
						// getBody is trimmed with no null check, so a notification without a body
						// throws, and the catch below ends processing.
						strMsg = remoteMessage.getNotification().getBody().trim();

						SharedPreferences alertsPrefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
						// PS_NOTIFICATIONS_ON defaults to true, so alerts show until the setting
						// is stored as false; when it is false, this path neither stores nor
						// posts, because showPushAlert does both.
						boolean blnPSNotiOn = alertsPrefs.getBoolean("PS_NOTIFICATIONS_ON", true);
						if (blnPSNotiOn) {
							showPushAlert(this, strTitle, strMsg, strURL, strImgURL);
						}
					}


				} else if (strType.trim().equals("TRXRESP")) {
					// TRXRESP reads title and body from the notification payload, while TRXRESPv2
					// reads them from the data map; both need svc_code, trxid, status, amt and
					// cur, and any absent one throws on trim and drops the message.
					String strTitle = remoteMessage.getNotification().getTitle().trim();
					String strMsg = remoteMessage.getNotification().getBody().trim();
					String strSvcCode = messageData.get("svc_code").trim();
					String strTrxId = messageData.get("trxid").trim();
					String strTrxStatus = messageData.get("status").trim();
					String strTrxAmt = messageData.get("amt").trim();
					String strTrxCur = messageData.get("cur").trim();

					SharedPreferences trxrespPrefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
					SharedPreferences.Editor trxrespEditor = trxrespPrefs.edit();
					// GCM_SHOWTRXRESP marks a waiting transaction result; the flag and its fields
					// go out in one commit, so they are stored together.
					trxrespEditor.putBoolean("GCM_SHOWTRXRESP", true);
					trxrespEditor.putString("GCM_MESSAGE", strMsg);
					trxrespEditor.putString("GCM_SVCCODE", strSvcCode);
					trxrespEditor.putString("GCM_TRXID", strTrxId);
					trxrespEditor.putString("GCM_TRXSTATUS", strTrxStatus);
					trxrespEditor.putString("GCM_TRXAMT", strTrxAmt);
					trxrespEditor.putString("GCM_TRXCUR", strTrxCur);
					// The commit finishes before showTrxResponse posts, so the stored fields are
					// in place by the time the notification can be tapped.
					trxrespEditor.commit();

					showTrxResponse(this, strTitle, strMsg);
				} else if (strType.trim().equals("TRXRESPv2")) {
					String strTitle = messageData.get("title").trim();
					String strMsg = messageData.get("body").trim();
					String strSvcCode = messageData.get("svc_code").trim();
					String strTrxId = messageData.get("trxid").trim();
					String strTrxStatus = messageData.get("status").trim();
					String strTrxAmt = messageData.get("amt").trim();
					String strTrxCur = messageData.get("cur").trim();

					SharedPreferences trxrespPrefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
					SharedPreferences.Editor trxrespEditor = trxrespPrefs.edit();
					trxrespEditor.putBoolean("GCM_SHOWTRXRESP", true);
					trxrespEditor.putString("GCM_MESSAGE", strMsg);
					trxrespEditor.putString("GCM_SVCCODE", strSvcCode);
					trxrespEditor.putString("GCM_TRXID", strTrxId);
					trxrespEditor.putString("GCM_TRXSTATUS", strTrxStatus);
					trxrespEditor.putString("GCM_TRXAMT", strTrxAmt);
					trxrespEditor.putString("GCM_TRXCUR", strTrxCur);
					trxrespEditor.commit();

					showTrxResponse(this, strTitle, strMsg);
				} else if (strType.trim().equals("BILLREMINDER")) {
					// The message and image data are used only when both extra4 and extra5 are
					// present; otherwise the reminder posts with empty text and no image.
					String strTitle = messageData.get("title").trim();
					String strMsg = "";
					String strImgData = "";
					if (messageData.containsKey("extra4") && messageData.containsKey("extra5")) {
						strMsg = messageData.get("extra4").trim();
						strImgData = (messageData.get("extra5")).trim();
					}
					showBillReminder(this, strTitle, strMsg, strImgData);
				} else if (strType.trim().equals("digest") || strType.trim().equals("stockportfolio") || strType.trim().equals("productad") || strType.trim().equals("weeklystory") || strType.trim().equals("billremindermulti")) {
					// NewsNotificationService fetches what these announce and shows it; it reads TYPE, TITLE, MESSAGE.
					startService(new Intent(this, NewsNotificationService.class).putExtras(data));
				} else if (strType.trim().equals("NEWDEALS") || strType.trim().equals("DEAL") || strType.trim().equals("OFFER")) {
				} else if (strType.trim().equals("appalert")) {
					// extra1 and extra2 are passed untrimmed as link and date and are null when
					// absent; showPushAlert stores them in the event as given.
					String strTitle = messageData.get("title").trim();
					String strMsg = messageData.get("body").trim();
					String strURL = messageData.get("extra1");
					String strDate = messageData.get("extra2");


					SharedPreferences alertsPrefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
					boolean blnPSNotiOn = alertsPrefs.getBoolean("PS_NOTIFICATIONS_ON", true);
					if (blnPSNotiOn) {
						showPushAlert(this, strTitle, strMsg, strURL, strDate);
					}

				} else if (strType.trim().equals("updateapp") || strType.trim().equals("activateapp")) {

					// The trimmed TYPE is stored as GCM_NOTIFICATION_TYPE along with title and
					// message, so these three keys hold whichever update, activate or feature_
					// message arrived last.
					String strTitle = messageData.get("TITLE").trim();
					String strMsg = messageData.get("MESSAGE").trim();

					SharedPreferences trxrespPrefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
					SharedPreferences.Editor trxrespEditor = trxrespPrefs.edit();
					trxrespEditor.putString("GCM_NOTIFICATION_TYPE", strType.trim());
					trxrespEditor.putString("GCM_TITLE", strTitle);
					trxrespEditor.putString("GCM_MESSAGE", strMsg);
					trxrespEditor.commit();

					showSimpleNotification(this, strTitle, strMsg);
				} else if (strType.trim().startsWith("feature_")) {
					// Any TYPE starting with feature_ is stored and shown in the same way as
					// updateapp and activateapp.
					String strTitle = messageData.get("TITLE").trim();
					String strMsg = messageData.get("MESSAGE").trim();

					SharedPreferences trxrespPrefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
					SharedPreferences.Editor trxrespEditor = trxrespPrefs.edit();
					trxrespEditor.putString("GCM_NOTIFICATION_TYPE", strType.trim());
					trxrespEditor.putString("GCM_TITLE", strTitle);
					trxrespEditor.putString("GCM_MESSAGE", strMsg);
					trxrespEditor.commit();
					showSimpleNotification(this, strTitle, strMsg);

				} else if (strType.trim().startsWith("MSG_ALERT") || strType.trim().startsWith("IMG_ALERT") || strType.trim().startsWith("BANNER_ALERT") || strType.trim().startsWith("BANNER_IMG_ALERT")) {


					// These checks use startsWith, so a TYPE such as IMG_ALERT_X also matches, and
					// the full trimmed TYPE is passed on; showAlertNotification compares with
					// equals, so such a value keeps the default icon and text style.
					String strTitle = messageData.get("title").trim();

					// Optional keys default to empty strings rather than null, which matters
					// because showAlertNotification calls equals on the image address.
					String strURL = messageData.containsKey("link") ? messageData.get("link").trim() : "";

					String strImgURL = messageData.containsKey("imgurl") ? messageData.get("imgurl").trim() : "";

					String strPaymentExtra = messageData.containsKey("paymentextra") ? messageData.get("paymentextra").trim() : "";

					if (messageData.containsKey("body")) {
						messageData.get("body").trim();
					}

					// The summary, not the body, becomes the displayed text and the stored
					// message.
					String strSummary = messageData.containsKey("summary") ? messageData.get("summary").trim() : "";

					showAlertNotification(this, strType.trim(), strTitle, strSummary, strURL, strImgURL, strPaymentExtra);


				}

			} catch (Exception ex) {
				String strErr = ex.toString();
			}

		}

	}
	
	/**
	 * Writes the image through AppUtils.downloadImage into one fixed file under the private
	 * imageDir, then decodes it in two passes: bounds first, then pixels using the inSampleSize
	 * that AppUtils.calculateInSampleSize returns for the bounds and a 500 by 400 target. Each
	 * call overwrites that same file. Returns null when the file cannot be opened or decoded.
	 */
	public final Bitmap loadImageBitmap(String imgData) {
        ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        // getDir creates imageDir on first use, so the output file's parent directory exists
        // before the stream opens.
        File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);
        File outputFile = new File(directory, "kcb1.png");
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(outputFile);
            AppUtils.downloadImage(fos, imgData);

        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
            	e.printStackTrace();
            }
        }

        Bitmap bitmap = null;
        
        String filePath = directory.getAbsolutePath();
        try {
            File inputFile = new File(filePath, "kcb1.png");
            FileInputStream streamIn = new FileInputStream(inputFile);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth
            // and outHeight, which the sample-size calculation reads.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(streamIn, null, options);
            streamIn.close();

            // The stream is reopened because the bounds pass has already consumed the first one.
            streamIn = new FileInputStream(inputFile);
            options.inSampleSize = AppUtils.calculateInSampleSize(options, 500, 400);
            // Clearing the flag makes the second pass return a real bitmap.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(streamIn, null, options);
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        }

        return bitmap;

    }
	
	/**
	 * Stores the alert first, then sets ALERTS_COUNT and posts only when PS_NOTIFICATIONS_ON is
	 * true, so a disabled setting still records the alert. The notification opens AlertsActivity
	 * with C_SHOW_BREAKING_NEWS set.
	 */
	public final void showAlertNotification(Context context, String strAlertType, String strTitle, String strSummary, String strURL, String strImgURL, String strPaymentExtra) {
		storeAlertEvent(context, strAlertType, strTitle, strSummary, strURL, strImgURL, strPaymentExtra);
		SharedPreferences alertsPrefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor alertsEditor = alertsPrefs.edit();
		boolean blnPSNotiOn = alertsPrefs.getBoolean("PS_NOTIFICATIONS_ON", true);
		// ALERTS_COUNT is set to 1, not incremented, whatever value was stored before.
		alertsEditor.putInt("ALERTS_COUNT", 1);
		alertsEditor.commit();
		if (blnPSNotiOn) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			createAlertChannel(notificationManager);
	        Intent intent = new Intent(this, AlertsActivity.class);
	        intent.putExtra("C_SHOW_BREAKING_NEWS", true);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
	        // Casting the milliseconds to int keeps the low 32 bits, so the value can be negative;
	        // it serves as both notification ID and request code, so alerts do not replace one
	        // another.
	        int notificationID = (int) System.currentTimeMillis();
	        final PendingIntent pendingIntent;
	        // FLAG_MUTABLE exists from API 31 (S), where a mutability flag is required, so older
	        // versions get FLAG_UPDATE_CURRENT alone.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
	            pendingIntent = PendingIntent.getActivity(context, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
	        } else {
	            pendingIntent = PendingIntent.getActivity(context, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        }
	
	        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ReceiverCompat.ALERTS_CHANNEL);
	        builder.setSmallIcon(R.drawable.ic_builder);
	        builder.setContentTitle(strTitle);
	        builder.setContentText(strSummary);
	        // The app icon is the default large icon; the IMG and BANNER cases below replace it.
	        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_push);
	        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
	        // Html.fromHtml renders markup in the expanded text, while the collapsed text stays
	        // the raw summary string.
	        style.bigText(Html.fromHtml(strSummary));
	        builder.setStyle(style);
	        builder.setContentText(strSummary);
	        builder.setLargeIcon(bitmap);

	        // IMG_ALERT with an image address swaps only the large icon; BANNER_ALERT and
	        // BANNER_IMG_ALERT replace the big-text style with a big picture and also use the
	        // banner as the large icon. The download finishes before notify is called.
	        if (!strImgURL.equals("") && strAlertType.equals("IMG_ALERT")) {
	            builder.setLargeIcon(loadImageBitmap(strImgURL));
	        } else if (!strImgURL.equals("") && (strAlertType.equals("BANNER_ALERT") || strAlertType.equals("BANNER_IMG_ALERT"))) {
	        	Bitmap bannerBitmap = loadImageBitmap(strImgURL);
				NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle().bigPicture(bannerBitmap);
				builder.setStyle(bigPicture);
	        	builder.setLargeIcon(bannerBitmap);
			}
	        
	        builder.setContentIntent(pendingIntent);
	        // These defaults apply before Android 8.0; from 8.0 on, the channel's settings decide
	        // lights, vibration and sound.
	        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
	        builder.setAutoCancel(true);
	
	        notificationManager.notify(notificationID, builder.build());			
		}
		
	}	

	/**
	 * Records the alert in the stored list with type ALERT and empty image and payment extra, then
	 * posts a text-only notification that opens AlertsActivity.
	 */
	public final void showPushAlert(Context context, String strTitle, String strMsg, String strURL, String strDate) {

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, AlertsActivity.class);
        intent.putExtra("C_SHOW_BREAKING_NEWS", true);

		SharedPreferences alertsPrefs = context.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor alertsEditor = alertsPrefs.edit();
		// The date argument lands in the date slot here, and the alert-type slot is fixed to
		// "ALERT".
		AlertEvent newAlertEvent = new AlertEvent("ALERT", strTitle, strMsg, strURL, "", strDate, "");
		ArrayList<AlertEvent> lstAlertEvents = new ArrayList<AlertEvent>();
		// An absent key yields an empty string, which skips parsing and starts from an empty list;
		// JSON that fails to parse is caught and also leaves the list empty.
		String strEvents = alertsPrefs.getString("PS_ALERT_EVENTS_JSON", "");
		try {
			if (!strEvents.trim().equals("")) {
			    // The type token carries the full generic type, so Gson builds AlertEvent objects
			    // rather than maps.
			    lstAlertEvents = (ArrayList<AlertEvent>) new Gson().fromJson(strEvents, new AlertListTypeTokenTwo().getType());
			}
		} catch (Exception exAlertFetch) {
			exAlertFetch.printStackTrace();
        } 
		// keep only the 20 latest stored events, without duplicates
		int intOffSet = 0;
		// For example, 25 stored events give an offset of 5, so indices 5 to 24 are kept and the
		// new event makes 21 entries.
		if (lstAlertEvents.size() > 20) {
			intOffSet = lstAlertEvents.size() - 20;
		}
		ArrayList<AlertEvent> lstKeptEvents = new ArrayList<AlertEvent>();
		for (int i = intOffSet; i < lstAlertEvents.size(); i++) {
			// Duplicates are found with AlertEvent.equals, and the first occurrence keeps its
			// place.
			if (!lstKeptEvents.contains(lstAlertEvents.get(i))) {
				lstKeptEvents.add(lstAlertEvents.get(i));
			}
		}
		// A new event equal to one already kept is not added again.
		if (!lstKeptEvents.contains(newAlertEvent)) {
		    lstKeptEvents.add(newAlertEvent);
		}
		strEvents = new Gson().toJson(lstKeptEvents);
		alertsEditor.putString("PS_ALERT_EVENTS_JSON", strEvents);
		alertsEditor.commit();

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this target and
            // refreshes its extras each time.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // On Android 8.0 and later, the alert channel must exist before posting.
        createAlertChannel(notificationManager);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ReceiverCompat.ALERTS_CHANNEL);
        builder.setSmallIcon(R.drawable.icon_push);		
        builder.setContentTitle(strTitle);
        builder.setContentText(strMsg);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_push);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(Html.fromHtml(strMsg));
        builder.setStyle(style);
        builder.setContentText(strMsg);
        builder.setLargeIcon(bitmap);

        builder.setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        
        // ID 1 is shared with the bill reminder, simple and transaction notifications, so a newer
        // one of these replaces whichever is showing.
        notificationManager.notify(1, builder.build());
	}

	/**
	 * Posts a maximum-priority reminder that opens HomeActivity, with an optional large icon from
	 * the image data; unlike the alert methods, it stores nothing.
	 */
	public final void showBillReminder(Context context, String strTitle, String strMsg, String strImgData) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        createAlertChannel(notificationManager);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ReceiverCompat.ALERTS_CHANNEL);
        builder.setSmallIcon(R.drawable.icon_push);
        builder.setContentTitle(strTitle);
        builder.setContentText(strMsg);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        if (!strImgData.equals("")) {
        	// When present, the image data is turned into the large icon by AppUtils.downloadBitmap.
        	builder.setLargeIcon(AppUtils.downloadBitmap(strImgData));
        }
        // The big text is the plain message, not passed through Html.fromHtml as in the alert
        // methods.
        style.bigText(strMsg);
        builder.setStyle(style);
        builder.setContentIntent(pendingIntent);
        // PRIORITY_MAX matters before Android 8.0; from 8.0 on, importance comes from the channel.
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setCategory(Notification.CATEGORY_MESSAGE);
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        // setNumber(1) sets the count associated with this notification, such as a launcher badge.
        builder.setNumber(1);
        builder.setAutoCancel(true);
        
        notificationManager.notify(1, builder.build());
	}	
	
	/**
	 * Static, so it relies only on the passed context and a local NotificationManager. The tap
	 * intent to NotificationHandlerActivity carries no extras; onMessageReceived commits
	 * GCM_NOTIFICATION_TYPE, GCM_TITLE and GCM_MESSAGE before calling this.
	 */
	public static void showSimpleNotification(Context context, String strTitle, String strMsg) {

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, NotificationHandlerActivity.class); 
        PendingIntent pendingintent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        	pendingintent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
        	pendingintent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        createAlertChannel(notificationManager);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ReceiverCompat.ALERTS_CHANNEL);
        builder.setSmallIcon(R.drawable.icon_push);
        builder.setContentTitle(strTitle);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(Html.fromHtml(strMsg));
        builder.setStyle(style);
        builder.setContentText(strMsg);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_push));
        builder.setContentIntent(pendingintent);
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        
        notificationManager.notify(1, builder.build());
	}
	
	/**
	 * Static, so it needs only a context. It stamps the alert with the current time, trims the
	 * stored list to its latest 20 distinct entries, appends the new event unless an equal one is
	 * kept, and commits. These are the same steps as the list update in showPushAlert, with
	 * AlertListTypeTokenOne supplying the generic type.
	 */
	public static void storeAlertEvent(Context context, String strAlertType, String strTitle, String strMsg, String strURL, String strImgURL, String strPaymentExtra) {
		SharedPreferences alertsPrefs = context.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor alertsEditor = alertsPrefs.edit();
		Date alertDate = new Date();
		
		// SimpleDateFormat uses the device's default time zone, so the stored date is local time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strAlertDate = sdf.format(alertDate);
		AlertEvent newAlertEvent = new AlertEvent(strAlertType, strTitle, strMsg, strURL, strImgURL, strAlertDate, strPaymentExtra);
		ArrayList<AlertEvent> lstAlertEvents = new ArrayList<AlertEvent>();
		String strEvents = alertsPrefs.getString("PS_ALERT_EVENTS_JSON", "");
		try {
			if (!strEvents.trim().equals("")) {
				Type alertListType = new AlertListTypeTokenOne().getType();
			    lstAlertEvents = (ArrayList<AlertEvent>) new Gson().fromJson(strEvents, alertListType);
			}
		} catch (Exception exAlertFetch) {
			exAlertFetch.printStackTrace();
        } 
		// keep only the 20 latest stored events, without duplicates
		int intOffSet = 0;
		if (lstAlertEvents.size() > 20) {
			intOffSet = lstAlertEvents.size() - 20;
		}
		ArrayList<AlertEvent> lstKeptEvents = new ArrayList<AlertEvent>();
		for (int i = intOffSet; i < lstAlertEvents.size(); i++) {
			if (!lstKeptEvents.contains(lstAlertEvents.get(i))) {
				lstKeptEvents.add(lstAlertEvents.get(i));
			}
		}
		if (!lstKeptEvents.contains(newAlertEvent)) {
		    lstKeptEvents.add(newAlertEvent);
		}
		// The whole list is serialized back into one string that replaces the previous value.
		strEvents = new Gson().toJson(lstKeptEvents);
		alertsEditor.putString("PS_ALERT_EVENTS_JSON", strEvents);
		alertsEditor.commit();
	}
	
	/** On Android 8.0 and later, the alert channel must exist before posting; creating it again is allowed. */
	private static void createAlertChannel(NotificationManager notificationManager) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// ReceiverCompat builds and configures the channel and the manager registers it;
			// creating a channel with an existing ID keeps the importance the user may have
			// changed.
			NotificationChannel notificationChannel = ReceiverCompat.createAlertChannel();
			ReceiverCompat.configureChannel(notificationChannel);
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}

	/**
	 * Posts the transaction result on the transactions channel, which it creates itself rather
	 * than through createAlertChannel, and opens HomeActivity on tap; onMessageReceived has
	 * already committed the transaction fields.
	 */
	public final void showTrxResponse(Context context, String strTitle, String strMsg) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = ReceiverCompat.createTrxChannel();
            ReceiverCompat.configureChannel(notificationChannel);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, ReceiverCompat.TRANSACTIONS_CHANNEL);
        builder.setSmallIcon(R.drawable.ic_builder);
        builder.setContentTitle(strTitle);
        builder.setContentText(strMsg);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(strMsg);
        builder.setStyle(style);
        builder.setContentIntent(pendingIntent);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setCategory(Notification.CATEGORY_MESSAGE);
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        builder.setNumber(1);
        builder.setAutoCancel(true);
                
        notificationManager.notify(1, builder.build());
	}
}
