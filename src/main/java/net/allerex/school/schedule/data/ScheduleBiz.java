/*
 * Builds the JSON body for the timetable request and passes the Retrofit call to the shared
 * Network helper, which delivers the outcome to the caller's callback. The Retrofit service is
 * created once per instance in the constructor.
 */
package net.allerex.school.schedule.data;

import com.google.gson.JsonObject;

import net.allerex.school.compoent_basic.data.network.Network;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.data.network.RetrofitUtil;
import net.allerex.school.compoent_basic.utils.StringUtils;
import net.allerex.school.schedule.bean.ScheduleResponse;

public class ScheduleBiz {
    private ScheduleApi mScheduleApi;
    private Network network = new Network();

    public ScheduleBiz() {

        mScheduleApi = RetrofitUtil.getRetrofit().create(ScheduleApi.class);
    }


    public void getCoursetable(int gid,int classid,int teacherid,String teacherName,ResultCallback<ScheduleResponse> callback){
        JsonObject object = new JsonObject();
        // Filters are added only when set: ids must be positive and the name non-empty, so passing
        // 0 or an empty name leaves that key out, while gid is always sent.
        if(classid>0)object.addProperty("classid",classid);
        if(!StringUtils.isEmpty(teacherName))object.addProperty("teacherName",teacherName);
        if(teacherid>0)object.addProperty("teacherid",teacherid);
        object.addProperty("gid",gid);
       network.request(mScheduleApi.getCoursetable(object),this,callback);
    }

  
}
