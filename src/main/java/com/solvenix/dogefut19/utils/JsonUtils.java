package com.solvenix.dogefut19.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JsonUtils {

    /**
     * The whole asset file as UTF-8 text, exactly as stored (line ends and whitespace kept), so its
     * hashCode is that of the file's text.
     */
    public static String jsonToStringFromAssetFolder(String fileName, Context context) throws IOException {
        try (InputStream is = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
