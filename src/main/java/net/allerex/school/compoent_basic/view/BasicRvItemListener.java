package net.allerex.school.compoent_basic.view;

import android.view.View;

/**
 * A RecyclerView row was tapped or long-pressed.
 */
public interface BasicRvItemListener {
    void OnItemClickListener(View v, int position);

    void OnLongItemClickListener(View v, int position);
}
