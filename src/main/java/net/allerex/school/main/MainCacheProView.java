/*
 * Shows a progress dialog for the post-login cache load that touching outside can't dismiss, and
 * closes it through finish() or after a 20 s timeout. show() builds the dialog through
 * BaseDialogManager, with CacheProgressControl supplying the progress layout. It then schedules a
 * Timer whose task, running on the timer's own thread, sends a message to MyHandler, so finish()
 * runs on the thread that created this object.
 */
package net.allerex.school.main;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.Timer;
import java.util.TimerTask;

import net.allerex.school.R;
import net.allerex.school.compoent_basic.dialog.BaseDialogControl;
import net.allerex.school.compoent_basic.dialog.BaseDialogManager;
import net.allerex.school.compoent_basic.view.BasicProgressBarWithNum;

/**
 * Description:登录后的作进度
 */
public class MainCacheProView {
	private Context context;
	private BasicProgressBarWithNum mProgressBar;
	private BaseDialogManager baseDialogManager=null;
	private int max;
	private MyHandler mHandler;
	public MainCacheProView(Context context){
		this.context=context;
		mHandler=new MyHandler(this);
	}
	private Timer timeouter;

	public void show(){
		String tips=context.getString(R.string.main_init_data_tips);
		if (baseDialogManager==null){
			baseDialogManager=new BaseDialogManager(context);
			baseDialogManager.setDialogControl(new CacheProgressControl());
		}
		baseDialogManager.showTipsDialog(tips);

		TimerTask timerTask=new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(11);
			}
		};
		timeouter=new Timer();
		timeouter.schedule(timerTask,20*1000);

	}

	public void setMax(int max){
		this.max=max;
		// mProgressBar is assigned only in getProgressView, which is reached through
		// CacheProgressControl.setCustomView, so setMax and setProgerss need the dialog's view to
		// exist first.
		mProgressBar.setMax(max);
	}

	public void setProgerss(int progerss){
		// Animated progress updates exist only from API 24 (N); older versions jump straight to
		// the new value.
		if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
			mProgressBar.setProgress(progerss, true);
		}else {
			mProgressBar.setProgress(progerss);
		}
	}

	/**
	 * Both steps null their fields, so a later call, such as a timeout message already queued,
	 * finds nothing to cancel or dismiss.
	 */
	public void finish(){
		if(timeouter!=null){
			timeouter.cancel();
			timeouter=null;
		}
		if (baseDialogManager!=null){
			baseDialogManager.dismiss();
			baseDialogManager=null;
		}
	}

	private View getProgressView() {
		View view= LayoutInflater.from(context).inflate(R.layout.main_cache_progress_view,null);
		mProgressBar=(BasicProgressBarWithNum)view.findViewById(R.id.main_cache_progress);
		return view;
	}

	class CacheProgressControl extends BaseDialogControl{
		@Override
		public View setCustomView() {
			return getProgressView();
		}

		@Override
		public boolean hiddenTopLayout() {
			return true;
		}

		@Override
		public boolean hiddenBottomLayout() {
			return true;
		}

		@Override
		public boolean canTouchOutside() {
			return false;
		}
	}

	private static class MyHandler extends Handler{
		private SoftReference<MainCacheProView> reference;
		public MyHandler(MainCacheProView mainCacheProView) {
			reference=new SoftReference<>(mainCacheProView);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The soft reference lets this view object be collected; any message, whatever its
			// what code, closes the dialog.
			if (reference.get()!=null){
				reference.get().finish();
			}
		}

	}

}
