/*
 * Uploads one local file to an FTP server into a folder named after today's date, and returns the
 * HTTP address the file can then be fetched from. upload connects, logs in, creates the date
 * folder when hasDir does not find it among the listed directories, switches into it, stores the
 * file in binary mode and disconnects in finally. An empty string comes back when login, the
 * directory change or the store fails, or an IOException is thrown before the address is built.
 */
package net.allerex.school.component_work.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.allerex.school.compoent_basic.utils.DateUtil;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPUtil {

    private String port = "8076";
    private String url = "203.0.113.10";
    private String username = "test";
    private String password = "FTP_PASSWORD_PLACEHOLDER";
    /**
     * Download base reuses the FTP host with the HTTP port field; upload appends the "yyyyMMdd/"
     * folder and then the local file name.
     */
    private String url_download = "http://"+url+":"+port+"/fileUpload/";

    public String upload(String localFilePath){
        String downLoadUrl = "";
        FTPClient mFtpClient = new FTPClient();
        FileInputStream in = null;

        try{
            // 21 is the standard FTP control port; the port field is only used in the download
            // address.
            mFtpClient.connect(url,21);
            boolean loginResult = mFtpClient.login(username, password);
            // Login counts only when both the boolean result and the server's reply code report
            // success.
            int returnCode = mFtpClient.getReplyCode();


            if (loginResult && FTPReply.isPositiveCompletion(returnCode)) {//如果登录成功
                FTPFile[] mFTPFiles = mFtpClient.listDirectories();
                // The pattern ends in a slash, so the same string serves as the remote folder name
                // and as the path segment of the download address.
                String currentDate = DateUtil.getDate("yyyyMMdd/");

                //查找日期目录
                if (!hasDir(currentDate, mFTPFiles)) {
                    //创建服务器远程目录结构
                    mFtpClient.makeDirectory(currentDate);
                }

                //定位日期目录
                boolean changeRet = mFtpClient.changeWorkingDirectory(currentDate);
                // Returning here still runs finally, which disconnects; the input stream has not
                // been opened yet.
                if (!changeRet){
                    return "";
                }


                //执行文件上传操作
                mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);  //设置传输的模式
                File file = new File(localFilePath);
                in = new FileInputStream(new File(localFilePath));


                boolean storeRet = mFtpClient.storeFile(file.getName(), in );
                // On a failed store downLoadUrl keeps its initial "", which is what callers test
                // for.
                if(storeRet)
                    downLoadUrl = url_download + currentDate +file.getName();

            }
        }catch(IOException e){
            // The exception is swallowed; because the address is assigned last, any IO failure
            // before it yields "".
            e.printStackTrace();
        }finally {
            try {
                // Runs on every path, including a failed connect, before the local stream is
                // closed.
                mFtpClient.disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return downLoadUrl;
    }

    /**
     *检查文件夹是否存在
     */
    private boolean hasDir(String dirname ,FTPFile[] filelist){
        // Exact name match; an empty listing gives false, so the folder is created.
        for (FTPFile file: filelist){
            if (file.getName().equals(dirname)){
                return true;
            }
        }
        return false;
    }
}
