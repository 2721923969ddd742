/*
 * Wraps the three patrol endpoints so callers pass plain arguments and a callback. Each method
 * builds the Retrofit Observable and hands it to Network with a tag string, which leaves
 * subscription and result delivery to Network.
 */
package net.allerex.school.patrol.model;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.patrol.data.PatrolApi;
import net.allerex.school.patrol.data.PatrolResponse;

public class PatrolModel {

    private PatrolApi patrolApi;

    private Network network;

    public PatrolModel() {
        this.network = new Network();
        // The API proxy is created once per model from the Retrofit instance that RetrofitUtil
        // returns.
        patrolApi = RetrofitUtil.getRetrofit().create(PatrolApi.class);
    }

    public void qrCodePatrol(String code,ResultCallback<BaseBean> resultCallback) {
        network.request(patrolApi.qrCodePatrol(code),"qrCodePatrol",resultCallback);
    }

    public void nfcPatrol(String nfcTag,ResultCallback<BaseBean> resultCallback) {
        network.request(patrolApi.nftPatrol(nfcTag),"nfcPatrol",resultCallback);
    }

    public void getMyPoint(ResultCallback<PatrolResponse> resultCallback) {
        network.request(patrolApi.getMyPoint(),"getMyPoint",resultCallback);
    }

}
