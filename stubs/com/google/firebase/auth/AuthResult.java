// Stand-in for Firebase Authentication (com.google.firebase.auth): the outcome of a sign-in.
package com.google.firebase.auth;

public class AuthResult {
}
