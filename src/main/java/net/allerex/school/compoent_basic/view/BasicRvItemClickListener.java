package net.allerex.school.compoent_basic.view;

import android.view.View;

/**
 * A RecyclerView row was tapped.
 */
public interface BasicRvItemClickListener {
    void OnItemClickListener(View v, int position);
}
