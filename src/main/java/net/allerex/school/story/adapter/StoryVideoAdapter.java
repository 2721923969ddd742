/*
 * Shows a list of recorded video files, setting each row's name and date at once and loading its
 * thumbnail and time text on a new thread for every bound row. getView reuses rows through a
 * HolderView kept in the view tag, blanks the image, tags the ImageView with the file path and
 * hands a fresh MessageBean to LoadThumThread. The worker fills in the bean and posts it to
 * hander, which writes the results only if the ImageView's tag still equals that path.
 * setStoryVideoList must be called before the list asks for getCount, which reads the list with no
 * null check.
 */
package net.allerex.school.story.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import net.allerex.school.compoent_basic.data.db.entity.FileEntity;
import net.allerex.school.compoent_basic.media.video.util.FileUtil;
import net.allerex.school.compoent_basic.utils.ImageUtil;
import net.allerex.school.story.R;

/***
 * 查看录像记录的列表
 */

public class StoryVideoAdapter extends BaseAdapter {
    private Context context;
    private List<FileEntity>storyFileBeans;

    public StoryVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return storyFileBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return storyFileBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a row slot, not a particular file.
        return position;
    }


    /**
     * Keeps the caller's list reference and does not notify observers, so a visible list redraws
     * only after notifyDataSetChanged is called.
     */
    public void setStoryVideoList(List<FileEntity>storyFileBeans) {
        this.storyFileBeans = storyFileBeans;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        // With no recycled row, a new one is inflated and its four views are looked up once and
        // stored in the tag, so rebinding skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.basic_record_video_review_item,null);
            holder = new HolderView();
            holder.mVideoName = (TextView) convertView.findViewById(R.id.video_review_title);
            holder.mVideoTime = (TextView) convertView.findViewById(R.id.video_review_time);
            holder.mVideoDate = (TextView) convertView.findViewById(R.id.video_review_date);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.video_review_image);
            convertView.setTag(holder);

        } else {
            holder = (HolderView) convertView.getTag();
        }
        FileEntity item = (FileEntity) getItem(position);
        holder.mVideoName.setText(item.getFile_name());
        holder.mVideoDate.setText(item.getRecord_date());
        // Clears the previous file's thumbnail on a recycled row until this row's own result
        // arrives.
        holder.mImageView.setImageBitmap(null);
        // handleMessage compares against this path tag, so a late result for a file this view no
        // longer shows is dropped.
        holder.mImageView.setTag(item.getFile_path());
        MessageBean msgBean = new MessageBean();
        msgBean.setmImageView(holder.mImageView);
        msgBean.setUrl(item.getFile_path());
        msgBean.setmTime(holder.mVideoTime);
        new Thread(new LoadThumThread(msgBean)).start();
        return convertView;
    }

    class HolderView {
        TextView mVideoName;
        ImageView mImageView;
        TextView mVideoDate;
        TextView mVideoTime;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the adapter, so
     * handleMessage runs there; the adapter has to be created on the UI thread for it to update
     * row views.
     */
    Handler hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageBean messageBean = (MessageBean) msg.obj;
            // The row may have been rebound to another file while this result was loading.
            if (!messageBean.getUrl().equals(messageBean.getmImageView().getTag())) {
                return;
            }
            messageBean.getmImageView().setImageBitmap(messageBean.getBitmap());
            messageBean.getmTime().setText(messageBean.getTime());
        }
    };


    /**
     * Carries one row's target views and path to the worker, which adds the bitmap and time text
     * before posting it; each getView call builds a new one, so rows never share a bean.
     */
    class MessageBean implements Serializable {
        ImageView mImageView;
        Bitmap bitmap;

        public ImageView getmImageView() {
            return mImageView;
        }

        public void setmImageView(ImageView mImageView) {
            this.mImageView = mImageView;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        String url;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public TextView getmTime() {
            return mTime;
        }

        public void setmTime(TextView mTime) {
            this.mTime = mTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        TextView mTime;
        String time;

    }
    class LoadThumThread implements Runnable {
        MessageBean msgBean;

        public LoadThumThread(MessageBean msgBean) {
            this.msgBean = msgBean;
        }

        @Override
        public void run() {
            Message msg = new Message();
            File file = new File(msgBean.getUrl());
            // A missing file sends no message, so the row's image stays blank.
            if(file.exists()) {
                Bitmap myIconBitmap = ImageUtil.getVideoThumbnail(msgBean.getUrl(),
                        500,
                        400,
                        1);
                // A null thumbnail leaves bitmap null, so the handler still sets the time text but
                // shows no image.
                if (myIconBitmap != null) {
                    msgBean.setBitmap(myIconBitmap);
                }
                msgBean.setTime(FileUtil.getRingDuring(msgBean.getUrl()));
                msg.obj = msgBean;
                hander.sendMessage(msg);
            }
        }
    }




}
