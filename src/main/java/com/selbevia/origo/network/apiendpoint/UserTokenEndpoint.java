/*
 * Builds a POST request that sends the given user token as a one-field JSON object with the key
 * userToken, sent as UTF-8 JSON to the user-token path under the environment's base URL.
 */
package com.selbevia.origo.network.apiendpoint;

import com.google.gson.Gson;
import com.selbevia.origo.api.tsm.OrigoEnvironment;

import java.util.Collections;

/**
 * Posts the user's token to the environment's user-token resource.
 */
public final class UserTokenEndpoint extends OrigoApiEndpoint {

    public UserTokenEndpoint(String userToken) {
        // The path is appended straight to BASE_URL, so the base URL has to end with a separator
        // for the two to join.
        super(HttpMethod.POST, OrigoEnvironment.BASE_URL + "user-token",
                new Gson().toJson(Collections.singletonMap("userToken", userToken)),
                "application/json; charset=utf-8");
    }
}
