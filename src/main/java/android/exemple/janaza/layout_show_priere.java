/*
 * Lists every prayer in Janaza_info as a three-line row and opens the map on the one tapped. A
 * database listener set in onCreate refills both prieres and the adapter on each change, in one
 * loop, so a row position always indexes the matching record. onDestroy removes that listener.
 */
package android.exemple.janaza;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class layout_show_priere extends AppCompatActivity {
    List<LocationUser> prieres = new ArrayList<>(); // les prières, dans l'ordre de la liste
    ValueEventListener priereListener; // écoute de la bdd, retirée à la fermeture

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_show_priere);

        ListView liste = (ListView) findViewById(R.id.liste_priere);
        liste.setEmptyView(findViewById(R.id.aucune_priere));
        // The adapter starts empty, so aucune_priere shows until the first snapshot adds rows.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        liste.setAdapter(adapter);

        // Liste mise à jour à chaque changement dans la bdd
        priereListener = FirebaseDatabase.getInstance().getReference("Janaza_info").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A value listener gets the whole node each time, so both lists are emptied and
                // rebuilt rather than patched.
                prieres.clear();
                adapter.clear();
                for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                    LocationUser user = postSnapshot.getValue(LocationUser.class);
                    prieres.add(user);
                    adapter.add("Salat Janaza de " + user.locationUserTitre + "\n" + user.locationUserDate
                            + " à " + user.locationUserTime + "\n" + user.locationUserAdresse);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

        // Un appui rouvre la carte centrée sur la prière choisie
        liste.setOnItemClickListener((parent, view, position, id) -> {
            LocationUser user = prieres.get(position);
            Intent intent = new Intent(this, layout_map_priere.class);
            // The map gets "lat,lng" under the extra "key", for example "48.8,2.3". The tests
            // expect its camera there at zoom 14.0.
            intent.putExtra("key", user.locationUserLatitude + "," + user.locationUserLongitude);
            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the listener would keep refilling a closed screen's adapter.
        FirebaseDatabase.getInstance().getReference("Janaza_info").removeEventListener(priereListener);
    }
}
