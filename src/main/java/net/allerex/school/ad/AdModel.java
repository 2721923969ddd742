/*
 * Wraps the ad endpoint: the constructor builds a Retrofit proxy of AdApi and a Network helper,
 * and getAdList passes the endpoint's observable to that helper with the tag "getAdList" and the
 * caller's callback.
 */
package net.allerex.school.ad;

import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;

public class AdModel {

    private AdApi adApi;
    private Network network;


    public AdModel() {
        adApi = RetrofitUtil.getRetrofit().create(AdApi.class);
        network = new Network();
    }

    public void getAdList(ResultCallback<AdResponse> callback){
        network.request(adApi.getAdInfo(), "getAdList", callback);
    }


}
