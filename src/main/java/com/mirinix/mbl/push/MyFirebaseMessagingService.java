/*
 * Declares a Firebase messaging service that overrides nothing and keeps the default behaviour.
 */
package com.mirinix.mbl.push;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
}
