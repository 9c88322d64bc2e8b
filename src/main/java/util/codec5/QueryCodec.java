/*
 * Turns a map into URL query text and a URL's query back into a map, keeping entry order both ways
 * and percent-encoding names and values in UTF-8.
 */
package util.codec5;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL query text ({@code name=value&...}, UTF-8 percent-encoded) to and from a map.
 */
public final class QueryCodec {
    private static final String CHARSET = "UTF-8";

    private QueryCodec() {
    }

    /** The map's entries, in its order, as one query string. */
    public static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), CHARSET));
            // A null value writes the name alone, so {a="x y", b=null} gives "a=x+y&b".
            if (e.getValue() != null) {
                sb.append('=').append(URLEncoder.encode(e.getValue(), CHARSET));
            }
        }
        return sb.toString();
    }

    /** The query parameters of a URL, in their order. */
    public static Map<String, String> decode(String url) throws MalformedURLException, UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = new URL(url).getQuery();
        // A URL with no query, or an empty one, gives an empty map.
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            // A pair without '=' maps its name to "", so "a=1&b" gives {a="1", b=""}.
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A repeated name keeps the later value at the first one's place in the order.
            params.put(URLDecoder.decode(name, CHARSET), URLDecoder.decode(value, CHARSET));
        }
        return params;
    }
}
