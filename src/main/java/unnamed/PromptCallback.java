/*
 * Forwards speech results to resultListener and also offers two static bitmap helpers. onResult
 * and onComplete first mark the owning SpeechPrompt as responded under the owner's lock, while
 * onError forwards without setting the flag. owner and resultListener must both be set before any
 * callback arrives. downloadBitmap fetches a URL and decodes the body into a Bitmap. saveBitmap
 * writes a Bitmap as a PNG file into the given directory.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;

import app.game.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public final class PromptCallback implements SpeechCallback {
    private SpeechPrompt owner;
    private SpeechCallback resultListener;

    PromptCallback () {
    }
    
    public static Bitmap downloadBitmap(final String url) {
        // A new client is made for each call and closed in the outer finally on every path.
        final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
        final HttpGet getRequest = new HttpGet(url);

        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 returns null without reading the body.
            if (statusCode != HttpStatus.SC_OK) { 
                return null;
            }
            
            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent(); 
                    // The inner finally still closes the stream and consumes the entity after this
                    // return; decodeStream gives null for undecodable data.
                    return BitmapFactory.decodeStream(inputStream);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();  
                    }
                    entity.consumeContent();
                }
            }
        }catch (IOException e) {
            // Each catch aborts the request and falls through to return null, so callers see
            // failure only as a null bitmap.
            getRequest.abort();
        } catch (IllegalStateException e) {
            getRequest.abort();
        } catch (Exception e) {
            getRequest.abort();
        } finally {
            if (client != null) {
                client.close();
            }
        }
        return null;
    }
    
    public static boolean saveBitmap(String path, String name, Bitmap bitmap) {
        final File file = new File(path, name);
        FileOutputStream outputStream = null;
        try {
            System.out.println(file.getAbsolutePath());
            outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            AppUtils.close(outputStream);
        }
    }
    @Override
    public final void onResult(final Object result) {
        // The flag is set under the owner's lock, but the listener is called after the lock is
        // released.
        synchronized (owner.lock) {
            owner.responded = true;
        }
        resultListener.onResult(result);
    }

    @Override
    public final void onError(final Object result) {
        // Unlike the other two callbacks, an error leaves responded unchanged.
        resultListener.onError(result);
    }

    @Override
    public final void onComplete(final Object result) {
        synchronized (owner.lock) {
            owner.responded = true;
        }
        resultListener.onComplete(result);
    }
}
