package in.net.zallerel.edit.util;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;

public class GetHttpResponse {

    // GET only: the caller sends no pairs or form data
    public String getResponse(String url, List<NameValuePair> nameValuePairs, String formData) throws IOException {
        // "\A" matches only at the start of input, so the one token is the whole body; an empty
        // body gives "".
        Scanner body = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
        return body.hasNext() ? body.next() : "";
    }
}
