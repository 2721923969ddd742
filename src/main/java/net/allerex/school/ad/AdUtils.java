/*
 * Keeps a locally cached welcome-page ad image in step with the server. checkAd requests the ad
 * info through AdModel. On a success code with data, it downloads the image only when its URL
 * differs from the one saved in shared preferences under "ad_Img", then records the new URL. On
 * any other response it clears the saved URL and deletes the cached file; onError does nothing, so
 * the cache is left as it was.
 */
package net.allerex.school.ad;

import android.content.Context;

import java.io.File;

import net.allerex.school.compoent_basic.data.db.AppSharPre;
import net.allerex.school.compoent_basic.data.network.Code;
import net.allerex.school.compoent_basic.data.network.ResultCallback;
import net.allerex.school.compoent_basic.download.FileHelper;
import net.allerex.school.compoent_basic.utils.SDCardUtils;
import net.allerex.school.compoent_basic.utils.Utils;

public class AdUtils {

    public final static String JJAD_IMG_NAME = "allerex_ad_img.jpg";
    /**
     * Directory made by appending "adImg" to the disk cache path; the image is stored at this
     * directory plus "/" plus JJAD_IMG_NAME.
     */
    public final static String AD_IMAGE_PATH = SDCardUtils.getDiskCacheDir(Utils.getApp()) + "adImg";

    public void checkAd(final Context context){
        AdModel adModel = new AdModel();
        adModel.getAdList(new ResultCallback<AdResponse>() {
            @Override
            public void onSuccess(AdResponse response) {
                if (response.getCode() == Code.SUCCESS && response.data != null){
                    String imgUrl = response.data.getImg();
                    String localImgUrl = (String) AppSharPre.get(context, "ad_Img", "");
                    // An unchanged URL means the cached file is current, so no download is
                    // started.
                    if (!imgUrl.equals(localImgUrl)){
                        //下载新图片
                        FileHelper helper = new FileHelper();
                        helper.setShowPro(false);
                        helper.toDownloadFile(context, imgUrl, JJAD_IMG_NAME, AD_IMAGE_PATH);
                        AppSharPre.put(Utils.getApp(), "ad_Img", imgUrl);
                    }
                }else {
                    // Clearing the key makes the next successful response download its image
                    // whatever URL it carries.
                    AppSharPre.put(Utils.getApp(), "ad_Img", "");
                    //删除图片
                    String localPath = AD_IMAGE_PATH + "/" + JJAD_IMG_NAME;
                    File file = new File(localPath);
                    if (file.exists()){
                        file.delete();
                    }
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
