/*
 * Funeral prayer record as Firebase stores it: all thirteen fields are public Strings, and the
 * empty constructor lets getValue build instances.
 */
package android.exemple.janaza;

// Une prière mortuaire telle qu'enregistrée dans Janaza_info/<clé>
public class LocationUser {
    public String locationUserKey, locationUserTitre, locationUserAdresse, locationUserDate, locationUserTime,
            locationUserSexes, locationUserConvoi, locationUserNumero, locationUserDescription,
            locationUserLatitude, locationUserLongitude, postalCodeTxt, localitydb;

    public LocationUser() {
    }
}
