/*
 * Builds the payload object from the test application, an ir value and a details JSON, then
 * decodes its a() text as Base64. It gunzips the result and checks that the UTF-8 text begins with
 * the given version and product and ends with the details.
 */
package com.amap.api.col.sl3;

import android.util.Base64;

import com.elvetra.x.fastcar.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class StatisticsPayloadTest {

    @Test
    public void payloadCarriesTheSdkVersionProductAndDetails() throws IOException {
        ll payload = new ll(RuntimeEnvironment.getApplication(), new ir("3dmap", "6.0.0"), "{\"screen\":\"main\"}");
        byte[] gzipped = Base64.decode(payload.a(), Base64.NO_WRAP);
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // Reads the gzip stream in 1 KB chunks until read returns -1 at the end.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped))) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                text.write(buffer, 0, n);
            }
        }
        String json = text.toString(StandardCharsets.UTF_8.name());
        // Only the start and end are checked, so fields between them may vary; the first argument
        // prints the whole text on failure.
        assertTrue(json, json.startsWith("\"sdkversion\":\"6.0.0\",\"product\":\"3dmap"));
        assertTrue(json, json.endsWith("\"details\":{\"screen\":\"main\"}"));
    }
}
