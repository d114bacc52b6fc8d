/*
 * IntentService that downloads the URL from Intent extra strings[0] to the local file path
 * strings[3] and reports progress through the ResultReceiver extra strings[1]. Each chunk read
 * sends UPDATE_PROGRESS with a percentage under key strings[4]. Once the stream ends, a final
 * UPDATE_PROGRESS carries 100 under key strings[2]. An IOException prints the stack trace and
 * returns without that final message. IntentService handles intents one at a time on its worker
 * thread.
 */
package dml.pcms.mpc.droid.prz.base;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

@SuppressWarnings({ "deprecation", "unused" })
public class DownloadService extends IntentService {
    // Result code for both progress and completion messages; receivers tell them apart by bundle
    // key.
    public static final int UPDATE_PROGRESS = 8344;
    public DownloadService() {
        // Name given to the worker thread.
        super(strings[5]);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	int bypassFlag = BaseListActivity.bypassFlag;
        String urlToDownload = intent.getStringExtra(strings[0]);
        ResultReceiver receiver = (ResultReceiver) intent.getParcelableExtra(strings[1]);
        try {
            URL url = new URL(urlToDownload);
            URLConnection connection = url.openConnection();
            connection.connect();
            // this will be useful so that you can show a typical 0-100% 
            // progress bar
            int fileLength = connection.getContentLength();

            // download the file
            InputStream input = new BufferedInputStream(connection.getInputStream());
            // Fixed output path, so each download overwrites the previous file.
            OutputStream output = new FileOutputStream(strings[3]);

            // Up to 1024 bytes per read; read returns -1 at end of stream, which ends the loop.
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                total += count;
                // publishing the progress....
                Bundle resultData = new Bundle();
                // Percentage from the running total: 512 of 2048 bytes gives 512 * 100 / 2048 =
                // 25. The multiplication is done in long, so large totals do not overflow int.
                resultData.putInt(strings[4], (int) (total * 100 / fileLength));
                receiver.send(UPDATE_PROGRESS, resultData);
                output.write(data, 0, count);
                // A nonzero bypassFlag stops after the first chunk.
                if(bypassFlag != 0)
                	 break;
            }

            // Output is flushed and closed before the input is closed.
            output.flush();
            output.close();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
       
        Bundle resultData = new Bundle();
        resultData.putInt(strings[2], 100);
        receiver.send(UPDATE_PROGRESS, resultData);


    }

    // Strings are kept XOR-masked and unmasked once when the class is loaded.
    private static String decode(String encoded) {
        // Same character-masking scheme as in BaseListViewActivity, with a different five-key
        // cycle.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 63;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }
    
    private static final String[]strings=new String[]{decode(""), decode(""), decode(""), decode("")
                    ,decode(""), decode("")};
}
