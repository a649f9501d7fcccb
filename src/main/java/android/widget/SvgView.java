/*
 * An ImageView that loads an SVG file off the main thread with the Sharp library and shows the
 * result. setSvgPath starts an AsyncTask: the file is read and parsed in doInBackground, and the
 * drawable is set on the main thread in onPostExecute.
 */
package android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.pixplicity.sharp.Sharp;
import com.pixplicity.sharp.SharpDrawable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SvgView extends ImageView{
    public SvgView(Context context) {
        super(context);
        // A software layer makes the view, including its SVG drawable, draw without hardware
        // acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    public void setSvgPath(String path) throws IOException {
        AsyncTask<String, Integer, Drawable> asyncTask = new AsyncTask<String, Integer, Drawable>() {
            @Override
            protected Drawable doInBackground(String[] params) {

                FileInputStream inputStream = null;
                try {
                    // A missing file is logged and shows no image.
                    inputStream = new FileInputStream(params[0]);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
                // The drawable is fully built from the stream before the stream is closed.
                SharpDrawable drawable = Sharp.loadInputStream(inputStream).getDrawable();
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return drawable;
            }

            @Override
            protected void onPostExecute(Drawable d) {
                // A null result from a missing file clears the current image.
                setImageDrawable(d);
                cancel(true);
            }
        };

        asyncTask.execute(path);
    }
}
