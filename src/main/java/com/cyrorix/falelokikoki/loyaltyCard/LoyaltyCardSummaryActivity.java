/*
 * Shows one fixed code as a barcode image and lets taps on a button redraw it in other formats.
 * The annotation processor injects the views, then init draws the first CODE_128 image. Each tap
 * advances a counter that picks CODABAR, then CODE_39, then CODE_128 again. Every branch repeats
 * the same steps: encode to a BitMatrix, turn the matrix into a Bitmap, and put it on the
 * ImageView, with a label naming the format.
 */
package com.cyrorix.falelokikoki.loyaltyCard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.cyrorix.falelokikoki.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_loyalty_card_summary)
public class LoyaltyCardSummaryActivity extends AppCompatActivity
{

    /**
     * The annotation processor fills these fields by matching their names to view ids in the
     * layout, so they are still null during onCreate and first usable in init.
     */
    @ViewById
    protected Toolbar toolbar;
    @ViewById
    protected Button tap;
    @ViewById
    protected ImageView testBarCode;
    @ViewById
    protected TextView code;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Replaces the system transition for opening this screen with a slide in from the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once the injected views exist, which is why the toolbar and image are touched here and
     * not in onCreate.
     */
    @AfterViews
    protected void init()
    {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String contentsToEncode = "6444478164125";

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        try
        {
            // Asks for a 2000 by 700 pixel matrix. A WriterException means the content cannot be
            // written in this format, and the image then stays empty while the label below is
            // still set.
            BitMatrix bitMatrix = multiFormatWriter.encode(contentsToEncode, BarcodeFormat.CODE_128, 2000, 700);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            testBarCode.setImageBitmap(bitmap);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }

        code.setText("CODE_128");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;

        // android.R.id.home is the up arrow turned on in init. It goes through onBackPressed so
        // the closing slide matches, and returning true marks the item as handled.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();

                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // finish comes before overridePendingTransition because the animation pair applies to the
        // transition just started, here a slide back to the right.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Counts taps for the life of this screen and is never reset. Taps 1 to 3 each pick a format,
     * and every later tap falls to the default branch and leaves the last image in place.
     */
    int counter = 0;

    @Click
    protected void tap()
    {
        counter++;
        Log.d("sdfsdf", "1");
        String contentsToEncode = "6444478164125";

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

        // Example: the second tap makes counter 2, sets the label first, then draws the same code
        // as CODE_39. Because the label is set before encoding, it changes even when encoding
        // fails.
        switch (counter)
        {
            case 1:
                Log.d("sdfsdf", "1");
                code.setText("CODEBAR");

                try
                {
                    BitMatrix bitMatrix = multiFormatWriter.encode(contentsToEncode, BarcodeFormat.CODABAR, 2000, 700);
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                    testBarCode.setImageBitmap(bitmap);
                }
                catch (WriterException e)
                {
                    e.printStackTrace();
                }
                break;


            case 2:
                Log.d("sdfsdf", "2");
                code.setText("CODE 39");

                try
                {
                    BitMatrix bitMatrix = multiFormatWriter.encode(contentsToEncode, BarcodeFormat.CODE_39, 2000, 700);
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                    testBarCode.setImageBitmap(bitmap);
                }
                catch (WriterException e)
                {
                    e.printStackTrace();
                }
                break;


            case 3:
                Log.d("sdfsdf", "3");
                code.setText("CODE 128");

                try
                {
                    BitMatrix bitMatrix = multiFormatWriter.encode(contentsToEncode, BarcodeFormat.CODE_128, 2000, 700);
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                    testBarCode.setImageBitmap(bitmap);
                }
                catch (WriterException e)
                {
                    e.printStackTrace();
                }
                break;


            // Reached from the fourth tap on, which only logs.
            default:
                Log.v("sdfsdf", "fsdfsdf");
                //todo obsluga bledu jak to mozliwe
                break;

        }
    }
}
