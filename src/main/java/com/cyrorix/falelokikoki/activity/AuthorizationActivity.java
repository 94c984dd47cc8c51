/*
 * Screen where the user types a code and saves it. On save, the text and the stored user id go to
 * the authorize call. If the server accepts it, the first returned code object gets the typed text
 * and is added to the code list kept by SPHelper, unless an entry with the same id is already
 * there. The screen then closes. The canBack extra decides whether back and the up arrow simply
 * close the screen or run the default back handling first.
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
import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.objects.responses.AddCodeResponse;
import com.cyrorix.falelokikoki.utilities.SPHelper;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_authorization)
public class AuthorizationActivity extends BaseFragmentActivity {

    @ViewById
    protected RelativeLayout root;

    @ViewById
    protected Button nextBtn;

    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected EditText codeET;

    /**
     * Intent extra. When true, back and up only finish with the reverse slide. When false,
     * super.onBackPressed runs first.
     */
    @Extra
    protected boolean canBack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requests the slide-in-from-right entrance; goNext plays the mirror animation on exit.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    protected void init() {
        setSupportActionBar(toolbar);
        // The title resource is parsed as HTML, so markup inside the string is rendered rather
        // than shown literally.
        getSupportActionBar().setTitle(Html.fromHtml(getResources().getString(R.string.autorization)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets the button label to the save string, whatever label the layout gives it.
        nextBtn.setText(R.string.save);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // Routes the toolbar up arrow through onBackPressed so the canBack rule applies to it
            // too.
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
        // Empty input only shows the nocode2 toast and sends nothing. Whitespace-only text is not
        // empty, so it is sent.
        if (!codeET.getText().toString().isEmpty()) {
            // Blocks repeat taps while the request is in flight; every callback branch enables the
            // button again.
            nextBtn.setEnabled(false);

            MKModel.getInstance().mkApiGoApper.getAuthorizeGoApper("" + SPHelper.getUserId(this), codeET.getText().toString(), new Callback<AddCodeResponse>() {
                @Override
                public void success(AddCodeResponse addCodeResponse, Response response) {
                    // When status is false, the server's error text is shown and nothing is
                    // stored.
                    if (addCodeResponse.status) {
                        List<CodeObject> codes = SPHelper.getCodes(AuthorizationActivity.this);
                        // Copies the typed text into the first returned item so the saved entry
                        // carries its code. data must hold at least one item, or get(0) throws.
                        addCodeResponse.data.get(0).code = codeET.getText().toString();
                        // если нет в базе, то добавляем
                        boolean available = false;
                        // Skips adding a code the user already has, matched by id. For example,
                        // with stored ids 3 and 7 and a returned id of 7, the list is left as it
                        // was.
                        for(CodeObject c:codes) {
                            if (c.id == addCodeResponse.data.get(0).id) {
                                available = true;
                                break;
                            }
                        }

                        if (!available) codes.add(addCodeResponse.data.get(0));
                        // The list is saved even when nothing was added.
                        SPHelper.saveCodes(AuthorizationActivity.this, codes);
                        goNext();
                        nextBtn.setEnabled(true);
                    } else {
                        nextBtn.setEnabled(true);
                        Toast.makeText(AuthorizationActivity.this, addCodeResponse.errors.error, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    // Network or HTTP failures show Retrofit's message and let the user retry.
                    Toast.makeText(AuthorizationActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    nextBtn.setEnabled(true);
                }
            });

        } else {
            Toast.makeText(this, R.string.nocode2, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes the screen with the left-to-right slide, reversing the entrance set in onCreate.
     */
    private void goNext() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public void onBackPressed() {
        if (canBack) {
            goNext();
        } else {
            super.onBackPressed();
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
