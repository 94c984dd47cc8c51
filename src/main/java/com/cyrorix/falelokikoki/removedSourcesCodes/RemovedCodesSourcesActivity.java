/*
 * Lists the codes the server reports as removed and lets the user switch some back on, then sends
 * the chosen titles to the server. onCreate sets up the list and requests the user's codes. The
 * success callback then builds RemovedCodesAdapter with the removed titles and this activity as
 * its callback. Each switch change updates codeTitles and the codes saved through SPHelper, and
 * shows or hides the add button. A tap on that button posts codeTitles, then slides the button
 * away and closes the screen.
 */
package com.cyrorix.falelokikoki.removedSourcesCodes;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.network.retrofit.MKModel;
import com.cyrorix.falelokikoki.objects.AddCodes;
import com.cyrorix.falelokikoki.objects.CodeObject;
import com.cyrorix.falelokikoki.objects.responses.UserCodesResponse;
import com.cyrorix.falelokikoki.utilities.SPHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RemovedCodesSourcesActivity extends AppCompatActivity implements OnCodeAdded{

    private RecyclerView recyclerView;

    private LinearLayoutManager layoutManager;

    private RemovedCodesAdapter removedCodeAdapter;

    private ConstraintLayout rootLayout;

    /**
     * One request body is reused for every tap; its codes are replaced with codeTitles just before
     * each send.
     */
    private AddCodes addCodes = new AddCodes();

    /**
     * Titles switched on during this screen's life, in the order they were chosen; the add button
     * sends this list.
     */
    private List<String> codeTitles = new ArrayList<>();

    private CardView addBrandsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_removed_code_sources);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Shows the up arrow, which onOptionsItemSelected routes to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Enter transition for this screen; onBackPressed and a successful add play the reverse
        // slide.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        recyclerView = findViewById(R.id.removedSourceCodesRecyclerView);
        rootLayout = findViewById(R.id.removedSourceCodesRootLayout);

        addBrandsButton = findViewById(R.id.addBrandsButton);

        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The callback field is set by its initializer before onCreate runs, so it is non-null
        // here. The list stays empty until the response arrives.
        MKModel.getInstance().mkApiGoApper.getUserCodesGoApper(SPHelper.getUserId(this).toString(), userCodesResponseCallback);

        // Hidden until the first switch is turned on.
        addBrandsButton.setVisibility(View.GONE);
        addBrandsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the selection into the body at tap time, so every change made before the
                // tap is sent.
                addCodes.setCode(codeTitles);

                MKModel.getInstance().mkApiGoApper.addUserCodesGoApper("" + SPHelper.getUserId(RemovedCodesSourcesActivity.this), addCodes, new retrofit.Callback<Object>() {
                    @Override
                    public void success(Object codeObject, Response response) {
                        // On success the button slides up. When the animation ends, the button is
                        // hidden and the activity closes with the back transition.
                        Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                                R.anim.slide_up);
                       slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                           @Override
                           public void onAnimationStart(Animation animation) {

                           }

                           @Override
                           public void onAnimationEnd(Animation animation) {
                               addBrandsButton.setVisibility(View.GONE);
                               finish();
                               overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                           }

                           @Override
                           public void onAnimationRepeat(Animation animation) {

                           }
                       });

                       addBrandsButton.startAnimation(slideUpAnimation);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Toast.makeText(RemovedCodesSourcesActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

    }

    private retrofit.Callback<UserCodesResponse> userCodesResponseCallback = new retrofit.Callback<UserCodesResponse>() {

        @Override
        public void success(UserCodesResponse userCodesResponse, Response response) {

            // The code_removed titles become the adapter's rows. The adapter is created here
            // because the titles are only known once the response arrives.
            List<String> removedCodesTitles = userCodesResponse.codesRemoved;
            removedCodeAdapter = new RemovedCodesAdapter(RemovedCodesSourcesActivity.this, RemovedCodesSourcesActivity.this, layoutManager, rootLayout, removedCodesTitles);
            recyclerView.setAdapter(removedCodeAdapter);
        }

        @Override
        public void failure(RetrofitError error) {
            // Connection problems show a fixed string resource; other failures show Retrofit's own
            // message.
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                Snackbar.make(rootLayout, R.string.network_error_secondary, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(rootLayout, error.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
    };


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow behaves like Back, so both exits play the same transition.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // finish and the transition are called after super, so the slide-out replaces the default
        // exit animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCodeSelected(String codeTitle) {
        if (codeTitles == null)
            codeTitles = new ArrayList<>();
        codeTitles.add(codeTitle);

        // Adds a title-only CodeObject to the saved codes and writes the whole list back, so the
        // stored list grows by one with each switch-on.
        List<CodeObject> codeObjects = SPHelper.getCodes(this);

        CodeObject co = new CodeObject();
        co.title = codeTitle;

        codeObjects.add(co);

        SPHelper.saveCodes(this, codeObjects);

        // Only the first selection reveals the button; while it is already visible, later
        // selections skip the slide-down.
        if (addBrandsButton.getVisibility() == View.GONE) {
          addBrandsButton.setVisibility(View.VISIBLE);
          addBrandsButton.startAnimation(createSlideDownAnimationAddButton());
        }
    }

    @Override
    public void onCodeDeselected(String codeTitle) {
        if (codeTitles != null)
            codeTitles.remove(codeTitle);

        List<CodeObject> codeObjects = SPHelper.getCodes(this);

        CodeObject co = new CodeObject();
        co.title = codeTitle;
        // Removal goes through CodeObject.equals over all fields, so it finds the title-only entry
        // that onCodeSelected saved for this title.
        codeObjects.remove(co);

        SPHelper.saveCodes(this, codeObjects);
        // For example, select A and B, then deselect A: one title remains and the button stays.
        // Deselecting B then empties the list, and the button slides up and is hidden.
        if (codeTitles.size() == 0)
            addBrandsButton.startAnimation(createSlideUpAnimationAddButton());
    }

    /**
     * Plain slide-down, played when the button first appears.
     */
    private Animation createSlideDownAnimationAddButton(){
        return AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);
    }

    /**
     * Slide-up whose end listener sets the button to GONE, so after sliding out it takes no space
     * and gets no taps.
     */
    private Animation createSlideUpAnimationAddButton(){
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                addBrandsButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return slideUpAnimation;
    }
}
