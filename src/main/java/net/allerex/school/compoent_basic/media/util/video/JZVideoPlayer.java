package net.allerex.school.compoent_basic.media.util.video;

// SKELETON
public class JZVideoPlayer extends android.widget.FrameLayout { public JZVideoPlayer(android.content.Context c){super(c);} }
