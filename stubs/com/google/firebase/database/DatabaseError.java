/*
 * Part of the replacement for the Firebase Realtime Database client (see FirebaseDatabase). The
 * in-memory database never fails, so no error is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {
}
