/*
 * Index faces reply that adds nothing to the common request_id and server_infos fields.
 */
package com.ralnonex.apisdk.data;

@SuppressWarnings("unused")
public class TVIndexFacesResponse extends TVCommonResponse {
}
