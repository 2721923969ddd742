/*
 * Hosts the score screen. It titles its toolbar from the WorkBeachEntity passed as open_flag and
 * places a teacher or student score fragment chosen by the current role. It also reports page time
 * to Umeng analytics. When the screen was launched from a push whose map sets push_back_home,
 * leaving it by the toolbar or the back key first calls the app component's login action and then
 * finishes.
 */
package net.allerex.school.score;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.billy.cc.core.component.CC;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.allerex.school.compoent_basic.base.BaseActivity;
import net.allerex.school.compoent_basic.base.BasePresenter;
import net.allerex.school.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.school.compoent_basic.utils.Utils;
import net.allerex.school.compoent_basic.view.BasicToolBar;

public class ScoreActivity extends BaseActivity {
    boolean backHome;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_activity);

        BasicToolBar toolBar=findViewById(R.id.score_activity_toolBar);
        // open_flag must be present, since a missing extra makes the getName() call below throw.
        WorkBeachEntity beachEntity= (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        toolBar.setTitle(beachEntity.getName());
        setOrChangeTranslucentColor(toolBar.getMyToolBar(),null);
        getSupportFragmentManager().beginTransaction().replace(R.id.score_activity_fl,getFragment()).commit();

        Map<String,Object> map= (Map<String, Object>) getIntent().getSerializableExtra("push_data_flag");;
        if(map!=null){
            // Whenever the push map is present it must hold push_back_home, because unboxing a
            // missing Boolean throws.
            backHome=(Boolean)map.get("push_back_home");
        }
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                goback();
            }

            @Override
            public void onMiddClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });

    }
    private void goback(){
        if(backHome){
            CC.obtainBuilder("ComponentApp").setActionName("to_login_action").build().call();
        }
        finish();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it follows the same path as the toolbar's left button
        // rather than the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           goback();
           return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * The role is read once when the activity is created, and the fragment is not swapped
     * afterwards.
     */
    private Fragment getFragment(){
      if(Utils.isTeacher()){
          return new ScoreFragmentTeacher();
      }else {
          return new ScoreFragmentStudent();
      }
    }
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart in onResume pairs with onPageEnd in onPause, so each visible period of this
        // screen is timed between them.
        MobclickAgent.onPageStart("ScoreActivity");
        //统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ScoreActivity");
        MobclickAgent.onPause(this);
    }
}
