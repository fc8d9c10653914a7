// Stand-in for the maker's private library com.example.appcenter (not served by any registry):
// its base activity.
package com.example.appcenter;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
