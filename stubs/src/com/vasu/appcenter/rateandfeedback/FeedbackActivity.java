// Stand-in for the maker's private library com.vasu.appcenter (not served by any registry): its
// feedback screen, which sends the user's feedback by e-mail.
package com.vasu.appcenter.rateandfeedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class FeedbackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, "Feedback: " + getApplicationInfo().loadLabel(getPackageManager()));
        if (mail.resolveActivity(getPackageManager()) != null) {
            startActivity(mail);
        }
        finish();
    }
}
