/*
 * Checks that the loyalty card screen draws one card number as a barcode and that each tap
 * switches to the next format, returning to Code 128 after three taps. assertShows decodes the
 * image view's bitmap with ZXing and compares the label text, the decoded format and the number.
 */
package com.cyrorix.falelokikoki.loyaltyCard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.cyrorix.falelokikoki.AppTestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoyaltyCardSummaryActivityTest extends AppTestSupport {

    private static void assertShows(LoyaltyCardSummaryActivity activity, String label, BarcodeFormat format)
            throws Exception {
        // Pixels are copied as ARGB ints with a stride of one row width; RGBLuminanceSource turns
        // them into luminance and HybridBinarizer into black and white, so MultiFormatReader can
        // try its formats and report which one was drawn.
        Bitmap bitmap = ((BitmapDrawable) activity.testBarCode.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))));
        assertEquals(label, activity.code.getText().toString());
        assertEquals(format, result.getBarcodeFormat());
        // Every format must carry the same 13-digit number.
        assertEquals("6444478164125", result.getText());
    }

    @Test
    public void showsCode128ThenEachTapTheNextFormat() throws Exception {
        LoyaltyCardSummaryActivity activity = start(LoyaltyCardSummaryActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), LoyaltyCardSummaryActivity_.class));
        // Labels are compared exactly: the first shows "CODE_128" but after the cycle "CODE 128",
        // and Codabar is labelled "CODEBAR".
        assertShows(activity, "CODE_128", BarcodeFormat.CODE_128);
        activity.tap.performClick();
        assertShows(activity, "CODEBAR", BarcodeFormat.CODABAR);
        activity.tap.performClick();
        assertShows(activity, "CODE 39", BarcodeFormat.CODE_39);
        activity.tap.performClick();
        assertShows(activity, "CODE 128", BarcodeFormat.CODE_128);
    }
}
