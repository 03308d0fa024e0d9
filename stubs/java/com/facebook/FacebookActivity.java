/* Stand-in for Facebook's FacebookActivity: only named in type checks; nothing starts it here. */
package com.facebook;

import androidx.fragment.app.FragmentActivity;

public class FacebookActivity extends FragmentActivity {
}
