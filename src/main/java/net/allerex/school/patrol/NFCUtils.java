/*
 * Turns an NFC tag ID from an intent into a card number. The ID bytes become hex with the byte
 * order reversed, and that hex is then read as one number and zero-padded to 15 decimal digits.
 */
package net.allerex.school.patrol;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

public class NFCUtils {
    private static final String TAG = "NFCUtils";
    public static String getCardNo(Intent intent){
        //从intent中提取出Tag
        Tag tag=intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if(null==tag){
            return "";
        }
        //获取byte数组形式的ID
        String no=byteArrayToHexString(tag.getId());
        Log.d(TAG,"当前巡检点号码："+no);
        String cardNo=setCardNum(no);
        Log.d(TAG,"格式化后号码："+cardNo);
        return cardNo;
    }

    public static String byteArrayToHexString(byte[] bytes){
        String[] data=new String[]{"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F"};
        String ret="";
        for(int i=0;i<bytes.length;i++){
            //利用位运算加快转换，字节按倒序拼接
            int v=bytes[i]&0xff;
            // Each byte is prepended, so bytes {0x12, 0xAB} give "AB12".
            ret=data[v>>4&0x0f]+data[v&0x0f]+ret;
        }
        return ret;
    }

    public void prinfCard(Intent intent){
        //从intent中提取出Tag
        Tag tag=intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        //获取byte数组形式的ID
        String no=byteArrayToHexString(tag.getId());
        no=getCardNo(intent)+"-"+no;
        Log.d(TAG,"卡号："+no);
    }

    public static String setCardNum(String num){
        // For example, "AB12" is 43794 and formats as "000000000043794"; hex longer than 16 digits
        // or above Long.MAX_VALUE makes Long.parseLong throw NumberFormatException.
        return num != null?
                String.format("%015d", Long.parseLong(num, 16)) : null;
    }

}
