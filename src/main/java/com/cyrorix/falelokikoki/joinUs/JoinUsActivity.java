/*
 * Collects an email address for a signup: the add button validates the address and two consent
 * checkboxes, then sends it through MKModel's mkApiGoApper with addEmailCallback. The button is
 * disabled while the request is pending. Success hides the whole form and shows a thank-you text,
 * while an error status or a failure re-enables the button so the user can retry.
 */
package com.cyrorix.falelokikoki.joinUs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.joinUs.model.BaseEmailResponse;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_join_us)
public class JoinUsActivity extends AppCompatActivity {

    @ViewById(R.id.toolbar)
    protected Toolbar toolbar;

    @ViewById(R.id.join_us_email_edit_text)
    protected EditText joinUsEmialEditText;

    @ViewById(R.id.join_us_add_button)
    protected Button joinUsAddButton;

    @ViewById(R.id.root)
    protected CoordinatorLayout rootLayout;

    @ViewById(R.id.join_us_message)
    protected TextView joinUsMessage;

    @ViewById(R.id.checkbox_privacy)
    protected CheckBox checkBoxFirst;

    @ViewById(R.id.checkbox_email)
    protected CheckBox checkBoxSecond;

    @ViewById(R.id.rodo_first)
    protected TextView rodoCompliancePrivacy;

    @ViewById(R.id.rodo_second)
    protected TextView rodoComplianceEmail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the activity slides in from the right; the back paths use
        // the reverse pair so it slides out the same way.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    protected void init() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Tapping the privacy consent text opens the privacy policy page in a browser.
        rodoCompliancePrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uriUrl = Uri.parse("http://news-portal.example/polityka-prywatnosci");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

    }
    /**
     * Retrofit 1 runs these callbacks on the main thread on Android, so they can update views
     * directly. A true status hides the button, field, texts and checkboxes so the address cannot
     * be sent twice; a false one shows the server's error text and re-enables the button.
     */
    private retrofit.Callback<BaseEmailResponse> addEmailCallback = new retrofit.Callback<BaseEmailResponse>() {
        @Override
        public void success(BaseEmailResponse baseEmailResponse, Response response) {

            if (baseEmailResponse.getStatus()) {

                joinUsMessage.setText(getResources().getString(R.string.thank_you));
                Toast.makeText(JoinUsActivity.this, baseEmailResponse.getData().getMsg(), Toast.LENGTH_LONG).show();

                joinUsAddButton.setVisibility(View.GONE);
                joinUsEmialEditText.setVisibility(View.GONE);

                rodoCompliancePrivacy.setVisibility(View.GONE);
                rodoComplianceEmail.setVisibility(View.GONE);
                checkBoxFirst.setVisibility(View.GONE);
                checkBoxSecond.setVisibility(View.GONE);

            } else {
                joinUsAddButton.setEnabled(true);
                Toast.makeText(JoinUsActivity.this, baseEmailResponse.getErrors(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // Network errors get their own message; any other kind is logged and shown as a
            // general error. Both paths re-enable the button that was disabled before the request.
            if (error.getKind() == RetrofitError.Kind.NETWORK)
                Snackbar.make(rootLayout, R.string.network_error_secondary, Snackbar.LENGTH_LONG).show();
            else {
                Log.d("token", "token: " + error.toString());
                Snackbar.make(rootLayout, R.string.network_error_unknown, Snackbar.LENGTH_LONG).show();
            }
            joinUsAddButton.setEnabled(true);

        }
    };

    @Click (R.id.join_us_add_button)
    protected void joinUsAddButton() {

        Boolean isFieldEmpty = joinUsEmialEditText.getText().toString().isEmpty();
        String emailPattern = "(^[a-zA-Z0-9_!#$%&’*+/=?`{|}~^-]+(?:\\.[a-zA-Z0-9_!#$%&’*+/=?`{|}~^-]+)*@[a-zA-Z0-9-]+(?:\\.[a-zA-Z0-9-]+)*\\.+[a-zA-Z]{2,6}$)";
        Boolean validEmailAddress = joinUsEmialEditText.getText().toString().matches(emailPattern);

        if (!isFieldEmpty && validEmailAddress) {

            // Both consents must be checked; the button is disabled first so repeated taps cannot
            // send the address again while waiting.
            if (checkBoxFirst.isChecked() && checkBoxSecond.isChecked()) {
                joinUsAddButton.setEnabled(false);
                MKModel.getInstance().mkApiGoApper.saveUserEmail(joinUsEmialEditText.getText().toString(), addEmailCallback);
            } else {
                Toast.makeText(this, R.string.rodo_compliance, Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, R.string.empty_email, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes the screen with the slide-back transition.
     */
    private void goNext() {
        finish();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The toolbar's up arrow, enabled in init, behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
