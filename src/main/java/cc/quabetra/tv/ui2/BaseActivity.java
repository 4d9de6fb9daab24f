package cc.quabetra.tv.ui2;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's screens: an AppCompat activity (SwitchCompat, lifecycleScope, activity results). */
public class BaseActivity extends AppCompatActivity {
}
