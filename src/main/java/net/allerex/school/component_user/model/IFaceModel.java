/*
 * Face-check contract implemented by FaceModelImpl: checkFace uploads a file part plus five text
 * parts, and getFaceInfo looks up by user id.
 */
package net.allerex.school.component_user.model;

import net.allerex.school.compoent_basic.bean.BaseBean;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.component_user.data.response.FaceResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Part;

public interface IFaceModel
{
    void checkFace(@Part("file") MultipartBody.Part file,
                   @Part("sid") RequestBody sid,
                   @Part("gid") RequestBody gid,
                   @Part("classId") RequestBody classId,
                   @Part("identityId") RequestBody identityId,
                   @Part("identityType") RequestBody identityType,
                   ResultCallback<BaseBean> callback);
    void getFaceInfo(int userId,ResultCallback<FaceResponse> callback);
}
