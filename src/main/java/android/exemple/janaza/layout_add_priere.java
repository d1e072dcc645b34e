/*
 * Form screen that checks a new funeral prayer, geocodes its address and pushes it as a
 * LocationUser under Janaza_info. The views are bound once in onCreate, and the add button's
 * listener does the rest. It first builds the record from the fields and stops with a toast if the
 * name, address, date or time is empty, or if date and time fail a strict parse. Otherwise it asks
 * the Geocoder for one match. Only a non-empty result leads to the write and to finish(); the
 * coordinates, postal code and locality come from that first match.
 */
package android.exemple.janaza;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class layout_add_priere extends AppCompatActivity {
    EditText titre, adresse, date, heure, numero, description;
    Spinner sexe, convoi;
    /**
     * The tests reach this field through shadowOf(ajout.geocoder) to preset the addresses it
     * returns.
     */
    Geocoder geocoder; // trouve les coordonnées de l'adresse

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_add_priere);

        titre = (EditText) findViewById(R.id.titre_edit);
        adresse = (EditText) findViewById(R.id.adresse_edit);
        date = (EditText) findViewById(R.id.date_edit);
        heure = (EditText) findViewById(R.id.heure_edit);
        numero = (EditText) findViewById(R.id.numero_edit);
        description = (EditText) findViewById(R.id.description_edit);
        sexe = (Spinner) findViewById(R.id.sexe_spinner);
        convoi = (Spinner) findViewById(R.id.convoi_spinner);
        geocoder = new Geocoder(this);

        Button ajouter = (Button) findViewById(R.id.ajouter_button);
        ajouter.setOnClickListener(view -> {
            LocationUser user = new LocationUser();
            user.locationUserTitre = titre.getText().toString().trim();
            user.locationUserAdresse = adresse.getText().toString().trim();
            user.locationUserDate = date.getText().toString().trim();
            user.locationUserTime = heure.getText().toString().trim();
            user.locationUserNumero = numero.getText().toString().trim();
            user.locationUserDescription = description.getText().toString().trim();
            user.locationUserSexes = sexe.getSelectedItem().toString();
            user.locationUserConvoi = convoi.getSelectedItem().toString();

            // Nom, adresse, date et heure sont obligatoires
            if (user.locationUserTitre.isEmpty() || user.locationUserAdresse.isEmpty()
                    || user.locationUserDate.isEmpty() || user.locationUserTime.isEmpty()) {
                Toast.makeText(this, "Veuillez remplir le nom, l'adresse, la date et l'heure", Toast.LENGTH_SHORT).show();
                return;
            }
            // Date and time are joined to fit one pattern, so "01/01/2099" and "14:30" parse as
            // "01/01/2099 14:30". With leniency off, values such as 31/02 or 25:00 throw instead
            // of rolling over into the next month or day. The parsed Date is thrown away, because
            // only the check matters.
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            format.setLenient(false);
            try {
                format.parse(user.locationUserDate + " " + user.locationUserTime);
            } catch (ParseException e) {
                Toast.makeText(this, "Date (jj/mm/aaaa) ou heure (hh:mm) invalide", Toast.LENGTH_SHORT).show();
                return;
            }

            // On cherche les coordonnées de l'adresse puis on enregistre la prière
            geocoder.getFromLocationName(user.locationUserAdresse, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    runOnUiThread(() -> {
                        // No match means nothing is saved and the form stays open for another try.
                        if (addresses.isEmpty()) {
                            Toast.makeText(layout_add_priere.this, "Adresse introuvable", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Address a = addresses.get(0);
                        user.locationUserLatitude = String.valueOf(a.getLatitude());
                        user.locationUserLongitude = String.valueOf(a.getLongitude());
                        user.postalCodeTxt = a.getPostalCode();
                        user.localitydb = a.getLocality();
                        // push() creates a child with a generated, time-ordered key. The key is
                        // copied into the record before setValue, so the stored prayer carries its
                        // own key.
                        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("Janaza_info").push();
                        user.locationUserKey = ref.getKey();
                        ref.setValue(user);
                        Toast.makeText(layout_add_priere.this, "Prière ajoutée", Toast.LENGTH_SHORT).show();
                        finish();
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    // A geocoder error gets the same toast as an empty result, and nothing is
                    // saved.
                    runOnUiThread(() -> Toast.makeText(layout_add_priere.this, "Adresse introuvable", Toast.LENGTH_SHORT).show());
                }
            });
        });
    }
}
