package android.exemple.janaza;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

// Explication de la prière mortuaire (texte dans strings.xml)
public class layout_explication_priere extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_explication_priere);
    }
}
