// Stand-in for Firebase Authentication (com.google.firebase.auth): the signed-in anonymous user.
package com.google.firebase.auth;

public class FirebaseUser {
}
