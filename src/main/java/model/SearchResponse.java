package model;

import org.json.JSONObject;

/** A mosque search answer: source 1 is a places nearby search, source 2 a venues search. */
public class SearchResponse {
    private final int source;
    private final JSONObject data;

    public SearchResponse(int source, JSONObject data) {
        this.source = source;
        this.data = data;
    }

    public int getSource() {
        return source;
    }

    public JSONObject getData() {
        return data;
    }
}
