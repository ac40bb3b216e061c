// Stand-in for the Google User Messaging Platform (not served here).
package com.google.android.ump;

public class FormError {
}
