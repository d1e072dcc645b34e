// Stand-in for Firebase Realtime Database: error (never raised, the data is local).
package com.google.firebase.database;

public class DatabaseError {
}
