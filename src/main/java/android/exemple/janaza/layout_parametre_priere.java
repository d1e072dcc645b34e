/*
 * Settings screen whose one switch reads and sets the app-wide AppCompat night mode.
 */
package android.exemple.janaza;

import android.os.Bundle;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class layout_parametre_priere extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_parametre_priere);

        // Le bouton reflète le mode actuel et bascule entre jour et nuit
        Switch nuit = (Switch) findViewById(R.id.switch_nuit);
        // Only MODE_NIGHT_YES checks the switch; the follow-system default leaves it off.
        nuit.setChecked(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
        nuit.setOnCheckedChangeListener((button, isChecked) -> AppCompatDelegate.setDefaultNightMode(
                isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO));
    }
}
