/*
 * Describes a GET call to the customer keyword endpoint; the base executor sends it and decodes
 * the JSON reply as an array of strings using getResultType.
 */
package com.quanodex.platform.work.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.EduGetServiceClientExecutor;
import com.quanodex.platform.work.network.ManagerApi;

import java.lang.reflect.Type;

public class GetCustomerKeyworkExecutor extends EduGetServiceClientExecutor<String[]> {
    private static final String endpoint = "getCustomerKeywork.do";
    private static final TypeToken<String[]> type = new TypeToken<String[]>() {};

    public GetCustomerKeyworkExecutor(){
        // The full URL is the manager API base with the relative path appended directly; no
        // separator is added here.
        super(new StringBuffer(ManagerApi.getEndpoint()).append(endpoint).toString());
    }
    @Override
    protected Type getResultType() {
        return type.getType();
    }
}
