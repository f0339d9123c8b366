/*
 * Lets the user view and replace a profile photo and see account details and language, keeping the
 * chosen image path in the shared app settings and in SharedPreferences. onCreate builds the
 * screen and wires click listeners; a gallery pick returns through onActivityResult, which stores
 * the URI and starts a CursorLoader whose onLoadFinished resolves a file path, while a camera
 * capture writes to the path recorded in openCamera. Each successful path then follows the same
 * order: save the path, set app.settings.imagePath, redraw this screen, push the bitmap to the
 * home screens and start an upload task. Permission results resume the gallery or camera flow, and
 * setLanguage persists a new language.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import widget.BezelImageView;
import androidx.loader.content.Loader;
import androidx.loader.content.CursorLoader;

public class ProfileActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {

    /**
     * Guards onLoadFinished so a loader result is processed once per pick; onActivityResult clears
     * it before starting the loader and onLoadFinished sets it on first delivery.
     */
    public boolean isLoading = false;

    /**
     * Request code for a gallery pick; it is also the loader id, which onLoadFinished checks
     * before handling a result.
     */
    final static int REQUEST_PHOTO_TO_CROP = 1;
    final static int REQUEST_PLACE_PHOTO = 2;
    /**
     * Permission request codes matched in onRequestPermissionsResult; storage leads to openGallery
     * and camera to openCamera.
     */
    static final int PERMISSION_STORAGE = 7;
    static final int PERMISSION_CAMERA = 8;
    final static int REQUEST_CAMERA_IMAGE = 100;
    /**
     * Path of the temp file the camera writes into, set by openCamera before launching the camera
     * and read when REQUEST_CAMERA_IMAGE returns; empty means no file was created.
     */
    public String cameraImagePath = "";
    public Bitmap photoBitmap;
    /**
     * Single-column projection asking the media provider for the file path of an image.
     */
    public static final String[] dataProjection = {MediaStore.Images.Media.DATA};
    /**
     * Upper bounds in pixels for decoded profile images, read from integer resources in onCreate;
     * the decodes in this class are scaled against them.
     */
    public int maxWidth;
    public int maxHeight;

    public TextView languageView, subtitleView, titleView, optionOneView, optionTwoView, optionThreeView,
            optionFourView, languageLabelView, optionFiveView, optionSixView;

    public MyApplication app;
    public ProfileActivity self;
    public Resources resources;
    public BezelImageView photoImage, placeholderImage;
    public Uri imageUri;

    public Typeface lightFont, regularFont, mediumFont;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * photoOptionsDialog is created by showPhotoOptions and dismissed by openGallery.
     */
    public AlertDialog photoOptionsDialog, extraDialog, pendingDialog;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The system bar background flag must be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.dark_blue));
        setContentView(R.layout.activity_profile);

        app = (MyApplication) this.getApplication();
        self = this;
        resources = this.getResources();

        lightFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundResource(R.color.blue);
        TextView mTitle = ((TextView) toolbar.findViewById(R.id.toolbar_title));
        mTitle.setTypeface(lightFont);
        mTitle.setText("Profile");
        // The title defaults to English and is replaced by the French string resource only when
        // the language code is exactly "FR".
        if (app.settings.language.equals("FR")) {
            mTitle.setText(R.string.profile_French);
        }
        setSupportActionBar(toolbar);
        // Shows the up arrow whose click arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These bounds must be set before loadProfileImage below, which decodes with them.
        maxWidth = resources.getInteger(R.integer.PROFILE_PHOTO_MAX_WIDTH);
        maxHeight = resources.getInteger(R.integer.PROFILE_PHOTO_MAX_HEIGHT);

        getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", MODE_PRIVATE);
        // The saved image path and the preferred language are both written to this private
        // preference file through prefsEditor.
        prefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        subtitleView = findViewById(R.id.subtitle);
        languageView = findViewById(R.id.language);
        titleView = findViewById(R.id.title);
        optionOneView = findViewById(R.id.option_one);
        optionTwoView = findViewById(R.id.option_two);
        optionThreeView = findViewById(R.id.option_three);
        optionFourView = findViewById(R.id.option_four);
        languageLabelView = findViewById(R.id.language_label);
        optionFiveView = findViewById(R.id.option_five);
        optionSixView = findViewById(R.id.option_six);
        photoImage = findViewById(R.id.image);
        placeholderImage = findViewById(R.id.image_placeholder);
        RelativeLayout container = findViewById(R.id.container);
        self.getPackageManager();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Each tappable view gets a ProfileClickListener carrying a distinct action code, 2
        // through 7.
        photoImage.setOnClickListener(new ProfileClickListener(this, 2));

        placeholderImage.setOnClickListener(new ProfileClickListener(this, 3));

        optionOneView.setOnClickListener(new ProfileClickListener(this, 4));

        optionTwoView.setOnClickListener(new ProfileClickListener(this, 5));

        optionThreeView.setOnClickListener(new ProfileClickListener(this, 6));

        optionFourView.setOnClickListener(new ProfileClickListener(this, 7));

        getWindow().getDecorView().findViewById(android.R.id.content).invalidate();

        // Runs after the image views are looked up, since it toggles between the photo and the
        // placeholder.
        loadProfileImage();

        // The subtitle is the customer's phone number: an empty one hides the subtitle row; otherwise
        // the title shows the customer's name and the subtitle is shown.
        if (!app.settings.accountNumber.equals("")) {
            subtitleView.setText(app.settings.accountNumber);
        }

        // When accountNumber is empty the title is set to that empty value and the subtitle is
        // hidden, so the header shows no name.
        if (!app.settings.accountNumber.equals("")) {
            titleView.setText(app.settings.customerName);
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setText(app.settings.accountNumber);
            subtitleView.setVisibility(View.GONE);
        }

        titleView.setTypeface(mediumFont);
        subtitleView.setTypeface(regularFont);
        languageView.setTypeface(lightFont);
        optionOneView.setTypeface(regularFont);
        optionTwoView.setTypeface(regularFont);
        optionThreeView.setTypeface(regularFont);
        optionFourView.setTypeface(regularFont);
        optionFiveView.setTypeface(regularFont);
        optionSixView.setTypeface(regularFont);

        // Only reference "257" shows option four and the language row, filled by
        // updateLanguageLabel; for other references the row stays hidden and its text is never
        // set.
        if (app.settings.reference.equals("257")) {
            optionFourView.setVisibility(View.VISIBLE);
            languageLabelView.setVisibility(View.VISIBLE);
            languageView.setVisibility(View.VISIBLE);
            updateLanguageLabel();
        } else {
            optionFourView.setVisibility(View.GONE);
            languageLabelView.setVisibility(View.GONE);
            languageView.setVisibility(View.GONE);
        }


        // Only options one to four get French text; options five and six keep their layout text in
        // every language.
        if (app.settings.language.equals("FR")) {
            optionOneView.setText(getResources().getString(R.string.crop_photo_French));
            optionFourView.setText(getResources().getString(R.string.language_French));
            optionTwoView.setText(getResources().getString(R.string.update_phone_number_French));
            optionThreeView.setText(getResources().getString(R.string.update_email_address_French));

        }

    }

    /**
     * Shows the placeholder when imagePath is null or empty; otherwise sets a scaled bitmap at
     * once and then asks Glide to load the same file into the photo view, which replaces that
     * bitmap when Glide finishes.
     */
    public final void loadProfileImage() {

        if (app.settings.imagePath == null || app.settings.imagePath.equals("")) {

            if (app.settings.imagePath == null || app.settings.imagePath.isEmpty()) {
                photoImage.setVisibility(View.GONE);
                placeholderImage.setVisibility(View.VISIBLE);

            }
        } else {
            photoImage.setImageBitmap(com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(this.maxWidth, this.maxHeight, app.settings.imagePath));
            photoImage.setVisibility(View.VISIBLE);
            placeholderImage.setVisibility(View.GONE);
            File file = new File(app.settings.imagePath);
            com.bumptech.glide.Glide.with(this).load(file).into(photoImage);

        }
    }

    /**
     * Builds and shows a centered, undimmed dialog with pick and take options, storing it in the
     * activity field so openGallery can dismiss it later; the texts are French only for language
     * "FR".
     */
    public static void showPhotoOptions(ProfileActivity activity) {
        android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.photo_options_view, null);
        LinearLayout layoutPickPhoto = (LinearLayout) dialogView.findViewById(R.id.photoPick);
        LinearLayout layoutTakePhoto = (LinearLayout) dialogView.findViewById(R.id.photoCapture);
        TextView pickPhotoText = (TextView) dialogView.findViewById(R.id.profile_photo_title);
        TextView takePhotoText = (TextView) dialogView.findViewById(R.id.profile_capture_photo_title);

        pickPhotoText.setText(activity.app.settings.language.equals("FR") ? activity.getResources().getString(R.string.pick_photo_French) : "PICK PHOTO");
        takePhotoText.setText(activity.app.settings.language.equals("FR") ? activity.getResources().getString(R.string.take_photo_French) : "TAKE PHOTO");
        pickPhotoText.setTypeface(activity.regularFont);
        takePhotoText.setTypeface(activity.regularFont);

        mBuilder.setView(dialogView);

        activity.photoOptionsDialog = mBuilder.create();
        Window window = activity.photoOptionsDialog.getWindow();

        WindowManager.LayoutParams wlp = activity.photoOptionsDialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        // Clearing the dim flag leaves the profile screen undarkened behind the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.photoOptionsDialog.setCancelable(true);
        activity.photoOptionsDialog.setCanceledOnTouchOutside(true);
        activity.photoOptionsDialog.setTitle(activity.app.settings.language.equals("FR") ? activity.getResources().getString(R.string.profile_photo_French) : "Profile Photo");
        activity.photoOptionsDialog.show();
        // Pick uses action code 8 and take uses 9; the take row is visible only for reference
        // "254", and while it is gone it receives no clicks even though its listener is attached.
        layoutPickPhoto.setOnClickListener(new ProfileClickListener(activity, 8));
        if (!activity.app.settings.reference.equals("254")) {
            layoutTakePhoto.setVisibility(View.GONE);
        } else {
            layoutTakePhoto.setVisibility(View.VISIBLE);
        }
        layoutTakePhoto.setOnClickListener(new ProfileClickListener(activity, 9));
    }


    /**
     * Requires photoOptionsDialog to have been created by showPhotoOptions. Opens a chooser for
     * any image type; the picked URI comes back under REQUEST_PHOTO_TO_CROP.
     */
    public final void openGallery() {
        photoOptionsDialog.dismiss();
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Pick a source"), REQUEST_PHOTO_TO_CROP);
    }

    public final void openCamera() {
        // Nothing happens when no app can handle the capture intent or when the temp file cannot
        // be created.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // The path is kept in cameraImagePath because, with EXTRA_OUTPUT set, the camera
                // writes the image to that file instead of returning it in the result intent.
                photoFile = File.createTempFile("profileimage", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                cameraImagePath = photoFile.getPath();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            Objects.toString(photoFile);

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(app, "com.velrotro.android.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_CAMERA_IMAGE);
            }
        }
    }

    public final void saveImageUrl(String imageUrl) {
        // commit writes synchronously, so the path is stored before the steps that follow it.
        prefsEditor.putString("PS_USER_IMAGE_URL", imageUrl);
        prefsEditor.commit();
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The application reference is reacquired if missing, since the branches below and the
        // loader callbacks read and write app.settings.
        if (app == null) {
            app = (MyApplication) this.getApplication();
        }
        if (requestCode == REQUEST_PHOTO_TO_CROP) {
            if (resultCode == RESULT_OK) {
                // imageUri must be set before initLoader, because onCreateLoader builds its query
                // from it; clearing isLoading lets the next onLoadFinished handle the new pick.
                imageUri = data.getData();
                isLoading = false;
                LoaderManager.getInstance(this).initLoader(REQUEST_PHOTO_TO_CROP, null, this);
            } else if (resultCode != RESULT_CANCELED) {
                Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_PLACE_PHOTO) {
            if (resultCode == RESULT_OK) {
                try {
                    // This branch takes its path from the PS_CAMERA_PHOTO_PATH_JSON preference; an
                    // empty value shows an error and redraws the current image.
                    String pictureFile = prefs.getString("PS_CAMERA_PHOTO_PATH_JSON", "");
                    if (pictureFile == null || pictureFile.equals("")) {
                        Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
                        loadProfileImage();
                    } else {
                        pictureFile = prefs.getString("PS_CAMERA_PHOTO_PATH_JSON", "");
                        // Order matters: imagePath must be set before loadProfileImage and
                        // updateHeaderImages, which both read it, and the upload runs last.
                        saveImageUrl(pictureFile);
                        app.settings.imagePath = pictureFile;
                        loadProfileImage();
                        updateHeaderImages();
                        uploadProfileImage();
                    }

                } catch (Exception ex) {
                    ex.toString();
                    Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
                }

            } else if (resultCode == RESULT_CANCELED) {
                loadProfileImage();
            } else {
                Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_CAMERA_IMAGE) {

            try {
                // Read from the field set in openCamera; a capture that did not succeed keeps the
                // previous image.
                if (resultCode != RESULT_OK) {
                    loadProfileImage();
                } else if (cameraImagePath == null || cameraImagePath.equals("")) {
                    // An empty path means openCamera never created a file, so the placeholder is
                    // shown with an error.
                    photoImage.setVisibility(View.GONE);
                    placeholderImage.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
                } else {


                    prefs.getString("PS_CAMERA_PHOTO_PATH_JSON", "");
                    // The camera wrote to cameraImagePath, so that path is saved and applied the
                    // same way as the other sources.
                    saveImageUrl(cameraImagePath);
                    app.settings.imagePath = cameraImagePath;
                    loadProfileImage();
                    updateHeaderImages();
                    uploadProfileImage();

                }

            } catch (Exception ex) {
                // Any failure while saving or decoding falls back to the placeholder.
                ex.toString();
                Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
                photoImage.setVisibility(View.GONE);
                placeholderImage.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Decodes the current imagePath once and pushes it into whichever home header exists:
     * HomeFragment for 254, OtherCountryHomeFragment otherwise, plus HomeActivity. Skipped entirely when
     * decoding yields null.
     */
    public final void updateHeaderImages() {
        photoBitmap = com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(maxWidth, maxHeight, app.settings.imagePath);
        if (photoBitmap != null) {
            if ("254".equals(app.settings.reference)) {
                if (HomeFragment.profileImage != null) {
                    HomeFragment.profileImage.setImageBitmap(photoBitmap);
                    // Zero padding lets the bitmap fill the whole header view.
                    HomeFragment.profileImage.setPadding(0, 0, 0, 0);
                }
            } else {
                if (OtherCountryHomeFragment.profileImage != null) {
                    OtherCountryHomeFragment.profileImage.setImageBitmap(photoBitmap);
                    OtherCountryHomeFragment.profileImage.setPadding(0, 0, 0, 0);
                }
            }
            if (HomeActivity.profileImage != null) {
                HomeActivity.profileImage.setImageBitmap(photoBitmap);
                HomeActivity.profileImage.setPadding(0, 0, 0, 0);
            }
            // The restart flag is raised only when decoding succeeded, so a failed decode leaves
            // HomeFragment's flag untouched.
            HomeFragment.pendingRestart = true;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Forces the content view to redraw on return; the image is reloaded only when app had to
        // be reacquired, otherwise the image set earlier stays.
        getWindow().getDecorView().findViewById(android.R.id.content).invalidate();
        if (app == null) {
            app = (MyApplication) this.getApplication();
            this.loadProfileImage();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Storage grants open the gallery and camera grants open the camera; an empty grant array,
        // as on a cancelled request, or a denial does nothing, and other request codes are
        // ignored.
        if (requestCode != PERMISSION_STORAGE) {
            if (requestCode != PERMISSION_CAMERA) {
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            }
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
    }


    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        // The loader id is not checked here; every loader queries imageUri for its DATA column.
        return new CursorLoader(this, imageUri, dataProjection, null, null, null);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        if (loader.getId() == REQUEST_PHOTO_TO_CROP) {
            // A loader may deliver its result more than once, for example after a configuration
            // change; isLoading stops a repeat from saving and uploading again.
            if (!isLoading) {
                isLoading = true;
                try {
                    // With a cursor the real file path is resolved through getRealPathFromUri;
                    // without one the URI's own path is used.
                    if (cursor != null) {
                        String tempPhotoFile = getRealPathFromUri(this.imageUri);
                        if (tempPhotoFile != null && !tempPhotoFile.isEmpty()) {
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            // This first pass reads only the dimensions into options, without
                            // allocating pixels.
                            BitmapFactory.decodeFile(tempPhotoFile, options);

                            int reqWidth = maxWidth;
                            int reqHeight = maxHeight;
                            final int height = options.outHeight;
                            final int width = options.outWidth;
                            int inSampleSize = 1;

                            // Example: a 4000x3000 image with bounds 1000x1000 gives halves 2000
                            // and 1500; at inSampleSize 1 both halves reach the bounds so it
                            // doubles to 2, where 1500/2 = 750 falls below 1000 and the loop
                            // stops, decoding at 2000x1500.
                            if (height > reqHeight || width > reqWidth) {
                                final int halfHeight = height / 2;
                                final int halfWidth = width / 2;

                                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                                // halves at least as large as the requested height and width.
                                while ((halfHeight / inSampleSize) >= reqHeight
                                        && (halfWidth / inSampleSize) >= reqWidth) {
                                    inSampleSize *= 2;
                                }
                            }

                            options.inSampleSize = inSampleSize;

                            options.inJustDecodeBounds = false;

                            // This bitmap is replaced when updateHeaderImages decodes imagePath
                            // again below.
                            photoBitmap = BitmapFactory.decodeFile(tempPhotoFile, options);


                            saveImageUrl(tempPhotoFile);
                            app.settings.imagePath = tempPhotoFile;
                            this.loadProfileImage();
                            updateHeaderImages();
                            uploadProfileImage();
                        } else {
                            Toast.makeText(getApplicationContext(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
                            photoImage.setVisibility(View.GONE);
                            placeholderImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // No cursor: falls back to the raw URI path; a null path shows an error
                        // and the placeholder.
                        String imagePath = this.imageUri.getPath();
                        if (imagePath != null) {
                            saveImageUrl(imagePath);
                            app.settings.imagePath = imagePath;
                            this.loadProfileImage();
                            updateHeaderImages();
                            photoBitmap = com.google.android.gms.internal.measurement.AppUtils.decodeScaledImage(this.maxWidth, this.maxHeight, app.settings.imagePath);
                            uploadProfileImage();
                        } else {
                            Toast.makeText(getApplicationContext(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
                            photoImage.setVisibility(View.GONE);
                            placeholderImage.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                    // Any exception shows the same error toast but leaves the views as they were.
                    Toast.makeText(getApplicationContext(), "Could not retrieve the selected image ", Toast.LENGTH_LONG).show();
                    ex.getMessage();

                }
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // Default no-op
    }

    /**
     * Resolves a content URI to a file path in two ways. A document URI has an id such as
     * "image:42", whose part after the colon is looked up by _ID in the external images table,
     * giving an empty string when no row matches. Any other URI makes getDocumentId throw; then a
     * null URI gives null, and otherwise the URI is queried for its DATA column, keeping the URI's
     * own path when the query returns no cursor.
     */
    public final String getRealPathFromUri(Uri imageUri) {
        String wholeID;
        try {
            wholeID = DocumentsContract.getDocumentId(imageUri);
        } catch (Exception ex) {
            if (imageUri == null) {
                return null;
            }

            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(imageUri, proj, null, null, null);
            String path = imageUri.getPath();
            if (cursor != null) {
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
                cursor.close();
            }
            return path;
        }
        // Split at colon, use second item in the array
        String id = wholeID.split(":")[1];
        String[] column = {MediaStore.Images.Media.DATA};
        // where id is equal to
        String sel = MediaStore.Images.Media._ID + "=?";
        Cursor cursor = getContentResolver().
                query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        column, sel, new String[]{id}, null);
        String filePath = "";
        int columnIndex = cursor.getColumnIndex(column[0]);
        if (cursor.moveToFirst()) {
            filePath = cursor.getString(columnIndex);
        }

        cursor.close();
        return filePath;
    }

    public final void updateLanguageLabel() {
        // Checked case by case, the expression gives the french string resource for "FR" and
        // "ENGLISH" for every other language value.
        String value = app.settings.language.equals("FR") ? (app.settings.language.equals("FR") ? getResources().getString(R.string.french) : "FRENCH") : (app.settings.language.equals("FR") ? "SWAHILI" : (app.settings.language.equals("FR") ? getResources().getString(R.string.english) : "ENGLISH"));
        languageView.setText(value);
        prefs.getString("PS_USER_PREFERRED_LANGUAGE", "avbal");
    }

    public final void uploadProfileImage() {
        // Starts DataLoadTask with action 19 and no string arguments, after imagePath has been
        // updated.
        DataLoadTask task = new DataLoadTask(19, this);
        task.execute(new String[0]);
    }

    /**
     * Saves the language to the session and preferences and sets HomeActivity.restartPending so the
     * home screen restarts with its text.
     */
    public static void setLanguage(ProfileActivity host, String language) {
        host.app.settings.language = language;
        host.prefsEditor.putString("PS_USER_PREFERRED_LANGUAGE", language);
        host.prefsEditor.commit();
        HomeActivity.restartPending = true;
        // Only the language label is refreshed here; texts set in onCreate keep their language
        // until the screen is created again.
        host.updateLanguageLabel();
    }
}
