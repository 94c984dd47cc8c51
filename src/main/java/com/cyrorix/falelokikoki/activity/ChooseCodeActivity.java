/*
 * Screen that submits one typed code to the add-user-codes call for the stored user id. The code
 * is wrapped as the single element of an AddCodes list. On success the screen closes without
 * reading the response or changing the locally stored codes. On failure it shows the error and
 * enables the button again. The canBack extra controls back and up handling, as in the
 * authorization screen.
 */
package com.cyrorix.falelokikoki.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.base.BaseFragmentActivity;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;
import com.cyrorix.falelokikoki.objects.AddCodes;
import com.cyrorix.falelokikoki.utilities.SPHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_choose_code)
public class ChooseCodeActivity extends BaseFragmentActivity {


    @ViewById
    protected RelativeLayout root;

    @ViewById
    protected Button nextBtn;

    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected EditText codeET;

    @Extra
    protected boolean canBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    protected void init() {
        setSupportActionBar(toolbar);
        // The app name resource is parsed as HTML for the toolbar title.
        getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.app_name)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so canBack also governs it.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Click
    protected void nextBtn() {
        // Empty text shows the nocode toast and makes no request.
        if (!codeET.getText().toString().isEmpty()) {
            // Disabled until failure re-enables it. On success the activity finishes, so the
            // button stays disabled.
            nextBtn.setEnabled(false);
            // The call takes a list, so a single code becomes a one-element list.
            List<String> codes = new ArrayList<>();
            codes.add(codeET.getText().toString());
            AddCodes addCodes = new AddCodes();
            addCodes.setCode(codes);
            // Concatenating with an empty string turns the numeric user id into the string the
            // call takes.
            MKModel.getInstance().mkApiGoApper.addUserCodesGoApper("" + SPHelper.getUserId(this), addCodes, new Callback<Object>() {
                @Override
                public void success(Object o, Response response) {
                    // The response body is ignored; any success closes the screen.
                    goNext();
                }

                @Override
                public void failure(RetrofitError error) {
                    Toast.makeText(ChooseCodeActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    nextBtn.setEnabled(true);
                }
            });

        } else {
            Toast.makeText(this, R.string.nocode, Toast.LENGTH_LONG).show();
        }
    }

    private void goNext() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public void onBackPressed() {
        if (canBack) {
            goNext();
        } else {
            // With canBack false, the default back handling runs, then finish and the reverse
            // slide are applied.
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

}
