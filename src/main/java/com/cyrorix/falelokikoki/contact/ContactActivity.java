/*
 * Shows a brand's contact details. AndroidAnnotations injects the views and the brandName and
 * brandId extras. init then sets up the toolbar, hides the four contact rows and requests the
 * details for brandId from the MKModel API. On a true status the callback sets the title to
 * brandName and reveals only rows with a non-empty value; on a false status it shows the server's
 * errors in a toast, and request failures show a snackbar. The up arrow and back both finish the
 * activity with slide animations.
 */
package com.cyrorix.falelokikoki.contact;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.contact.model.BaseContactResponse;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EActivity(R.layout.activity_contact)
public class ContactActivity extends AppCompatActivity {

    @ViewById
    protected CoordinatorLayout rootLayout;
    @ViewById
    protected Toolbar toolbar;

    @Extra
    protected String brandName;
    @Extra
    protected int brandId = 0;

    @ViewById
    protected TextView contactTitle;
    @ViewById
    protected TextView contactStreet;
    @ViewById
    protected TextView contactCity;
    @ViewById
    protected TextView contactPhone;
    @ViewById
    protected TextView contactEmail;
    @ViewById
    protected TextView street;
    @ViewById
    protected TextView city;
    @ViewById
    protected TextView phone;
    @ViewById
    protected TextView email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        super.onCreate(savedInstanceState);
    }

    @AfterViews
    protected void init(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // INVISIBLE keeps the rows' space in the layout, and the callback reveals only the rows
        // that have data.
        contactStreet.setVisibility(View.INVISIBLE);
        contactCity.setVisibility(View.INVISIBLE);
        contactPhone.setVisibility(View.INVISIBLE);
        contactEmail.setVisibility(View.INVISIBLE);


        MKModel.getInstance().mkApiGoApper.getContactDetails(brandId,contactDataCallback);


    }



    /**
     * Retrofit 1 on Android calls success and failure on the main thread, so the views are updated
     * directly.
     */
    private Callback<BaseContactResponse> contactDataCallback = new Callback<BaseContactResponse>() {
        @Override
        public void success(BaseContactResponse baseContactResponse, Response response) {
            if(baseContactResponse.getStatus()){
                contactTitle.setText(brandName);
                String streetData = baseContactResponse.getData().getStreet();
                String cityData = baseContactResponse.getData().getCity();
                String phoneData = baseContactResponse.getData().getPhone();
                String emailData = baseContactResponse.getData().getEmail();

                // Example: a reply with a street but an empty phone shows the street row and
                // leaves the phone row invisible.
                if(streetData!=null && !streetData.isEmpty()){
                    street.setText(baseContactResponse.getData().getStreet());
                    contactStreet.setVisibility(View.VISIBLE);
                }
                if(cityData!=null && !cityData.isEmpty()){
                    city.setText(baseContactResponse.getData().getCity());
                    contactCity.setVisibility(View.VISIBLE);
                }
                if(phoneData!=null && !phoneData.isEmpty()){
                    phone.setText(baseContactResponse.getData().getPhone());
                    contactPhone.setVisibility(View.VISIBLE);
                }
                if(emailData!=null && !emailData.isEmpty()){
                    email.setText(baseContactResponse.getData().getEmail());
                    contactEmail.setVisibility(View.VISIBLE);
                }

            }else{
                Toast.makeText(ContactActivity.this,baseContactResponse.getErrors(),Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void failure(RetrofitError error) {
                // The NETWORK kind is an I/O failure such as no connection, so a fixed string is
                // shown; other kinds show the error's own message.
                if(error.getKind()== RetrofitError.Kind.NETWORK){
                    Snackbar.make(rootLayout, R.string.network_error_secondary, Snackbar.LENGTH_LONG).show();
                }else{
                    Snackbar.make(rootLayout, error.getMessage(), Snackbar.LENGTH_LONG).show();
                }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            // The toolbar's up arrow acts the same as the back button.
            case android.R.id.home: {
                onBackPressed();
            }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition comes after finish so that the reverse slide applies to this
        // closing transition.
        super.onBackPressed();
        finish();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
