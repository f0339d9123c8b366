package app.view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class of the app's screens: an AppCompatActivity with the support action bar and fragment
 * manager.
 */
public class ActivityHost extends AppCompatActivity {
}
