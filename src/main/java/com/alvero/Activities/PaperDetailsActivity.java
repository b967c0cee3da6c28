/*
 * Displays one past paper image full screen: a local file named by the IMAGE_PATH extra is decoded
 * at once, otherwise the image at the URL extra is downloaded.
 */
package com.alvero.Activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PaperDetailsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        setContentView(imageView);
        String imagePath = getIntent().getStringExtra("IMAGE_PATH");
        if (imagePath != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            return;
        }
        String url = getIntent().getStringExtra("URL");
        // Android bars network reads on the main thread, so the download runs on its own thread.
        // Views may only change on the main thread, so the bitmap is posted back there. A failed
        // read is only logged and leaves the view blank.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                runOnUiThread(() -> imageView.setImageBitmap(bitmap));
            } catch (IOException e) {
                Log.e("PaperDetailsActivity", "Image not loaded: " + url, e);
            }
        }).start();
    }
}
