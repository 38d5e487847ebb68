/*
 * Downloads one URL to a file named imagename inside savepath on a background thread and reports
 * nothing back. Progress and the result are dropped, and failures are only logged. Before any
 * network access, the target path is checked to lie inside savepath, and a name that climbs out of
 * that folder is refused.
 */
package com.landarix.photo.poses.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadLibraryImageinBackground extends AsyncTask<String, String, String> {

    Context context;
    String imagename,savepath;

    public DownloadLibraryImageinBackground(Context activity,String imagename,String savepath)
    {
        this.context=activity;
        this.imagename=imagename;
        this.savepath=savepath;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {

            File outputFile = new File(savepath+ File.separator+imagename);
            // With savepath /a/cache, the name "../x.jpg" resolves to /a/x.jpg. That path lacks
            // the /a/cache/ prefix and is rejected.
            if (!isInsideFolder(new File(savepath), outputFile)) {
                Log.e("Eerrrr", "Invalid image name: " + imagename);
                return null;
            }

            URL url = new URL(f_url[0]);
            URLConnection connection = url.openConnection();
            connection.connect();

            // This is -1 when the server sends no length, which makes the published percentages
            // negative.
            int lengthOfFile = connection.getContentLength();

            InputStream input = new BufferedInputStream(url.openStream(),
                    8192);
            OutputStream output = new FileOutputStream(outputFile);

            byte data[] = new byte[1024];

            long total = 0;

            while ((count = input.read(data)) != -1) {

                total += count;

                publishProgress(""+(int)((total*100)/lengthOfFile));

                output.write(data, 0, count);
            }

            output.flush();

            output.close();
            input.close();
        } catch (Exception e) {
            Log.e("Eerrrr",e.getLocalizedMessage()+"");
            Log.e("Eerrrr2",e.getMessage()+"");
        }

        return null;

    }

    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator stops a sibling folder such as /a/cache2 from passing as inside
        // /a/cache.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
    }

    @Override
    protected void onPostExecute(String file_url) {


    }

}
